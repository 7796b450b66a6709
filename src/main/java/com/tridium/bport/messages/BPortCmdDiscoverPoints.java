/*
 * Discovers a controller's points through an online file read. The APPTT read added as a dependent
 * command runs first; its response decides whether the command may be abandoned or the request
 * field is rebuilt with the device's current point sequence number. When the job ends, the
 * responses become discovery entries stored on the device. A failure resets the device's sequence
 * number to -1, and the device's discovery flag and the wait object are then updated.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortPointDiscoveryEntries;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * BPortCmdDiscoverPoints is responsible for Discovering Objects for a
 * controller... It uses Online File
 */
public class BPortCmdDiscoverPoints extends BPortCmdReadOnlineFile
{
	BBPortDevice m_BPortDevice;
	BBPortPointDiscoveryEntries m_pointEntries;
	boolean mUseExtendedAddr;
	int mSequenceNumber;

	BBPortWaitObject m_WaitObj;
	BBPortClientJobErrorEnum m_Result;

	public void addDependentCommands()
	{
		mDependentCommands.add(new BPortCmdReadAPPTT(this.m_BPortDevice, this.mUseExtendedAddr, 0x0001));
	}
	
	public void setOnlineField()
	{
		// Layout: bytes 0-1 hold the sequence number low byte first, byte 2 is fixed at 42, and
		// the rest stay zero; sequence 0x0103 gives 03 01 2A 00 and so on, while -1 gives FF FF
		// 2A.
		byte[] mOnlineFileReadField = new byte[20];
		for (int i=0 ; i<mOnlineFileReadField.length ; i++) mOnlineFileReadField[i] = 0;
		
		//Sequence Number (2)
		mOnlineFileReadField[0] = (byte)(mSequenceNumber&0xFF);
		mOnlineFileReadField[1] = (byte)((mSequenceNumber&0xFF00)>>8);
		mOnlineFileReadField[2] = (byte)(42); 

		mOnlineDataField = mOnlineFileReadField; 

	}
	
	public void handleDependentCommandsResponse(LinkedList response)
	{
		if(response.size() > 0)
		{
			if(getDependentCommandWithCmdCode((byte)0x1E) instanceof BPortCmdReadAPPTT)
			{
				// Reads index 0 directly, which holds because addDependentCommands adds only the
				// APPTT read.
				boolean isSeqError = ((BPortCmdReadAPPTT)(mDependentCommands.get(0))).mSequenceError;
				// Taken from the device rather than from the constructor argument, so the rebuilt
				// field carries the device's value at this point.
				mSequenceNumber = m_BPortDevice.getPointSequenceNumber();
				
				// A sequence error, like an empty dependent response, lets the command be
				// abandoned instead of sending the file read.
				if (isSeqError)
			    	mCanAbruptCmd = true;
				else 
				{
					setOnlineField();
				
					BBPortNetwork
						.getBPortNetwork()
						.logBPortPointMsg(
							BBPortLogTypeEnum.trace,
							new StringBuffer("CmdDiscoverPoints for deviceid::").append(
								this.getTargetDevice()).append(
								" ::Handling Dependent Cmd Response. Seq. Number::")
								.append(mSequenceNumber).toString());
				}
			}
		}
		else
	    	mCanAbruptCmd = true;	
	}
		
	/**
	 * Only code 0x1E selects anything: it returns the first APPTT read, or the last dependent
	 * examined if none is one; any other code or an empty list yields null.
	 */
	public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
 	{
	    BPortCommandBase depCmdBase = null;
	     for(int i=0; i<mDependentCommands.size(); i++)
	     {
	       if(cmdCode==(byte)0x1E)
	       {
 			   depCmdBase = (BPortCommandBase)mDependentCommands.get(i);
 			   if(depCmdBase instanceof BPortCmdReadAPPTT)
 				   return depCmdBase;
 		   }
 	    }
 	  return depCmdBase;
	}

	public void commandFinished(int jobId, LinkedList messages, BBPortClientJobErrorEnum result, 
			int status, BComponent caller,
			int jobExistenceTime)
	{

		m_Result = result;
		// An out-of-sequence block still parses and stores whatever blocks arrived, but the
		// command is then treated as failed.
		if (result == BBPortClientJobErrorEnum.success || result == BBPortClientJobErrorEnum.errorBlockOutOfSequence)
		{
	    	if (messages.size()>0)
	    	{
		 		try
		 		{
		 			BPortOnlineFileReadResponse onlineFileReadResponse = new BPortOnlineFileReadResponse(messages);	
		 			m_pointEntries = new BBPortPointDiscoveryEntries(m_BPortDevice,onlineFileReadResponse);
		 			m_BPortDevice.setLearnedPoints(m_pointEntries);

		 			if (result == BBPortClientJobErrorEnum.errorBlockOutOfSequence)
		 			{
	    				m_IsFailure = true;
		 			} 
		 		}
			 		catch(Exception e)
			 		{
						result = BBPortClientJobErrorEnum.errorResponse;
						BBPortNetwork
						.getBPortNetwork()
						.logBPortPointMsg(
							BBPortLogTypeEnum.error,
							new StringBuffer(
								"CmdDiscoverPoints Parse Error for deviceid::")
								.append(this.getTargetDevice()).toString());
						status=0;
						m_IsFailure = true;
					 }
				 }
		 	else			 		
		 	{
				result = BBPortClientJobErrorEnum.errorResponse;
				BBPortNetwork
					.getBPortNetwork()
					.logBPortPointMsg(
						BBPortLogTypeEnum.error,
						new StringBuffer(
							"CmdDiscoverPoints -> Response.size == 0 for deviceid::")
							.append(this.getTargetDevice()).toString());
				status=0;
				m_IsFailure = true;
	    	}
	    }
		else
			m_IsFailure=true;

		// Failure puts the device's sequence number back to -1, the same value this_ starts with.
		if (m_IsFailure)
			m_BPortDevice.setPointSequenceNumber(-1);
		
		// Set before the wait object is notified, so a woken waiter already sees discovery as
		// finished.
		m_BPortDevice.setIsPointDiscFinished(true);
		super.commandFinished(jobId, messages, result, status, caller, jobExistenceTime);			
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}

	public void messagesReceived(int jobId, int blockNum, BPortMessage message)
	{
		super.messagesReceived(jobId, blockNum, message);

		//remember the last received point block in the BBPortDevice
		if(m_BPortDevice!=null)
			m_BPortDevice.setLastDicoveredPointBlockNum(blockNum);
	}

	public BBPortClientJobErrorEnum getErrorCode()
	{
		return m_Result;
	}
	
	private final void this_()
	{
		m_BPortDevice = null;
		m_pointEntries = null;
		mUseExtendedAddr = false;
		mSequenceNumber = -1;
		m_WaitObj = null;
		m_Result = BBPortClientJobErrorEnum.success;
	}
	public BPortCmdDiscoverPoints(BBPortDevice bPortDevice, int sequenceNumber, boolean toUseExtendedAddr, BBPortWaitObject waitObj)
	{
		super(bPortDevice.getControllerNumber(), (byte) 0x16,(byte) 0x21,toUseExtendedAddr);

		this_();
		// Cleared here and set back to true only in commandFinished.
		bPortDevice.setIsPointDiscFinished(false);
		m_BPortDevice = bPortDevice;
		m_WaitObj = waitObj;
		mUseExtendedAddr=toUseExtendedAddr;
		mSequenceNumber = sequenceNumber;
		setOnlineField();
	}
}
