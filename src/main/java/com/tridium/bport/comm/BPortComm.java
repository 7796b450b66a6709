package com.tridium.bport.comm;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.bport.BBPortNetwork;

import javax.baja.sys.BRelTime;

//
// class BPortComm
//
public class BPortComm extends Comm
{
  /**
   * Constructor 
   */
  public BPortComm(BBPortNetwork  n, BPortCommReceiver rec)
  {
    super(n, rec);
    // Kept so that transmit can clear the receiver's buffer before each send.
    commReceiver = rec;  
  }
  /*
   * Nothing to initialize; always reports success.
   */
  protected boolean started()
  {
    return true;
  }
  /*
   * stopped is called when the service is stopped.
   */
  protected void stopped()
  {
    // nothing special to do here
  }
  
  /*
   * Clear any stale received data before sending.
   */
  public Message transmit(Message msgOut, BRelTime rspTimeout, int msgRetryCnt)
  {
    // Bytes left over from an earlier reply are dropped, so they cannot be read as part of this
    // response.
    commReceiver.resetReceiveBuffer();
    return super.transmit(msgOut, rspTimeout, msgRetryCnt);
  }

  private BPortCommReceiver commReceiver;
  
  
}
