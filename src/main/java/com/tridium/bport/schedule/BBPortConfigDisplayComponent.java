/*
 * Registers a component type that adds no properties or behaviour to BComponent.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortConfigDisplayComponent
  extends BComponent
{
  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortConfigDisplayComponent.class);
  
}
