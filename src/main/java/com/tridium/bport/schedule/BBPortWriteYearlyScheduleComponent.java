package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Component holding one yearly schedule write. It keeps a time schedule index, a daily schedule
 * index, and start and end dates, each date split into three int slots for day, month and year,
 * plus an isResponseProper flag. The date parts are neither validated nor combined here: day 31
 * with month 2 is stored as given, and nothing checks that the end date falls after the start. All
 * ints default to 0, so an untouched instance has day 0, month 0 and year 0 on both sides, which
 * is not a calendar date and should be read as unset rather than converted. isResponseProper
 * defaults to true, so an instance reports a proper response until something sets it false, and a
 * reader cannot tell from the default alone whether any response was checked. The time schedule
 * slot is spelled timeScheuleIndex, and code that looks it up by name must use that spelling.
 */
public class BBPortWriteYearlyScheduleComponent extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeScheuleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getTimeScheuleIndex
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setTimeScheuleIndex
   */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#timeScheuleIndex
   */
  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  
  /**
   * Set the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#timeScheuleIndex
   */
  public void setTimeScheuleIndex(int v) { setInt(timeScheuleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "dailyScheduleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Daily Schedule Index Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getDailyScheduleIndex
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setDailyScheduleIndex
   */
  public static final Property dailyScheduleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#dailyScheduleIndex
   */
  public int getDailyScheduleIndex() { return getInt(dailyScheduleIndex); }
  
  /**
   * Set the <code>dailyScheduleIndex</code> property.
   * Slot for the Daily Schedule Index Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#dailyScheduleIndex
   */
  public void setDailyScheduleIndex(int v) { setInt(dailyScheduleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "startDay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getStartDay
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setStartDay
   */
  public static final Property startDay = newProperty(0, 0, null);
  
  /**
   * Get the <code>startDay</code> property.
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startDay
   */
  public int getStartDay() { return getInt(startDay); }
  
  /**
   * Set the <code>startDay</code> property.
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startDay
   */
  public void setStartDay(int v) { setInt(startDay, v, null); }

////////////////////////////////////////////////////////////////
// Property "startMonth"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getStartMonth
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setStartMonth
   */
  public static final Property startMonth = newProperty(0, 0, null);
  
  /**
   * Get the <code>startMonth</code> property.
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startMonth
   */
  public int getStartMonth() { return getInt(startMonth); }
  
  /**
   * Set the <code>startMonth</code> property.
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startMonth
   */
  public void setStartMonth(int v) { setInt(startMonth, v, null); }

////////////////////////////////////////////////////////////////
// Property "startYear"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getStartYear
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setStartYear
   */
  public static final Property startYear = newProperty(0, 0, null);
  
  /**
   * Get the <code>startYear</code> property.
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startYear
   */
  public int getStartYear() { return getInt(startYear); }
  
  /**
   * Set the <code>startYear</code> property.
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#startYear
   */
  public void setStartYear(int v) { setInt(startYear, v, null); }

////////////////////////////////////////////////////////////////
// Property "endDay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getEndDay
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setEndDay
   */
  public static final Property endDay = newProperty(0, 0, null);
  
  /**
   * Get the <code>endDay</code> property.
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endDay
   */
  public int getEndDay() { return getInt(endDay); }
  
  /**
   * Set the <code>endDay</code> property.
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endDay
   */
  public void setEndDay(int v) { setInt(endDay, v, null); }

////////////////////////////////////////////////////////////////
// Property "endMonth"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getEndMonth
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setEndMonth
   */
  public static final Property endMonth = newProperty(0, 0, null);
  
  /**
   * Get the <code>endMonth</code> property.
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endMonth
   */
  public int getEndMonth() { return getInt(endMonth); }
  
  /**
   * Set the <code>endMonth</code> property.
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endMonth
   */
  public void setEndMonth(int v) { setInt(endMonth, v, null); }

////////////////////////////////////////////////////////////////
// Property "endYear"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getEndYear
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setEndYear
   */
  public static final Property endYear = newProperty(0, 0, null);
  
  /**
   * Get the <code>endYear</code> property.
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endYear
   */
  public int getEndYear() { return getInt(endYear); }
  
  /**
   * Set the <code>endYear</code> property.
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#endYear
   */
  public void setEndYear(int v) { setInt(endYear, v, null); }

////////////////////////////////////////////////////////////////
// Property "isResponseProper"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#getIsResponseProper
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#setIsResponseProper
   */
  public static final Property isResponseProper = newProperty(0, true, null);
  
  /**
   * Get the <code>isResponseProper</code> property.
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#isResponseProper
   */
  public boolean getIsResponseProper() { return getBoolean(isResponseProper); }
  
  /**
   * Set the <code>isResponseProper</code> property.
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent#isResponseProper
   */
  public void setIsResponseProper(boolean v) { setBoolean(isResponseProper, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so a property field declared below this line would
   * still be null when Sys.loadType runs. Keep new slot fields above TYPE, and keep getType
   * returning it.
   */
  public static final Type TYPE = Sys.loadType(BBPortWriteYearlyScheduleComponent.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
