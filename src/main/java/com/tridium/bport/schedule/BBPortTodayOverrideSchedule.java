package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class adds no slots of its own, so anything it holds is added as dynamic children.
 */
public class BBPortTodayOverrideSchedule extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The type of this object.
   */
  public static final Type TYPE = Sys.loadType(BBPortTodayOverrideSchedule.class);

  /**
   * @see javax.baja.sys.BObject#getType
   */
  public Type getType() { return TYPE; }




  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public BBPortTodayOverrideSchedule() {}
}
