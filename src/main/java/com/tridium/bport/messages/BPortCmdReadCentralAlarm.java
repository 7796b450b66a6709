/*
 * Builds one delayed-poll request that reads central alarms of a given category and point type
 * from a controller, and routes the reply to the device or network component the job was issued
 * for. create_messages packs the point type and category into one parameter byte and picks a
 * detail code from mAsciiValue. messagesReceived adds each reply's payload size to mBytesProcessed
 * as replies arrive. commandFinished joins the replies on success or takes the first one on error,
 * and hands the result to parseResponse. A parse exception or an empty reply list becomes
 * errorResponse before the base completion, and a full message queue skips all of that.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortAlarmCategoryEnum;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadCentralAlarm extends BPortCommandBase
{
	public LinkedList create_messages(int sequenceNumber, BPortClientJobData jobData)
	{
		LinkedList messages = new LinkedList();

        ByteArrayOutputStream cmdBuffer = new ByteArrayOutputStream();

	    // Client Number

		cmdBuffer.write(35);
	    cmdBuffer.write(0x00);                               // Source Device

        // Source Segment

        cmdBuffer.write(0x00);
        cmdBuffer.write(0x00);

        // flags = 0
        cmdBuffer.write(0x00);

        // Read Parameters            
        cmdBuffer.write(0xff);           // Category 

        // Point Parameter
        
        byte[] buff = new byte[1];
        // The point-type ordinal keeps its low four bits in the high nibble and the category its
        // low three bits: point type 3 with category 2 gives 0x30 | 0x02 = 0x32.
        buff[0] = (byte)(((mPntType.getOrdinal()<<4) & 0xf0) | (mCategory.getOrdinal() & 0x07));
        cmdBuffer.write(buff[0]);
        // Parameter Details
		
        if (mAsciiValue)
            cmdBuffer.write(53);
        else
            cmdBuffer.write(49);
            
        cmdBuffer.write(0x00);     
        
		byte[] commandBuffer = cmdBuffer.toByteArray();
		   
        // 35 matches the client number written as the first byte; the other two values are left at
        // -1.
        setCommandInfo(35, -1, -1);			

		messages.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
										BBPortFunctionCodeEnum.pollDelayedResponse,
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
		if(CmdError != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
		    if(Responses.size() > 0)
		    {
			    BPortMessage responseMessage = null;

			    // On success the replies are merged by
			    // BPortUtil.constructBPortMessageFromResponses; on an error only the first reply
			    // is used, and the error code is passed to parseResponse with it.
			    if (CmdError == BBPortClientJobErrorEnum.success)
				    responseMessage = BPortUtil.constructBPortMessageFromResponses(Responses, 4, 0);
			    else
				    responseMessage = (BPortMessage)Responses.get(0);
	
			    try
			    {
				    // Any other destination type gets nothing parsed and keeps its error code.
				    if(dest instanceof BBPortDevice)
					    ((BBPortDevice)dest).parseResponse(CmdError, responseMessage);
				    else if(dest instanceof BBPortNetwork)
					    ((BBPortNetwork)dest).parseResponse(CmdError, responseMessage);
			    }
			    catch(Exception e)
			    {
	
			    	CmdError = BBPortClientJobErrorEnum.errorResponse;
			    	cmdType = 0;
			    }
		    }
		    else
		    {
		    	// No replies: the job is reported as errorResponse with cmdType 0, after a trace
		    	// log entry.
		    	CmdError = BBPortClientJobErrorEnum.errorResponse;
        		BBPortNetwork.getBPortNetwork().logBPortAlarmMsg(BBPortLogTypeEnum.trace,
			"CmdReadCentralAlarm::Responses.size >1 ");
		    	cmdType = 0;
		    }
		}

	    super.commandFinished(sequenceCode, Responses, CmdError, cmdType, dest, transId);
	}
    
    
	// Adds the payload size of each response to mBytesProcessed,
	// excluding the first 9 bytes which are not part of the payload
	public void messagesReceived(int sequenceCode, int transId, BPortMessage BPortMessage)
	{
		// A 30-byte reply adds 21; null data or replies of 9 bytes or fewer add nothing.
		byte[] data = BPortMessage.getData();
		if (null != data && data.length > 9) {
			mBytesProcessed += data.length - 9;
		}
		
		// forward response on to base method...
		super.messagesReceived(sequenceCode, transId, BPortMessage);
	}

	/**
	 * Defaults to nonRead from initFields, also kept by the int constructor for values other than
	 * 0, 1 and 2.
	 */
	private BBPortAlarmCategoryEnum mCategory;
	private BBPortCBusPointTypeEnum mPntType;
    private boolean mAsciiValue;

	private final void initFields()
	{
	    mCategory = BBPortAlarmCategoryEnum.nonRead;
	    mPntType = BBPortCBusPointTypeEnum.wildCard;
	    mAsciiValue = true;
	}

	public BPortCmdReadCentralAlarm(int controller, boolean cbusAddressingMode, BBPortAlarmCategoryEnum category)
	{
		super(controller, cbusAddressingMode);
		initFields();
	    mCategory = category;
	}
	
	public BPortCmdReadCentralAlarm(int controller, boolean cbusAddressingMode, int category)
	{
		super(controller, cbusAddressingMode);
		initFields();
	    if(category == 0)
	        mCategory = BBPortAlarmCategoryEnum.nonRead;
	    else if(category == 1)
	        mCategory = BBPortAlarmCategoryEnum.historyBuffer;
	    else if(category == 2)
	        mCategory = BBPortAlarmCategoryEnum.nonReadFromHistoryBuffer;            
	}
}
