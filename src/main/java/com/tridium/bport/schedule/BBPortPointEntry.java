package com.tridium.bport.schedule;

import com.tridium.bport.components.BBPortAnalogEngUnit;
import com.tridium.bport.components.BBPortDiscreteEngUnit;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortPointEntry describes a single data point: its type, index,
 * name, engineering units and occupied/unoccupied values.
 */
public class BBPortPointEntry
    extends BComponent
{

    ////////////////////////////////////////////////////////////////
    // Property "pointType"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code pointType} property.
     */
    public static final Property pointType = newProperty(Flags.READONLY, 0, null);
      
    /**
    * Get the {@code pointType} property.
    * @see #pointType
    */
   public int getPointType() { return getInt(pointType); }
        
   /**
    * Set the {@code pointType} property.
    * @see #pointType
    */
   public void setPointType(int v) { setInt(pointType, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "iPbIndex"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code iPbIndex} property.
     */
    public static final Property iPbIndex = newProperty(Flags.READONLY, 0, null);
    
    
    /**
     * Get the {@code iPbIndex} property.
     * @see #iPbIndex
     */
    public int getIPbIndex() { return getInt(iPbIndex); }
    
    /**
     * Set the {@code iPbIndex} property.
     * @see #iPbIndex
     */
    public void setIPbIndex(int v) { setInt(iPbIndex, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "pointName"
    ////////////////////////////////////////////////////////////////


    //The name of IP Point     
    public static final Property pointName = newProperty(Flags.READONLY, "", null);

    
    /**
     * Get the {@code pointName} property.
     * @see #pointName
     */
    public String getPointName() { return getString(pointName); }
    
    /**
     * Set the {@code pointName} property.
     * @see #pointName
     */
    public void setPointName(String v) { setString(pointName, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "engineeringUnit"
    ////////////////////////////////////////////////////////////////
    
   //Engineering format Info

    public static final Property engineeringUnit = newProperty(Flags.READONLY, 0, null);
    
    
    /**
     * Get the {@code engineeringUnit} property.
     * @see #engineeringUnit
     */
    public int getEngineeringUnit() { return getInt(engineeringUnit); }
    
    /**
     * Set the {@code engineeringUnit} property.
     * @see #engineeringUnit
     */
    public void setEngineeringUnit(int v) { setInt(engineeringUnit, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "optimization"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code optimization} property.
     */
    public static final Property optimization = newProperty(Flags.READONLY, false, null);
    
    
    /**
     * Get the {@code optimization} property.
     * @see #optimization
     */
    public boolean getOptimization() { return getBoolean(optimization); }
    
    /**
     * Set the {@code optimization} property.
     * @see #optimization
     */
    public void setOptimization(boolean v) { setBoolean(optimization, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "occupiedValue"
    ////////////////////////////////////////////////////////////////
    
    /**
     * The property to get and set occupied value
     */
    
    public static final Property occupiedValue = newProperty(Flags.READONLY, "0.0", null);
    
    
    /**
     * Get the {@code occupiedValue} property.
     * @see #occupiedValue
     */
    public String getOccupiedValue() { return getString(occupiedValue); }
    
    /**
     * Set the {@code occupiedValue} property.
     * @see #occupiedValue
     */
    public void setOccupiedValue(String v) { setString(occupiedValue, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "unOccupiedValue"
    ////////////////////////////////////////////////////////////////
    
    /**
     * The property to get and set unOccupied Value
     */
    public static final Property unOccupiedValue = newProperty(Flags.READONLY, "0.0", null);
    
    
    /**
     * Get the {@code unOccupiedValue} property.
     * @see #unOccupiedValue
     */
    public String getUnOccupiedValue() { return getString(unOccupiedValue); }
    
    /**
     * Set the {@code unOccupiedValue} property.
     * @see #unOccupiedValue
     */
    public void setUnOccupiedValue(String v) { setString(unOccupiedValue, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "analogEnggUnit"
    ////////////////////////////////////////////////////////////////
    
    public static final Property analogEnggUnit = newProperty(Flags.READONLY, new BBPortAnalogEngUnit(), null);
    
    
    /**
     * Get the {@code analogEnggUnit} property.
     * @see #analogEnggUnit
     */
    public BBPortAnalogEngUnit getAnalogEnggUnit() { return (BBPortAnalogEngUnit)get(analogEnggUnit); }
    
    /**
     * Set the {@code analogEnggUnit} property.
     * @see #analogEnggUnit
     */
    public void setAnalogEnggUnit(BBPortAnalogEngUnit v) { set(analogEnggUnit, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "discreteEnggUnit"
    ////////////////////////////////////////////////////////////////

    
    public static final Property discreteEnggUnit = newProperty(Flags.READONLY, new BBPortDiscreteEngUnit(), null);
    
    
    /**
     * Get the {@code discreteEnggUnit} property.
     * @see #discreteEnggUnit
     */
    public BBPortDiscreteEngUnit getDiscreteEnggUnit() { return (BBPortDiscreteEngUnit)get(discreteEnggUnit); }
    
    /**
     * Set the {@code discreteEnggUnit} property.
     * @see #discreteEnggUnit
     */
    public void setDiscreteEnggUnit(BBPortDiscreteEngUnit v) { set(discreteEnggUnit, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "isDisplayed"
    ////////////////////////////////////////////////////////////////

    
    /**
     * Whether this point is displayed.
     */
    
    public static final Property isDisplayed = newProperty(0, true, null);
    
    
    /**
     * Get the {@code isDisplayed} property.
     * @see #isDisplayed
     */
    public boolean getIsDisplayed() { return getBoolean(isDisplayed); }
    
    /**
     * Set the {@code isDisplayed} property.
     * @see #isDisplayed
     */
    public void setIsDisplayed(boolean v) { setBoolean(isDisplayed, v, null); }

    //////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////
    
    @Override
    public Type getType() { return TYPE; }
    /**
     * Every property except isDisplayed is flagged READONLY, yet code still changes them through
     * the setters. Every entry carries both an analog and a discrete unit component, whatever
     * pointType holds. occupiedValue and unOccupiedValue are strings defaulting to "0.0", not
     * numbers, and isDisplayed defaults to true.
     */
    public static final Type TYPE = Sys.loadType(BBPortPointEntry.class);
      
    /**
     * Only delegates, so exceptions from super.started() propagate to the caller, whereas
     * BBPortPointDaySchedule.started drops them.
     */
    @Override    
    public void started() throws Exception {
        super.started();
    }
          
}
