/*
 * Holds a day's time-schedule children under a composite schedule and sends create, modify and
 * delete control-point commands to the device that owns it. Children are added under generated
 * unique names and can be cleared, looked up by time or returned sorted by start time. Each
 * control-point action finds the ancestor device, which is cached in a field, builds a protocol
 * command from the action argument, sends it through the device's network with this schedule
 * passed along, and blocks on a wait object until it is released or its limit runs out. Reply data
 * comes back through parseResponse, which reads a fixed header and hands the status byte to one of
 * three parsers. Those parsers log the echoed fields and set the create, modify or delete error
 * flag.
 */
package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BPortCmdCreateControlPoint;
import com.tridium.bport.messages.BPortCmdDeleteControlPoint;
import com.tridium.bport.messages.BPortCmdModifyControlPoint;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;
import com.tridium.util.ObjectUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.baja.log.Log;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The three properties that describe the point are READONLY, so they can only be set from code.
 * The three actions are HIDDEN and are reached through the matching do* handlers further down.
 */
public class BBPortPointDaySchedule extends BCompositeSchedule {

    ////////////////////////////////////////////////////////////////
    // Property "ipbIndex"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code ipbIndex} property.
     * @see #getIpbIndex
     * @see #setIpbIndex
     */
    public static final Property ipbIndex = newProperty(Flags.READONLY, 0, null);
    
    /**
     * Get the {@code ipbIndex} property.
     * @see #ipbIndex
     */
    public int getIpbIndex() { return getInt(ipbIndex); }
    
    /**
     * Set the {@code ipbIndex} property.
     * @see #ipbIndex
     */
    public void setIpbIndex(int v) { setInt(ipbIndex, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "ipbType"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code ipbType} property.
     * @see #getIpbType
     * @see #setIpbType
     */
    public static final Property ipbType = newProperty(Flags.READONLY, 0, null);
    
    /**
     * Get the {@code ipbType} property.
     * @see #ipbType
     */
    public int getIpbType() { return getInt(ipbType); }
    
    /**
     * Set the {@code ipbType} property.
     * @see #ipbType
     */
    public void setIpbType(int v) { setInt(ipbType, v, null); }

    ////////////////////////////////////////////////////////////////
    // Property "pointName"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code pointName} property.
     * @see #getPointName
     * @see #setPointName
     */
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
    // Property "isError"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code isError} property.
     * @see #getIsError
     * @see #setIsError
     */
    public static final Property isError = newProperty(0, false, null);
    
    /**
     * Get the {@code isError} property.
     * @see #isError
     */
    public boolean getIsError() { return getBoolean(isError); }
    
    /**
     * Set the {@code isError} property.
     * @see #isError
     */
    public void setIsError(boolean v) { setBoolean(isError, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "isCreatePointError"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code isCreatePointError} property.
     * @see #getIsCreatePointError
     * @see #setIsCreatePointError
     */
    public static final Property isCreatePointError = newProperty(0, false, null);
    
    /**
     * Get the {@code isCreatePointError} property.
     * @see #isCreatePointError
     */
    public boolean getIsCreatePointError() { return getBoolean(isCreatePointError); }
    
    /**
     * Set the {@code isCreatePointError} property.
     * @see #isCreatePointError
     */
    public void setIsCreatePointError(boolean v) { setBoolean(isCreatePointError, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Property "isDeletePointError"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code isDeletePointError} property.
     * @see #getIsDeletePointError
     * @see #setIsDeletePointError
     */
    public static final Property isDeletePointError = newProperty(0, false, null);
    
    /**
     * Get the {@code isDeletePointError} property.
     * @see #isDeletePointError
     */
    public boolean getIsDeletePointError() { return getBoolean(isDeletePointError); }
    
    /**
     * Set the {@code isDeletePointError} property.
     * @see #isDeletePointError
     */
    public void setIsDeletePointError(boolean v) { setBoolean(isDeletePointError, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // Action "createControlPoint"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code createControlPoint} action.
     * @see #createControlPoint(BBPortCreateControlPoint point)
     */
    public static final Action createControlPoint = newAction(Flags.HIDDEN, new BBPortCreateControlPoint(), null);
    
    /**
     * Invoke the {@code createControlPoint} action.
     * @see #createControlPoint
     */
    public void createControlPoint(BBPortCreateControlPoint point) { invoke(createControlPoint, point, null); }
    
    ////////////////////////////////////////////////////////////////
    // Action "modifyControlPoint"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code modifyControlPoint} action.
     * @see #modifyControlPoint(BBPortModifyControlPoint point)
     */
    public static final Action modifyControlPoint = newAction(Flags.HIDDEN, new BBPortModifyControlPoint(), null);
    
    /**
     * Invoke the {@code modifyControlPoint} action.
     * @see #modifyControlPoint
     */
    public void modifyControlPoint(BBPortModifyControlPoint point) { invoke(modifyControlPoint, point, null); }
    
    ////////////////////////////////////////////////////////////////
    // Action "deleteControlPoint"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code deleteControlPoint} action.
     * @see #deleteControlPoint(BBPortDeleteControlPoint point)
     */
    public static final Action deleteControlPoint = newAction(Flags.HIDDEN, new BBPortDeleteControlPoint(), null);
    
    /**
     * Invoke the {@code deleteControlPoint} action.
     * @see #deleteControlPoint
     */
    public void deleteControlPoint(BBPortDeleteControlPoint point) { invoke(deleteControlPoint, point, null); }
    
    //////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////
    
    public static final Type TYPE = Sys.loadType(BBPortPointDaySchedule.class);
   
    public Type getType()                            
    {
       return  TYPE ;
    }
    
    // ---------------------------------------------------------------------------
    // HashMap
    // ---------------------------------------------------------------------------
    public HashMap hashMap;
    
    /**
     * An exception from the base start-up is caught and dropped, so starting this component never
     * throws.
     */
    public void started()
    {
        try
            {
                super.started();
            } 
        catch(Exception e)
            {}
    }   
    /**
     * Always returns true; any failure inside the named add surfaces as an exception. The child is
     * renamed before it is added, so the slot name and the child's own name match.
     */
    public boolean add(BBPortTimeSchedule sched)
    {
        // The child and this schedule are each leased before the name is generated and again after
        // the child has been added.
        sched.lease();
        lease();
        // The base for the name is defName, which initialize sets to "TimeSchedule". Uniqueness is
        // checked against this schedule and hashMap.
        String name = generateUniqueName(defName);
        sched.setTsName(name);
        sched.lease();
        add(name,sched);
        lease();
        return true;
 
    } 
    
    /**
     * Adds a time schedule for the given period with the given effective value.
     */
    public boolean add(BTime start, BTime end, BStatusValue val)
    { 
        // The period goes into the child's constructor and the value is set afterwards; naming and
        // insertion are handled by add(BBPortTimeSchedule).
        BBPortTimeSchedule ds = new BBPortTimeSchedule(start, end);	    
        ds.setEffectiveValue(val); 
        return add(ds);
    }
    
    /**
     * Add a trigger with a 20-second pulse.
     */
    public boolean addTrigger(int hour, int minute)
    {
        
        // Start and end share the hour and minute and differ only in seconds. For example,
        // addTrigger(7, 30) adds a child running from 07:30:00 to 07:30:20.
        return add(new BBPortTimeSchedule(BTime.make(hour, minute, 0),BTime.make(hour, minute, 20)));

    }
    
    /**
     * Clear out the schedule slots.
     */
    public  BBPortPointDaySchedule clear()
    {
        // Matching properties are first gathered into a list and removed afterwards, so the cursor
        // is never advanced over slots that are being removed. With no time-schedule children
        // nothing is removed and the schedule is returned unchanged.
        Vector toRemove = new Vector();
        SlotCursor sc = getProperties();
        while( sc.next( BBPortTimeSchedule.class ) )
            toRemove.addElement( sc.property() );
       
        // Removal runs from the last collected property back to the first. Only BBPortTimeSchedule
        // slots are removed; any other property stays. Returning this allows calls to be chained.
        for (int i = toRemove.size() - 1; i >= 0; --i)
            remove( (Property) toRemove.elementAt( i ) );
        return this;
    }
    
    /**
     * Returns the last time schedule that is effective at the given time, or null.
     */
    public BBPortTimeSchedule effectiveAt(BTime t)
    {
        // The scan starts at the highest index, so the child later in slot order wins. For
        // example, with A at index 0 and B at index 1 both effective at 10:30, B is returned. If
        // no child is effective, or there are none, the result is null.
        Object[] sub = (Object[]) getChildren( BBPortTimeSchedule.class );
        int i = sub.length;
        while( --i >= 0 )
            if (cast( sub[ i ] ).isEffective( t ) )
                return cast( sub[ i ] );
        return null;
    }
     

    /**
     *  returns the time schedules in ascending order of start time 
     */
    public BBPortTimeSchedule[] getTimesInOrder()
    {    
        // The array returned by getChildren is sorted in place, so no second array is built.
        BBPortTimeSchedule[] sub =(BBPortTimeSchedule[])
            getChildren( BBPortTimeSchedule.class );
        int t = sub.length;
        BTime stimet, stimej;

        // The outer index t walks down from the end. For each t, sub[t] is swapped with any
        // earlier entry whose start is later, which leaves the latest start of 0..t at position t.
        // Example with starts [09:00, 07:00, 08:00]: for t=2, j=1 causes no swap and j=0 swaps,
        // giving [08:00, 07:00, 09:00]; for t=1, j=0 swaps, giving [07:00, 08:00, 09:00].
        while (--t > 0)
            for (int j = t; --j >= 0;)
            {
                stimet = sub[t].getStart();
                stimej = sub[j].getStart();
                // isBefore is strict, so two entries with equal starts are never swapped with each
                // other. With zero or one child the loops do not run at all.
                if (stimet.isBefore(stimej))
                {
                    BBPortTimeSchedule temp = sub[j];
                    sub[j]= sub[t]; 
                    sub[t]=temp;
                }
            }
        
        return sub;
    }
   
    /**
     * Used by effectiveAt; a child that is not a BBPortTimeSchedule would throw ClassCastException
     * here.
     */
    private static final BBPortTimeSchedule cast(Object obj)
    {
        return (BBPortTimeSchedule)obj ;
    }

    public String generateUniqueName(String baseName)
    {
        // Candidate names are tested through a container built from this schedule and the shared
        // hashMap.
        TargetNameContainer test = new TargetNameContainer(this,hashMap);
        return ObjectUtil.generateUniqueName(baseName, test);
    }
    
    /**
     * The parents walked are those of the argument, but the result is cached in this object's
     * timeProgram. Once the field is set, later calls return it for any argument without walking
     * again.
     */
    public BBPortTimeProgram getTimeProgram(BBPortPointDaySchedule bpt)
    {
        bpt.lease();
        mBPortScheduleLog.trace("Inside gettImeprogram::" + bpt);
        BComplex cmp = bpt.getParent();
                           
        // A null result is not cached as a miss, so every call walks the tree again until a
        // BBPortTimeProgram ancestor is found.
        if(timeProgram == null)
        {              
            mBPortScheduleLog.trace("Parent is::" + cmp);    
            while (true)
            { 
                // A null parent means the root was passed without finding a time program, and the
                // method then returns null.
                if (cmp == null) 
                {
                    break;
                }
                mBPortScheduleLog.trace("Parent in while is::" + cmp);    
                
                if (cmp instanceof BBPortTimeProgram) 
                {
                    timeProgram = (BBPortTimeProgram)cmp;    
                    break; 
                } 
                cmp = cmp.getParent();
            }                           
            if (timeProgram != null)
            {
                // The program is leased only on the call that finds it, with Integer.MAX_VALUE as
                // the argument. Calls that hit the cache do not lease again.
                timeProgram.lease(Integer.MAX_VALUE);
            }
        }
        return timeProgram;
    }
    
    /**
     * Runs from the constructor so each instance gets its own map, name base and logger. The
     * device and program caches start as null, so the first lookup of each walks the tree.
     */
    private final void initialize()
    {   
        hashMap = new HashMap(); 
        defName = "TimeSchedule";
        mBPortScheduleLog = Log.getLog("BPortSchedule");
        timeProgram = null;  
        device = null;
    }    
    
    
    /**
     * The name base passed to generateUniqueName by add(BBPortTimeSchedule).
     */
    String defName;
    
    public BBPortPointDaySchedule()
    {
        initialize();                
    } 
    
    /**
     * The walk starts at this schedule's parent and stops at the first BBPortDevice. A result is
     * cached only when a device is found: while the schedule is not under a device, null is
     * returned and the next call walks again. Once a device is cached, it is returned even if the
     * schedule is later moved.
     */
    public BBPortDevice getBPortDevice()
    {
        if (device == null)
        {
            BComplex cmp  = this.getParent();
            while (true)
            { 
                if (cmp == null) 
                {
                    break;
                }
                
                if (cmp instanceof BBPortDevice) 
                {

                    device = (BBPortDevice)cmp;
                    break; 
                } 
                cmp = cmp.getParent();
            }
        }

        return device;
        
    }
    
    
    /**
     * Handler for the modifyControlPoint action. Each call overwrites modifyPt with the latest
     * argument. Reply status codes are not turned into flags here; parseModifyControlPointResponse
     * sets isError when the reply is parsed.
     */
    public void doModifyControlPoint(BBPortModifyControlPoint cmd)
    {
        try{
            mBPortScheduleLog.trace("doModifyControlPoint invoked....");
            modifyPt = cmd; 
            BBPortDevice dev = getBPortDevice();
            if (dev != null)
            {
                // The wait limit here is 120000, the same value delete uses and twice the 60000
                // that create uses.
                BBPortWaitObject wObj = new BBPortWaitObject(dev,1, 120000L);
                // The command carries both the old and the new start hour and minute, which
                // identify the entry and its new time. The last argument is the negation of the
                // device's local flag. getBPortDevice returns the already-cached device at this
                // point.
                BPortCmdModifyControlPoint newCmd = new BPortCmdModifyControlPoint 
                    (dev, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_MODIFY_CONTROL_POINT,
                     modifyPt.getTimeScheuleIndex(),  modifyPt.getDailyScheuleIndex(), modifyPt.getOldStartHour(),
                     modifyPt.getOldStartMinute(), modifyPt.getNewStartHour(), modifyPt.getNewStartMinute(),
                     modifyPt.getPointType(), modifyPt.getPointIndex(),
                     modifyPt.getFormatInfo(), modifyPt.getControlValue(), modifyPt.getOptimization(),
                     modifyPt.getIsAnalog(), 
                     wObj,(!getBPortDevice().getLocal()));
                // This schedule is passed along with the command, and Wait then blocks the action
                // call until the wait object is released or its limit passes.
                dev.getBPortNetwork().sendMessage(newCmd, this, dev);
                wObj.Wait();
                // A timeout, a wait error or a response that the command marks as failed is only
                // logged. The handler returns normally in every case.
                if (wObj.getIsTimeOutOrError() || newCmd.getIsCommandResponseFail() )
                {
                    mBPortScheduleLog.error("Could not proceed Modify control point request devie::" + (dev.getControllerName()));
                }
            }
            else
            {
                mBPortScheduleLog.trace("Could not proceed Modify control point request due to device is null");
            }
        }
        catch(Exception e)
        {
            // Any exception, including a null returned by a getter of the argument, is caught here
            // and logged only at trace level.
            mBPortScheduleLog.trace("ModifyControl Point Exception::"+ e.getMessage());
        }
         
    }
        
    /**
     * Handler for the createControlPoint action. Unlike modify, it sends only one start hour and
     * minute, and it waits with a limit of 60000.
     */
    public void doCreateControlPoint(BBPortCreateControlPoint cmd)
    {
        try{
            createPt = cmd; 
            BBPortDevice dev = getBPortDevice();
            if (dev != null)
            {
                BBPortWaitObject wObj = new BBPortWaitObject(dev,1,60000L);
                BPortCmdCreateControlPoint newCmd = new BPortCmdCreateControlPoint 
                    (dev, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_CREATE_CONTROL_POINT,
                     createPt.getTimeScheuleIndex(),  
                     createPt.getDailyScheuleIndex(), 
                     createPt.getStartHour(),
                     createPt.getStartMinute(),  
                     createPt.getPointType(), createPt.getPointIndex(), 
                     createPt.getFormatInfo(), createPt.getControlValue(),
                     createPt.getOptimization(), createPt.getIsAnalog(), 
                     wObj,(!getBPortDevice().getLocal()));
                dev.getBPortNetwork().sendMessage(newCmd, this, dev);
                wObj.Wait();

                // Failure is logged at error level. isCreatePointError is set separately, when the
                // reply reaches parseCreateControlPointResponse.
                if (wObj.getIsTimeOutOrError() || newCmd.getIsCommandResponseFail())
                {
                    mBPortScheduleLog.error("Could not Create control point request, device::" + (dev.getControllerName()));
                }
            } 
            else
            {
                // Here a missing device is logged at error level, while the modify handler logs
                // the same case at trace.
                mBPortScheduleLog.error("Could not proceed Create control point request due to device is null");
            }
        }
        catch(Exception e)
        {
            mBPortScheduleLog.trace("Create Control Point Exception::"+ e.getMessage());
        }
        
    }
    
    /**
     * Handler for the deleteControlPoint action. The command sends only the indices, the start
     * time and the point identity, with no format, value, optimization or analog fields.
     */
    public void doDeleteControlPoint(BBPortDeleteControlPoint cmd)
    {
        try{
            deleteContrlPt = cmd; 
            BBPortDevice dev = getBPortDevice();

            if (dev == null)
            {
                mBPortScheduleLog.error("device is null");
            }
            // A null argument is only logged. If the device is present, the getter calls that
            // follow throw NullPointerException, which the catch below logs at trace.
            if (deleteContrlPt == null)
            {
                mBPortScheduleLog.error("deleteContrlPt is null");
            }
            if (dev != null)
            {
                BBPortWaitObject wObj = new BBPortWaitObject(dev,1,120000L);
                BPortCmdDeleteControlPoint newCmd = new BPortCmdDeleteControlPoint 
                    (dev, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_DELETE_CONTROL_POINT,
                     deleteContrlPt.getTimeScheuleIndex(),  deleteContrlPt.getDailyScheuleIndex(), 
                     deleteContrlPt.getStartHour(), deleteContrlPt.getStartMinute(),  
                     deleteContrlPt.getPointType(), deleteContrlPt.getPointIndex(), 
                     wObj,(!getBPortDevice().getLocal()));
                dev.getBPortNetwork().sendMessage(newCmd, this, dev);
                wObj.Wait();

                // Delete failures are logged at trace level, while create and modify log at error
                // level.
                if (wObj.getIsTimeOutOrError() || newCmd.getIsCommandResponseFail() )
                {
                    mBPortScheduleLog.trace("Could not proceed Delete control point request device::" + (dev.getControllerName()));
                }
            }
            else
            {
                mBPortScheduleLog.trace("Could not proceed Delete control point request due to device is null");
            }
        }
        catch(Exception e)
        {
            mBPortScheduleLog.trace("Delete Control Point Exception::"+ e.getMessage());
        }
    }

    
    /**
     * Only data whose command, as read by getCommandFromData, is 255 is parsed; any other message
     * is ignored without logging.
     */
    public void parseResponse(BBPortClientJobErrorEnum errCode,BPortMessage msg)
    {

        mBPortScheduleLog.trace("parseResponse in BBportPointDaySchedule is invoked....");
        // The raw data is wrapped in a stream so the header and body parsers below read it in
        // order.
        ByteArrayInputStream odt = new ByteArrayInputStream(msg.getData());
               
        if(msg.getCommandFromData() == 255)
        {
            parseWriteOnlineFileCommandResponse( odt); 
        } 

    }
 

    /**
     * Header layout: byte 0 is skipped, byte 1 is the return code, bytes 2 and 3 are skipped, and
     * byte 4 is the command. Only command 21 is handled. When the return code is 0, the next two
     * bytes are a response code and a status.
     */
    private final void parseWriteOnlineFileCommandResponse(ByteArrayInputStream odt)
    {
        odt.read();     // leading header byte, not used here
        byte retCode = (byte ) (odt.read() & 0xFF);
        odt.read();     // two further header bytes, not used here
        odt.read();
        // Past the end of the data, read() returns -1. After the mask and the byte cast this
        // becomes -1, which never equals 21, so data that is too short is ignored.
        byte command = (byte ) (odt.read() & 0xFF);

        if (command == 21)
        {
            if (retCode == 0) 
            {
                // The response code picks the parser: 65 for modify, 66 for create, 67 for delete.
                // Any other value, including 255 at end of data, is ignored. For example, data [x,
                // 0, x, x, 21, 66, 0, ...] goes to the create parser with status 0.
                int resposneCode = (int)(odt.read() & 0xFF);
                // The status is kept as a signed byte and widened to int when passed on, so a
                // value such as 0x80 reaches the parser as -128.
                byte status = (byte) (odt.read() & 0xFF);
                
                if (resposneCode == 65)
                {
                    parseModifyControlPointResponse(status, odt);
                }
                
                if (resposneCode == 66)
                {
                    parseCreateControlPointResponse(status, odt);
                }
                
                if (resposneCode == 67)
                {
                    parseDeleteControlPointResponse(status, odt);
                }
            }
            else
            {
                mBPortScheduleLog.error("BBPortPointDaySchedule->parseWriteOnlineFileCommandResponse->Response is not valid");                                   
            } 
        }
        
    }
    
    
    /**
     * On status 0 the echoed fields are read in a fixed order only for the trace log, and isError
     * is cleared. Statuses 1, 2, 3, 16 and 17 set isError. Any other status leaves isError at its
     * previous value.
     */
    private final void parseModifyControlPointResponse(int respCode, ByteArrayInputStream odt)   
    {
        mBPortScheduleLog.trace("parseModifyControlPointResponse invoked....");
        if(respCode == 0)
        {
            byte   timeScheuleIndex = (byte) (odt.read() & 0xFF);
            byte   dailyScheuleIndex = (byte) (odt.read() & 0xFF);
            // The control-point index is read by BPortUtil.GetIntFromBytes, so that helper decides
            // how many bytes it consumes before the hour byte.
            int cpIndex = BPortUtil.GetIntFromBytes(odt);
            byte   startHour  = (byte) (odt.read() & 0xFF);
            byte   startMinute= (byte) (odt.read() & 0xFF);
            byte   pointType  = (byte) (odt.read() & 0xFF);
            // The point index is read last, through BPortUtil.getPointIndex, and needs the stream
            // to be positioned just after the point type byte.
            int    pointIndex = BPortUtil.getPointIndex(odt);
            
            mBPortScheduleLog.trace("Modify ControlPoint--TimeSchedule::" + timeScheuleIndex +"::DailyIndex::" +
                                    dailyScheuleIndex + "::ControlPoint Index"  + cpIndex + 
                                    "::IPType::" + pointType + "IPINDEX::"+ 
                                    pointIndex + "Hour::Minute::" + startHour + ":::" + startMinute);
            setIsError(false);
        }
        else if(respCode == 1)
        {
          mBPortScheduleLog.trace("Modify ControlPoint::Time schedule index does not exist");
          setIsError(true);
        }
        else if(respCode == 2)
        {
          mBPortScheduleLog.trace("Modify ControlPoint::Daily schedule index does not exist");
          setIsError(true);
        }
        else if(respCode == 3)
        {
          mBPortScheduleLog.trace("Modify ControlPoint::Control point index does not exist");
          setIsError(true);
        }
        else if(respCode == 16)
        {
          mBPortScheduleLog.trace("Modify ControlPoint::No storage space available");
          setIsError(true);
        }
        else if(respCode == 17)
        {
            mBPortScheduleLog.trace("Modify ControlPoint::Transaction not possible, Time schedule is already accessed");
            setIsError(true);
        }
        
    }

    /**
     * Every non-zero status sets isCreatePointError, including codes not listed, through the final
     * else. Status 0 reads the same echoed fields as modify and clears the flag.
     */
    private final void parseCreateControlPointResponse(int respCode, ByteArrayInputStream odt)   
    {
        mBPortScheduleLog.trace("parseCreateControlPointResponse invoked....");
        if(respCode == 0)
        {
            byte   timeScheuleIndex = (byte) (odt.read() & 0xFF);
            byte   dailyScheuleIndex = (byte) (odt.read() & 0xFF);
            // Same field order as the modify reply: the two schedule indices, the control-point
            // index, the hour, the minute, the point type and then the point index.
            int cpIndex = BPortUtil.GetIntFromBytes(odt);
            byte   startHour  = (byte) (odt.read() & 0xFF);
            byte   startMinute= (byte) (odt.read() & 0xFF);
            byte   pointType  = (byte) (odt.read() & 0xFF);
            int    pointIndex = (int) BPortUtil.getPointIndex(odt);
            
            mBPortScheduleLog.trace("Create ControlPoint--TimeSchedule::" + timeScheuleIndex +"::DailyIndex::" +
                                    dailyScheuleIndex + "::ControlPoint Index"  + 
                                    cpIndex + "::IPType::" +            
                                    pointType + "IPINDEX::"+ 
                                    pointIndex + "Hour::Minute::" + 
                                    startHour + ":::" + startMinute);
            setIsCreatePointError(false);
        }
        
        else if(respCode == 1)
        {
            mBPortScheduleLog.trace("Create ControlPoint::Time schedule index does not exist");
            setIsCreatePointError(true);
        }
        else if(respCode == 2)
        {
            mBPortScheduleLog.trace("Create ControlPoint::Daily schedule index does not exist");
            setIsCreatePointError(true);
        }
        else if(respCode == 8)
        {
            mBPortScheduleLog.trace("Create ControlPoint::Control point already exists");
            setIsCreatePointError(true);
        }
        else if(respCode == 16)
        {
            mBPortScheduleLog.trace("Create ControlPoint::No storage space available");
            setIsCreatePointError(true);
       }
        else if(respCode == 17)
        {
            mBPortScheduleLog.trace("Create ControlPoint::Transaction not possible, Time schedule is already accessed");
            setIsCreatePointError(true);
        }
        else if(respCode == 4)
        {
            mBPortScheduleLog.trace("Create ControlPoint::Transaction not possible, Data Point does not exist in the Time Program");
            setIsCreatePointError(true);
        }
        else
        {
            mBPortScheduleLog.trace("Create ControlPoint::Transaction not possible, CreateControlPoint failed, unknown reason");
            setIsCreatePointError(true);
        }
    }

    /**
     * Status 0 clears isDeletePointError after logging the echoed fields. Statuses 1, 2, 3, 9 and
     * 17 set it. Any other status leaves the flag unchanged.
     */
    private final void parseDeleteControlPointResponse(int respCode, ByteArrayInputStream odt)   
    {
        mBPortScheduleLog.trace("parseDeleteControlPointResponse invoked....");
        if(respCode == 0)
        {
            // The echoed fields are read in the same order as the create and modify replies and
            // are used only in the log line.
            byte   timeScheuleIndex = (byte) (odt.read() & 0xFF);
            byte   dailyScheuleIndex = (byte) (odt.read() & 0xFF);
            int cpIndex = BPortUtil.GetIntFromBytes(odt);
            byte   startHour  = (byte) (odt.read() & 0xFF);
            byte   startMinute= (byte) (odt.read() & 0xFF);
            byte   pointType  = (byte) (odt.read() & 0xFF);
            int    pointIndex = BPortUtil.getPointIndex(odt);
            
            mBPortScheduleLog.trace("DELETE ControlPoint--TimeSchedule::" + timeScheuleIndex +
                                    "::DailyIndex::" + dailyScheuleIndex + 
                                    "::ControlPoint Index"  + cpIndex + "::IPType::" +
                                    pointType + "IPINDEX::" + pointIndex + "Hour::Minute::" +
                                    startHour + ":::" + startMinute);
            setIsDeletePointError(false);
        }
        else if(respCode == 1)
        {
            mBPortScheduleLog.trace("DeleteControlPoint::Time schedule index does not exist");
            setIsDeletePointError(true);
        }
        else if(respCode == 2)
        {
            mBPortScheduleLog.trace("DeleteControlPoint::Daily schedule index does not exist");
            setIsDeletePointError(true);
        }
        else if(respCode == 3)
        {
            mBPortScheduleLog.trace("DeleteControlPoint::Control point index does not exist");
            setIsDeletePointError(true);
        }
        else if(respCode == 9)
        {
            mBPortScheduleLog.trace("DeleteControlPoint::Control ponit may not be deleted");
            setIsDeletePointError(true);
        }
        else if(respCode == 17)
        {
            mBPortScheduleLog.trace("DeleteControlPoint::Transaction not possible, Time schedule is already accessed");
            setIsDeletePointError(true);
        }
        
    }
    
    /**
     * Logger named "BPortSchedule", created in initialize and shared by every method here.
     */
    Log mBPortScheduleLog;  
    /**
     * Cached by getTimeProgram; once set, it is never cleared by this class.
     */
    BBPortTimeProgram timeProgram;
    /**
     * Cached by getBPortDevice and reused by the three action handlers.
     */
    BBPortDevice device ;
    /**
     * The last argument passed to each action handler, overwritten on every invocation.
     */
    BBPortModifyControlPoint modifyPt;
    BBPortCreateControlPoint createPt;
    BBPortDeleteControlPoint deleteContrlPt;


}
