/*
 * Runs one action invocation as a job. The constructor stores a target component, an action and
 * its argument, and run invokes that action on the component, then reports full progress and a
 * success state. A logging helper prefixes each message with the time of day in milliseconds, a
 * message type and the device's controller name.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortWriteSchedulesJob extends BSimpleJob
{
  /**
   * Target component whose action run invokes; only the parameterized constructor sets it, so it
   * stays null after the default constructor.
   */
  BComponent m_Component;
  BBPortDevice m_Device;
  Action m_Action;
  BValue m_arguments;

  //////////////////////////////////////////////////////////////////
// Type
  //////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortWriteSchedulesJob.class);

  //////////////////////////////////////////////////////////////////
// Constructors
  //////////////////////////////////////////////////////////////////

  /**
   * Constructor with parameters
   */
  public BBPortWriteSchedulesJob(BComponent SourceSchedule, Action functionName, BValue arguments)
  {
    m_Component = SourceSchedule;
    m_Action = functionName;
    m_arguments = arguments;
  }

  /**
   * Default constructor
   */
  public BBPortWriteSchedulesJob()
  {
  }
  
  /**
   * The line is millis-of-day, type, controller name and text, separated by spaces; m_Device must
   * already be non-null.
   */
  public void addMessgeToLog(String messageType, String message)
  {
	  this.log().message(BAbsTime.now().getTimeOfDayMillis() + " " + messageType + " " + m_Device.getControllerName() + " " + message);
  }
	
	public void run(Context cx)
	  throws Exception
	{
      // Invoke runs here and waits; if it throws, the exception leaves run before progress or
      // success is set.
      m_Component.invoke(m_Action, m_arguments);
      setProgress(100);
      this.setJobState(BJobState.success);
	} // run
}
