/*
 * Reads the list of applications held in a controller's flash, as file type 6 with section -1.
 * When the job ends, commandFinished merges the responses into one message and walks it as
 * fixed-size records. Each record's 18-byte name, time, month, day and two-byte year become a
 * BBPortFlashApplication, and the results are collected into mFlashApps. Any job error or parse
 * exception reaches the base class as errorResponse with zero successes. Whatever the outcome, the
 * response-obtained flag is then set, the wait object is notified and the device's read-file flag
 * is cleared.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortFlashApplication;
import com.tridium.bport.components.BBPortFlashApplications;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;
import java.util.Vector;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;

/**
 * BPortCmdReadFlashApplications command
 */
public class BPortCmdReadFlashApplications extends BPortCmdReadFile {

/**
 * BPortCmdReadFlashApplications constructor
 */
public BPortCmdReadFlashApplications (BBPortDevice controller,boolean extendedAddr,
								      BBPortWaitObject	waitObj ) {
	// Section -1 is sent on the wire as the byte 0xff.
	super (controller.getControllerNumber(),(byte)6, (byte)-1,extendedAddr);
	initFields();
	m_WaitObj = waitObj;
}

public void commandFinished (int cmdIdentifier,
							LinkedList responses,
							BBPortClientJobErrorEnum jobError,
							int numberSuccessfulResponses,
							BComponent caller, int retryCount) {
	BPortMessage  response=null;

	if (jobError == BBPortClientJobErrorEnum.success) {
		if (responses.size() > 0) {
			try {
				byte responseData[];
				if (jobError == BBPortClientJobErrorEnum.success)
					response = BPortUtil.constructBPortMessageFromResponses(responses, 6, 3);
				else
					response = (BPortMessage)responses.get(0);

				responseData = response.getData ();
// the first 6 bytes of the response data are skipped; the record size follows
				int offset=6;
				byte recordSize = responseData[offset];
				offset++;
				// With a zero or negative size the loop below would never end, so the size is
				// rejected here and the catch handles it as a failed response.
				if (recordSize <= 0)
					throw new IllegalStateException("Invalid record size: " + recordSize);

				Vector vApplications = new Vector();
				// Only whole records are read. For a record size of 32 and 71 data bytes, 64 bytes
				// remain after offset 7, which gives two records starting at offsets 7 and 39; a
				// shorter tail is ignored.
				for (int remaining = responseData.length - offset;remaining >= recordSize; remaining -= recordSize) {
					String name = BPortUtil.GetStringFromBytes(responseData, offset, 18);
					offset += 18;
					int hour = (int)responseData[offset++];
					int min = responseData[offset++];
					int sec = responseData[offset++];

					int month = responseData[offset++];
					int day = responseData[offset++];
					// The year is stored low byte first. The masks stop a low byte such as 0xE8,
					// which Java reads as -24, from setting the upper bits.
					int year = responseData[offset+1]<<8 & 0xFF00 | responseData[offset] & 0x00FF;
					offset += 2;

					// The 25 bytes just read are the name, time, month, day and year. The rest of
					// the record is skipped, so the next record starts recordSize bytes after this
					// one.
					offset += recordSize - 25; // skip the rest of the record

					// The record's month counts from 1, so it is lowered by one before
					// BMonth.make.
					BAbsTime aTime = BAbsTime.make(year, BMonth.make(month-1), day, hour, min, sec, 0);
					vApplications.add (new BBPortFlashApplication(name, aTime));
				}

				// mFlashApps stays null when no complete record was found.
				if (vApplications.size() > 0) {
					BBPortFlashApplication[] apps = new BBPortFlashApplication[vApplications.size()];
					vApplications.copyInto(apps);
					mFlashApps = new BBPortFlashApplications (apps);
					DumpBPortCmdReadFlashApplications();
				} else
					mFlashApps = null;
			} catch (Exception e){
				jobError = BBPortClientJobErrorEnum.errorResponse;
				numberSuccessfulResponses = 0;
				m_IsFailure=true;
			}
		} else m_IsFailure=true;
	} else {
		jobError = BBPortClientJobErrorEnum.errorResponse;
		numberSuccessfulResponses = 0;
		m_IsFailure=true;
	}

	super.commandFinished(cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller,retryCount);

	// This flag is set even on failure, so it signals that the command ended, not that it
	// succeeded.
	setIsResponseObtained (true);
	BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	if (caller instanceof BBPortDevice)
		((BBPortDevice)caller).setIsReadFileProgressing(false);
	}


public void DumpBPortCmdReadFlashApplications () {
 if (mFlashApps != null) mFlashApps.DumpBBPortFlashApplications ();

}

/**
 * Sets the isResponseObtained attribute of the BPortCmdReadFlashApplications object
 * @param flag The new isResponseObtained value
 */
public void setIsResponseObtained (boolean flag) {
 // Both accessors lock on mResponseLock, so a thread polling getIsResponseObtained sees the value
 // written from commandFinished.
 synchronized (mResponseLock) {
   mIsResponseObtained = flag;
 }
}



/**
 * Gets the isResponseObtained attribute of the BPortCmdReadFlashApplications object
 * @return The isResponseObtained value
 */
public boolean getIsResponseObtained () {
 synchronized (mResponseLock) {
   return mIsResponseObtained;
 }
}

public Object mCommandFinished;
public BBPortFlashApplications mFlashApps;


private boolean mIsResponseObtained;
private Object mResponseLock;
BBPortWaitObject	m_WaitObj;

private final void initFields()
{
	mCommandFinished = new Object ();
	mFlashApps = null;
	mIsResponseObtained = false;
	mResponseLock = new Object ();
	m_WaitObj = null;
}
}
