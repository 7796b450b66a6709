/*
 * Reads the holiday list of one time program as an online file whose data field carries the
 * program's sequence number and index. A dependent BPortCmdReadAPPTT is added. Its outcome
 * refreshes the sequence number from the device and then either rebuilds the data field or sets
 * mCanAbruptCmd. On completion the responses go to a BBPortScheduleParser caller for parsing, and
 * the job proceeds unless the message queue was full. A parse exception is logged and marks the
 * device's schedules with a parse error.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortScheduleParser;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadHolidayList extends BPortCmdReadOnlineFile {

public BPortCmdReadHolidayList (	BBPortDevice controller,
 									byte       fileType,
								   	byte       section,
								   	int		 	 timeSchedNumber,
								   	boolean		 extendedAddr,
								   	BBPortWaitObject	waitObj ) {
	super(controller.getControllerNumber(), fileType, section,extendedAddr);
	initFields();
	mTargetDevice = controller;
	timeProgramIndex = timeSchedNumber;
  	// The first sequence number is taken from the device here, and setOnlineField on the next line
  	// needs it already set.
  	mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
 	setOnlineField();
	m_WaitObj  = waitObj;
}

public void	addDependentCommands()
{
		// Extended addressing is requested exactly when the device is not local.
		mDependentCommands.add (new BPortCmdReadAPPTT(mTargetDevice,!mTargetDevice.getLocal(),4));
}
public void 	handleDependentCommandsResponse(LinkedList dependentResponses)
{
	if (dependentResponses.size() > 0)
	{
		// first dependent command is readAPPTT; refresh the sequence number from it
		if (mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
		{
			boolean error = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
  			// The sequence number is re-read from the device after the dependent command. The data
  			// field is rebuilt only when no sequence error was reported, so a message built
  			// afterwards carries the new number.
  			mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
			if (error)
				mCanAbruptCmd = true;
			else
				setOnlineField();
		}
	}
	else
		mCanAbruptCmd = true;
}

public void commandFinished( int  cmdIdentifier,
                            LinkedList responses,
                            BBPortClientJobErrorEnum jobError,
                            int numberSuccessfulResponses,
                            BComponent caller, int retryCount){
	BPortMessage  response=null;
	if (jobError != BBPortClientJobErrorEnum.errorMessageQueueFull) {
		if (responses.size() > 0) {
			// On a non-success job the first raw response is parsed as it is, and the parser also
			// receives the job error.
			if (jobError == BBPortClientJobErrorEnum.success)
				response = BPortUtil.constructBPortMessageFromResponses(responses, 7, 0);
			else
				response = (BPortMessage)responses.get(0);
			try {
				if ( caller instanceof BBPortScheduleParser) {
					((BBPortScheduleParser)caller).parseResponse(jobError,response);
				}
			}
			catch (Exception e) {
				jobError = BBPortClientJobErrorEnum.errorResponse;
				numberSuccessfulResponses = 0;
				mTargetDevice.getBPortNetwork().logBPortNetworkMsg (BBPortLogTypeEnum.error, "Read Holiday List command exception::" + e.getMessage ());
				mTargetDevice.getSchedules().setIsParseError(true);
				m_IsFailure=true;
			}
		} else m_IsFailure = true;
	} else m_IsFailure = true;
 	super.commandFinished( cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller,retryCount);
	BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
}
private final void initFields()
{
	mTargetDevice = null;
	mSequenceNumber = 0;
	timeProgramIndex = 0;
	m_WaitObj = null;

}
/**
 * Builds the online data field: sequence number (low, high byte) and time program index.
 */
public void setOnlineField() {
	mOnlineDataField = new byte[3];
	// Example: sequence number 0x1234 and index 5 give the bytes 34 12 05. An index above 255
	// keeps only its low byte.
	mOnlineDataField[0] = (byte)(mSequenceNumber&0xFF);
	mOnlineDataField[1] = (byte)((mSequenceNumber&0xFF00)>>8);
 	mOnlineDataField[2] = (byte)timeProgramIndex;
}

// Data Members
BBPortDevice mTargetDevice;
private int			       mSequenceNumber;
private	int			       timeProgramIndex;
BBPortWaitObject	m_WaitObj;

	}
