/*
 * Reads the controller's analog engineering-units file through the inherited file-read command and
 * hands the decoded file to the device's analog-units object for parsing. The constructor marks
 * that object as refreshing. commandFinished records any error on both the units object and
 * m_IsFailure, then clears the refreshing flag. On any error it also resets the device's analog
 * units sequence number to -1 and logs a protocol message. The waiting caller is then released
 * through the wait object with the failure flag, and a device destination has its
 * file-read-in-progress flag cleared.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadAnalogEngUnits extends BPortCmdReadFile
{
	/**
	 * Empty override, so incoming blocks get no per-message handling; the complete response list
	 * is decoded at once in commandFinished.
	 */
	public void messagesReceived(int sequenceCode, int transId, BPortMessage BPortMessage)
	{
	}
	
	public void commandFinished(int sequenceCode,
			    				LinkedList Responses,
		    					BBPortClientJobErrorEnum CmdError, 											  										 
			    			    int cmdType,  
			    			    BComponent dest,
                                int transId)
	{
		if (CmdError == BBPortClientJobErrorEnum.success)
		{		    		
		    if ((Responses != null ) && (Responses.size()>0))
		    {
		    	try
				{
		    		BPortFileReadResponse fileData = new BPortFileReadResponse(Responses);
		    		// An error reported inside the file response is logged and recorded on the
		    		// units object, but m_IsFailure is left as it was.
		    		if (!fileData.m_IsError)
		    			m_BPortDevice.getAnalogUnits().parseAnalogUnits(fileData);
		    		else
		    		{
		    			m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error,
						   "Error in Reading Analog Engineering Units File, Ping "+m_BPortDevice.getControllerName()+" and Invalidate cache again ");
		    			m_BPortDevice.getAnalogUnits().setIsError(true);
		    			m_BPortDevice.getAnalogUnits().setParseError("Error in Reading Analog Engineering Units File");
		    		}
				}
				catch(Exception e)
				{	
					m_IsFailure = true;
					m_BPortDevice.getAnalogUnits().setIsError(true);
					m_BPortDevice.getAnalogUnits().setParseError("Error in Parsing Analog Engineering Units File : "+e.getMessage());
				}				
		    }
		    else
		    {
		    	m_IsFailure = true;
		    	m_BPortDevice.getAnalogUnits().setIsError(true);
		    }			 		    	
		}
		else
		{
	    	m_IsFailure = true;
	    	m_BPortDevice.getAnalogUnits().setIsError(true);
		}
		// Checked once after every branch above, so each error path ends with the sequence number
		// reset to -1 and a log entry.
		if (m_BPortDevice.getAnalogUnits().getIsError())
		{
			m_BPortDevice.setAnalogEngUnitSequenceNumber(-1);
			m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error,
			   "Error in Parsing Analog Engineering Units, Ping "+m_BPortDevice.getControllerName()+" and Invalidate cache again ");
		}
		// Cleared before the base completion and the wait-object notify, so a caller woken by the
		// notify sees the units as no longer refreshing.
		m_BPortDevice.getAnalogUnits().setIsRefreshing(false);
		super.commandFinished(sequenceCode, Responses, CmdError, cmdType, dest, transId);
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
		if (dest instanceof BBPortDevice)
			((BBPortDevice)dest).setIsReadFileProgressing(false);
	}

	BBPortDevice m_BPortDevice;
	BBPortWaitObject m_WaitObj;
	private final void initFields()
	{
		m_BPortDevice = null;
	    m_WaitObj = null;
	}
	public BPortCmdReadAnalogEngUnits(BBPortDevice bPortDevice, boolean cbusAddressingMode, BBPortWaitObject waitObj)
	{
		super(bPortDevice.getControllerNumber(),
			 (byte)26,
			 (byte)-1,
			 cbusAddressingMode);
		initFields();
	    m_BPortDevice = bPortDevice;
	    // Set while the command is being built, so the units report refreshing before the request
	    // is even sent.
	    m_BPortDevice.getAnalogUnits().setIsRefreshing(true);
	    m_WaitObj = waitObj;
	}
}
