/*
 * Reads a device information file and routes the result to the BBPortDevice or BBPortNetwork that
 * requested it. A missing or failed response is treated as a ping failure, but only for a device.
 * Whatever the outcome, a device's read-file and ping flags are cleared before the base class
 * finishes the command.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 *
 * Command to read BBPortDevice information.
 */
public class BPortCmdControllerInfo extends BPortCmdReadFile
{
	public BPortCmdControllerInfo (int controller, boolean isLocal)
	{
		super (controller, (byte) 4, (byte) -1, isLocal);
	}

	/**
	 * Takes a single message rather than a list and ignores it.
	 */
	public void handleDependentCommandsResponse (BPortMessage fsMsg)
	{
	}
	
	public void commandFinished (int numberOfMessagesSent, LinkedList fsResponses, BBPortClientJobErrorEnum error, int responseCode, BComponent bComponent, int operation)
	{
		BPortMessage tempMsg = null;

		if (error == BBPortClientJobErrorEnum.success)
		{
			if ((fsResponses != null) && (fsResponses.size () > 0))
			{
				// On success the responses are combined into one message before parsing; in the
				// errorResponse branch below, the first response is parsed as is.
				tempMsg = BPortUtil.constructBPortMessageFromResponses (fsResponses, 6, 3);

				try
				{
					if (bComponent instanceof BBPortDevice)
					{
						((BBPortDevice) bComponent).parseResponse (error, tempMsg);
					}
					else if (bComponent instanceof BBPortNetwork)
					{
						((BBPortNetwork) bComponent).parseResponse (error, tempMsg);
					}			
				}
				catch (Exception e)
				{
					// These reassignments matter: the base commandFinished at the end receives
					// errorResponse and code 0 after a parse exception.
					error = BBPortClientJobErrorEnum.errorResponse;
					responseCode = 0;
					tempMsg = null;
				}
			}
			else
			{
				// Success with null or empty responses counts as a failed ping, but only for a
				// device; a network gets no call.
				if (bComponent instanceof BBPortDevice)
				{
					((BBPortDevice) bComponent).pingFail ("Ping Response null");
				}
			}
		}
		else if (error == BBPortClientJobErrorEnum.errorResponse)
		{
			if ((fsResponses != null) && (fsResponses.size () > 0))
			{
				tempMsg = (BPortMessage) fsResponses.get (0);

				try
				{
					if (bComponent instanceof BBPortDevice)
					{
						((BBPortDevice) bComponent).parseResponse (error, tempMsg);
					}
					else if (bComponent instanceof BBPortNetwork)
					{
						((BBPortNetwork) bComponent).parseResponse (error, tempMsg);
					}			
				}		
				
				catch (Exception e)
				{
					error = BBPortClientJobErrorEnum.errorResponse;
					responseCode = 0;
					tempMsg = null;
				}
			}
			else
			{
				if (bComponent instanceof BBPortDevice)
				{
					((BBPortDevice) bComponent).pingFail ("Ping Response invalid");
				}
			}
		}		
		else
		{
			// Any other error reports a failed ping tagged with the error's tag.
			if (bComponent instanceof BBPortDevice)
			{
				((BBPortDevice) bComponent).pingFail ("Ping failed, error::" + error.getTag ());
			}
		}

		// Set read file progressing false
		if (bComponent instanceof BBPortDevice)
		{
			((BBPortDevice) bComponent).setIsReadFileProgressing (false);

			((BBPortDevice) bComponent).setIsPingUndergoing (false);
			// Logged after both flags are cleared, so the trace shows the cleared ping state.
			BBPortNetwork.getBPortNetwork ().logBPortDeviceMsg (BBPortLogTypeEnum.trace, "Ping for Device ::" + ((BBPortDevice) bComponent).getControllerName () + " ping finished. IsPingUndergoing::" + ((BBPortDevice) bComponent).getIsPingUndergoing());
		}		
		else
		{
			BBPortNetwork.getBPortNetwork ().logBPortDeviceMsg (BBPortLogTypeEnum.message, "Ping for Device ::" + "Component type::" + bComponent.getType ().toString ());
		}

		// Called last, after parsing and flag clearing, with the possibly reassigned error and
		// response code.
		super.commandFinished (numberOfMessagesSent, fsResponses, error, responseCode, bComponent, operation);
	}
}
