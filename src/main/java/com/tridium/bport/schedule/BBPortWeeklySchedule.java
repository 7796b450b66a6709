package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BPortCmdWriteWeeklySchedule;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;

import java.io.ByteArrayInputStream;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Class represents Weekly Schedule.
 * On Performing Write Weekly the command is passed to NetWork Layer
 * for write.
 *
 */
public class BBPortWeeklySchedule extends BComponent
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "mondayWse"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>mondayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getMondayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setMondayWse
     */
    public static final Property mondayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>mondayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#mondayWse
     */
    public BBPortWeeklyScheduleEntry getMondayWse() { return (BBPortWeeklyScheduleEntry)get(mondayWse); }
    
    /**
     * Set the <code>mondayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#mondayWse
     */
    public void setMondayWse(BBPortWeeklyScheduleEntry v) { set(mondayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "tuesdayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>tuesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getTuesdayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setTuesdayWse
     */
    public static final Property tuesdayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>tuesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#tuesdayWse
     */
    public BBPortWeeklyScheduleEntry getTuesdayWse() { return (BBPortWeeklyScheduleEntry)get(tuesdayWse); }
    
    /**
     * Set the <code>tuesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#tuesdayWse
     */
    public void setTuesdayWse(BBPortWeeklyScheduleEntry v) { set(tuesdayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "wednesdayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>wednesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getWednesdayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setWednesdayWse
     */
    public static final Property wednesdayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>wednesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#wednesdayWse
     */
    public BBPortWeeklyScheduleEntry getWednesdayWse() { return (BBPortWeeklyScheduleEntry)get(wednesdayWse); }
    
    /**
     * Set the <code>wednesdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#wednesdayWse
     */
    public void setWednesdayWse(BBPortWeeklyScheduleEntry v) { set(wednesdayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "thursdayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>thursdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getThursdayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setThursdayWse
     */
    public static final Property thursdayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>thursdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#thursdayWse
     */
    public BBPortWeeklyScheduleEntry getThursdayWse() { return (BBPortWeeklyScheduleEntry)get(thursdayWse); }
    
    /**
     * Set the <code>thursdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#thursdayWse
     */
    public void setThursdayWse(BBPortWeeklyScheduleEntry v) { set(thursdayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "fridayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>fridayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getFridayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setFridayWse
     */
    public static final Property fridayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>fridayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#fridayWse
     */
    public BBPortWeeklyScheduleEntry getFridayWse() { return (BBPortWeeklyScheduleEntry)get(fridayWse); }
    
    /**
     * Set the <code>fridayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#fridayWse
     */
    public void setFridayWse(BBPortWeeklyScheduleEntry v) { set(fridayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "saturdayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>saturdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getSaturdayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setSaturdayWse
     */
    public static final Property saturdayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>saturdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#saturdayWse
     */
    public BBPortWeeklyScheduleEntry getSaturdayWse() { return (BBPortWeeklyScheduleEntry)get(saturdayWse); }
    
    /**
     * Set the <code>saturdayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#saturdayWse
     */
    public void setSaturdayWse(BBPortWeeklyScheduleEntry v) { set(saturdayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "sundayWse"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>sundayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getSundayWse
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setSundayWse
     */
    public static final Property sundayWse = newProperty(0, new BBPortWeeklyScheduleEntry(), null);
    
    /**
     * Get the <code>sundayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#sundayWse
     */
    public BBPortWeeklyScheduleEntry getSundayWse() { return (BBPortWeeklyScheduleEntry)get(sundayWse); }
    
    /**
     * Set the <code>sundayWse</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#sundayWse
     */
    public void setSundayWse(BBPortWeeklyScheduleEntry v) { set(sundayWse, v, null); }
    

////////////////////////////////////////////////////////////////
// Property "writeWeekDayError"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>writeWeekDayError</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#getWriteWeekDayError
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#setWriteWeekDayError
     */
    public static final Property writeWeekDayError = newProperty(0, false, null);
    
    /**
     * Get the <code>writeWeekDayError</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#writeWeekDayError
     */
    public boolean getWriteWeekDayError() { return getBoolean(writeWeekDayError); }
    
    /**
     * Set the <code>writeWeekDayError</code> property.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#writeWeekDayError
     */
    public void setWriteWeekDayError(boolean v) { setBoolean(writeWeekDayError, v, null); }
    

////////////////////////////////////////////////////////////////
// Action "writeWeeklySchedule"
////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the <code>writeWeeklySchedule</code> action.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#writeWeeklySchedule()
     */
    public static final Action writeWeeklySchedule = newAction(4, new BBPortWriteWeekDayComponent(), null);
    
    /**
     * Invoke the <code>writeWeeklySchedule</code> action.
     * @see com.tridium.bport.schedule.BBPortWeeklySchedule#writeWeeklySchedule
     */
    public void writeWeeklySchedule(BBPortWriteWeekDayComponent p) {invoke(writeWeeklySchedule, p, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    
    /**
     * The type of this object.
     */
    public static final Type TYPE = Sys.loadType(BBPortWeeklySchedule.class);

    /**
     * @see javax.baja.sys.BObject#getType
     */
    public Type getType() { return TYPE; }




    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    

    
    Log mBPortScheduleLog;

    /**
     * Holds the request from the latest doWriteWeeklySchedule call. It is replaced on each call
     * and not cleared afterwards.
     */
    BBPortWriteWeekDayComponent component;
    /**
     * Cache for getBPortDevice. It stays null until a lookup succeeds.
     */
    BBPortDevice device;
    /**
     * Constructor
     */
    public BBPortWeeklySchedule()
    {
        // Runs for every instance, including the defaults created for the slot definitions.
        initialize();
    }

    /**
     * Initialize All Variables
     */
    private final void initialize()
    {
        // Looked up by name, so every schedule class using this name writes to the same log.
        mBPortScheduleLog = Log.getLog( "BPortSchedule" );
        // Forces the next getBPortDevice call to search the parent chain.
        device = null;
    }

    /**
     * Any exception thrown by the base start-up is caught and dropped without logging, so it never
     * reaches the caller.
     */
    public void started()
    {
        try
        {
            super.started();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Write Weekly
     * @param component
     */
    public void doWriteWeeklySchedule(BBPortWriteWeekDayComponent component)
    {
        // Kept in a field so the indexes can be read after the request is built.
        this.component = component;
        try
        {
            BBPortDevice dev = getBPortDevice();
            // The same wait object goes into the command and is then waited on, so this action
            // returns only after Wait() returns.
            BBPortWaitObject wObj = new BBPortWaitObject(dev,1,120000L);

            // 21 and 81 are the same bytes that the reply parser checks as 0x15 and 0x51. The last
            // argument is the inverse of the device's local flag. The second getBPortDevice call
            // returns the cached device.
            BPortCmdWriteWeeklySchedule msgTmp = new BPortCmdWriteWeeklySchedule(dev, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_WEEKLY_SCHEDULE,
                                                          this.component.getTimeScheduleIndex(),
                                                          this.component.getWeekDayIndex(),
                                                          this.component.getDailyScheduleIndex(),
                                                          wObj,!(getBPortDevice().getLocal()));
            // The schedule itself is handed to sendMessage along with the message.
            dev.getBPortNetwork().sendMessage(msgTmp, this, dev);
            wObj.Wait();
        }
        catch (Exception e)
        {
            // Any failure ends here, including a null device when no BBPortDevice is above this
            // schedule. It is logged, and writeWeekDayError is set on this path.
            mBPortScheduleLog.error("doWriteWeeklySched error ::"+e.getMessage());
            setWriteWeekDayError(true);
        }
    }

    /**
     * Walks up from the parent to the first BBPortDevice and caches it. Returns null if there is
     * none; because the cache stays null, the search is repeated on the next call.
     */
    public BBPortDevice getBPortDevice()
    {
        if (device == null)
        {
            BComplex p = getParent();
            while (p != null)
            {
                if (p instanceof BBPortDevice)
                {
                    device = (BBPortDevice)p;
                    break;
                }
                p = p.getParent();
            }
        }
        return device;
    }

    /**
     * Parse the response that is received and take action based on the response
     * @param bacMessage Response received
     */
    public void parseResponse(BBPortClientJobErrorEnum obError, BPortMessage bacMessage)
    {
        mBPortScheduleLog.trace("parseResponse in BBportPointDaySchedule is invoked....");
        // The whole reply payload is read in order from the first byte.
        ByteArrayInputStream in = new ByteArrayInputStream(bacMessage.getData());
        // Only command 255 is parsed. Every other reply is dropped without a log entry.
        if (bacMessage.getCommandFromData() == 255)
            parseWriteOnlineFileCommandResponse(in);

    }

    /**
     * Parses the response and takes action for Write File Command
     * @param in - Response in InputStream Form
     */
    private final void parseWriteOnlineFileCommandResponse(ByteArrayInputStream in)
    {
         // Fixed reply order: object type, error, error class, error code, then the command.
         // ByteArrayInputStream.read returns -1 once the data runs out, and that becomes the byte
         // -1, so a short reply reads as -1 values rather than throwing.
         byte  objectType = (byte) ( in.read());
         byte  error = (byte) ( in.read() & 0xff);
         byte  errorClass = (byte) in.read();
         byte  errorCode = (byte) in.read();
         byte  commandFromData = (byte) ( in.read() & 0xff);
        switch (commandFromData)
        {
        // 0x15 is 21, the first command byte sent by doWriteWeeklySchedule.
        case (byte)0x15 :
            // The sub-command and section are read only when the error byte is 0.
            if(error == 0 )
            {
                byte commandFromData1 = (byte) ( in.read() & 0xff);
                // The byte widens with its sign when passed as an int. Any section above 0x7f
                // arrives negative and matches no branch in parseWriteWeeklyResponse.
                byte sectionNumber = (byte) ( in.read() & 0xff);
                // 0x51 is 81, the second command byte sent by doWriteWeeklySchedule.
                if( commandFromData1 == 0x51 )
                    parseWriteWeeklyResponse(sectionNumber, in);
                else
                    mBPortScheduleLog.error("BPortWeeklySchedule-->parseWriteOnlineFileCommandResponse::Section no equlas to write weekly");
            }
            else
            {
                mBPortScheduleLog.error("BPortWeeklySchedule-->parseWriteOnlineFileCommandResponse::response for write weekly is not valid");
            }
            break;
        default :
            mBPortScheduleLog.error("BPortWeeklySchedule-->parseWriteOnlineFileCommandResponse::Default");
        }
    }

    /**
     * Parses Response for Write Weekly
     * @param section - Current Section number
     * @param in - Response Data
     */
    private final void parseWriteWeeklyResponse(int section, ByteArrayInputStream in)
    {
        mBPortScheduleLog.trace("parseWriteWeeklyResponse invoked....");
        // Section codes: 0 is success, 1 means no such time schedule index, 2 means no such daily
        // schedule index, and 0x11 (17) means the time schedule is in use. Any other code leaves
        // writeWeekDayError as it was.
        if(section == 0)
        {

            // Success carries one more byte, which is only traced.
            byte value = (byte) ( in.read() & 0xff);
            mBPortScheduleLog.trace("parseWriteHolidayResponse::"+value);
            // This is the only place the error flag is cleared, so it stays set until a later
            // write succeeds.
            setWriteWeekDayError(false);
        }

        else if(section==1) //error
        {
            mBPortScheduleLog.error(" Write WeeklySchedule::"+"Time schedule index does not exist" );
            setWriteWeekDayError(true);
        }
        else if(section==2) //error
        {
            mBPortScheduleLog.error("Write WeeklySchedule::"+"Daily schedule index does not exist" );
            setWriteWeekDayError(true);
        }
        else if(section==0x11)
        {
            mBPortScheduleLog.error("Write WeeklySchedule::"+"Transaction not possible, Time schedule is already accessed" );
            setWriteWeekDayError(true);
        }
    }

}
