/*
 * Queues commands as jobs, sends them as DLE-framed serial messages and reports each outcome to
 * the job's command. sendMessage reserves a message id and lets checkAndDoLogin file the job on
 * the login, ready-to-send, holded or initial list, queueing a login job first when one is needed.
 * A write thread sends jobs from those lists while outstanding requests stay under the network
 * limit, and responses, matched by message id, complete or requeue them. A timer thread retries or
 * times out unanswered jobs, and a notify thread calls commandFinished and frees the id. Each list
 * and the id map has its own flag-and-monitor lock.
 */
package com.tridium.bport;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortClientJobStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageCommandEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.enums.BBPortStatusEnum;
import com.tridium.bport.messages.BPortClientJobData;
import com.tridium.bport.messages.BPortCmdControllerInfo;
import com.tridium.bport.messages.BPortCmdGetControllersList;
import com.tridium.bport.messages.BPortCmdLogOnOff;
import com.tridium.bport.messages.BPortCmdReadAPPTT;
import com.tridium.bport.messages.BPortCommandBase;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.messages.BPortMessageId;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.baja.log.Log;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.NotRunningException;

public class BPortClient
{
  /**
   * Size of mTxBuffer. TxSend flushes to the platform service whenever this many bytes are
   * buffered, so a frame longer than 240 bytes goes out in several sendMsg calls.
   */
  private static final int TX_BUFFER_SIZE = 240;

  /**
   * Framing bytes: TxMsg opens the header with DLE SOH, the body with DLE STX and ends the body
   * with DLE ETX. A DLE byte inside header or body is sent twice so the receiver can't read it as
   * the start of a marker.
   */
  private static final byte SOH = 0x01;
  private static final byte STX = 0x02;
  private static final byte ETX = 0x03;
  private static final byte DLE = 0x10;

  /**
   * Worker thread handles, created by initDriverComm and interrupted and cleared by
   * stopDriverComm; null before the port is opened and after it is closed.
   */
  BPortClientWriteThread mWriteThread;
  BPortClientNotifyThread mNotifyThread;
  BPortClientTimerThread mTimerThread;
  /**
   * Maps a message id, as a decimal string, to the id of the job using it, also a string. An id
   * stays here from addJob until the notify thread deletes it, so the map size counts jobs still
   * running, and getNextMessageId stops handing out ids once it holds 1023 entries.
   */
  HashMap mMsgIdHashMap;
  /**
   * Flag half of the custom lock around mMsgIdHashMap; mHashMapSync is the monitor that waiting
   * threads block on.
   */
  boolean mIsHashMapLocked=false;
  Object mHashMapSync=new Object();
  /**
   * Holded list: parents of dependent commands waiting for their sub-jobs, plus jobs taken from it
   * that still need a login. This list and the four below each have a size copy that other threads
   * read without the lock, a held flag and a monitor for the lock.
   */
  ArrayList mJobsHolded;
  int mJobsHoldedSize;
  boolean mIsHoldedJobListLocked;
  Object mHoldedJobListSync;
  /**
   * Ready-to-send list: jobs the write thread transmits next, taken from the head.
   */
  ArrayList mJobsReadyToSend;
  int mJobsReadyToSendSize;
  boolean mIsReadyToSendJobListLocked;
  Object mReadyToSendJobListSync;
  /**
   * Completed list: jobs whose outcome the notify thread still has to report through
   * commandFinished.
   */
  ArrayList mJobsCompleted;
  int mJobsCompletedSize;
  boolean mIsCompletedJobListLocked;
  Object mCompletedJobListSync;
  /**
   * Getting-sent list: jobs transmitted and waiting for a response; the timer thread checks their
   * expiry and the response path looks jobs up here.
   */
  ArrayList mJobsGettingSent;
  int mJobsGettingSentSize;
  boolean mIsGettingSentJobListLocked;
  Object mGettingSentJobListSync;
  /**
   * Login list: login jobs and jobs sent ahead of the ordinary queue. The write thread drains it
   * first and puts its LogOnOff jobs at the head of the ready-to-send list.
   */
  ArrayList mJobsLoginCmdList;
  int mJobsLoginCmdListSize;
  boolean mIsLoginJobListLocked;
  Object mLoginJobListSync;

  /**
   * Loop condition of all three worker threads; set true just before they start, false by
   * stopDriverComm or when the write or notify thread is interrupted.
   */
  boolean mRunning;
  /**
   * Wake flags polled every 10 ms: mSyncWriteFlag makes the write thread run a send pass,
   * mSyncNotifyFlag makes the notify thread drain the completed list. Setting them is the only
   * signal; no thread waits on a monitor for them.
   */
  boolean mSyncWriteFlag;
  boolean mSyncNotifyFlag;
  boolean mbSyncJobList;
  boolean mSyncQueueFlag;
  boolean isDebugBPCThreads;
  boolean isNetworkOverloaded;
  boolean mIsInitialJobListLocked;
  Object mNotifySync;
  Object mSyncJobsObj;
  Object mSyncFlagObj;
  Object mSyncQueue;
  Object mInitialJobListSync;

  /**
   * Job id source for addJob. It skips 0, because a job id of 0 marks a failed add.
   */
  private int mJobIdCounter;
  /**
   * Counter returned by sendMessageToController as the protocol job id; it skips 0, which
   * processMainCommand treats as a failed send.
   */
  private int mControllerJobIdCounter;
  /**
   * Last message id handed out; getNextMessageId cycles it through 1 to 1023.
   */
  private int mMsgIdCounter;
  /**
   * Seconds a job may wait after a delayed response before it expires. initialize sets 300, so a
   * delayed response moves the expiry 300000 ms past the current time.
   */
  private int mDelayedResponseTimeout;
  int mJobListWaitThreadCount;
  int mQueueListWaitThreadCount;
  private int mMaxRequestsToController;
  private int mRetryCount;

  int mComPort;
  long mBaudRate;
  byte mDataBits;
  byte mStopBits;
  byte mParityBits;
  /**
   * Country code passed as cCode for every message arriving through messageReceived, and stored on
   * the job the response belongs to.
   */
  int mCountryCode;

  /**
   * Passed to every new job and to recreateMessages as the message data length limit; initialize
   * sets 240.
   */
  int MaxMsgDataLength;

  long dummyVar;

  int mNumberOfCommandsProcessed;
  int mQueueSize;
  long mAverageTimeTakenForProcessing;
  long mTotalCommandProcessingTimeSoFar;
  String mJobsListOwner;
  String mQueueOwner;

  private BBPortNetwork mNetwork;
  Log mLog, mTimerLog;

  /**
   * Transmit buffer filled by TxSend; mTxSize counts the bytes waiting and TxFlush resets it to 0.
   */
  private byte mTxBuffer[];
  private int mTxSize;

  BPortClientJobData mJobTakingLongTime;

  ArrayList mInitialJobList;
  /**
   * Names of the threads holding each lock, or empty when free. dumpJobs prints them, and the
   * notify and timer threads compare them with their own name to release a lock still held after
   * an exception.
   */
  private String mCompletedJobsListOwner;
  private String mInitialJobsListOwner;
  private String mReadyToSendJobsListOwner;
  private String mGettingSentJobsListOwner;
  private String mHoldedJobsListOwner;
  private String mLoginJobsListOwner;
  private String mHashMapOwner;
  /**
   * Monitor that serializes removeUnsubscribeMessages calls, so two removals don't interleave
   * their list scans.
   */
  private Object mRemoveMessagesSync;
  private Log mLoginLog, mSerialPortLog;
  /**
   * Sends a baud-rate change through the platform service with a fresh message id. The id comes
   * from getNextMessageId and is not added to mMsgIdHashMap.
   */
  public void sendBaudRateChange(int baudRate)
  {
    int nextMessageId = getNextMessageId();
    mNetwork.getBPortPlatService().sendBaudRateChange(baudRate, nextMessageId);
  }
  /**
   * Opens the port through the platform service with the given settings and, only when that
   * succeeds, starts the write, notify and timer threads. Returns the service's result; the
   * bandwidth status is set to low in either case.
   */
  public boolean initDriverComm(
    int comPort,
    long baudRate,
    byte dataBits,
    byte stopBits,
    byte parityBits
  )
  {
     int returnValue = 0;

     boolean ret = mNetwork.getBPortPlatService().initDriverComm(comPort,baudRate,dataBits,stopBits,parityBits);

     mNetwork.setBandWidthStatus(BBPortStatusEnum.low);
     // mRunning must be true before the threads start, since each worker loop exits as soon as it
     // reads false.
     if(ret == true)
     {
        //start the write, notify and timer threads
        mRunning = true;
        mWriteThread=new BPortClientWriteThread();
        mWriteThread.start();
        mNotifyThread = new BPortClientNotifyThread();
        mNotifyThread.start();
        mTimerThread = new BPortClientTimerThread();
        mTimerThread.start();
        mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.message,"Open Port is successful. Threads started");
     }

     return ret;
  }

  /**
   * Closes the port, stops the three worker threads and cancels queued jobs. The result is the
   * service's answer, or false if that call threw; the shutdown steps still run in that case.
   */
  public boolean stopDriverComm()
  {
		boolean returnValue = false;
		try
		{
			try
			{
				returnValue = mNetwork.getBPortPlatService().stopDriverComm();
			}
			catch(Exception e)
			{
				returnValue = false;
			}
			// Clearing mRunning ends each worker loop at its next test, and the interrupts below
			// cut short the sleeps the loops spend most of their time in.
			mRunning = false;
			mSyncWriteFlag = true;
			enableNotification();
			if(mWriteThread != null)
			{
				// Each 5 ms pause gives the interrupted thread a moment to leave its loop; the
				// threads are not joined before the handles are dropped.
				mWriteThread.interrupt();
				Thread.sleep(5);
				mWriteThread = null;
			}
			if(mNotifyThread != null)
			{
				mNotifyThread.interrupt();
				Thread.sleep(5);
				mNotifyThread = null;
			}
			if(mTimerThread != null)
			{
				mTimerThread.interrupt();
				Thread.sleep(5);
				mTimerThread = null;
			}
  
			// killJobs reports errorCancelled to the commands of jobs in the ready, initial,
			// getting-sent, holded and completed lists. Only the initial list is emptied below,
			// and the login list is not visited.
			killJobs();
  
			if (mInitialJobList != null)
			{
				mInitialJobList.clear();
				mQueueSize = mInitialJobList.size();
			}
			mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.message,"Close port successful, Threads stopped");
		}
		catch(Exception e)
		{
			mLog.error(new StringBuffer("Exception occurred in stopDriverComm()").append(e.toString()).toString());
		}

		return returnValue;
  }

  /**
   * Wraps cmd in a new job, sets its priority and complexity and registers it with addJob to get a
   * job id and message id. On a failed add the command gets commandFinished with
   * errorMessageQueueFull and mIsJobCreated is cleared. The job is returned either way, not yet on
   * any list; callers test mIsJobCreated to decide whether to file it.
   */
  private final BPortClientJobData createJobAndSetParameters(BPortCommandBase cmd,BComponent source,int timeout,BBPortDevice device,int notifyFuture)
  {
     int returnValue = 0;

     //Create a job and put the command in the job
     BPortClientJobData job = new BPortClientJobData(cmd,source,MaxMsgDataLength,timeout,mRetryCount,device,notifyFuture);
     // A false mIsJobCreated here means the job constructor could not build the job; only a log
     // entry is written, and the caller sees the same flag.
     if(job.mIsJobCreated == true)
     {
        //set complexity and priority
        job.mPriority = BPortUtil.decideJobPriority(cmd);
        job.mComplexity = BPortUtil.decideJobComplexity(cmd);
        returnValue = addJob(job,true);
        //inform the command that it has been sent
        cmd.commandSent();
        if(0==returnValue)
        {
           job.mIsJobCreated=false;
           // A failed command 33 job for a device clears the device's read-file-progressing flag,
           // so the flag doesn't stay set for a job that will never be sent.
           if(((BPortMessage) job.mMessages.get(0)).getCommandFromData() == 33 && job.mDevice != null)
           {
              job.mDevice.setIsReadFileProgressing(false);
           }
           job.mCommand.commandFinished(0,null, BBPortClientJobErrorEnum.errorMessageQueueFull, 0,job.mBComponent,0x1B5);
           if(job.mDevice != null)
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                   new StringBuffer("SendMessage :: AddJob failed ::JobId:: 0,Device::").append(
                   job.mDevice.getControllerName()).append(", Cmd::").append(
                   BPortUtil.getCommandTypeSectionAsString(
                   cmd.getCommandInfo())).toString());
           }
           else
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                   new StringBuffer("SendMessage :: AddJob failed ::JobId:: 0,Network level Cmd::").append(
                   BPortUtil.getCommandTypeSectionAsString(
                   cmd.getCommandInfo())).toString());
           }
        }
     }
     else
     {
           if(job.mDevice != null)
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                   new StringBuffer("SendMessage :: Job creation failed::JobId:: ").append(Integer.toHexString(job.mJobId)).append(",Device::").append(job.mDevice.getControllerName()).toString());
           }
           else
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                   new StringBuffer("SendMessage :: Job creation failed - network command ::JobId:: ").append(Integer.toHexString(job.mJobId)).toString());
           }
     }
     return job;
  }

  /**
   * Entry point for callers: queues cmd for the given device, or for the network itself when
   * device is null, and returns whether the job was accepted. Work is refused when every message
   * id is in use, and jobs are filed by checkAndDoLogin.
   */
  public boolean sendMessage(BPortCommandBase cmd, BComponent b, BBPortDevice device)
  {
     boolean ret = true;
     int messageId = 0;
     mNetwork.logPerformance(0, BPortConstants.PERF_JAVA_PRTCL_SEND_MSG, 1);
     if (mRunning)
     {
        int hashSize = getRunningJobsSize();
        BAbsTime timeNow = BAbsTime.now();
        // 1023 is the number of message ids getNextMessageId can hand out, so a full map means no
        // new job could get an id; the command is finished at once with errorMessageQueueFull.
        if (hashSize >= 1023)
        {
           //Message Hash table size exceeded, don't accept any more messages
           ret = false;

           BBPortClientJobErrorEnum error =
                 BBPortClientJobErrorEnum.errorMessageQueueFull;

           if(cmd.isPointCommand())
           {
              error = BBPortClientJobErrorEnum.errorMessageQueueFull;
           }

           // 0x1B5 is passed to commandFinished unchanged, as in every queue-full report in this
           // class.
           cmd.commandFinished(0,null, error,0,b,0x1B5);

           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                  new StringBuffer("Running Jobs size exceeded the limit ::").append(
                  1023).
                  append(", Completed::").append(mJobsCompletedSize).
                  append(",Ready::").append(mJobsReadyToSendSize).
                  append(",Sent::").append(mJobsGettingSentSize).
                  append(",Holded::").append(mJobsHoldedSize).toString());
        }
        else
        {

           // Response timeout in seconds for this job: the device's own setting, or the network's
           // local response timeout for network-level commands. processMainCommand multiplies it
           // by 1000 for the expiry.
           int localTimeout = 0;
           if(null == device)
           {
              localTimeout = this.getBPortNetwork().getLocalResponseTimeout();
           }
           else
           {
              localTimeout = device.getResponseTimeout();
           }
           mNetwork.logPerformance(0, BPortConstants.PERF_JAVA_PRTCL_SEND_MSG, 2);

           // The last argument, 1, goes to the job unchanged; login jobs are created with 0 and
           // dependent sub-jobs with 2.
           BPortClientJobData job = createJobAndSetParameters(cmd,b,localTimeout,device,1);
           messageId = job.mMsgId.getBPortMessageId();
           mNetwork.logPerformance(messageId, BPortConstants.PERF_JAVA_PRTCL_SEND_MSG, 3);
           if(null != job)
           {
              if(job.mIsJobCreated == true)
              {
                  //controller list, controller info and APPTT reads go through the login list
                  if(cmd instanceof BPortCmdGetControllersList ||
                      cmd instanceof BPortCmdControllerInfo ||
                      cmd instanceof BPortCmdReadAPPTT
                      )
                  {
                      // true puts these jobs on the login list when no login is needed, so the
                      // write thread moves them before holded and queued jobs.
                      checkAndDoLogin(job,true,false);
                  }
                  else
                  {
                      checkAndDoLogin(job,false,false);
                  }
              }
              else
              {
                  ret = false;
                  // A job that reached addJob was already finished by createJobAndSetParameters.
                  if (job.mJobId == 0)
                     cmd.commandFinished(0,null, BBPortClientJobErrorEnum.errorMessageQueueFull,0,b,0x1B5);
              }

           }
           else
           {
              mNetwork.setBandWidthStatus(BBPortStatusEnum.overLoaded);
              cmd.commandFinished(0,null, BBPortClientJobErrorEnum.errorMessageQueueFull,0,b,0x1B5);
              ret = false;
           }
           int id = 0;
           if(null != job)
           {
              id = job.mMsgId.getBPortMessageId();
           }
           mNetwork.logPerformance(id, BPortConstants.PERF_JAVA_PRTCL_SEND_MSG, 4);
        }
     }
     mNetwork.logPerformance(0, BPortConstants.PERF_JAVA_PRTCL_SEND_MSG, 5);
     mNetwork.logBPortJobMsg(BBPortLogTypeEnum.trace,new StringBuffer("Exit Send Message, Current Thread::")
                         .append(Thread.currentThread().getName()).toString());

     return ret;
  }

  /**
   * Counts jobs that still hold a message id, from creation until the notify thread reports them;
   * it is the size of the id map.
   */
  public int getRunningJobsSize()
  {
     int ret = 0;

     ret = getMessageIdHashmapSize();

     return ret;
  }

  /**
   * Counts transmitted jobs awaiting a response, read under the getting-sent lock; the write
   * thread compares it with the network's outstanding-request limit.
   */
  public int getActiveJobsSize()
  {
     int ret = 0;

     lockGettingSentJobsList();
     ret = mJobsGettingSentSize;
     releaseGettingSentJobsList();

     return ret;
  }

  public void handleMessageExceedingLimit()
  {
  }

  /**
   * Ends a job before it is sent. For a device it clears the login, logging-in, ping and read-file
   * flags; for a network job the network's login flags. The job then joins the completed list with
   * the given error and the notify thread is woken. Callers pass jobs not yet on any list.
   */
  private final void endJobAbruptly(BPortClientJobData job,BBPortClientJobErrorEnum error, BBPortDevice device)
  {
           if(device != null)
           {
             device.setIsLoggedIn(false);
             device.setIsLoggingIn(false);
             device.setIsPingUndergoing(false);
             device.setIsReadFileProgressing(false);

             job.mStatus = BBPortClientJobStatusEnum.completed;
             job.mError = error;
             lockCompletedJobsList();
             mJobsCompleted.add(job);
             mJobsCompletedSize = mJobsCompleted.size();
             releaseCompletedJobsList();
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                new StringBuffer("CheckLogin::").append(device.getControllerName()).append(" is down, JobId:: ").append(job.mJobId).append(" is cancelled.").toString());
             // The notify thread reports the cancelled job on its next 10 ms pass.
             enableNotification();
           }
           else
           {
             mNetwork.setIsLoggedIn(false);
             mNetwork.setIsLoggingIn(false);
             job.mStatus = BBPortClientJobStatusEnum.completed;
             job.mError = error;
             lockCompletedJobsList();
             mJobsCompleted.add(job);
             mJobsCompletedSize = mJobsCompleted.size();
             releaseCompletedJobsList();
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                        new StringBuffer("CheckLogin::Network is down, JobId:: ").append(job.mJobId).append(" is cancelled.").toString());
             enableNotification();
           }
           // An error whose ordinal is 8 also marks the network bandwidth as overloaded.
           if(error.getOrdinal()==8)
           {
                mNetwork.setBandWidthStatus(BBPortStatusEnum.overLoaded);
           }
  }

  /**
   * Decides where a new or requeued job goes. A device with another user logged in ends the job
   * with errorOtherUserLoggedIn. If a device or network login is needed and none is pending, a
   * LogOnOff job goes on the login list first. A job needing no login and no read-file wait goes
   * to the login list when isToBeAddedToList is set, else to the ready list tail, returning true.
   * Otherwise it returns to the holded list when isFromHolded, else joins the initial queue for a
   * later recheck.
   */
  public boolean checkAndDoLogin(BPortClientJobData job,boolean isToBeAddedToList, boolean isFromHolded)
  {
     boolean retVal = false;

     BBPortDevice device = job.mDevice;
     boolean isLoginRequired = false;
     boolean deviceLoginRequired = false;
     boolean networkLoginRequired = false;
     boolean isLoggingAlready = false;
     boolean isReadFileProgressing = false;
     boolean exit = false;
     boolean isToBeHolded = isFromHolded;
     boolean isToBeQueued = false;
     int deviceTimeout;

     // The command byte of the first message decides both whether a login is needed and whether
     // the read-file wait applies.
     int jobType = ((BPortMessage) job.mMessages.get(0)).getCommandFromData();

     // Login jobs for a device use that device's response timeout; network logins use the
     // network's remote response timeout.
     deviceTimeout = (device != null) ? device.getResponseTimeout() : mNetwork.getRemoteResponseTimeout();
     if(device != null)
     {
        // This check comes first, so a command for a device taken by another user is ended without
        // a login job being queued for it.
        if(device.isOtherUserLoggedIn() == true)
        {
           endJobAbruptly(job,BBPortClientJobErrorEnum.errorOtherUserLoggedIn,device);
           exit = true;
        }
        else
        {
              // The device decides per command whether a login is needed; its logging-in flag
              // keeps a second login job from being queued while one is pending.
              deviceLoginRequired = device.isToBeLoggedInForCommand(jobType);
              isLoggingAlready = device.getIsLoggingIn();
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                    new StringBuffer("Send Message ::").
                                    append("Job::").append(Integer.toHexString(job.mJobId)).
                                    append(" jobType::").append(
                                    BPortUtil.getCommandTypeSectionAsString(
                                    job.mCommand.getCommandInfo())).
                                    append(", Device login reqired::").
                                    append(deviceLoginRequired).toString());
        }
     }
     else
     {
        // Network-level commands ask the network instead of a device, and a network login is built
        // with controller number 0.
        networkLoginRequired = mNetwork.isToBeLoggedInForCommand(jobType);
        isLoggingAlready = mNetwork.getIsLoggingIn();
        mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,new StringBuffer("Send Message ::").append("Job::").append(Integer.toHexString(job.mJobId)).append(",JobType::").append(
                          BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(
                          ", Network login required::").append(
                          networkLoginRequired).toString());
     }

     if(exit == false)
     {
        isLoginRequired = false;
        if(deviceLoginRequired || networkLoginRequired)
          isLoginRequired = true;

        BPortClientJobData loginJob = null;

        // At most one login job is queued per device or network at a time: the logging-in flag is
        // set here, and endJobAbruptly is one of the places that clears it.
        if(isLoginRequired == true && isLoggingAlready == false)
        {
                 //add a login command to the login list ahead of this message
                 BPortCmdLogOnOff cmd = null;
                 if(deviceLoginRequired == true)
                 {
                   // Devices whose getLocal() is false get true as the third LogOnOff argument,
                   // local devices get false.
                   cmd = new BPortCmdLogOnOff(device.getControllerNumber(),true,(device.getLocal()==true)?false:true);
                   device.setIsLoggingIn(true);
                   loginJob = createJobAndSetParameters(cmd,device,deviceTimeout,device,0);
                 }
                 else
                 {
                   cmd = new BPortCmdLogOnOff(0,true,false);
                   mNetwork.setIsLoggingIn(true);
                   loginJob = createJobAndSetParameters(cmd,mNetwork,deviceTimeout,device,0);
                 }
                 // When the login job can't be created or get a message id, the waiting job is
                 // ended as well, with errorMessageQueueFull, since no login is queued for it.
                 if(loginJob == null || loginJob.mIsJobCreated == false)
                 {
                   endJobAbruptly(job,BBPortClientJobErrorEnum.errorMessageQueueFull,device);
                   exit = true;
                 }
                 else
                 {
                    // The login job goes on the login list, which the write thread drains before
                    // the holded and initial lists, placing LogOnOff jobs at the head of the ready
                    // list.
                    lockLoginJobsList();
                    mJobsLoginCmdList.add(loginJob);
                    if(device != null)
                       mLoginLog.trace(new StringBuffer("Added login job to Loginlist, Controller::").append(device.getControllerName()).append(", JobID::").append(loginJob.mJobId).append(", MsgID::").append(Integer.toHexString(loginJob.mMsgId.getBPortMessageId())).toString());
                    else
                         mLoginLog.trace(new StringBuffer("Added network login job to loginList,JobID::").append(loginJob.mJobId).append(", MsgID::").append(Integer.toHexString(loginJob.mMsgId.getBPortMessageId())).toString());
                    mJobsLoginCmdListSize = mJobsLoginCmdList.size();
                    releaseLoginJobsList();
                 }
        }

        // Command 33 jobs on a device call waitReadFileProgressing with their message id; a true
        // result holds the job back just like a pending login.
        if(false == exit && null != device)
        {
           if(jobType == 33)
           {
              isReadFileProgressing = device.waitReadFileProgressing(job.mMsgId.getBPortMessageId());
           }
        }
        if(false == exit)
        {
           if(isLoginRequired == false && isReadFileProgressing == false)
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                  new StringBuffer("Send Message ::").append("Job::").append(Integer.toHexString(job.mJobId)).append(",JobType::").append(
                          BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(" Login not required, added to the firstIndex of mJobs").toString());
              //if isLoginRequired is false and isReadFileProgressing is false then
              //insert jobs directly in to the message Q
              if (isToBeAddedToList == true)
              {
                 //put the job in the login list so that it is sent first
                 lockLoginJobsList();
                 mJobsLoginCmdList.add(job);
                 if(device != null)
                   mLoginLog.trace(new StringBuffer("Adding job to LoginList, Controller::").append(device.getControllerName()).append(", JobID::").append(job.mJobId).append(" ,MsgID::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                 else
                   mLoginLog.trace(new StringBuffer("Added network job to LoginList,JobID::").append(job.mJobId).append(", MsgID::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                 mJobsLoginCmdListSize = mJobsLoginCmdList.size();
                 releaseLoginJobsList();
                 mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                      new StringBuffer("Job added to first index ::").append(Integer.toHexString(job.mJobId)).append(",JobType::").append(
                          BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(
                          ", Network login required::").append(
                          networkLoginRequired).toString());
                 if(job.mCommand instanceof BPortCmdReadAPPTT){
                   mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                   new StringBuffer(" Cmd READ APPTT -> Added to mJobs READY TO SEND List at index 0,").
                   append("MsgID::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                   append(" , JobId::").append(Integer.toHexString(job.mJobId)).toString());
                 }

                 isToBeHolded = false;
                 retVal = true;
              }
              else
              {
                  lockReadyToSendJobsList();
                  mJobsReadyToSend.add(job);
                  mJobsReadyToSendSize = mJobsReadyToSend.size();
                  releaseReadyToSendJobsList();
                  isToBeHolded = false;
                  retVal = true;
                  mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                      new StringBuffer("Job added to LAST index ::").append(Integer.toHexString(job.mJobId)).append(",JobType::").append(
                          BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(
                          ", Network login required::").append(
                          networkLoginRequired).toString());
              }
           }
           else
           {
              isToBeQueued = true;
           }
           // A write pass that is under way may clear the flag at its end without having seen this
           // job; the pass then sets it again, as any list (the login list included) holds jobs.
           mSyncWriteFlag = true;
           // Order matters here: a job from the holded list returns to the holded list even when
           // it needs a login, and only other blocked jobs go to the initial queue.
           if (isToBeHolded == true)
           {
              lockHoldedJobsList();
              mJobsHolded.add(job);
              mJobsHoldedSize = mJobsHolded.size();
              releaseHoldedJobsList();
           }
           else if(isToBeQueued == true)
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,new StringBuffer("Send Message ::").append ("Job::").append(Integer.toHexString(job.mJobId)).append(", JobType").append(BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(", Either Login required or Login job is in progress, ").append ("added to the message Queue").append ("isLognRequiured::").append (isLoginRequired).append (", isToBeAddedToList ::").append (isToBeAddedToList).append (" , isLoggingAlready ::").append (isLoggingAlready).toString ());
              //the job waits in the queue until the login is done
              lockInitialJobList();
              // Queued jobs are rechecked by fillMessageQueueFromJobsList on later write passes
              // and move on once no login or read file blocks them.
              mInitialJobList.add(job);
              mQueueSize = mInitialJobList.size();
              releaseInitialJobList();
           }
        }

     }

     return (retVal);
  }

  /**
   * Entry point for every incoming message. With serial trace on, header and data are logged as
   * hex. Response messages go through the job matching path, all others to handleCommandMessage;
   * cCode is the country code stored on the matched job.
   */
  public void OnMessageReceived(BPortMessage msg, int cCode)
  {
    if(mSerialPortLog.isTraceOn())
    {
      byte[] header = msg.getHeader();
      if (header != null && header.length > 0)
      {
        StringBuffer sb = new StringBuffer();
        sb.append(" Rx Message --> ");
        for (int i = 0; i < header.length; i++)
        {
          sb.append(new StringBuffer().append(Integer.toHexString(0xFF & header[
              i])).append(' ').toString());
        }
        byte[] data = null;
        data = msg.getData();
        if (data != null && data.length > 0)
        {
          for (int i = 0; i < data.length; i++)
          {
            sb.append(new StringBuffer().append(Integer.toHexString(0xFF &
                data[i])).append(' ').toString());
          }
        }
        mSerialPortLog.trace(sb.toString());
      }
    }

    if (msg.getMsgType() == BBPortMessageTypeEnum.responseMessage)
    {
      mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 1);
      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                    new StringBuffer("OnMsgReceived Id::").
                                    append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).toString());
      BAbsTime timenow = BAbsTime.now();
      handleResponseMessage(msg,cCode);
      mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 2);
    }
    else
    {
      handleCommandMessage(msg,cCode);
    }

    long startTime = System.currentTimeMillis();
  }

  public void OnMessageSent()
  {
  }

  public void OnStatusChanged()
  {
  }

  public void OnDeviceListChanged()
  {
  }

  /**
   * Single-block responses take this path too: handleMultiblockMessage treats a message whose
   * first data byte isn't multiblock as one complete block.
   */
  private final void handleResponseMessage(BPortMessage msg, int cCode)
  {
        handleMultiblockMessage(cCode, msg);
  }

  /**
   * Decodes the block header of a response and hands it to the waiting job. The message id is
   * mapped to a job id through mMsgIdHashMap and the job is looked up in the getting-sent list;
   * responses with no such job, for example replies whose id the notify thread has already freed,
   * are only logged.
   */
  private final void handleMultiblockMessage(int cCode, BPortMessage msg)
  {
     mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("Handle Multi block msg, msgId::").append(msg.getMsgId().getBPortMessageId()).toString());
     int blockWord = 0;
     int currentBlockNumber = 0;
     int commandCode = 0;
     int statusCode = 0;
     // Defaults for a message that isn't multiblock: command code 0, block 0 and last block, which
     // setJobStatusForListeningMessages treats as a complete valid response.
     boolean isLastBlock = true;
     boolean hasErrors = false;

     byte[] data = null;
     int jobID = 0;

     data = msg.getData();
     if(data.length >= 2)
     {
        // isMultiblockMessage decides from the first data byte alone.
        if(BPortMessage.isMultiblockMessage(data[0]&0xff)==true)
        {
            if(data.length >=4)
            {
                //read the command code from second byte
                commandCode = data[1]&0xff;
                // Bytes 2 and 3 form a little-endian block word; its top four bits flag the last
                // block and the low twelve hold the block number. For example 0x03, 0xF0 gives
                // 0xF003, last block, number 3, while 0x02, 0x00 gives block 2 with more to come.
                blockWord = (data[2]&0xff)+((data[3]&0xff)<<8);
                isLastBlock = ((blockWord)&(0xF000))==0?false:true;
                currentBlockNumber = (blockWord)&(0x0FFF);

                // A nonzero status code sets hasErrors, which ends a valid response early with
                // errorResponse.
                statusCode = msg.getStatusCodeFromData(statusCode);
                if(statusCode != 0)
                    hasErrors = true;
                else
                    hasErrors = false;
            }
            else
            {
                // A multiblock reply of two or three bytes yields only its command code; the block
                // number stays 0, which skips the sequence check.
                if(data.length >= 2)
                {
                  commandCode = data[1] & 0xff;
                }

            }
        }
        // jobID here holds the message id; the real job id comes from the map on the next line.
        jobID = msg.getMsgId().getBPortMessageId();
        mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 2);
        //search the job registered for this message id in the gettingSent List
        BPortClientJobData job = getJobWithIdFromGettingSentList(getJobIdFromHashMap(jobID));
        mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 3);
        // null means no job in the getting-sent list carries the job id mapped to this message.
        if(job!=null)
        {
           //lock the job
           getJobGettingSent(job);
           String msgStr = new StringBuffer().append(job.mJobId).append(':').append(job.mMsgId.getBPortMessageId()).toString();
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,new StringBuffer("Handling multi block msg::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());

           // Only a job in sending state is updated by the response; for any other state the job
           // lock is released and the reply dropped.
           if(job.mStatus == BBPortClientJobStatusEnum.sending)
           {
             // setJobStatusForListeningMessages releases the job lock taken just above before it
             // moves the job between lists.
             job = setJobStatusForListeningMessages(currentBlockNumber,cCode,commandCode,hasErrors,statusCode,isLastBlock,msg,job);

             if(job.mCommand instanceof BPortCmdReadAPPTT){
               mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                   new StringBuffer(" Cmd READ APPTT -> On Message REceived ::").
                               append("New Job status ::").
                               append( job.mStatus.toString()).
                               append(", MsgId::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                               append(" ,JobID::").append(Integer.toHexString(job.mJobId)).toString());
             }

          } else
          {
              //job is not awaiting a response, just unlock it
              setJobGettingSent(job);
          }
        }
        else
        {
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,new StringBuffer("Handling multi block msg:Unable to locate Msg Id ::").append(Integer.toHexString(jobID)).append(" either in mJobs or in MessageQueue").toString());
        }
         mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 4);
    }
    else
    {
         mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("Handle Multi block msg, msgId::").append(msg.getMsgId().getBPortMessageId()).append(" , datablock size is less than expected.").toString());
    }
  }

  /**
   * Turns a message id into the job id stored for it. The map holds both as decimal strings, and 0
   * comes back when the id has no entry.
   */
  private final int getJobIdFromHashMap(int jobID)
  {
     int retVal = 0;
     String strIds = getEntryFromHashMap(new StringBuffer().append(jobID).toString());
     if(null != strIds)
     {
        retVal = Integer.parseInt(strIds);
     }
     return retVal;
  }

  /**
   * Applies one response block to its job and moves the job on: back to the ready list to fetch
   * the next block or resend, to the completed list when done or failed, or leaves it in the
   * getting-sent list with a later expiry after a delayed response. The job comes locked from the
   * caller and each branch releases it before touching the lists. Wakes the write or notify thread
   * as needed; exceptions are printed and swallowed.
   */
  private final BPortClientJobData setJobStatusForListeningMessages(int currentBlockNumber,int cCode,int commandCode,boolean hasErrors,int statusCode,boolean isLastBlock,BPortMessage msg,BPortClientJobData job)
  {
     boolean wakeNotify = false;
     boolean wakeWrite = false;
     try{
     //job.mCurrentMsg indicates the current blocknumber
           if ( 0 != currentBlockNumber && currentBlockNumber != job.mCurrentMsg + 1)
           {
              //unexpected number of blocks, high rate of packet loss, so complete the job with error .
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                  new StringBuffer("Handling multi block msg:: SET JOB status - unexpected no of blocks ").
                   append(Integer.toHexString(job.mMsgId.getBPortMessageId())).append(" job status ").append(job.mStatus.toString()).toString());
              {
                 // Block numbers must follow mCurrentMsg by one: with mCurrentMsg at 2 only block
                 // 3 is accepted, while block 0 from a non-multiblock reply skips the check. A gap
                 // ends the job with errorResponse.
                 job.mError = BBPortClientJobErrorEnum.errorResponse;
                 //remove from the gettingSentJobs list
                 setJobGettingSent(job);
                 lockGettingSentJobsList();
                 mJobsGettingSent.remove(job);
                 mJobsGettingSentSize = mJobsGettingSent.size();
                 releaseGettingSentJobsList();
                 lockCompletedJobsList();
                 //put the job in the completed list
                 mJobsCompleted.add(job);
                 mJobsCompletedSize = mJobsCompleted.size();
                 releaseCompletedJobsList();
                 //enable notify flag to process job completion
                 wakeNotify = true;
              }
           }
           else
           {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                new StringBuffer("BPortClient::Setstatus --Addign to responses list ::JobId::").append(Integer.toHexString(job.mJobId)).append(", JobType::").append(BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append("  ,Msg Id ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());

              // The latest response's country code and command code are kept on the job;
              // mErrorCode is later replaced by the status code when the status shows an error.
              job.mCountrycode = cCode;
              job.mErrorCode = commandCode;

              //if the message received is a delayed response, don't add it to the response list,because
              //next message received shall be the valid response message.
              if(commandCode != 1)
              {
                  //copy the message into the job response list
                  job.mResponses.add(msg);
                  //inform command on number of messages received
                  job.mCommand.messagesReceived(job.mJobId,job.mResponses.size(),msg);
              }

              // Command code 0 is a valid block and 1 a delayed response; any other code ends the
              // job, except 101, which sends it again.
              switch (commandCode)
              {
                 case 0:
                 {
                      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                           new StringBuffer("BPortClient::Setstatus --VALID RESPONSE received::JobId::").append(Integer.toHexString(job.mJobId)).append(", JobType::").append(
                           BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append("  ,Msg Id ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                      //if online status has error, then ignore all the responses with this job and end the job with respective error id.
                      if( isLastBlock==true || ((true==hasErrors)&&(statusCode!=0)))
                      {
                                // hasErrors is set only for a nonzero status, so either the status
                                // is bad and the job ends at once with errorResponse and the
                                // status as mErrorCode, even with blocks still due, or this was
                                // the last block and the job completes with success.
                                if((true==hasErrors)&&(statusCode!=0))
                                {
                                      //the status of the response shows errors
                                      //Complete the job immediately, all the pending blocks will be discarded.
                                      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                           new StringBuffer("BPortClient::VALID RESPONSE -ERROR online status received::JobId::").append(Integer.toHexString(job.mJobId)).append(", JobType::").append(
                           BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append("  ,Msg Id ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                                      job.mStatus = BBPortClientJobStatusEnum.completed;
                                      job.mError = BBPortClientJobErrorEnum.errorResponse;
                                      job.mErrorCode = statusCode;

                                      //remove from the gettingSentJobs list
                                      setJobGettingSent(job);
                                      lockGettingSentJobsList();
                                      mJobsGettingSent.remove(job);
                                      mJobsGettingSentSize = mJobsGettingSent.size();
                                      releaseGettingSentJobsList();
                                      lockCompletedJobsList();
                                      //put the job in the completed list
                                      mJobsCompleted.add(job);
                                      mJobsCompletedSize = mJobsCompleted.size();
                                      releaseCompletedJobsList();
                                      //enable notify flag to process job completion
                                      wakeNotify = true;
                                      int blockNumber = 0;
                                      if( job.mCurrentMsg < job.mMessages.size())
                                           blockNumber = job.mCurrentMsg;
                                }
                                else
                                {
                                    //last block is received.
                                    mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                            new StringBuffer("Last block received for ").append(Integer.toHexString(job.mJobId)).append(",JobType::").append(
                                            BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(", Msg Id:: ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());

                                    //last block is received set job status to completed and errorcode to success(0)
                                    job.mStatus = BBPortClientJobStatusEnum.completed;
                                    job.mError = BBPortClientJobErrorEnum.success;

                                    //remove from the gettingSentJobs list
                                    setJobGettingSent(job);
                                    lockGettingSentJobsList();
                                    mJobsGettingSent.remove(job);
                                    mJobsGettingSentSize = mJobsGettingSent.size();
                                    releaseGettingSentJobsList();
                                    lockCompletedJobsList();
                                    //put the job in the completed list
                                    mJobsCompleted.add(job);
                                    mJobsCompletedSize = mJobsCompleted.size();
                                    releaseCompletedJobsList();
                                    //enable notify flag to process job completion
                                    wakeNotify = true;
                                }
                      }
                      else
                      {
                              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                           new StringBuffer("BPortClient::VALID RESPONSE -Multi block message reponse received::JobId::").append(Integer.toHexString(job.mJobId)).append(", JobType::").append(
                           BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append("  ,Msg Id ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                              //more blocks are pending
                              job.mCurrentMsg++;

                              //remove from the gettingSentJobs list
                              setJobGettingSent(job);
                              // The job leaves getting-sent and re-enters ready-to-send with
                              // mCurrentMsg one higher, so the write thread asks for the next
                              // block; a multi-block read requests block mCurrentMsg+1.
                              lockGettingSentJobsList();
                              mJobsGettingSent.remove(job);
                              mJobsGettingSentSize = mJobsGettingSent.size();
                              releaseGettingSentJobsList();

                              //multi block reading request shall be completed after every singe block is read from the controlller
                              //so that point/equpment is sent the message immediately.
                              job.mStatus = BBPortClientJobStatusEnum.readyToSend;
                              //put it in the readyToSend list
                              lockReadyToSendJobsList();
                              mJobsReadyToSend.add(job);
                              mJobsReadyToSendSize = mJobsReadyToSend.size();
                              releaseReadyToSendJobsList();
                              //enable write flag
                              wakeWrite = true;
                      }
                      break;
                 }

                 case 1:
                 {
                     //set job as delayed and reset its timeout.
                     job.mStatus = BBPortClientJobStatusEnum.delayed;
                     // The job stays in the getting-sent list with status delayed. The timer
                     // thread resends or times out only jobs in sending state, so this job is
                     // passed over by those checks while its status stays delayed.
                     job.mExpireTime = System.currentTimeMillis() + mDelayedResponseTimeout*1000 ;
                     setJobGettingSent(job);

                     mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                                    new StringBuffer("Delayed response received : ").
                                                    append("The message id is:: ").
                                                    append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
                     break;
                 }
                 default:
                 {
                     //enable notify flag if the job is completed with error
                     wakeNotify = true;
                     //job is completed with error
                     job.mStatus = BBPortClientJobStatusEnum.completed;
                     // For code 135 the error depends on the reply itself: a two-byte data block
                     // gives errorBlockOutOfSequence, anything else errorResponse. The reply was
                     // added to mResponses above, since 135 isn't 1, so the last entry is this
                     // message.
                     if (commandCode == 135)
                     {
                        //Message shall not have been accepted by the Controller
                        byte[] dataToCheck;
                        BPortMessage msgToCheck = (BPortMessage) job.mResponses.get(job.mResponses.size() - 1);
                        dataToCheck = msgToCheck.getData();
                        job.mError = BBPortClientJobErrorEnum.errorResponse;
                        if (dataToCheck.length == 2)
                           job.mError = BBPortClientJobErrorEnum.errorBlockOutOfSequence;
                        //remove from the gettingSentJobs list
                        setJobGettingSent(job);
                        lockGettingSentJobsList();
                        mJobsGettingSent.remove(job);
                        mJobsGettingSentSize = mJobsGettingSent.size();
                        releaseGettingSentJobsList();
                        lockCompletedJobsList();
                        //put the job in the completed list
                        mJobsCompleted.add(job);
                        mJobsCompletedSize = mJobsCompleted.size();
                        releaseCompletedJobsList();
                     }
                     else if (commandCode == 100)
                     {
                        // Code 100 ends the job with errorResponse and discards any blocks already
                        // gathered, so commandFinished receives an empty response list.
                        job.mStatus = BBPortClientJobStatusEnum.completed;
                        job.mError = BBPortClientJobErrorEnum.errorResponse;
                        //responses shall be ignored if there are any
                        job.mResponses.clear();
                        //remove from the gettingSentJobs list
                        setJobGettingSent(job);
                        lockGettingSentJobsList();
                        mJobsGettingSent.remove(job);
                        mJobsGettingSentSize = mJobsGettingSent.size();
                        releaseGettingSentJobsList();
                        lockCompletedJobsList();
                        //put the job in the completed list
                        mJobsCompleted.add(job);
                        mJobsCompletedSize = mJobsCompleted.size();
                        releaseCompletedJobsList();
                        //enable notify flag to process job completion
                        wakeNotify = true;
                     }
                     else if (commandCode == 101)
                     {
                        // Code 101 calls recreateDependentCmds and resends the job from the ready
                        // list with its responses cleared; the job keeps its message id and block
                        // position.
                        job.recreateDependentCmds(job.mCommand);

                        //put it in the readyToSend list to be sent again
                        job.mStatus = BBPortClientJobStatusEnum.readyToSend;
                        job.mResponses.clear();
                        //remove from the gettingSentJobs list
                        setJobGettingSent(job);
                        lockGettingSentJobsList();
                        mJobsGettingSent.remove(job);
                        mJobsGettingSentSize = mJobsGettingSent.size();
                        releaseGettingSentJobsList();
                        lockReadyToSendJobsList();
                        mJobsReadyToSend.add(job);
                        mJobsReadyToSendSize = mJobsReadyToSend.size();
                        releaseReadyToSendJobsList();
                        //enable write flag
                        wakeWrite = true;


                        mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                                    new StringBuffer("Msg Id::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                                                    append(", Command::").append(
                                                      BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).
                                                    append(" failed because of INVALID_SEQUENCE number. Message is put in READY TO SEND Status.").toString());
                     }
                     else
                     {
                        // Any other code is handed to the command through setCmdResponseCode
                        // before the job completes with errorResponse.
                        job.mError = BBPortClientJobErrorEnum.errorResponse;
                        job.mCommand.setCmdResponseCode(commandCode);
                        //remove from the gettingSentJobs list
                        setJobGettingSent(job);
                        lockGettingSentJobsList();
                        mJobsGettingSent.remove(job);
                        mJobsGettingSentSize = mJobsGettingSent.size();
                        releaseGettingSentJobsList();
                        lockCompletedJobsList();
                        //put the job in the completed list
                        mJobsCompleted.add(job);
                        mJobsCompletedSize = mJobsCompleted.size();
                        releaseCompletedJobsList();
                        mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                                   new StringBuffer("Msg Id::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                                                   append(", Command::").append(
                                                      BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).
                                                    append(" :: Error response received ::").append(
                                                      Integer.toHexString(commandCode)).toString());
                     }

                     //enable notify flag to process job completion
                     wakeNotify = true;
                 }
              }
           }
           // The notify thread polls mSyncNotifyFlag, so completed jobs are reported on its next
           // pass, within about 10 ms.
           if (wakeNotify == true)
           {
               mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("SetJobStatus ::").append("WAKE_NOTIFY IS TRUE msgid::").append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).append(" , job Id ::").append(job.mJobId).append(", Job Status ::").append(job.mStatus.toString()).toString());
              mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 5);
              enableNotification();
           }

           if (wakeWrite == true)
           {
               mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("SetJobStatus ::").append("WAKE_WRITE IS TRUE msgid::").append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).append(" , job Id ::").append(job.mJobId).append(", Job Status ::").append(job.mStatus.toString()).toString());
              // The write thread checks this flag on each 10 ms pass and sends the requeued job
              // then.
              mSyncWriteFlag = true;
           }
           mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_RECEIVE, 6);
           }
           catch(Exception e)
           {
              e.printStackTrace();
           }
           return job;
  }

  /**
   * Handles messages that aren't responses, by their command byte. Command 10 carries a response
   * inside it: the message is rebuilt as a response and fed back through OnMessageReceived.
   * Command 222 goes to the network's local device for parsing. All other commands, 0 included,
   * are ignored.
   */
  private final void handleCommandMessage(BPortMessage msg, int cCode)
  {
     boolean wakeNotify = false;
     boolean wakeWrite = false;
     // The command byte is read from the message data through getCommandFromData.
     int commandType = msg.getCommandFromData();

     switch (commandType)
     {
        case 0:
        {
           break;
        }
        case 10:
        {
           //remove the command byte and enable OnMessageReceived
           //with a response message.
           byte[] data = msg.getData();
           // Data must hold more than five bytes: bytes 3 and 4 carry the message id and the
           // payload starts at byte 5. Nine data bytes leave a rebuilt message of four, bytes 5 to
           // 8.
           if( (null != data) && ( data.length > 5 ) )
           {
              //assign response msg type
              msg.setMsgType(BBPortMessageTypeEnum.responseMessage);

              //copy msgId from data block to msg
              msg.setMsgId(new BPortMessageId(data[3],data[4]));

              byte[] newData = new byte[data.length - 5];
              for(int i=5;i<data.length ; i++)
                 newData[i-5]=data[i];

              msg.setData(newData);

              OnMessageReceived(msg,cCode);
           }
           break;
        }

        case 222:
        {
          mLog.trace("Handling Command message");
           BBPortClientJobErrorEnum errCode = BBPortClientJobErrorEnum.success;
           // Without a local device on the network the message is dropped.
           if(mNetwork.getLocalBPortDevice(mNetwork)!=null)
           {
              mLog.trace("Local Device != null, calling parse response");
              mNetwork.getLocalBPortDevice(mNetwork).parseResponse(errCode,msg);
           }
              break;
        }



        default:
        {
        }
     }
     if (wakeNotify == true)
     {
        enableNotification();
     }

     if (wakeWrite == true)
     {
        mSyncWriteFlag = true;
     }
   }

   /**
    * Reads the map size without taking the map lock, unlike getMessageIdHashmapSize.
    */
   public int getTotalMessageCount()
   {
      int retVal = 0;
      return mMsgIdHashMap.size();
   }

  public int getMessageIdHashmapSize()
  {
    int returnValue = 0;
    // The map lock is held only for the size read.
    lockHashMap();
    returnValue = mMsgIdHashMap.size();
    releaseHashMap();
    return returnValue;
  }

  /**
   * Custom lock made of a flag and a monitor. A caller waits while the lock is held, then takes
   * it. It is not reentrant: a thread that already holds it and calls again waits for another
   * thread's release. Interrupts during the wait are swallowed.
   */
  public HashMap lockHashMap()
  {
    synchronized (mHashMapSync)
    {
      while (mIsHashMapLocked == true)
      {
        try
        {
          mHashMapSync.wait();
        }
        catch (InterruptedException ex)
        {}
      }
      mIsHashMapLocked = true;
      mHashMapOwner = Thread.currentThread().getName();
    }
    return mMsgIdHashMap;
  }

  /**
   * Releases the map lock without checking which thread holds it; a call while the lock is free
   * does nothing. notify wakes one waiting thread, which re-tests the flag before taking the lock.
   */
  public void releaseHashMap()
  {
    synchronized (mHashMapSync)
    {
      if (mIsHashMapLocked == true)
      {
        try
        {
          mHashMapSync.notify();
        }
        catch (Exception ex)
        {
        }
        mIsHashMapLocked = false;
        mHashMapOwner = "";
      }
    }
  }

  /**
   * Looks up the job id string for a message id string; HashMap.get gives null when the id isn't
   * registered.
   */
  public String getEntryFromHashMap(String msgId)
  {
    String ret = "";
    lockHashMap();
    ret = (String) mMsgIdHashMap.get(msgId);
    releaseHashMap();
    return ret;
  }

  /**
   * Registers a message id against a job id, both as decimal strings; addJob calls it with an id
   * just returned by getNextMessageId.
   */
  public void insertEntryToHashMap(String msgId, String jobId)
  {
    lockHashMap();
    mMsgIdHashMap.put(msgId, jobId);
    releaseHashMap();
  }

  /**
   * Frees a message id so getNextMessageId may hand it out again.
   */
  public void deleteEntryFromHashMap(String msgId)
  {
    lockHashMap();
    mMsgIdHashMap.remove(msgId);
    releaseHashMap();
  }

  /**
   * Finds the next message id not in mMsgIdHashMap, scanning forward from the last one handed out.
   * Ids run from 1 to 1023 and wrap after 1023, so with 5 and 6 in use and the counter at 4 the
   * result is 7. Returns -1 when the map already holds 1023 ids. The id is not registered here;
   * addJob does that.
   */
  public synchronized int getNextMessageId()
  {
     int ret = -1;
     boolean foundId = false;

     //lock the message id hashmap
     lockHashMap();
     // The map lock is held for the whole scan, so no id is inserted or freed between the
     // containsKey test and the return.
     while (!foundId)
     {
        //increment the message Id counter
        mMsgIdCounter++;
        if (mMsgIdCounter > 1023)
           mMsgIdCounter = 1;

        //if message id doesnot match with any of the ids in the hashmap
        //we have a free message Id in hand. So break the loop
        foundId = !mMsgIdHashMap.containsKey(
              new StringBuffer().append(mMsgIdCounter).toString());

        if (foundId == true)
        {
           //free id obtained
           ret = mMsgIdCounter;
           break;
        }
        else
        {
           //check for hash table size equal to the max freeids.
           //if so break the loop.
           if (mMsgIdHashMap.size() == 1023)
              break;
        }
     }

     //release hashmap
     releaseHashMap();

     return ret;
  }

  /**
   * Synchronized: the job id, the free message id and its map entry are taken in one step, so
   * jobs added from several threads at once never share an id.
   */
  private final synchronized int addJob(BPortClientJobData job, boolean insert)
  {
     int jobID = 0;
     int msgId;

     int retVal = 0;

     mNetwork.logPerformance(0, BPortConstants.PERF_JAVA_ADD_JOB, 1);
     // A counter that has gone negative is reset to 0 before the increment below.
     if (mJobIdCounter < 0)
     {
        mJobIdCounter = 0;
     }

     //job id 0 is reserved for failure
     do
     {
     }
     while (++mJobIdCounter == 0);

     // The job id is set on the job even when no message id is free.
     job.mJobId = mJobIdCounter;
     jobID = mJobIdCounter;

     retVal = 1;
     msgId = getNextMessageId();
     // A free id is registered against the job id; on -1 the job still has its new job id but 0 is
     // returned, which callers treat as a queue-full failure.
     if (msgId != -1)
     {
        //Register the message Id with job id in the hashmap
        insertEntryToHashMap(new StringBuffer().append(msgId).toString(),
                             new StringBuffer().append(mJobIdCounter).toString());
     }
     else
     {
        //return a zero signalling that message queue is full
        jobID = 0;
     }
     // The job's message id is set from the result in both cases, -1 included.
     job.mMsgId = new BPortMessageId(msgId);
     mNetwork.logPerformance(msgId, BPortConstants.PERF_JAVA_ADD_JOB, 2);


     return jobID;
  }

  /**
   * Cancels jobs by calling commandFinished with errorCancelled and an empty response list for
   * each job of five lists. A command 33 job on a device clears the device's read-file flag first.
   * An exception from one callback is swallowed so the remaining jobs are still reported.
   */
  private final void killJobs()
  {
     Iterator iterator;
     BPortClientJobData tempJob = null;
     iterator = mJobsReadyToSend.iterator();
     if (null != iterator)
     {
       LinkedList messages =
           new LinkedList();
        while (iterator.hasNext())
        {
           tempJob = (BPortClientJobData) iterator.next();
           try
           {
           if(((BPortMessage) tempJob.mMessages.get(0)).getCommandFromData() == 33 && tempJob.mDevice != null)
           {
                 tempJob.mDevice.setIsReadFileProgressing(false);
           }
              tempJob.mCommand.commandFinished(tempJob.mJobId,
                                               messages,
                                                BBPortClientJobErrorEnum.errorCancelled,
                                               0,
                                                tempJob.mBComponent,0);
           }
           catch (Exception ex)
           {}
        }
     }

     iterator = mInitialJobList.iterator();
     if (null != iterator)
     {
       LinkedList messages = new LinkedList();
        while (iterator.hasNext())
        {
             tempJob = (BPortClientJobData) iterator.next();
           try
           {
           if (((BPortMessage) tempJob.mMessages.get(0)).getCommandFromData() == 33 && tempJob.mDevice != null)
           {
              tempJob.mDevice.setIsReadFileProgressing(false);
           }
              tempJob.mCommand.commandFinished(tempJob.mJobId,
                  messages,
                                                BBPortClientJobErrorEnum.errorCancelled,
                                               0,
                                                tempJob.mBComponent,0);
           }
           catch (Exception ex)
           {}
        }
     }

     iterator = mJobsGettingSent.iterator();
     if (null != iterator)
     {
       LinkedList messages = new LinkedList();
        while (iterator.hasNext())
        {
             tempJob = (BPortClientJobData) iterator.next();
           try
           {
           if (((BPortMessage) tempJob.mMessages.get(0)).getCommandFromData() == 33 && tempJob.mDevice != null)
           {
              tempJob.mDevice.setIsReadFileProgressing(false);
           }

              tempJob.mCommand.commandFinished(tempJob.mJobId,
                  messages,
                                                BBPortClientJobErrorEnum.errorCancelled,
                                               0,
                                                tempJob.mBComponent,0);
           }
           catch (Exception ex)
           {}
        }
     }

     iterator = mJobsHolded.iterator();
     if (null != iterator)
     {
       LinkedList messages = new LinkedList();
        while (iterator.hasNext())
        {
             tempJob = (BPortClientJobData) iterator.next();
           try
           {
           if (((BPortMessage) tempJob.mMessages.get(0)).getCommandFromData() == 33 && tempJob.mDevice != null)
           {
              tempJob.mDevice.setIsReadFileProgressing(false);
           }

              tempJob.mCommand.commandFinished(tempJob.mJobId,
                  messages,
                                                BBPortClientJobErrorEnum.errorCancelled,
                                               0,
                                                tempJob.mBComponent,0);
           }
           catch (Exception ex)
           {}
        }
     }

     iterator = mJobsCompleted.iterator();
     if (null != iterator)
     {
       LinkedList messages = new LinkedList();
        while (iterator.hasNext())
        {
             tempJob = (BPortClientJobData) iterator.next();
           try
           {
           if (((BPortMessage) tempJob.mMessages.get(0)).getCommandFromData() == 33 && tempJob.mDevice != null)
           {
              tempJob.mDevice.setIsReadFileProgressing(false);
           }

              tempJob.mCommand.commandFinished(tempJob.mJobId,
                  messages,
                                                BBPortClientJobErrorEnum.errorCancelled,
                                               0,
                                                tempJob.mBComponent,0);
           }
           catch (Exception ex)
           {}
        }
     }
  }

  /**
   * Body of the write thread. A pass with mSyncWriteFlag set first tops up the ready list from the
   * login list, the holded list and the initial queue, in that order, then sends ready jobs while
   * the getting-sent count is under the network's limit. A job with dependent commands isn't sent:
   * each sub-command becomes its own job and the parent waits in the holded list. The loop sleeps
   * 10 ms between passes.
   */
  private void writeThread()
  {
     BPortClientJobData job = null;
     int dependentCommand = 0;


     while (mRunning == true)
     {
        job = null;
        try
        {
           if (mRunning)
           {
              if(mSyncWriteFlag)
              {
                   // Each refill step runs only while the getting-sent count is under the limit,
                   // and the order places logins and held jobs ahead of newly queued jobs in the
                   // ready list.
                   if(getActiveJobsSize() < mNetwork.getMaxNoOfOutstandingRequests())
                   {
                       try
                       {
                          // Exceptions from each refill step are swallowed so one failing step
                          // doesn't stop the send loop.
                          fillReadyToSendWithLoginJobs();
                       }
                       catch(Exception e)
                       {
                       }
                    }
                    if(getActiveJobsSize() < mNetwork.getMaxNoOfOutstandingRequests())
                    {
                       try
                       {
                      fillReadyToSendListWithFromJobsHolded();
                       }
                       catch(Exception e)
                       {
                       }
                   }
                   if(getActiveJobsSize() < mNetwork.getMaxNoOfOutstandingRequests())
                   {
                       try
                       {
                      fillMessageQueueFromJobsList();
                      }
                      catch(Exception e)
                      {
                      }
                   }

                   if(getActiveJobsSize() <= mNetwork.getMaxNoOfOutstandingRequests())
                   {
                     lockReadyToSendJobsList();
                     // The ready list lock is released while a job is handled and retaken at the
                     // loop end, so other threads can add jobs between sends; the loop also stops
                     // once the getting-sent count reaches the limit.
                     for (int jobReadyToSendIndex = 0;
                          ((  jobReadyToSendIndex < mJobsReadyToSendSize)
                          && (mJobsGettingSentSize < mNetwork.getMaxNoOfOutstandingRequests()));
                           jobReadyToSendIndex++)
                     {
                          //every handled job leaves the list, so the head is always the next one
                          job = getJobReadyToBeSent((BPortClientJobData)mJobsReadyToSend.get(0));
                          releaseReadyToSendJobsList();
                          if(null == job)
                          {
                              break;
                          }

                        mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_WRITE_THREAD, 1);

                        // Jobs with dependent commands become parents: they are held, not sent,
                        // until handleParentJob finds no dependent commands left.
                        dependentCommand = job.mCommand.getDependentCommands().size();
                        if(dependentCommand > 0)
                        {
                              boolean OverLoadReceived = false;
                              //create jobs from the sub commands and add the createdJobs to the ready to send list
                              for (int dCmdIndex = 0;
                                   (dCmdIndex < dependentCommand);
                                   dCmdIndex++)
                              {
                                    // Each sub-job needs a message id; once 1023 are in use the
                                    // parent is failed with errorMessageQueueFull instead of
                                    // creating more sub-jobs.
                                    if(getRunningJobsSize() >= 1023)
                                    {
                                        mNetwork.setBandWidthStatus(BBPortStatusEnum.overLoaded);
                                        job.mStatus = BBPortClientJobStatusEnum.completed;
                                        job.mError = BBPortClientJobErrorEnum.errorMessageQueueFull;
                                        // The parent is unlocked and taken off the ready list
                                        // before it joins the completed list.
                                        setJobReadyToBeSent(job);
                                        lockCompletedJobsList();
                                        //put the job in the completed list
                                        mJobsCompleted.add(job);
                                        mJobsCompletedSize = mJobsCompleted.size();
                                        releaseCompletedJobsList();
                                        lockReadyToSendJobsList();
                                        this.mJobsReadyToSend.remove(job);
                                        this.mJobsReadyToSendSize = mJobsReadyToSend.size();
                                        releaseReadyToSendJobsList();
                                        //enable notify flag to process job completion
                                        this.enableNotification();
                                        OverLoadReceived = true;
                                        break;
                                    }
                                    else
                                    {
                                        mNetwork.setBandWidthStatus(BBPortStatusEnum.normal);
                                    }
                                    BPortCommandBase subCmd = (BPortCommandBase) job.mCommand.getDependentCommands().get(
                                          dCmdIndex);
                                    // Sub-jobs copy the parent's component, timeout, retry count
                                    // and device, and point back to the parent through
                                    // mJobToBeNotified so the notify thread can report to it.
                                    BPortClientJobData subjob = new
                                          BPortClientJobData(subCmd,
                                                             job.mBComponent,
                                                             MaxMsgDataLength,
                                                             job.mTimeout,
                                                             job.mRetryCount,
                                                             job.mDevice,
                                                             2);
                                    if(subjob == null)
                                    {
                                       OverLoadReceived = true;
                                       break;
                                    }

                                    if (subjob.mIsJobCreated == true)
                                    {
                                       subjob.mJobToBeNotified = job;
                                       subjob.mIsDependentJob = true;

                                       boolean tobeAdded = false;
                                       int jobID = addJob(subjob,
                                            tobeAdded);

                                       //Informs the sub command that it has been sent
                                       BPortCommandBase cmdRef = (BPortCommandBase)subjob.mCommand;
                                       cmdRef.commandSent();
                                       // A sub-job that got no message id is finished at once with
                                       // errorMessageQueueFull and never queued.
                                       if(jobID == 0)
                                       {
                                           //set command finished status here itself.
                                           cmdRef.commandFinished(0,
                                                               null,
                                                               BBPortClientJobErrorEnum.errorMessageQueueFull,
                                                               0,
                                                                job.mBComponent,
                                                                0x1B5);
                                           subjob.mIsJobCreated=false;
                                           if(((BPortMessage) subjob.mMessages.get(0)).getCommandFromData() == 33 && subjob.mDevice != null)
                                           {
                                                 subjob.mDevice.setIsReadFileProgressing(false);
                                           }

                                       }
                                       else
                                       {
                                            // As in sendMessage, these three command types go
                                            // through the login list.
                                            if ((cmdRef instanceof BPortCmdGetControllersList) ||
                                                (cmdRef instanceof BPortCmdControllerInfo) ||
                                                (cmdRef instanceof BPortCmdReadAPPTT)
                                                )
                                            {
                                                checkAndDoLogin(subjob,
                                                                true, false);
                                            }
                                            else
                                            {
                                                checkAndDoLogin(subjob,
                                                                false, false);
                                            }
                                       }
                                    }
                              }
                              if(!OverLoadReceived)
                              {
                                  //put the main job in the holded list
                                  job.mStatus = BBPortClientJobStatusEnum.hold;
                                  // The parent leaves the ready list with status hold, so
                                  // fillReadyToSendListWithFromJobsHolded passes it over until
                                  // handleParentJob sets it to readyToSend.
                                  setJobReadyToBeSent(job);
                                  lockReadyToSendJobsList();
                                  this.mJobsReadyToSend.remove(job);
                                  this.mJobsReadyToSendSize = mJobsReadyToSend.size();
                                  releaseReadyToSendJobsList();
                                  lockHoldedJobsList();
                                  this.mJobsHolded.add(job);
                                  this.mJobsHoldedSize = mJobsHolded.size();
                                  releaseHoldedJobsList();
                               }
                               else
                               {
                                  //complete the main job
                                  job.mStatus = BBPortClientJobStatusEnum.completed;
                                  setJobReadyToBeSent(job);
                                  lockReadyToSendJobsList();
                                  this.mJobsReadyToSend.remove(job);
                                  this.mJobsReadyToSendSize = mJobsReadyToSend.size();
                                  releaseReadyToSendJobsList();
                                  lockCompletedJobsList();
                                  //put the job in the completed list
                                  mJobsCompleted.add(job);
                                  mJobsCompletedSize = mJobsCompleted.size();
                                  releaseCompletedJobsList();
                                  //enable notify flag to process job completion
                                  this.enableNotification();
                               }
                        }
                        else
                        {
                              mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_WRITE_THREAD, 6);
                              // processMainCommand transmits the job and files it under
                              // getting-sent or completed; only taking it off the ready list is
                              // left to this loop.
                              processMainCommand(job);
                              mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_WRITE_THREAD, 7);
                              setJobReadyToBeSent(job);
                              lockReadyToSendJobsList();
                              this.mJobsReadyToSend.remove(job);
                              this.mJobsReadyToSendSize = mJobsReadyToSend.size();
                              releaseReadyToSendJobsList();
                        }
                              mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_WRITE_THREAD, 8);
                              lockReadyToSendJobsList();
                              mNetwork.logPerformance(job.mMsgId.getBPortMessageId(), BPortConstants.PERF_JAVA_WRITE_THREAD, 9);

                      }//end of for loop for readytosendlist
                      releaseReadyToSendJobsList();
                  }
                  else
                  {
                       // When the getting-sent count is above the limit the pass sends nothing and
                       // waits an extra 10 ms.
                       Thread.sleep(10);
                   }
                   // The flag is cleared after the pass; the test below sets it again while any
                   // list still holds work.
                   mSyncWriteFlag = false;
           }//if sync flag is true
           //keep writing while jobs are pending
           if ((mQueueSize > 0) ||(mJobsReadyToSendSize > 0 )||(mJobsHoldedSize > 0)||(mJobsLoginCmdListSize > 0))
           {
                 // Any list still holding jobs keeps the flag set, so the next pass runs after the
                 // 10 ms sleep even when no other thread sets it.
                 mSyncWriteFlag = true;
           }

           Thread.sleep(10);
        }//If ends (mRunning == true)
        }
        catch(InterruptedException ie)
        {
           // An interrupt, as sent by stopDriverComm, ends the loop; the ready list lock is
           // released in case this thread held it.
           mRunning = false;
           releaseReadyToSendJobsList();
        }
        catch(NotRunningException ie)
        {
                // NotRunningException is logged and the loop carries on while mRunning stays true.
                mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("Write thread, not running exception").append(
                    ie.getMessage()).toString());
                releaseReadyToSendJobsList();
              }
        catch (Exception ex)
        {
           // Any other failure completes the job being handled with errorMessageQueueFull so its
           // command is still told.
           if (null != job)
           {
                    lockReadyToSendJobsList();
                    this.mJobsReadyToSend.remove(job);
                    this.mJobsReadyToSendSize = mJobsReadyToSend.size();
                    releaseReadyToSendJobsList();
                    lockCompletedJobsList();
                    //put the job in the completed list
                    job.mStatus = BBPortClientJobStatusEnum.completed;
                    job.mError = BBPortClientJobErrorEnum.errorMessageQueueFull;
                    setJobReadyToBeSent(job);
                    mJobsCompleted.add(job);
                    mJobsCompletedSize = mJobsCompleted.size();
                    releaseCompletedJobsList();
                 this.enableNotification();
           }
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("Write thread, exception").append(
                    ex.getMessage()).toString());

        }
     }
  }

  /**
   * Moves held jobs whose status is readyToSend, as set by handleParentJob, out of the holded
   * list, up to the free getting-sent slots, and runs each through checkAndDoLogin with
   * isFromHolded set; parents still waiting stay. With a limit of 4 and 1 job getting sent, at
   * most 3 are taken. The holded lock is released before checkAndDoLogin, which may lock that list
   * again.
   */
  private final void fillReadyToSendListWithFromJobsHolded()
  {
     BPortClientJobData job=null;
     int vacantPlaces = 0;
     ArrayList readyToBeSent = new ArrayList(0);

     //Calculate free places.
     vacantPlaces = mNetwork.getMaxNoOfOutstandingRequests()-mJobsGettingSentSize;

     if(vacantPlaces > 0)
     {
         //lock the holded jobs list
         lockHoldedJobsList();
        //read jobs from holded jobs list
        try
        {
         for (int i = 0; i < mJobsHoldedSize; i++)
         {
            BPortClientJobData tempJob;
            // Each held job is locked while its status is read and unlocked again whether or not
            // it is taken.
            tempJob = getJobHolded((BPortClientJobData)mJobsHolded.get(i));
            if(tempJob!=null)
            {
                if(tempJob.mStatus == BBPortClientJobStatusEnum.readyToSend)
                {
                    //remove the job from the list and add it to the tempList
                    mJobsHolded.remove(i);
                    this.mJobsHoldedSize = mJobsHolded.size();
                    setJobHolded(tempJob);
                    readyToBeSent.add(tempJob);
                    vacantPlaces--;
                    if (vacantPlaces == 0)
                    {
                       //no free places left
                       break;
                    }
                   }
                   else
                   {
                       setJobHolded(tempJob);
                   }
            }
        }
        }
        catch(Exception e)
        {}
        releaseHoldedJobsList();
        if(readyToBeSent != null && readyToBeSent.size() > 0)//readyToBeSent has jobs
        {
             for (int i = 0; i < readyToBeSent.size(); i++)
           {
                    job = (BPortClientJobData)readyToBeSent.get(i);
                    checkAndDoLogin(job,false,true);
              }
              readyToBeSent.clear();
         }
     }
  }

  /**
   * Picks the message to send from the job type ordinal and block position, writes block number
   * and message id into it and transmits it. Ordinal 0 sends mMessages[mCurrentMsg]; 1 resends the
   * first message asking for block mCurrentMsg+1; 2 sends mMessages[mCurrentMsg] as block
   * mCurrentMsg+1. A sent job gets its expiry and joins getting-sent; a job with no usable message
   * completes with errorInvalidCommand. The caller takes it off the ready list.
   */
  private final void processMainCommand(BPortClientJobData job)
  {
    BPortMessage msg = null;

    switch(job.mType.getOrdinal())
    {
      case 0:
      {
          // A position past the last message leaves msg null, which completes the job with
          // errorInvalidCommand below.
          if( (job.mCurrentMsg) < job.mMessages.size())
          {
              msg = (BPortMessage) job.mMessages.get(
                 job.mCurrentMsg);

              String tempStr = Integer.toHexString(msg.getMsgId().getBPortMessageId());


              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                      new StringBuffer("WriteThread::Single block msgid::").append(tempStr).toString());
          }
          break;
      }
      case 1://multi block read
      {
          //Send the mCurrentMsg + 1
          int tempBlkNum = 0;

          if(job.mMessages.size() > 0)
          {
              // Multi-block reads reuse the first message for every block; only the block number
              // in its data changes.
              msg = (BPortMessage) job.mMessages.get(0);
              tempBlkNum = job.mCurrentMsg+1;

              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("Client::WriteThread-->Requesting block no ").append(tempBlkNum).append(" for the Message with Id ").append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).toString());

              // A block number the message can't take ends the job as an invalid command.
              if(!msg.setBlockNoInData(tempBlkNum))
              {
                mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("Set Block Number In Data FAILED for msgid::").append(msg.getMsgId().getBPortMessageId()).toString());
                msg = null; //invalid message
              }

          }
          else
          {
              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("WriteThread-->MultiBlockREAD, job.mMessages.size() <= 0 for job::").append(
                    Integer.toHexString(job.mJobId)).append(",Job Type::").append(
                    BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).toString());
          }
          break;
      }
      case 2://multi block write
      {
          //Send the mCurrentMsg + 1, the last block is marked with 0xf000
          if( (job.mCurrentMsg) < job.mMessages.size())
          {
              msg = (BPortMessage) job.mMessages.get(
                 job.mCurrentMsg);

              mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("WriteThread::Multi block write msgid::").append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).toString());

              // The last block is marked by setting the top four bits: with 3 messages and
              // mCurrentMsg at 2 the block word is 3 | 0xF000 = 0xF003, the layout
              // handleMultiblockMessage decodes on the way back.
              int tempBlkNum = job.mCurrentMsg+1 | (job.mCurrentMsg+1 == job.mMessages.size() ? 0xf000 : 0x0);
              if(!msg.setBlockNoInData(tempBlkNum))
                  msg = null; //invalid message
          }
          break;
      }
      default:
      {
          break;
      }
    }
    if (msg != null)
    {
      //inject the valid id generated from the hash map into the message
      msg.setMsgIdInData(job.mMsgId);

      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("WriteThread-->Calling protocol sendMessage for Job Id::").append(Integer.toHexString(job.mJobId)).append(", JobType::").append(BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(", msgid::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());

        //send message to the interface layer
        job.mProtocolJobId = sendMessageToController(msg);
        // A nonzero protocol job id counts as sent. The expiry set here is what the timer thread
        // compares with the clock: a timeout of 5 gives the current time plus 5000 ms.
        if (job.mProtocolJobId != 0) //Message successfully sent
        {
           //set timeout period for message
           job.mExpireTime = System.currentTimeMillis()+job.mTimeout * 1000;

           //set the status to sending
           job.mStatus = BBPortClientJobStatusEnum.sending;

          if(job.mCommand instanceof BPortCmdReadAPPTT){
            mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer(" Cmd READ APPTT -> Added to GETTING SENT JOBS list,").
                    append("Msg ID::").append(Integer.toHexString(msg.getMsgId().getBPortMessageId())).
                    append(", JobID::").append(Integer.toHexString(job.mJobId)).
                    toString());
          }
           //put the job in the gettingsent list
           lockGettingSentJobsList();
           mJobsGettingSent.add(job);
           mJobsGettingSentSize = mJobsGettingSent.size();
           releaseGettingSentJobsList();
        }
        else //Message Queue full
        {
           job.mStatus = BBPortClientJobStatusEnum.completed;
           job.mError = BBPortClientJobErrorEnum.errorMessageQueueFull;
           lockCompletedJobsList();
           //put the job in the completed list
           mJobsCompleted.add(job);
           mJobsCompletedSize = mJobsCompleted.size();
           releaseCompletedJobsList();
           enableNotification();

           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                        "writeThread-Protocol JOB ID is INVALID. msg status to errorSendFailed");
        }
    }
    else //Invalid message or Blockno could not be set to the msg.
    {
      // The message id stays registered until the notify thread reports the job.
      job.mStatus = BBPortClientJobStatusEnum.completed;
      job.mError = BBPortClientJobErrorEnum.errorInvalidCommand;
      lockCompletedJobsList();
      //put the job in the completed list
      mJobsCompleted.add(job);
      mJobsCompletedSize = mJobsCompleted.size();
      releaseCompletedJobsList();
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                    new StringBuffer("Msg Id::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).append(", Command::").append(
                          BPortUtil.getCommandTypeSectionAsString(job.mCommand.getCommandInfo())).append(
                         " failed because of INVALID_SEQUENCE number. Message is put in READY TO SEND Status.").
                        toString());

        enableNotification();
    }
  }

  /**
   * Moves up to the free getting-sent slots' worth of jobs from the head of the login list to the
   * ready list. LogOnOff jobs go to the head of the ready list so they are sent before the jobs
   * that need them, other jobs to its tail. Inserting each login at index 0 reverses their order:
   * logins A then B end up as B, A.
   */
  private final void fillReadyToSendWithLoginJobs()
  {
     BPortClientJobData job = null;
     int vacantPlaces = 0;
     ArrayList tempList = new ArrayList();

     //Calculate free places.
     vacantPlaces = mNetwork.getMaxNoOfOutstandingRequests() - mJobsGettingSentSize;

     if (vacantPlaces > 0)
     {
            //lock the login jobs list
            lockLoginJobsList();
            //read jobs from the beginning of the login list
            for (int i = 0; i < vacantPlaces; i++)
            {
              // mJobsLoginCmdListSize, kept in step with the list under its lock, tells when the
              // list is empty.
              if(mJobsLoginCmdListSize > 0)
              {
                //remove the job from the list
                job = getJobInLoginJobsList((BPortClientJobData)mJobsLoginCmdList.remove(
                      0));
                mJobsLoginCmdListSize = mJobsLoginCmdList.size();
                //set the job unlocked
                setJobInLoginJobsList(job);
                tempList.add(job);
              }
              else
              {
                break;
              }
            }
            releaseLoginJobsList();
        if(tempList != null && tempList.size() > 0)//tempList has jobs
        {
          //lock the  main list of jobs
          lockReadyToSendJobsList();

          //put the jobs in the readyToSend list of the main list
          for (int i = 0; i < tempList.size(); i++)
          {
            job = (BPortClientJobData) tempList.get(i);
            if (job.mCommand instanceof BPortCmdLogOnOff)
            {
              //insert at the beginning of the queue
              mJobsReadyToSend.add(0, job);

            }
            else
            {
              mJobsReadyToSend.add(job);
            }
            this.mLoginLog.trace(new StringBuffer("Adding job from loginlist to readyTosend::JobId::").append(job.mJobId).append(", MsgID::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).toString());
            mJobsReadyToSendSize = mJobsReadyToSend.size();
          }
          tempList.clear();
          releaseReadyToSendJobsList();
        }
     }
  }

  /**
   * Moves up to the limit minus the ready list size of jobs from the head of the initial queue and
   * runs each through checkAndDoLogin again. A job still blocked returns to the queue tail; a
   * clear one goes to the ready list. With a limit of 4 and 1 ready job, at most 3 are taken.
   * Exceptions are swallowed per job.
   */
  private final void fillMessageQueueFromJobsList()
  {
     BPortClientJobData job;
     int vacantPlaces = 0;
     ArrayList tempList = new ArrayList();

     //Calculate free places.
     vacantPlaces = mNetwork.getMaxNoOfOutstandingRequests()-mJobsReadyToSendSize;

     if(vacantPlaces > 0)
     {
            //lock the initial jobs list
            lockInitialJobList();
            //read jobs from the messageQueue from beginning of the queue
        try
        {
            mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                    new StringBuffer("WriteThread-Entries to be filled from Queue to List ::").append(vacantPlaces).toString());
            for (int i = 0; i < vacantPlaces; i++)
            {
                  if(mQueueSize > 0)
                  {
                      //remove the job from the list
                      job = getJobInInitialList((BPortClientJobData)mInitialJobList.remove(
                            0));
                      mQueueSize = mInitialJobList.size();
                      //set the job unlocked
                      setJobInInitialList(job);
                      tempList.add(job);
                  }
                  else
                  {
                       break;
                  }
                 }
        }
        catch(Exception e)
        {}
        releaseInitialJobList();

        if (tempList != null && tempList.size() > 0)//tempList has jobs
        {
           for (int i = 0; i < tempList.size(); i++)
           {
                  try{
                  job = (BPortClientJobData) tempList.get(i);
                  checkAndDoLogin(job,false,false);
                  }
                  catch(Exception e)
                  {}
           }
           tempList.clear();
        }
     }
  }

  /**
   * Transmits msg at once and returns a new protocol job id from a counter that wraps through the
   * int range and skips 0.
   */
  public int sendMessageToController(BPortMessage msg)
  {
    mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_JNI_SEND, 1);
     int retVal = 1;

     // The whole frame is written before the id is assigned.
     this.TxMsg(msg.getHeader(), msg.getData());
     this.mNetwork.logPerformance(msg.getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_JNI_SEND, 2);
     mControllerJobIdCounter++;
     if (mControllerJobIdCounter == 0)
     {
       mControllerJobIdCounter = 1;
     }
     retVal = mControllerJobIdCounter;
     return retVal;
  }

  //frames header and body with DLE escapes and appends a 16 bit checksum of the body
  private final void TxMsg(byte[] header, byte[] body)
  {
    // cs sums the unescaped body bytes only; header and framing bytes don't count. Its low 16 bits
    // are sent, low byte first: a body of 0x10 0x20 goes out as 10 10 20 and is followed by
    // checksum bytes 30 00.
    int cs = 0;
    TxSend(DLE);
    TxSend(SOH);

    for (int i = 0; i < header.length; i++)
    {
      TxSend(header[i]);
      // A DLE inside the header is doubled so the receiver can tell it from the DLE that begins
      // the STX marker.
      if (header[i] == DLE)
      {
        TxSend(header[i]);
      }
    }
    TxSend(DLE);
    TxSend(STX);

    for (int i = 0; i < body.length; i++)
    {
      TxSend(body[i]);
      if (body[i] == DLE)
      {
        TxSend(body[i]);
      }
      cs += 0xFF & body[i];
    }

    TxSend(DLE);
    TxSend(ETX);
    TxSend( (byte) (cs & 0xFF));
    TxSend( (byte) (cs >> 8 & 0xFF));
    // TxFlush sends whatever is left, so each frame ends in its own sendMsg call even when TxSend
    // flushed earlier parts.
    TxFlush();
  }

  // Helper methods for TxMsg
  private final void TxSend(byte b)
  {
    // Appends one byte and flushes when the buffer reaches TX_BUFFER_SIZE; a 300-byte frame goes
    // out as a 240-byte send and a 60-byte send.
    this.mTxBuffer[this.mTxSize++] = b;
    if (this.mTxSize >= TX_BUFFER_SIZE)
    {
      TxFlush();
    }
  }

  private final void TxFlush()
  {
     // Copies the buffered bytes into a new array for the platform service, traces them as hex and
     // empties the buffer; nothing happens when the buffer is empty.
     if(this.mTxSize>0){
         final ByteArrayOutputStream bos = new ByteArrayOutputStream();
         bos.write(this.mTxBuffer, 0, this.mTxSize);
         final byte[] ba = bos.toByteArray();
         this.mNetwork.getBPortPlatService().sendMsg(ba);
         if (mSerialPortLog.isTraceOn() && ba != null && ba.length > 0)
         {
           StringBuffer sb = new StringBuffer();
           sb.append("Tx Message -->");
           for (int i = 0; i < ba.length; i++)
           {
             sb.append(new StringBuffer().append(Integer.toHexString(0xFF & ba[i])).append(' ').
                  toString());
           }
           mSerialPortLog.trace(sb.toString());
         }
         this.mTxSize=0;
         // Bytes 7 and 8 of the buffer are read as a little-endian id for the performance log;
         // resetting mTxSize leaves the bytes themselves in place.
         int messageId = (this.mTxBuffer[8]&0xFF) << 8 | (this.mTxBuffer[7]&0xFF);
         mNetwork.logPerformance(messageId, BPortConstants.PERF_JAVA_JNI_SEND, 1);

    }
  }

  /**
   * Receive entry that tags each message with mCountryCode, 0x31 from initialize, as its country
   * code.
   */
  public void messageReceived(BPortMessage msg)
  {
    OnMessageReceived(msg,this.mCountryCode);
  }

  /**
   * Passes an unsolicited message list to the network's local device; lists of any size other than
   * one are ignored, and exceptions are logged.
   */
  void ReceiveLocalAlarm(LinkedList msgs,int countryCode)
  {
    try
    {
      if(msgs.size()==1){
        BBPortDevice localDev = mNetwork.getLocalBPortDevice(mNetwork);
        if(localDev!=null){
          localDev.parseUnsolMessage(msgs);
        }
      }
    }
    catch(Exception e)
    {
      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                   new StringBuffer("CLient ReceiveLocalAlarm Error::").
                    append(e.getMessage()).toString());

    }

  }

  /**
   * Per-job lock used while handling a job from the ready list. When the job's lock flag is set,
   * waits on mJobSync until it clears and then sets it for the caller; the job passed in is
   * returned. The get and set pairs further down repeat this code for the other lists.
   */
  public BPortClientJobData getJobReadyToBeSent(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  /**
   * Clears the job's lock flag if set and wakes one thread waiting on the same job; a job whose
   * flag is already clear is left unchanged.
   */
  public BPortClientJobData setJobReadyToBeSent(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  /**
   * Linear search of the getting-sent list by job id under the list lock. Each job is locked while
   * compared and released again, the match included, so the caller gets the job unlocked and must
   * lock it itself; null when no job has that id.
   */
  public BPortClientJobData getJobWithIdFromGettingSentList(int jobID)
  {
     BPortClientJobData returnValue = null;
     BPortClientJobData jobInList = null;

      lockGettingSentJobsList();
      // The loop bound is the size copy kept beside the list.
      for (int i = 0; i < mJobsGettingSentSize; i++)
      {
         jobInList = getJobGettingSent((BPortClientJobData)mJobsGettingSent.get(i));
         if (jobInList != null)
         {
           if (jobInList.mJobId == jobID)
           {
             returnValue = jobInList;
             break;
           }
           else//jobId doesnot match check for next item
           {
             setJobGettingSent(jobInList);
           }
         }
      }
      if(returnValue != null)
          setJobGettingSent(returnValue);
      releaseGettingSentJobsList();
    return returnValue;
  }

  public BBPortNetwork getBPortNetwork()
  {
    return mNetwork;
  }

  /**
   * Reads the initial queue size without taking its lock.
   */
  public int getQueueSize()
  {
     int rs = 0;
     rs = mInitialJobList.size();
     return rs;
  }

    /**
     * Debug dump files are placed in the directory named by the baja.home system property.
     */
    private final static File getHoldedJobsFile()
    {
       File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("HoldedJobs.txt").toString());
       return f;
    }

    private final static File getLoginJobsFile()
    {
       File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("LoginJobs.txt").toString());
       return f;
    }

    private final static File getGettingSentJobsFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("GettingSentJobs.txt").toString());
        return f;
    }

    private final static File getReadyToSendFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("ReadyToSendJobs.txt").toString());
        return f;
    }

    private final static File getCompletedJobsFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("CompletedJobs.txt").toString());
        return f;
    }

    private final static File getQueueJobsFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("QueueJobs.txt").toString());
        return f;
    }

    private final static File getHashMapDumpFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("HashMapIds.txt").toString());
        return f;
    }

    private final static File getAllJobsInfoFile()
    {
        File f = new File(new StringBuffer().append(System.getProperty("baja.home")).append(File.separator).append("AllJobsInfo.txt").toString());
        return f;
    }

    /**
     * Writes debug dumps to eight files under baja.home: device read-file info and lock owners,
     * then each list's jobs with age, status, message id, command, header and data bytes, then the
     * message id map. An IOException opening a file ends the dump there, so the later files are
     * not written. Each list is locked while it is dumped.
     */
    public void dumpJobs()
  {
    FileWriter fw = null;
    PrintWriter out;

    long currentTime = System.currentTimeMillis();

    try
    {
      fw = new FileWriter(getAllJobsInfoFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Device status :: ").toString());
    BBPortDevice[] theDevices = (BBPortDevice[]) this.mNetwork.getChildren(BBPortDevice.class);
    for (int j = 0; j < theDevices.length; j++)
    {
      out.println(theDevices[j].getDebugFileReadInfo());
    }

    out.println("=========== LIST OWNERS ============== ");
    out.println(new StringBuffer("Hashmap             :: ").append(mHashMapOwner).toString());
    out.println(new StringBuffer("Initial     JobsList:: ").append(mInitialJobsListOwner).toString());
    out.println(new StringBuffer("Login       JobsList:: ").append(mLoginJobsListOwner).toString());
    out.println(new StringBuffer("ReadyToSend JobsList:: ").append(mReadyToSendJobsListOwner).toString());
    out.println(new StringBuffer("GettingSent JobsList:: ").append(mGettingSentJobsListOwner).toString());
    out.println(new StringBuffer("Holded      JobsList:: ").append(mHoldedJobsListOwner).toString());
    out.println(new StringBuffer("Completed   JobsList:: ").append(mCompletedJobsListOwner).toString());
    // Each dump file is written and closed before the next one is opened.
    out.close();

    try
    {
      fw = new FileWriter(getLoginJobsFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Number of LOGIN Jobs :: ").append(mJobsLoginCmdListSize).append(" ============,Jobs owner::").append(mLoginJobsListOwner).toString());
    lockLoginJobsList();
    BPortClientJobData tempJob = null;
    // Each job is locked only while its first message, command and message id are read, then
    // unlocked before printing.
    for (int a = 0; a < mJobsLoginCmdListSize; a++)
    {
      tempJob = (BPortClientJobData) mJobsLoginCmdList.get(a);

      BPortClientJobData job = getJobInLoginJobsList(tempJob);
      BPortMessage msg = (BPortMessage) job.mMessages.get(0);
      int cmdType = msg.getCommandFromData();
      int msgID = job.mMsgId.getBPortMessageId();

      setJobReadyToBeSent(job);
      if(job.mDevice != null)
              out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());
      else
                out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network commdn,Job status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());

      byte[] msgHeader = msg.getHeader();
      byte[] msgData = msg.getData();
      if (msgHeader != null && msgHeader.length > 0)
      {
        for (int i = 0; i < msgHeader.length; i++)
        {
                out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
        }
      }
      out.print(new StringBuffer(" Data:: ").toString());
      if (msgData != null && msgData.length > 0)
      {
        for (int i = 0; i < msgData.length; i++)
        {
               out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgData[i])).toString());
        }
      }
      out.print(new StringBuffer(" Source:: ").append(job.mJobSource).toString());
      out.println("");
    }
    releaseLoginJobsList();
    out.close();

    try
    {
      fw = new FileWriter(getReadyToSendFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);

    out.println(new StringBuffer("=========== Number of READY TO SEND Jobs :: ").append(mJobsReadyToSendSize).append(" ============,Jobs owner::").append(mReadyToSendJobsListOwner).toString());
    lockReadyToSendJobsList();
    tempJob = null;
    for (int a = 0; a < mJobsReadyToSendSize; a++)
    {
      tempJob = (BPortClientJobData) mJobsReadyToSend.get(a);
      BPortClientJobData job = getJobReadyToBeSent(tempJob);
      BPortMessage msg = (BPortMessage) job.mMessages.get(0);
      int cmdType = msg.getCommandFromData();
      int msgID = job.mMsgId.getBPortMessageId();
      setJobReadyToBeSent(job);
      if(job.mDevice != null)
              out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());
      else
                 out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network Cmd:: jobstatus::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());

      byte[] msgHeader = msg.getHeader();
      byte[] msgData = msg.getData();

      if (msgHeader != null && msgHeader.length > 0)
      {
        for (int i = 0; i < msgHeader.length; i++)
        {
                out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
        }
      }
      out.print(new StringBuffer(" Data:: ").toString());
      if (msgData != null && msgData.length > 0)
      {
        for (int i = 0; i < msgData.length; i++)
        {
               out.print(new StringBuffer(" ").append(
                     Integer.toHexString(0xFF & msgData[i])).toString());
        }
      }
      out.print(new StringBuffer(" Source:: ").append(job.mJobSource).toString());
      out.println("");
    }
    releaseReadyToSendJobsList();
    out.close();

    try
    {
      fw = new FileWriter(getGettingSentJobsFile());
    }
    catch (IOException ex)
    {
      return;
    }

     out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Number of GETTING SENT Jobs :: ").
                   append(mJobsGettingSentSize).append(" ============List Owner::").
                   append(mGettingSentJobsListOwner).toString());

    lockGettingSentJobsList();
    for (int a = 0; a < mJobsGettingSentSize; a++)
    {
      BPortClientJobData tempJob11 = (BPortClientJobData) mJobsGettingSent.get(a);
      BPortClientJobData job = getJobGettingSent(tempJob11);
      BPortMessage msg = (BPortMessage) job.mMessages.get(0);
      int cmdType = msg.getCommandFromData();
      int msgID = job.mMsgId.getBPortMessageId();
      setJobGettingSent(job);
      if(job.mDevice != null)
         out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", error::").append(job.mError.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());
      else
               out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network command, Job status::").append(job.mStatus.getTag()).
                        append(", error::").append(job.mError.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());

      byte[] msgHeader = msg.getHeader();
      byte[] msgData = msg.getData();

      if (msgHeader != null && msgHeader.length > 0)
      {
        for (int i = 0; i < msgHeader.length; i++)
        {
               out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
        }
      }
      out.print(new StringBuffer(" Data:: ").toString());

      if (msgData != null && msgData.length > 0)
      {
        for (int i = 0; i < msgData.length; i++)
        {
          out.print(new StringBuffer(" ").append( Integer.toHexString(0xFF & msgData[i])).toString());
        }
      }
           out.print(new StringBuffer(" Source:: ").append( job.mJobSource).toString());
     out.println("");
    }
    releaseGettingSentJobsList();
    out.close();

    try
    {
      fw = new FileWriter(getHoldedJobsFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Number of HOLDED Jobs :: ").append(mJobsHoldedSize).append(" ============,List owner::").append(mHoldedJobsListOwner).toString());
    lockHoldedJobsList();
    for (int a = 0; a < mJobsHoldedSize; a++)
    {
      BPortClientJobData tempJob11 = (BPortClientJobData) mJobsHolded.get(a);
      BPortClientJobData job = getJobHolded(tempJob11);
      BPortMessage msg = (BPortMessage) job.mMessages.get(0);
      int cmdType = msg.getCommandFromData();
      int msgID = job.mMsgId.getBPortMessageId();
      setJobHolded(job);
      if(job.mDevice != null)
         out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());
      else
      out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network Cmd,Job status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());

      byte[] msgHeader = msg.getHeader();
      byte[] msgData = msg.getData();
      if (msgHeader != null && msgHeader.length > 0)
      {
        for (int i = 0; i < msgHeader.length; i++)
        {
          out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
        }
      }
      out.print(new StringBuffer(" Data:: ").toString());
      if (msgData != null && msgData.length > 0)
      {
        for (int i = 0; i < msgData.length; i++)
        {
          out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgData[i])).toString());
        }
      }
      out.print(new StringBuffer(" Source:: ").append( job.mJobSource).toString());
      out.println("");
    }
    releaseHoldedJobsList();
    out.close();

    try
    {
      fw = new FileWriter(getCompletedJobsFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Number of COMPLETED Jobs :: ").append(mJobsCompletedSize).append(" ============,List owner::").append(mCompletedJobsListOwner).toString());
    lockCompletedJobsList();
    for (int a = 0; a < mJobsCompletedSize; a++)
    {
        BPortClientJobData tempJob11 = (BPortClientJobData) mJobsCompleted.get(a);
       BPortClientJobData job = getJobCompleted(tempJob11);
       BPortMessage msg = (BPortMessage) job.mMessages.get(0);
       int cmdType = msg.getCommandFromData();
       int msgID = job.mMsgId.getBPortMessageId();
        setJobCompleted(job);
       if(job.mDevice != null)
              out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(
                           ", header :: ").toString());
       else
               out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network command Job status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(", header :: ").toString());

       byte[] msgHeader = msg.getHeader();
       byte[] msgData = msg.getData();
       if (msgHeader != null && msgHeader.length > 0)
       {
         for (int i = 0; i < msgHeader.length; i++)
         {
           out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
         }
       }
       out.print(new StringBuffer(" Data:: ").toString());

       if (msgData != null && msgData.length > 0)
       {
         for (int i = 0; i < msgData.length; i++)
         {
           out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgData[i])).toString());
         }
       }
       out.print(new StringBuffer(" Source:: ").append(job.mJobSource).toString());
       out.println("");
     }
    releaseCompletedJobsList();
    out.close();

    try
    {
      fw = new FileWriter(getQueueJobsFile());
    }
    catch (IOException ex)
    {
      return;
    }
    out = new PrintWriter(fw);
    out.println(new StringBuffer("=========== Number of QUEUE Jobs :: ").
                   append(mInitialJobList.size()).append(" ============,List owner::").
                   append(mInitialJobsListOwner).toString());
    lockInitialJobList();
    for (int a = 0; a < mInitialJobList.size(); a++)
    {
       BPortClientJobData tempJob11 = (BPortClientJobData) mInitialJobList.get(a);
       BPortClientJobData job = getJobInInitialList(tempJob11);
       BPortMessage msg = (BPortMessage) job.mMessages.get(0);
       int cmdType = msg.getCommandFromData();
       int msgID = job.mMsgId.getBPortMessageId();
       setJobInInitialList(job);
       if(job.mDevice != null)
              out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Device::").append(job.mDevice.getControllerName()).
                        append(", status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(", header :: ").toString());
       else
                out.print(new StringBuffer("Job[").append(a).append("], runningfor::").
                        append(currentTime - job.mCreateTime).append(" ms, Network Command, status::").append(job.mStatus.getTag()).
                        append(", MsgId::").append(Integer.toHexString(msgID)).append(", Cmd::").
                        append(BBPortMessageCommandEnum.make(cmdType).getTag()).append(", header :: ").toString());

       byte[] msgHeader = msg.getHeader();
       byte[] msgData = msg.getData();

       if (msgHeader != null && msgHeader.length > 0)
       {
         for (int i = 0; i < msgHeader.length; i++)
         {

           out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgHeader[i])).toString());
         }
       }
       out.print(new StringBuffer(" Data:: ").toString());

       if (msgData != null && msgData.length > 0)
       {
         for (int i = 0; i < msgData.length; i++)
         {
           out.print(new StringBuffer(" ").append(Integer.toHexString(0xFF & msgData[i])).toString());
         }
       }
       out.print(new StringBuffer(" Source:: ").append(job.mJobSource).toString());

       out.println("");
     }
    releaseInitialJobList();
    out.close();

    // The map is dumped under its lock so ids don't change between the entry count line and the
    // entries.
    try
    {
       //Now dump the contents of the HashMap
       fw = new FileWriter(getHashMapDumpFile());
       out = new PrintWriter(fw);
       Iterator valueIterator;
       Iterator keyIterator;
       Collection allValues;
       Set allKeys;
       lockHashMap();
       allValues = mMsgIdHashMap.values();
       valueIterator = null;

       if (allValues != null && allValues.size() > 0)
          valueIterator = allValues.iterator();

       allKeys = mMsgIdHashMap.keySet();
       keyIterator = null;
       if (allKeys != null && allKeys.size() > 0)
          keyIterator = allKeys.iterator();

       out.println(new StringBuffer("=========== Entries :: ").append(mMsgIdHashMap.size()).toString());
       if (keyIterator != null && valueIterator != null)
       {
          while (valueIterator.hasNext() && keyIterator.hasNext())
          {
               String valueString = (String)valueIterator.next();
               String keyString = (String)keyIterator.next();
               if ((keyString != null) && (valueString != null))
                  out.println(new StringBuffer("Key::").append(keyString).append(" ,value::").append(valueString).toString());
          }
       }
      releaseHashMap();
      out.close();
    }
    catch (IOException IOE)
    {}
  }

  public boolean getIsDebugBPCThreads()
  {
    return isDebugBPCThreads;
  }

  public void setIsDebugBPCThreads(boolean flag)
  {
    isDebugBPCThreads = flag;
  }

  public void setMaxNoOfRequests(int maxRequests)
  {
       this.mMaxRequestsToController = maxRequests;
  }

  public void setRetryCount(int retryCount)
  {
      this.mRetryCount = retryCount;
  }

  /**
   * Flag-and-monitor lock for the login list, the same scheme as lockHashMap: waits while the flag
   * is set, then sets it, records the thread name as owner and returns the list. The
   * ready-to-send, completed, getting-sent, holded and initial list locks below work the same way.
   */
  public ArrayList lockLoginJobsList()
  {
    synchronized(mLoginJobListSync)
    {
      while(mIsLoginJobListLocked == true)
      {
          try
          {
              mLoginJobListSync.wait();
          }
          catch (InterruptedException ex)
          {
          }
      }

      mLoginJobsListOwner = Thread.currentThread().getName();
      mIsLoginJobListLocked = true;

    }

    return mJobsLoginCmdList;
  }

  /**
   * Releases without checking the owner and wakes one waiter. Clearing the owner name is what lets
   * the notify and timer threads tell whether they still hold a lock.
   */
  public void releaseLoginJobsList()
  {
    synchronized (mLoginJobListSync)
    {
      if (mIsLoginJobListLocked == true)
      {
        try
        {
              mLoginJobListSync.notify();
        }
        catch (Exception ex)
        {}
        mIsLoginJobListLocked = false;
        mLoginJobsListOwner = "";
      }
    }
  }

  /**
   * Guards mJobsReadyToSend; the write thread holds it across its send loop except while handling
   * each job.
   */
  public ArrayList lockReadyToSendJobsList()
  {
    synchronized (mReadyToSendJobListSync)
    {
      while (mIsReadyToSendJobListLocked == true)
      {
        try
        {
              mReadyToSendJobListSync.wait();
        }
        catch (InterruptedException ex)
        {}
      }

       mReadyToSendJobsListOwner = Thread.currentThread().getName();
      mIsReadyToSendJobListLocked = true;
    }
    return mJobsReadyToSend;
  }

  public void releaseReadyToSendJobsList()
  {
    synchronized (mReadyToSendJobListSync)
    {
      if (mIsReadyToSendJobListLocked == true)
      {
        try
        {
              mReadyToSendJobListSync.notify();
        }
        catch (Exception ex)
        {}
        mIsReadyToSendJobListLocked = false;
               mReadyToSendJobsListOwner = "";
      }
    }
  }

  /**
   * Guards mJobsCompleted; the notify thread releases it around each commandFinished so other
   * threads can complete jobs meanwhile.
   */
  public ArrayList lockCompletedJobsList()
  {
    synchronized (mCompletedJobListSync)
    {
      while (mIsCompletedJobListLocked == true)
      {
        try
        {
              mCompletedJobListSync.wait();

        }
        catch (InterruptedException ex)
        {}
      }
             mCompletedJobsListOwner = Thread.currentThread().getName();
      mIsCompletedJobListLocked = true;
    }
    return mJobsCompleted;
  }

  public void releaseCompletedJobsList()
  {
    synchronized (mCompletedJobListSync)
    {
      if (mIsCompletedJobListLocked == true)
      {
        try
        {
              mCompletedJobListSync.notify();
        }
        catch (Exception ex)
        {}
        mIsCompletedJobListLocked = false;
              mCompletedJobsListOwner = "";
      }
    }
  }

  /**
   * Guards mJobsGettingSent; the timer thread releases and retakes it for each job it checks.
   */
  public ArrayList lockGettingSentJobsList()
  {

    synchronized (mGettingSentJobListSync)
    {
      while (mIsGettingSentJobListLocked == true)
      {
        try
        {
              mGettingSentJobListSync.wait();
        }
        catch (InterruptedException ex)
        {}
      }
      mGettingSentJobsListOwner = Thread.currentThread().getName();
      mIsGettingSentJobListLocked = true;
    }

    return mJobsGettingSent;
  }

  public void releaseGettingSentJobsList()
  {
    synchronized (mGettingSentJobListSync)
    {

      if (mIsGettingSentJobListLocked == true)
      {
        try
        {
              mGettingSentJobListSync.notify();
        }
        catch (Exception ex)
        {}
        mIsGettingSentJobListLocked = false;
               mGettingSentJobsListOwner = "";
      }

    }
  }


  /**
   * Guards mJobsHolded; handleParentJob holds it for the whole parent search and update.
   */
  public ArrayList lockHoldedJobsList()
  {
    synchronized (mHoldedJobListSync)
    {
      while (mIsHoldedJobListLocked == true)
      {

        try
        {
              mHoldedJobListSync.wait();
        }
        catch (InterruptedException ex)
        {

        }
      }
      mHoldedJobsListOwner = Thread.currentThread().getName();
      mIsHoldedJobListLocked = true;
    }
    return mJobsHolded;
  }

  public void releaseHoldedJobsList()
  {
    synchronized (mHoldedJobListSync)
    {

      if (mIsHoldedJobListLocked == true)
      {

        try
        {
              mHoldedJobListSync.notify();
        }
        catch (Exception ex)
        {}
        mIsHoldedJobListLocked = false;
               mHoldedJobsListOwner = "";
      }

    }
  }

  /**
   * Guards mInitialJobList, the queue of jobs blocked by a pending login or a read file in
   * progress.
   */
  public ArrayList lockInitialJobList()
  {
    synchronized (mInitialJobListSync)
    {
      while (mIsInitialJobListLocked == true)
      {
        try
        {
           mInitialJobListSync.wait();
        }
        catch (InterruptedException ex)
        {}
      }
      mInitialJobsListOwner = Thread.currentThread().getName();
      mIsInitialJobListLocked = true;
    }
    return mInitialJobList;
  }

  public void releaseInitialJobList()
  {
    synchronized (mInitialJobListSync)
    {
      if (mIsInitialJobListLocked == true)
      {
        try
        {
           mInitialJobListSync.notify();
        }
        catch (Exception ex)
        {}

        mIsInitialJobListLocked = false;
               mInitialJobsListOwner = "";
      }
    }
  }

  /**
   * Body of the notify thread. With mSyncNotifyFlag set, it first moves completed jobs still in
   * the getting-sent list to the completed list, then reports completed jobs head first: each is
   * removed, the lock released, side effects run, commandFinished called and the message id freed.
   * It then clears the flag, sleeps 10 ms and sets the flag again while jobs remain.
   */
  private final void notifyThread()
  {
     BPortClientJobData job = null;

     boolean abruptJobEndWhileProcessing = false;

     while (mRunning == true)
     {
        job = null;
        abruptJobEndWhileProcessing = false;
        try
        {
           if (mRunning)
           {
              if (mSyncNotifyFlag)
              {
                 //move completed jobs that stayed too long in the gettingSent list to the completed list
                 lockGettingSentJobsList();
                 ArrayList removedJobs = new ArrayList(0);
                 int sz = mJobsGettingSent.size();
                 if (sz > 0)
                 {
                   for (int i = sz - 1; i >= 0; i--)
                   {
                     // With a remote response timeout of 5 s, a completed job is moved once its
                     // expiry lies more than 10000 ms in the past. The scan runs from the tail so
                     // removals don't shift entries not yet visited.
                     if ((((BPortClientJobData)mJobsGettingSent.get(i)).mStatus == BBPortClientJobStatusEnum.completed) && ((System.currentTimeMillis() - ((BPortClientJobData)mJobsGettingSent.get(i)).mExpireTime) > mNetwork.getRemoteResponseTimeout() * 2 * 1000))
                     {
                       removedJobs.add(mJobsGettingSent.get(i));
                       mJobsGettingSent.remove(i);
                       mJobsGettingSentSize = mJobsGettingSent.size();
                     }
                   }
                 }
                 releaseGettingSentJobsList();
                 // The completed lock is taken here and held while the next job is picked from the
                 // head of the list.
                 lockCompletedJobsList();
                 if (removedJobs != null && removedJobs.size() > 0)
                 {
                   for(int i = removedJobs.size()-1; i>=0 ; i--)
                   {
                     mJobsCompleted.add(removedJobs.get(i));
                     removedJobs.remove(i);
                   }
                 }

                 // The loop takes the head each time because the head is removed before the next
                 // test.
                 while (mJobsCompleted != null && mJobsCompleted.size() > 0)
                 {
                   job = getJobCompleted((BPortClientJobData)mJobsCompleted.get(0));
                   if (job != null)
                   {
                     int id = job.mMsgId.getBPortMessageId();
                     mNetwork.logPerformance(id, BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_NOTIFY, 1);
                     // The device's read-file flag is cleared only when this job is the command 33
                     // read whose message id the device recorded.
                     if(((BPortMessage) job.mMessages.get(0)).getCommandFromData() == 33 && job.mDevice != null && job.mDevice.getReadFileCommandMessageId() == job.mMsgId.getBPortMessageId())
                     {
                        job.mDevice.setIsReadFileProgressing(false);
                     }

                     if (job.mCommand instanceof BPortCmdReadAPPTT)
                     {
                       mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                       new StringBuffer(" Cmd READ APPTT -> Added to COMPLETED Jobs LIST ,").
                       append("MsgID::").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                       append(", JobID::").append(Integer.toHexString(job.mJobId)).
                       toString());
                     }
                     // The job is taken off the list and the lock released before the callbacks,
                     // so a slow commandFinished doesn't block threads completing other jobs.
                     setJobCompleted(job);
                     mJobsCompleted.remove(0);
                     mJobsCompletedSize = mJobsCompleted.size();
                     releaseCompletedJobsList();
                     // A device login that got no reply ends the device's jobs parked for it with
                     // that error; otherwise each of them would queue another login for ever.
                     if (job.mDevice != null && job.mCommand instanceof BPortCmdLogOnOff
                         && job.mError == BBPortClientJobErrorEnum.errorTimeout)
                     {
                       endJobsWaitingForLogin(job.mDevice, job.mError);
                     }
                     job.mCommand.commandFinished(job.mJobId,
                                                 job.mResponses,
                                                 job.mError,
                                                 job.mErrorCode,
                                                 job.mBComponent,
                                                 0);
                     //Receiving a valid response means the device comm is open
                     if (job.mDevice != null &&
                         !(job.mCommand instanceof BPortCmdControllerInfo) &&
                         !(job.mCommand instanceof BPortCmdLogOnOff) &&
                         (job.mError == BBPortClientJobErrorEnum.success))
                     {
                       // A success on a device command other than controller info or login also
                       // counts as a ping: pingOk runs when the ping frequency is 60 s or less, or
                       // the last ok time is more than 60 s old. With a 5-minute frequency and an
                       // ok 30 s ago it is skipped.
                       BRelTime freq = mNetwork.getMonitor().
                           getPingFrequency();
                       BAbsTime lastOk = job.mDevice.getHealth().getLastOkTime();
                       if ( (freq.getMillis() <= 60000) || BAbsTime.now().isAfter(lastOk.add(BRelTime.makeSeconds(60))))
                       {
                         job.mDevice.pingOk();
                       }
                     }
                     // The message id is freed only after commandFinished returns, so it can't be
                     // handed to a new job while the callback runs.
                     deleteEntryFromHashMap(new StringBuffer().
                                             append(job.mMsgId.getBPortMessageId()).
                                             toString());
                     // Sub-jobs report to their parent after their own command has been finished.
                     if (job.mJobToBeNotified != null)
                     {
                        handleParentJob(job);
                     }
                     // In the normal path the lock was released above, so this release runs
                     // only when this thread still holds it. The lock is taken again below
                     // before the loop test.
                     if (Thread.currentThread().getName().equals(mCompletedJobsListOwner))
                        releaseCompletedJobsList();
                      mNetwork.logPerformance(id, BPortConstants.PERF_JAVA_PROTOCOL_CLIENT_NOTIFY, 2);
                   }
                   job = null;
                   lockCompletedJobsList();
                 } // while loop till all completed jobs are processed
                 releaseCompletedJobsList();
              }
              // Clearing the flag after the pass is safe: a job completed during the pass raises
              // the size test below and sets the flag again.
              mSyncNotifyFlag = false;
              Thread.sleep(10);
              // Jobs completed during the pass keep the flag set so the next pass runs without
              // another wake-up.
              if (mJobsCompletedSize > 0)
              {
                mSyncNotifyFlag = true;
              }
              String tmp = new StringBuffer().append("Notify, completed size::").
                               append(mJobsCompletedSize).append(", notifyflag::").
                               append(mSyncNotifyFlag).toString();
              mNetwork.logPerformance(tmp);
           } //end of running state
        }
        catch (InterruptedException ex)
        {
           // An interrupt ends the loop; the job being reported, if any, is cleaned up in the
           // finally block.
           abruptJobEndWhileProcessing = true;
           mRunning = false;
        }
        catch (NotRunningException ex)
        {
                abruptJobEndWhileProcessing = true;
                mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                             new StringBuffer(
                                    "Notify thread, not running exception").
                             append(ex.getMessage()).toString());
              }
        catch (Exception ex)
        {
           abruptJobEndWhileProcessing = true;
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                        new StringBuffer(
                "Notify thread, exception").append(ex.getMessage()).toString());
        }
        finally
        {
           // After a failure mid-report the job is unlocked and its message id freed so the id
           // doesn't stay taken.
           if (abruptJobEndWhileProcessing && (null != job))
           {
             setJobCompleted(job);
             deleteEntryFromHashMap(new StringBuffer().
                                         append(job.mMsgId.getBPortMessageId()).
                                         toString());
           }
           if (Thread.currentThread().getName().equals(mCompletedJobsListOwner))
              releaseCompletedJobsList();
        }
     }
  }

  /**
   * Reports a finished sub-job to its parent in the holded list, found by job id, while the holded
   * lock is held. The parent's command gets the sub-job's responses and drops the sub-command.
   * With none left, the parent either has its messages rebuilt and becomes readyToSend for
   * fillReadyToSendListWithFromJobsHolded, or, when canAbruptCurrentCommand is true, completes
   * with errorResponse. Returns true only in that last case.
   */
  private final boolean handleParentJob(BPortClientJobData job)
  {
    boolean returnValue = false;
    BPortClientJobData mainJob = job.mJobToBeNotified;
    BPortClientJobData tempJob;
    tempJob = null;
    lockHoldedJobsList();
    try
    {
      // The search compares job ids, not references; a parent no longer in the holded list is only
      // logged.
      for (int i = 0; i < mJobsHolded.size(); i++)
      {
        tempJob = getJobHolded((BPortClientJobData)mJobsHolded.get(i));
        if (tempJob != null)
        {
          if (tempJob.mJobId == mainJob.mJobId)
          {
            break;
          }
          else
          {
             tempJob = null;
          }
        }
      }

      if(null != mNetwork &&
         null != job &&
         null != tempJob)
      {
      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                   new StringBuffer("NotifyThread--> Job ").
                                   append(Integer.toHexString(job.mJobId)).
                                   append(" with msg Id ").append(
          Integer.toHexString(job.mMsgId.getBPortMessageId())).
                                   append(" shall notify Job ").append(
          Integer.toHexString(tempJob.mJobId)).
                                   append(" with msg Id ::").append(
          Integer.toHexString(tempJob.mMsgId.getBPortMessageId())).toString());
      mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                   new StringBuffer(
          "NotifyThread--> Main Job Type::").append(
          BPortUtil.getCommandTypeSectionAsString(
              tempJob.mCommand.getCommandInfo())).
                                   append(", Dependent Job Type::").append(
          BPortUtil.getCommandTypeSectionAsString(
              job.mCommand.getCommandInfo())).toString());
      }
      if (tempJob != null)
      {
        //call handledependent response
        tempJob.mCommand.handleDependentCommandsResponse(job.mResponses);
        //remove the job from the dependent list
        tempJob.mCommand.removeDependentCommand(job.mCommand);
        if (tempJob.mCommand.getDependentCommands().size() == 0)
        {
          if (tempJob.mCommand.canAbruptCurrentCommand() == false)
          {
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                          new StringBuffer(
                "notifyThread-Handle Parent Job ").append(Integer.toHexString(tempJob.mJobId)).
                                          append(" with Msg Id:: ").append(
                                              Integer.toHexString(tempJob.mMsgId.getBPortMessageId())).
                                          append(
                " to be notified after completing dependent Job ").append(Integer.toHexString(
                job.mJobId)).append(" with Msg Id ").append(Integer.toHexString(
                job.mMsgId.getBPortMessageId())).toString());
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                          new StringBuffer(
                "notifyThread-Handle Parent Job ::Parent Job Type::").
                                          append(
                BPortUtil.getCommandTypeSectionAsString(
                    tempJob.mCommand.getCommandInfo())).
                                          append(",Dependent Job Type::").
                                          append(
                BPortUtil.getCommandTypeSectionAsString(
                    job.mCommand.getCommandInfo())).toString());
            //recreate the messages of the main command
            tempJob.recreateMessages(tempJob.mCommand, MaxMsgDataLength);
            //the holded job is picked up by the write thread once readyToSend
            tempJob.mStatus = BBPortClientJobStatusEnum.readyToSend;
            // Unlocking the parent here lets the write thread's holded scan read its new status.
            setJobHolded(tempJob);
            //enable write flag
            mSyncWriteFlag = true;
          }
          else
          {
            //the child job has invalid response. Hence Main job is abrupted
             mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                          "notifyThread-The child job has invalid response. Hence Main job is abrupted");
            tempJob.mStatus = BBPortClientJobStatusEnum.completed;
            tempJob.mError = BBPortClientJobErrorEnum.errorResponse;
            setJobHolded(tempJob);
            // The abrupted parent leaves the holded list while the lock taken at the start of the
            // method is still held.
            mJobsHolded.remove(tempJob);
            mJobsHoldedSize = mJobsHolded.size();
            lockCompletedJobsList();
            //put the job in the completed list
             mJobsCompleted.add(tempJob);
            mJobsCompletedSize = mJobsCompleted.size();
            releaseCompletedJobsList();
            returnValue = true;
          }
        }
        else
        { //put job back in the list, so that its child jobs will not miss it.
          setJobHolded(tempJob);
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.trace,
                                        new StringBuffer("NotifyThread:: Job ").
                                        append(Integer.toHexString(tempJob.mJobId)).
                                        append(", JobType::").append(
              BPortUtil.getCommandTypeSectionAsString(
                  job.mCommand.getCommandInfo())).
                                        append(", MsgID:: ").append(
              Integer.toHexString(tempJob.mMsgId.getBPortMessageId()))
                                        .append(
              " is still waiting as the number of dependents to be completed is ").
                                        append(
              tempJob.mCommand.getDependentCommands().size()).toString());
        }
      }
      else
      {
           mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                        new StringBuffer("NotifyThread--> Job ").
                                        append(Integer.toHexString(job.mJobId)).
                                        append(", JobType::").append(
              BPortUtil.getCommandTypeSectionAsString(
                  job.mCommand.getCommandInfo())).
                                        append(", MsgID::").append(Integer.
          toHexString(job.mMsgId.getBPortMessageId())).
                                        append(" has to notify ").append(
          job.mJobToBeNotified).
                                        append(
          ". But jobmain cannot be found in the Jobs list").toString());
      }
    }
    catch (Exception ex)
    {
       mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                    new StringBuffer("NotifyThread--> Job ").
                                    append(Integer.toHexString(job.mJobId)).
                                    append(", JobType::").append(
          BPortUtil.getCommandTypeSectionAsString(
              job.mCommand.getCommandInfo())).append(", MsgID::").append(Integer.
          toHexString(job.mMsgId.getBPortMessageId())).
                                    append(" has to notify ").append(job.
          mJobToBeNotified).append(". But Error ::").append(ex.getMessage()).
                                    toString());
    }
    // The holded lock taken at the start is released on every path, including after an exception.
    releaseHoldedJobsList();
    return returnValue;
  }

  public BPortClientJobData getJobInLoginJobsList(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  public BPortClientJobData setJobInLoginJobsList(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  public BPortClientJobData getJobGettingSent(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  public BPortClientJobData setJobGettingSent(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  public BPortClientJobData getJobInInitialList(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  public BPortClientJobData setJobInInitialList(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  public BPortClientJobData getJobCompleted(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  public BPortClientJobData setJobCompleted(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  public BPortClientJobData getJobHolded(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
       if(job.mIsJobLocked == true)
       {
             while(job.mIsJobLocked == true)
             try
             {
                  job.mJobSync.wait();
             }
             catch (Exception ex)
             {}

           job.mLockOwnerThread = Thread.currentThread().getName();
           job.mIsJobLocked = true;
       }
    }
    return job;
  }

  public BPortClientJobData setJobHolded(BPortClientJobData job)
  {
    synchronized(job.mJobSync)
    {
      if(job.mIsJobLocked == true)
      {
           try
           {
                 job.mJobSync.notify();
           }
           catch (Exception ex)
           {}
         job.mLockOwnerThread = "";
         job.mIsJobLocked = false;
      }
    }
    return job;
  }

  /**
   * Body of the timer thread: every 2 s it logs list sizes and checks the getting-sent list for
   * expired jobs. An expired job in sending state is resent through the ready list while
   * mRetryCounter is below mRetryCount, else completed with errorTimeout. If the counter starts at
   * 0 with a retry count of 2, the job is sent three times and times out with the counter at 3.
   */
  private final void timerThread()
  {
    long now1 ;
    long now2 ;
    BPortClientJobData job;
    BAbsTime timeNow;

    // An interrupt only cuts the 2 s sleep short; the loop ends because stopDriverComm clears
    // mRunning before interrupting.
    while ( mRunning == true)
    {
      try
      {
        if(mRunning)
        {
          timeNow = BAbsTime.now();
          mTimerLog.trace(new StringBuffer("--Timer--, ").append(timeNow.getHour()).
                          append(':').append(timeNow.getMinute()).append(':').append(
              timeNow.getSecond())
                          .append(" HashMap::").append(mMsgIdHashMap.size()).
                          append(", Login::").append(mJobsLoginCmdListSize).
                          append(", Completed::").append(mJobsCompletedSize).
                          append(",Ready::").append(mJobsReadyToSendSize).
                          append(",Sent::").append(mJobsGettingSentSize).
                          append(",Holded::").append(mJobsHoldedSize).
                          toString());
          //check the jobs waiting for a response for timeouts
          lockGettingSentJobsList();
          // The list lock is dropped after each job and retaken before the next test, so other
          // threads aren't held up for the whole scan.
          for (int inc = 0; inc < mJobsGettingSent.size(); inc++)
          {
            now2 = System.currentTimeMillis() ;
            BPortClientJobData tempJob = (BPortClientJobData) mJobsGettingSent.
                get(inc);
            job = getJobGettingSent(tempJob);

            // Each job is locked while its expiry and status are examined.
            BPortMessage msg = (BPortMessage) job.mMessages.get(0);
            int cmdType = msg.getCommandFromData();
            now1 = now2;
            long expireTime = job.mExpireTime;

            if (now1 > expireTime)
            {
               boolean setCompletedOrRetry = false;
               if (job.mStatus.getOrdinal() == BBPortClientJobStatusEnum.
                   sending.getOrdinal())
               {
                 if ( (int) job.mRetryCounter < (int) job.mRetryCount)
                 {
                   job.mStatus = BBPortClientJobStatusEnum.readyToSend;
                   job.mRetryCounter++;
                   //Reset the expire time to a fresh value
                   job.mExpireTime = now1;
                   mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.
                       trace,
                       new StringBuffer(
                       "CheckTimeout.Not received response. ").
                       append(Integer.toHexString(job.mJobId)).append(
                       " JobType:: ").append(
                       BPortUtil.getCommandTypeSectionAsString(
                       job.mCommand.getCommandInfo())).append(
                       ", MsgId:: ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).append("::Retry Count ").
                       append(job.mRetryCounter).
                       append(" Time left:: ").
                       append(now1 - expireTime).append(" ms").toString());
                   // Put the job in the ready to send list and set the flag as true
                   setJobGettingSent(job);
                   mJobsGettingSent.remove(inc);
                   mJobsGettingSentSize = mJobsGettingSent.size();
                   releaseGettingSentJobsList();
                   lockReadyToSendJobsList();
                   mJobsReadyToSend.add(job);
                   mJobsReadyToSendSize = mJobsReadyToSend.size();
                   releaseReadyToSendJobsList();

                   // The write thread resends the job on its next pass with the same message id,
                   // so a late reply to the first send still maps to this job.
                   mSyncWriteFlag = true;
                 }
                 else
                 {
                   //Increment the retry count. Just for the display.
                   setCompletedOrRetry = true;
                   job.mRetryCounter++;
                 }
               }
               if(setCompletedOrRetry)
               {
                   job.mStatus = BBPortClientJobStatusEnum.completed;
                   job.mError = BBPortClientJobErrorEnum.errorTimeout;
                   mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.
                                                error,
                                                new StringBuffer(
                       "CheckTimeout:: Setting Job ").append(Integer.
                       toHexString(job.mJobId)).append(", JobType::").append(
                       BPortUtil.getCommandTypeSectionAsString(
                       job.mCommand.getCommandInfo())).append(
                       ",MsgId:: ").append(Integer.toHexString(job.mMsgId.getBPortMessageId())).
                                                append(
                       " status to completed as timedout").toString());
                   // Put the job in the completed list
                   setJobGettingSent(job);
                   mJobsGettingSent.remove(inc);
                   mJobsGettingSentSize = mJobsGettingSent.size();
                   releaseGettingSentJobsList();
                   lockCompletedJobsList();
                   mJobsCompleted.add(job);
                   mJobsCompletedSize = mJobsCompleted.size();
                   releaseCompletedJobsList();
                   enableNotification();
               }
               else
               {
                   // Jobs expired but not in sending state are unlocked and left where they are.
                   setJobGettingSent(job);
                   releaseGettingSentJobsList();
               }
            }
            else
            {
                setJobGettingSent(job);
                releaseGettingSentJobsList();
            }
            lockGettingSentJobsList();
          } // ends scanning of the job list
          releaseGettingSentJobsList();
          Thread.sleep(2000);
        }
      }
      catch (InterruptedException ex)
      {}
      catch (NotRunningException ex)
      {
         mNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.error,
                                      new StringBuffer(
              "Timer thread, not running exception").append(ex.getMessage()).
                                      toString());
      }
      catch (Exception ex)
      {
      }
      finally
      {
         if (Thread.currentThread().getName().equals(mGettingSentJobsListOwner))
            releaseGettingSentJobsList();
      }
    }
  }

  /**
   * Ends the device's jobs waiting in the initial list for its login with the given error.
   */
  private final void endJobsWaitingForLogin(BBPortDevice device, BBPortClientJobErrorEnum error)
  {
     // Scans from the tail so removals don't shift unvisited entries. Jobs are matched by device
     // reference, and each is unlocked whether or not it is removed.
     ArrayList ended = new ArrayList();
     lockInitialJobList();
     for (int i = mInitialJobList.size() - 1; i >= 0; i--)
     {
        BPortClientJobData job = getJobInInitialList((BPortClientJobData)mInitialJobList.get(i));
        if (job.mDevice == device)
        {
           job.mStatus = BBPortClientJobStatusEnum.completed;
           job.mError = error;
           mInitialJobList.remove(i);
           ended.add(job);
        }
        setJobInInitialList(job);
     }
     mQueueSize = mInitialJobList.size();
     releaseInitialJobList();
     // Ended jobs join the completed list as one batch, and the notify thread reports them with
     // the login's error.
     if (ended.size() > 0)
     {
        lockCompletedJobsList();
        mJobsCompleted.addAll(ended);
        mJobsCompletedSize = mJobsCompleted.size();
        releaseCompletedJobsList();
        enableNotification();
     }
  }

  /**
   * Only sets mSyncNotifyFlag and logs; the notify thread sees the flag on its next 10 ms poll.
   */
  private final void enableNotification()
  {
     long now = System.currentTimeMillis();
     mSyncNotifyFlag = true;
     now = now + 10;
     mNetwork.logPerformance(0, BPortConstants.PERF_JAVA_PROTOCOL_ENABLE_NOTIFY, 1);
     dummyVar = now;
  }

  /**
   * Ends every ready, getting-sent, holded and initial job of one controller with error
   * unsubscribed. isPtCmd narrows each list to jobs with the same point type and index.
   * Jobs with no device are skipped. Calls are serialized on mRemoveMessagesSync.
   */
  public void removeUnsubscribeMessages(int controllerNumber,boolean isPtCmd,int potType,int index)
  {
    synchronized (mRemoveMessagesSync)
    {

     BPortClientJobData job = null;
     ArrayList unSubscribeJobs = new ArrayList(0);
     boolean notifyNeeded = false;
     int size = 0;
     //now iterate thru readytosendlist and remove that are targets of unsubscribed
     //devices
     lockReadyToSendJobsList();
     try
     {
       // Each list is scanned from its tail so removals don't shift entries still to visit, and a
       // job is unlocked before it is removed. An exception ends the scan of that list; the next
       // list is still processed.
       size = mJobsReadyToSendSize - 1;
       for (int i = size; i >= 0; i--)
       {
            // Jobs without a device are network-level and are left in place here.
            job = getJobReadyToBeSent((BPortClientJobData)mJobsReadyToSend.get(i));
         if (job.mDevice != null)
         {
                 if (job.mDevice.getControllerNumber() == controllerNumber)
                 {
                     if(isPtCmd)
                     {
                       // With isPtCmd set, a job of this controller is removed only when both its
                       // point type and point index match.
                       if(job.mCommand.getPointType() != potType || job.mCommand.getPointIndex() != index)
                       {
                          //points shall be compared and remove jobs selectively
                           setJobReadyToBeSent(job);
                           continue;
                       }
                     }
                    job.mStatus = BBPortClientJobStatusEnum.completed;
                    job.mError = BBPortClientJobErrorEnum.unsubscribed;
                           setJobReadyToBeSent(job);
                    mJobsReadyToSend.remove(i);
                    mJobsReadyToSendSize = mJobsReadyToSend.size();
                    unSubscribeJobs.add(job);
                    job = null;
                 }
                if (job != null)
                     setJobReadyToBeSent(job);
              }
        }
     }catch(Exception e)
     {
        // merely skip, no problem.
     }
     releaseReadyToSendJobsList();
     //now iterate thru gettingsentlist and remove the jobs of the controller
     lockGettingSentJobsList();
     try
     {
       size = mJobsGettingSentSize - 1;
       for (int i = size; i >= 0; i--)
       {
             job = getJobGettingSent((BPortClientJobData)mJobsGettingSent.get(i));

         if (job.mDevice != null)
         {
                 if (job.mDevice.getControllerNumber() == controllerNumber)
                 {
                     if(isPtCmd)
                     {
                       if(job.mCommand.getPointType() != potType || job.mCommand.getPointIndex() != index)
                       {
                          //points shall be compared and remove jobs selectively
                           setJobGettingSent(job);
                           continue;
                       }
                     }
                    job.mStatus = BBPortClientJobStatusEnum.completed;
                    job.mError = BBPortClientJobErrorEnum.unsubscribed;
                                  setJobGettingSent(job);
                    mJobsGettingSent.remove(i);
                    mJobsGettingSentSize = mJobsGettingSent.size();
                    unSubscribeJobs.add(job);
                    job = null;
                 }
                if (job != null)
                         setJobGettingSent(job);
              }
        }
     }catch(Exception e)
     {
        //merely skip no problem
     }
     releaseGettingSentJobsList();
     //now remove the jobs from the Holded List and put it in completed
     //list
     lockHoldedJobsList();
     try
     {
       size = mJobsHoldedSize - 1;
       for (int i = size; i >= 0; i--)
       {
             job = getJobHolded((BPortClientJobData)mJobsHolded.get(i));

         if (job.mDevice != null)
         {
                 if (job.mDevice.getControllerNumber() == controllerNumber)
                 {
                     if(isPtCmd)
                     {
                       if(job.mCommand.getPointType() != potType || job.mCommand.getPointIndex() != index)
                       {
                          //points shall be compared and remove jobs selectively
                           setJobHolded(job);
                           continue;
                       }
                     }
                    job.mStatus = BBPortClientJobStatusEnum.completed;
                    job.mError = BBPortClientJobErrorEnum.unsubscribed;

                           setJobHolded(job);
                    mJobsHolded.remove(i);
                    mJobsHoldedSize = mJobsHolded.size();
                    unSubscribeJobs.add(job);
                    job = null;
                 }
                if (job != null)
                  setJobHolded(job);
              }
        }
     }catch(Exception e)
     {
        //merely skip as nothing much as stake.
     }
     releaseHoldedJobsList();
     //remove from Queue Job list and move to completed jobs list
     lockInitialJobList();
     try
     {
       size = mQueueSize - 1;
       for (int i = size; i >= 0; i--)
       {
             job = getJobInInitialList((BPortClientJobData)mInitialJobList.get(i));

         if (job.mDevice != null)
         {
                 if (job.mDevice.getControllerNumber() == controllerNumber)
                 {
                     if(isPtCmd)
                     {
                       if(job.mCommand.getPointType() != potType || job.mCommand.getPointIndex() != index)
                       {
                          //points shall be compared and remove jobs selectively
                           setJobInInitialList(job);
                           continue;
                       }
                     }
                    job.mStatus = BBPortClientJobStatusEnum.completed;
                    job.mError = BBPortClientJobErrorEnum.unsubscribed;
                           setJobInInitialList(job);
                    mInitialJobList.remove(i);
                           mQueueSize = mInitialJobList.size();
                    unSubscribeJobs.add(job);
                    job = null;
                 }
                if (job != null)
                     setJobInInitialList(job);
              }
        }
     }catch(Exception e)
     {
        //merely skip as nothing much as stake.
     }
     releaseInitialJobList();

        // Collected jobs move to the completed list together, so the notify thread reports all of
        // them with unsubscribed.
        if (unSubscribeJobs != null && unSubscribeJobs.size() > 0)
        {
           notifyNeeded = true;
            lockCompletedJobsList();
            while (unSubscribeJobs.size() > 0)
            {
               mJobsCompleted.add(unSubscribeJobs.get(0));
                unSubscribeJobs.remove(0);
            }
            releaseCompletedJobsList();
        }
        // The size copy is refreshed after the batch; the owner check below releases the completed
        // lock if this thread still holds it.
        mJobsCompletedSize = mJobsCompleted.size();
        if (Thread.currentThread().getName().equals(mCompletedJobsListOwner))
           releaseCompletedJobsList();
        if (notifyNeeded)
           enableNotification();
    }
  }

  /**
   * initialize runs first because it sets mNetwork to null; the retry count and request limit are
   * then read from the network.
   */
  public BPortClient(BBPortNetwork network)
  {
    initialize();
    mNetwork = network;
    mRetryCount = mNetwork.getRetryCount();
    mMaxRequestsToController = mNetwork.getMaxNoOfOutstandingRequests();
  }

  /**
   * Creates the empty lists, lock monitors and logs and sets defaults, among them a 300 s
   * delayed-response timeout, country code 0x31 and a 240-byte message data limit, the same size
   * as the transmit buffer.
   */
  private final void initialize()
  {
      mWriteThread = null;
      mNotifyThread = null;
      mTimerThread = null;
      mMsgIdHashMap = new HashMap();
      mIsHashMapLocked = false;
      mHashMapSync = new Object();
      mJobsHolded = new ArrayList();
      mJobsHoldedSize = 0;
      mIsHoldedJobListLocked = false;
      mHoldedJobListSync =  new Object();
      mJobsReadyToSend = new ArrayList();
      mJobsReadyToSendSize = 0;
      mIsReadyToSendJobListLocked = false;
      mReadyToSendJobListSync =  new Object();
      mJobsCompleted =  new ArrayList();
      mJobsCompletedSize = 0;
      mIsCompletedJobListLocked = false;
      mCompletedJobListSync = new Object();
      mJobsGettingSent = new ArrayList();
      mJobsGettingSentSize = 0;
      mIsGettingSentJobListLocked = false;
      mGettingSentJobListSync = new Object();
      mJobsLoginCmdList = new ArrayList();
      mJobsLoginCmdListSize = 0;
      mIsLoginJobListLocked = false;
      mLoginJobListSync = new Object();

      mRunning = false;
      mSyncWriteFlag = false;
      mSyncNotifyFlag = false;
      mbSyncJobList = false;
      mSyncQueueFlag = false;
      isDebugBPCThreads = false;
      isNetworkOverloaded = false;
      mIsInitialJobListLocked = false;
      mNotifySync = new Object();
      mSyncJobsObj = new Object();
      mSyncFlagObj = new Object();
      mSyncQueue = new Object();
      mInitialJobListSync = new Object();
      mJobIdCounter = 0;
      mControllerJobIdCounter = 0;
      mMsgIdCounter = 0;
      mDelayedResponseTimeout = 300;
      mJobListWaitThreadCount = 0;
      mQueueListWaitThreadCount = 0;
      mMaxRequestsToController = 0;
      mRetryCount = 0;
      mComPort = 0;
      mBaudRate = 0;
      mDataBits = 0;
      mStopBits = 0;
      mParityBits = 0;
      mCountryCode = 0x31;
      MaxMsgDataLength = 240;
      dummyVar = 0;
     mNumberOfCommandsProcessed = 0;
     mQueueSize = 0;
     mAverageTimeTakenForProcessing = 0;
     mTotalCommandProcessingTimeSoFar = 0;
     mJobsListOwner = "";
     mQueueOwner = "";
     mNetwork = null;

      mLog = Log.getLog("BPort");
      mTimerLog = Log.getLog("BPortTimer");
      mTxBuffer = new byte[TX_BUFFER_SIZE];
      mTxSize = 0;
      mJobTakingLongTime = null;
      mInitialJobList =   new ArrayList();

      mCompletedJobsListOwner = "";
      mInitialJobsListOwner = "";
      mReadyToSendJobsListOwner = "";
      mGettingSentJobsListOwner = "";
      mHoldedJobsListOwner = "";
      mLoginJobsListOwner = "";
      mHashMapOwner = "";
      mRemoveMessagesSync = new Object();

      mLoginLog = Log.getLog("BPortLogin");
      mSerialPortLog = Log.getLog("BPortSerial");
  }

  /**
   * Each thread class runs its loop under a fixed name; those names are what the owner fields
   * record and what notifyThread and timerThread compare to find locks they still hold.
   */
  public class BPortClientNotifyThread extends Thread
  {
    public void run()
    {
      notifyThread();
    }
    public BPortClientNotifyThread()
    {
      super();
      setName("BPortClient-NotifyThread");
    }
  }

  public class BPortClientTimerThread extends Thread
  {
    public void run()
    {
      timerThread();
    }
    public BPortClientTimerThread()
    {
      super();
      setName("BPortClient-TimerThread");
    }
  }

  public class BPortClientWriteThread extends Thread
  {
    public void run()
    {
      writeThread();
    }
    public BPortClientWriteThread()
    {
      super();
      setName("BPortClient-WriteThread");
    }
  }
}
