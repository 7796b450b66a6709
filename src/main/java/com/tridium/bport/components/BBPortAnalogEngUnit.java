/*
 * Holds one analog engineering unit as a component with three properties: a numeric id, a unit
 * name and a decimal place count. BBPortAnalogEngUnits creates one per unit record through the
 * three-argument constructor, which fills all three. The no-argument constructor leaves the
 * defaults 0, "" and 0.
 */
package com.tridium.bport.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortAnalogEngUnit
 *
 */
public class BBPortAnalogEngUnit extends BComponent {
    public BBPortAnalogEngUnit() {
    }

    public BBPortAnalogEngUnit(int unitId, String unitName, int decimalPlace) {
        this.setId(unitId);
        this.setUnit(unitName);
        this.setDecimalPlace(decimalPlace);
    }

    /* ------------------------------------------------------------
     *  Property: id
     * ------------------------------------------------------------ */
    public static final Property id = newProperty(1, 0, null);

    /**
     * Get the id property.
     * @see #id
     */
    public int getId() {
        return getInt(id);
    }

    /**
     * Set the id property.
     * @see #id
     */
    public void setId(int v) {
        setInt(id, v, null);
    }

    /* ------------------------------------------------------------
     *  Property: unit
     * ------------------------------------------------------------ */
    public static final Property unit = newProperty(1, "", null);

    /**
     * Get the unit property.
     * @see #unit
     */
    public String getUnit() {
        return getString(unit);
    }

    /**
     * Set the unit property.
     * @see #unit
     */
    public void setUnit(String v) {
        setString(unit, v, null);
    }

    /* ------------------------------------------------------------
     *  Property: decimalPlace
     * ------------------------------------------------------------ */
    public static final Property decimalPlace = newProperty(1, 0, null);

    public static final Type TYPE;
    static Class typeClass;

    static {
        Class tmp = typeClass;
        if (tmp == null) {
            // loadClass with false returns the element type of the array class, so TYPE describes
            // this class; the result is cached in typeClass.
            tmp = loadClass("[Lcom.tridium.bport.components.BBPortAnalogEngUnit;", false);
            typeClass = tmp;
        }
        TYPE = Sys.loadType(tmp);
    }

    /**
     * Get the decimalPlace property.
     * @see #decimalPlace
     */
    public int getDecimalPlace() {
        return (getInt(decimalPlace));
    }

    /**
     * Set the decimalPlace property.
     * @see #decimalPlace
     */
    public void setDecimalPlace(int v) {
        setInt(decimalPlace, v, null);
    }

    //  Type
    public Type getType() {
        return TYPE;
    }

    static Class loadClass(String name, boolean keepArray) {
        try {
            Class cls = Class.forName(name);
            if (!keepArray)
                cls = cls.getComponentType();
            return cls;
        } catch (ClassNotFoundException ex) {
            String msg = ex.getMessage();
            throw new NoClassDefFoundError(msg);
        }
    }
}
