/*
 * Reads the controller's alarm text file and passes the response to the device's alarm texts
 * object for parsing. The constructor marks the alarm texts as refreshing. On finish, the command
 * parses on success or flags an error, resets the stored alarm text sequence number to -1 when an
 * error is flagged, clears the refreshing flag, runs the base handler and then notifies the wait
 * object.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadAlarmTexts extends BPortCmdReadFile
{
	/**
	 * Device whose alarm texts object receives the parse results, error state and refreshing flag.
	 */
	BBPortDevice m_BPortDevice;
	BBPortWaitObject m_WaitObject;

////////////////////////////////////////////////////////////////
// Response methods
////////////////////////////////////////////////////////////////	
	public void commandFinished(int id, LinkedList responses, BBPortClientJobErrorEnum errorCode, int sequence, BComponent c, int ack)
	{	
		if(errorCode == BBPortClientJobErrorEnum.success)
		{
			if(responses.size() > 0)
			{
				try
				{	
					BPortFileReadResponse fileRespForAlarmTexts = new BPortFileReadResponse(responses);
					// An error reported inside the file response sets only the alarm texts error
					// flag, not m_IsFailure.
					if(!fileRespForAlarmTexts.m_IsError)
					{
						m_BPortDevice.getAlarmTexts().parseAlarmTexts(fileRespForAlarmTexts);
					}
					else
					{
						//	set error status with message
						m_BPortDevice.getAlarmTexts().setIsError(true);
						m_BPortDevice.getAlarmTexts().setParseError("Error in Reading Point Alarm Texts File");					
						//	log message
						m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error, 
							"Error in Reading Point Alarm Texts File" + ", Ping " + m_BPortDevice.getControllerName() + 
							" and Invalidate cache again ");
					}//end else
				}
				catch(Exception e)
				{
					//	set error status with message
					m_BPortDevice.getAlarmTexts().setIsError(true);
					m_BPortDevice.getAlarmTexts().setParseError("Exception in Reading Point Alarm Texts File : " + e.getMessage());
					m_IsFailure = true;
				}//end catch						
			}//end if	
			else
			{
				//	failure if no response
				m_BPortDevice.getAlarmTexts().setIsError(true);
				m_IsFailure = true;
			}
		}
		else
		{
			//failure if send error
			m_IsFailure = true;

			//	set error status
			m_BPortDevice.getAlarmTexts().setIsError(true);
		}//end else	
		
		// Tests the alarm texts error flag rather than m_IsFailure, so a file response error still
		// resets the sequence number. Since BPortCmdReadAPPTT builds 16-bit numbers (0 to 65535),
		// -1 never matches, and the next header read with mask bit 0x10 marks alarm texts as
		// changed.
		if(m_BPortDevice.getAlarmTexts().getIsError())
		{
			//	set sequence number invalid 					
			m_BPortDevice.setAlarmTextSequenceNumber(-1);
			//	log message					
			m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error, 
				"Error in Parsing Point Alarm Texts" + ", Ping " + m_BPortDevice.getControllerName() + 
				" and Invalidate cache again ");
		}//end if
		
		// Cleared on every path, undoing the constructor's setIsRefreshing(true).
		m_BPortDevice.getAlarmTexts().setIsRefreshing(false);	
			
		//	call super class commandFinished()
		super.commandFinished(id, responses, errorCode, sequence, c, ack);

		BPortUtil.notifyWaitObject(m_WaitObject, m_IsFailure);
		
		if(c instanceof BBPortDevice)
			((BBPortDevice)c).setIsReadFileProgressing(false);

	}//end commandFinished

	/**
	 * Left empty because the whole response is handled in commandFinished.
	 */
	public void messagesReceived(int id, int accepted, BPortMessage message)
	{	
	}
	
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////	
	private void this_()
	{
		//	sub device object
		m_BPortDevice = null;
		m_WaitObject = null;
	}//end this_	
	
	public BPortCmdReadAlarmTexts(BBPortDevice bPortDevice, boolean expectingResponse, BBPortWaitObject waitObj)
	{
		// File code 24 is the same type that BPortCmdReadAPPTT checks as alarm text data in its
		// header entries.
		super(bPortDevice.getControllerNumber(), (byte)24, (byte)0xFF, expectingResponse);
		this_();
		//	sub device object
		m_BPortDevice = bPortDevice;	
		m_WaitObject = waitObj;
		
		//	set mIsRefreshing status		
		m_BPortDevice.getAlarmTexts().setIsRefreshing(true);
	}//end constructor
}//end BPortCmdReadAlarmTexts
