/*
 * Receives raw unsolicited frames from the native port layer, splits each one into message bytes
 * and data bytes, and dispatches it. A frame with one message byte and one data byte is a ping
 * reply that drives the network's link state and serial baud rate. Every other frame becomes a
 * BPortMessage handed to the protocol client, with performance markers logged before and after.
 * The client is set through the constructor; without one, ping handling and message delivery are
 * skipped.
 */
package com.tridium.bport;

import com.tridium.bport.comm.BBPortSerialBaudRate;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;
import com.tridium.platbport.BPortUnsolMsgListener;

public class BPortUnsolReceive implements BPortUnsolMsgListener 
{
  public BPortClient mProtocolClient;

  /**
   * logCat is mapped through BBPortLogTypeEnum.make; the message is dropped without any error when
   * there is no client or the client has no network.
   */
  public void logMessage(int logCat,String bPortMsg)
  {
    if (mProtocolClient != null)
    {
      BBPortNetwork bPortNetwork  = mProtocolClient.getBPortNetwork();
      if (bPortNetwork != null)
        bPortNetwork.logBPortProtocolMsg(BBPortLogTypeEnum.make(logCat),bPortMsg);
    }
  }
  
    public void receiveMessage(byte [] bPortMsgArray)
    {
      if (bPortMsgArray != null)
      {
		    int msgLength = 0;
        int mesg[];
        
        int dataLength = 0;
        int data[];
    
        int readPos = 0;// read position in the array
        int j = 0;

        if (bPortMsgArray.length < 1)
        {
          BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"JNI::ReceiveMessage -> Incoming data is empty ");
          return;
        }

        // Frame layout is [msgLength][msgLength message bytes][dataLength][dataLength data bytes].
        // Bytes are masked with 0xff so lengths and values read as 0 to 255 rather than negative.
        msgLength = bPortMsgArray[readPos] & 0xff;
        // The extra 2 covers the length byte itself plus the dataLength byte that must follow the
        // message bytes.
        if (bPortMsgArray.length < msgLength + 2)
        {
          BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"JNI::ReceiveMessage -> Incoming data is shorter than its message length ");
          return;
        }
        mesg = new int[msgLength];
    
        readPos++;
        j = 0;
        // Message bytes sit at positions 1 through msgLength, so the loop ends with readPos at
        // msgLength + 1, the dataLength byte.
        while (readPos <= msgLength)
        {
            mesg[j] = bPortMsgArray[readPos] & 0xff;
              readPos++;
            j++;
        }
    
        dataLength = bPortMsgArray[readPos] & 0xff;
        // Example: frame [2, a, b, 1, x] gives msgLength 2, readPos 3, dataLength 1; 5 < 3 + 1 + 1
        // is false, so data becomes [x].
        if (bPortMsgArray.length < readPos + 1 + dataLength)
        {
          BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"JNI::ReceiveMessage -> Incoming data is shorter than its data length ");
          return;
        }
        data = new int[dataLength];
        readPos++;
        j = 0;
        while (j < dataLength)
        {
        
            data[j] = bPortMsgArray[readPos] & 0xff;   
            readPos++;
            j++;
        }
        if ((msgLength == 1) && (dataLength == 1)) //Ping 
        {
          BBPortNetwork bPortNetwork = null;
          if (mProtocolClient != null)
          {
            bPortNetwork  = mProtocolClient.getBPortNetwork();
            BBPortSerialBaudRate nextRate = bPortNetwork.getSerialConfig().getBaudRate()==BBPortSerialBaudRate.baud9600?BBPortSerialBaudRate.baud38400:BBPortSerialBaudRate.baud9600;
            // A data byte of 1 means the ping succeeded; any other value is treated as a failed
            // ping.
            if (data[0] == 1)
            {
              // a successful ping needs no action while the network is neither down nor in fatal fault

              if(!(bPortNetwork.isDown() || bPortNetwork.isFatalFault()))
              {
                  // A successful ping while the network is neither down nor in fatal fault needs
                  // no baud change and no pingOk call.
                  return;
              }
              //check baudrate
              if(bPortNetwork.getSerialConfig().getBaudRate()==BBPortSerialBaudRate.baud9600)
              {
                  //wait before requesting the rate change
                  try{
                      // The two waits bracket the baud-change request so the device has time to
                      // get ready before the request and to switch rates before the driver is
                      // restarted at 38400.
                      Thread.sleep(2000);// sleep for 2 s 
                  }catch (InterruptedException ex) {}
                  //send a change rate to 38400
                  bPortNetwork.sendBaudRateChange();
                  //wait for a short while before changing the baud rate
                  try{
                      Thread.sleep(2000);// sleep for 2 s 
                  }catch (InterruptedException ex1) {}
                  //now change the baud rate
                  bPortNetwork.stopDriverComm();
                  //set network config to 38400
                  bPortNetwork.getSerialConfig().setBaudRate(BBPortSerialBaudRate.baud38400);
                  //initialize Driver
                  bPortNetwork.initDriverComm(BBPortSerialBaudRate.baud38400.getOrdinal(),false);
              }
              // Reached after recovering at 38400, or directly when the link was down but already
              // running at a rate other than 9600.
              bPortNetwork.pingOk();
            }
            else
            {
              // fall back to 9600
              BBPortSerialBaudRate nextBaudRate = BBPortSerialBaudRate.baud9600;
              // ping down
              bPortNetwork.pingFail("Communication Failure");
              // After a failed ping the link always falls back to 9600 and the driver is restarted
              // with true, unlike the 38400 restart, which passes false.
              bPortNetwork.getSerialConfig().setBaudRate(nextBaudRate);
              //initialize Driver 
              bPortNetwork.initDriverComm(nextBaudRate.getOrdinal(),true);                
            }
          }
        }
        else
        {
		    BPortMessage message = new BPortMessage(mesg,msgLength,data,dataLength);

            // Performance markers 1 and 2 bracket delivery to the client; because client
            // exceptions are caught and logged, marker 2 is still logged when delivery fails.
            BBPortNetwork.getBPortNetwork().logPerformance(message.getMsgId().getBPortMessageId(),BPortConstants.PERF_JAVA_JNI_RECEIVE,1); 
	        if (mProtocolClient != null)
	        {
			      try
			      {
				      mProtocolClient.messageReceived(message);
			      }
			      catch (Exception ie)
			      {
				      BBPortNetwork.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error,message.getMsgId().getBPortMessageId() + ":: UnsolReceive:: Got into exception::" + ie.toString());					
			      }
	        }
            BBPortNetwork.getBPortNetwork().logPerformance(message.getMsgId().getBPortMessageId(),BPortConstants.PERF_JAVA_JNI_RECEIVE,2); 
        }
      }
      else
        BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"JNI::ReceiveMessage -> Incoming data is null ");
    }

    private final void init() {
      mProtocolClient = null;
	}
    
     public BPortUnsolReceive( BPortClient protocolClient )
    {
		    init();
        mProtocolClient = protocolClient;
		}
    
     /**
      * With no client, ping frames are ignored and other frames are only logged for performance,
      * not delivered.
      */
     public BPortUnsolReceive()
     {
       init();
     }

}
