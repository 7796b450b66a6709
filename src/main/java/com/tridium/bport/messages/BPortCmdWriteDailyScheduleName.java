/*
 * Writes the name of one daily schedule inside a time program by filling the online data field
 * that BPortCmdWriteOnlineFile sends. The constructor builds that field at once from the device's
 * current time program sequence number. When the APPTT dependent read replies without a sequence
 * error, handleDependentCommandsResponse rebuilds the field with the refreshed number; an error or
 * an empty reply marks the command abortable instead. commandFinished hands the reply to the
 * schedule component, logs parse exceptions, and ends by releasing the wait object with the
 * failure flag.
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

/**
 * BPortCmdWriteDailyScheduleName class responsible for constructing message to write
 * Daily Schedule Name to a controller.
 * 
 * 1 message is constructed
 */
public class BPortCmdWriteDailyScheduleName extends BPortCmdWriteOnlineFile
{
	public void addDependentCommands()
	{
		//need to read TimeAPPT
		BPortCmdReadAPPTT cmdAPPTT				= new BPortCmdReadAPPTT(mTargetDevice, (!mTargetDevice.getLocal()), 4);
		mDependentCommands.add(cmdAPPTT);
	}
	
	public void handleDependentCommandsResponse(LinkedList messages)
	{
		if (messages.size() > 0)
		{
			if (getDependentCommandWithCmdCode(30) instanceof BPortCmdReadAPPTT)
			{
				//Update time program sequence number from APPTT response.
				boolean sequenceError = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
				if (sequenceError)
				{
					mCanAbruptCmd = true;
				}
				else
				{
					setOnlineField();
				}
			}
		}
		else
		{
			mCanAbruptCmd = true;
		}
	}

	/**
	 * Only code 30 is matched, and any other code returns null, as does an empty list. For code 30
	 * the loop stops at the first APPTT read; if no dependent is one, it returns the last
	 * dependent.
	 */
	public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
	{
		BPortCommandBase depenCmd						= null;
		
		for (int i = 0; i < mDependentCommands.size(); i++)
		{
			if (cmdCode == 30)
			{
				depenCmd								= (BPortCommandBase)mDependentCommands.get(i);
				
				if (depenCmd instanceof BPortCmdReadAPPTT)
				{
					break;
				}
			}
		}
		return depenCmd;
	}

	public void setOnlineField()
	{
		byte[] name							= null;
		
		// Names longer than 18 characters are cut to their first 17. A 20-character name becomes
		// 17 characters, and because the field keeps the cut value, a second call leaves it
		// unchanged.
		if (dailySchedName.length() > 18)
		{
			dailySchedName 					= dailySchedName.substring(0, (18 - 1));
		}
		
		// The field holds 4 header bytes plus up to 18 name bytes. Java zero-fills any unused
		// tail, so a 5-byte name leaves bytes 9 to 21 at zero.
		mOnlineDataField 					= new byte[22];
		// The sequence number is stored low byte first: 0x0102 gives 0x02, then 0x01.
		mOnlineDataField[0] 				= (byte)(mSequenceNumber & 0xff);
		mOnlineDataField[1] 				= (byte)((mSequenceNumber & 0xff00) >> 8);
		mOnlineDataField[2] 				= (byte)timeprogramIndex;
		mOnlineDataField[3] 				= (byte)dailyScheduleIndex;
		
		int offset							= 4;
		// getBytes uses the platform default charset, so multi-byte characters can exceed 18
		// bytes. The offset bound in the loop drops anything past the end of the array.
		name 								= dailySchedName.getBytes();
		
		for (int i = 0; i < name.length && offset < mOnlineDataField.length; i++, offset++)
		{
			mOnlineDataField[offset] 		= name[i];
		}
	}
	
	public void commandFinished(int clientIndex, LinkedList messages, BBPortClientJobErrorEnum errorCode
		, int nak_code, BComponent commandBy, int payloadlen)
	{
		// The base class runs first with the error code as received, so the changes made below
		// reach only the schedule component and the wait object.
		super.commandFinished(clientIndex, messages, errorCode, nak_code, commandBy, payloadlen);
		BPortMessage message 						= null;
		
		if (errorCode != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if(messages.size() > 0)
			{
				// On success all responses are combined into one message; otherwise only the first
				// response is passed on, and the rename counts as failed.
				if (errorCode == BBPortClientJobErrorEnum.success)
				{
					message								= BPortUtil.constructBPortMessageFromResponses(messages, 7, 0);
				}
				else
				{
					message								= (BPortMessage)messages.get(0);
					m_IsFailure 						= true;
				}
				
				try
				{
					// parseResponse is called only when a schedule component issued the command;
					// any other caller only gets the wait object notified.
					if(commandBy instanceof BBPortScheduleComponent)
					{
						((BBPortScheduleComponent)commandBy).parseResponse(errorCode, message);
					}
				}
				catch(Exception e)
				{
					BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(
						  BBPortLogTypeEnum.error
						, new StringBuffer().append(mTargetDevice.getControllerName())
						.append(" CmdWriteDsName Error::")
						.append(e.getMessage()).toString());
					//Parse failure.
					errorCode 							= BBPortClientJobErrorEnum.errorResponse;
					nak_code 							= 0;  
					m_IsFailure 						= true;
				}
			}
			else
			{
				m_IsFailure 							= true;
			}
		}
		else
		{
			m_IsFailure 								= true;
			mBPortScheduleLog.error("Send failed error for Write Daily Schedule Name. Queue is FULL.");
	    }
		
		// Every branch above reaches this line, so a waiting caller is released even when the
		// queue was full.
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}

	private final void initFields()
	{
		mTargetDevice 									= null;
		mSequenceNumber 								= 0;
		timeprogramIndex 								= 0;
		dailyScheduleIndex 								= 0;
		dailySchedName 									= "";
		m_WaitObj 										= null;
		mBPortScheduleLog								= Log.getLog("BPortSchedule");
	}

	public BPortCmdWriteDailyScheduleName(BBPortDevice targetDevice, byte fileType, byte section,
		int timeProgIndex, int dailySIndex, String name, BBPortWaitObject waitObj, boolean useExtendedAddr)
	{
		super(targetDevice.getControllerNumber(), fileType, section, useExtendedAddr);
		initFields();
		m_WaitObj 										= waitObj;
		mTargetDevice			 						= targetDevice; 
		timeprogramIndex 								= timeProgIndex;
		dailyScheduleIndex 								= dailySIndex;
		dailySchedName 									= name;
		mSequenceNumber									= mTargetDevice.getTimeProgramSequenceNumber();
		setOnlineField();
	}

	private int 									mSequenceNumber;
	private int 									timeprogramIndex;
	private int 									dailyScheduleIndex;
	String 											dailySchedName;
	BBPortDevice									mTargetDevice;
	BBPortWaitObject 								m_WaitObj;
	Log												mBPortScheduleLog;
}
