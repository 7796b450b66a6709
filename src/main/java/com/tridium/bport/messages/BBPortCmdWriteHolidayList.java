/*
 * Builds and completes a write-holiday-list command that carries a five-byte online data field:
 * the device's time program sequence number plus a time program, holiday and daily schedule index.
 * Before the write, one dependent BPortCmdReadAPPTT is queued. Its result either marks the command
 * abruptable or re-reads the sequence number and rebuilds the field. When the job ends, the
 * response is handed to a BBPortHolidaySchedule for parsing and the wait object is told whether
 * the command failed.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortHolidaySchedule;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/**
 * This class sends the <b>Write Holiday List</b> command to the B-Bport Device. <br>
 *
 */
public class BBPortCmdWriteHolidayList extends BPortCmdWriteOnlineFile
{
	// Data

	BBPortDevice	mTargetDevice;

	/**
	 * Device time program sequence number, read at construction and again after the dependent
	 * read; only its low 16 bits reach the data field.
	 */
	private int		mSequenceNumber;

	private int		timeprogramIndex;

	private int		dailyScheduleIndex;

	private int		holidayIndex;

	BBPortWaitObject m_WaitObj;

	Log				mBPortScheduleLog;

	// Constructor

	private final void this_()
	{
		mTargetDevice = null;
		mSequenceNumber = 0;
		timeprogramIndex = 0;
		dailyScheduleIndex = 0;
		holidayIndex = 0;
		m_WaitObj = null;
		mBPortScheduleLog = Log.getLog("BPortSchedule");
	}

	/**
	 * Writes a holiday list to the controller.<br>
	 * @param dev
	 *            - The BPort Device.
	 * @param deviceId
	 *            - The BPort Device id.
	 * @param fileId
	 *            - The file id.
	 * @param timeprogramIndex
	 *            - The time program index.
	 * @param holidayIndex
	 *            - The holiday index.
	 * @param dailyScheduleIndex
	 *            - The daily schedule index.
	 * @param wObj
	 *            - The object notified when the command has finished.
	 * @param onlineFlag
	 *            - Flag indicating whether the file is online or not.
	 */
	public BBPortCmdWriteHolidayList(
			BBPortDevice dev, 
			byte deviceId, 
			byte fileId, 
			int timeprogramIndex,
			int holidayIndex,
			int dailyScheduleIndex,
			BBPortWaitObject wObj,
			boolean onlineFlag)
	{
		super (dev.getControllerNumber (), deviceId, fileId, onlineFlag);

		// Runs after super and before the assignments below, because it resets every field to its
		// default and would otherwise wipe the arguments.
		this_ ();

		mTargetDevice = dev;
		this.timeprogramIndex = timeprogramIndex;
		this.holidayIndex = holidayIndex;
		this.dailyScheduleIndex = dailyScheduleIndex;
		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber ();
		m_WaitObj = wObj;
		// Builds the field from the sequence number read just above;
		// handleDependentCommandsResponse may rebuild it later.
		setOnlineField ();
	}

	// Methods

	public void addDependentCommands ()
	{
		// Exactly one dependent command is added, so index 0 of mDependentCommands is this read in
		// handleDependentCommandsResponse.
		mDependentCommands.add (new BPortCmdReadAPPTT (mTargetDevice, 
				!(mTargetDevice.getLocal ()), 
				4));
	}

	public void handleDependentCommandsResponse (LinkedList responses)
	{
		if (responses.size () > 0)
		{
			IBPortCommand cmd = (IBPortCommand) getDependentCommandWithCmdCode (30);
			if (cmd instanceof BPortCmdReadAPPTT)
			{
				BPortCmdReadAPPTT cmdReadAPPTT = (BPortCmdReadAPPTT) mDependentCommands.get (0);

				boolean isSequenceError = cmdReadAPPTT.mSequenceError;
				// Re-reads the device's sequence number after the dependent read, so a rebuilt
				// field uses the current value.
				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber ();

				if (isSequenceError)
				{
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
			// An empty response list is treated like a sequence error.
			mCanAbruptCmd = true;
		}
	}

	public BPortCommandBase getDependentCommandWithCmdCode (int cmdCode)
	{
		BPortCommandBase cmd = null;
		for (int i = 0; i < mDependentCommands.size (); i++)
		{
			// Only code 30 matches; for any other code the loop assigns nothing and null is
			// returned.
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

		// The sequence number goes low byte first, e.g. 0x1234 gives 0x34 then 0x12; the indices
		// keep only their low 8 bits, so 300 becomes 44.
		mOnlineDataField[0] = (byte) ((mSequenceNumber) & 0xFF);
		mOnlineDataField[1] = (byte) ((mSequenceNumber & 0xFF00) >> 8);

		mOnlineDataField[2] = (byte) (timeprogramIndex);
		mOnlineDataField[3] = (byte) (holidayIndex);
		mOnlineDataField[4] = (byte) (dailyScheduleIndex);

	}

	public void commandFinished (int messagesSentCount, LinkedList responses, BBPortClientJobErrorEnum finalError, int responseCode, BComponent bComponent, int operation)
	{
		super.commandFinished (messagesSentCount, responses, finalError, responseCode, bComponent, operation);

		BPortMessage msg = null;

		// A full queue skips parsing entirely, and the holiday schedule is flagged with a write
		// error instead.
		if (finalError != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if (responses.size () > 0)
			{
				if (finalError == BBPortClientJobErrorEnum.success)
				{
					// On success all responses are combined into one message; on any other error
					// only the first response is parsed.
					msg = BPortUtil.constructBPortMessageFromResponses (responses, 7, 0);
				} else
				{
					msg = (BPortMessage) responses.get (0);
				}

				try 
				{
					if (bComponent instanceof BBPortHolidaySchedule)
					{
						BBPortHolidaySchedule hsWrite = (BBPortHolidaySchedule) bComponent;
						hsWrite.parseResponse (finalError, msg);
					}
				} 
				catch (Exception e)
				{
					// A parse exception is logged with the controller name and turned into a
					// failure for the wait object.
					BBPortNetwork.getBPortNetwork ().logBPortScheduleMsg (BBPortLogTypeEnum.error, mTargetDevice.getControllerName () + " CmdWriteHolidayList Error::" + e.getMessage ());
					finalError = BBPortClientJobErrorEnum.errorResponse;
					responseCode = 0;
					msg = null;

					m_IsFailure = true;
				}
			}
			else
			{
				msg = null;
				m_IsFailure = true;
			}
		} 
		else
		{
			m_IsFailure = true;
			mBPortScheduleLog.error ("Send failed error for Write Holiday List. Queue is FULL.");

				if (bComponent instanceof BBPortHolidaySchedule)
				{
					((BBPortHolidaySchedule)bComponent).setWriteHolidayError (true);
				}
		}
		// Every path reaches this notification; a success without an exception leaves m_IsFailure
		// as it was before this method.
		BPortUtil.notifyWaitObject (m_WaitObj, m_IsFailure);
	}
}
