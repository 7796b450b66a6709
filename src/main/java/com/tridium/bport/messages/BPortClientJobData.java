package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortClientJobStatusEnum;
import com.tridium.bport.enums.BBPortClientJobTypeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/**
 * This is a utility class which encapsulates data about an individual B-BPort device job.<br>
 *
 */
public class BPortClientJobData implements Comparable
{
	// data - public

	public BBPortDevice mDevice;

	/**
	 * All fields are public and are changed directly by the protocol handler.
	 */
	public BComponent mBComponent;

	public BBPortClientJobTypeEnum mType;

	public BBPortClientJobStatusEnum mStatus;

	public BBPortClientJobErrorEnum mError;

	public int mJobId;

	public int mProtocolJobId;

	public int mTimeout;

	public long mExpireTime;

	public int mRetryCount;

	public int mRetryCounter;

	public int mCurrentMsg;

	public LinkedList mMessages;

	public LinkedList mResponses;

	public BPortMessageId mMsgId;

	public IBPortCommand mCommand;

	// Exception code
	public int mErrorCode;

	// Country code of the job, 49 by default
	public int mCountrycode;

	// Set when the constructor has created the job's messages and command
	public boolean mIsJobCreated;

	// Flag to indicate whether this job is locked by a processing thread
	public boolean mIsJobLocked;

	// For synchronization in the protocol handler for this job itself
	public Object mJobSync;

	// For synchronization in the protocol handler specific to individual messages created from this job
	public Object mFlagSync;

	// For triggering dependent jobs
	public BPortClientJobData mJobToBeNotified;

	// Marks a job that is triggered by another job
	public boolean mIsDependentJob;

	public String mLockOwnerThread;

	// priority - handles the order of job processing
	public int mPriority;

	// complexity of the job, 3 by default
	public int mComplexity;

	// records waiting time of the job in the job queue
	public long mWaitingTime;

	// indicates from where the job is created
	public String mJobSource;

	// job creation time
	public long mCreateTime;

	Log mLog;

	private final void this_()
	{
		mDevice = null;
		mBComponent = null;
		mType = BBPortClientJobTypeEnum.singleBlock;
		mStatus = BBPortClientJobStatusEnum.readyToSend;
		mError = BBPortClientJobErrorEnum.success;
		mJobId = 0;
		mProtocolJobId = 0;
		mTimeout = 30;
		// The expiry time starts at construction time.
		mExpireTime = System.currentTimeMillis ();
		mRetryCount = 1;
		mRetryCounter = 0;
		mCurrentMsg = 0;
		mMessages = new LinkedList ();
		mResponses = new LinkedList ();
		mMsgId = null;
		mCommand = null;
		mCountrycode = 49;
		mIsJobCreated = false;
		mIsJobLocked = false;
		mJobSync = new Object ();
		mFlagSync = new Object ();
		mJobToBeNotified = null;
		mIsDependentJob = false;
		mLockOwnerThread = "";

		// Default priority 5. compareTo orders by ascending mPriority.
		mPriority = 5;
		mComplexity = 3;
		mWaitingTime = 0;
		mJobSource = "";
		mCreateTime = System.currentTimeMillis ();

		mLog = Log.getLog ("BPort");
	}

	// Copies the job; messages, responses and the message id are cloned, the sync objects are new.
	public Object clone ()
	{
		// The sync objects and mCreateTime are new. Device, component, command and job to be
		// notified are shared. Priority, complexity, waiting time, source, lock owner and the
		// dependent flag are not copied and keep the defaults from this_.
		BPortClientJobData clonedJob = new BPortClientJobData ();
		clonedJob.mBComponent = mBComponent;
		clonedJob.mCreateTime = System.currentTimeMillis ();
		clonedJob.mType = mType;
		clonedJob.mDevice = mDevice;
		clonedJob.mStatus = mStatus;
		clonedJob.mError = mError;
		clonedJob.mJobId = mJobId;
		clonedJob.mProtocolJobId = mProtocolJobId;
		clonedJob.mTimeout = mTimeout;
		clonedJob.mExpireTime = mExpireTime;
		clonedJob.mRetryCount = mRetryCount;
		clonedJob.mRetryCounter = mRetryCounter;
		clonedJob.mCurrentMsg = mCurrentMsg;

		// Stores job to be notified field
		clonedJob.mJobToBeNotified = mJobToBeNotified;

		// messages
		clonedJob.mMessages = null;
		if (mMessages != null)
		{
			clonedJob.mMessages = new LinkedList ();
			for (int i = 0; i < mMessages.size (); i++)
			{
				// Each message and response is copied through its Clone method rather than shared.
				clonedJob.mMessages.add (((BPortMessage) mMessages.get (i)).Clone ());
			}
		}
		// responses
		clonedJob.mResponses = null;
		if (mResponses != null)
		{
			clonedJob.mResponses = new LinkedList ();
			for (int i = 0; i < mResponses.size (); i++)
			{
				clonedJob.mResponses.add (((BPortMessage) mResponses.get (i)).Clone ());
			}
		}

		// clone requires mMsgId to be set; it is null by default, and then this line throws
		// NullPointerException.
		clonedJob.mMsgId = mMsgId.Clone ();
		clonedJob.mCommand = mCommand;

		// Exception code
		clonedJob.mErrorCode = mErrorCode;

		// Country code of the job
		clonedJob.mCountrycode = mCountrycode;

		// Flag set when the job's messages and command were created
		clonedJob.mIsJobCreated = mIsJobCreated;

		// Flag to indicate whether this job is locked by a processing thread
		clonedJob.mIsJobLocked = mIsJobLocked;

		// For synchronization in the protocol handler for this job itself
		clonedJob.mJobSync = new Object ();

		// For synchronization in the protocol handler specific to individual messages created from this job
		clonedJob.mFlagSync = new Object ();

		// Stores job to be notified field
		clonedJob.mJobToBeNotified = mJobToBeNotified;

		return clonedJob;
	}

	public void recreateMessages (IBPortCommand cmd, int operation)
	{
		mMessages = cmd.createMessages (operation, this);
	}

	public void recreateDependentCmds (IBPortCommand cmd)
	{
		cmd.addDependentCommands ();
	}

	public BPortClientJobData ()
	{
		this_ ();
	}

	public BPortClientJobData (BPortCommandBase cmd, BComponent bComponent, int operation, int timeout, int retryCount, BBPortDevice device, int jobIndex)
	{
		this_ ();
		mTimeout = timeout;
		mCreateTime = System.currentTimeMillis ();
		mDevice = device;
		mRetryCount = retryCount;
		// createMessages receives this job before mJobId, mBComponent and mCommand are assigned.
		mMessages = cmd.createMessages (operation, this);
		mJobId = 1;
		mBComponent = bComponent;
		
		// A jobIndex outside 0 to 2 leaves mJobSource as its default.
		switch (jobIndex) 
		{
			case 0 :
			{
				mJobSource = "CheckAndDoLogin";
				break;
			}
			case 1:
			{
				mJobSource = "SendMessage";
				break;
			}
			case 2:
			{
				mJobSource = "WriteThread";
				break;
			}
		}
		
		// The job counts as created only if there is at least one message and the first message's
		// command is nonzero. Otherwise mCommand stays null and mIsJobCreated false.
		if ((mMessages != null) && (mMessages.size () > 0))
		{
			BPortMessage msg = (BPortMessage) mMessages.get (0);

			int cmdType = msg.getCommandFromData ();
			if (cmdType != 0)
			{
				// Single-block commands keep the default singleBlock type.
				if (BPortMessage.isMultiblockMessage (cmdType))
				{
					mType = BPortMessage.isWriteCommand (cmdType) ? BBPortClientJobTypeEnum.multBlockWrite : BBPortClientJobTypeEnum.multiBlockRead;
				}

				mCommand = cmd;
				mIsJobCreated = true;
			}
		}
		else
		{
			BBPortNetwork.getBPortNetwork ().logBPortJobMsg (BBPortLogTypeEnum.error, "BPortClientJobData:: messages null, ctor failed!");
		}
	}

	/**
	 * Equal priorities compare as 0; a non-job argument always compares as smaller (-1).
	 */
	public int compareTo (Object obj)
	{
		if (obj instanceof BPortClientJobData)
		{
			if (mPriority == ((BPortClientJobData) obj).mPriority)
			{
				return 0;
			}
			else if (mPriority > ((BPortClientJobData) obj).mPriority)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return -1;
		}
	}
}
