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
 * Command Class that Creates the DailySchedule for a given index.
 *  
 */

public class BPortCmdCreateDailySchedule extends BPortCmdWriteOnlineFile
{
		BBPortDevice mTargetDevice;
		private int mSequenceNumber;
	
	    private int timeprogramIndex;
	    String dailySchedName;
	    
	    // Any command needs to implement this method if it uses any other dependent command to be executed before it.
		public void addDependentCommands()
		{
			// The sequence read is the only dependent, so handleDependentCommandsResponse finds it
			// at index 0.
			mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice,!mTargetDevice.getLocal(),4));
		}

		// Any command needs to implement this method which specifies the action to be taken based on the dependent command's response.
		public void handleDependentCommandsResponse(LinkedList responses)
		{
			// With no dependent response the command is flagged as abruptable.
			if(responses.size() > 0)
			{
				if(getDependentCommandWithCmdCode(30) instanceof BPortCmdReadAPPTT)
				{
					boolean seqUnchange = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
	        		// Refreshed after the dependent read, so a rebuilt payload carries the
	        		// device's current number.
	        		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

	        		// On a sequence error the command is flagged abruptable. Otherwise the payload
	        		// is rebuilt.
	        		if(seqUnchange == true)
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
				mCanAbruptCmd = true;
		}

		// Any command needs to implement this method if it uses any other dependent command to be executed before it.
		public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
		{
	        BPortCommandBase bpcb = null;
	        for(int i = 0; i < mDependentCommands.size(); ++i)
	        {
	        	// Only code 30 is recognised. If no sequence read is found, the last dependent
	        	// checked is returned, so callers test its type.
	        	if(cmdCode == 30)
	        	{
	        		bpcb = (BPortCommandBase)mDependentCommands.get(i);
	        		if(bpcb instanceof BPortCmdReadAPPTT)
	        			return bpcb;
	        	}
	        }
	        
	        return bpcb;
		}

		// Implements the Create DaySchedule BPort message
		public void setOnlineField()
		{
			// 18 bytes are taken up for the name field
			if(dailySchedName.length() > 18)
				dailySchedName = dailySchedName.substring(0,18);
			// The payload is three header bytes plus an 18-byte name field. New arrays are
			// zero-filled, so a short name such as "Mon" is followed by 15 zero bytes.
			mOnlineDataField = new byte[3 + 18];
			
			int cnt=0;
			// Only the low 16 bits are sent, low byte first.
			mOnlineDataField[cnt++] = (byte)(mSequenceNumber & 0xFF);
			mOnlineDataField[cnt++] = (byte)((mSequenceNumber & 0xFF00)>>8);
			
			mOnlineDataField[cnt++] = (byte)timeprogramIndex;
			// 18 bytes are taken up for the name field
			byte[] nameArr = dailySchedName.getBytes();
			// The truncation above counts characters, while getBytes uses the platform charset.
			// This bound also cuts a name whose encoding runs past 18 bytes.
			for(int j = 0; j < nameArr.length && cnt < mOnlineDataField.length;j++)
			{
				mOnlineDataField[cnt++] = nameArr[j];
			}
		}

		// Implements the Command Finished for Create Daily Schedule. It can handle both success and error type of message responses
		public void commandFinished(int errorCode,LinkedList responses,BBPortClientJobErrorEnum status,int fidNotSupported,BComponent component,int errorCount)
		{
			super.commandFinished(errorCode,responses,status,fidNotSupported,component,errorCount);
			
			// A full queue means nothing was sent, so no response is examined.
			if(status != BBPortClientJobErrorEnum.errorMessageQueueFull)
			{
				BPortMessage response = null;
				
				if(responses.size() > 0)
				{
					if(status == BBPortClientJobErrorEnum.success)
					{
						// Positive Response received
						response = BPortUtil.constructBPortMessageFromResponses(responses,7,0);
					}
					else
					{	
						response = (BPortMessage)responses.get(0);
					}
					// Now parse the response
					try
					{
						if(component instanceof BBPortScheduleComponent)
						{
							// Process the response to get the dailyscheduleIndex
							byte[] data = response.getData();
							// Byte 8 of the reply is the new daily schedule index. A shorter reply
							// marks failure, but parseResponse still runs.
							if(data != null && data.length >= 9)
							{
								m_newDailySchedInd = data[8];
							}
							else
								m_IsFailure = true;											
							((BBPortScheduleComponent) component).parseResponse(status,response);
						}
					}
		            catch(Exception e)
		            {
		                // Error occurred..Cannot throw exceptions..log to log
		                BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,mTargetDevice.getControllerName() + " CmdCreateDs Error::" + e.getMessage());
		                status = BBPortClientJobErrorEnum.errorResponse;
						m_IsFailure = true;

		            }
				}
				else
					//No Valid Response Errors
					m_IsFailure = true;
			}
			else
			{
				// Command Could not be send because queue was full
				m_IsFailure = true;
				mBPortScheduleLog.error("Send failed error for Created Daily Schedule. Queue is FULL.");
			}
			// Reached on every path, so the waiting activity is always released.
			BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);		
		}
		
		public byte getNewDailySchedIndex()
		{
			return m_newDailySchedInd;
		}
		
		private final void initFields()
		{
			mTargetDevice = null;
			mSequenceNumber = 0;
			timeprogramIndex = 0;
			dailySchedName = "";
			
			// The activity that executes this command waits on this object.
			m_WaitObj = null;
			// -1 stays as the index until a reply of at least 9 bytes arrives.
			m_newDailySchedInd = (byte)-1;
			mBPortScheduleLog = Log.getLog("BPortSchedule");
		}
		
		byte m_newDailySchedInd;
		BBPortWaitObject m_WaitObj;
		Log mBPortScheduleLog;

		public BPortCmdCreateDailySchedule(BBPortDevice mTargetDevice, byte fileType,byte section,int timeprogramIndex,String dailySchedName, BBPortWaitObject bPortWaitObj, boolean canAbrupt)
		{
			super(mTargetDevice.getControllerNumber(),fileType,section,canAbrupt);
			
			initFields();

			m_WaitObj = bPortWaitObj;
			this.mTargetDevice = mTargetDevice;
			this.timeprogramIndex = timeprogramIndex;
			// The name must be non-null, because setOnlineField calls length() on it.
			this.dailySchedName = dailySchedName;
						
			mSequenceNumber = this.mTargetDevice.getTimeProgramSequenceNumber();
			
			setOnlineField();
		}
		
}
