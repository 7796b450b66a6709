/*
 * Reads a controller's clock. create_messages sends the payload 5, 0, 0 as a delayed-response
 * poll. commandFinished decodes the first response into a BAbsTime, which getControllerTime then
 * returns. An empty reply or a decoding exception becomes an error response with zero retries and
 * sets the failure flag. The base class runs next, and then the wait object is notified.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;

public class BPortCmdReadTime extends BPortCommandBase
{
	private BAbsTime m_Time;
	
	BBPortWaitObject m_WaitObj;

	private final void initFields()
	{
		// Starts as the current time, so getControllerTime returns the creation time when no reply
		// is decoded.
		m_Time			= BAbsTime.now();
		m_WaitObj = null;

	}

	public BPortCmdReadTime(int controller_address, boolean extended_addr,BBPortWaitObject waitObj) 
	{
		super(controller_address, extended_addr);
		initFields();
		m_WaitObj = waitObj;
	}
	public LinkedList create_messages(int iDeviceMessageType, BPortClientJobData obj)
	{
		LinkedList mgs = new LinkedList();
		ByteArrayOutputStream os	= new ByteArrayOutputStream();
		
		os.write(5);
		os.write(0);
		os.write(0);
		
		setCommandInfo(5,-1,-1);

		mgs.add(new	BPortMessage(BBPortMessageTypeEnum.commandMessage,
				BBPortFunctionCodeEnum.pollDelayedResponse, os.toByteArray()));

		return mgs;		
	}
	public void commandFinished(int iDeviceMessageType, LinkedList responses, BBPortClientJobErrorEnum error, int retries, BComponent container, int permit)
	{
		if(error != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if(responses.size() > 0)
			{
				try
				{
					
					BPortMessage message = (BPortMessage)responses.get(0);
					ByteArrayInputStream in = new ByteArrayInputStream(message.getData());
					// The reply is decoded only for a BBPortDevice container; the layout is two
					// header bytes, then hour, minute, second, month, day and a two-digit year.
					if(container instanceof BBPortDevice)
					{
						int enc = in.read();
						byte encoded = (byte)enc;
						byte status = (byte)in.read();
						int hour = in.read();
						int min = in.read();
						int sec = in.read();
						int month = in.read();
						int day = in.read();
						// The month arrives 1-based and is shifted for BMonth.make, so 3 becomes
						// index 2 (March); a year byte of 24 gives 2024.
						int year = in.read();
						// two-digit year: below 90 is 20xx, otherwise 19xx
						m_Time = BAbsTime.make(((year < 90) ? (year + 2000) : (year + 1900)), BMonth.make(month-1),day,hour,min, sec,0);
					}
				}
				catch(Exception e)
				{
					// Any exception, for example an out-of-range month or day, becomes an error
					// response with zero retries and marks the command failed.
					error = BBPortClientJobErrorEnum.errorResponse;
					retries = 0;
					m_IsFailure = true;
				}
			}
			else
			{
				error = BBPortClientJobErrorEnum.errorResponse;
				retries = 0;
				m_IsFailure = true;
			}
		}
		else
		{
			m_IsFailure = true;
		}
		super.commandFinished(iDeviceMessageType, responses, error, retries, container, permit);
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}
	
public BAbsTime   getControllerTime()
{
	return m_Time;
}
}
