package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/**
 * Command Object to delete the Control/ Time Point from the Schedule.
 * 
 */

public class BPortCmdDeleteControlPoint extends BPortCmdWriteOnlineFile
{
		BBPortDevice mTargetDevice;
		private int mSequenceNumber;
	
	    private int timeprogramIndex;
	    private int dailyScheduleIndex;
	    private int controlHour;
	    private int controlMin;
	    private int pointType;
	    private int pointIndex;
	        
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
	        		// Refreshed after the dependent read, because the constructor's payload may
	        		// carry an older number.
	        		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

	        		// On a sequence error the command is flagged abruptable and the payload is
	        		// kept. Otherwise it is rebuilt.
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

		// Implements the Delete Control Point BPort message
		public void setOnlineField()
		{
			// Same layout as create point up to the point index, with no format, value or
			// optimization bytes.
			ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
			// Only the low 16 bits are sent, low byte first: 0x1234 goes out as 0x34 then 0x12.
			boutStream.write((byte)(mSequenceNumber & 0xFF) );
			boutStream.write((byte)((mSequenceNumber & 0xFF00)>>8) );
			boutStream.write((byte)timeprogramIndex );
			boutStream.write((byte)dailyScheduleIndex );
			boutStream.write((byte)controlHour);
			boutStream.write((byte)controlMin);
			boutStream.write((byte)pointType);
			// BPortUtil decides how many bytes the point index takes.
			BPortUtil.setPointIndexToCmdBuffer(pointIndex,boutStream);
			mOnlineDataField = boutStream.toByteArray();
		}

		// Implements the Command Finished for Delete Control point. It can handle both success and error type of message responses
		public void commandFinished(int errorCode,LinkedList responses,BBPortClientJobErrorEnum status,int fidNotSupported,BComponent component,int errorCount)
		{
			super.commandFinished(errorCode,responses,status,fidNotSupported,component,errorCount);
			// A full queue means nothing was sent, so the point schedule is flagged with a
			// delete-point error instead.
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
						if(component instanceof BBPortPointDaySchedule)
						{
							((BBPortPointDaySchedule) component).parseResponse(status,response);
						}
					}
		            catch(Exception e)
		            {
		                // Error occurred..Cannot throw exceptions..log to log
		                BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,mTargetDevice.getControllerName() + " CmdDelControlPoint Error::" + e.getMessage());
		                status = BBPortClientJobErrorEnum.errorResponse;
		                m_IsFailure = true;
		            }
				}
				else
				{
					//No Responses
					m_IsFailure = true;
				}
			}
			else
			{
				mBPortScheduleLog.error("Send failed error for Delete Control Point. Queue is FULL.");
				if(component instanceof BBPortPointDaySchedule)
				{
					((BBPortPointDaySchedule)component).setIsDeletePointError(true);
				}
				m_IsFailure = true;
			}
			
			// Reached on every path, so the waiting activity is always released with the failure
			// flag.
			BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);		
		}

		private final void initFields()
		{
			mTargetDevice = null;
			mSequenceNumber = 0;
			timeprogramIndex = 0;
			dailyScheduleIndex = 0;
			
			// The activity that executes this command waits on this object.
			m_WaitObj = null;
			mBPortScheduleLog = Log.getLog("BPortSchedule");
		}
		
		BBPortWaitObject m_WaitObj;
		Log mBPortScheduleLog;

		public BPortCmdDeleteControlPoint(BBPortDevice mTargetDevice, byte fileType,byte section,int timeprogramIndex,int dailyScheduleIndex,int controlHour,int controlMin,int pointType,int pointIndex,BBPortWaitObject waitObj, boolean canAbrupt)
		{
			// mTargetDevice must be non-null, because it is dereferenced before any field is set.
			super(mTargetDevice.getControllerNumber(),fileType,section,canAbrupt);
			
			initFields();
			
			this.mTargetDevice = mTargetDevice;
			this.timeprogramIndex = timeprogramIndex;
			this.dailyScheduleIndex = dailyScheduleIndex;
			this.controlHour = controlHour;
			this.controlMin = controlMin;
			this.pointType = pointType;
			this.pointIndex = pointIndex;
						
			mSequenceNumber = this.mTargetDevice.getTimeProgramSequenceNumber();
			
			m_WaitObj = waitObj;
			
			// Built now and rebuilt after the dependent read refreshes the sequence number.
			setOnlineField();
		}
		
}
