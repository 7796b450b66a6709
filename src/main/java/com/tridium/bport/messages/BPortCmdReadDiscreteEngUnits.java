/*
 * Reads the controller's discrete engineering-units file through the inherited file-read command
 * and passes the decoded file to the device's discrete-units object for parsing. Construction
 * marks that object as refreshing, and commandFinished clears the flag after recording any error.
 * An error also resets the device's discrete units sequence number to -1 and is logged. The
 * waiting caller is then released with m_IsFailure, and a device destination has its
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

public class BPortCmdReadDiscreteEngUnits extends BPortCmdReadFile
{
	/**
	 * Empty override: blocks get no per-message handling; the full response list is decoded in
	 * commandFinished.
	 */
	public void messagesReceived(int sequenceCode, int transId, BPortMessage BPortMessage){}
	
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
		    		// An error reported inside the file response is logged and marks the units in
		    		// error, leaving m_IsFailure unchanged.
		    		if (!fileData.m_IsError)
		    			m_BPortDevice.getDiscreteEngUnits().parseDiscreteUnits(fileData);
		    		else
		    		{
		    			m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error,
		    			   "Error in Reading Discrete Eng Units File, Ping "+m_BPortDevice.getControllerName()+" and Invalidate cache again ");
		    			m_BPortDevice.getDiscreteEngUnits().setIsError(true);
		    		}
				}
				catch(Exception e)
				{					
					m_IsFailure = true;
					m_BPortDevice.getDiscreteEngUnits().setIsError(true);
				}				
		    }
		    else
		    {
		    	m_IsFailure = true;
		    	m_BPortDevice.getDiscreteEngUnits().setIsError(true);
		    }			 		    	
		}
		else
			m_BPortDevice.getDiscreteEngUnits().setIsError(true);

		// Checked after every branch, so each error path, including one set during parsing, resets
		// the sequence number to -1 and logs.
		if (m_BPortDevice.getDiscreteEngUnits().getIsError())
		{
			m_BPortDevice.setDiscreteEngUnitSequenceNumber(-1);
			m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error,
			   "Error in Parsing Discrete Eng Units, Ping "+m_BPortDevice.getControllerName()+" and Invalidate cache again ");
		}
		// Cleared before the base completion and the notify, so a woken caller sees the refresh
		// finished.
		m_BPortDevice.getDiscreteEngUnits().setIsRefreshing(false);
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

	public BPortCmdReadDiscreteEngUnits(BBPortDevice bPortDevice, boolean cbusAddressingMode, BBPortWaitObject waitObj)
	{
		super(bPortDevice.getControllerNumber(),
			 (byte)25,
			 (byte)-1,
			 cbusAddressingMode);
		initFields();
	    m_BPortDevice = bPortDevice;
	    m_WaitObj = waitObj;
	    m_BPortDevice.getDiscreteEngUnits().setIsRefreshing(true);
	}
}
