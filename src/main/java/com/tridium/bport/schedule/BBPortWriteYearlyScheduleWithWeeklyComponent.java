package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds the same date slots as the yearly schedule component, but without a daily schedule index.
 * The slots are timeScheuleIndex, start and end day, month and year as separate ints, and
 * isResponseProper. Code that copies values between the two yearly components must skip
 * dailyScheduleIndex, because this class has no such slot. No setter validates its value, so an
 * end date before the start, or a day or month outside the calendar, is stored unchanged. All ints
 * default to 0, which leaves both dates at day 0 of month 0 of year 0 until they are set.
 * isResponseProper defaults to true, so its value alone does not show that any response was
 * examined.
 */
public class BBPortWriteYearlyScheduleWithWeeklyComponent extends BComponent {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "timeScheuleIndex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getTimeScheuleIndex
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setTimeScheuleIndex
   */
  public static final Property timeScheuleIndex = newProperty(0, 0, null);
  
  /**
   * Get the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#timeScheuleIndex
   */
  public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
  
  /**
   * Set the <code>timeScheuleIndex</code> property.
   * Slot for the Time Schedule Index
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#timeScheuleIndex
   */
  public void setTimeScheuleIndex(int v) { setInt(timeScheuleIndex, v, null); }

////////////////////////////////////////////////////////////////
// Property "startDay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getStartDay
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setStartDay
   */
  public static final Property startDay = newProperty(0, 0, null);
  
  /**
   * Get the <code>startDay</code> property.
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startDay
   */
  public int getStartDay() { return getInt(startDay); }
  
  /**
   * Set the <code>startDay</code> property.
   * Slot for the Start Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startDay
   */
  public void setStartDay(int v) { setInt(startDay, v, null); }

////////////////////////////////////////////////////////////////
// Property "startMonth"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getStartMonth
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setStartMonth
   */
  public static final Property startMonth = newProperty(0, 0, null);
  
  /**
   * Get the <code>startMonth</code> property.
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startMonth
   */
  public int getStartMonth() { return getInt(startMonth); }
  
  /**
   * Set the <code>startMonth</code> property.
   * Slot for the Start Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startMonth
   */
  public void setStartMonth(int v) { setInt(startMonth, v, null); }

////////////////////////////////////////////////////////////////
// Property "startYear"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getStartYear
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setStartYear
   */
  public static final Property startYear = newProperty(0, 0, null);
  
  /**
   * Get the <code>startYear</code> property.
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startYear
   */
  public int getStartYear() { return getInt(startYear); }
  
  /**
   * Set the <code>startYear</code> property.
   * Slot for the Start Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#startYear
   */
  public void setStartYear(int v) { setInt(startYear, v, null); }

////////////////////////////////////////////////////////////////
// Property "endDay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getEndDay
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setEndDay
   */
  public static final Property endDay = newProperty(0, 0, null);
  
  /**
   * Get the <code>endDay</code> property.
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endDay
   */
  public int getEndDay() { return getInt(endDay); }
  
  /**
   * Set the <code>endDay</code> property.
   * Slot for the End Day Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endDay
   */
  public void setEndDay(int v) { setInt(endDay, v, null); }

////////////////////////////////////////////////////////////////
// Property "endMonth"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getEndMonth
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setEndMonth
   */
  public static final Property endMonth = newProperty(0, 0, null);
  
  /**
   * Get the <code>endMonth</code> property.
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endMonth
   */
  public int getEndMonth() { return getInt(endMonth); }
  
  /**
   * Set the <code>endMonth</code> property.
   * Slot for the End Month Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endMonth
   */
  public void setEndMonth(int v) { setInt(endMonth, v, null); }

////////////////////////////////////////////////////////////////
// Property "endYear"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getEndYear
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setEndYear
   */
  public static final Property endYear = newProperty(0, 0, null);
  
  /**
   * Get the <code>endYear</code> property.
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endYear
   */
  public int getEndYear() { return getInt(endYear); }
  
  /**
   * Set the <code>endYear</code> property.
   * Slot for the End Year Number
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#endYear
   */
  public void setEndYear(int v) { setInt(endYear, v, null); }

////////////////////////////////////////////////////////////////
// Property "isResponseProper"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#getIsResponseProper
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#setIsResponseProper
   */
  public static final Property isResponseProper = newProperty(0, true, null);
  
  /**
   * Get the <code>isResponseProper</code> property.
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#isResponseProper
   */
  public boolean getIsResponseProper() { return getBoolean(isResponseProper); }
  
  /**
   * Set the <code>isResponseProper</code> property.
   * Slot to ised if response is appropriate or not. 
   * @see com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent#isResponseProper
   */
  public void setIsResponseProper(boolean v) { setBoolean(isResponseProper, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so property fields added below TYPE would still be
   * null when Sys.loadType runs. getType returns this single instance for every object of the
   * class.
   */
  public static final Type TYPE = Sys.loadType(BBPortWriteYearlyScheduleWithWeeklyComponent.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
}
