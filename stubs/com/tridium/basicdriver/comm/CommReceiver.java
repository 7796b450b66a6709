// Stand-in for the framework's com.tridium.basicdriver.comm.CommReceiver, written from this driver's calls.
package com.tridium.basicdriver.comm;

import java.io.InputStream;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/** Reads messages from the channel's input stream, one per receive() call. */
public abstract class CommReceiver
{
  /** The channel's input stream (null while the channel has no port). */
  public InputStream getInputStream() { return comm == null ? null : comm.getInputStream(); }

  /** Called before a message is sent, to reset what a receive of its answer needs. */
  public void initReceiveState(Message m)
  {
  }

  /** Blocks until one message has been read. */
  protected abstract ReceivedMessage receive()
    throws Exception;

  void setComm(Comm comm) { this.comm = comm; }

  ReceivedMessage receiveNext()
    throws Exception
  {
    return receive();
  }

  private Comm comm;
}
