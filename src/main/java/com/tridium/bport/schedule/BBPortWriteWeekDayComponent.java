package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component carrying three int slots for one week day write: timeScheduleIndex, weekDayIndex and
 * dailyScheduleIndex. All default to 0 and carry no flags. The setters accept any int with a null
 * context, so nothing here limits weekDayIndex to the days of a week, and a negative index is
 * stored unchanged. The spelling timeScheduleIndex matches the holiday list component.
 */
public class BBPortWriteWeekDayComponent extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#getTimeScheduleIndex
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#setTimeScheduleIndex
   */
  public static final Property timeScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>timeScheduleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#timeScheduleIndex
   */
  public int getTimeScheduleIndex() { return getInt(timeScheduleIndex); }
  
  /**
   * Set the <code>timeScheduleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#timeScheduleIndex
   */
  public void setTimeScheduleIndex(int v) { setInt(timeScheduleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "weekDayIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the WeekDay Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#getWeekDayIndex
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#setWeekDayIndex
   */
  public static final Property weekDayIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>weekDayIndex</code> property.
   * Slot for the WeekDay Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#weekDayIndex
   */
  public int getWeekDayIndex() { return getInt(weekDayIndex); }
  
  /**
   * Set the <code>weekDayIndex</code> property.
   * Slot for the WeekDay Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#weekDayIndex
   */
  public void setWeekDayIndex(int v) { setInt(weekDayIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "dailyScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#getDailyScheduleIndex
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#setDailyScheduleIndex
   */
  public static final Property dailyScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#dailyScheduleIndex
   */
  public int getDailyScheduleIndex() { return getInt(dailyScheduleIndex); }
  
  /**
   * Set the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteWeekDayComponent#dailyScheduleIndex
   */
  public void setDailyScheduleIndex(int v) { setInt(dailyScheduleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so property fields added below TYPE would still be
   * null when Sys.loadType runs.
   */
  public static final Type TYPE = Sys.loadType(BBPortWriteWeekDayComponent.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
}
