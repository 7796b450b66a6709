/*
 * Base command for writing an online file. It sends one message made of a fixed header, the file
 * type, the section and an optional data field, and asks for a delayed poll response. Subclasses
 * supply the data by filling mOnlineDataField before create_messages runs.
 */
package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * BPortCmdWriteOnlineFile class implement a command to write onlinefile.
 * Section is included within this command. Data field is optional.
 */
public class BPortCmdWriteOnlineFile extends BPortCommandBase
{
	public LinkedList create_messages(int callerIndex, BPortClientJobData jobData)
	{
		LinkedList messages					= new LinkedList();
		ByteArrayOutputStream writeBuffer	= new ByteArrayOutputStream();
		writeBuffer.write(0xff);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)0);
		writeBuffer.write((byte)1);
		writeBuffer.write((byte)0x00);
		// The file type and the section each take one byte, and the mask keeps the value unsigned,
		// so (byte)0x90 is sent as 0x90.
		writeBuffer.write(mFileType & 0xff);
		writeBuffer.write(mSection & 0xff);

		// With a null field only the nine header bytes are sent; subclasses such as
		// BPortCmdWriteDailyScheduleName fill it.
		if (mOnlineDataField != null)
		{
			for (int i = 0; i < mOnlineDataField.length; i++)
			{
				writeBuffer.write(mOnlineDataField[i]);
			}
		}

		BPortMessage message				= new BPortMessage(BBPortMessageTypeEnum.commandMessage
			, BBPortFunctionCodeEnum.pollDelayedResponse, getTargetDevice(), writeBuffer.toByteArray());
		// Records the file type and the section for this command, with -1 as the first value.
		setCommandInfo(-1, mFileType, mSection);
		messages.add(message);
		return messages;
	}
	
	public void commandFinished(int clientIndex, LinkedList messages, BBPortClientJobErrorEnum errorCode
		, int nak_code, BComponent commandBy, int payloadlen)
	{
		super.commandFinished(clientIndex, messages, errorCode, nak_code, commandBy, payloadlen);
	}

	private final void initFields()
	{
		mOnlineDataField					= null;
	}

	public BPortCmdWriteOnlineFile(int controllerNumber, byte fileType, byte section, boolean useExtendedAddr)
	{
		super(controllerNumber, useExtendedAddr);
		initFields();
		mFileType 							= fileType;
		mSection 							= section;
	}

	private byte								mFileType;
	private byte								mSection;
	/**
	 * Stays null unless a subclass fills it; its bytes follow the section byte unchanged.
	 */
	protected byte[]							mOnlineDataField;
}
