package com.tridium.bport.point;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortPointTuningPolicy extends BTuningPolicy and adds the
 * writeOnStart, writeOnUp and writeOnEnabled properties.
 */
public class BBPortPointTuningPolicy extends BTuningPolicy
{
  /**
   * Slot for the <code>writeOnStart</code> property
   */
  public static final Property writeOnStart
    = newProperty(0, false, null);
  
  /**
   * Get the <code>writeOnStart</code> property.
   */
  public boolean getWriteOnStart() { return getBoolean(writeOnStart); }
  
  /**
   * @see #getWriteOnStart
   **/
  public void setWriteOnStart(boolean v) { setBoolean(writeOnStart, v, null); }
  
  /**
   * Slot for the <code>writeOnUp</code> property
   */
  public static final Property writeOnUp
    = newProperty(0, false, null);
  
  /**
   * Get the <code>writeOnUp</code> property.
   */
  public boolean getWriteOnUp() { return getBoolean(writeOnUp); }
  
  /**
   * @see #getWriteOnUp
   **/
  public void setWriteOnUp(boolean v) { setBoolean(writeOnUp, v, null); }
  
  /**
   * Slot for the <code>writeOnEnabled</code> property
   */
  public static final Property writeOnEnabled
    = newProperty(0, false, null);
  
  /**
   * Get the <code>writeOnEnabled</code> property.
   */
  public boolean getWriteOnEnabled() { return getBoolean(writeOnEnabled); }
  
  /**
   * @see #getWriteOnEnabled
   **/
  public void setWriteOnEnabled(boolean v) { setBoolean(writeOnEnabled, v, null); }
  
  /**
   Type definition
   */
  public Type getType() { return TYPE; }
  /**
   * Registers the class with the type system. The three added flags carry no slot flags and all
   * default to false.
   */
  public static final Type TYPE = Sys.loadType(BBPortPointTuningPolicy.class);
}
