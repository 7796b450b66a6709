/*
 * Holds parameters as framework properties with no logic of its own: timeScheuleIndex and
 * timeScheuleName, source and destination daily indices and names, and a displayBeforeName and
 * displayBeforeIndex pair. Every value is read and written through the BComponent getInt/getString
 * and setInt/setString calls, not Java fields. Each setter passes a null context.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortCopyDailyScheduleComponent extends BComponent
{
  /* mbi */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);
  
  /**
   * Returns 0 until a value is set, because the property default is 0.
   */
  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  public void setTimeScheuleIndex(int timeScheulIndex){  setInt(timeScheuleIndex, timeScheulIndex, null); }
  public static final Property timeScheuleName = newProperty(0, "", null);

  /**
   * Returns the empty string until set, as do the other name getters here.
   */
  public String getTimeScheuleName() { return getString(timeScheuleName); }
  public void setTimeScheuleName(String timeScheulName){  setString(timeScheuleName, timeScheulName, null); }
  
  public static final Property sourceDailyIndex = newProperty(0, 0, null);  
  public int getSourceDailyIndex() { return getInt(sourceDailyIndex); }
  /**
   * Any int is stored as given, with no range check, so negative indices are accepted.
   */
  public void setSourceDailyIndex(int sourceIndex){  setInt(sourceDailyIndex, sourceIndex, null); }
  
  public static final Property sourceDailyScheduleName = newProperty(0, "", null);

  public String getSourceDailyScheduleName() { return getString(sourceDailyScheduleName); }
  public void setSourceDailyScheduleName(String dailyScheulName){  setString(sourceDailyScheduleName, dailyScheulName, null); }

  public static final Property destinationDailyIndex = newProperty(0, 0, null);  
  public int getDestinationDailyIndex() { return getInt(destinationDailyIndex); }
  public void setDestinationDailyIndex(int destinationIndex){  setInt(destinationDailyIndex, destinationIndex, null); }
  
  public static final Property destinationDailyScheduleName = newProperty(0, "", null);

  public String getDestinationDailyScheduleName() { return getString(destinationDailyScheduleName); }
  public void setDestinationDailyScheduleName(String dailyScheulName){  setString(destinationDailyScheduleName, dailyScheulName, null); }

  
  public static final Property displayBeforeName = newProperty(0, "", null);

  public String getDisplayBeforeName() { return getString(displayBeforeName); }
  public void setDisplayBeforeName(String beforeName){  setString(displayBeforeName, beforeName, null); }
  
  /**
   * Defaults to -1, while every other index here defaults to 0, so an instance that was never set
   * reads -1 instead of a valid-looking 0.
   */
  public static final Property displayBeforeIndex = newProperty(0, -1, null);
  public int getDisplayBeforeIndex() { return getInt(displayBeforeIndex); }
  /**
   * The bpfColor argument is what gets stored as displayBeforeIndex.
   */
  public void setDisplayBeforeIndex(int bpfColor){  setInt(displayBeforeIndex, bpfColor, null); }
  /*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/

  @Override
public Type getType() { return TYPE; }
  /**
   * Sys.loadType resolves the registered type for this class once, and getType returns it for
   * every instance.
   */
  public static final Type TYPE = Sys.loadType(BBPortCopyDailyScheduleComponent.class);
  
}
