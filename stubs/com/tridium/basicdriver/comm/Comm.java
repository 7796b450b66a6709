// Stand-in for the framework's com.tridium.basicdriver.comm.Comm, written from this driver's calls.
package com.tridium.basicdriver.comm;

import java.io.InputStream;
import java.io.OutputStream;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.log.Log;
import javax.baja.sys.BRelTime;

/**
 * A basic network's request/response channel over a pair of streams (the host's port, set with
 * setStreams). transmit() writes a message and waits for the next message the receiver reads,
 * retrying on timeout. Without streams there is nothing to send on and transmit() answers null.
 */
public class Comm
{
  public Comm(BBasicNetwork network, CommReceiver receiver)
  {
    this.network = network;
    this.receiver = receiver;
    receiver.setComm(this);
  }

  /** Attaches the port's streams; call before start. */
  public void setStreams(InputStream in, OutputStream out)
  {
    this.in = in;
    this.out = out;
  }

  public InputStream getInputStream() { return in; }

  public OutputStream getOutputStream() { return out; }

  /** Starts the channel: started() and, with an input stream, the receive thread. */
  public final boolean start()
  {
    running = started();
    if (running && in != null)
    {
      Thread t = new Thread(this::receiveLoop, "Comm receiver");
      t.setDaemon(true);
      receiveThread = t;
      t.start();
    }
    return running;
  }

  public final void stop()
  {
    running = false;
    Thread t = receiveThread;
    receiveThread = null;
    if (t != null) t.interrupt();
    stopped();
  }

  protected boolean started() { return true; }

  protected void stopped()
  {
  }

  /** Sends msgOut and returns the answer, or null when none came within the retries. */
  public Message transmit(Message msgOut, BRelTime rspTimeout, int msgRetryCnt)
  {
    if (!running || out == null) return null;
    long timeout = rspTimeout == null ? 5000L : Math.max(1L, rspTimeout.getMillis());
    for (int attempt = 0; attempt <= Math.max(0, msgRetryCnt); attempt++)
    {
      synchronized (this)
      {
        response = null;
      }
      try
      {
        receiver.initReceiveState(msgOut);
        msgOut.write(out);
        out.flush();
      }
      catch (Exception e)
      {
        log.error("transmit failed", e);
        return null;
      }
      synchronized (this)
      {
        long end = System.currentTimeMillis() + timeout;
        while (response == null && System.currentTimeMillis() < end)
        {
          try
          {
            wait(Math.max(1L, end - System.currentTimeMillis()));
          }
          catch (InterruptedException e)
          {
            return null;
          }
        }
        if (response != null) return response;
      }
    }
    return null;
  }

  private void receiveLoop()
  {
    while (running && Thread.currentThread() == receiveThread)
    {
      try
      {
        ReceivedMessage m = receiver.receiveNext();
        if (m == null) continue;
        synchronized (this)
        {
          response = m;
          notifyAll();
        }
      }
      catch (Exception e)
      {
        if (running) log.error("receive failed", e);
        return;
      }
    }
  }

  private static final Log log = Log.getLog("driver.comm");
  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private volatile InputStream in;
  private volatile OutputStream out;
  private volatile boolean running;
  private volatile Thread receiveThread;
  private ReceivedMessage response;
}
