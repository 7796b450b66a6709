/*
 * Parses an analog engineering units file read from a device. Each 4-byte record becomes one
 * BBPortAnalogEngUnit child, and all of them are listed in a dynamic enum. parseAnalogUnits resets
 * the error state, removes existing children and picks a record limit from the file version and
 * the parent's legacy flag before calling parseUnits. For legacy 1.0.0 files it also extracts a
 * discrete section and passes it to the parent's discrete unit table. getAnalogEngUnitForIndex
 * looks children up by the EngUnitN names that parseUnits assigns, so the two must stay in step.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortFileReadResponse;
import com.tridium.bport.util.BPortUtil;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Table of analog eng units as enumeration objects.
 *
 */
public class BBPortAnalogEngUnits
        extends BComponent {

    /*---------------------------------------------------------------
     * BBPortAnalogEngUnits Property Definition
     *---------------------------------------------------------------
     */
    /*
     * File Format is in format HardwareVersionHigh.HardwareVersionLow-
     * File Format Version High(Major Version).File Format Version 
     * Middle(Minor Version).File Format Version Low(Bug Fix Version)
     */
    public String getFileFormat() {
        return (getString(fileFormat));
    }

    public void setFileFormat(String v) {
        setString(fileFormat, v, null);
    }

    public static final Property fileFormat = newProperty(Flags.READONLY, "", null);

    public boolean getIsRefreshing() {
        return getBoolean(isRefreshing);
    }

    public void setIsRefreshing(boolean v) {
        setBoolean(isRefreshing, v, null);
    }

    public static final Property isRefreshing = newProperty(Flags.READONLY, false, null);

    public boolean getIsError() {
        return getBoolean(isError);
    }

    public void setIsError(boolean v) {
        setBoolean(isError, v, null);
    }

    /**
     * Set on empty data, on an unsupported version and on any exception in parseAnalogUnits.
     */
    public static final Property isError = newProperty(Flags.READONLY, false, null);

    public boolean getIsFormatError() {
        return getBoolean(isFormatError);
    }

    public void setIsFormatError(boolean v) {
        setBoolean(isFormatError, v, null);
    }

    public static final Property isFormatError = newProperty(Flags.READONLY, false, null);

    public BDynamicEnum getAnalogEnums() {
        return (BDynamicEnum) get(analogEnums);
    }

    public void setAnalogEnums(BDynamicEnum v) {
        set(analogEnums, v, null);
    }

    /**
     * Ordinal j holds the label of unit id j+1, so ordinal 0 is unit 1.
     */
    public static final Property analogEnums = newProperty(0, BDynamicEnum.make(0), null);

    public String getParseError() {
        return getString(parseError);
    }

    public void setParseError(String v) {
        setString(parseError, v, null);
    }

    /**
     * Failures are written through the parent's getAnalogUnits(), not directly on this instance.
     */
    public static final Property parseError = newProperty(Flags.READONLY, new String(""), null);

    /*---------------------------------------------------------------
     * Type
     *---------------------------------------------------------------
     */
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE;
    static Class typeClass;

    static {
        TYPE = Sys.loadType(typeClass != null ? typeClass : (typeClass = loadClass("[Lcom.tridium.bport.components.BBPortAnalogEngUnits;", false)));
    }

    /**
     * Reads up to NumberOfAnalogEngUnits records and stops early if the data runs out: 100 bytes
     * with a limit of 234 give 25 units. Null data sets the error instead.
     */
    public void parseUnits(BPortFileReadResponse FRR, int NumberOfAnalogEngUnits) {
        byte[] data = FRR.getData();
        if (data != null) {
            // Sized to the smaller of records present and limit, which is exactly how many times
            // the loop below runs.
            String[] unitTags = new String[Math.min(data.length / 4, NumberOfAnalogEngUnits)];
            int[] ids = new int[unitTags.length];
            byte decimals = 0;
            // Each unit record is 4 bytes: 3 bytes of name followed by the decimal places
            for (int j = 0; (j < data.length / 4) && j != NumberOfAnalogEngUnits; j++) {
                String unitName = BPortUtil.GetStringFromBytes(data, j * 4, 3);
                decimals = data[j * 4 + 3];
                BBPortAnalogEngUnit unit = new BBPortAnalogEngUnit(j + 1, unitName, decimals);
                String name = new StringBuffer().append("EngUnit").append(Integer.toString(j + 1)).toString();
                // Adding a child under a name that is already taken throws; parseAnalogUnits calls
                // removeAll first to clear the earlier children.
                add(name, unit);
                ids[j] = (j + 1);
                // Example: record 3 named "kW " with 2 decimals becomes "3 kW [2]", which is then
                // escaped for use as a slot name.
                unitTags[j] = SlotPath.escape(new StringBuffer().append(j + 1).append(' ').append(unitName.trim()).append(" [").append(decimals).append(']').toString());
                analogLog.trace(new StringBuffer().append("Analog Tag[").append(j).append("]::").append(unitTags[j]).toString());
            }

            // With zero records the enum gets an empty range.
            setAnalogEnums(BDynamicEnum.make(0, BEnumRange.make(unitTags)));
        } else {
            setIsError(true);
            analogLog.error("Analog Eng Units Empty ");
            ((BBPortDevice) getParent()).getAnalogUnits().setParseError("Analog Eng Units Empty ");
        }
    }

    /**
     * Legacy 1.0.0 files hold 20 discrete entries as 4-byte records in bytes 936-1015. For each
     * entry, the first and fourth bytes are stored as a pair: entry i fills details[2i] and
     * details[2i+1], and unfilled pairs stay 0.
     */
    private final int[] parseDiscretePart_1_0_0(byte[] data) {
        int[] details = new int[40];
        for (int m = 0; m < details.length; m++) {
            details[m] = 0;
        }
        int i = 0;
        int k = 936;
        while (((k < 1016) & (k <= data.length)) == true) {
            details[(i * 2)] = data[k];
            details[(i * 2 + 1)] = data[(k + 3)];
            i++;
            k += 4;
        }
        return details;
    }

    /*
     * This method parses the analog eng units file read from the device
     * and creates the enumerations for the analog inputs
     */
    public void parseAnalogUnits(BPortFileReadResponse FRR) {
        try {
            boolean parsed = false;
            setIsError(false);
            setIsFormatError(false);
            // Clears this instance's text; the failure paths below write through the parent's
            // getAnalogUnits().
            setParseError("");
            removeAll();
            setFileFormat(new StringBuffer().append(FRR.getHVH()).append('.').append(FRR.getHVL()).append('-').append(FRR.getFVH()).append('.').append(FRR.getFVM()).append('.').append(FRR.getFVL()).toString());
            byte[] data = FRR.getData();
            analogLog.trace(new StringBuffer().append("START Analog Eng Units Data Parsing version ").append(FRR.getFVH()).append('.').append(FRR.getFVM()).append('.').append(FRR.getFVL()).toString());
            // 1.0.0 is accepted only with legacy support and allows 234 units; 1.0.1 is accepted
            // always and allows 254.
            if (((BBPortDevice) getParent()).getRequireLegacyCARESupport()) {
                if ((FRR.getFVH() == 1) && (FRR.getFVM() == 0) && (FRR.getFVL() == 0)) {
                    parseUnits(FRR, 234);
                    parsed = true;
                    // The discrete section is read only when the data reaches at least through
                    // byte 1015.
                    if ((data.length >= 1016) && (getParent() instanceof BBPortDevice)) {
                        ((BBPortDevice) getParent()).getDiscreteEngUnits().setDiscreteParsingDetails_1_0_0(parseDiscretePart_1_0_0(data));
                    }
                }
            }
            if ((!parsed) && (FRR.getFVH() == 1) && (FRR.getFVM() == 0) && (FRR.getFVL() == 1)) {
                parseUnits(FRR, 254);
                parsed = true;
            }
            if (!parsed) {
                String errorText = new StringBuffer().append("Analog Eng Units File Format Version : ").append(FRR.getFVH()).append('.').append(FRR.getFVM()).append('.').append(FRR.getFVL()).append(" not supported").toString();
                ((BBPortDevice) getParent()).getAnalogUnits().setParseError(errorText);
                analogLog.error(new StringBuffer().append(((BBPortDevice) getParent()).getControllerName()).append(' ').append(errorText).toString());
                setIsFormatError(true);
                setIsError(true);
            }
            analogLog.trace(new StringBuffer().append("FINISH Analog Eng Units Data Parsing version ").append(FRR.getFVH()).append('.').append(FRR.getFVM()).append('.').append(FRR.getFVL()).toString());
        } catch (Exception ex) {
            // Children added before the exception stay in place; the message goes to the network
            // log and the parse error text.
            setIsError(true);
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer().append(((BBPortDevice) getParent()).getControllerName()).append(" Exception in Analog Eng Units Parsing : ").append(ex.getMessage()).toString());
            ((BBPortDevice) getParent()).getAnalogUnits().setParseError(new StringBuffer().append("Exception in Analog Eng Units Parsing : ").append(ex.getMessage()).toString());
        }
    }

    /**
     * The index is the 1-based unit id; 0, or an id past the last unit, finds no child named that
     * way.
     */
    public BBPortAnalogEngUnit getAnalogEngUnitForIndex(int index) {
        BBPortAnalogEngUnit unit = null;
        String name = new StringBuffer().append("EngUnit").append(Integer.toString(index)).toString();
        unit = (BBPortAnalogEngUnit) get(name);
        return unit;
    }

    /**
     * Returns the element class of an array name when keepArray is false; a missing class becomes
     * NoClassDefFoundError.
     */
    static Class loadClass(String name, boolean keepArray) {
        try {
            Class cls = Class.forName(name);
            if (!keepArray) {
                cls = cls.getComponentType();
            }
            return cls;
        } catch (ClassNotFoundException ex) {
            String msg = ex.getMessage();
            throw new NoClassDefFoundError(msg);
        }
    }

    /*---------------------------------------------------------------
     * Fields
     *---------------------------------------------------------------
     */
    Log analogLog;

    private final void initFields() {
        analogLog = Log.getLog("BPortMasterList");
    }

    public BBPortAnalogEngUnits() {
        super();
        initFields();
    }
}
