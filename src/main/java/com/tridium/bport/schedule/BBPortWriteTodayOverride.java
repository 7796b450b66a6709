package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component holding the fields of one today override write. It keeps the time schedule index, the
 * start and end time as separate hour and minute ints, a point type and point index, a format
 * value, a float control value, an optimization value and an isAnalog flag. The slot is spelled
 * timeScheuleIndex here, as in the yearly components, while the holiday and week day components
 * use timeScheduleIndex, so code that reads slots by name must use the spelling of the class at
 * hand. No setter checks its range: hours are not limited to 0 to 23, minutes are not limited to 0
 * to 59, and nothing requires the end to follow the start. A start of 17:30 with an end of 8:00 is
 * stored exactly as given. All int slots default to 0, so an untouched instance describes 00:00 to
 * 00:00 for point type 0 and point index 0. isAnalog defaults to true, so a caller that wants the
 * non-analog case must clear it explicitly. Every setter passes a null context.
 */
public class BBPortWriteTodayOverride extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeScheuleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getTimeScheuleIndex
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setTimeScheuleIndex
   */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#timeScheuleIndex
   */
  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  
  /**
   * Set the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#timeScheuleIndex
   */
  public void setTimeScheuleIndex(int v) { setInt(timeScheuleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "startHour"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getStartHour
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setStartHour
   */
  public static final Property startHour = newProperty(0, 0, null);
  
  /**
   * Get the <code>startHour</code> property.
   * Slot for the Start Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#startHour
   */
  public int getStartHour() { return getInt(startHour); }
  
  /**
   * Set the <code>startHour</code> property.
   * Slot for the Start Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#startHour
   */
  public void setStartHour(int v) { setInt(startHour, v, null); }

////////////////////////////////////////////////////////////////
// Property "startMinute"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getStartMinute
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setStartMinute
   */
  public static final Property startMinute = newProperty(0, 0, null);
  
  /**
   * Get the <code>startMinute</code> property.
   * Slot for the Start Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#startMinute
   */
  public int getStartMinute() { return getInt(startMinute); }
  
  /**
   * Set the <code>startMinute</code> property.
   * Slot for the Start Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#startMinute
   */
  public void setStartMinute(int v) { setInt(startMinute, v, null); }

////////////////////////////////////////////////////////////////
// Property "endHour"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getEndHour
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setEndHour
   */
  public static final Property endHour = newProperty(0, 0, null);
  
  /**
   * Get the <code>endHour</code> property.
   * Slot for the End Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#endHour
   */
  public int getEndHour() { return getInt(endHour); }
  
  /**
   * Set the <code>endHour</code> property.
   * Slot for the End Hour Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#endHour
   */
  public void setEndHour(int v) { setInt(endHour, v, null); }

////////////////////////////////////////////////////////////////
// Property "endMinute"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getEndMinute
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setEndMinute
   */
  public static final Property endMinute = newProperty(0, 0, null);
  
  /**
   * Get the <code>endMinute</code> property.
   * Slot for the End Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#endMinute
   */
  public int getEndMinute() { return getInt(endMinute); }
  
  /**
   * Set the <code>endMinute</code> property.
   * Slot for the End Minute Number
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#endMinute
   */
  public void setEndMinute(int v) { setInt(endMinute, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Pont Type
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getPointType
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setPointType
   */
  public static final Property pointType = newProperty(0, 0, null);
  
  /**
   * Get the <code>pointType</code> property.
   * Slot for the Pont Type
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#pointType
   */
  public int getPointType() { return getInt(pointType); }
  
  /**
   * Set the <code>pointType</code> property.
   * Slot for the Pont Type
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#pointType
   */
  public void setPointType(int v) { setInt(pointType, v, null); }

////////////////////////////////////////////////////////////////
// Property "pointIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Point Instance
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getPointIndex
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setPointIndex
   */
  public static final Property pointIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>pointIndex</code> property.
   * Slot for the Point Instance
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }
  
  /**
   * Set the <code>pointIndex</code> property.
   * Slot for the Point Instance
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "formatInfo"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Format Value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getFormatInfo
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setFormatInfo
   */
  public static final Property formatInfo = newProperty(0, 0, null);
  
  /**
   * Get the <code>formatInfo</code> property.
   * Slot for the Format Value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#formatInfo
   */
  public int getFormatInfo() { return getInt(formatInfo); }
  
  /**
   * Set the <code>formatInfo</code> property.
   * Slot for the Format Value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#formatInfo
   */
  public void setFormatInfo(int v) { setInt(formatInfo, v, null); }

////////////////////////////////////////////////////////////////
// Property "controlValue"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Control value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getControlValue
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setControlValue
   */
  public static final Property controlValue = newProperty(0, 0f, null);
  
  /**
   * Get the <code>controlValue</code> property.
   * Slot for the Control value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#controlValue
   */
  public float getControlValue() { return getFloat(controlValue); }
  
  /**
   * Set the <code>controlValue</code> property.
   * Slot for the Control value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#controlValue
   */
  public void setControlValue(float v) { setFloat(controlValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "optimization"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Optimization value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getOptimization
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setOptimization
   */
  public static final Property optimization = newProperty(0, 0, null);
  
  /**
   * Get the <code>optimization</code> property.
   * Slot for the Optimization value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#optimization
   */
  public int getOptimization() { return getInt(optimization); }
  
  /**
   * Set the <code>optimization</code> property.
   * Slot for the Optimization value
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#optimization
   */
  public void setOptimization(int v) { setInt(optimization, v, null); }

////////////////////////////////////////////////////////////////
// Property "isAnalog"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot to inform of Analog conversion
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#getIsAnalog
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#setIsAnalog
   */
  public static final Property isAnalog = newProperty(0, true, null);
  
  /**
   * Get the <code>isAnalog</code> property.
   * Slot to inform of Analog conversion
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#isAnalog
   */
  public boolean getIsAnalog() { return getBoolean(isAnalog); }
  
  /**
   * Set the <code>isAnalog</code> property.
   * Slot to inform of Analog conversion
   * @see com.tridium.bport.schedule.BBPortWriteTodayOverride#isAnalog
   */
  public void setIsAnalog(boolean v) { setBoolean(isAnalog, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so a property field declared below this line would
   * still be null when Sys.loadType runs. Keep new slot fields above TYPE. getType returns this
   * same instance for every object of the class.
   */
  public static final Type TYPE = Sys.loadType(BBPortWriteTodayOverride.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
