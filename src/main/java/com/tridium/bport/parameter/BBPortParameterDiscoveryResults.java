/*
 * Defines a component type for discovery results that carries only a package-visible error flag.
 * The flag starts false and is a plain field, not a Baja property, so it is neither persisted nor
 * shown with the component's slots.
 */
package com.tridium.bport.parameter;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortParameterDiscoveryResults
    extends BComponent
{

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterDiscoveryResults.class);

  //////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////

  boolean m_IsError = false;

  //////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////

  public BBPortParameterDiscoveryResults()
  {
  }
}
