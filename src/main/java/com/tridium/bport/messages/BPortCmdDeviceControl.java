package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Class <code>BPortCmdDeviceControl</code> is to change the DeviceNumber and NetworkNumber in the controller
 * 
 */

public class BPortCmdDeviceControl extends BPortCommandBase
{

	////////////////////////////////////////////////////////////////////////////
	//  Attributes
	////////////////////////////////////////////////////////////////////////////

	private int mDeviceControlCommand;
	/**
	 * Sent as two bytes, low byte first, so only the low 16 bits are kept: 0x1234 goes out as 0x34
	 * then 0x12.
	 */
	private int mNetworkNumber;
	/**
	 * Sent as a single byte, so only values 0 to 255 keep their meaning: 300 would go out as 44.
	 */
	private int mNewDeviceNumber;
	private int mNewNetworkNumber;
	
	BBPortWaitObject m_WaitObj;

	////////////////////////////////////////////////////////////////////////////
	//  Operations
	////////////////////////////////////////////////////////////////////////////

	/**
	 * This function will create messages for the BPortCmdDeviceControl command
	 * @param jobId - Job Id of this Job.
	 * @param clientJobData - ClientJobData type object
	 * @return LinkedList of BPortMessage
	 */
	public java.util.LinkedList create_messages(int jobId, BPortClientJobData clientJobData)
	{
		LinkedList cmdList = new LinkedList();
		// Build APCI portion of the message
		ByteArrayOutputStream deviceControlBAOS = new ByteArrayOutputStream();
		// byte 1, PDU type and PDU Flags
		deviceControlBAOS.write(96);
		// byte 2, No Repeat
		deviceControlBAOS.write(0);
		// byte 3, No segmentation
		deviceControlBAOS.write(0);
		// byte 4, Max segs/ Max APdu size
		deviceControlBAOS.write(0);
		// byte 5, Invoke ID
		deviceControlBAOS.write(0);

		// Build APDU portion of the message
		// byte 6, Sequence number (not used)
		deviceControlBAOS.write(1);
		// byte 7, Proprietary service (0xFFFFFFF0)
		deviceControlBAOS.write(-16);
		// byte 8, Proprietary service (13=0xFFFFFF0D)
		deviceControlBAOS.write(13);

		// Build Data portion of the message
		// byte 9, Control Byte (not used)
		deviceControlBAOS.write(32);
		// byte 10
		deviceControlBAOS.write(10);
		//byte 11
		deviceControlBAOS.write(0);
		//byte 12, Devicenumber to have the config
   		deviceControlBAOS.write((byte)(getTargetDevice()));
		
		//byte 13,network number (LSB)
		deviceControlBAOS.write((byte)(mNetworkNumber&0xFF));
		//byte 14,network number (MSB)
		deviceControlBAOS.write((byte)((mNetworkNumber&0xFF00)>>8));
		//byte 15, Device control command (LSB)
		deviceControlBAOS.write((byte)(mDeviceControlCommand&0xFF));
		//byte 16, Device control command (MSB)
		deviceControlBAOS.write((byte)((mDeviceControlCommand&0xFF00)>>8));
		//byte 17, New device control (LSB)
		deviceControlBAOS.write((byte)(mNewDeviceNumber));
		//byte 18, New network control (LSB)
		deviceControlBAOS.write((byte)(mNewNetworkNumber&0xFF));
		//byte 19, New Network control (MSB)
		deviceControlBAOS.write((byte)((mNewNetworkNumber&0xFF00)>>8));
		//byte 20, Reserved 
		//byte 21, Reserved 
		//byte 22, Reserved 
		deviceControlBAOS.write(0);
		deviceControlBAOS.write(0);
		deviceControlBAOS.write(0);
		
		// These three values repeat bytes 1, 8 and 9 of the frame above (96 = 0x60, 13 = 0x0D, 32
		// = 0x20), so a change to one must be made to the other as well.
		setCommandInfo(0x60,0x0D,0x20);

		// The whole command is a single 22-byte frame sent to the target device.
		BPortMessage message = new BPortMessage(BBPortMessageTypeEnum.commandMessage,
			BBPortFunctionCodeEnum.pollDelayedResponse, getTargetDevice(),
			deviceControlBAOS.toByteArray());

		cmdList.add(message);
		return (cmdList);
	}

	/**
	 * Abstract Function thats called back after Client Job finished.
	 * @param jobId - Job Id for this Job.
	 * @param messages - Linked list of the responses.
	 * @param result - Result BBPortClientJobErrorEnum.
	 * @param status - Status.
	 * @param caller - Top level caller component (instance of BBPortNetwork or BBPortDevice)
	 * @param jobExistenceTime - Time the job existed in the Job Queue.
	 */
	public void commandFinished(int jobId, LinkedList messages, BBPortClientJobErrorEnum result, int status, 
			BComponent caller, int jobExistenceTime)
	{
		// A full message queue fails the command without looking at any responses.
		if ((result == BBPortClientJobErrorEnum.errorMessageQueueFull))
		{
			m_IsFailure=true;
		}
		else
		{
		   	if (messages.size()>0)
	    	{
		 		try
		 		{
		 			// Only a BBPortDevice caller parses the first response. With any other caller,
		 			// a non-empty response leaves m_IsFailure as it was.
		 			if(caller instanceof com.tridium.bport.BBPortDevice)
		 			{
		 				((BBPortDevice)caller).parseResponse(result, (BPortMessage)messages.get(0));
		 			}
			 	}
				catch(Exception e)
				{		
					// A parse error is logged, and the result and status are rewritten before they
					// reach the base class. The base class then sees errorResponse with status 0
					// instead of the job's own outcome.
					BBPortNetwork
					.getBPortNetwork()
					.logBPortProtocolMsg(
						BBPortLogTypeEnum.error,
						new StringBuffer(" Device Control Error::").append(
							e.getMessage()).toString());
					result = BBPortClientJobErrorEnum.errorResponse;
					status = 0;
					m_IsFailure = true;
				}
			 }
		 	else
			 	m_IsFailure = true;
		 }
		// The base class runs before the wait object is notified, so a waiting thread resumes only
		// after the base handling is done.
		super.commandFinished(jobId, messages, result, status, caller, jobExistenceTime);			
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}
	
	////////////////////////////////////////////////////////////////////////////
	//  Constructor(s)
	////////////////////////////////////////////////////////////////////////////

	private final void this_()
	{
		m_WaitObj = null;		
	}
	/**
	 * Constructor for this class BPortCmdDeviceControl
	 * @param theTargetDevice - device number
	 * @param theDeviceControlCommand - Device Control Command
	 * @param theNetworkNumber - Network Number
	 * @param theNewDeviceNumber - New Device Number 
	 * @param theNewNetworkNumber - New Network Number
	 * @param toUseExtendedAddr - Boolean for whether to use Extended Address mode or not.
	 * @param theWaitObj - Wait object notified when the command finishes
	 */ 
	public BPortCmdDeviceControl(int theTargetDevice, int theDeviceControlCommand, int theNetworkNumber,
			int theNewDeviceNumber, int theNewNetworkNumber, boolean toUseExtendedAddr, BBPortWaitObject theWaitObj)
	{
		super(theTargetDevice,toUseExtendedAddr);
		
		// this_ resets the fields after the base constructor. The assignments below must follow
		// it, or this_ would clear them.
		this_();

		mDeviceControlCommand = theDeviceControlCommand;
		mNetworkNumber = theNetworkNumber;
		mNewDeviceNumber = theNewDeviceNumber;
		mNewNetworkNumber = theNewNetworkNumber;
		m_WaitObj = theWaitObj;
		
	}
}
