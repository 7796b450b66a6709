package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Class <code>BPortCmdLogOnOff</code> is used to log on to or log off from a controller.
 */
public class BPortCmdLogOnOff extends BPortCommandBase
{

	/**
	 * True sends the login service 0x49, false the logoff service 0x4A.
	 */
	private boolean mIsLogin;

	/**
	 * This function will create messages for the BPortCmdLogOnOff command
	 * @param jobId - Job Id for this Job.
	 * @param clientJobData - ClientJobData type object
	 * @return LinkedList of BPortMessage.
	 */
	public java.util.LinkedList create_messages(int jobId,
			BPortClientJobData clientJobData)
	{

		LinkedList cmdList = new LinkedList();

		ByteArrayOutputStream deviceTypeReqBAOS = new ByteArrayOutputStream();
		// The frame is five bytes: the service byte followed by four reserved zeros.
		if (mIsLogin)
			deviceTypeReqBAOS.write((byte)0x49); //SERVICE- Login
		else
			deviceTypeReqBAOS.write((byte)0x4A); //SERVICE- Logoff

		deviceTypeReqBAOS.write(0);			//Reserved
		deviceTypeReqBAOS.write(0);			//Reserved
		deviceTypeReqBAOS.write(0);			//Reserved
		deviceTypeReqBAOS.write(0);			//Reserved
		setCommandInfo(0x49,-1,-1);
		
		BPortMessage message = new BPortMessage(
		  BBPortMessageTypeEnum.commandMessage, BBPortFunctionCodeEnum.pollDelayedResponse,
		  getTargetDevice(), deviceTypeReqBAOS.toByteArray());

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
	public void commandFinished(int jobId, LinkedList messages, BBPortClientJobErrorEnum result, 
		int status, BComponent caller,
		int jobExistenceTime)
	{
	   // A full queue resets the caller's login state without parsing anything.
	   if (result == BBPortClientJobErrorEnum.errorMessageQueueFull)
	   {
		   if(caller instanceof com.tridium.bport.BBPortDevice)
			   ((BBPortDevice)caller).resetLogin();
		   else if(caller instanceof com.tridium.bport.BBPortNetwork)
			   ((BBPortNetwork)caller).resetLogin();
	   }
	   else
	   {
		   // Both kinds of caller parse the first response and then clear their logging-in flag.
		   if (messages.size()>0)
		   {
			   if(caller instanceof com.tridium.bport.BBPortNetwork)
			   {
				   ((BBPortNetwork)caller).parseResponse(result, (BPortMessage)messages.get(0));
				   ((BBPortNetwork)caller).setIsLoggingIn(false);
			   }
			   if(caller instanceof com.tridium.bport.BBPortDevice)
			   {
				   ((BBPortDevice)caller).parseResponse(result, (BPortMessage)messages.get(0));
				   ((BBPortDevice)caller).setIsLoggingIn(false);
			   }
		   }
		   else
		   {
				BBPortNetwork
				.getBPortNetwork()
				.logBPortNetworkMsg(
					BBPortLogTypeEnum.trace,
					new StringBuffer("JobID ::").append(
						Integer.toHexString(jobId)).append(
						"::CmdLogonOff-> Response.size == 0").toString());
				// With no response, a device resets its login, while a network clears both its
				// logged-in and logging-in flags.
				if(caller instanceof com.tridium.bport.BBPortDevice)
				{
					((BBPortDevice)caller).resetLogin();
				}
				if(caller instanceof com.tridium.bport.BBPortNetwork)
				{
				   ((BBPortNetwork)caller).setIsLoggedIn(false);
				   ((BBPortNetwork)caller).setIsLoggingIn(false);
				}
		   }
	   }
		//Call Abstract CommandFinished
		super.commandFinished(jobId, messages, result, status, caller, jobExistenceTime);
	}
	
	private final void this_()
	{
		mIsLogin = false;	
	}

	/**
	 * This command takes no wait object, so no waiter is notified when it finishes.
	 */
	public BPortCmdLogOnOff(int jobId, boolean toLogin, boolean toUseExtendedAddr)
	{
		super(jobId,toUseExtendedAddr);

		this_();
		mIsLogin = toLogin;
	}
}
