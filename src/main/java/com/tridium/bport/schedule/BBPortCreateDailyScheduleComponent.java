/*
 * Holds framework properties with no logic of its own: timeIndex, timeProgramName,
 * dailyScheduleName, displayBeforeName and displayBeforeIndex. Names default to the empty string
 * and timeIndex to 0. Each setter passes a null context.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortCreateDailyScheduleComponent extends BComponent
{
  /* mbi */
  public static final Property timeIndex = newProperty(0, 0, null);
  
  public int getTimeIndex() { return getInt(timeIndex); }
  public void setTimeIndex(int timeindex){  setInt(timeIndex, timeindex, null); }
  
  
  /**
   * timeProgramName is independent of timeIndex; setting one does not change the other.
   */
  public static final Property timeProgramName = newProperty(0, "", null);
  
  public String getTimeProgramName() { return getString(timeProgramName); }
  public void setTimeProgramName(String timePrgName){  setString(timeProgramName, timePrgName, null); }
  
  
  public static final Property dailyScheduleName = newProperty(0, "", null);
  
  public String getDailyScheduleName() { return getString(dailyScheduleName); }
  /**
   * The name is stored as given, with no check for empty or duplicate names.
   */
  public void setDailyScheduleName(String scheduleName){  setString(dailyScheduleName, scheduleName, null); }
  
  public static final Property displayBeforeName = newProperty(0, "", null);

  public String getDisplayBeforeName() { return getString(displayBeforeName); }
  public void setDisplayBeforeName(String beforeName){  setString(displayBeforeName, beforeName, null); }
  
  /**
   * Defaults to -1, while timeIndex defaults to 0, so an unset displayBeforeIndex reads -1.
   */
  public static final Property displayBeforeIndex = newProperty(0, -1, null);
  public int getDisplayBeforeIndex() { return getInt(displayBeforeIndex); }
  public void setDisplayBeforeIndex(int bpfDisplayBeforeIndex){  setInt(displayBeforeIndex, bpfDisplayBeforeIndex, null); }
  /*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/

  @Override
public Type getType() { return TYPE; }
  /**
   * Resolved once by Sys.loadType and returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BBPortCreateDailyScheduleComponent.class);
  
}
