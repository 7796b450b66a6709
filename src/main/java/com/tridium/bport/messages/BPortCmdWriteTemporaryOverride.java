/*
 * Sends a temporary override for one time program and point as an online file write. The
 * constructor stores the override fields, reads the device's time-program sequence number and
 * builds the payload at once with setOnlineField. Once the dependent read (BPortCmdReadAPPTT) has
 * answered, handleDependentCommandsResponse refreshes the sequence number and rebuilds the
 * payload, or marks the command for abort. commandFinished passes the reply to a
 * BBPortMasterListOfPoints requester, records failure, calls the base handler and then releases
 * the wait object.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortMasterListOfPoints;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/**
 * Purpose: Provides the information needed
 * to construct the command message to write a temporary override.
 * Extends  BPortCmdWriteOnlineFile.
 */
public class BPortCmdWriteTemporaryOverride
   extends BPortCmdWriteOnlineFile
{
   BBPortDevice mTargetDevice;
   private int mSequenceNumber;
   private int timeprogramIndex ;
   private int startHr ;
   private int startMin;
   private int endHr;
   private int endMin;
   private int opt;
   private int forInfo;
   private int pointType;
   private int pointIndex;
   float controlValue;

   BBPortWaitObject m_WaitObj;
   boolean isAnalogValue;
   Log mBPortScheduleLog;

   public void addDependentCommands()
   {
      // The extended-address flag here is derived from the device's getLocal, not from the
      // constructor's useExtendedAddr argument.
      mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, !mTargetDevice.getLocal(), 4));
   }

   public void handleDependentCommandsResponse(LinkedList responses)
   {

      if(responses.size() > 0)
      {
            // For code 30 this yields the first BPortCmdReadAPPTT in the dependent list.
            BPortCommandBase  command = getDependentCommandWithCmdCode(30);

            if(command instanceof BPortCmdReadAPPTT)
            {
               boolean sequenceError =((BPortCmdReadAPPTT)(mDependentCommands.get(0))).mSequenceError;
               // The sequence number is re-read after the dependent read so the payload carries
               // the device's current value rather than the one taken in the constructor.
               mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
               if(sequenceError)
               {
                  mCanAbruptCmd = true;
               }else
               {
                  // The payload must be rebuilt here because the sequence number bytes may have
                  // changed.
                  setOnlineField();
               }
            }
      } else
      {
      //cannot abruptclose so just set it as abrupt close
         mCanAbruptCmd = true;
      }
   }


   /**
    * For any code other than 30 nothing is assigned and null is returned. For code 30 with no
    * ReadAPPTT present, the last element checked is returned: with a list of [A, B] and neither
    * one a ReadAPPTT, the result is B.
    */
   public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
   {
      BPortCommandBase  command = null;
      for (int i = 0; i < mDependentCommands.size(); i++)
      {
         if(cmdCode == 30)
         {
            command = (BPortCommandBase)mDependentCommands.get(i);
            if(command instanceof BPortCmdReadAPPTT)
               return command;
         }
      }

      return command;
   }
   public void setOnlineField()
   {
     // command 30 handling here
     ByteArrayOutputStream tempOS = new ByteArrayOutputStream();
     //Write data field

      tempOS.write((byte)(mSequenceNumber & 0xFF));        //Sequence number
      // The two sequence bytes go low byte first: 0x1234 is written as 0x34, then 0x12.
      tempOS.write((byte)((mSequenceNumber & 0xFF00) >> 8));								//Sequence number

      tempOS.write((byte)timeprogramIndex);														//Timeprogram index
      tempOS.write(0xFF) ;																			//ValueExtension
      tempOS.write(0xFF) ;																			//ValueExtension

      tempOS.write((byte)startHr);																//Start time
      tempOS.write((byte)startMin);

      tempOS.write((byte)endHr);																	//End time
      tempOS.write((byte)endMin);

      tempOS.write((byte)pointType);															//PointType

      BPortUtil.setPointIndexToCmdBuffer(pointIndex, tempOS);

      tempOS.write((byte)forInfo);																//Format info
      // An analog value is sent as float bytes. Otherwise it is truncated to an int, so 21.7 is
      // sent as 21. The loop below copies exactly four bytes from whichever array is returned.
      byte[] valueArray = new byte[4];
      if(isAnalogValue)
      {
         valueArray = BPortUtil.GetBytesFromFloat(controlValue);
      } else
      {
         valueArray = BPortUtil.GetBytesFromInt(((int)controlValue));
      }

      for(int i = 0 ; i < 4; i++)
      {
         tempOS.write(valueArray[i]);
      }
      tempOS.write((byte)opt);																	//Opt

      // Layout is sequence(2), index(1), extension(2), start(2), end(2), point type(1), encoded
      // point index, format(1), value(4), opt(1).
      mOnlineDataField = tempOS.toByteArray();
   }
   /**
    * Method commandFinished -- Called when the command has either been
    * processed or an error has occured.  If it has been processed, pass
    * the results to the component that requested this command, and then notify
    * the command complete monitor.
    */
   @Override
   public void commandFinished(int commandCode, LinkedList responses,
      BBPortClientJobErrorEnum errorCode,
      int errorDetail, BComponent requestingComponent, int subCommandCode)
   {
      BPortMessage msg = null;
      // Queue-full and timeout are both treated as send failures and flagged on the requester,
      // although the log text names only the queue.
      if(errorCode == BBPortClientJobErrorEnum.errorMessageQueueFull || errorCode == BBPortClientJobErrorEnum.errorTimeout)
      {
         m_IsFailure = true;
         mBPortScheduleLog.error("Send failed error for Write Temperoray Override. Queue is FULL.");
         if(requestingComponent instanceof BBPortMasterListOfPoints)
            (( BBPortMasterListOfPoints)requestingComponent).setWriteTodayOverrideError(true);
      } else
      {
         if ( responses.size() > 0)
         {
            // On success the responses are combined into one message. On an error response the
            // first reply is parsed as is.
            if (errorCode == BBPortClientJobErrorEnum.success)
               msg = BPortUtil.constructBPortMessageFromResponses(responses, 7, 0);
            else
               msg = (BPortMessage) responses.get(0);

            //try to parse the response.
            try
            {
               if(requestingComponent instanceof BBPortMasterListOfPoints)
                 (( BBPortMasterListOfPoints)requestingComponent).parseResponse(errorCode, msg);
            }catch(Exception ex)
            {
               BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,new StringBuffer().append(mTargetDevice.getControllerName())
                  .append(" CmdWriteTemporaryOverride Error::").append(ex.getMessage()).toString());
               // A parse exception is downgraded to errorResponse before the base handler sees it.
               errorCode = BBPortClientJobErrorEnum.errorResponse;
               errorDetail = 0;
               m_IsFailure = true;
            }
         }else
         {
            m_IsFailure = true;
         }
      }

      //Error checking etc.. done in base command
      super.commandFinished(commandCode, responses, errorCode, errorDetail, requestingComponent, subCommandCode);
      // The wait object is notified last, so any waiter sees the final m_IsFailure value.
      BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
   }

   private final void this_()
   {
      mTargetDevice = null;
      mSequenceNumber = 0x00;
      timeprogramIndex = 0x00;
      m_WaitObj = null;
      mBPortScheduleLog =  Log.getLog("BPortSchedule");

   }

   public BPortCmdWriteTemporaryOverride(BBPortDevice targetDevice, byte fileType, byte section,
                                         int timeprogramIndex,
                                         byte timeofDateCode, byte timeofDateOffset, int start_hr, int start_min,
      int end_hr, int end_min, int pointType, int pointIndex, int forInfo, float controlValue, int opt,
      boolean isAnalogValue, BBPortWaitObject waitObj, boolean useExtendedAddr
   )
   {
      // The fileType and section arguments go only to the parent constructor; this class does not
      // keep them.
      super(targetDevice.getControllerNumber(), fileType, section, useExtendedAddr);
      this_();
      this.mTargetDevice = targetDevice;
      this.timeprogramIndex = timeprogramIndex;

      this.startHr = start_hr;
      this.startMin = start_min;
      this.endHr = end_hr;
      this.endMin = end_min;
      this.pointType = pointType;
      this.pointIndex = pointIndex;
      this.forInfo = forInfo;
      this.opt = opt;
      this.isAnalogValue = isAnalogValue;
      this.controlValue = controlValue;

      mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();
      m_WaitObj = waitObj;
      // The payload is built here so that it exists even before any dependent response has been
      // handled.
      setOnlineField();
   }
}
