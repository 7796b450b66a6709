package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Edit parameters for a daily schedule: the time program index and name, the daily schedule index,
 * its new and old name, and the "before" index and name. The index slots default to 0, except
 * dailyScheduleBeforeIndex, which defaults to -1. The name slots default to an empty string. Every
 * slot has flags 0, so none is read-only and all can be set by users as well as from code.
 */
public class BBPortEditDailyScheduleComponent extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code timeIndex} property.
   * @see #getTimeIndex
   * @see #setTimeIndex
   */
  public static final Property timeIndex = newProperty(0, 0, null);
  
  /**
   * Get the {@code timeIndex} property.
   * @see #timeIndex
   */
  public int getTimeIndex() { return getInt(timeIndex); }
  
  /**
   * Set the {@code timeIndex} property.
   * @see #timeIndex
   */
  public void setTimeIndex(int v) { setInt(timeIndex, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "timeProgramName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code timeProgramName} property.
   * @see #getTimeProgramName
   * @see #setTimeProgramName
   */
  public static final Property timeProgramName = newProperty(0, "", null);
  
  /**
   * Get the {@code timeProgramName} property.
   * @see #timeProgramName
   */
  public String getTimeProgramName() { return getString(timeProgramName); }
  
  /**
   * Set the {@code timeProgramName} property.
   * @see #timeProgramName
   */
  public void setTimeProgramName(String v) { setString(timeProgramName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleIndex} property.
   * @see #getDailyScheduleIndex
   * @see #setDailyScheduleIndex
   */
  public static final Property dailyScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the {@code dailyScheduleIndex} property.
   * @see #dailyScheduleIndex
   */
  public int getDailyScheduleIndex() { return getInt(dailyScheduleIndex); }
  
  /**
   * Set the {@code dailyScheduleIndex} property.
   * @see #dailyScheduleIndex
   */
  public void setDailyScheduleIndex(int v) { setInt(dailyScheduleIndex, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleName} property.
   * @see #getDailyScheduleName
   * @see #setDailyScheduleName
   */
  public static final Property dailyScheduleName = newProperty(0, "", null);
  
  /**
   * Get the {@code dailyScheduleName} property.
   * @see #dailyScheduleName
   */
  public String getDailyScheduleName() { return getString(dailyScheduleName); }
  
  /**
   * Set the {@code dailyScheduleName} property.
   * @see #dailyScheduleName
   */
  public void setDailyScheduleName(String v) { setString(dailyScheduleName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleOldName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleOldName} property.
   * @see #getDailyScheduleOldName
   * @see #setDailyScheduleOldName
   */
  public static final Property dailyScheduleOldName = newProperty(0, "", null);
  
  /**
   * Get the {@code dailyScheduleOldName} property.
   * @see #dailyScheduleOldName
   */
  public String getDailyScheduleOldName() { return getString(dailyScheduleOldName); }
  
  /**
   * Set the {@code dailyScheduleOldName} property.
   * @see #dailyScheduleOldName
   */
  public void setDailyScheduleOldName(String v) { setString(dailyScheduleOldName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleBeforeIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleBeforeIndex} property.
   * @see #getDailyScheduleBeforeIndex
   * @see #setDailyScheduleBeforeIndex
   */
  public static final Property dailyScheduleBeforeIndex = newProperty(0, -1, null);
  
  /**
   * Get the {@code dailyScheduleBeforeIndex} property.
   * @see #dailyScheduleBeforeIndex
   */
  public int getDailyScheduleBeforeIndex() { return getInt(dailyScheduleBeforeIndex); }
  
  /**
   * Set the {@code dailyScheduleBeforeIndex} property.
   * @see #dailyScheduleBeforeIndex
   */
  public void setDailyScheduleBeforeIndex(int v) { setInt(dailyScheduleBeforeIndex, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleBeforeName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleBeforeName} property.
   * @see #getDailyScheduleBeforeName
   * @see #setDailyScheduleBeforeName
   */
  public static final Property dailyScheduleBeforeName = newProperty(0, "", null);
  
  /**
   * Get the {@code dailyScheduleBeforeName} property.
   * @see #dailyScheduleBeforeName
   */
  public String getDailyScheduleBeforeName() { return getString(dailyScheduleBeforeName); }
  
  /**
   * Set the {@code dailyScheduleBeforeName} property.
   * @see #dailyScheduleBeforeName
   */
  public void setDailyScheduleBeforeName(String v) { setString(dailyScheduleBeforeName, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers this class with the Baja type system, and getType returns it. The code between the
   * auto generated markers mirrors the slot definitions above, so any slot added or changed there
   * must keep its newProperty default, getter and setter in step.
   */
  public static final Type TYPE = Sys.loadType(BBPortEditDailyScheduleComponent.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
