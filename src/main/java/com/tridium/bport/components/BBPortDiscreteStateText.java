/*
 * Holds one discrete state as a read-only pair of a digital value and its display text; the
 * two-argument constructor sets both.
 */
package com.tridium.bport.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDiscreteStateText
  extends BComponent
{
  public BBPortDiscreteStateText()
  {
  }
  public BBPortDiscreteStateText(int value, String text)
  {
    setDigitalValue(value);
    setStateText(text);
  }
  
  public String getStateText() { return getString(stateText); }
  public void setStateText(String v) { setString(stateText, v, null); }
  public static final Property stateText = newProperty(Flags.READONLY, "", null);

  public int getDigitalValue() { return getInt(digitalValue); }
  public void setDigitalValue(int v) { setInt(digitalValue, v, null); }
  /**
   * A state built with the no-argument constructor reports -1 until a value is set.
   */
  public static final Property digitalValue = newProperty(Flags.READONLY, -1, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortDiscreteStateText.class);
}
