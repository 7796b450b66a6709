package com.tridium.bport.messages;

import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Class <code>BPortCmdFlashApplicationStoreErase</code> requests a store or an erase of the flash application.
 */

public class BPortCmdFlashApplicationStoreErase extends com.tridium.bport.messages.BPortCommandBase
{

	////////////////////////////////////////////////////////////////////////////
	//  Attributes
	////////////////////////////////////////////////////////////////////////////
	private boolean mIsStore;
	/**
	 * Holds the second data byte of the first response, sign-extended, or 0xFF on failure. A reply
	 * byte 0x80 reads as -128 and a reply byte 0xFF as -1, so only the failure path yields 255.
	 */
	public int mResponseCode;
	private boolean mIsResponseObtained;
	private Object mResponseLock;

	BBPortWaitObject m_WaitObj;

	////////////////////////////////////////////////////////////////////////////
	//  Operations
	////////////////////////////////////////////////////////////////////////////

	/**
	 * This function will create messages for the BPortCmdFlashApplicationStoreErase command
	 * @param jobId - Job Id for this command.
	 * @param clientJobData - ClientJobData type object
	 * @return LinkedList of BPortMessage.
	 */
	public java.util.LinkedList create_messages(int jobId, BPortClientJobData clientJobData)
	{
		LinkedList cmdList = new LinkedList();
		// Build APCI portion of the message
		ByteArrayOutputStream flashApplicationBAOS = new ByteArrayOutputStream();
		// byte 1, PDU type and PDU Flags
		flashApplicationBAOS.write(96);
		// byte 2, reserved
		flashApplicationBAOS.write(0);
		// byte 3, reserved
		flashApplicationBAOS.write(0);
		// byte 4, Max segs/ Max APdu size
		flashApplicationBAOS.write(0);
		// byte 5, Invoke ID
		flashApplicationBAOS.write(0);

		// Build APDU portion of the message
		// byte 6, Sequence number (not used)
		flashApplicationBAOS.write(1);
		// byte 7, Proprietary service (0xFFFFFFF0)
		flashApplicationBAOS.write(240);
		// byte 8
		flashApplicationBAOS.write(12);

		// Build Data portion of the message
		// byte 9
		flashApplicationBAOS.write(0);

		//byte 10, Devicenumber 
		flashApplicationBAOS.write((byte) (getTargetDevice()));
		//byte 11, Store/Erase 
		if (mIsStore)
		{
			// 1 requests a store and 0 an erase.
			flashApplicationBAOS.write(1);
			
		}
		else
		{
			//Erase
			flashApplicationBAOS.write(0);
		
		}
		//byte 12
		flashApplicationBAOS.write(0);
		//byte 13
		flashApplicationBAOS.write(0);
		//byte 14
		flashApplicationBAOS.write(0);
		//byte 15
		flashApplicationBAOS.write(0);
		// Mirrors bytes 1, 8 and 9 of the frame (96 = 0x60, 12 = 0x0C, 0), so both must change
		// together.
		setCommandInfo(0x60, 0x0C, 0x00);

		com.tridium.bport.messages.BPortMessage message = new com.tridium.bport.messages.BPortMessage(
			BBPortMessageTypeEnum.commandMessage, BBPortFunctionCodeEnum.pollDelayedResponse,
			getTargetDevice(), flashApplicationBAOS.toByteArray());

		cmdList.add(message);
		return (cmdList);
	}

	/**
	 * Abstract Function thats called back after Client Job finished.
	 * @param jobId - Job Id for this command.
	 */
	public void commandFinished(int jobId, LinkedList messages, BBPortClientJobErrorEnum result, int status, 
			BComponent caller, int jobExistenceTime)
	{

		if (result == BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			mResponseCode = 0xFF;
			m_IsFailure = true;
		}
		else	
	    {if (messages.size() > 0)
	    {
	    		byte[] buffer = ((BPortMessage) messages.get(0)).getData();
	    		synchronized(mResponseLock)
	    		{
		    		try
					{
						// A response with no data or fewer than two bytes throws here and is
						// treated as a failure.
						mResponseCode = buffer[1];
		    		}
					catch (Exception e)
					{
						mResponseCode = 0xFF;
						m_IsFailure = true;
					}
	    		}
	    }
		else
		{
			mResponseCode = 0xFF;
			m_IsFailure = true;
		}
	   }
		// Set on every path, failure included, so a caller polling getIsResponseObtained must
		// still check the response code.
		setIsResponseObtained(true);
		super.commandFinished(jobId, messages, result, status, caller, jobExistenceTime);	
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}
	
	public void setIsResponseObtained(boolean isResponseObtained)
	{
		synchronized(mResponseLock)
		{
			mIsResponseObtained = isResponseObtained;
		}
	}
	
	public boolean getIsResponseObtained()
	{
		synchronized(mResponseLock)
		{
			return mIsResponseObtained;
		}
	}
	
	public int getResponseCode()
	{
		return mResponseCode;
	}

	
	////////////////////////////////////////////////////////////////////////////
	//  Constructor(s)
	////////////////////////////////////////////////////////////////////////////

	private final void this_()
	{
		mIsStore = false;
		mResponseCode = 0;
		mIsResponseObtained = false;
		// Created in this_, which the constructor calls right after the base constructor. Every
		// synchronized block here needs it to be non-null.
		mResponseLock = new Object();
		
		m_WaitObj = null;
	}
	public BPortCmdFlashApplicationStoreErase(int jobId, boolean isStore, boolean toUseExtendedAddr, 
			BBPortWaitObject waitObj)
	{
		super(jobId,toUseExtendedAddr);
		this_();

		mIsStore = isStore;
		m_WaitObj = waitObj;
	}
}
