package com.tridium.bport.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Declares no properties of its own; only its Type is defined here, loaded once for the class by
 * Sys.loadType.
 */
public class BBPortControllerInfo extends BComponent
{
  /*-
  class BBPortControllerInfo
  {
    properties
    {
    }
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortControllerInfo.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
