/*
 * Builds and completes a command whose five-byte online data field holds the sequence number, a
 * time program index, and a source and a destination daily schedule index. A single dependent
 * BPortCmdReadAPPTT runs first. Its outcome either marks the command abruptable or refreshes the
 * sequence number and rebuilds the field. On completion the response goes to a
 * BBPortScheduleComponent and the wait object learns whether the command failed.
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

public class BPortCmdCopyDailySchedule extends BPortCmdWriteOnlineFile 
{
	// Data

    BBPortDevice mTargetDevice; 

	/**
	 * Only the low 16 bits of this value are written, low byte first.
	 */
	private int mSequenceNumber;
	private int timeprogramIndex;
	private int srcDailyIndex;
	private int destDailyIndex;

    BBPortWaitObject m_WaitObj;
    Log mBPortScheduleLog; 
		                        	
	// Constructor

	private final void this_ ()	
	{
		mTargetDevice = null;
		mSequenceNumber = 0;
		timeprogramIndex = 0;
		srcDailyIndex = 0;
		destDailyIndex = 0;
		m_WaitObj = null;
		mBPortScheduleLog = Log.getLog ("BPortSchedule");
	}

    /** 
     * Copies a daily schedule of a time program in the controller.<br>
     * @param dev - The BPort Device.
     * @param deviceId - The BPort Device id.
     * @param fileId - The file id.
     * @param timeprogramIndex - The time program index.
     * @param srcDailyIndex - The index of the daily schedule to copy from.
     * @param destDailyIndex - The index of the daily schedule to copy to.
     * @param m_WaitObj - The object notified when the command has finished.
     * @param onlineFlag - Flag indicating whether the file is online or not.
     */  
	
	public BPortCmdCopyDailySchedule (
			BBPortDevice dev, 
			byte deviceId, 
			byte fileId,
			int timeprogramIndex,
			int srcDailyIndex,
			int destDailyIndex,
			BBPortWaitObject m_WaitObj,
			boolean onlineFlag)
	{
		super (dev.getControllerNumber(), deviceId, fileId, onlineFlag);

		// Must follow super and precede the assignments below, since it resets every field to its
		// default.
		this_ ();

		this.m_WaitObj = m_WaitObj;
		mTargetDevice = dev;
		this.timeprogramIndex = timeprogramIndex;
		this.srcDailyIndex = srcDailyIndex;
		this.destDailyIndex = destDailyIndex;
		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber ();
	    // The field is built from the sequence number read at construction;
	    // handleDependentCommandsResponse may rebuild it.
	    setOnlineField ();	    
    }

	// Methods
	
	public void addDependentCommands ()
	{
		mDependentCommands.add (new BPortCmdReadAPPTT (mTargetDevice, 
				!(mTargetDevice.getLocal()), 
				4));
	}

	public void handleDependentCommandsResponse (LinkedList responses)
	{
		if (responses.size () > 0)
		{
			IBPortCommand cmd = (IBPortCommand) getDependentCommandWithCmdCode (30);
			if (cmd instanceof BPortCmdReadAPPTT)
			{
				// Index 0 is used because addDependentCommands adds exactly one command.
				BPortCmdReadAPPTT cmdReadAPPTT = (BPortCmdReadAPPTT) mDependentCommands.get (0);

				boolean isSequenceError = cmdReadAPPTT.mSequenceError;	
				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber ();
				
				if (isSequenceError)
				{
					// A sequence error keeps the field as built earlier and sets mCanAbruptCmd; an
					// empty response list does the same below.
					mCanAbruptCmd = true;
				}
				else
				{
					setOnlineField ();
				}
			}
		}
		else
		{
			mCanAbruptCmd = true;
		}
	}

	public BPortCommandBase getDependentCommandWithCmdCode (int cmdCode)
	{
		BPortCommandBase cmd = null;
		for (int i = 0; i < mDependentCommands.size (); i++) 		
		{
			// Only code 30 finds anything; other codes return null without any assignment.
			if (cmdCode == 30) {
				cmd = (BPortCommandBase) mDependentCommands.get (i);
				if (cmd instanceof BPortCmdReadAPPTT) {
					return cmd; 
				}
			}
		}	
		return cmd;
	}
    
    public void setOnlineField ()
    {
		mOnlineDataField = new byte[5];
	
		// Example: sequence 0x0A05 with indices 1, 2 and 6 gives the bytes 0x05, 0x0A, 1, 2, 6.
		mOnlineDataField [0] = (byte) ((mSequenceNumber) & 0xFF);	
		mOnlineDataField [1] = (byte) ((mSequenceNumber & 0xFF00) >> 8);

		mOnlineDataField [2] = (byte) (timeprogramIndex);
		mOnlineDataField [3] = (byte) (srcDailyIndex);
		mOnlineDataField [4] = (byte) (destDailyIndex);

	}
    
	public void  commandFinished (int messagesSentCount, LinkedList responses, BBPortClientJobErrorEnum finalError, int responseCode, BComponent bComponent, int operation)
    {		
		super.commandFinished (messagesSentCount, responses, finalError, responseCode, bComponent, operation);
		
		BPortMessage msg = null;

		// A full queue skips parsing and only logs; unlike the holiday list write, no error flag
		// is set on the component.
		if (finalError != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if (responses.size () > 0)
			{
				if (finalError == BBPortClientJobErrorEnum.success)
				{
					// Success combines all responses into one message; any other error passes only
					// the first response to the parser.
					msg = BPortUtil.constructBPortMessageFromResponses (responses, 7, 0);
				} 
				else
				{
					msg = (BPortMessage) responses.get (0);
				}
				
				try 
				{									
					if (bComponent instanceof BBPortScheduleComponent) 
					{
					    BBPortScheduleComponent schedWrite = (BBPortScheduleComponent) bComponent;
					    schedWrite.parseResponse (finalError, msg);
					}			
				}		
				catch (Exception e)
				{
					// A parse exception only logs and marks failure for the wait object.
					BBPortNetwork.getBPortNetwork ().logBPortScheduleMsg (BBPortLogTypeEnum.error, mTargetDevice.getControllerName () + " CmdCopyDs Error::" + e.getMessage ());
					finalError = BBPortClientJobErrorEnum.errorResponse;
					responseCode = 0;
					msg = null;
	
					m_IsFailure = true;
				}
			}
			else
			{
				msg = null;
	
				// No response counts as failure even if finalError reports success.
				m_IsFailure = true;
			}		
		}
		else
		{
			mBPortScheduleLog.error ("Send failed error for Copy Daily Schedule. Queue is FULL.");

			m_IsFailure = true;
		}
		
		// Every path ends here; m_IsFailure keeps its prior value when parsing succeeds.
		BPortUtil.notifyWaitObject (m_WaitObj, m_IsFailure);
	}	   
}
