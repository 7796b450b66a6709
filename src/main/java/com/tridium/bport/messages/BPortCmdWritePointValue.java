package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Purpose: Provides the information needed
 * to construct the command message to write a point value and send to the
 * device.  Extends BPortCommandBase.
 */
public class BPortCmdWritePointValue
   extends BPortCommandBase
{
   boolean mUseExtendedAddr;
   int mPointSeqNum;
   private byte[] writeData;
   private BBPortProxyExt pointProxy;
   int mCurrentPointMode;

	/**
	 * The controller number comes from the proxy's device, so _pointProxy and its device must not
	 * be null.
	 */
	public BPortCmdWritePointValue(BBPortProxyExt _pointProxy, int _nSequenceNumber,
	                               byte[] _writeData, int _mPointMode, boolean _useExtendedAddr
   ) 
	{
		super(_pointProxy.getBPortDevice().getControllerNumber(), _useExtendedAddr);
		this_();
		pointProxy = _pointProxy;
		writeData = _writeData;
		mPointSeqNum = _nSequenceNumber;
		mUseExtendedAddr = _useExtendedAddr;
		mCurrentPointMode = _mPointMode;

	}

	public void addDependentCommands()
	{
      // handleDependentCommandsResponse looks only at index 0, so this APPTT read must stay first.
      mDependentCommands.add(new BPortCmdReadAPPTT(pointProxy.getBPortDevice(), mUseExtendedAddr, 1));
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
		ByteArrayOutputStream data = new ByteArrayOutputStream();

		//Write data field
		data.write(0xFF);           //Predefined data fields
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);
		data.write(0x00);
		data.write(0x01);           // Datafield part 2,1
		data.write(0xF0);           // Datafield part 2,2,1

		data.write(0x16);           //Command code
		data.write(0x32);           //Sub Command code

		// Low byte first: sequence 0x0123 is written as 0x23, 0x01.
		data.write((byte)(mPointSeqNum & 0xFF));         //Sequence number
		data.write((byte)((mPointSeqNum>>8) & 0xFF));
		data.write((byte)(pointProxy.getPointType().getOrdinal() & 0xFF));  //Pointtype

		//Pointindex
		BPortUtil.setPointIndexToCmdBuffer(pointProxy.getIpbIndex(), data);

		data.write(0xFF);           //Default priority
		data.write(0x00);
		data.write(0x02);
		data.write(0x31);
		data.write(0x00);

		//Pointmode
		byte[] buffer = BPortUtil.GetBytesFromInt(mCurrentPointMode);
		// A null buffer writes no mode bytes, so the point position byte follows the default
		// priority bytes directly.
		if (buffer != null) {
			for (int i = 0; i < buffer.length; i++)
				data.write(buffer[i]);
		}

		//Pointposition
		data.write((byte)(mCurrentPointMode == 1 ? 0 : 0x10));

		//Writeformat
		data.write((byte)(pointProxy.getFormatInfo() & 0xFF));

		// With no write data, the message ends at the write format byte.
		if (writeData != null) {
			for (int i = 0; i < writeData.length; i++)
				data.write(writeData[i]);
		}
		// The 0x16 and 0x32 here must match the command and sub command bytes written above.
		setCommandInfo(-1, 0x16, 0x32);
		list.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
        BBPortFunctionCodeEnum.pollResponse, this.getTargetDevice(), data.toByteArray()));
		return list;
	}

   public void commandFinished(int commandCode, LinkedList responses,
      BBPortClientJobErrorEnum errorCode,
      int errorDetail, BComponent requestingComponent, int subCommandCode)
   {
      //try to parse the response.
      if (errorCode == BBPortClientJobErrorEnum.success)
      {
        // A parse failure, including get(0) on an empty list, becomes errorResponse with detail 0
        // before the base class sees it.
        try{
            if(requestingComponent instanceof BBPortProxyExt)
            {
              (( BBPortProxyExt)requestingComponent).parseResponse(errorCode, (BPortMessage) responses.get(0));
            }
          }catch(Exception ex)
          {
            errorCode = BBPortClientJobErrorEnum.errorResponse;
            errorDetail = 0;

          }

      }
      //Error checking etc.. done in base command
      super.commandFinished(commandCode, responses, errorCode, errorDetail, requestingComponent, subCommandCode);
   }


 /* Called with the responses of the dependent commands; refreshes the point
    sequence number and aborts the command on a sequence error or no response.
 */
   public void handleDependentCommandsResponse(LinkedList responses)
   {

      if(responses.size() > 0)
      {
         // If the first dependent is not an APPTT read, this is only logged; the sequence number
         // is not refreshed and the command is not aborted.
         if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
         {
            boolean sequenceError =((BPortCmdReadAPPTT)(mDependentCommands.get(0))).mSequenceError;
            // Refreshed before the error check, so the next send uses the device's current point
            // sequence number.
            mPointSeqNum = pointProxy.getBPortDevice().getPointSequenceNumber();
            if(sequenceError)
            {
               mCanAbruptCmd = true;
            }
         }else
         {
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,new StringBuffer("BPortCmdWritePointValue for device::").append(getTargetDevice()).append
            (" ::Handling Dependent Cmd Response. Not received cmdAPPTT").toString());
         }
      } else
      {
         //if no response is received just set it as cmd abort
         mCanAbruptCmd = true;
      }
   }

	private final void this_() {
		writeData = null;
		mUseExtendedAddr = false;
		mPointSeqNum = -1;
		// Point mode defaults to 16; the constructor always overwrites it.
		mCurrentPointMode = 16;
	}



}
