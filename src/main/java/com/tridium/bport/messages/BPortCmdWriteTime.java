package com.tridium.bport.messages;

import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;

/**
 * Purpose: Provides the information needed
 * to construct the command message to set the date and time and send to the
 * device.  Extends BPortCommandBase.
 */
public class BPortCmdWriteTime
   extends BPortCommandBase
{
	BBPortWaitObject m_WaitObj;
	BBoolean m_isSuccess;
	BAbsTime m_Time;
	boolean m_IsCommandResponseOk;

	/**
	 * Method create_messages -- Constructs
	 * the command message to send to the device.
	 * @param controllerAddress int
	 * @param commandManager BPortClientJobData
	 * @return LinkedList
	 */
	@Override
	public LinkedList create_messages(int controllerAddress, BPortClientJobData commandManager) 
	{
		LinkedList list = new LinkedList();
		ByteArrayOutputStream data = new ByteArrayOutputStream();

		//Command code
		data.write(0x4B);

		//Function code
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);

		//Now set the current date and time
		data.write((byte)m_Time.getHour());
		data.write((byte)m_Time.getMinute());
		data.write((byte)m_Time.getSecond());

		// The month ordinal is zero-based, so the first month is written as 1.
		data.write((byte)m_Time.getMonth().getOrdinal() + 1);
		data.write((byte)m_Time.getDay());
		
		//Two-digit year: 2000-2089 -> 00-89, 1990-1999 -> 90-99
		int year = m_Time.getYear();
		// Out-of-range years are clamped: 2024 gives 24, 1995 gives 95, 2100 gives 0 and 1980
		// gives 90.
		if (year >= 2000 && year <= 2089)
			year = year - 2000;
		else if (year >= 1990 && year <= 1999)
			year = year - 1900;
		else if (year > 2089)
			year = 0;			//2000
		else if (year < 1990)
			year = 90;			//1990
			
		data.write((byte)year);

		//Weekday
		data.write((byte)m_Time.getWeekday().getOrdinal());
		
		data.write(0x00);
		
		// Only a command code is set; no sub command applies to this message.
		setCommandInfo(0x4B, -1, -1);
		list.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
                         BBPortFunctionCodeEnum.pollDelayedResponse, data.toByteArray()));
		return list;
	}

	/**
	 * Method commandFinished -- Called when the command has either been
	 * processed or an error has occured.  If it has been processed, pass
	 * the results to the component that requested this command, and then notify
	 * the command complete monitor.
	 */
	@Override
	public void commandFinished(int commandCode, LinkedList responses,
	BBPortClientJobErrorEnum errorCode, int errorDetail,
	BComponent requestingComponent, int subCommandCode) {
		if (errorCode == BBPortClientJobErrorEnum.success)
		{
			// A success with anything other than exactly one response is downgraded to
			// errorResponse.
			if (responses.size() != 1)
			{				
				errorCode = BBPortClientJobErrorEnum.errorResponse;
				errorDetail = 0;
				m_IsFailure = true; 
			}
			
			//Error checking etc.. done in base command
			super.commandFinished(commandCode, responses, errorCode, errorDetail, requestingComponent, subCommandCode);			
		}
		else {
			// On non-success the base class is not called; only this path clears
			// m_IsCommandResponseOk.
			m_IsFailure = true; 
			m_IsCommandResponseOk = false;
		}
		// Always runs, so the waiting caller is released on both success and failure.
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}
	
	/**
	 * Stays true unless the job itself reported a non-success error code.
	 */
	public boolean getIsCommandResponseOk()
	{
		return m_IsCommandResponseOk;
	}
	
	private final void this_() 
	{
		m_WaitObj = null;
		m_isSuccess = BBoolean.make(true);
		m_Time = null;
		m_IsCommandResponseOk = true;
	}

	/**
	 * Constructor BPortCmdWriteTime
	 *
	 * @param _controllerNumber int
	 * @param m_Time BAbsTime
	 */
	public BPortCmdWriteTime(int _controllerNumber, boolean _useExtendedAddr, BAbsTime m_Time, BBPortWaitObject m_WaitObj) 
	{
		// m_Time must be set before create_messages runs, because its fields are read there.
		super(_controllerNumber, _useExtendedAddr);
		this_();
		this.m_WaitObj = m_WaitObj;
		this.m_Time = m_Time;
	}
}
