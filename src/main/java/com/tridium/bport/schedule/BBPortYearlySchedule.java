/*
 * Declares a Baja component type whose startup runs the base component startup while discarding
 * any exception it raises.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortYearlySchedule extends BComponent 
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortYearlySchedule.class);
  
  public void started()
  {
    // Exceptions from the base startup are caught here, so they never reach the caller of started.
    try
    {
      super.started();
    }
    catch(Exception ex)
    {
      // failures while starting are ignored
    }
  }
}
