/*
 * Builds and completes a write of a yearly time program date range without a daily schedule index,
 * sent as an 11-byte online data field. The constructor stores the time program index, the start
 * and end dates and the device's current sequence number, then encodes them with setOnlineField. A
 * dependent APPTT read runs before the write. Its sequence-error flag, or an empty reply, marks
 * the command as abandonable; otherwise the field is rebuilt with the sequence number read back
 * from the device. commandFinished parses the reply through the sending schedule component, calls
 * the base class, then notifies the waiting caller.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

public class BPortCmdWriteYearlyWithWeekly extends BPortCmdWriteOnlineFile
{
    /**
     * Source of the sequence number at construction and after the APPTT read, and of the
     * controller name used in error logs.
     */
    BBPortDevice mTargetDevice = null;
    private int mSequenceNumber = 0;
    
    private int timeprogramIndex;
    private int stDay;
    private int stMonth;
    private int stYear;
    private int edDay;
    private int edMonth;
    private int edYear;
    
    BBPortWaitObject m_WaitObj = null;
    Log mBPortScheduleLog = Log.getLog("BPortSchedule");

    public void addDependentCommands()
    {
        // The flag is true for a device that is not local, so the APPTT read then goes to a remote
        // controller.
        mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, mTargetDevice.getLocal() == false, (byte)0x4));
    }

    public void handleDependentCommandsResponse(LinkedList responseMsgs)
    {
        boolean seqError = false;
        if (responseMsgs.size() > 0)
        {
            // If the lookup does not yield an APPTT read, no flag is set and the field from the
            // constructor stays.
            BPortCommandBase cmd = getDependentCommandWithCmdCode(30);
            if ((cmd instanceof BPortCmdReadAPPTT) == true)
            {
                BPortCmdReadAPPTT ReadAPPTTCmd = (BPortCmdReadAPPTT)(mDependentCommands.get(0));
                //Check the sequence error flag reported by the APPTT read
                seqError = ReadAPPTTCmd.mSequenceError;
                // Taking the sequence number after the read keeps the rebuilt field in step with
                // the device.
                mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
                if (seqError == true)
                {
                    mCanAbruptCmd = true;
                }
                else
                    setOnlineField();
            }
        }
        else //Sequence number is not checked
        {
            // With no reply to check the sequence against, the command is made abandonable.
            mCanAbruptCmd = true;
        }
    }
    
    public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
    {
        BPortCommandBase cmd = null;
        for (int cnt = 0; cnt < mDependentCommands.size(); cnt++)
        {
            // Any code other than 30 leaves cmd null. For code 30 the first APPTT read is
            // returned, or else the last dependent command checked.
            if (cmdCode == 30)
            {
                cmd = (BPortCommandBase)mDependentCommands.get(cnt);
                if (cmd instanceof BPortCmdReadAPPTT)
                    return cmd;
            }
        }
        return cmd;
    }
    
    public void setOnlineField()
    {
        mOnlineDataField = new byte[11];
        // Low byte then high byte of the sequence number: 0x0102 gives 0x02 then 0x01.
        mOnlineDataField[0] = (byte) (mSequenceNumber & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[1] = (byte) ((mSequenceNumber & 0xFF00) >> 8);   // ASN1_UNSIGNED msb

        mOnlineDataField[2] = (byte) timeprogramIndex;
        mOnlineDataField[3] = (byte) stDay;
        mOnlineDataField[4] = (byte) stMonth;
        // The start year is split the same way, so a year value of 300 becomes 0x2C then 0x01.
        mOnlineDataField[5] = (byte) (stYear & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[6] = (byte) ((stYear & 0xFF00) >> 8);   // ASN1_UNSIGNED msb
        mOnlineDataField[7] = (byte) edDay;
        mOnlineDataField[8] = (byte) edMonth;
        // The end year closes the field; unlike the yearly write with a daily index, nothing
        // follows it.
        mOnlineDataField[9] = (byte) (edYear & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[10] = (byte) ((edYear & 0xFF00) >> 8);   // ASN1_UNSIGNED msb
    }
    
    public void commandFinished(int clientId, LinkedList responseMsgs,
            BBPortClientJobErrorEnum result, int errorCode, BComponent sender, int attempt)
    {
        // Parsing is skipped only for a full queue; error results with responses are still parsed
        // by the sender.
        if (result != BBPortClientJobErrorEnum.errorMessageQueueFull)
        {
            BPortMessage msg = null;
            if (responseMsgs.size() > 0)
            {
                // Only a successful reply is rebuilt from all responses; otherwise the first
                // response message is handed over as it is.
                if (result == BBPortClientJobErrorEnum.success)
                {
                    msg = BPortUtil.constructBPortMessageFromResponses(responseMsgs, 7, 0);
                }
                else
                    msg = (BPortMessage) responseMsgs.get(0);
                try
                {
                    if (sender instanceof BBPortScheduleComponent) {
                        ((BBPortScheduleComponent) sender).parseResponse(result, msg);
                    }
                }
                catch (Exception e)
                {
                    BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error, mTargetDevice.getControllerName()+" CmdWriteYearlyWithWeekly Error::" + e.getMessage());
                    // The base class is called afterwards, so these new values are what it
                    // receives.
                    result = BBPortClientJobErrorEnum.errorResponse;
                    errorCode = 0;
                    m_IsFailure = true;
                }
            }
            else
            {
                // No responses to parse is a failure even when the result was not an error.
                m_IsFailure = true;
            }
        }
        else
        {
            // A full queue never reached the device, so nothing is parsed and the write fails.
            m_IsFailure = true;
            mBPortScheduleLog.error("Send failed error for Write Yearly with Weekly. Queue is FULL.");
        }
        // The running command count is released here, after any parse, with the possibly adjusted
        // result.
        super.commandFinished(clientId, responseMsgs, result, errorCode, sender, attempt);
        // The waiter learns the outcome from m_IsFailure after the base class has finished.
        BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
    }

    private final void initFields()
    {
        mTargetDevice = null;
        mSequenceNumber = 0;
        
        timeprogramIndex = 0;
        stDay = 0;
        stMonth = 0;
        stYear = 0;
        edDay = 0;
        edMonth = 0;
        edYear = 0;
        
        m_WaitObj = null;
        mBPortScheduleLog = Log.getLog("BPortSchedule");
    }

    public BPortCmdWriteYearlyWithWeekly(BBPortDevice device, byte fileType, byte section, 
    									int timeprogId, int startDay, int startMonth, int startYear, int endDay, 
    									int endMonth, int endYear, BBPortWaitObject WaitObj, boolean useExtendedAddress)
    {
        super(device.getControllerNumber(), fileType, section, useExtendedAddress);
        // Clears this class's fields after the superclass constructor, before the arguments are
        // copied in.
        initFields();
        
        mTargetDevice = device;
        timeprogramIndex = timeprogId;
        stDay = startDay;
        stMonth = startMonth;
        stYear = startYear;
        edDay = endDay;
        edMonth = endMonth;
        edYear = endYear;
        
        mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
        m_WaitObj = WaitObj;
        
        // Encoded once all dates, the index and the sequence number are set.
        setOnlineField();
    }    
}
