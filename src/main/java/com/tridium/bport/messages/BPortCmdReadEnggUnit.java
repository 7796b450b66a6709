/*
 * Reads one point's engineering-unit data as an online-file request. The constructor stores the
 * point type and index and encodes them into the online data field, which the inherited
 * create_messages appends to the request header. When the job ends, commandFinished merges the
 * responses into one message and passes it to a BBPortMasterListOfPoints caller to parse. A parse
 * exception downgrades the job to errorResponse and marks the device's schedules with a parse
 * error. The wait object is notified last, with the failure flag, after the base class has handled
 * the job.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.schedule.BBPortMasterListOfPoints;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadEnggUnit extends BPortCmdReadOnlineFile {

public BPortCmdReadEnggUnit (BBPortDevice controller,
						byte       fileType,
						byte       section,
						int pointType,
						int pointInd,
						boolean		extendedAddr,
						BBPortWaitObject	waitObj ) {
	super(controller.getControllerNumber(), fileType, section, extendedAddr);
	// initFields clears the target and point fields, so it must run before they are assigned here.
	// setOnlineField must come after both point values are set, because it reads them.
	initFields();
	mTargetDevice = controller;
	this.pointInd = pointInd;
	this.pointType = pointType;
	setOnlineField();
	m_WaitObj  = waitObj;
}

public void commandFinished(int cmdIdentifier, LinkedList responses, BBPortClientJobErrorEnum  jobError, int numberSuccessfulResponses, BComponent caller , int retryCount){
	BPortMessage  response=null;
	if (jobError == BBPortClientJobErrorEnum.success) {
		if (responses.size() > 0) {
			if (jobError == BBPortClientJobErrorEnum.success)
				response = BPortUtil.constructBPortMessageFromResponses(responses, 7, 0);
			else
				response = (BPortMessage)responses.get(0);
			try {
				if (caller instanceof BBPortMasterListOfPoints) {
					((BBPortMasterListOfPoints)caller).parseResponse(jobError,response);
				}
			}
			catch (Exception e) {
				// The base commandFinished below receives this downgraded error and zero success
				// count, not the original values.
				jobError = BBPortClientJobErrorEnum.errorResponse;
				numberSuccessfulResponses = 0;
				mTargetDevice.getSchedules().setIsParseError(true);
				m_IsFailure=true;
			}
		} else m_IsFailure = true;
	} else m_IsFailure = true;
  super.commandFinished (cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller , retryCount);
  BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
}

private final void initFields()
{
	mTargetDevice = null;
	pointInd=0;
	pointType=0;
	m_WaitObj=null;

}

/**
 * Builds the online data field: two 0xff bytes, point type, point index, then 1 and 24.
 */
public void setOnlineField() {
  ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream ();
  // Example: point type 3 gives ff ff 03, then the index bytes written by BPortUtil, then 01 18.
  // write keeps only the low 8 bits of pointType.
  commandBuffer.write(0xff);
  commandBuffer.write(0xff);
  commandBuffer.write(pointType);
  BPortUtil.setPointIndexToCmdBuffer(pointInd, commandBuffer);
  commandBuffer.write(1);
  commandBuffer.write(24);
  mOnlineDataField = commandBuffer.toByteArray();
}


BBPortDevice mTargetDevice;
private	int pointInd;
private	int pointType;
BBPortWaitObject	m_WaitObj;

	}
