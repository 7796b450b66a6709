/*
 * Runs a device's schedule read as a job. run checks that the device exists and is not down, in
 * fatal fault or disabled, passes this job to the device's doReadSchedules, then sets full
 * progress and success. If the check fails, run fails the job with a message and returns. The log
 * helpers prefix each line with a timestamp, a key and the device's controller name.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class   BBPortTimeProgramLoadJob extends BSimpleJob
{
  public BBPortTimeProgramLoadJob()
  {
    m_Device = null;
  }

  public BBPortTimeProgramLoadJob(BBPortDevice device)
  {
    m_Device = device;
  }
  
  /**
   * Action wrapper reporting whether the job state counts as complete.
   */
  public BBoolean isJobCompleted() { return (BBoolean)invoke(isJobCompleted, null, null); }
  public BBoolean doIsJobCompleted() { return BBoolean.make(getJobState().isComplete()); } 

  /**
   * Both helpers read the controller name from m_Device, so they need a job built with a device;
   * this one stamps the time of day in milliseconds, giving "<ms> KEY name text".
   */
  public void addMessgeToLog(String msgKey, String msg)
  {
    StringBuffer msgBuf = new StringBuffer(256);
    msgBuf.append((BAbsTime.now().getTimeOfDayMillis())).append(' ');
    msgBuf.append(msgKey).append(' ');
    msgBuf.append(m_Device.getControllerName()).append(' ');
    msgBuf.append(msg);

    log().message(msgBuf.toString());
  }

  /**
   * Stamps current epoch milliseconds; a millisec of 250 adds ", time taken = 250 ms", while zero
   * or negative adds nothing.
   */
  public void addMessgeToLog(String msgKey, String msg, long millisec)
  {
    StringBuffer msgBuf = new StringBuffer(256);
    msgBuf.append(System.currentTimeMillis()).append(' ');
    msgBuf.append(msgKey).append(' ');
    msgBuf.append(m_Device.getControllerName()).append(' ');
    msgBuf.append(msg);
    if(millisec > 0)
    {
      msgBuf.append(", time taken = ").append(millisec).append(" ms");
    }

    log().message(msgBuf.toString());
  }
  public void run(Context arg0) throws Exception
  {
    if(m_Device != null && !m_Device.isDown() && !m_Device.isFatalFault() && !m_Device.isDisabled())
    {
      m_Device.doReadSchedules(this);
    }
    else
    {
      Throwable tr = new Throwable("Device is down / disabled, Time Program Load job failed");
      failed(tr);
      return;
    }
    setProgress(100);
    setJobState(BJobState.success);  
  }

  BBPortDevice m_Device;


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/
//@formatter:off
//+ Start Slots



// Action "isJobCompleted"
  public static final Action isJobCompleted = newAction(0,null); 
// End Slots
//+ Start Properties


// End Properties
//+ Start Actions


// End Actions
//@formatter:on
/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortTimeProgramLoadJob.class);
  
  
}
