package com.tridium.bport.comm;

import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.bport.messages.BPortReceivedMessage;

import javax.baja.io.ByteBuffer;

public class BPortCommReceiver extends CommReceiver
{
  
  /**
   * Constructor
   */
  public BPortCommReceiver()
    { rcvBuffer = new ByteBuffer();}
  /*
   * reset the receive buffer state variables
   */
  public void initReceiveState(Message msgOut)
  {
    resetReceiveBuffer();
  }
  
  /*
   * receive is the main receive routine
   */
  protected ReceivedMessage receive() throws Exception
  {
    boolean madeMsg = false;

    // Both states take the same path, so the value set here does not change what is read.
    state =  BPortCommReceiver.IDLE;
    
    // Blocks until a carriage return arrives. A read of -1 returns null and keeps any partial data.
    do
    {
      int aByte = getInputStream().read();
      boolean gotByte = (aByte != -1);
      if (!gotByte) return null;
      // The -1 check is done before masking, since masking maps -1 to 0xFF.
      aByte = aByte & 0x000000FF;

      if ( gotByte  )
      {
        switch (state) {
  
          case IDLE:            
          case READ_DATA :      
            // Carriage return ends the frame and is not stored. A CR with nothing before it gives
            // a message of length 0.
            if (aByte == 0x0D)  
              {              
               madeMsg = true;   // process message if we have received a carriage return       
              }
            else
               rcvBuffer.write( (byte) aByte );
            break;
  
      }//end switch
     }// end if gotByte
    } while (!madeMsg);

    //
    // reuse a single message instance
    //
    if (msg == null)
    {
      // A single message instance is reused, so a caller must finish with it before the next
      // receive overwrites it.
      msg = new BPortReceivedMessage(rcvBuffer.getBytes(),rcvBuffer.getLength());
    }
    else
    {
      msg.setBytes(rcvBuffer.getBytes());
      msg.setLength(rcvBuffer.getLength());
    }

 
    // Cleared once the message is built, so the next frame starts empty.
    resetReceiveBuffer();
    return msg;
  }

  /*
   * resets the receive buffer to accept data from the com port
   */
  public synchronized void resetReceiveBuffer() 
  { 
    // Synchronized so that a reset from transmit and the one in receive do not interleave.
    rcvBuffer.reset(); 
  }


private static final int IDLE    = 0;    
private static final int READ_DATA = 1;  
  
private int state;
private ByteBuffer rcvBuffer;
private BPortReceivedMessage msg;

}
