/*
 * Builds and completes a write of one weekday entry of a device's weekly time program, sent as a
 * 5-byte online data field. The constructor stores the target device, the time program, weekday
 * and daily schedule indexes and the device's current time program sequence number, then encodes
 * them at once with setOnlineField. Before the write, a dependent APPTT read is queued. Its result
 * decides whether the command is marked as abandonable through mCanAbruptCmd or whether the field
 * is re-encoded with a freshly read sequence number. When the job ends, commandFinished hands the
 * response to the sending weekly schedule component and releases any waiting caller through the
 * wait object.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortWeeklySchedule;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

public class BPortCmdWriteWeeklySchedule extends BPortCmdWriteOnlineFile
{
    BBPortDevice mTargetDevice = null;
    private int mSequenceNumber = 0;
    private int timeprogramIndex = 0;
    private int dailyScheduleIndex = 0;
    private int weekDayIndex = 0;
    
    /**
     * Passed to BPortUtil.notifyWaitObject, together with the failure flag, at the end of
     * commandFinished.
     */
    BBPortWaitObject m_WaitObj = null;
    Log mBPortScheduleLog = Log.getLog("BPortSchedule");

    public void addDependentCommands()
    {
        // The second argument is true for a non-local device; the read's sequence-error flag is
        // checked later in handleDependentCommandsResponse.
        mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, mTargetDevice.getLocal() == false, (byte)0x4));
    }

    public void handleDependentCommandsResponse(LinkedList responseMsgs)
    {
        boolean seqError = false;
        if (responseMsgs.size() > 0)
        {
            // If no APPTT read is found, nothing changes here and the field built by the
            // constructor is kept.
            BPortCommandBase cmd = getDependentCommandWithCmdCode(30);
            if ((cmd instanceof BPortCmdReadAPPTT) == true)
            {
                BPortCmdReadAPPTT ReadAPPTTCmd = (BPortCmdReadAPPTT)(mDependentCommands.get(0));
                //Check the sequence error flag reported by the APPTT read
                seqError = ReadAPPTTCmd.mSequenceError;
                // The sequence number is read again from the device after the APPTT read, so a
                // rebuilt field carries the current value rather than the one captured at
                // construction.
                mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
                if (seqError == true)
                {
                    // The stored field is left as it was; the command is only marked so it can be
                    // abandoned.
                    mCanAbruptCmd = true;
                }
                else
                    setOnlineField();
            }
        }
        else //Sequence number is not checked
        {
            mCanAbruptCmd = true;
        }
    }
    
    public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
    {
        BPortCommandBase cmd = null;
        // Only code 30 is recognised, and it returns the first BPortCmdReadAPPTT in the list. Any
        // other code gives null. Code 30 with no APPTT read gives the last dependent command
        // inspected, so callers must still check its type.
        for (int cnt = 0; cnt < mDependentCommands.size(); cnt++)
        {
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
        mOnlineDataField = new byte[5];
        // The sequence number is written low byte first, and only its low 16 bits are kept: 0x1234
        // gives 0x34 then 0x12.
        mOnlineDataField[0] = (byte) (mSequenceNumber & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[1] = (byte) ((mSequenceNumber & 0xFF00) >> 8);   // ASN1_UNSIGNED msb
        // Each index keeps only its low 8 bits, so a value of 256 is sent as 0.
        mOnlineDataField[2] = (byte) timeprogramIndex;
        mOnlineDataField[3] = (byte) weekDayIndex;
        mOnlineDataField[4] = (byte) dailyScheduleIndex;
    }
    
    public void commandFinished(int clientId, LinkedList responseMsgs,
            BBPortClientJobErrorEnum result, int errorCode, BComponent sender, int attempt)
    {
        // The base class runs first, so this command leaves the device's running count before the
        // response is parsed.
        super.commandFinished(clientId, responseMsgs, result, errorCode, sender, attempt);
        if (result == BBPortClientJobErrorEnum.success)
        {
            BPortMessage msg = null;
            if (responseMsgs.size() > 0)
            {
                if (result == BBPortClientJobErrorEnum.success)
                {
                    // On success the response messages are merged into one message for the sender
                    // to parse.
                    msg = BPortUtil.constructBPortMessageFromResponses(responseMsgs, 7, 0);
                }
                else
                    msg = (BPortMessage) responseMsgs.get(0);
                try
                {
                    if (sender instanceof BBPortWeeklySchedule) {
                        ((BBPortWeeklySchedule) sender).parseResponse(result, msg);
                    }
                }
                catch (Exception e)
                {
                    // A parse error is logged with the controller name and turns the outcome into
                    // a failure.
                    BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error, mTargetDevice.getControllerName()+" CmdWriteWeeklySched Error::" + e.getMessage());
                    result = BBPortClientJobErrorEnum.errorResponse;
                    errorCode = 0;
                    m_IsFailure = true;
                }
            }
            else
            {
                // A success that carries no response messages still counts as a failure.
                m_IsFailure = true;
            }
        }
        else
        {
            // Any non-success result takes this path, and the sender's weekday write error flag is
            // set as well.
            mBPortScheduleLog.error("Send failed error for Write Weekly Schedule. Queue is FULL.");
            m_IsFailure = true;
            if (sender instanceof BBPortWeeklySchedule)
                ((BBPortWeeklySchedule)sender).setWriteWeekDayError(true);
        }
        // Waiters are released on every path, and m_IsFailure tells them whether the write failed.
        BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
    }

    private final void initFields()
    {
        mTargetDevice = null;
        mSequenceNumber = 0;
        timeprogramIndex = 0;
        dailyScheduleIndex = 0;
        weekDayIndex = 0;
        m_WaitObj = null;
        mBPortScheduleLog = Log.getLog("BPortSchedule");
    }

    public BPortCmdWriteWeeklySchedule(BBPortDevice device, byte fileType, byte section, 
    									int timeprogId, int weekdayIndex, int dailIndex, BBPortWaitObject WaitObj, boolean useExtendedAddress)
    {
        super(device.getControllerNumber(), fileType, section, useExtendedAddress);
        // initFields runs after the superclass constructor and the field initializers, resetting
        // every field of this class before the arguments are stored.
        initFields();
        mTargetDevice = device;
        timeprogramIndex = timeprogId;
        weekDayIndex = weekdayIndex;
        dailyScheduleIndex = dailIndex;
        mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
        // Encoding happens after the indexes and the sequence number are stored; encoding any
        // earlier would send zeros.
        setOnlineField();
        m_WaitObj = WaitObj;
    }    
}
