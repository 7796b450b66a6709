package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * BPortCmdGetControllersList class 
 */
public class BPortCmdGetControllersList extends BPortCmdReadFile
{
	BBPortWaitObject m_WaitObj;
	boolean m_IsCommandFinished;

	/**
	 * Abstract Function thats called back after Client Job finished.
	 * @param jobId - Job Id for this Job.
	 * @param messages - Linked list of the responses.
	 * @param result - Result BBPortClientJobErrorEnum.
	 * @param status - Status.
	 * @param caller - Top level caller component (instance of BBPortNetwork or BBPortDevice)
	 * @param jobExistenceTime - Time the job existed in the Job Queue.
	 */
	public void commandFinished(int jobId, LinkedList messages,	BBPortClientJobErrorEnum result, 
			int status, BComponent caller,
			int jobExistenceTime)
	{
		// A full message queue fails the command without logging anything.
		if (result == BBPortClientJobErrorEnum.errorMessageQueueFull)
			m_IsFailure=true;
		else
		   	if (messages.size()>0)
			{
		   		BPortMessage message = null;
		   		//Message received successfully, Construct Data from the multiple
		   		//responses
		   		if (result == BBPortClientJobErrorEnum.success)
		   		{
		   			// Only a successful job has its segmented responses merged into one message.
		   			// Otherwise just the first response is parsed.
		   			message = BPortUtil.constructBPortMessageFromResponses(messages, 
		   					6, 3);
		   		}
		   		else
		   		{
		   			message = (BPortMessage)(messages.get(0));
		   		}
		   		
		   		// Null means the responses could not be merged.
		   		if (message!= null)
		   		{
			   		try
			   		{
			   			// Only a BBPortNetwork caller parses the message. Any other caller leaves
			   			// m_IsFailure as it was.
			   			if(caller instanceof com.tridium.bport.BBPortNetwork)
			   			{
			   				((BBPortNetwork)caller).parseResponse(result, message);	
			   			}
				 	}
					catch(Exception e)
					{		
						// The exception is dropped, and the base class sees errorResponse with
						// status 0.
						result = BBPortClientJobErrorEnum.errorResponse;
						status = 0;
						m_IsFailure=true;
					}
			   	}
		   		else
		   		{
					BBPortNetwork
						.getBPortNetwork()
						.logBPortNetworkMsg(BBPortLogTypeEnum.trace,
							"CmdGetControllerList::" +
							"Responses.size > 1. Exception in collating the responses");
					m_IsFailure=true;
		   		}
		   	}
			else
			{
				result = BBPortClientJobErrorEnum.errorResponse;
				BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(
					BBPortLogTypeEnum.trace, 
					"CmdGetControllerList::Responses.size = 0");
				status = 0;
				m_IsFailure=true;
			}
		super.commandFinished(jobId, messages, result, status, caller, jobExistenceTime);			
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);

		// Set only after the base class and the wait object notify have run.
		m_IsCommandFinished=true;
	}

	/**
	 * Function to get whether the given commandis Finished or not
	 * @return m_IsCommandFinished as boolean
	 */
	public boolean getIsCommandFinished()
	{
		return m_IsCommandFinished;
	}
	
	 public void messagesReceived(int jobId, int blockNum, BPortMessage message) 
	 {
		 byte[] bytes = message.getData();
		 
		 //Count the bytes of every received segment beyond its first 9
		 if ((bytes!=null) && (bytes.length>9))
		 {
		 	// For example, a 50-byte segment adds 41.
		 	mBytesProcessed += (bytes.length - 9);
		 }
		 super.messagesReceived(jobId, blockNum, message);     
	 }
	////////////////////////////////////////////////////////////////////////////
	//  Constructor(s)
	////////////////////////////////////////////////////////////////////////////

	private final void this_()
	{
		m_WaitObj = null;
		m_IsCommandFinished = false;
	}

	public BPortCmdGetControllersList(int jobId, boolean toUseExtendedAddr, BBPortWaitObject waitObj)
	{
		super(jobId, (byte)0x03,(byte) 0x00,toUseExtendedAddr); // Proprietary ReadFile

		this_();
		m_WaitObj = waitObj;
	}
}
