/*
 * Builds a request that reads a set of attributes of one proxy point, then decodes the multi-block
 * reply into per-attribute blocks for the attribute parser. create_messages writes a fixed header
 * and the point type and index. It then writes an attribute count and id list, taken from the
 * constructor's list or, when none was given, from the proxy's associated attributes.
 * commandFinished strips each response block's header and joins the payloads. It checks that the
 * echoed point type and index match the proxy, then passes each attribute block to
 * BPortUtil.parseAttributeResponse. Timeouts and errors mark the proxy's read as failed unless the
 * job was unsubscribed, cancelled or dropped for a full queue, and the wait object is notified
 * last with the failure flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.components.BBPortPointAttribute;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.io.ByteBuffer;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.util.ByteArrayUtil;

public class BPortCmdReadAttributeValue extends BPortCommandBase
{
	public LinkedList create_messages(int sequenceNumber, BPortClientJobData jobData)
	{
		LinkedList messages = new LinkedList();

        ByteArrayOutputStream cmdBuffer = new ByteArrayOutputStream();

	    // Read Plus Attributes

        // Client Number with bit-6 = 0 and bit-7 = 1

        cmdBuffer.write(0xBF);
        cmdBuffer.write(0x00);                           // Source Network
        cmdBuffer.write(0x00);                           // Source Device

        // Source Segment

        cmdBuffer.write(0x01);
        cmdBuffer.write(0x00);

        // Flags
       
        cmdBuffer.write(0x16);

        // Request Type

		cmdBuffer.write(0x58);

		// Sequence number is not used
    	
		cmdBuffer.write(0xFF);
		cmdBuffer.write(0xFF);

        // Point Type

        cmdBuffer.write((byte)mProxy.getPointType().getOrdinal());
		
        // Point Index

		BPortUtil.setPointIndexToCmdBuffer(mProxy.getIpbIndex(), cmdBuffer);

		// Point Attributes

		if (m_AttribsToBeRead != null && m_AttribsToBeRead.length >0)
		{
			// The count is cast to a byte: a list of 200 ids gives (byte)200 = -56, so the count
			// byte written is 0xC8 but the check below fails and no ids follow; 300 ids give a
			// count of 44 with all 300 ids written.
			byte attribCount = (byte)m_AttribsToBeRead.length;
	        cmdBuffer.write(attribCount);

			if (attribCount>0)
			{
				for (int Cnt = 0; Cnt < m_AttribsToBeRead.length; Cnt++)
				{
					cmdBuffer.write((byte)m_AttribsToBeRead[Cnt]);		
				}
			}
		}
		else
		{
			// No explicit list: request all associated attributes
			BBPortPointAttribute attribs[] = mProxy.getAttributes().getAssociatedAttributes();
			
			int attribLen = 0;
			
			// A null attribute array gives a count of 0 and no ids.
			if (attribs != null)
				attribLen = attribs.length;

			byte attribCount = (byte)attribLen;
	        cmdBuffer.write(attribCount);

			if (attribCount >0)
			{
				for (int Cnt = 0; Cnt < attribs.length; Cnt++)
				{
					cmdBuffer.write((byte)attribs[Cnt].getProtocolAttribId());		
				}
			}
		}
						
		byte[] commandBuffer = cmdBuffer.toByteArray();

		// -65 is the client byte 0xBF as a signed byte, and 22 and 88 equal the flags 0x16 and
		// request type 0x58 written above, so these values must change together with the header.
		setCommandInfo(-65, 22, 88);

		messages.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
										BBPortFunctionCodeEnum.pollResponse,
										getTargetDevice(),
										commandBuffer));			
		return messages;		
	}
	public void commandFinished(int sequenceCode,
            					LinkedList Responses,
            					BBPortClientJobErrorEnum CmdError, 											  										 
            					int cmdType,  
            					BComponent dest,
            					int transId)
	{
		// With no responses, unsubscribed, queue-full and cancelled jobs are passed over silently;
		// any other error is treated as a poll timeout and also counted on the device's
		// failed-poll counter.
		if ((Responses == null) || (Responses.size()==0))
		{		
			if ((CmdError == BBPortClientJobErrorEnum.unsubscribed) ||
		   		(CmdError == BBPortClientJobErrorEnum.errorMessageQueueFull) ||
		   		(CmdError == BBPortClientJobErrorEnum.errorCancelled))
		    {	    	
				// Do Nothing
		    }
			else
			{
				mProxy.readFail("Poll response timed out");
				mProxy.getBPortDevice().updateFailPointPollCount(true);
			}
			m_IsFailure = true;
		}
		else
		{
			// Only a successful job with a proxy is decoded; other cases fall to the else branch
			// below.
			if (CmdError == BBPortClientJobErrorEnum.success && (mProxy != null))
			{
				ByteBuffer tempBuff = new ByteBuffer();

				byte respBuffer[] = null;

				int respSize = Responses.size();

				int startOffset = -1;

				for (int Cnt =0; Cnt<respSize; Cnt++)
				{
					respBuffer = ((BPortMessage)Responses.get(Cnt)).getData();

					// the first block carries a longer header than the continuation blocks
					if (Cnt == 0)
						startOffset = 11;
					else
						startOffset = 7;

					try
					{
						// Block 0 skips 11 header bytes and each later block 7, so three 20-byte
						// blocks join into 9 + 13 + 13 = 35 payload bytes. An exception from write
						// is logged and ends the loop with m_IsFailure set.
						tempBuff.write(respBuffer, startOffset, respBuffer.length-startOffset);							
					}
					catch(Exception e)  
					{											 
						mProxy.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,
															         "Device::"+mProxy.getBPortDevice().getControllerName()+
																	 ", JobId::"+Integer.toHexString(sequenceCode)+
				                                                     ", "+mProxy.getPointName()+
																	 ", Attribute Blocks Parse Error::"+e.getMessage());
						m_IsFailure = true;
						break;
					}
				}

				// When joining failed, nothing is parsed and the raw blocks are dumped as hex at
				// trace level instead.
				if (!m_IsFailure)
				{
					try
					{					
						byte responseBuffer[] = tempBuff.getBytes();
						ByteArrayInputStream inStream = new ByteArrayInputStream(responseBuffer);
						int pntType = inStream.read();
						int index = BPortUtil.getPointIndex(inStream);
						
						// A reply echoing a different point type or index is ignored: nothing is
						// parsed and no failure is set.
						if ((pntType == mProxy.getPointType().getOrdinal()) && (index == mProxy.getIpbIndex()))
						{
							// At end of stream read() returns -1, which the mask turns into a
							// count of 255.
							int numberofAttibs = inStream.read() & 0xFF;
							int attribLength = 0;
							int attribID = 0;
							boolean isExtended = false;
							for (int Cnt =0; Cnt<numberofAttibs; Cnt++)
							{
								attribLength = inStream.read() & 0xFF;
								isExtended = false;
								// A length byte of 0xFF marks an extended length, read next
								// through BPortUtil.GetIntFromBytes.
								if (attribLength == 0xFF)
								{
									isExtended = true;
									attribLength = BPortUtil.GetIntFromBytes(inStream);
								}	
								
								ByteBuffer attrbBlock = new ByteBuffer(0);
								if (isExtended)
								{
									// The rebuilt block is 0xFF plus the length low byte then high
									// byte, followed by attribLength - 3 copied bytes, so it is
									// attribLength bytes long: a length of 300 gives 3 header
									// bytes plus 297 copied.
									attrbBlock = new ByteBuffer(attribLength+1);
									attrbBlock.writeByte(-1);
									attrbBlock.writeByte((byte)(attribLength & 0xFF));
									attrbBlock.writeByte((byte)((attribLength >> 8) & 0xFF));
									byte b;
									for (int att = 2; att<(attribLength-1); att++)
									{										
										b = (byte)(inStream.read() & 0xFF);
										attrbBlock.writeByte(b);
									}
								}
								else
								{
									// Here the length byte counts itself: a length of 5 copies 4
									// more bytes and passes on a 5-byte block.
									attrbBlock = new ByteBuffer(attribLength);
									attrbBlock.writeByte((byte)attribLength);
									byte b;
									for (int att = 1; att<attribLength; att++)
									{										
										b = (byte)(inStream.read() & 0xFF);
										attrbBlock.writeByte(b);
									}
								}
								// m_IsAlarmAckCall is true only for objects built with the
								// wait-object constructor.
								BPortUtil.parseAttributeResponse(mProxy,attrbBlock.getBytes(),m_IsAlarmAckCall);
							}
						}
					}
					catch(Exception e)   
					{
						// A decode exception is logged and reported to the base completion as
						// errorResponse with cmdType 0; m_IsFailure is not changed by it.
						CmdError = BBPortClientJobErrorEnum.errorResponse;
						cmdType = 0;
						mAttrLog.error(mProxy.getBPortDevice().getControllerName()+" Proxy Attribute Error in reading value for::"+
								                      mProxy.getPointName()+", error::"+e.getMessage());
						
					}
				}
				else
				{
					mAttrLog.trace("---- START -----"+mProxy.getBPortDevice().getControllerName()+" Proxy Attribute Error for::"+mProxy.getPointName());
					for (int Cnt =0; Cnt<respSize; Cnt++)
					{
						respBuffer = ((BPortMessage)Responses.get(Cnt)).getData();
						mAttrLog.trace("Block::"+Cnt);
						mAttrLog.trace(ByteArrayUtil.toHexString(respBuffer));
					}
					mAttrLog.trace("---- FINISH -----"+mProxy.getBPortDevice().getControllerName()+" Proxy Attribute Error for::"+mProxy.getPointName());
				}
			}
			else
			{
				// A successful job without a proxy also lands here and is marked failed without
				// calling readFail.
				if (mProxy != null && CmdError != BBPortClientJobErrorEnum.unsubscribed
				    && CmdError != BBPortClientJobErrorEnum.errorMessageQueueFull
				    && CmdError != BBPortClientJobErrorEnum.errorCancelled)
					mProxy.readFail("Poll response error");
				m_IsFailure = true;
			}
		}
 	    // The base completion receives CmdError and cmdType as possibly rewritten by the decode
 	    // catch above.
 	    super.commandFinished(sequenceCode, Responses, CmdError, cmdType, dest, transId);
	    BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}

	BBPortProxyExt mProxy;
	BBPortWaitObject m_WaitObj;
	/**
	 * Null when the caller gave no list or an empty one, which makes create_messages request the
	 * proxy's associated attributes instead.
	 */
	int m_AttribsToBeRead[];
	Log mAttrLog;
	boolean m_IsAlarmAckCall;

	private final void initFields()
	{
		mProxy = null;
	    m_WaitObj = null;
	    m_AttribsToBeRead = null;
		mAttrLog = Log.getLog("BPortPointAttr");
		m_IsAlarmAckCall = false;
	}
	
	public BPortCmdReadAttributeValue(int controllerCode, BBPortProxyExt proxy, int attribToBeRead[], boolean cbusAddressingMode, BBPortWaitObject waitObj)
	{
		super(controllerCode, cbusAddressingMode);
		initFields();
		m_IsAlarmAckCall = true;
		mProxy = proxy;
	    m_WaitObj = waitObj;
	    if (attribToBeRead != null)
	    {
	    	if (attribToBeRead.length>0)
	    	{
	    		// The caller's array is copied, so later changes to it do not alter the request.
	    		m_AttribsToBeRead = new int[attribToBeRead.length];
	    		for (int itr=0; itr<attribToBeRead.length; itr++)
	    			m_AttribsToBeRead[itr] = attribToBeRead[itr];
	    	}
	    }
		mIsPointCommand = true;
     	// The proxy is dereferenced here, so a null proxy makes construction throw a
     	// NullPointerException.
     	mPointType 		= mProxy.getPointType().getOrdinal();
		mPointIndex		= mProxy.getIpbIndex();
	}

	/**
	 * Same as the constructor above, but with no wait object, and m_IsAlarmAckCall stays false.
	 */
	public BPortCmdReadAttributeValue(int controllerCode, BBPortProxyExt proxy, int attribToBeRead[], boolean cbusAddressingMode)
	{
		super(controllerCode, cbusAddressingMode);
		initFields();
		mProxy = proxy;
	    if (attribToBeRead != null)
	    {
	    	if (attribToBeRead.length>0)
	    	{
	    		m_AttribsToBeRead = new int[attribToBeRead.length];
	    		for (int itr=0; itr<attribToBeRead.length; itr++)
	    			m_AttribsToBeRead[itr] = attribToBeRead[itr];
	    	}
	    }
		mIsPointCommand = true;
     	mPointType 		= mProxy.getPointType().getOrdinal();
		mPointIndex		= mProxy.getIpbIndex();
	}

}
