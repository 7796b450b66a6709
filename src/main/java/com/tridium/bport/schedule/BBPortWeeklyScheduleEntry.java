package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One weekday of a weekly schedule. BBPortWeeklySchedule holds seven of these, one per day, each
 * starting as a fresh instance. dailyScheduleEntryName links the day to a daily schedule entry by
 * its name held as text, not by reference. Renaming the daily entry therefore leaves this field
 * pointing at the old name until it is updated here too. This class has no logic of its own.
 * Nothing in it copies the current name into oldDailyScheduleEntryName or sets isModified when
 * dailyScheduleEntryName changes. Code that edits the day must keep those fields in step itself,
 * or the previous name and the change flag will not match the current name. All string properties
 * default to the empty string, isModified to false, and weeklyEntryIndex to 0. An entry that is
 * never filled in therefore shows no day name and index 0, the same index a real first entry may
 * use. All five properties share the same slot flags.
 */
public class BBPortWeeklyScheduleEntry extends BComponent
{

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "weekDayName"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>weekDayName</code> property.
     * Week Day Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#getWeekDayName
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#setWeekDayName
     */
    public static final Property weekDayName = newProperty(1, "", null);
    
    /**
     * Get the <code>weekDayName</code> property.
     * Week Day Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#weekDayName
     */
    public String getWeekDayName() { return getString(weekDayName); }
    
    /**
     * Set the <code>weekDayName</code> property.
     * Week Day Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#weekDayName
     */
    public void setWeekDayName(String v) { setString(weekDayName, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "dailyScheduleEntryName"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>dailyScheduleEntryName</code> property.
     * Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#getDailyScheduleEntryName
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#setDailyScheduleEntryName
     */
    public static final Property dailyScheduleEntryName = newProperty(1, "", null);
    
    /**
     * Get the <code>dailyScheduleEntryName</code> property.
     * Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#dailyScheduleEntryName
     */
    public String getDailyScheduleEntryName() { return getString(dailyScheduleEntryName); }
    
    /**
     * Set the <code>dailyScheduleEntryName</code> property.
     * Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#dailyScheduleEntryName
     */
    public void setDailyScheduleEntryName(String v) { setString(dailyScheduleEntryName, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "oldDailyScheduleEntryName"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>oldDailyScheduleEntryName</code> property.
     * Previous Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#getOldDailyScheduleEntryName
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#setOldDailyScheduleEntryName
     */
    public static final Property oldDailyScheduleEntryName = newProperty(1, "", null);
    
    /**
     * Get the <code>oldDailyScheduleEntryName</code> property.
     * Previous Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#oldDailyScheduleEntryName
     */
    public String getOldDailyScheduleEntryName() { return getString(oldDailyScheduleEntryName); }
    
    /**
     * Set the <code>oldDailyScheduleEntryName</code> property.
     * Previous Daily Schedule Entry Name
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#oldDailyScheduleEntryName
     */
    public void setOldDailyScheduleEntryName(String v) { setString(oldDailyScheduleEntryName, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "isModified"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>isModified</code> property.
     * Flag to determine Whether it has been modified
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#getIsModified
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#setIsModified
     */
    public static final Property isModified = newProperty(1, false, null);
    
    /**
     * Get the <code>isModified</code> property.
     * Flag to determine Whether it has been modified
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#isModified
     */
    public boolean getIsModified() { return getBoolean(isModified); }
    
    /**
     * Set the <code>isModified</code> property.
     * Flag to determine Whether it has been modified
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#isModified
     */
    public void setIsModified(boolean v) { setBoolean(isModified, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "weeklyEntryIndex"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>weeklyEntryIndex</code> property.
     * Weekly Entry Index
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#getWeeklyEntryIndex
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#setWeeklyEntryIndex
     */
    public static final Property weeklyEntryIndex = newProperty(1, 0, null);
    
    /**
     * Get the <code>weeklyEntryIndex</code> property.
     * Weekly Entry Index
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#weeklyEntryIndex
     */
    public int getWeeklyEntryIndex() { return getInt(weeklyEntryIndex); }
    
    /**
     * Set the <code>weeklyEntryIndex</code> property.
     * Weekly Entry Index
     * @see com.tridium.bport.schedule.BBPortWeeklyScheduleEntry#weeklyEntryIndex
     */
    public void setWeeklyEntryIndex(int v) { setInt(weeklyEntryIndex, v, null); }
    

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    /**
     * The type of this object.
     */
    public static final Type TYPE = Sys.loadType(BBPortWeeklyScheduleEntry.class);

    /**
     * @see javax.baja.sys.BObject#getType
     */
    public Type getType() { return TYPE; }




    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
