package com.tridium.bport.util;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortParameterWriteValue class is used to represent the value that needs to be
 * written to a parameter in the remote station for a parameter proxy point. 
 * This value is stored as string. 
 */
public class BBPortParameterWriteValue extends BStruct 
{
  /*-
  class BBPortParameterWriteValue
  {
    properties
    {
      writeValue : String = ""
    }
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "writeValue"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>writeValue</code> property.  For now this is a string
   * The write value is a parameter value that needs to be written to a parameter 
   * in the remote station.
   *    
   * @see com.tridium.bport.util.BBPortParameterWriteValue#getWriteValue
   * @see com.tridium.bport.util.BBPortParameterWriteValue#setWriteValue
   */
  public static final Property writeValue = newProperty(0, "", null);
  
  /**
   * Get the <code>writeValue</code> property.
   * The write value is a parameter value that needs to be written to a parameter 
   * in the remote station.
   *    
   * @see com.tridium.bport.util.BBPortParameterWriteValue#writeValue
   */
  public String getWriteValue() { return getString(writeValue); }
  
  /**
   * Set the <code>writeValue</code> property.
   * The write value is a parameter value that needs to be written to a parameter 
   * in the remote station.
   *    
   * @see com.tridium.bport.util.BBPortParameterWriteValue#writeValue
   */
  public void setWriteValue(String v) { setString(writeValue, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  /**
   * Type registration for this struct; writeValue is its only property.
   */
  public static final Type TYPE = Sys.loadType(BBPortParameterWriteValue.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BBPortParameterWriteValue()
  {
  }
  
  /* Convenience Constructor */
  public BBPortParameterWriteValue(String writeValue) 
  {
    // Goes through the property setter, so the value is stored and reported like any other
    // writeValue change. The value is always kept as a string whatever the remote parameter's
    // type, so callers must convert it to and from text.
    setWriteValue(writeValue);
  }

}
