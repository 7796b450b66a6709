/*
 * Lets one thread block until a set number of tasks report back, the device or network goes down,
 * or a timeout passes. Workers call IncrCurrentCompletedCount once per finished task, and reaching
 * the waiting count sets the completed flag. Wait polls every 100 ms and gives up by raising the
 * interrupted flag. Counts and flags are read and written under the m_WaitNotify lock; after Wait
 * returns, getIsTimeOutOrError tells a finished count from every other outcome.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.util.BPortConstants;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortWaitObject extends BComponent
{
  public BBPortWaitObject()
  {
    init();
  }

  public BBPortWaitObject(BBPortDevice device, int waitingCount, long timeout)
  {
    init();
    m_Device = device;
    setWaitingCount(waitingCount);
    m_WaitTimeout = timeout;
  }

  /**
   * Passing false for isNetworkWait leaves m_Device null, so Wait stops at once with the "Device
   * or Network null" message.
   */
  public BBPortWaitObject(BBPortNetwork ntwk, int waitingCount, boolean isNetworkWait, long timeout)
  {
    init();
    m_Network = ntwk;
    m_IsNetworkLevelWait = isNetworkWait;
    setWaitingCount(waitingCount);
    m_WaitTimeout = timeout;
  }

  /**
   * A waiting count of zero is not done by itself: only IncrCurrentCompletedCount sets the
   * completed flag, so such a wait lasts until timeout unless a task reports.
   */
  public void Wait()
  {
    long startTime = System.currentTimeMillis();
    boolean isInvalid = false;

    if(m_IsNetworkLevelWait == false)
    {
      if(m_Device == null || m_Device.getBPortNetwork() == null)
      {
        isInvalid = true;
      }
    }
    else
    {
      if(m_Network == null)
        isInvalid = true;
    }

    if(isInvalid == true)
    {
      setIsCompleted(false);
      setIsInterrupted(true);
      setMessage("Device or Network null");
      return;
    }
    
    while(getIsCompleted() == false)
    {
      if(getIsInterrupted() == true)
      {
        return;
      }
      if(isNetworkDeviceDown() == true)
      {
        setIsCompleted(false);
        setIsInterrupted(true);
        setMessage("Device or Network down");
        return;
      }
      try
      {
        Thread.sleep(100L);
      }
      catch(InterruptedException e)
      {
        // The loop does not return here; the next pass sees the flag and returns unless the count
        // completed meanwhile.
        setIsCompleted(false);
        setIsInterrupted(true);
        setMessage("Wait Interrupted");
      }
      // Timing out only raises the flag, so the loop returns on its next pass; with a 2000 ms
      // timeout that is after about 20 polls.
      if(System.currentTimeMillis() > (startTime + m_WaitTimeout))
      {
        setIsInterrupted(true);
      }
    }
  }

  /**
   * Relies on Wait having ruled out nulls first. A device-level wait checks the device's network
   * before the device; a network-level wait checks only m_Network.
   */
  public boolean isNetworkDeviceDown()
  {
    boolean state = false;
    BBPortNetwork m_NetworkWait = null;

    if(m_IsNetworkLevelWait == false)
    {
      m_NetworkWait = m_Device.getBPortNetwork();
    }
    else
    {
      m_NetworkWait = m_Network;
    }

    if(m_IsNetworkLevelWait == false)
    {
      if((m_NetworkWait.isDown() == true) || (m_NetworkWait.isFatalFault() == true) || (m_NetworkWait.isDisabled() == true))
      {
        state = true;
      }
      else
      {
        if((m_Device.isDown() == true) || (m_Device.isFatalFault() == true) || (m_Device.isDisabled() == true))
        {
          state = true;
        }
      }
    }
    else
    {
      if((m_NetworkWait.isDown() == true) || (m_NetworkWait.isFatalFault() == true) || (m_NetworkWait.isDisabled() == true))
      {
        state = true;
      }
    }
    return state;
  }

  public boolean getIsInterrupted()
  {
    boolean ret = false;
    synchronized(m_WaitNotify)
    {
      ret = m_IsInterrupted;
    }
    return ret;
  }

  public void setIsInterrupted(boolean isInterrupted)
  {
    synchronized(m_WaitNotify)
    {
      m_IsInterrupted = isInterrupted;
    }
  }

  public boolean getIsCompleted()
  {
    boolean ret = false;
    synchronized(m_WaitNotify)
    {
      ret = m_IsCompleted;
    }
    return ret;
  }

  public void setIsCompleted(boolean isCompleted)
  {
    synchronized(m_WaitNotify)
    {
      m_IsCompleted = isCompleted;
    }
  }

  /**
   * Overwrites the interrupted flag, so a report with false clears one set earlier, including a
   * timeout. Taking m_WaitNotify again inside setIsInterrupted works because Java monitors are
   * reentrant.
   */
  public void IncrCurrentCompletedCount(boolean isInterrupted)
  {
    synchronized(m_WaitNotify)
    {
      m_CurrentCompletedCount++;

      if(m_CurrentCompletedCount >= getWaitingCount())
      {
        m_IsCompleted = true;
      }

      setIsInterrupted(isInterrupted);
    }
  }

  public void IncrCurrentCompletedCount()
  {
    synchronized(m_WaitNotify)
    {
      m_CurrentCompletedCount++;

      if(m_CurrentCompletedCount >= getWaitingCount())
      {
        m_IsCompleted = true;
      }
    }
  }


  public void setWaitingCount(int waitingCount)
  {
    synchronized(m_WaitNotify)
    {
      m_WaitingCount = waitingCount;
    }
  }

  public int getWaitingCount()
  {
    int ret = 0;
    synchronized(m_WaitNotify)
    {
      ret = m_WaitingCount;
    }
    return ret;
  }

  public int getCurrentCompletedCount()
  {
    int ret = 0;
    synchronized(m_WaitNotify)
    {
      ret = m_CurrentCompletedCount;
    }
    return ret;
  }

  /**
   * False only after the count completed with no interrupt; it is also true while Wait is still
   * running.
   */
  public boolean getIsTimeOutOrError()
  {
    boolean b = false;

    if(getIsInterrupted() == true)
      b = true;
    else
    {
      if(getIsCompleted() == false)
        b = true;
    }
    return b;
  }

  private void init()
  {
    m_Device = null;
    m_Network = null;
    m_WaitNotify = new Object();
    m_IsCompleted = false;
    m_IsInterrupted = false;
    m_IsNetworkLevelWait = false;
    m_CurrentCompletedCount = 0;
    m_WaitingCount = 0;
    // 5 min wait timeout value
    m_WaitTimeout = BPortConstants.WAIT_TIMEOUT_5_MTS;
  }

  /**
   * Starts as "Unknown"; Wait sets it when a device or network is null or down or the sleep is
   * interrupted, and a timeout leaves it unchanged.
   */
  public String getMessage() { return getString(message); }
  public void setMessage(String v) { setString(message,v,null); }

  BBPortDevice m_Device;
  BBPortNetwork m_Network;
  /**
   * Guards the two counts and two flags; the device, network and timeout fields are set in
   * constructors without it.
   */
  Object m_WaitNotify;
  boolean m_IsCompleted;
  boolean m_IsInterrupted;
  boolean m_IsNetworkLevelWait;
  int m_CurrentCompletedCount;
  int m_WaitingCount;
  long m_WaitTimeout;

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/
//@formatter:off
//+ Start Slots



// Property "message"
  public static final Property message = newProperty(0,"Unknown",null); 
// End Slots
//+ Start Properties


// End Properties
//+ Start Actions


// End Actions
//@formatter:on
/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortWaitObject.class);
}
