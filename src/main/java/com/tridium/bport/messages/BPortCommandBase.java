/*
 * Provides the shared life cycle for BPort commands: message creation with optional timeout, retry
 * and inter-network address overrides, dependent commands, and completion bookkeeping. A
 * class-wide table counts in-flight commands for each target device number. commandSent increments
 * a device's slot and commandFinished decrements it, each at most once and under the class lock.
 * The constructor grows that table so the device's slot exists before commandSent indexes it.
 * Subclasses supply messages through create_messages and can override the dependent-command hooks
 * and the completion handler.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortResponseCodeEnum;
import com.tridium.bport.util.BPortConstants;

import java.util.Iterator;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

public class BPortCommandBase implements IBPortCommand
{
    /**
     * Counts of commands sent but not yet finished, indexed by target device number. The table is
     * replaced by a larger copy when a higher device number appears, and it is read or written
     * only under the BPortCommandBase class lock.
     */
    private static int[] mRunningCommands = new int[1];

    private int mTargetDevice;
    /**
     * Set by commandSent and cleared by commandFinished, so each sent command decrements the count
     * at most once.
     */
    private boolean mCmdSent;
    protected int mBytesProcessed;
    /**
     * The default of -1 from initFields leaves the job's own timeout and retry count in place; see
     * createMessages.
     */
    protected int mTimeout;
    protected int mRetries;
    protected boolean mUseExtendedAddress;
    protected LinkedList mDependentCommands;
    protected boolean mCanAbruptCmd;  //Flag used to abandon the current command

    Log mLog;

    public CommandStruct mCommandInfo;
    public boolean mIsPointCommand;
    public int mPointType;
    public int mPointIndex;
    /**
     * Read through getIsCommandResponseFail; the schedule write commands set it to true on a
     * failed or unparsable outcome.
     */
    public boolean m_IsFailure;
    public int mCmdResponseCode;

    public int getTargetDevice()
    {
        return mTargetDevice;
    }

    //Resets the running command count of a device, growing the table when needed
    public static void clearRunningCommands(int cnst)
    {
        synchronized (BPortCommandBase.class)
        {
            // Growing copies the existing counts into the larger table, so only the device asked
            // for returns to zero.
            if (mRunningCommands.length <= cnst)
            {
                // With a table of length 1, a call for device 5 builds a table of length 6, copies
                // slot 0 and zeroes slot 5. A negative device number throws
                // ArrayIndexOutOfBoundsException.
                int[] grown = new int[cnst+1];
                System.arraycopy(mRunningCommands, 0, grown, 0, mRunningCommands.length);
                mRunningCommands = grown;
            }

            mRunningCommands[cnst] = 0;
        }
    }

    public String toString()
    {
        return super.toString();
    }


    public LinkedList createMessages(int invokeId, BPortClientJobData jobData)
    {
        // The byte counter is reset so each message build starts from zero.
        mBytesProcessed = 0;
        // Only a positive timeout and a non-negative retry count override the job data, so 0
        // retries is applied but the -1 defaults are not.
        if (mTimeout > 0)
        {
            jobData.mTimeout = mTimeout;
        }
        if (mRetries >= 0)
        {
            jobData.mRetryCount = mRetries;
        }
        // Subclasses build their messages in create_messages; the base version returns an empty
        // list.
        LinkedList list = create_messages(invokeId, jobData);
        if (mUseExtendedAddress)
        {
            Iterator iter = list.iterator();
            if (iter != null)
            {
                while (iter.hasNext())
                {
                    Object message = iter.next();
                    // Elements that are not BPortMessage instances are returned without an
                    // address.
                    if (message instanceof BPortMessage)
                    {
                        ((BPortMessage) message).setAddress(new BPortInterNetworkMsgAddress(mTargetDevice));
                    }
                }
                return list;
            }
            else
            {
                return list;
            }
        }
        else
        {
            return list;
        }
    }

    public LinkedList create_messages(int invokeId, BPortClientJobData jobData)
    {
        return new LinkedList();
    }

    public void commandSent()
    {
        mCmdSent = true;
        //Count this command as running for the target device
        synchronized (BPortCommandBase.class)
        {
            // This relies on the constructor having grown the table to cover mTargetDevice.
            mRunningCommands[mTargetDevice]++;
        }
    }

    public static int getRunningCommands(int cnst)
    {
        int cmds = 0;
        synchronized (BPortCommandBase.class)
        {
            // A device number beyond the table has no commands counted and gives 0.
            if (mRunningCommands.length > cnst)
                cmds = mRunningCommands[cnst];
        }
        return cmds;
    }

    public void commandFinished(int clientId, LinkedList responseMsgs,
            BBPortClientJobErrorEnum result, int errorCode, BComponent sender, int attempt)
    {
        // Only a sent command is counted, so finishing an unsent one leaves other commands' counts
        // intact. Clearing the flag stops a repeated finish from decrementing twice.
        if (mCmdSent)
        {
            mCmdSent = false;
            //Decrement the running commands outstanding, only when command is sent
            synchronized (BPortCommandBase.class)
            {
                // The count never goes below zero, for example after clearRunningCommands has
                // reset it while commands were still out.
                if (mRunningCommands[mTargetDevice] > 0)
                {
                    mRunningCommands[mTargetDevice]--;
                }
            }
        }
        
        // Performance is logged with the message id of the first response, which must be a
        // BPortMessage.
        if (responseMsgs != null && responseMsgs.size() > 0)
        {
            BBPortNetwork.getBPortNetwork().logPerformance(((BPortMessage) responseMsgs.get(0)).getMsgId().getBPortMessageId(),
                    BPortConstants.PERF_JAVA_COMMAND_FINISHED_BASE, 0);
        }
    }

    protected void cmdCompleteEventHandler(cmdArgs cArgs)
    {
    }

    public void messagesReceived(int invokeId, int exceptionCode, BPortMessage buffer)
    {

    }

    public LinkedList getDependentCommands()
    {
        return mDependentCommands;
    }

    public void handleDependentCommandsResponse(LinkedList responseMsgs)
    {

    }

    public void addDependentCommands()
    {

    }

    public void removeDependentCommand(IBPortCommand cmd)
    {
        mDependentCommands.remove(cmd);
    }

    public boolean canAbruptCurrentCommand()
    {
        // The schedule write commands set this after a sequence error or an empty reply from their
        // dependent APPTT read.
        return mCanAbruptCmd;
    }

    // Returns the file type stored in the command info
    public int getCommandInfoFileType()
    {
        return getCommandInfo().type;
    }

    public class cmdArgs
    {
        int mJobId;
        BBPortClientJobErrorEnum mResult;
        int mErrorCode;
        BBPortResponseCodeEnum mResponseCode;

        public int getJobId()
        {
            return mJobId;
        }

        public void setJobId(int jobId)
        {
            mJobId = jobId;
        }

        public BBPortClientJobErrorEnum getResult()
        {
            return mResult;
        }

        public void setResult(BBPortClientJobErrorEnum result)
        {
            mResult = result;
        }

        public int getErrorCode()
        {
            return mErrorCode;
        }

        public void setErrorCode(int errCode)
        {
            mErrorCode = errCode;
        }

        public BBPortResponseCodeEnum getResponseCode()
        {
            // Derived from the stored error code on each call, so setErrorCode changes it too.
            return BBPortResponseCodeEnum.make(mErrorCode);
        }

        public cmdArgs(int jobId, BBPortClientJobErrorEnum result, int errorCode)
        {
            mJobId = jobId;
            mResult = result;
            mErrorCode = errorCode;
        }
    }

    public void setCommandInfo(int cmd_Id, int type, int section)
    {
        // mCommandInfo is created by initFields, so this works any time after construction.
        mCommandInfo.command = cmd_Id;
        mCommandInfo.type = type;
        mCommandInfo.section = section;
    }

    public CommandStruct getCommandInfo()
    {
        return mCommandInfo;
    }

    public class CommandStruct
    {
        public int command;
        public int type;
        public int section;
    }

    public int getPointIndex()
    {
        return mPointIndex;
    }
    public int getPointType()
    {
        return mPointType;
    }

    public boolean isPointCommand() {
        return mIsPointCommand;
    }
    public boolean getIsCommandResponseFail() {
        return m_IsFailure;
    }
    public int getCmdResponseCode()
    {
        return mCmdResponseCode;
    }

    public void setCmdResponseCode(int cmdResponseCode)
    {
        mCmdResponseCode = cmdResponseCode;
    }

    private final void initFields()
    {
        mTargetDevice = 0;
        mCmdSent = false;
        mUseExtendedAddress = false;
        mBytesProcessed = 0;
        // -1 marks timeout and retries as unset, so createMessages leaves the job data alone.
        mTimeout = -1;
        mRetries = -1;
        mDependentCommands = new LinkedList();
        mCanAbruptCmd = false;
        mLog = Log.getLog("BPort");
        mCommandInfo = new CommandStruct();
        mIsPointCommand = false;
        // -1 for point type and index until a point command sets them.
        mPointType = -1;
        mPointIndex = -1;
        m_IsFailure = false;
        mCmdResponseCode = 0;
    }

    public BPortCommandBase(int targetDevice, boolean useExtendedAddress)
    {
        // Defaults are set before the arguments are stored, so the arguments win.
        initFields();
        mTargetDevice = targetDevice;
        mUseExtendedAddress = useExtendedAddress;
        // The shared table is grown here so commandSent can index this device's slot; a device
        // number already covered is left untouched.
        if (mTargetDevice >= mRunningCommands.length)
        {
            clearRunningCommands(mTargetDevice);
        }
    }
}
