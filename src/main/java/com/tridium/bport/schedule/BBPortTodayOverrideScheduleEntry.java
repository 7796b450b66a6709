package com.tridium.bport.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds one override entry: a start date, a start and end time, and the type, index and value of
 * the point it applies to. The class has no logic of its own, so whoever builds or reads an entry
 * decides how these fields are used. The default for activeStartDate is evaluated once, when the
 * class loads its static slot definitions. Every new entry therefore starts with that same
 * instant, not the time the entry was created. Callers that need the current date must set it
 * explicitly. Both startTime and endTime default to 00:00:00, so an entry whose times are never
 * set has identical start and end. dataPointType and dataPointIndex default to 0, so 0 cannot be
 * told apart from an unset value. dataPointValue is always held as text whatever the point type,
 * and converting it belongs to the code that applies the override. All six properties share the
 * same slot flags, so a change to how one is shown or persisted should normally be made to all of
 * them.
 */
public class BBPortTodayOverrideScheduleEntry extends BComponent
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "activeStartDate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>activeStartDate</code> property.
   * Active Start Date for TodayOverride Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getActiveStartDate
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setActiveStartDate
   */
  public static final Property activeStartDate = newProperty(1, BAbsTime.now(), null);

  /**
   * Get the <code>activeStartDate</code> property.
   * Active Start Date for TodayOverride Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#activeStartDate
   */
  public BAbsTime getActiveStartDate() { return (BAbsTime)get(activeStartDate); }

  /**
   * Set the <code>activeStartDate</code> property.
   * Active Start Date for TodayOverride Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#activeStartDate
   */
  public void setActiveStartDate(BAbsTime v) { set(activeStartDate, v, null); }


////////////////////////////////////////////////////////////////
// Property "startTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>startTime</code> property.
   * Start time for Today Override Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getStartTime
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setStartTime
   */
  public static final Property startTime = newProperty(1, BTime.make( 0, 0, 0), null);

  /**
   * Get the <code>startTime</code> property.
   * Start time for Today Override Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#startTime
   */
  public BTime getStartTime() { return (BTime)get(startTime); }

  /**
   * Set the <code>startTime</code> property.
   * Start time for Today Override Schedule
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#startTime
   */
  public void setStartTime(BTime v) { set(startTime, v, null); }


////////////////////////////////////////////////////////////////
// Property "endTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>endTime</code> property.
   * End time for Today Override Schedule.
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getEndTime
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setEndTime
   */
  public static final Property endTime = newProperty(1, BTime.make( 0, 0, 0), null);

  /**
   * Get the <code>endTime</code> property.
   * End time for Today Override Schedule.
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#endTime
   */
  public BTime getEndTime() { return (BTime)get(endTime); }

  /**
   * Set the <code>endTime</code> property.
   * End time for Today Override Schedule.
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#endTime
   */
  public void setEndTime(BTime v) { set(endTime, v, null); }


////////////////////////////////////////////////////////////////
// Property "dataPointType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>dataPointType</code> property.
   * Today override point type
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getDataPointType
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setDataPointType
   */
  public static final Property dataPointType = newProperty(1, 0, null);

  /**
   * Get the <code>dataPointType</code> property.
   * Today override point type
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointType
   */
  public int getDataPointType() { return getInt(dataPointType); }

  /**
   * Set the <code>dataPointType</code> property.
   * Today override point type
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointType
   */
  public void setDataPointType(int v) { setInt(dataPointType, v, null); }


////////////////////////////////////////////////////////////////
// Property "dataPointIndex"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>dataPointIndex</code> property.
   * Today override point index
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getDataPointIndex
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setDataPointIndex
   */
  public static final Property dataPointIndex = newProperty(1, 0, null);

  /**
   * Get the <code>dataPointIndex</code> property.
   * Today override point index
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointIndex
   */
  public int getDataPointIndex() { return getInt(dataPointIndex); }

  /**
   * Set the <code>dataPointIndex</code> property.
   * Today override point index
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointIndex
   */
  public void setDataPointIndex(int v) { setInt(dataPointIndex, v, null); }


////////////////////////////////////////////////////////////////
// Property "dataPointValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>dataPointValue</code> property.
   * Today override point value
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#getDataPointValue
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#setDataPointValue
   */
  public static final Property dataPointValue = newProperty(1, "", null);

  /**
   * Get the <code>dataPointValue</code> property.
   * Today override point value
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointValue
   */
  public String getDataPointValue() { return getString(dataPointValue); }

  /**
   * Set the <code>dataPointValue</code> property.
   * Today override point value
   * @see com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry#dataPointValue
   */
  public void setDataPointValue(String v) { setString(dataPointValue, v, null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The type of this object.
   */
  public static final Type TYPE = Sys.loadType(BBPortTodayOverrideScheduleEntry.class);

  /**
   * @see javax.baja.sys.BObject#getType
   */
  public Type getType() { return TYPE; }




  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BBPortTodayOverrideScheduleEntry() {}
    
}
