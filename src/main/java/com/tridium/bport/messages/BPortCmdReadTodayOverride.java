/*
 * Reads today's temporary override for one input point from a controller's time-program file and
 * reports whether that override is optimized. The online data field carries the sequence number,
 * schedule index, input type and point index. It is built at construction and rebuilt after the
 * dependent APPTT read refreshes the sequence number; a sequence error allows the command to be
 * cut short instead. commandFinished decodes the reply into m_IsOptimized and m_CommandSuccess,
 * records failures, runs the base class and notifies the wait object.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadTodayOverride extends BPortCmdReadOnlineFile
{
	BBPortDevice mTargetDevice;
	private int mSequenceNumber;
	int				       m_TimeSchIndex;
	int									m_IpType;
	int			        	 m_IpIndex;
	BBPortWaitObject	m_WaitObj;
	public boolean m_IsOptimized;
	public  boolean	m_CommandSuccess;
	
	/**
	 * The layout is the sequence number's low byte, then its high byte, then the schedule index
	 * byte, the input type byte and the point index; for example sequence 0x0105 starts 05 01.
	 */
	public void setOnlineField()
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		output.write((byte)(mSequenceNumber & 0xFF));
		output.write((byte)((mSequenceNumber & 0xFF00) >> 8));
		
		output.write((byte)m_TimeSchIndex);
		output.write((byte)m_IpType);
		BPortUtil.setPointIndexToCmdBuffer(m_IpIndex,output);
		
		mOnlineDataField = output.toByteArray();

	}
	public void	addDependentCommands()
	{
		// The APPTT read uses extended addressing whenever the target device is not local.
		mDependentCommands.add(new	BPortCmdReadAPPTT(mTargetDevice, !mTargetDevice.getLocal(),4));
	}
	public void	handleDependentCommandsResponse(LinkedList responses)
	{
		if(responses.size() > 0)
		{
			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
				boolean sequenceError = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;				
				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
				if(sequenceError) 
					mCanAbruptCmd = true;
				else
					setOnlineField();
			}
		}
		else
			mCanAbruptCmd = true;
	}

	public void commandFinished(int iDeviceMessageType, LinkedList responses, BBPortClientJobErrorEnum error, int retries, BComponent container, int permit)
	{
		
		if(error != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			BPortMessage message = null;
			if(responses.size() > 0)
			{
				// On success the responses are combined by constructBPortMessageFromResponses with
				// arguments 7 and 0; otherwise only the first raw response is decoded.
				if(error == BBPortClientJobErrorEnum.success)
				{
					message = BPortUtil.constructBPortMessageFromResponses(responses,7,0);
				}
				else
					message = (BPortMessage)responses.get(0);
				try
				{

					ByteArrayInputStream in = new ByteArrayInputStream(message.getData());
					// Five header bytes are read, but only the error status decides what follows.
					byte ecode = (byte)in.read();
					byte errStatus = (byte)((byte)in.read() & 0xFF);
					byte tsIndex = (byte)in.read();
					byte type = (byte)in.read();
					byte index = (byte)(in.read() & 0xFF);
					if(errStatus == 0)
					{
						byte schedIndex = (byte)(in.read() & 0xFF);
						byte schedHour = (byte)(in.read() & 0xFF);
						// After the schedule index and hour, fifteen bytes are skipped; the next
						// byte is the override type, and only type 1 counts as optimized.
						BPortUtil.readBytesFromReader(in,15);
						byte  overrideType = (byte)(in.read() & 0xFF);
						boolean optimized = false;
						if(overrideType == 1)
							optimized = true;
						m_IsOptimized = optimized;
					}
					else
					{
						// A nonzero status clears m_CommandSuccess but does not set the failure
						// flag passed to the wait object.
						m_CommandSuccess = false;
					}
				}
				catch(Exception e)
				{	
					// A decoding exception, for example a null message body, becomes an error
					// response with zero retries and marks the command failed.
					error = BBPortClientJobErrorEnum.errorResponse;
					retries = 0;
					m_CommandSuccess = false;
					m_IsFailure = true;
				}
			}
			else
			{
				// An empty response list marks failure but leaves the error code unchanged for the
				// base class.
				m_CommandSuccess = false;
				m_IsFailure = true;
			}
		}
		else
		{
			m_CommandSuccess = false;
			m_IsFailure = true;
		}
		super.commandFinished(iDeviceMessageType, responses, error, retries, container, permit);
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}

	private final void initFields()
	{
		mTargetDevice = null;
		mSequenceNumber = 0;
		m_TimeSchIndex = 0;
		m_IpType = 0;
		m_IpIndex = 0;
		m_WaitObj = null;
		m_IsOptimized = false;
		// Success starts as true and is cleared only on the failure paths in commandFinished.
		m_CommandSuccess = true;
	}
	/**
	 * Takes the sequence number from the device and builds the online field at once, so the field
	 * is valid even before the APPTT read returns.
	 */
	public BPortCmdReadTodayOverride(	BBPortDevice targetDevice, int timeSchIndex, int iptype, int ipIndex, BBPortWaitObject waitObj, boolean extendedAddr)
	{
		super(targetDevice.getControllerNumber(), BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_READ_TEMP_OVERRIDE, extendedAddr);
		initFields();
		mTargetDevice = targetDevice;
		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
		m_TimeSchIndex = timeSchIndex;
		m_IpType = iptype;
		m_IpIndex = ipIndex;
		m_WaitObj = waitObj;
		setOnlineField();		
	}
}
