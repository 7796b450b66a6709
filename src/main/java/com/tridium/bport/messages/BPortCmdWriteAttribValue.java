/*
 * Builds and tracks one command that writes a single attribute value of a point through its proxy
 * extension. Before it is sent, an APPTT read is registered as a dependent command.
 * handleDependentCommandsResponse then takes the point sequence number from the device, and marks
 * the command abortable on a sequence error or an empty reply. create_messages packs the sequence
 * number, point type, point index, attribute id, data type and raw payload into one command
 * message. commandFinished passes the outcome to the proxy extension before the base class
 * finishes the job.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdWriteAttribValue extends BPortCommandBase
{
	public void addDependentCommands()
	{
		//need to read APPTT
		BPortCmdReadAPPTT cmdAPPTT				= new BPortCmdReadAPPTT(pointProxy.getBPortDevice(), mUseExtendedAddr, 1);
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
		writeBuffer.write((byte)22);
		writeBuffer.write((byte)50);
		// The sequence number goes out low byte first, because ByteArrayOutputStream.write keeps
		// only the low eight bits: 0x1234 is sent as 0x34 then 0x12.
		writeBuffer.write(mPointSeqNum);
		writeBuffer.write(mPointSeqNum>>8);

		writeBuffer.write(pointProxy.getPointType().getOrdinal());

		BPortUtil.setPointIndexToCmdBuffer(pointProxy.getIpbIndex(), writeBuffer);

		//Client application
		writeBuffer.write((byte)0xff);
		writeBuffer.write((byte)0);

		//Number of attributes requested
		writeBuffer.write((byte)1);

		//Add the attribute Id here.
		writeBuffer.write(mAttribId);
		
		// Add the data type.
		writeBuffer.write(mDataType);
		
		// A null payload still gives a valid message, which then ends after the data type byte.
		if (writeData != null)
		{
			for (int i=0; i<writeData.length; i++)
			{
				writeBuffer.write(writeData[i]);
			}
		}

		byte[] tempCommandBuffer		= writeBuffer.toByteArray();

		BPortMessage message = new BPortMessage(BBPortMessageTypeEnum.commandMessage
			, BBPortFunctionCodeEnum.pollResponse, getTargetDevice(), tempCommandBuffer);

		messages.add(message);
		return messages;
	}
	
	public void commandFinished(int clientIndex, LinkedList messages, BBPortClientJobErrorEnum errorCode
		, int nak_code, BComponent commandBy, int payloadlen)
	{
		// A full queue counts as failure but keeps its error code. An empty reply or a parse
		// exception becomes errorResponse with nak code 0. When replies exist, the proxy extension
		// receives errorCode unchanged, so it also sees non-success codes.
		if(errorCode != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if(messages.size() > 0)
			{
				try
				{
					if(commandBy instanceof BBPortProxyExt)
					{
						((BBPortProxyExt)commandBy).parseAttribChangeResponse(errorCode, mAttribId);
					}
				}
				catch(Exception e)
				{
					errorCode = BBPortClientJobErrorEnum.errorResponse;
					nak_code = 0;
					m_IsFailure = true;					
				}
			}
			else
			{
				errorCode = BBPortClientJobErrorEnum.errorResponse;
				nak_code = 0;
				m_IsFailure = true;									
			}
		}
		else
		{
			m_IsFailure = true;								
		}

		super.commandFinished(clientIndex, messages, errorCode, nak_code, commandBy, payloadlen);
	}

	public void handleDependentCommandsResponse(LinkedList messages)
	{
		if (messages.size() > 0)
		{
			// Only the first dependent is checked, which is the APPTT read added by
			// addDependentCommands.
			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
				//Update point sequence number from APPTT response.
				boolean sequenceError					= ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				// The number is refreshed even on a sequence error; the error only makes the
				// command abortable.
				mPointSeqNum							= pointProxy.getBPortDevice().getPointSequenceNumber();
				if (sequenceError)
				{
					mCanAbruptCmd						= true;
				}
			}
			else
			{
				BBPortNetwork.getBPortNetwork().logBPortAttributeMsg(BBPortLogTypeEnum.error,
					new StringBuffer("BPortCmdWriteAttribValue for device").append(getTargetDevice())
					.append(" ::Handling Dependent Cmd Response. Not received cmdAPPTT").toString());
			}
		}
		else
		{
			mCanAbruptCmd							= true;
		}
	}

	private final void initFields()
	{
		writeData									= null;
		mUseExtendedAddr							= false;
		mPointSeqNum								= -1;
		mAttribId									= -1;
		mDataType									= -1;
	}
	
	public BPortCmdWriteAttribValue(BBPortProxyExt point, int sequenceNumber, int attribId, 
		int dataType, byte[] payload, boolean useExtendedAddr)
	{
		super(point.getBPortDevice().getControllerNumber(), useExtendedAddr);
		// initFields runs first, so the assignments that follow override its defaults.
		initFields();
		pointProxy 									= point;
		writeData									= payload;
		mPointSeqNum 								= sequenceNumber;
		mUseExtendedAddr							= useExtendedAddr;
		mAttribId									= attribId;
		mDataType									= dataType;
	}
	
	private byte[] writeData;
	private BBPortProxyExt pointProxy;
	int mPointSeqNum;
	int mAttribId;
	int mDataType;
	boolean mUseExtendedAddr;
}
