/*
 * Stores two int properties, timeIndex and dailyIndex, each defaulting to 0, with typed accessors
 * and no other behaviour.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDeleteDailyScheduleComponent extends BComponent
{
  /* mbi */
  public static final Property timeIndex = newProperty(0, 0, null);

  public int getTimeIndex() { return getInt(timeIndex); }
  public void setTimeIndex(int timeindex){  setInt(timeIndex, timeindex, null); }

  /* mbi */
  public static final Property dailyIndex = newProperty(0, 0, null);

  /**
   * Returns 0 until set; the setter stores any int unchecked.
   */
  public int getDailyIndex() { return getInt(dailyIndex); }
  public void setDailyIndex(int dailyindex){  setInt(dailyIndex, dailyindex, null); }

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortDeleteDailyScheduleComponent.class);
  
}
