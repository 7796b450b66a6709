/*
 * Reads a device's schedule file and hands the parsed result to a schedule parser. Before the
 * read, one dependent APPTT command is queued. Its response either refreshes the stored
 * time-program sequence number or, on a sequence error, allows the command to be cut short.
 * commandFinished records parse errors on the device's schedules object for queue-full,
 * error-response, empty and exception outcomes; otherwise it wraps the responses in a
 * BPortFileReadResponse and parses them into the container. It then calls the base class, clears
 * the device's read-in-progress and refreshing flags, and notifies the wait object with the
 * failure flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortPointDiscoveryEntries;
import com.tridium.bport.components.BBPortScheduleParser;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadSchedules extends BPortCmdReadFile
{
	/**
	 * Device whose schedules object collects the empty, parse-error and refreshing flags;
	 * commandFinished dereferences it in several branches before its own null check.
	 */
	BBPortDevice mBPortDevice;
	BBPortScheduleParser m_ScheduleParser;
	BBPortPointDiscoveryEntries m_pointEntries;
	boolean mUseExtendedAddr;
	/**
	 * Time-program sequence number, -1 until the constructor sets it.
	 */
	int mSequenceNumber;
	BBPortWaitObject	m_WaitObj;
	
	
	
	
	
	/**
	 * Queues one dependent BPortCmdReadAPPTT with argument 4, using the same addressing mode as
	 * this command.
	 */
	public void	addDependentCommands()
	{
		
		
		mDependentCommands.add(new	BPortCmdReadAPPTT(mBPortDevice, mUseExtendedAddr,4));
		
	}
	/**
	 * Places the low and high bytes of the sequence number at the start of a 20-byte zeroed
	 * buffer; for example 0x0203 gives 03 then 02.
	 */
	public void	setOnlineField()
	{
		byte bytes[] = new byte[20];
		for( int i = 0; i < bytes.length; i++)
			bytes[i] = 0;
		bytes[0]	= (byte)(mSequenceNumber & 0xFF);
		bytes[1]	= (byte)((mSequenceNumber & 0xFF00) >> 8);								
		
	}
	
	/**
	 * With no responses, or when the APPTT read reports a sequence error, the command may be cut
	 * short; otherwise the sequence number is refreshed from the device.
	 */
	public void	handleDependentCommandsResponse(LinkedList responses)
	{
		if(responses.size() > 0)
		{
			BPortCommandBase command = getDependentCommandWithCmdCode(30);
			if(command instanceof BPortCmdReadAPPTT)
			{
				// The flag is read from the first queued dependent command, which is the APPTT
				// command added by addDependentCommands.
				boolean sequenceError = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				mSequenceNumber = mBPortDevice.getTimeProgramSequenceNumber();
				if(sequenceError) 
					mCanAbruptCmd = true;
				else 
					setOnlineField();
			}
		}
		else
			mCanAbruptCmd = true;
	}
	/**
	 * Only code 30 is searched for, and the first BPortCmdReadAPPTT is returned; for any other
	 * code, or an empty list, the result is null.
	 */
	public BPortCommandBase getDependentCommandWithCmdCode(int commandCode)
	{
		BPortCommandBase command = null;
		
		for(int index = 0; index < mDependentCommands.size(); index++)
		{
			if(commandCode == 30)
			{
				command = (BPortCommandBase)mDependentCommands.get(index);
				if(command instanceof BPortCmdReadAPPTT)
					return command;
			}		
		}
		return command;
	}

	public void commandFinished(int iDeviceMessageType, LinkedList responses, BBPortClientJobErrorEnum error, int retries, BComponent container, int permit)
	{
		if(error != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			// A retry count of exactly 100 marks the device's time programs as empty.
			if(retries == 100)
				mBPortDevice.getSchedules().setIsEmptyTimePrograms(true);
			if(responses != null && responses.size() > 0) 
			{
				try
				{

					// An error response is treated as an empty time-program file: a parse error is
					// flagged and 0 retries are passed to the base class.
					if(error == BBPortClientJobErrorEnum.errorResponse) 
					{
						BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.trace,"BPortCmdReadSchedules Commandfinished empty time program file");
						retries = 0;
						mBPortDevice.getSchedules().setIsParseError(true);
					}
					else if(container instanceof BBPortScheduleParser)
					{
						// Responses are parsed only when the container is a BBPortScheduleParser;
						// with any other container they are not read.
						BPortFileReadResponse fileRead = new BPortFileReadResponse(responses);
						if(!fileRead.m_IsError)
							((BBPortScheduleParser)container).parseSchedules(fileRead);
						else
						{
							mBPortDevice.getSchedules().setIsParseError(true);
							mBPortDevice.getSchedules().setParseError("Schedules Read Error");
						}
						

					}
				}
				catch(Exception e)
				{
					mBPortDevice.getSchedules().setIsParseError(true);
					m_IsFailure = true;
				}
			}
			else
			{
				// No responses is converted into an error response with zero retries, and the
				// command is marked failed.
				error = BBPortClientJobErrorEnum.errorResponse;
				BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.trace,new StringBuffer("BPortCmdReadSchedules for device").append(getTargetDevice()).append(" -> Response.size == 0").toString());
				retries = 0;
				mBPortDevice.getSchedules().setIsParseError(true);
				m_IsFailure = true;
			}
		}
		else
		{
			mBPortDevice.getSchedules().setIsParseError(true);
		}
		super.commandFinished(iDeviceMessageType, responses, error, retries, container, permit);
	  // Both flags are cleared after the base class runs, whatever the outcome.
	  if(mBPortDevice != null)
	  {
		  mBPortDevice.setIsReadFileProgressing(false);
		  mBPortDevice.getSchedules().setIsRefreshing(false);
	  }
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}
	private final void initFields()
	{
		mBPortDevice			= null;
		m_ScheduleParser	= null;
		m_pointEntries	= null;
		mUseExtendedAddr				= false;
		mSequenceNumber = -1;
		m_WaitObj = null;

	}
	public BPortCmdReadSchedules(	BBPortDevice bPortDevice, BBPortScheduleParser schedulesNiagara, int sequenceNumber, boolean useExtendedAddr, BBPortWaitObject waitObj)
	{
		// Uses file type 21 and section -1 for the underlying file read.
		super(bPortDevice.getControllerNumber(), (byte) 21, (byte) -1, useExtendedAddr);
		initFields();
		mUseExtendedAddr = useExtendedAddr;
		mBPortDevice = bPortDevice;
		mBPortDevice.getSchedules().setIsEmptyTimePrograms(false);
		m_ScheduleParser = schedulesNiagara;
		
		mSequenceNumber = sequenceNumber;
		setOnlineField();

		m_WaitObj = waitObj;

	}
}
