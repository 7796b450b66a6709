package com.tridium.bport.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One entry of a yearly schedule: a start and end BAbsTime, the name of the assigned time
 * schedule, a source alias, and an isModified flag. The schedule is referenced only by its name as
 * a String, so renaming that schedule leaves entries holding the old name. New entries read
 * Unassigned and YearlySchedule until set, and isModified starts false. Both date defaults come
 * from BAbsTime.now() evaluated once, when the static property fields initialise. Every entry
 * created afterwards therefore starts with the class load time rather than its own creation time,
 * with start and end nearly equal. All five properties are created with flag value 1, while the
 * write components use 0.
 */
public class BBPortYearlyScheduleEntry extends BComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "startDate"
////////////////////////////////////////////////////////////////
  
  /**
   * Stores the Start date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#getStartDate
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#setStartDate
   */
  public static final Property startDate = newProperty(1, BAbsTime.now(), null);
  
  /**
   * Get the <code>startDate</code> property.
   * Stores the Start date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#startDate
   */
  public BAbsTime getStartDate() { return (BAbsTime)get(startDate); }
  
  /**
   * Set the <code>startDate</code> property.
   * Stores the Start date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#startDate
   */
  public void setStartDate(BAbsTime v) { set(startDate, v, null); }

////////////////////////////////////////////////////////////////
// Property "endDate"
////////////////////////////////////////////////////////////////
  
  /**
   * Stores the End date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#getEndDate
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#setEndDate
   */
  public static final Property endDate = newProperty(1, BAbsTime.now(), null);
  
  /**
   * Get the <code>endDate</code> property.
   * Stores the End date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#endDate
   */
  public BAbsTime getEndDate() { return (BAbsTime)get(endDate); }
  
  /**
   * Set the <code>endDate</code> property.
   * Stores the End date of month entry
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#endDate
   */
  public void setEndDate(BAbsTime v) { set(endDate, v, null); }

////////////////////////////////////////////////////////////////
// Property "assignedSchedule"
////////////////////////////////////////////////////////////////
  
  /**
   * Stores the Month wise assigned timeSchedule name.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#getAssignedSchedule
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#setAssignedSchedule
   */
  public static final Property assignedSchedule = newProperty(1, "Unassigned", null);
  
  /**
   * Get the <code>assignedSchedule</code> property.
   * Stores the Month wise assigned timeSchedule name.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#assignedSchedule
   */
  public String getAssignedSchedule() { return getString(assignedSchedule); }
  
  /**
   * Set the <code>assignedSchedule</code> property.
   * Stores the Month wise assigned timeSchedule name.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#assignedSchedule
   */
  public void setAssignedSchedule(String v) { setString(assignedSchedule, v, null); }

////////////////////////////////////////////////////////////////
// Property "sourceFrom"
////////////////////////////////////////////////////////////////
  
  /**
   * Stores the Source alias where the points has to be picked.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#getSourceFrom
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#setSourceFrom
   */
  public static final Property sourceFrom = newProperty(1, "YearlySchedule", null);
  
  /**
   * Get the <code>sourceFrom</code> property.
   * Stores the Source alias where the points has to be picked.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#sourceFrom
   */
  public String getSourceFrom() { return getString(sourceFrom); }
  
  /**
   * Set the <code>sourceFrom</code> property.
   * Stores the Source alias where the points has to be picked.
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#sourceFrom
   */
  public void setSourceFrom(String v) { setString(sourceFrom, v, null); }

////////////////////////////////////////////////////////////////
// Property "isModified"
////////////////////////////////////////////////////////////////
  
  /**
   * Sotres value which shows whether this year , month combination has been modified or not
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#getIsModified
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#setIsModified
   */
  public static final Property isModified = newProperty(1, false, null);
  
  /**
   * Get the <code>isModified</code> property.
   * Sotres value which shows whether this year , month combination has been modified or not
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#isModified
   */
  public boolean getIsModified() { return getBoolean(isModified); }
  
  /**
   * Set the <code>isModified</code> property.
   * Sotres value which shows whether this year , month combination has been modified or not
   * @see com.tridium.bport.schedule.BBPortYearlyScheduleEntry#isModified
   */
  public void setIsModified(boolean v) { setBoolean(isModified, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Static fields initialise in textual order, so property fields declared below this line would
   * still be null when Sys.loadType runs.
   */
  public static final Type TYPE = Sys.loadType(BBPortYearlyScheduleEntry.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
