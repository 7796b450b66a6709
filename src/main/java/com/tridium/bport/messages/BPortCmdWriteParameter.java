package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Purpose: Provides the information needed
 * to construct the command message to write to a parameter and send to the
 * device.  Extends BPortCommandBase.
 */
public class BPortCmdWriteParameter extends BPortCommandBase 
{
	/**
	 * Starts at -1, but the constructor always replaces it with the device's parameter sequence
	 * number, and a dependent response refreshes it again.
	 */
	int mSequenceNumber;

	BBPortParameter mParameter;
	boolean mUseExtendedAddr; 
	BBPortDevice mTargetDevice;
	byte[] mWriteData;

	@Override
	public void addDependentCommands() 
	{
		// handleDependentCommandsResponse reads only the first dependent command, so this APPTT
		// read must stay at index 0.
		mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, mUseExtendedAddr, 2));
	}
	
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
		//Create message datafields
		ByteArrayOutputStream data = new ByteArrayOutputStream();

		data.write(0xFF);           //Predefined data fields
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);
		data.write(0x01);           // Datafield part 2,1
		data.write(0xF0);           // Datafield part 2,2,1
		data.write(0x10);           // Datafield part 2,2,2

		data.write(0x21);           //Command code
		// Written low byte first: sequence 0x0123 goes out as 0x23, then 0x01.
		data.write((byte)(mSequenceNumber & 0xFF));         //Sequence number
		data.write((byte)((mSequenceNumber>>8) & 0xFF));
		data.write((byte)(mParameter.getParFileNr() & 0xFF));  //Parameterfile number
		data.write((byte)(mParameter.getParNr() & 0xFF));      //Parameterindex in file
		data.write((byte)(mParameter.getFormatInfo() & 0xFF)); //Formatinfo

		// With no write data, the job byte follows the format info directly.
		if(mWriteData != null)
		{
			for(int i = 0 ; i < mWriteData.length; i++)
			data.write(mWriteData[i]);
		}			
		data.write(0x01);           //Job
		
		// The 0x10 and 0x21 given here match the datafield byte and command code written above, so
		// change them together.
		setCommandInfo(-1, 0x10, 0x21);
		list.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
                BBPortFunctionCodeEnum.pollResponse, this.getTargetDevice(), data.toByteArray()));
		return list;
	}
	
	/**
	 * Builds the online data field of the write request from the current
	 * sequence number, parameter and write data.
	 */
   public void setOnlineField()
   {
	   // Five header bytes, the write data and one job byte: 2 data bytes give an 8-byte field
	   // with the job byte at index 7.
	   byte[] data = new byte[(mWriteData == null ? 0 : mWriteData.length) + 6];
	   for(int i = 0; i < data.length; i++)
	   {
		   data[i] = 0x0; 
	   }
      	data[0] = (byte) (mSequenceNumber & 0xFF);          //Sequence number
		data[1] = (byte) ((mSequenceNumber >> 8) & 0xFF);
		data[2] = (byte) (mParameter.getParFileNr() & 0xFF);   //Parameterfile number
		data[3] = (byte) (mParameter.getParNr() & 0xFF);       //Parameterindex in file
		data[4] = (byte) (mParameter.getFormatInfo() & 0xFF);  //Formatinfo
		int index = 5;
		if (mWriteData != null)
		{
			for (int i = 0; i < mWriteData.length; i++) 
			{
				data[index++]= (byte)(mWriteData[i]);
			}			
		}
		data[index] = ((byte) ((byte) 0x01));           //Job
   }
   
	/**
	 * if command to be sent to device depends on some other command this method is called 
	 * with the response of those dependent command
	 * @param responses responses of the dependent commands
	 */
   public void handleDependentCommandsResponse(LinkedList responses)
   {
		
   		// An empty response list means the sequence state is unknown, so the command is marked
   		// abortable.
   		if(responses.size() > 0)
   		{
   			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
   			{
   				boolean sequenceError =((BPortCmdReadAPPTT)(mDependentCommands.get(0))).mSequenceError;
   				// The sequence number is refreshed before the error check, so it is current
   				// whichever branch runs.
   				mSequenceNumber = mTargetDevice.getParameterSequenceNumber();
   				if(sequenceError)
   				{
   					mCanAbruptCmd = true;
   				} else
   				{
   					setOnlineField();
   				}
   			}
   		} else 
   		{
   			//if no response is received just set it as cmd abort
   			mCanAbruptCmd = true;
   		}
   			
   } 
   
	
	/**
	 * Method commandFinished -- Called when the command has either been
	 * processed or an error has occured.  If it has been processed successfully,
	 * pass the results to the component that requested this command.
	 */
	@Override
	public void commandFinished(int commandCode, LinkedList responses,
	BBPortClientJobErrorEnum errorCode,	int errorDetail, BComponent requestingComponent, int subCommandCode) 
    {
		BPortMessage msg = null;
		// A write the controller refuses ends as errorResponse; its reply carries the refusal.
		if (errorCode == BBPortClientJobErrorEnum.success || errorCode == BBPortClientJobErrorEnum.errorResponse) 
		{
			if (responses.size() > 0) 
			{
				if (errorCode == BBPortClientJobErrorEnum.success)
					msg = BPortUtil.constructBPortMessageFromResponses(responses, 5, 3);
				else
					msg = (BPortMessage) responses.get(0);

				// Only a BBPortParameter requester gets the parsed response; any other requester
				// gets nothing.
				if (requestingComponent instanceof BBPortParameter) 
				{
					((BBPortParameter) requestingComponent).parseResponse(errorCode, msg);
				}
			} 
			else 
			{
				// A success with no responses is only logged; the requesting parameter is not
				// told.
				BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, new StringBuffer("BPortCmdWriteParameter: Response.size ==0 for device::").append(getTargetDevice()).
				                               append(", paramfile::").append(mParameter.getParFileNr()).
				                            append(", paramno::").append(mParameter.getParNr()).toString());
			}
		}
	}	
	
	
	
	/**
	 * Defaults only; the constructor overwrites every field.
	 */
	private final void this_() {
		mSequenceNumber = -1;
		mParameter = null;
		mUseExtendedAddr = false;
		mTargetDevice = null;
		mWriteData = null;
	}
	
	/**
	 * Constructor BPortCmdWriteParameter
	 *
	 */
	public BPortCmdWriteParameter(BBPortDevice _targetDevice,
	BBPortParameter _parm, boolean _useExtendedAddr, int _nSequence, byte[] bData) 
	{
		// The controller number is read first, so _targetDevice must not be null.
		super(_targetDevice.getControllerNumber(), _useExtendedAddr);
		this_();
		mSequenceNumber = _nSequence;
		mParameter = _parm;
		mUseExtendedAddr = _useExtendedAddr;
		mTargetDevice = _targetDevice;
		mWriteData = bData;		 
		mSequenceNumber = mTargetDevice.getParameterSequenceNumber();
				              
	}


}
