/*
 * Holds framework properties with no logic of its own, all ints defaulting to 0: timeScheuleIndex,
 * dailyScheuleIndex, startHour, startMinute, pointType and pointIndex. These are the same names as
 * in BBPortCreateControlPoint, without formatInfo, controlValue, optimization or isAnalog. Values
 * are read and written only through the typed getters and setters, each passing a null context.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDeleteControlPoint
  extends BComponent
{
  /*mbi */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);

  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  public void setTimeScheuleIndex(int timeScheulIndex){  setInt(timeScheuleIndex, timeScheulIndex, null); }

  public static final Property dailyScheuleIndex = newProperty(0, 0, null);
  public int getDailyScheuleIndex() { return getInt(dailyScheuleIndex); }
  public void setDailyScheuleIndex(int dailyScheulIndex){  setInt(dailyScheuleIndex, dailyScheulIndex, null); }

  /**
   * No range check is applied to startHour or startMinute; any int is stored.
   */
  public static final Property startHour = newProperty(0, 0, null);
  public int getStartHour() { return getInt(startHour); }
  public void setStartHour(int startTime){  setInt(startHour, startTime, null); }

  public static final Property startMinute = newProperty(0, 0, null);
  public int getStartMinute() { return getInt(startMinute); }
  public void setStartMinute(int startTime){  setInt(startMinute, startTime, null); }

  /**
   * pointType and pointIndex are stored independently; nothing here checks that they form a valid
   * pair.
   */
  public static final Property pointType = newProperty(0, 0, null);
  public int getPointType() { return getInt(pointType); }
  public void setPointType(int dataPointType){  setInt(pointType, dataPointType, null); }

  public static final Property pointIndex = newProperty(0, 0, null);
  public int getPointIndex() { return getInt(pointIndex); }
  public void setPointIndex(int pointIndexParam){  setInt(pointIndex, pointIndexParam, null); }


  @Override
public Type getType() { return TYPE; }
  /**
   * Resolved once by Sys.loadType and returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BBPortDeleteControlPoint.class);

}
