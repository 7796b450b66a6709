/*
 * Keeps a BPort proxy's per-point device attributes as dynamic properties on a Baja component and
 * moves their values between the component and the device. On start it adds one slot for each
 * attribute the network lists for the proxy's point type. The value kind comes from the
 * attribute's UI element type, data type and id. Device responses reach setAttributeValue, which
 * parses the bytes and stores them under the programmatic context; user edits reach changed, which
 * runs processChanged to encode the value and send a write command. Attribute polling is
 * registered with the device while the component is subscribed, and a link named PModeLink joins
 * the parent point's OperatingMode slot to operatingmode.
 */
package com.tridium.bport.point;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortPointAttribute;
import com.tridium.bport.enums.BBPortAttribAlarmSeverityEnum;
import com.tridium.bport.enums.BBPortAttribAlarmStatusEnum;
import com.tridium.bport.enums.BBPortAttribContactTypeEnum;
import com.tridium.bport.enums.BBPortAttribNoResponseEnum;
import com.tridium.bport.enums.BBPortAttribOperatingModeEnum;
import com.tridium.bport.enums.BBPortAttribOverriddenEnum;
import com.tridium.bport.enums.BBPortAttribRuntimeEnabledEnum;
import com.tridium.bport.enums.BBPortAttribSuppressAlarmEnum;
import com.tridium.bport.enums.BBPortAttribTrendEnableEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortCmdWriteAttribValue;
import com.tridium.bport.util.BPortUtil;

import javax.baja.driver.point.BITunable;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.point.Tuning;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.DuplicateSlotException;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BBPortProxyAttribute extends BComponent
    implements BITunable
{

    /**
     * Tuning bound to this component, handed out by getTuning for the BITunable contract.
     */
    private Tuning tuning;

    /**
     * Parent proxy cached by getProxy on first use. changed reads this field directly, so it
     * ignores edits until something has called getProxy.
     */
    private BBPortProxyExt m_Proxy;
    /**
     * Set by pollAttributesRegister and cleared by pollAttributesUnRegister, so repeated subscribe
     * callbacks register the proxy with the device only once.
     */
    boolean isRegistered;

    /**
     * Link from the parent point's OperatingMode slot into operatingmode. It is null until
     * addUpdatePointModeSlotAndLink finds or creates it.
     */
    BLink mPModeLink;
    /**
     * Starts with no cached proxy, no polling registration and no mode link; the parent is only
     * resolved later through getProxy.
     */
    public BBPortProxyAttribute()
    {
        tuning = new Tuning(this);
        m_Proxy = null;
        isRegistered = false;
        mPModeLink = null;
    }

    /**
     * Operating mode as a BStatusEnum, defaulting to Auto. createAttribute never adds a dynamic
     * slot for id 49, and this property is the target of the PModeLink from the parent point.
     */
    public static final Property operatingmode = newProperty(8, new BStatusEnum(BBPortAttribOperatingModeEnum.Auto), null);
    public BStatusEnum getOperatingmode()
    {
        return (BStatusEnum)get(operatingmode);
    }

    public void setOperatingmode(BStatusEnum v)
    {
        set(operatingmode, v, null);
    }

    /**
     * Default is "defaultPolicy"; started replaces it with "BPortPointTuningPolicy" and only logs
     * if that fails.
     */
    public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", BITunable.TUNING_POLICY_NAME_FACETS);
    public String getTuningPolicyName()
    {
        return getString(tuningPolicyName);
    }

    public void setTuningPolicyName(String v)
    {
        setString(tuningPolicyName, v, null);
    }

    /**
     * Adds missing attribute slots. post sends it to the network's async queue, while started
     * calls invoke, which runs doCreateAttributes on the calling thread.
     */
    public static final Action createAttributes = newAction(20, null);
    public void createAttributes()
    {
        invoke(createAttributes, null, null);
    }

    /**
     * The argument is the escaped slot name of the changed attribute; doProcessChanged ignores an
     * empty string.
     */
    public static final Action processChanged = newAction(20, BString.make(""), null);
    public void processChanged(BString v)
    {
        invoke(processChanged, v, null);
    }

    /**
     * Clears the proxy's alarms. setAttributeValue invokes it when the alarm status read for id 51
     * drops to 0 while the proxy is in alarm.
     */
    public static final Action clearPointAlarms = newAction(20, null);
    public void clearPointAlarms()
    {
        invoke(clearPointAlarms, null, null);
    }

    public Type getType()
    {
        return TYPE;
    }

    /**
     * The three attribute actions are handed to the network's postAsync, so whoever posts them
     * does not wait for the device exchange; any other action uses the component's default
     * posting.
     */
    public IFuture post(Action action, BValue arg, Context context)
    {
        if(action.equals(createAttributes)||action.equals(processChanged)||action.equals(clearPointAlarms))
            return getProxy().getBPortNetwork().postAsync(new Invocation(this, action, arg, context));
        else
            return super.post(action, arg, context);
    }

    /**
     * Framework callback codes 17 and 18 register and unregister attribute polling, then every
     * code still reaches the inherited handling.
     */
    public final Object fw(int slot, Object a, Object b, Object c, Object d)
    {
        switch(slot)
        {
        case 17: // '\021'
            pollAttributesRegister();
            break;
        case 18: // '\022'
            pollAttributesUnRegister();
            break;
        }
        return super.fw(slot, a, b, c, d);
    }

    /**
     * Creates the attribute slots first, so later device reads find their properties. Setting the
     * policy name comes after, and a failure there is only logged, so startup continues.
     */
    public void started()
        throws Exception
    {
        super.started();
        invoke(createAttributes, null);
        try
        {
            setTuningPolicyName("BPortPointTuningPolicy");
        }
        catch(Exception ex)
        {
            getNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, (new StringBuffer("Not able to set Point TuningPolicy::")).append(ex.getMessage()).toString());
        }
    }

    public void stopped()
        throws Exception
    {
        // Unregisters from attribute polling before the inherited stop runs.
        pollAttributesUnRegister();
        super.stopped();
    }

    /**
     * Returns at once when already registered. Otherwise it asks for one immediate attribute poll
     * if the proxy is not in fault, fatal fault or down state, then registers the proxy with its
     * device for attribute polling.
     */
    public void pollAttributesRegister()
    {
        if(isRegistered)
            return;
        if(!getProxy().isFault() && !getProxy().isFatalFault() && !getProxy().isDown())
            getProxy().pollAttribs();
        BBPortDevice myDevice = null;
        try
        {
            myDevice = getProxy().getBPortDevice();
        }
        catch(NotRunningException nrex)
        {
            myDevice = null;
        }
        if(myDevice != null)
            myDevice.registerAttribPollProxyExt(getProxy());
        isRegistered = true;
    }

    /**
     * Counterpart of pollAttributesRegister. It clears isRegistered even when no device was found,
     * so the next subscribe registers again.
     */
    public void pollAttributesUnRegister()
    {
        BBPortDevice myDevice = null;
        try
        {
            myDevice = getProxy().getBPortDevice();
        }
        catch(NotRunningException nrex)
        {
            myDevice = null;
        }
        if(myDevice != null)
            myDevice.unregisterAttribPollProxyExt(getProxy());
        isRegistered = false;
    }

    /**
     * Asks the network whether an unescaped slot name belongs to a known point attribute; changed,
     * checkRename and checkRemove all rely on this test.
     */
    public boolean isPropertyAttribute(String name)
    {
        return getNetwork().isPropertyAnAttribute(name);
    }

    public BBPortNetwork getNetwork()
    {
        return getProxy().getBPortNetwork();
    }

    /**
     * Pushes user edits of attribute slots to the device.
     */
    public void changed(Property property, Context context)
    {
        super.changed(property, context);
        // Nothing is sent before start or before the proxy has been cached.
        if(!isRunning() || m_Proxy == null)
            return;
        // Skips changes made with no context, during decoding, or with the programmatic context.
        // setAttributeValue stores device reads with the programmatic context, so this keeps every
        // read from being written back to the device.
        if(context == null || context == Context.decoding || context == BPortUtil.programmaticContext)
            return;
        BBPortNetwork myNetwork = m_Proxy.getBPortNetwork();
        BBPortDevice myDevice = m_Proxy.getBPortDevice();
        if(myNetwork == null || myDevice == null)
            return;
        // On copy, only the slot whose name matches the attribute with id 49 is forwarded; copied
        // values of all other attributes stay local.
        if(context == Context.copying)
        {
            String pname = SlotPath.unescape(property.getName());
            if(!pname.equalsIgnoreCase(myNetwork.getPointAttribs().getPropertyAttribute(49).getAttributeName()))
                return;
        }
        // invoke runs doProcessChanged directly with the escaped slot name, so the device write
        // happens inside this callback.
        if(isPropertyAttribute(SlotPath.unescape(property.getName())))
            invoke(processChanged, BString.make(property.getName()));
    }

    /**
     * Attribute definitions for the proxy's point type as supplied by the network; the result may
     * be null, which callers treat as none.
     */
    public BBPortPointAttribute[] getAssociatedAttributes()
    {
        BBPortPointAttribute attribs[] = getNetwork().getPointAttribs().getPointAttributesForCBusPointType(getProxy().getPointType());
        return attribs;
    }

    /**
     * Adds a slot only for attributes that have none yet, so repeated starts do not duplicate
     * slots. The component space sync afterwards is best effort and its failure is ignored.
     */
    public void doCreateAttributes()
    {
        BBPortPointAttribute attribs[] = getAssociatedAttributes();
        if(attribs != null && attribs.length > 0)
        {
            for(int i = 0; i < attribs.length; i++)
            {
                BBPortPointAttribute eachAttribute = attribs[i];
                if(get(SlotPath.escape(eachAttribute.getAttributeName())) == null)
                    createAttribute(eachAttribute);
            }

        }
        try
        {
            getComponentSpace().sync();
        }
        catch(Exception ex) { }
    }

    /**
     * Encodes the current value of the named attribute slot and sends it to the device as a write
     * command for that attribute's protocol id.
     */
    public void doProcessChanged(BString value)
    {
        if(value == null || value.getString() == null || value.getString().length() == 0)
            return;
        String strval = value.getString();
        Property prop = getProperty(strval);
        byte data[] = null;
        // Type code 128 goes out for float, enum and status-enum values; only integers switch it
        // to 96.
        int propertyType = 128;
        BValue newValue = get(prop);
        Type type = newValue.getType();
        BBPortPointAttribute pointAttrib = getNetwork().getPointAttribs().getPropertyAttribute(SlotPath.unescape(prop.getName()));
        // Floats, integers and ordinals are all turned into bytes through GetBytesFromFloat.
        if(type == BFloat.TYPE)
            data = BPortUtil.GetBytesFromFloat(((BFloat)newValue).getFloat());
        else
        if(type == BInteger.TYPE)
        {
            propertyType = 96;
            data = BPortUtil.GetBytesFromFloat(((BInteger)newValue).getInt());
        } else
        if(newValue instanceof BEnum)
        {
            // For id 24 the ordinal is raised by one. Enum and boolean points then map it from a
            // unit index to a state text index, and the result becomes the proxy's engineering
            // unit. Example on a numeric point: ordinal 2 is stored and sent as 3, and
            // setAttributeValue subtracts the one again on reading.
            int val = ((BEnum)newValue).getOrdinal();
            if(pointAttrib.getProtocolAttribId() == 24)
            {
                val++;
                if(pointAttrib.getProtocolAttribId() == 24 && (getProxy().isEnum() || getProxy().isBoolean()))
                    val = getProxy().getBPortDevice().getDiscreteEngUnits().GetStateTextIndexForEngUnitIndex(val);
                getProxy().setEngUnit(val);
            }
            data = BPortUtil.GetBytesFromFloat(val);
        } else
        if(newValue instanceof BStatusEnum)
            data = BPortUtil.GetBytesFromFloat(((BStatusEnum)newValue).getEnum().getOrdinal());
        if(data != null)
        {
            // The command carries the device's point sequence number and the attribute's protocol
            // id; its last flag is the inverse of the device's local setting.
            BPortCmdWriteAttribValue cmd2 = new BPortCmdWriteAttribValue(getProxy(), getProxy().getBPortDevice().getPointSequenceNumber(), pointAttrib.getProtocolAttribId(), propertyType, data, !getProxy().getBPortDevice().getLocal());
            // A failed send throws, which also skips the id 51 and id 49 follow-ups below.
            if(!getNetwork().sendMessage(cmd2, getProxy(), getProxy().getBPortDevice()))
                throw new LocalizableRuntimeException("bport", "BPortProxy.AttribChange");
        } else
        {
            // Unknown value kinds are only logged, and the follow-ups below still run.
            getNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, (new StringBuffer("Device::")).append(getProxy().getBPortDevice().getControllerName()).append(", Point '").append(getProxy().getPointName()).append("' Proxy attribute '").append(BPortUtil.GetAttribConstName(pointAttrib.getProtocolAttribId())).append("' changed, but value type unknown ").toString());
        }
        // After a write of id 51 or id 49 the proxy refreshes its alarm status slot or its point
        // mode, the same steps setAttributeValue takes after a read.
        if(pointAttrib.getProtocolAttribId() == 51)
            getProxy().invoke(BBPortProxyExt.createSetPointAlarmStatusSlot, null);
        if(pointAttrib.getProtocolAttribId() == 49)
            getProxy().invoke(BBPortProxyExt.setPointModeSlot, null);
    }

    /**
     * Adds one dynamic slot for a point attribute, plus an action component on the parent point
     * for some ids.
     */
    public void createAttribute(BBPortPointAttribute attrib)
    {
        // Id 49 never gets a dynamic slot; the static operatingmode property is the one used with
        // the parent point.
        if(attrib.getProtocolAttribId() == 49)
            return;
        try
        {
            if(getSlot(SlotPath.escape(attrib.getAttributeName())) != null)
                return;
            // Flags start at 8. Access bit 1 adds 1 and access bit 8 adds 4, e.g. access 9 gives 8
            // + 1 + 4 = 13.
            int flags = 8;
            if((attrib.getAccess() & 1) != 0)
                flags++;
            if((attrib.getAccess() & 8) != 0)
                flags += 4;
            // UI element type 1 takes a plain value chosen by data type, and type 2 takes an enum
            // chosen by attribute id. Any other type adds no slot but may still add an action
            // below.
            switch(attrib.getAttributeUiElementType())
            {
            default:
                break;

            case 1: // '\001'
                // Data types 2 and 4 become integers, 1 a float, 16 a boolean, and anything else
                // an empty string; setAttributeValue decodes data types 1, 2 and 8.
                switch(attrib.getDataType())
                {
                default:
                    add(SlotPath.escape(attrib.getAttributeName()), BString.make(""), flags);
                    break;

                case 2: // '\002'
                case 4: // '\004'
                    add(SlotPath.escape(attrib.getAttributeName()), BInteger.make("0"), flags);
                    break;

                case 1: // '\001'
                    add(SlotPath.escape(attrib.getAttributeName()), BFloat.make("0"), flags);
                    break;

                case 16: // '\020'
                    add(SlotPath.escape(attrib.getAttributeName()), BBoolean.make(false), flags);
                    break;
                }
                break;

            case 2: // '\002'
                // Ids 22, 23, 24 and 26 take their ranges from the device's current tables. Id 24
                // uses the analog table for numeric points and the discrete one otherwise. Ids
                // with a fixed enum start at ordinal 0.
                switch(attrib.getProtocolAttribId())
                {
                case 22: // '\026'
                    add(SlotPath.escape(attrib.getAttributeName()), getProxy().getBPortDevice().getPointDescriptors().getDescriptorEnums(), flags);
                    break;

                case 23: // '\027'
                    add(SlotPath.escape(attrib.getAttributeName()), getProxy().getBPortDevice().getAlarmTexts().getAlarmTextEnums(), flags);
                    break;

                case 24: // '\030'
                    if(getProxy().isNumeric())
                        add(SlotPath.escape(attrib.getAttributeName()), getProxy().getBPortDevice().getAnalogUnits().getAnalogEnums(), flags);
                    else
                        add(SlotPath.escape(attrib.getAttributeName()), getProxy().getBPortDevice().getDiscreteEngUnits().getDiscreteEnums(), flags);
                    break;

                case 26: // '\032'
                    add(SlotPath.escape(attrib.getAttributeName()), getProxy().getBPortDevice().getPointCharacteristics().getCharacteristicsEnums(), flags);
                    break;

                case 50: // '2'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribSuppressAlarmEnum.make(0), flags);
                    break;

                case 51: // '3'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribAlarmStatusEnum.make(0), flags);
                    break;

                case 56: // '8'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribTrendEnableEnum.make(0), flags);
                    break;

                case 57: // '9'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribRuntimeEnabledEnum.make(0), flags);
                    break;

                case 59: // ';'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribAlarmSeverityEnum.make(0), flags);
                    break;

                case 70: // 'F'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribOverriddenEnum.make(0), flags);
                    break;

                case 103: // 'g'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribNoResponseEnum.make(0), flags);
                    break;

                case 108: // 'l'
                    add(SlotPath.escape(attrib.getAttributeName()), BBPortAttribContactTypeEnum.make(0), flags);
                    break;

                // Other enum ids use the attribute's own range, or a one-entry "Unknown" range
                // when it has none; setAttributeValue later checks read ordinals against this
                // range.
                default:
                    BValue obj = null;
                    BEnumRange range = attrib.getEnumRange();
                    if(range != null)
                        obj = BDynamicEnum.make(0, range);
                    else
                        obj = BDynamicEnum.make(0, BEnumRange.make(new String[] {
                            "Unknown"
                        }));
                    add(SlotPath.escape(attrib.getAttributeName()), obj, flags);
                    break;
                }
                break;
            }
            // With access bit 4 set, ids 12, 19 and 57 add an action component named "Set " plus
            // the attribute name to the parent point; any other id only logs a trace message.
            if((attrib.getAccess() & 4) != 0)
                switch(attrib.getProtocolAttribId())
                {
                default:
                    getNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.trace, (new StringBuffer("Action ")).append(attrib.getAttributeName()).append(" missing attribute id for device::").append(getProxy().getBPortDevice().getControllerName()).append(", point::").append(getProxy().getPointName()).toString());
                    break;

                case 12: // '\f'
                    getProxy().getParentPoint().add(SlotPath.escape((new StringBuffer("Set ")).append(attrib.getAttributeName()).toString()), new BBPortRuntimeCounterAction());
                    break;

                case 19: // '\023'
                    getProxy().getParentPoint().add(SlotPath.escape((new StringBuffer("Set ")).append(attrib.getAttributeName()).toString()), new BBPortHoursServicedAction());
                    break;

                case 57: // '9'
                    getProxy().getParentPoint().add(SlotPath.escape((new StringBuffer("Set ")).append(attrib.getAttributeName()).toString()), new BBPortRuntimeEnableAction());
                    break;
                }
        }
        catch(DuplicateSlotException ex) { }
    }

    /**
     * Stores a device response for one attribute id into its slot under the programmatic context,
     * so changed does not send it back.
     */
    public void setAttributeValue(int attributeId, byte responseData[], boolean isLocal)
    {
        if(responseData == null || responseData.length == 0)
            return;
        // Byte 0 is the length and the payload starts at byte 3. For example, [7, a, b, p0, p1,
        // p2, p3] gives a float or integer from p0 to p3.
        int i = 3;
        int length = responseData[0] & 0xff;
        // 0xFF marks an extended length carried in the following two bytes
        if(length == 255)
        {
            if(responseData.length < 3)
                return;
            length = BPortUtil.GetWordFromBytes(responseData[1], responseData[2]);
            // With the extended length the payload starts at byte 5 instead.
            i = 5;
        }
        // Responses shorter than the header end the method without changing anything.
        if(responseData.length < i)
            return;
        // Responses for ids not associated with this point type are ignored.
        BBPortPointAttribute attribs[] = getAssociatedAttributes();
        BBPortPointAttribute attr = null;
        String strVal = "";
        if(attribs != null)
        {
            for(int j = 0; j < attribs.length; j++)
            {
                if(attribs[j].getProtocolAttribId() != attributeId)
                    continue;
                attr = attribs[j];
                break;
            }

            if(attr != null)
            {
                switch(attr.getDataType())
                {
                // Floats and integers need four payload bytes, handed to the converter from the
                // highest index down: a payload at 3..6 is passed as 6, 5, 4, 3.
                case 1: // '\001'
                    if(responseData.length < i + 4)
                        return;
                    strVal = Float.toString(BPortUtil.GetFloatFromBytes(responseData[i + 3], responseData[i + 2], responseData[i + 1], responseData[i]));
                    set(SlotPath.escape(attr.getAttributeName()), BFloat.make(strVal));
                    break;

                case 2: // '\002'
                    if(responseData.length < i + 4)
                        return;
                    strVal = Integer.toString(BPortUtil.GetIntFromBytes(responseData[i + 3], responseData[i + 2], responseData[i + 1], responseData[i]));
                    // For id 51 only a change of the proxy's alarm bit acts. A value of 0 clears
                    // the bit and runs clearPointAlarms, and any other value sets it and raises
                    // point alarms with the caller's isLocal flag; repeating the same state does
                    // nothing.
                    if(attributeId == 51)
                    {
                        int alarmStatus = Integer.parseInt(strVal);
                        BStatus bstatus = getProxy().getStatus();
                        if(alarmStatus == 0)
                        {
                            if(bstatus.isAlarm())
                            {
                                bstatus = BStatus.makeAlarm(bstatus, false);
                                getProxy().setStatus(bstatus);
                                invoke(clearPointAlarms, null);
                            }
                        } else
                        if(!bstatus.isAlarm())
                        {
                            bstatus = BStatus.makeAlarm(bstatus, true);
                            getProxy().setStatus(bstatus);
                            setPointAlarms(isLocal);
                        }
                    }
                    // UI element type 1 stores the integer as is, type 2 turns it into an enum
                    // ordinal, and other types store nothing.
                    switch(attr.getAttributeUiElementType())
                    {
                    case 1: // '\001'
                        set(getProperty(SlotPath.escape(attr.getAttributeName())), BInteger.make(strVal), BPortUtil.programmaticContext);
                        break;

                    case 2: // '\002'
                        int val = Integer.parseInt(strVal);
                        try
                        {
                            // Reverse of the id 24 write in doProcessChanged. A new unit clears
                            // the proxy's facet-updated flag and the raw value becomes the
                            // engineering unit. Enum and boolean points map a state text index
                            // back to a unit id, then one is subtracted. Example on a numeric
                            // point: 3 from the device gives ordinal 2.
                            if(attributeId == 24)
                            {
                                if(getProxy().getEngUnit() != val)
                                    getProxy().setFacetUpdated(false);
                                getProxy().setEngUnit(val);
                                if(attributeId == 24 && (getProxy().isBoolean() || getProxy().isEnum()))
                                    val = getProxy().getBPortDevice().getDiscreteEngUnits().GetEngUnitForStateTextIndex(val).getId();
                                val--;
                            }
                            // Negative ordinals, such as 0 for id 24 after the subtraction, are
                            // clamped to 0.
                            if(val < 0)
                                val = 0;
                            switch(attributeId)
                            {
                            case 49: // '1'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), new BStatusEnum(BBPortAttribOperatingModeEnum.make(val)), BPortUtil.programmaticContext);
                                break;

                            case 50: // '2'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribSuppressAlarmEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 51: // '3'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribAlarmStatusEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 56: // '8'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribTrendEnableEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 57: // '9'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribRuntimeEnabledEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 59: // ';'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribAlarmSeverityEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 70: // 'F'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribOverriddenEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 103: // 'g'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribNoResponseEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            case 108: // 'l'
                                set(getProperty(SlotPath.escape(attr.getAttributeName())), BBPortAttribContactTypeEnum.make(val), BPortUtil.programmaticContext);
                                break;

                            // Dynamic enums keep the range set at creation. An ordinal outside it
                            // is logged and the exception thrown here is caught just below, so it
                            // never leaves this method.
                            default:
                                BDynamicEnum enumValue = (BDynamicEnum)get(SlotPath.escape(attr.getAttributeName()));
                                BEnumRange enumRange = enumValue.getRange();
                                if(enumRange.isOrdinal(val))
                                    set(getProperty(SlotPath.escape(attr.getAttributeName())), BDynamicEnum.make(val, enumRange), BPortUtil.programmaticContext);
                                else
                                {
                                    getNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, (new StringBuffer("Point ")).append(getProxy().getPointName()).append(" has no Dynamic enum for the ordinal::").append(val).append(", attribid::").append(attr.getAttributeName()).toString());
                                    throw new LocalizableRuntimeException("bport", "BPortProxy.AttribEnmValInvalid");
                                }
                                break;
                            }
                        }
                        catch(Exception ex)
                        {
                            // Any failure while setting the enum is logged with device, point,
                            // attribute and ordinal, and the slot keeps its old value.
                            getNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, (new StringBuffer("Attribute Poll Exception for Device::")).append(getProxy().getBPortDevice().getControllerName()).append(", Point::").append(getProxy().getPointName()).append(", attribute::").append(attr.getAttributeName()).append(", ordinal::").append(val).append(" Enum Exception ::").append(ex.getMessage()).toString());
                        }
                        break;
                    }
                    break;

                // For strings, id 34 joins its first three payload bytes with slashes as signed
                // byte values, e.g. 1, 15, 24 gives "1/15/24". Other ids read from the payload
                // start up to the header length or the array end, whichever is smaller.
                case 8: // '\b'
                    switch(attributeId)
                    {
                    case 34: // '"'
                        if(responseData.length < i + 3)
                            return;
                        strVal = (new StringBuffer()).append(responseData[i]).append('/').append(responseData[i + 1]).append('/').append(responseData[i + 2]).toString();
                        break;

                    default:
                        // Byte count example: length 12 in a 20-byte response with the payload at
                        // 3 reads 9 bytes, and a length below the start reads 0.
                        strVal = BPortUtil.GetStringFromBytes(responseData, i, Math.max(0, Math.min(length, responseData.length) - i));
                        break;
                    }
                    set(getProperty(SlotPath.escape(attr.getAttributeName())), BString.make(strVal), BPortUtil.programmaticContext);
                    break;
                }
                // Same follow-ups as after a write: id 51 refreshes the proxy's alarm status slot
                // and id 49 its point mode.
                if(attributeId == 51)
                    getProxy().invoke(BBPortProxyExt.createSetPointAlarmStatusSlot, null);
                if(attributeId == 49)
                    getProxy().invoke(BBPortProxyExt.setPointModeSlot, null);
            }
        }
    }

    /**
     * Blocks renaming of attribute slots and of PModeLink, because the code finds them by
     * attribute name and by that link name.
     */
    public void checkRename(Property s, String name, Context ctx)
    {
        if(isPropertyAttribute(SlotPath.unescape(s.getName())) || s.getName().equalsIgnoreCase("PModeLink"))
            throw new LocalizableRuntimeException("bport", "BPortProxy.RenameSlot");
        else
            return;
    }

    /**
     * Blocks removal of the same slots that checkRename protects.
     */
    public void checkRemove(Property s, Context ctx)
    {
        if(isPropertyAttribute(SlotPath.unescape(s.getName())) || s.getName().equalsIgnoreCase("PModeLink"))
            throw new LocalizableRuntimeException("bport", "BPortProxy.DeleteSlot");
        else
            return;
    }

    /**
     * Number of attributes for the point type, 0 when the network returns none.
     */
    public int getAssociatedAttributesCount()
    {
        BBPortPointAttribute attribs[] = getAssociatedAttributes();
        if(attribs != null)
            return attribs.length;
        else
            return 0;
    }

    /**
     * Fixed answers for the tunable point contract: no subscription wanted, read-write mode, write
     * reports false, stale and failure callbacks ignored, status always ok.
     */
    public boolean isSubscribedDesired()
    {
        return false;
    }

    public BReadWriteMode getMode()
    {
        return BReadWriteMode.readWrite;
    }

    public boolean write(Context cx)
        throws Exception
    {
        return false;
    }

    public void setStale(boolean stale, Context ctx)
    {
    }

    public BStatus getStatus()
    {
        return BStatus.ok;
    }

    public Tuning getTuning()
    {
        return tuning;
    }

    /**
     * On the first call, casts the parent to the proxy extension and caches it. A parent of
     * another type throws ClassCastException, and a null parent is retried on the next call.
     */
    public BBPortProxyExt getProxy()
    {
        if(m_Proxy == null)
            m_Proxy = (BBPortProxyExt)getParent();
        return m_Proxy;
    }

    /**
     * Subscription drives polling: subscribing registers the proxy for attribute polling and
     * unsubscribing below unregisters it.
     */
    public void readSubscribed(Context context)
        throws Exception
    {
        pollAttributesRegister();
    }

    public void readUnsubscribed(Context context)
        throws Exception
    {
        pollAttributesUnRegister();
    }

    public void writeFail(String reason)
    {
    }

    public void readFail(String reason)
    {
    }

    /**
     * Attributes never report a fatal fault of their own.
     */
    public boolean isFatalFault()
    {
        return false;
    }

    /**
     * Joins the parent point's OperatingMode slot to operatingmode once. It does nothing when the
     * link is already cached or there is no proxy.
     */
    public void addUpdatePointModeSlotAndLink()
    {
        if(mPModeLink == null && getProxy() != null)
        {
            // Leases the parent point at depth 1 for 2000 ms so its slots are loaded before they
            // are looked up.
            m_Proxy.getParentPoint().lease(1, 2000L);
            Property pmodeProp = null;
            Property attribProp = null;
            pmodeProp = m_Proxy.getParentPoint().getProperty("OperatingMode");
            attribProp = getProperty("operatingmode");
            // An existing link whose source is the parent's OperatingMode slot is reused, so a
            // restart does not add a second one.
            BLink allLink[] = getLinks(attribProp);
            if(allLink != null && allLink.length > 0)
            {
                for(int i = 0; i < allLink.length; i++)
                {
                    if(allLink[i].getSourceSlot() != pmodeProp)
                        continue;
                    mPModeLink = allLink[i];
                    break;
                }

            }
            // Otherwise the parent first gets a copy of the current mode, so both ends start
            // equal. Then the link is added as PModeLink with the parent's handle ord as its
            // source.
            if(mPModeLink == null)
            {
                BValue m_opMode = getOperatingmode();
                m_Proxy.getParentPoint().set("OperatingMode", m_opMode.newCopy());
                mPModeLink = new BLink(m_Proxy.getParentPoint(), pmodeProp, attribProp);
                mPModeLink.setSourceOrd(m_Proxy.getParentPoint().getHandleOrd());
                add("PModeLink", mPModeLink);
            }
            try
            {
                // Best-effort sync of the parent's space; errors are ignored.
                m_Proxy.getParentPoint().getComponentSpace().sync();
            }
            catch(Exception ex) { }
            // Flag value 516 is applied to PModeLink on each call that gets this far, and the link
            // is activated if it is not already.
            setFlags(getSlot("PModeLink"), 516);
            if(!mPModeLink.isActive())
                mPModeLink.activate();
        }
    }

    /**
     * Turns the mode link on or off, creating it first when none is cached.
     */
    public void changePModeLinkStatus(boolean changeTo)
    {
        if(mPModeLink == null)
            addUpdatePointModeSlotAndLink();
        if(changeTo)
            mPModeLink.activate();
        else
            mPModeLink.deactivate();
    }

    /**
     * Action body for clearPointAlarms, delegating to the proxy for this point only.
     */
    public void doClearPointAlarms()
    {
        getProxy().clearAlarmsForParticularPoint(true);
    }

    /**
     * Invokes the proxy's point-alarm action, passing isLocal as a BBoolean.
     */
    public void setPointAlarms(boolean isLocal)
    {
        getProxy().invoke(BBPortProxyExt.setAlarmsForParticularPoint, BBoolean.make(isLocal));
    }

    /**
     * Registers this class with the Baja type system; getType returns this value.
     */
    public static final Type TYPE = Sys.loadType(com.tridium.bport.point.BBPortProxyAttribute.class);
}
