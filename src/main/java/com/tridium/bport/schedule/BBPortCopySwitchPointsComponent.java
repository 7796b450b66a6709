/*
 * Stores three integer properties, timeScheuleIndex, sourceDailyIndex and destinationDailyIndex,
 * each defaulting to 0, as a plain value holder with no other behaviour.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortCopySwitchPointsComponent extends BComponent
{
  /*mbi */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);
  
  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  public void setTimeScheuleIndex(int timeScheulIndex){  setInt(timeScheuleIndex, timeScheulIndex, null); }
  
  public static final Property sourceDailyIndex = newProperty(0, 0, null);  
  public int getSourceDailyIndex() { return getInt(sourceDailyIndex); }
  public void setSourceDailyIndex(int sourceIndex){  setInt(sourceDailyIndex, sourceIndex, null); }
  
  public static final Property destinationDailyIndex = newProperty(0, 0, null);  
  public int getDestinationDailyIndex() { return getInt(destinationDailyIndex); }
  /**
   * No check ties destinationDailyIndex to sourceDailyIndex, so both may hold the same value.
   */
  public void setDestinationDailyIndex(int destinationIndex){  setInt(destinationDailyIndex, destinationIndex, null); }  
  @Override
public Type getType() { return TYPE; }
  /**
   * Shared by all instances and returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BBPortCopySwitchPointsComponent.class);
  
}
