package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component whose three int slots, timeScheduleIndex, holidayIndex and dailyScheduleIndex, hold
 * the indexes for one holiday list write. Every slot starts at 0 with no flags. The setters pass a
 * null context and accept any int, including negatives, so range checks belong wherever the values
 * are read. Slot names follow the field names, so renaming a field changes the stored slot name.
 */
public class BBPortWriteHolidayListComponent extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Time Schedule index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#getTimeScheduleIndex
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#setTimeScheduleIndex
   */
  public static final Property timeScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>timeScheduleIndex</code> property.
   * Slot for the Time Schedule index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#timeScheduleIndex
   */
  public int getTimeScheduleIndex() { return getInt(timeScheduleIndex); }
  
  /**
   * Set the <code>timeScheduleIndex</code> property.
   * Slot for the Time Schedule index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#timeScheduleIndex
   */
  public void setTimeScheduleIndex(int v) { setInt(timeScheduleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "holidayIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Holiday Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#getHolidayIndex
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#setHolidayIndex
   */
  public static final Property holidayIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>holidayIndex</code> property.
   * Slot for the Holiday Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#holidayIndex
   */
  public int getHolidayIndex() { return getInt(holidayIndex); }
  
  /**
   * Set the <code>holidayIndex</code> property.
   * Slot for the Holiday Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#holidayIndex
   */
  public void setHolidayIndex(int v) { setInt(holidayIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "dailyScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#getDailyScheduleIndex
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#setDailyScheduleIndex
   */
  public static final Property dailyScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#dailyScheduleIndex
   */
  public int getDailyScheduleIndex() { return getInt(dailyScheduleIndex); }
  
  /**
   * Set the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteHolidayListComponent#dailyScheduleIndex
   */
  public void setDailyScheduleIndex(int v) { setInt(dailyScheduleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so property fields placed below this line would
   * still be null when Sys.loadType runs; getType must keep returning this TYPE.
   */
  public static final Type TYPE = Sys.loadType(BBPortWriteHolidayListComponent.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/  

}
