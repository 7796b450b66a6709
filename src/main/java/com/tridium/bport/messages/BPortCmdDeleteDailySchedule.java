package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/** 
 * Command Class to Delete a given Daily Schedule.
 * 
 */

public class BPortCmdDeleteDailySchedule extends BPortCmdWriteOnlineFile
{
		BBPortDevice mTargetDevice;
		private int mSequenceNumber;
	
	    private int timeprogramIndex;
	    private int dailyScheduleIndex;
	    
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
	        	// checked is returned.
	        	if(cmdCode == 30)
	        	{
	        		bpcb = (BPortCommandBase)mDependentCommands.get(i);
	        		if(bpcb instanceof BPortCmdReadAPPTT)
	        			return bpcb;
	        	}
	        }
	        
	        return bpcb;
		}

		// Implements the Delete Daily Schedule BPort message
		public void setOnlineField()
		{
			// The payload is a fixed 4 bytes: sequence low, sequence high, time program index and
			// daily schedule index. Sequence 300 gives 0x2C then 0x01.
			mOnlineDataField = new byte[4];
			
			int cnt=0;
			mOnlineDataField[cnt++] = (byte)(mSequenceNumber & 0xFF);
			mOnlineDataField[cnt++] = (byte)((mSequenceNumber & 0xFF00)>>8);
			
			mOnlineDataField[cnt++] = (byte)timeprogramIndex;
			mOnlineDataField[cnt++] = (byte)dailyScheduleIndex;
			
		}

		// Implements the Command Finished for Delete Daily Schedule. It can handle both success and error type of message responses
		public void commandFinished(int errorCode,LinkedList responses,BBPortClientJobErrorEnum status,int fidNotSupported,BComponent component,int errorCount)
		{
			// This command holds no wait object, so its outcome is seen only through m_IsFailure
			// and the schedule component.
			super.commandFinished(errorCode,responses,status,fidNotSupported,component,errorCount);
			
			// A full queue means nothing was sent, so the component is flagged with a delete
			// error.
			if(status != BBPortClientJobErrorEnum.errorMessageQueueFull)
			{
				BPortMessage response = null;
				
				if(responses.size() > 0)
				{
					// On success all responses are merged into one message. Otherwise only the
					// first response is parsed.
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
							((BBPortScheduleComponent) component).parseResponse(status,response);
						}
					}
		            catch(Exception e)
		            {
		                // Error occurred..Cannot throw exceptions..log to log
		                BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,mTargetDevice.getControllerName() + " CmdDelDs Error::" + e.getMessage());
		                status = BBPortClientJobErrorEnum.errorResponse;
		                m_IsFailure = true;
		            }
				}
				else
					//No Responses
					m_IsFailure = true;
			}
			else
			{
				m_IsFailure = true;
				mBPortScheduleLog.error("Send failed error for Delete Daily Schedule. Queue is FULL.");
				if(component instanceof BBPortScheduleComponent)
				{
					((BBPortScheduleComponent)component).setIsDeleteDailySchedError(true);
				}
			}
		}

		private final void initFields()
		{
			mTargetDevice = null;
			mSequenceNumber = 0;
			timeprogramIndex = 0;
			dailyScheduleIndex = 0;
			mBPortScheduleLog = Log.getLog("BPortSchedule");
		}
		
		Log mBPortScheduleLog;

		public BPortCmdDeleteDailySchedule(BBPortDevice mTargetDevice, byte fileType,byte section,int timeprogramIndex,int dailyScheduleIndex, boolean canAbrupt)
		{
			// mTargetDevice must be non-null, because it is dereferenced before any field is set.
			super(mTargetDevice.getControllerNumber(),fileType,section,canAbrupt);
			
			initFields();
			
			this.mTargetDevice = mTargetDevice;
			this.timeprogramIndex = timeprogramIndex;
			this.dailyScheduleIndex = dailyScheduleIndex;
						
			mSequenceNumber = this.mTargetDevice.getTimeProgramSequenceNumber();
						
			// Built now and rebuilt after the dependent read refreshes the sequence number.
			setOnlineField();
		}
		
}
