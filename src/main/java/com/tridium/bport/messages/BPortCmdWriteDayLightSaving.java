/*
 * Writes daylight saving data for one section to a controller as a single command message. The
 * caller's request array carries the section in its first byte and the data after it. The time
 * program sequence number is taken from the device in the constructor and refreshed after the
 * APPTT dependent read replies; a sequence error or an empty reply marks the command abortable. On
 * completion, any non-success code clears a response flag, and then the optional wait object is
 * woken.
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

/**
 * BPortCmdWriteDayLightSaving describes the class constructing message to write Daylight
 * Saving Data to a controller.
 * 
 * 1 message is constructed
 */
public class BPortCmdWriteDayLightSaving extends BPortCommandBase
{
	public void addDependentCommands()
	{
		//need to read APPTT
		BPortCmdReadAPPTT cmdAPPTT				= new BPortCmdReadAPPTT(m_Device, mUseExtendedAddr, 4);
		mDependentCommands.add(cmdAPPTT);
	}
	
	public LinkedList create_messages(int callerIndex, BPortClientJobData jobData)
	{
		LinkedList messages					= new LinkedList();
		ByteArrayOutputStream writeBuffer	= new ByteArrayOutputStream();

		writeBuffer.write((byte)0xff);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)1);
		writeBuffer.write((byte)0xf0);
		writeBuffer.write((byte)21);
		writeBuffer.write(m_Section);
		// The sequence number is sent low byte first and masked to 16 bits. The initFields default
		// of -1 would give 0xFF 0xFF, but the constructor replaces it.
		writeBuffer.write((byte)(m_SeqNum & 0xff));
		writeBuffer.write((byte)((m_SeqNum >> 8) & 0xff));

		if (writeData != null)
		{
			for (int i = 0; i < writeData.length; i++)
			{
				writeBuffer.write(writeData[i]);
			}
		}

		// Records code 21 and the section for this command; the same 21 appears as a header byte
		// above.
		setCommandInfo(-1, 21, m_Section);
		BPortMessage message 				= new BPortMessage(BBPortMessageTypeEnum.commandMessage
			, BBPortFunctionCodeEnum.pollResponse, getTargetDevice(), writeBuffer.toByteArray());

		messages.add(message);
		return messages;
	}
	
	public void commandFinished(int clientIndex, LinkedList messages, BBPortClientJobErrorEnum errorCode
		, int nak_code, BComponent commandBy, int payloadlen)
	{
		// Any error (queue full, timeout, an error reply) clears m_IsCommandResponseOk.
		if (errorCode != BBPortClientJobErrorEnum.success)
		{
			m_IsCommandResponseOk = false;
		}
		// The wait object is released with false whatever the result, so a waiter must call
		// getIsCommandResponseOk to learn the outcome.
		super.commandFinished(clientIndex, messages, errorCode, nak_code, commandBy, payloadlen);

		if (m_WaitObj != null)
		{
			BPortUtil.notifyWaitObject(m_WaitObj, false);
		}
	}
	
	public void handleDependentCommandsResponse(LinkedList messages)
	{
		if (messages.size() > 0)
		{
			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
				// The sequence number is updated even when the APPTT read reports a sequence
				// error.
				m_SeqNum                   		= m_Device.getTimeProgramSequenceNumber();
				boolean sequenceError           = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				
				if (sequenceError)
				{
					mCanAbruptCmd               = true;
				}
			}
			else
			{
				BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error
					, new StringBuffer("BPortCmdWriteDayLightSaving for device")
					.append(getTargetDevice())
					.append(" ::Handling Dependent Cmd Response. Not received cmdAPPTT")
					.toString());
			}
		}
		else
		{
			mCanAbruptCmd                   	= true;
		}
	}
	
	/**
	 * Stays true until a completion arrives with any non-success code; nothing here sets it back.
	 */
	public boolean getIsCommandResponseOk()
	{
		return m_IsCommandResponseOk; 
	}

	private final void initFields()
	{
		writeData		 					= null;
		mUseExtendedAddr 					= false;
		m_SeqNum		 					= -1;
		m_Device		 					= null;
		m_Section		 					= 0;
		m_WaitObj		 					= null;
		m_IsCommandResponseOk 				= true;
	}
	
	public BPortCmdWriteDayLightSaving(BBPortDevice device, boolean useExtendedAddr, byte[] requestData, BBPortWaitObject waitObj)
	{
		super(device.getControllerNumber(), useExtendedAddr);
		initFields();

		// requestData must hold at least the section byte. For example, {5, 0x10, 0x20} gives
		// section 5 and writeData {0x10, 0x20}, while an empty array fails here with a negative
		// array size.
		writeData 							= new byte[requestData.length - 1];

		for (int i = 0; i < (requestData.length - 1); i++)
		{
			writeData[i] 					= requestData[i + 1];
		}

		mUseExtendedAddr					= useExtendedAddr;
		m_Device 							= device;
		m_Section 							= requestData[0];
		m_SeqNum 							= m_Device.getTimeProgramSequenceNumber();
		m_WaitObj 							= waitObj;
	}

	private byte[]								writeData;
	BBPortDevice								m_Device;
	boolean										mUseExtendedAddr;
	byte										m_Section;
	int											m_SeqNum;
	BBPortWaitObject 							m_WaitObj;
	boolean										m_IsCommandResponseOk;
}
