/*
 * Builds and completes a write of one yearly time program entry, a start and end date plus a daily
 * schedule index, sent as a 12-byte online data field. The constructor stores the dates, the time
 * program and daily indexes and the device's current sequence number, then encodes them with
 * setOnlineField. A dependent APPTT read runs first. If that read reports a sequence error, or if
 * no response comes back, the command is marked as abandonable; otherwise the field is rebuilt
 * with the freshly read sequence number. commandFinished passes the response to the sending
 * schedule component, then calls the base class, then releases the waiting caller.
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

public class BPortCmdWriteYearlySchedule extends BPortCmdWriteOnlineFile
{
    BBPortDevice mTargetDevice = null;
    private int mSequenceNumber = 0;
    
    /**
     * No range is checked on these values. setOnlineField keeps one byte each for days, months and
     * indexes, and two bytes for each year.
     */
    private int timeprogramIndex;
    private int dailyIndex;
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
        // The APPTT read is addressed as remote when the device is not local; its sequence-error
        // flag decides, after it completes, whether this write goes ahead.
        mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, mTargetDevice.getLocal() == false, (byte)0x4));
    }

    public void handleDependentCommandsResponse(LinkedList responseMsgs)
    {
        boolean seqError = false;
        if (responseMsgs.size() > 0)
        {
            // When no APPTT read is among the dependent commands, the field encoded at
            // construction stays in place.
            BPortCommandBase cmd = getDependentCommandWithCmdCode(30);
            if ((cmd instanceof BPortCmdReadAPPTT) == true)
            {
                BPortCmdReadAPPTT ReadAPPTTCmd = (BPortCmdReadAPPTT)(mDependentCommands.get(0));
                //Check the sequence error flag reported by the APPTT read
                seqError = ReadAPPTTCmd.mSequenceError;
                // Refreshing here lets the rebuilt field use the sequence number current after the
                // read.
                mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
                if (seqError == true)
                {
                    // A sequence error leaves the field untouched and only flags the command as
                    // abandonable.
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
        for (int cnt = 0; cnt < mDependentCommands.size(); cnt++)
        {
            // Only code 30 finds anything: it returns the first APPTT read. Failing that, it
            // returns the last dependent command looked at, or null for other codes or an empty
            // list.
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
        mOnlineDataField = new byte[12];
        // The sequence number goes out low byte first; bits above 16 are dropped.
        mOnlineDataField[0] = (byte) (mSequenceNumber & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[1] = (byte) ((mSequenceNumber & 0xFF00) >> 8);   // ASN1_UNSIGNED msb

        mOnlineDataField[2] = (byte) timeprogramIndex;
        mOnlineDataField[3] = (byte) stDay;
        mOnlineDataField[4] = (byte) stMonth;
        // Years are also written low byte first: a year value of 300 (0x012C) gives 0x2C then
        // 0x01.
        mOnlineDataField[5] = (byte) (stYear & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[6] = (byte) ((stYear & 0xFF00) >> 8);   // ASN1_UNSIGNED msb
        mOnlineDataField[7] = (byte) edDay;
        mOnlineDataField[8] = (byte) edMonth;
        mOnlineDataField[9] = (byte) (edYear & 0xFF);        // ASN1_UNSIGNED lsb
        mOnlineDataField[10] = (byte) ((edYear & 0xFF00) >> 8);   // ASN1_UNSIGNED msb
        // The daily schedule index follows the end date as the last of the 12 bytes.
        mOnlineDataField[11] = (byte) dailyIndex;
    }
    
    public void commandFinished(int clientId, LinkedList responseMsgs,
            BBPortClientJobErrorEnum result, int errorCode, BComponent sender, int attempt)
    {
        // Only a full message queue skips parsing. Every other result, error results included,
        // reaches the sender's parser when responses exist.
        if (result != BBPortClientJobErrorEnum.errorMessageQueueFull)
        {
            BPortMessage msg = null;
            if (responseMsgs.size() > 0)
            {
                // On success all responses are merged into one message. On an error result only
                // the first response is passed on, together with that result.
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
                    BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error, mTargetDevice.getControllerName()+" CmdWriteYearlySched Error::" + e.getMessage());
                    // Changing result and errorCode matters here, because the base class is called
                    // afterwards with these values.
                    result = BBPortClientJobErrorEnum.errorResponse;
                    errorCode = 0;
                    m_IsFailure = true;
                }
            }
            else
            {
                // A finish with no response messages is treated as a failure.
                m_IsFailure = true;
            }
        }
        else
        {
            // A full queue means no response to parse, so the write is counted as failed.
            mBPortScheduleLog.error("Send failed error for Write Yearly Schedule. Queue is FULL.");
            m_IsFailure = true;
        }
        // The base class runs after parsing in this command, so it receives any adjusted result
        // and error code before the running count drops.
        super.commandFinished(clientId, responseMsgs, result, errorCode, sender, attempt);
        // The waiting caller is released last, after the failure flag is final.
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

    public BPortCmdWriteYearlySchedule(BBPortDevice device, byte fileType, byte section, 
    									int timeprogId, int startDay, int startMonth, int startYear, int endDay, 
    									int endMonth, int endYear, int dailIndex, BBPortWaitObject WaitObj, boolean useExtendedAddress)
    {
        super(device.getControllerNumber(), fileType, section, useExtendedAddress);
        // Every field of this class is reset before the constructor arguments are stored.
        initFields();
        
        mTargetDevice = device;
        timeprogramIndex = timeprogId;
        stDay = startDay;
        stMonth = startMonth;
        stYear = startYear;
        edDay = endDay;
        edMonth = endMonth;
        edYear = endYear;
        dailyIndex = dailIndex;
        
        // This value is used for the first encoding and may be replaced once the APPTT read
        // completes.
        mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
        m_WaitObj = WaitObj;
        
        // Encoding is done last, once every value it reads has been stored.
        setOnlineField();
    }    
}
