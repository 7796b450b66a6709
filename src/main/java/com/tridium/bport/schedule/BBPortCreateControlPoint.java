/*
 * Holds framework properties with no logic of its own: timeScheuleIndex, dailyScheuleIndex,
 * startHour and startMinute, pointType, pointIndex, formatInfo, a float controlValue, optimization
 * and a boolean isAnalog. Every property except isAnalog defaults to zero. Values are read and
 * written only through the typed BComponent getters and setters, each setter passing a null
 * context.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortCreateControlPoint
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
   * startHour and startMinute are separate ints with no range check, so a value such as 25 or 75
   * is stored unchanged.
   */
  public static final Property startHour = newProperty(0, 0, null);
  public int getStartHour() { return getInt(startHour); }
  public void setStartHour(int startTime){  setInt(startHour, startTime, null); }

  public static final Property startMinute = newProperty(0, 0, null);
  public int getStartMinute() { return getInt(startMinute); }
  public void setStartMinute(int startTime){  setInt(startMinute, startTime, null); }

  public static final Property pointType = newProperty(0, 0, null);
  public int getPointType() { return getInt(pointType); }
  public void setPointType(int dataPointType){  setInt(pointType, dataPointType, null); }

  public static final Property pointIndex = newProperty(0, 0, null);
  public int getPointIndex() { return getInt(pointIndex); }
  public void setPointIndex(int dataPointIndex){  setInt(pointIndex, dataPointIndex, null); }

  /**
   * formatInfo is kept as a raw int, with no meaning given to it here.
   */
  public static final Property formatInfo = newProperty(0, 0, null);
  public int getFormatInfo() { return getInt(formatInfo); }
  public void setFormatInfo(int format){  setInt(formatInfo, format, null); }

  /**
   * controlValue is the only float property here and defaults to 0.0f; it is read and written with
   * getFloat and setFloat.
   */
  public static final Property controlValue = newProperty(0, 0f, null);
  public float getControlValue() { return getFloat(controlValue); }
  public void setControlValue(float value){  setFloat(controlValue, value, null); }

  public static final Property optimization = newProperty(0, 0, null);
  public int getOptimization() { return getInt(optimization); }
  public void setOptimization(int optimizationValue){  setInt(optimization, optimizationValue, null); }

  /**
   * isAnalog defaults to false and is stored apart from pointType, so nothing here keeps the two
   * consistent.
   */
  public static final Property isAnalog = newProperty(0, false, null);
  public boolean getIsAnalog() { return getBoolean(isAnalog); }
  public void setIsAnalog(boolean analog){  setBoolean(isAnalog, analog, null); }

  @Override
public Type getType() { return TYPE; }
  /**
   * Returned by getType for every instance of this class.
   */
  public static final Type TYPE = Sys.loadType(BBPortCreateControlPoint.class);
  
}
