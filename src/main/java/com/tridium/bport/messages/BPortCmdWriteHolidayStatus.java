/*
 * Sends one command that sets the holiday function of a time schedule and reads back whether the
 * holiday is active. The time program sequence number comes from the device at construction and is
 * refreshed after the dependent APPTT read, which can also mark the command abortable.
 * commandFinished decodes the first reply into the public m_commandSuccess and m_HolidayActivate
 * flags, and forces m_commandSuccess false on any failure. It then calls the base handler and
 * releases the wait object with the failure flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdWriteHolidayStatus extends BPortCommandBase
{
	public void addDependentCommands()
	{
		//need to read APPTT
		BPortCmdReadAPPTT cmdAPPTT				= new BPortCmdReadAPPTT(m_Device, mUseExtendedAddr, 4);
		mDependentCommands.add(cmdAPPTT);
	}
	
	public LinkedList create_messages(int callerIndex, BPortClientJobData jobData)
	{
		LinkedList messages								= new LinkedList();
		ByteArrayOutputStream writeBuffer				= new ByteArrayOutputStream();
		
		writeBuffer.write((byte)0xff);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)1);
		writeBuffer.write((byte)0xf0);
		writeBuffer.write((byte)21);
		// The fixed header bytes 21 and 114 select this request and match the values passed to
		// setCommandInfo below.
		writeBuffer.write((byte)114);
		writeBuffer.write((byte)(m_TimeSeqquenceNum & 0xff));
		writeBuffer.write((byte)((m_TimeSeqquenceNum >> 8) & 0xff));
		// The schedule index and the function are each sent as one byte, so values above 255 keep
		// only their low eight bits.
		writeBuffer.write((byte)m_TimeScheduleIndex);
		writeBuffer.write((byte)m_Function);
		setCommandInfo(-1, 21, 114);
		BPortMessage message 							= new BPortMessage(BBPortMessageTypeEnum.commandMessage
			, BBPortFunctionCodeEnum.pollResponse, getTargetDevice(), writeBuffer.toByteArray());
		messages.add(message);
		return messages;
	}
	
	public void commandFinished(int clientIndex, LinkedList messages, BBPortClientJobErrorEnum errorCode
		, int nak_code, BComponent commandBy, int payloadlen)
	{
		if (errorCode == BBPortClientJobErrorEnum.success)
		{
			try
			{
				if (messages != null && messages.size() > 0)
				{
					byte[] payload 						= ((BPortMessage)messages.get(0)).getData();
	
	                // A reply needs at least 9 bytes so that byte 8, the holiday state, can be
	                // read.
	                if (payload != null && payload.length >= 9)
	                {
	                    // A nonzero byte 1 clears m_commandSuccess without setting m_IsFailure, so
	                    // the wait object is still released as not failed.
	                    if (payload[1] != 0 )
	                    {
	                        m_commandSuccess 			= false;
	                    }
	                    else
	                    {
	                    	boolean holidayActivate		= false;
	                    	
	                    	// Only the value 1 counts as active: a byte 8 of 1 gives true, while 0
	                    	// or 2 gives false.
	                    	if(payload[8] == 1)
	                    		holidayActivate			= true;
	                    	
	                    	m_HolidayActivate			= holidayActivate;
	                    }
	                }
	                else
	                {
	                    m_commandSuccess 				= false;
	                }
				}
				else
				{
					// A null or empty reply list on success counts as failure, and the check below
					// then also clears m_commandSuccess.
					m_IsFailure							= true;
				}
			}
			catch (Exception e)
			{
				errorCode = BBPortClientJobErrorEnum.errorResponse;
				nak_code = 0;
				m_commandSuccess = false;
				m_IsFailure = true;	
			}
		}
		else
		{
			m_commandSuccess = false;
			m_IsFailure = true;
		}
		
		if (m_IsFailure)
		{
			m_commandSuccess = false;
		}
		
		super.commandFinished(clientIndex, messages, errorCode, nak_code, commandBy, payloadlen);
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}
	
	public void handleDependentCommandsResponse(LinkedList messages)
	{
		if (messages.size() > 0)
		{
			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
				boolean sequenceError							= ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				m_TimeSeqquenceNum                     			= m_Device.getTimeProgramSequenceNumber();
				if (sequenceError)
				{
					mCanAbruptCmd                               = true;
				}
			}
			else
			{
				BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
					new StringBuffer("BPortCmdWriteHolidayStatus for device::").append(getTargetDevice())
					.append(" ::Handling Dependent Cmd Response. Not received cmdAPPTT").toString());
			}
		}
		else
		{
			mCanAbruptCmd                                   = true;
		}
	}
	
	private final void initFields()
	{
		mUseExtendedAddr					= false;
		m_TimeScheduleIndex					= 0;
		m_Function							= 0;
		m_Device							= null;
		m_TimeSeqquenceNum					= 0;
		m_commandSuccess 					= true;
		// The holiday flag defaults to true and keeps that value unless a reply of at least 9
		// bytes with byte 1 equal to zero is parsed.
		m_HolidayActivate					= true;
		m_WaitObj							= null;
	}

	public BPortCmdWriteHolidayStatus(BBPortDevice device, int timeScheduleIndex, int function, BBPortWaitObject waitObj, boolean useExtendedAddr)
	{
		super(device.getControllerNumber(), useExtendedAddr);
		initFields();
		m_Device							= device;
		m_TimeScheduleIndex					= timeScheduleIndex;
		m_Function							= function;
		mUseExtendedAddr					= useExtendedAddr;
		m_TimeSeqquenceNum					= m_Device.getTimeProgramSequenceNumber();
		m_WaitObj							= waitObj;
	}

	BBPortDevice 							m_Device;
	public boolean 							m_commandSuccess;
	public boolean 							m_HolidayActivate;
	int 									m_TimeSeqquenceNum;
	boolean 								mUseExtendedAddr;
	int 									m_TimeScheduleIndex;
	int 									m_Function;
	BBPortWaitObject 						m_WaitObj;
}
