package com.tridium.bport.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One holiday entry kept as a child of BBPortHolidaySchedule and found there by holidayIndex.
 * holidayIndex should be unique among its siblings, since the lookup returns only the first match.
 * Every slot is READONLY, which blocks user edits in property sheets, while the setters still
 * change values from code. The date slot defaults to BAbsTime.DEFAULT and isModified defaults to
 * false.
 */
public class BBPortHolidayScheduleEntry extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "holidayIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code holidayIndex} property.
   * @see #getHolidayIndex
   * @see #setHolidayIndex
   */
  public static final Property holidayIndex = newProperty(Flags.READONLY, 0, null);
  
  /**
   * Get the {@code holidayIndex} property.
   * @see #holidayIndex
   */
  public int getHolidayIndex() { return getInt(holidayIndex); }
  
  /**
   * Set the {@code holidayIndex} property.
   * @see #holidayIndex
   */
  public void setHolidayIndex(int v) { setInt(holidayIndex, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "holidayName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code holidayName} property.
   * @see #getHolidayName
   * @see #setHolidayName
   */
  public static final Property holidayName = newProperty(Flags.READONLY, "", null);
  
  /**
   * Get the {@code holidayName} property.
   * @see #holidayName
   */
  public String getHolidayName() { return getString(holidayName); }
  
  /**
   * Set the {@code holidayName} property.
   * @see #holidayName
   */
  public void setHolidayName(String v) { setString(holidayName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "date"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code date} property.
   * @see #getDate
   * @see #setDate
   */
  public static final Property date = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code date} property.
   * @see #date
   */
  public BAbsTime getDate() { return (BAbsTime)get(date); }
  
  /**
   * Set the {@code date} property.
   * @see #date
   */
  public void setDate(BAbsTime v) { set(date, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "dailyScheduleEntryName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code dailyScheduleEntryName} property.
   * @see #getDailyScheduleEntryName
   * @see #setDailyScheduleEntryName
   */
  public static final Property dailyScheduleEntryName = newProperty(Flags.READONLY, "", null);
  
  /**
   * Get the {@code dailyScheduleEntryName} property.
   * @see #dailyScheduleEntryName
   */
  public String getDailyScheduleEntryName() { return getString(dailyScheduleEntryName); }
  
  /**
   * Set the {@code dailyScheduleEntryName} property.
   * @see #dailyScheduleEntryName
   */
  public void setDailyScheduleEntryName(String v) { setString(dailyScheduleEntryName, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "isModified"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code isModified} property.
   * @see #getIsModified
   * @see #setIsModified
   */
  public static final Property isModified = newProperty(Flags.READONLY, false, null);
  
  /**
   * Get the {@code isModified} property.
   * @see #isModified
   */
  public boolean getIsModified() { return getBoolean(isModified); }
  
  /**
   * Set the {@code isModified} property.
   * @see #isModified
   */
  public void setIsModified(boolean v) { setBoolean(isModified, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers the entry type with the Baja type system. getType must return this same constant.
   */
  public static final Type TYPE = Sys.loadType(BBPortHolidayScheduleEntry.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
