package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPort TimeProgram Schedule
 * This is a component container for the yearly, holiday, weekly and daily schedules.
 */
public class BBPortTimeProgram extends BComponent
{

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "yearlySchedule"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>yearlySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getYearlySchedule
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setYearlySchedule
     */
    public static final Property yearlySchedule = newProperty(0, new BBPortYearlySchedule(), null);
    
    /**
     * Get the <code>yearlySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#yearlySchedule
     */
    public BBPortYearlySchedule getYearlySchedule() { return (BBPortYearlySchedule)get(yearlySchedule); }
    
    /**
     * Set the <code>yearlySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#yearlySchedule
     */
    public void setYearlySchedule(BBPortYearlySchedule v) { set(yearlySchedule, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "holidaySchedule"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>holidaySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getHolidaySchedule
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setHolidaySchedule
     */
    public static final Property holidaySchedule = newProperty(0, new BBPortHolidaySchedule(), null);
    
    /**
     * Get the <code>holidaySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#holidaySchedule
     */
    public BBPortHolidaySchedule getHolidaySchedule() { return (BBPortHolidaySchedule)get(holidaySchedule); }
    
    /**
     * Set the <code>holidaySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#holidaySchedule
     */
    public void setHolidaySchedule(BBPortHolidaySchedule v) { set(holidaySchedule, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "weeklySchedule"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>weeklySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getWeeklySchedule
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setWeeklySchedule
     */
    public static final Property weeklySchedule = newProperty(0, new BBPortWeeklySchedule(), null);
    
    /**
     * Get the <code>weeklySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#weeklySchedule
     */
    public BBPortWeeklySchedule getWeeklySchedule() { return (BBPortWeeklySchedule)get(weeklySchedule); }
    
    /**
     * Set the <code>weeklySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#weeklySchedule
     */
    public void setWeeklySchedule(BBPortWeeklySchedule v) { set(weeklySchedule, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "dailySchedule"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>dailySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getDailySchedule
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setDailySchedule
     */
    public static final Property dailySchedule = newProperty(0, new BBPortDailySchedule(), null);
    
    /**
     * Get the <code>dailySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#dailySchedule
     */
    public BBPortDailySchedule getDailySchedule() { return (BBPortDailySchedule)get(dailySchedule); }
    
    /**
     * Set the <code>dailySchedule</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#dailySchedule
     */
    public void setDailySchedule(BBPortDailySchedule v) { set(dailySchedule, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "timeProgramIndex"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>timeProgramIndex</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getTimeProgramIndex
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setTimeProgramIndex
     */
    public static final Property timeProgramIndex = newProperty(1, 0, null);
    
    /**
     * Get the <code>timeProgramIndex</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#timeProgramIndex
     */
    public int getTimeProgramIndex() { return getInt(timeProgramIndex); }
    
    /**
     * Set the <code>timeProgramIndex</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#timeProgramIndex
     */
    public void setTimeProgramIndex(int v) { setInt(timeProgramIndex, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "masterListOfPoints"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>masterListOfPoints</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getMasterListOfPoints
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setMasterListOfPoints
     */
    public static final Property masterListOfPoints = newProperty(1, new BBPortMasterListOfPoints(), null);
    
    /**
     * Get the <code>masterListOfPoints</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#masterListOfPoints
     */
    public BBPortMasterListOfPoints getMasterListOfPoints() { return (BBPortMasterListOfPoints)get(masterListOfPoints); }
    
    /**
     * Set the <code>masterListOfPoints</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#masterListOfPoints
     */
    public void setMasterListOfPoints(BBPortMasterListOfPoints v) { set(masterListOfPoints, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "sourceFrom"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>sourceFrom</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#getSourceFrom
     * @see com.tridium.bport.schedule.BBPortTimeProgram#setSourceFrom
     */
    public static final Property sourceFrom = newProperty(1, "", null);
    
    /**
     * Get the <code>sourceFrom</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#sourceFrom
     */
    public String getSourceFrom() { return getString(sourceFrom); }
    
    /**
     * Set the <code>sourceFrom</code> property.
     * @see com.tridium.bport.schedule.BBPortTimeProgram#sourceFrom
     */
    public void setSourceFrom(String v) { setString(sourceFrom, v, null); }
    

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    /**
     * The type of this object.
     */
    public static final Type TYPE = Sys.loadType(BBPortTimeProgram.class);

    /**
     * @see javax.baja.sys.BObject#getType
     */
    public Type getType() { return TYPE; }




    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BBPortDevice getDevice()
    {
        // Finds the device by assuming a fixed layout: the device is the parent of this time
        // program's parent. Any other nesting makes the cast throw ClassCastException. A program
        // with no parent throws NullPointerException here, and one whose parent has no parent
        // returns null. BBPortWeeklySchedule.getBPortDevice instead walks up the tree to the first
        // BBPortDevice at any depth, so the two lookups can disagree if the layout changes.
        return (BBPortDevice)getParent().getParent();
    }

    /**
     * Component start-up hook. Any exception thrown by the base start-up is caught and dropped
     * without logging, so it never reaches the caller and nothing records that start-up went
     * wrong.
     */
    public void started()
    {
        try
        {
            // Base start-up runs first. Any statement added after it inside this try is skipped
            // when it throws.
            super.started();
        }
        catch(Exception e)
        {
        }
    }
    
}
