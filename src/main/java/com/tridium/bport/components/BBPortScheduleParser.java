/*
 * Reads one device's time programs into a tree of schedule components and then works out values
 * for each point from that tree. readSchedules runs a refresh in phases, waiting on a wait object
 * after each phase. It first sends the schedule read. It then sends a data-point read and a
 * holiday-list read for every time program, then an engineering-unit read per listed point plus a
 * today-override read where one is needed. Last, it computes occupied and unoccupied values.
 * parseSchedules decodes the binary time-program file, reading each program's daily, one-time,
 * yearly, holiday and weekday sections in that fixed order from one shared stream. parseResponse
 * routes replies by their sub-command byte to the master-list and holiday parsers. The schedules
 * component's refreshing, parse-error and parsing-succeeded flags are the state these steps share
 * with the code that waits on them.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.IBPortInterface;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.messages.BPortCmdReadAllDataPoints;
import com.tridium.bport.messages.BPortCmdReadEnggUnit;
import com.tridium.bport.messages.BPortCmdReadHolidayList;
import com.tridium.bport.messages.BPortCmdReadSchedules;
import com.tridium.bport.messages.BPortCmdReadTodayOverride;
import com.tridium.bport.messages.BPortFileReadResponse;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.schedule.BBPortDailySchedule;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortHolidaySchedule;
import com.tridium.bport.schedule.BBPortHolidayScheduleEntry;
import com.tridium.bport.schedule.BBPortMasterListOfPoints;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;
import com.tridium.bport.schedule.BBPortWeeklySchedule;
import com.tridium.bport.schedule.BBPortWeeklyScheduleEntry;
import com.tridium.bport.schedule.BBPortYearlyScheduleEntry;
import com.tridium.bport.schedule.TargetNameContainer;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;
import com.tridium.util.ObjectUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;

/**
 * Holds the context for one device's refresh: the device, the caller's wait object and at most one
 * job that receives progress lines. Each constructor fills in only the job its caller passed, so
 * addMessgeToLog forwards to whichever job is set.
 */
public class BBPortScheduleParser extends BComponent implements IBPortInterface
{
    public static final Type TYPE = Sys.loadType(BBPortScheduleParser.class);
    /**
     * Device whose schedules are read and rebuilt. Only the no-argument constructor leaves it
     * null, and then logTraceMessage logs nothing; most other methods here dereference it
     * directly.
     */
    BBPortDevice m_Device;
    /**
     * The caller's wait object. readSchedules notifies it with false on each of its return paths,
     * on success as well as on failure, so the caller learns the outcome from the schedules flags
     * rather than from this notification.
     */
    BBPortWaitObject m_WaitObj;

    /**
     * Backing map handed to TargetNameContainer by generateUniqueName; initFields starts it empty
     * for every instance.
     */
    public HashMap hashMap;
    /**
     * Set by readSchedules from isAnyComponentChanged before the device is read; in the code shown
     * it only chooses which trace line is logged.
     */
    boolean m_IsAnythingChanged;

    /**
     * Progress sink set only by the constructor that takes a time-program load job; addMessgeToLog
     * prefers it over the cache job.
     */
    BBPortTimeProgramLoadJob m_ScheduleLoadJob;
    /**
     * Progress sink set only by the constructor that takes a learn-device cache job, used when no
     * load job is present.
     */
    BBPortLearnDeviceCacheJob m_DeviceCacheJob;
    // component classes, resolved lazily from their array type names
    static Class timeProgramArrayClass = null;
    static Class pointEntryArrayClass = null;
    static Class todayOverrideEntryArrayClass = null;
    static Class timeScheduleArrayClass = null;
    static Class dailyScheduleEntryArrayClass = null;
    static Class pointDayScheduleArrayClass = null;
    static Class weeklyScheduleEntryArrayClass = null;
    static Class holidayScheduleEntryArrayClass = null;

    /**
     * Builds a parser whose progress lines go to a device-cache job; initFields runs first so that
     * every field not set here starts null or empty.
     */
    public BBPortScheduleParser(BBPortDevice p_Device, BBPortWaitObject p_WaitObj,
                                BBPortLearnDeviceCacheJob p_DeviceCacheJob)

    {
        initFields();
        m_Device = p_Device;
        m_WaitObj = p_WaitObj;

        logTraceMessage(BBPortLogTypeEnum.trace,
                        "BBPortScheduleParser ctor called with waitobj");
        m_DeviceCacheJob = p_DeviceCacheJob;

    }

    /**
     * Builds a parser whose progress lines go to a time-program load job, with the device-cache
     * job left null by initFields.
     */
    public BBPortScheduleParser(BBPortDevice p_Device, BBPortWaitObject p_WaitObj,
                                BBPortTimeProgramLoadJob p_ScheduleLoadJob)
    {
        initFields();
        m_Device = p_Device;
        m_WaitObj = p_WaitObj;

        logTraceMessage(BBPortLogTypeEnum.trace,
                        "BBPortScheduleParser ctor called with waitobj");
        m_ScheduleLoadJob = p_ScheduleLoadJob;

    }

    /**
     * Builds a parser with no job attached, so addMessgeToLog drops its messages while trace
     * logging still goes to the device's network.
     */
    public BBPortScheduleParser(BBPortDevice p_Device, BBPortWaitObject p_WaitObj)
    {
        initFields();
        m_Device = p_Device;
        m_WaitObj = p_WaitObj;

        logTraceMessage(BBPortLogTypeEnum.trace,
                        "BBPortScheduleParser ctor called with waitobj");
    }

    /**
     * Leaves the device and wait object null, so this instance can only log nothing and supply its
     * type until the fields are set elsewhere.
     */
    public BBPortScheduleParser()
    {
        initFields();
    }

    /**
     * Resets every instance field, including a fresh hashMap; each constructor calls it before
     * assigning its own arguments so that no job field is left from a previous value.
     */
    private final void initFields()
    {
        m_Device = null;
        m_WaitObj = null;
        hashMap = new HashMap();
        m_IsAnythingChanged = false;
        m_ScheduleLoadJob = null;
        m_DeviceCacheJob = null;
    }

    public Type getType()
    {
        return TYPE;
    }

    /**
     * Prefixes the message with the controller name, giving "Device::<name> -- <msg>", and hands
     * it to the device's network schedule log. When no device is set, the message is dropped.
     */
    public void logTraceMessage(BBPortLogTypeEnum p_logEnum, String p_msg)
    {
        if(m_Device != null)
        {
            String trcMessage = "Device::" + m_Device.getControllerName()
            + " -- " + p_msg;
            m_Device.getBPortNetwork().logBPortScheduleMsg(p_logEnum,
                                                           trcMessage);
        }
    }

    /**
     * Runs a full refresh and returns false on any early exit, timeout or exception. The
     * getIsRefreshing flag on the schedules component prevents two refreshes of the same device
     * from overlapping. Each phase sends its commands with a wait object sized to the number of
     * replies it expects, then blocks on that object before the next phase reads what the replies
     * built.
     */
    public boolean readSchedules()
    {
        boolean bSuccess = true;
        logTraceMessage(BBPortLogTypeEnum.trace, "Read Schedules starting");
        // A refresh already in progress makes this call return at once. The caller's wait object
        // is still notified so that it does not block, and the flag belongs to the running
        // refresh, so it is left set.
        if(m_Device.getSchedules().getIsRefreshing())
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Read Schedules already running, hence return");
            BPortUtil.notifyWaitObject(m_WaitObj,false);
            bSuccess = false;
            return bSuccess;
        }
        // Marked before the try so that the guard above sees it. Each return below clears it
        // again, as does the common exit after the catch.
        m_Device.getSchedules().setIsRefreshing(true);
        try
        {
            BPortCmdReadSchedules cmdSchedules = null;
            BBPortNetwork bPortNetwork = m_Device.getBPortNetwork();
            // A disabled, faulted or down device or network ends the refresh before any command is
            // sent. The schedules are flagged as a parse error and the refreshing flag is cleared.
            if((m_Device == null) || (m_Device.isDisabled())
                || (m_Device.isFatalFault()) || (m_Device.isDown())
                || (bPortNetwork.isDown()) || (bPortNetwork.isDisabled())
                || (bPortNetwork.isFatalFault()))
            {
                if(m_Device != null)
                {
                    m_Device.getSchedules().setIsParseError(true);
                    m_Device.getSchedules().setIsRefreshing(false);
                }

                BPortUtil.notifyWaitObject(m_WaitObj, false);
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "Device / network down, returning ");
                return false;
            }
            // Cleared here so that an error from an earlier refresh does not persist;
            // parseDailyProgram, parseSchedules and the catch below can set it again during this
            // run.
            m_Device.getSchedules().setIsParseError(false);
            // Checked against the tree as it stands before the device is read, so it reflects
            // edits made since the last refresh and not the file about to arrive.
            m_IsAnythingChanged = isAnyComponentChanged(m_Device.getSchedules());
            if(m_IsAnythingChanged)
            {
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "Schedule data changed in UI........");
            }
            else
            {
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "Schedule data NOT changed  in UI........");
            }
            long start = System.currentTimeMillis();

            addMessgeToLog("START", "Sending command to read time programs",0);
            logTraceMessage(BBPortLogTypeEnum.trace,"START " + "Sending command to read time programs");

            // Expects a single reply to the schedule read, with BPortConstants.WAIT_TIMEOUT_8_MTS
            // as its limit; the command receives this object and is what completes it.
            BBPortWaitObject waitObj =
                new BBPortWaitObject(m_Device, 1, BPortConstants.WAIT_TIMEOUT_8_MTS);

            // Passes the device's time-program sequence number, and the negation of getLocal(), as
            // arguments to the read; this parser is also handed to the command and to sendMessage.
            cmdSchedules =
                    new BPortCmdReadSchedules(m_Device, this, m_Device.getTimeProgramSequenceNumber(),(!m_Device.getLocal()),waitObj);
            bPortNetwork.sendMessage(cmdSchedules, this, m_Device);
            // Reset after the send and before the wait, so a true value afterwards can only have
            // been set while waiting, as parseSchedules does once it has decoded a supported file
            // format.
            m_Device.getSchedules().setIsParsingSucceeded(false);
            waitObj.Wait();
            addMessgeToLog("FINISH", "Sending command to read time programs",(System.currentTimeMillis() - start));
            logTraceMessage(BBPortLogTypeEnum.trace,"FINISH " + "Sending command to read time programs and parsing " );
            // A timeout, an error reported through the wait object, or a failed command response
            // ends the refresh here, and the tree is left as the previous refresh built it.
            if((waitObj.getIsTimeOutOrError()) || cmdSchedules.getIsCommandResponseFail())
            {
                bSuccess = false;
                m_Device.getSchedules().setIsRefreshing(false);

                BPortUtil.notifyWaitObject(m_WaitObj, false);
                return bSuccess;
            }
            // Parsing did not succeed during the wait. If time programs already exist, the refresh
            // ends with success still true, the trace line reads this as an unchanged file, and
            // the existing tree is kept.
            if((!m_Device.getSchedules().getIsParsingSucceeded()))
            {
            	// With no time programs at all, the caller is notified here and control falls
            	// through. The later phases then see an empty array, send nothing and skip their
            	// waits, and the common exit notifies the caller again.
            	if (m_Device.getSchedules().getTimeProgramsCount() ==0) {
                     BPortUtil.notifyWaitObject(m_WaitObj, false);	

            	} else {

                    m_Device.getSchedules().setIsRefreshing(false);
                    BPortUtil.notifyWaitObject(m_WaitObj, false);
                    logTraceMessage(BBPortLogTypeEnum.trace,
                                    "No change in Time programs CORESIS file, returning" );

                	return bSuccess;
            	}
            }

            logTraceMessage(BBPortLogTypeEnum.trace, "START " + "getting Data points and holiday lists ");
            // Collects the time programs just built; the array cast works because getChildren
            // returns an array whose element type is the class that classForName resolved.
            BBPortTimeProgram timeSchedule[] =
                (BBPortTimeProgram[]) m_Device.getSchedules().getChildren(timeProgramArrayClass == null ? timeProgramArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTimeProgram;", false) : timeProgramArrayClass);

            // Two replies are expected per program, one data-point read and one holiday-list read,
            // so three programs give a count of 6.
            BBPortWaitObject waitObj1 =
                new BBPortWaitObject(m_Device, (timeSchedule.length + timeSchedule.length), BPortConstants.WAIT_TIMEOUT_8_MTS);
            start = System.currentTimeMillis();
            addMessgeToLog("START", "Getting data points and holiday lists",0);
            // Sends both reads for every program before waiting once, so the replies for all
            // programs can arrive in any order. This parser is passed as the handler, and
            // parseResponse routes the replies to parseMasterListOfPoints and
            // parseReadHolidayList.
            for(int i = 0; i < timeSchedule.length; i++)
            {
                timeSchedule[i].lease();
                BPortCmdReadAllDataPoints cmdDataPoints =
                    new BPortCmdReadAllDataPoints(m_Device, (byte) 21,
                                                  (byte) -128,
                                                  timeSchedule[i].getTimeProgramIndex(),(!m_Device.getLocal()),waitObj1);
                m_Device.getBPortNetwork().sendMessage(cmdDataPoints, this,
                                                       m_Device);
                BPortCmdReadHolidayList cmdHolidays =
                        new BPortCmdReadHolidayList(m_Device, (byte) 21,
                                                    (byte) 120,
                                                    timeSchedule[i].getTimeProgramIndex(),(!m_Device.getLocal()),waitObj1);

                bPortNetwork.sendMessage(cmdHolidays, this, m_Device);
            }
            // With no programs nothing was sent, so waiting would only run until the timeout; the
            // wait is skipped.
            if(timeSchedule.length > 0)
                waitObj1.Wait();

            logTraceMessage(BBPortLogTypeEnum.trace, "FINISH " +"getting Data points and holiday lists ");
            addMessgeToLog("FINISH", "Getting data points and holiday lists",(System.currentTimeMillis() - start));
            // A timeout here ends the refresh. Master lists and holiday lists for programs whose
            // replies did arrive keep whatever those replies added.
            if((waitObj1.getIsTimeOutOrError()))
            {
                bSuccess = false;
                m_Device.getSchedules().setIsRefreshing(false);

                BPortUtil.notifyWaitObject(m_WaitObj, false);
                return bSuccess;
            }
            BBPortMasterListOfPoints masterListPoints = null;
            BBPortPointEntry pointEntries[] = null;
            int pointEntriesCount = 0;
            // First pass over the master lists, which the previous phase may have grown, only to
            // count points so the next wait object can be sized before any unit command is sent.
            for(int i = 0; i < timeSchedule.length; i++)
            {
                timeSchedule[i].lease();
                masterListPoints = timeSchedule[i].getMasterListOfPoints();
                if(masterListPoints != null)
                {
                    masterListPoints.lease();
                    pointEntries =
                            (BBPortPointEntry[]) masterListPoints.getChildren(pointEntryArrayClass == null ? pointEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false) : pointEntryArrayClass);
                    if(pointEntries != null)
                    {
                        pointEntriesCount = pointEntriesCount + pointEntries.length;
                    }
                    masterListPoints = null;
                    pointEntries = null;
                }
            }

            logTraceMessage(BBPortLogTypeEnum.trace,"START " + "getting Eng Units");
            start = System.currentTimeMillis();
            addMessgeToLog("START", "Getting Eng Units",0);
            // When no program lists a point, no unit reads are sent and waitObj2 is never created.
            if(pointEntriesCount > 0)
            {

                // Expects one reply per engineering-unit read, so the count equals the total
                // number of point entries across all programs.
                BBPortWaitObject waitObj2 =
                    new BBPortWaitObject(m_Device, pointEntriesCount, BPortConstants.WAIT_TIMEOUT_8_MTS);
                for(int i = 0; i < timeSchedule.length; i++)
                {
                    timeSchedule[i].lease();
                    masterListPoints = timeSchedule[i].getMasterListOfPoints();
                    if(masterListPoints != null)
                    {
                        masterListPoints.lease();
                        pointEntries =
                                (BBPortPointEntry[]) masterListPoints.getChildren(pointEntryArrayClass == null ? pointEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false) : pointEntryArrayClass);
                        if(pointEntries != null)
                        {
                            for(int j = 0; j < pointEntries.length; j++)
                            {
                                pointEntries[j].lease();

                                // Unlike the earlier reads, each unit read names the master-list
                                // component as the handler for its reply, not this parser.
                                if(!bPortNetwork.sendMessage(new BPortCmdReadEnggUnit(m_Device,
                                        (byte) 22,
                                        (byte) 88,
                                        pointEntries[j].getPointType(), pointEntries[j].getIPbIndex(),
                                        (!(m_Device.getLocal())),waitObj2),
                                        masterListPoints, m_Device))
                                {
                                    // When the send fails, the wait object is notified with false
                                    // for that point, and the loop still goes on to the override
                                    // check for the same point.
                                    BPortUtil.notifyWaitObject(waitObj2, false);
                                }

                                // Override entries under a point are created by
                                // parseMasterListOfPoints, which gives every listed point at least
                                // one, real or placeholder, so only a master list built elsewhere
                                // would lack them here.
                                BBPortTodayOverrideScheduleEntry toedEntries[] =
                                    (BBPortTodayOverrideScheduleEntry[]) pointEntries[j].getChildren(todayOverrideEntryArrayClass == null ? todayOverrideEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;", false) : todayOverrideEntryArrayClass);
                                if(toedEntries != null)
                                {
                                    if(toedEntries.length > 0)
                                    {
                                        // Only the first override entry's time slot is checked and
                                        // updated; its point day schedule is stored under
                                        // "dataPoint" and its time schedule under "ts".
                                        BBPortTimeSchedule dsEntry =
                                            (BBPortTimeSchedule) ((BBPortPointDaySchedule) toedEntries[0].get("dataPoint")).get("ts");
                                        long minBefore = 2;
                                        BTime start1 = dsEntry.getStart();
                                        // The device is asked about this override only when it
                                        // spans more than two minutes, that is more than 120000
                                        // ms. A 10:00 to 10:05 slot gives 300000 and is read,
                                        // while the placeholder from 00:00:00 to 00:00:01 gives
                                        // 1000 and is skipped.
                                        if(((dsEntry.getFinish().getTimeOfDayMillis() - start1.getTimeOfDayMillis()) >
                                            (minBefore * 60 * 1000)))
                                        {
                                            int expectedFrgs = 1;
                                            // A separate wait object per override read, expecting
                                            // one fragment, with 120000 passed as its limit.
                                            BBPortWaitObject commandObj =
                                                new BBPortWaitObject(m_Device, expectedFrgs,120000);

                                            BPortCmdReadTodayOverride todayOverrideCmd = new BPortCmdReadTodayOverride(m_Device,
                                                timeSchedule[i].getTimeProgramIndex(),
                                                pointEntries[j].getPointType(), pointEntries[j].getIPbIndex(),
                                                commandObj,
                                                (!(m_Device.getLocal())));
                                            m_Device.getBPortNetwork().sendMessage(todayOverrideCmd, this,
                                                m_Device);
                                            // Unlike the unit reads, each override read blocks
                                            // here before the next point is visited, so override
                                            // reads run one at a time.
                                            commandObj.Wait();
                                            // If the command failed, timed out or got a failed
                                            // response, the slot takes the optimization flag from
                                            // the point entry. Otherwise it takes the flag the
                                            // device returned.
                                            if(!todayOverrideCmd.m_CommandSuccess ||
                                               commandObj.getIsTimeOutOrError() || todayOverrideCmd.getIsCommandResponseFail())
                                            {
                                                dsEntry.setOptimization(pointEntries[j].getOptimization());
                                            }
                                            else
                                            {
                                                dsEntry.setOptimization(todayOverrideCmd.m_IsOptimized);
                                            }
                                            commandObj = null;
                                        }
                                    }
                                }
                                toedEntries = null;
                            }

                        }
                        pointEntries = null;
                    }
                    masterListPoints = null;
                }
                // Waits for every unit reply after all sends are done; the overrides above have
                // already been handled synchronously by then.
                waitObj2.Wait();
            }
            addMessgeToLog("FINISH", "Getting Eng Units",(System.currentTimeMillis() - start));
            logTraceMessage(BBPortLogTypeEnum.trace,"Finish getting Engg units");
            logTraceMessage(BBPortLogTypeEnum.trace,"START Occ/Unocc");
            start = System.currentTimeMillis();
            addMessgeToLog("START", "Getting Occ/UnOcc values",0);
            // For each listed point, gathers every time slot from every daily schedule that has a
            // day schedule for that point, then derives its occupied and unoccupied values. Here
            // the master list is dereferenced without a null check, unlike the earlier passes.
            for(int i = 0; i < timeSchedule.length; i++)
            {
                masterListPoints = timeSchedule[i].getMasterListOfPoints();

                pointEntries =
                        (BBPortPointEntry[]) masterListPoints.getChildren(pointEntryArrayClass == null ? pointEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false) : pointEntryArrayClass);
                if(pointEntries != null)
                {
                    logTraceMessage(BBPortLogTypeEnum.trace,timeSchedule[i].getName() + " Number of master list of points::" +
                                    pointEntries.length);
                    for(int j = 0; j < pointEntries.length; j++)
                    {
                        ArrayList tempTS = new ArrayList();
                        // Matches on point index and type together, so a point with the same index
                        // but another type counts as a different point.
                        ArrayList dataPoints = timeSchedule[i].getDailySchedule().getDataPointsWithSameIndexandType(pointEntries[j].getIPbIndex(),pointEntries[j].getPointType());
                        if((dataPoints != null) && (dataPoints.size() > 0))
                        {
                            logTraceMessage(BBPortLogTypeEnum.trace,timeSchedule[i].getName() + ", data points length is::" +
                                            dataPoints.size());
                            for(int k = 0; k < dataPoints.size(); k++)
                            {
                                BBPortPointDaySchedule pointDay =
                                    ((BBPortPointDaySchedule) dataPoints.get(k));
                                pointDay.lease();
                                BBPortTimeSchedule timeSchedules[] =
                                    (BBPortTimeSchedule[]) pointDay.getChildren(timeScheduleArrayClass == null ? timeScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTimeSchedule;", false) : timeScheduleArrayClass);
                                if((timeSchedules != null))
                                {
                                    for(int l = 0; l < timeSchedules.length; l++)
                                    {
                                        tempTS.add(timeSchedules[l]);
                                    }

                                }
                            }
                            // A value that does not parse as a float throws out of
                            // calculateOccAndUnOccValue, which reaches the catch below and ends
                            // the whole refresh as a parse error.
                            calculateOccAndUnOccValue(pointEntries[j], tempTS);

                            /* Set the effective values of the override entries' data points from their state texts */
                            setDataPointValuesToOverrideEntries(pointEntries[j]);
                        }
                    }

                }
                masterListPoints.lease();
                timeSchedule[i].lease();

            }
            addMessgeToLog("FINISH", "Getting Occ/UnOcc values",(System.currentTimeMillis() - start));
            logTraceMessage(BBPortLogTypeEnum.trace,"FINISH Occ/Unocc");
        }
        catch(Exception e)
        {
            // Any exception from the phases marks the schedules as a parse error and clears
            // parsing-succeeded. The refresh still reaches the common exit, which clears the
            // refreshing flag and notifies the caller.
            bSuccess = false;
            logTraceMessage(BBPortLogTypeEnum.error," Schedule parsing Error ####:: " +e.getMessage());
            m_Device.getSchedules().setIsParseError(true);
            BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
                "BBportScheduleParser-->readSchedules()" +
                        " Device::" + m_Device.getControllerName() + ", ex::" +
                        e.getMessage());
            m_Device.getSchedules().setIsParsingSucceeded(false);
        }

        m_Device.getSchedules().lease(10);
        // Cleared only now, after every phase, so a new refresh cannot begin while this one's
        // commands and waits are still in progress.
        m_Device.getSchedules().setIsRefreshing(false);

        BPortUtil.notifyWaitObject(m_WaitObj,false);
        return bSuccess;
    }

    /**
     * Returns true as soon as anything in the tree is missing or marked as edited. The walk goes
     * time program, daily schedule, day entries, point day schedules and their time slots, and
     * then each program's weekly and holiday entries. A null schedules component counts as
     * changed. Yearly and today-override entries are not examined.
     */
    private final boolean isAnyComponentChanged(BBPortScheduleComponent sched)
    {
        boolean bret = false;
        // A null component cannot be compared, so it is treated as changed and the caller assumes
        // there are edits.
        if(sched == null)
            return true;

        sched.lease();
        BBPortTimeProgram timeProgram[] =
            (BBPortTimeProgram[]) sched.getChildren(timeProgramArrayClass == null ? timeProgramArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTimeProgram;", false) : timeProgramArrayClass);

        for(int i = 0; i < timeProgram.length; i++)
        {
            if(timeProgram[i] == null)
                return true;
            timeProgram[i].lease();

            /* Daily Schedule */
            BBPortDailySchedule dSchedule = timeProgram[i].getDailySchedule();
            if(dSchedule == null)
                return true;
            dSchedule.lease();
            /* Daily schedule entries changed or not */
            BBPortDailyScheduleEntry dsEntry[] =
                (BBPortDailyScheduleEntry[]) dSchedule.getChildren(dailyScheduleEntryArrayClass == null ? dailyScheduleEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortDailyScheduleEntry;", false) : dailyScheduleEntryArrayClass);
            for(int j = 0; j < dsEntry.length; j++)
            {
                if(dsEntry[j] == null)
                    return true;
                dsEntry[j].lease();

                BBPortPointDaySchedule pointDs[] =
                    (BBPortPointDaySchedule[]) dsEntry[j].getChildren(pointDayScheduleArrayClass == null ? pointDayScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointDaySchedule;", false) : pointDayScheduleArrayClass);
                for(int k = 0; k < pointDs.length; k++)
                {
                    if(pointDs[k] == null)
                        return true;
                    pointDs[k].lease();
                    /* Check whether any time schedule is changed or not */
                    BBPortTimeSchedule tSchedules[] =
                        (BBPortTimeSchedule[]) pointDs[k].getChildren(timeScheduleArrayClass == null ? timeScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTimeSchedule;", false) : timeScheduleArrayClass);
                    for(int l = 0; l < tSchedules.length; l++)
                    {
                        if(tSchedules[l] == null)
                            return true;
                        // Any status other than unchanged, for example a slot edited in the UI,
                        // counts as a change.
                        if(tSchedules[l].getModifiedStatus() !=
                           BBPortScheduleStatusEnum.unchanged)
                            return true;
                    }

                }
            }
            /* Weekly schedule */
            BBPortWeeklySchedule weeklyEntries = timeProgram[i].getWeeklySchedule();
            if(weeklyEntries == null)
                return true;

            weeklyEntries.lease();
            BBPortWeeklyScheduleEntry wse[] =
                (BBPortWeeklyScheduleEntry[]) weeklyEntries.getChildren(weeklyScheduleEntryArrayClass == null ? weeklyScheduleEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortWeeklyScheduleEntry;", false) : weeklyScheduleEntryArrayClass);
            for(int j = 0; j < wse.length; j++)
            {
                if(wse[j] == null)
                    return true;
                // Weekly and holiday entries carry a boolean modified flag instead of the status
                // enum that time slots use.
                if(wse[j].getIsModified())
                    return true;
            }
            /* Holidays schedule */
            BBPortHolidaySchedule holEntries = timeProgram[i].getHolidaySchedule();
            if(holEntries == null)
                return true;

            holEntries.lease();
            BBPortHolidayScheduleEntry hdse[] =
                (BBPortHolidayScheduleEntry[]) holEntries.getChildren(holidayScheduleEntryArrayClass == null ? holidayScheduleEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortHolidayScheduleEntry;", false) : holidayScheduleEntryArrayClass);
            for(int j = 0; j < hdse.length; j++)
            {
                if(hdse[j] == null)
                    return true;
                if(hdse[j].getIsModified())
                    return true;
            }
        }
        // Reached only when every program was walked without finding a null child or a modified
        // entry; a device with no programs also returns false.
        return bret;
    }

    /**
     * Gives each override of a discrete point the state text of its value as the effective value.
     * Numeric points are skipped because their effective value was set from the number when the
     * override was created. Exceptions are caught and logged here, so one bad point does not stop
     * the occupied/unoccupied pass.
     */
    private final void setDataPointValuesToOverrideEntries(BBPortPointEntry ptOverrideEntry)
    {

        try
        {

            ptOverrideEntry.lease();

            BBPortTodayOverrideScheduleEntry oses[] =
                (BBPortTodayOverrideScheduleEntry[]) ptOverrideEntry.getChildren(todayOverrideEntryArrayClass == null ? todayOverrideEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;", false) : todayOverrideEntryArrayClass);
            if(oses != null)
            {
                for(int i = 0; i < oses.length; i++)
                {
                    oses[i].lease();

                    // Only discrete (non-numeric) point types have state texts to look up.
                    if(!(BPortUtil.isNumericType(ptOverrideEntry.getPointType())))
                    {
                        BBPortDiscreteStateText dst = null;
                        ptOverrideEntry.getDiscreteEnggUnit().lease();
                        // The state text is found by slot name: an override value of "1" looks up
                        // slot "unit1" in the point's discrete engineering unit.
                        dst = (BBPortDiscreteStateText) ptOverrideEntry.getDiscreteEnggUnit().get("unit" + oses[i].getDataPointValue());
                        if(dst != null)
                        {
                            String sText = dst.getStateText();
                            BBPortPointDaySchedule ptDay =
                                (BBPortPointDaySchedule) oses[i].get("dataPoint");
                            // The text replaces the effective value of the override's single "ts"
                            // time slot under its "dataPoint" day schedule.
                            ptDay.lease();
                            ((BBPortTimeSchedule) ptDay.get("ts")).setEffectiveValue(new BStatusString(sText));
                            ptDay.lease(2);
                            ptDay = null;
                        }
                        else
                        {
                            // A value with no matching state text is logged as an error, and that
                            // override keeps its previous effective value.
                            m_Device.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
                                m_Device.getControllerName() + " " +
                                ptOverrideEntry.getName() +
                                " Schedule parser-->state text null");
                        }
                    }
                }
            }
            else
            {
                // Reached only when getChildren yields null; an empty array takes the branch above
                // and does nothing.
                m_Device.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.trace,
                                                               m_Device.getControllerName() + " Override enries are null for::" +
                                                               ptOverrideEntry.getPointName());

            }
        }
        catch(Exception e)
        {
            // Covers missing "dataPoint" or "ts" children and a null discrete unit, so a failure
            // on one point leaves the others to be processed.
            logTraceMessage(BBPortLogTypeEnum.error,
                            m_Device.getControllerName() +
                            " SetDataPointsValue Error::" + e.getMessage());
        }
    }

    /**
     * Sets the occupied value to the highest value among the slots and the unoccupied value to the
     * lowest. Slots with effective values 18.0, 22.5 and 20.0 give an occupied value of "22.5" and
     * an unoccupied value of "18.0". Discrete points use each slot's digital value in the same
     * way.
     */
    private final void calculateOccAndUnOccValue(BBPortPointEntry p_Entry,
                                                 ArrayList p_TimeSchedules)
    {
        String occValue = "";
        String unoccValue = "";

        p_Entry.lease();

        // With no slots both strings stay empty, and the checks at the end leave the entry's
        // existing values untouched.
        if((p_TimeSchedules == null) || (p_TimeSchedules.size() <= 0))
        {
            /* Do-Nothing */
        }
        else
        {
            // Numeric slots hold their value as text in a BStatusString, so a slot whose effective
            // value is of another type throws ClassCastException, and non-numeric text throws
            // NumberFormatException.
            if(BPortUtil.isNumericType(p_Entry.getPointType()))
            {
                // The running minimum and maximum are kept as strings and parsed again at each
                // comparison; both start from the first slot, so a single slot gives equal
                // occupied and unoccupied values.
                float fVal =
                    Float.parseFloat(((BStatusString) ((BBPortTimeSchedule) p_TimeSchedules.get(0)).getEffectiveValue()).getValue());
                occValue = "" + fVal;
                unoccValue = "" + fVal;
                for(int j = 1; j < p_TimeSchedules.size(); j++)
                {
                    fVal =
                            Float.parseFloat(((BStatusString) ((BBPortTimeSchedule) p_TimeSchedules.get(j)).getEffectiveValue()).getValue());
                    if(fVal < Float.parseFloat(unoccValue))
                    {
                        unoccValue = "" + fVal;
                    }

                    if(fVal > Float.parseFloat(occValue))
                    {
                        occValue = "" + fVal;
                    }
                }
            }
            else
            {
                // Discrete slots are compared by getDigitalValue, which parseDailyProgram fills
                // from the value byte; the result is stored as float text such as "1.0".
                float digitalVal =
                    ((BBPortTimeSchedule) p_TimeSchedules.get(0)).getDigitalValue();
                occValue = "" + digitalVal;
                unoccValue = "" + digitalVal;

                for(int k = 1; k < p_TimeSchedules.size(); k++)
                {
                    digitalVal =
                            ((BBPortTimeSchedule) p_TimeSchedules.get(k)).getDigitalValue();
                    if(digitalVal < Float.parseFloat(unoccValue))
                    {
                        unoccValue = "" + digitalVal;
                    }

                    if(digitalVal > Float.parseFloat(occValue))
                    {
                        occValue = "" + digitalVal;
                    }
                }
            }
        }
        // An empty string means no slots were given, since every other path assigns at least the
        // first slot's value.
        if(!(occValue.equalsIgnoreCase("")))
        {
            p_Entry.setOccupiedValue(occValue);
        }

        if(!(unoccValue.equalsIgnoreCase("")))
        {
            p_Entry.setUnOccupiedValue(unoccValue);
        }
        p_Entry.lease(2);
    }

    /**
     * Handles the master-list reply for one program. Each element is a type byte, a point index,
     * an 18-character name and an optimization byte, where any nonzero byte means optimized.
     * Entries keyed "Point_<index>_<type>" are created or updated, today overrides matching the
     * point's index and type are copied under it, and every daily schedule is given a
     * "DP_<index>_<type>" entry for the point. Status 1 and 17 are only logged, and other nonzero
     * statuses are ignored. A program index that matches no program leaves the rest of the reply
     * unread.
     */
    private final void parseMasterListOfPoints(ByteArrayInputStream p_InputStream,
                                               int responseStatus)
    {
        if(responseStatus == 0)
        {
            // The index byte is kept signed, so indices above 127 are looked up as negative
            // numbers.
            byte timeScheduleIndex = (byte) (p_InputStream.read() & 0xFF);
            logTraceMessage(BBPortLogTypeEnum.trace,"Time Schdule index is ::" + timeScheduleIndex);

            // The element count read here bounds the loop below, and each element is read field by
            // field with no length check of its own.
            int elements = BPortUtil.GetIntFromBytes(p_InputStream);
            logTraceMessage(BBPortLogTypeEnum.trace,"Number of elemnets is ::" + elements);

            // When no program has this index, the method returns without reading any elements.
            BBPortTimeProgram tProgram =
                m_Device.getTimeProgramByIndex(timeScheduleIndex);


            if(tProgram != null)
            {
                tProgram.lease();
                // Taken once per reply, so every placeholder override created for this program's
                // points carries the same date.
                BAbsTime tempTime = BAbsTime.now();


                byte pointType;
                int ipbIndex;
                String pointName;
                byte optimizationFlag;
                BBPortPointEntry ptEntry = null;
                BComponent masterListPts = null;

                masterListPts = tProgram.getMasterListOfPoints();
                masterListPts.lease();
                BBPortDailySchedule dailyScheduleEntry =
                    tProgram.getDailySchedule();
                // Captured before the elements are read, so each daily schedule entry that exists
                // now receives a day schedule for every point in the reply.
                BBPortDailyScheduleEntry dailyEntries[] =
                    (BBPortDailyScheduleEntry[]) dailyScheduleEntry.getChildren(dailyScheduleEntryArrayClass == null ? dailyScheduleEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortDailyScheduleEntry;", false) : dailyScheduleEntryArrayClass);
                for(int i = 0; i < elements; i++)
                {

                    // Element layout as read: a type byte, the point index in the form
                    // getPointIndex reads, an 18-character name and an optimization byte.
                    pointType = (byte) (p_InputStream.read() & 0xFF);
                    logTraceMessage(BBPortLogTypeEnum.trace,"IP Type is::" + pointType);

                    ipbIndex = BPortUtil.getPointIndex(p_InputStream);
                    logTraceMessage(BBPortLogTypeEnum.trace,"IPB Index is::" + ipbIndex);


                    pointName =
                            BPortUtil.GetStringFromBytes(p_InputStream, 18);
                    logTraceMessage(BBPortLogTypeEnum.trace,"Point name is::" + pointName);


                    optimizationFlag = (byte) (p_InputStream.read() & 0xFF);
                    tProgram.getMasterListOfPoints().lease();

                    // Points are matched by index and type together. An existing entry keeps its
                    // slot and children and has only its name and optimization refreshed.
                    ptEntry =
                            tProgram.getMasterListOfPoints().getPointEntryByIpIndex(ipbIndex, pointType);
                    if(ptEntry == null)
                    {
                        ptEntry = new BBPortPointEntry();
                        ptEntry.lease();
                        ptEntry.setIPbIndex(ipbIndex);
                        ptEntry.setPointType(pointType);
                        ptEntry.setPointName(pointName);
                        if(optimizationFlag == 0)
                        {
                            ptEntry.setOptimization(false);
                        }
                        else
                        {
                            ptEntry.setOptimization(true);
                        }
                        ptEntry.lease();
                        // Stored as "Point_<index>_<type>", the same key parseDailyProgram uses,
                        // so index 12 of type 3 goes under "Point_12_3". An existing slot of that
                        // name is left in place.
                        if(masterListPts.get("Point_" + ipbIndex + "_" + pointType) == null)
                            masterListPts.add("Point_" + ipbIndex + "_" + pointType,
                                              ptEntry);
                        logTraceMessage(BBPortLogTypeEnum.trace,"Point is added....");
                        masterListPts.lease();
                    }
                    else
                    {
                        ptEntry.lease();
                        ptEntry.setPointName(pointName);
                        if(optimizationFlag == 0)
                        {
                            ptEntry.setOptimization(false);
                        }
                        else
                        {
                            ptEntry.setOptimization(true);
                        }
                        ptEntry.lease();
                    }

                    //Add overrides to master list of points
                    try
                    {
                        BBPortTodayOverrideScheduleEntry overrideEntry;
                        tProgram.lease();
                        ptEntry.lease();
                        // Copies each of the program's today overrides that matches this point
                        // into a fresh override entry under the point, each with its own day
                        // schedule and time slot.
                        BBPortTodayOverrideSchedule todayOverride =
                            (BBPortTodayOverrideSchedule) tProgram.get("todayOverride");
                        if(todayOverride != null)
                        {
                            todayOverride.lease();

                            BBPortTodayOverrideScheduleEntry tOvr[] =
                                (BBPortTodayOverrideScheduleEntry[]) todayOverride.getChildren(todayOverrideEntryArrayClass == null ? todayOverrideEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;", false) : todayOverrideEntryArrayClass);
                            for(int j = 0; j < tOvr.length; j++)
                            {
                                if(tOvr[j] != null)
                                {
                                    tOvr[j].lease();
                                    // Both index and type must match; an override for index 12 of
                                    // type 3 is not copied under index 12 of type 4.
                                    if((tOvr[j].getDataPointIndex() ==
                                        ptEntry.getIPbIndex()) &&
                                       (tOvr[j].getDataPointType() ==
                                        ptEntry.getPointType()))
                                    {
                                        overrideEntry =
                                                new BBPortTodayOverrideScheduleEntry();
                                        overrideEntry.setActiveStartDate(tOvr[j].getActiveStartDate());
                                        overrideEntry.setStartTime(tOvr[j].getStartTime());
                                        overrideEntry.setEndTime(tOvr[j].getEndTime());
                                        overrideEntry.setDataPointType(tOvr[j].getDataPointType());
                                        overrideEntry.setDataPointIndex(tOvr[j].getDataPointIndex());
                                        overrideEntry.setDataPointValue(tOvr[j].getDataPointValue());
                                        // The copied slot starts and ends where the override does,
                                        // its old start and finish match its start and finish, and
                                        // it inherits the point's optimization.
                                        BBPortPointDaySchedule ptDay =
                                            new BBPortPointDaySchedule();
                                        ptDay.setIpbIndex(ptEntry.getIPbIndex());
                                        ptDay.setIpbType(ptEntry.getPointType());
                                        ptDay.setPointName(ptEntry.getPointName());
                                        BBPortTimeSchedule dsEntry =
                                            new BBPortTimeSchedule();
                                        dsEntry.setStart(tOvr[j].getStartTime());

                                        dsEntry.setFinish(tOvr[j].getEndTime());
                                        dsEntry.setOldStart(tOvr[j].getStartTime());
                                        dsEntry.setOldFinish(tOvr[j].getEndTime());
                                        dsEntry.setOptimization(ptEntry.getOptimization());
                                        // Only numeric points get an effective value here, taken
                                        // from the override text, together with the analog unit
                                        // text; discrete points get theirs later from
                                        // setDataPointValuesToOverrideEntries.
                                        if(BPortUtil.isNumericType(ptEntry.getPointType()))
                                        {
                                            dsEntry.setEffectiveValue(new BStatusString(tOvr[j].getDataPointValue()));
                                            dsEntry.setAnalogText(ptEntry.getAnalogEnggUnit().getUnit());
                                        }
                                        ptDay.add("ts", dsEntry);

                                        if(overrideEntry.get("dataPoint") !=
                                           null)
                                        {
                                            overrideEntry.remove("dataPoint");
                                        }
                                        overrideEntry.add("dataPoint", ptDay);
                                        // The name joins the day, the 1-based month number and the
                                        // year with no separators, so overrides active on the same
                                        // date replace each other under one point.
                                        String name =
                                            "TodayOverrideEntry_" +
                                            overrideEntry.getActiveStartDate().getDay() +
                                            (overrideEntry.getActiveStartDate().getMonth().getOrdinal() +
                                             1) +
                                            overrideEntry.getActiveStartDate().getYear();
                                        // Removing first lets a later reply replace an override of
                                        // the same name rather than fail on a name already in use.
                                        if(ptEntry.get(name) != null)
                                        {
                                            ptEntry.remove(name);
                                        }
                                        ptEntry.add(name, overrideEntry);
                                        ptEntry.lease();
                                    }
                                }
                            }

                        }
                        tProgram.lease();
                        ptEntry.lease();

                        // A point still without any override gets a placeholder valued "0",
                        // running from 00:00:00 to 00:00:01 and dated when this reply was handled,
                        // so that later passes always find at least one override per point.
                        BBPortTodayOverrideScheduleEntry tOvr[] =
                            (BBPortTodayOverrideScheduleEntry[]) ptEntry.getChildren(todayOverrideEntryArrayClass == null ? todayOverrideEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;", false) : todayOverrideEntryArrayClass);
                        if((tOvr == null) || (tOvr.length == 0))
                        {
                            overrideEntry =
                                    new BBPortTodayOverrideScheduleEntry();
                            overrideEntry.setActiveStartDate(tempTime);
                            overrideEntry.setDataPointType(ptEntry.getPointType());
                            overrideEntry.setDataPointIndex(ptEntry.getIPbIndex());
                            overrideEntry.setDataPointValue("0");
                            BBPortPointDaySchedule ptDay =
                                new BBPortPointDaySchedule();
                            ptDay.setIpbIndex(ptEntry.getIPbIndex());
                            ptDay.setIpbType(ptEntry.getPointType());
                            ptDay.setPointName(ptEntry.getPointName());
                            BBPortTimeSchedule dsEntry =
                                new BBPortTimeSchedule();
                            // Its one-second span is below the two-minute threshold in
                            // readSchedules, so no today-override read is sent for a placeholder.
                            dsEntry.setStart(BTime.make(0, 0, 0));

                            dsEntry.setFinish(BTime.make(0, 0, 1));
                            dsEntry.setOldStart(BTime.make(0, 0, 0));
                            dsEntry.setOldFinish(BTime.make(0, 0, 0));
                            dsEntry.setOptimization(ptEntry.getOptimization());
                            if(BPortUtil.isNumericType(ptEntry.getPointType()))
                            {
                                dsEntry.setEffectiveValue(new BStatusString("0.0"));
                                dsEntry.setAnalogText(ptEntry.getAnalogEnggUnit().getUnit());
                            }
                            ptDay.add("ts", dsEntry);

                            if(overrideEntry.get("dataPoint") != null)
                            {
                                overrideEntry.remove("dataPoint");
                            }
                            overrideEntry.add("dataPoint", ptDay);
                            String name =
                                "TodayOverrideEntry_" + overrideEntry.getActiveStartDate().getDay() +
                                (overrideEntry.getActiveStartDate().getMonth().getOrdinal() +
                                 1) + overrideEntry.getActiveStartDate().getYear();
                            if(ptEntry.get(name) != null)
                            {
                                ptEntry.remove(name);
                            }
                            ptEntry.add(name, overrideEntry);
                            ptEntry.lease();

                        }
                    }
                    catch(Exception e)
                    {
                        logTraceMessage(BBPortLogTypeEnum.error,m_Device.getControllerName() +
                                        " ParseMasterListOfPoints Error::" +
                                        e.getMessage());
                    }


                    BBPortPointDaySchedule dayScheduleEntry = null;
                    // Adds a "DP_<index>_<type>" day schedule for this point to every daily
                    // schedule entry that lacks one, leaving existing day schedules and their time
                    // slots as they are.
                    for(int j = 0; j < dailyEntries.length; j++)
                    {
                        dayScheduleEntry = new BBPortPointDaySchedule();
                        dayScheduleEntry.setIpbIndex(ptEntry.getIPbIndex());
                        dayScheduleEntry.setIpbType(ptEntry.getPointType());
                        dayScheduleEntry.setPointName(ptEntry.getPointName());


                        if(dailyEntries[j].get("DP_" + ptEntry.getIPbIndex() + "_" +
                                               ptEntry.getPointType()) == null)
                        {
                            dailyEntries[j].add("DP_" + ptEntry.getIPbIndex() + "_" +
                                                ptEntry.getPointType(),
                                                dayScheduleEntry);
                        }
                        dayScheduleEntry.lease();
                        dailyEntries[j].lease();
                    }

                }
                // Second pass, after all elements have been read: every day schedule in every
                // daily entry takes its point name from the master list and is registered with the
                // device's config display component.
                for(int i = 0; i < dailyEntries.length; i++)
                {

                    BBPortPointDaySchedule ptEntries[] =
                        (BBPortPointDaySchedule[]) dailyEntries[i].getChildren(pointDayScheduleArrayClass == null ? pointDayScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointDaySchedule;", false) : pointDayScheduleArrayClass);
                    if(ptEntries != null)
                    {
                        for(int j = 0; j < ptEntries.length; j++)
                        {
                            tProgram.getMasterListOfPoints().lease();

                            // Day schedules whose point is absent from the master list keep their
                            // name and are still registered below.
                            ptEntry =
                                    tProgram.getMasterListOfPoints().getPointEntryByIpIndex(ptEntries[j].getIpbIndex(),
                                    ptEntries[j].getIpbType());
                            ptEntries[j].lease();
                            if(ptEntry != null)
                            {
                                ptEntry.lease();
                                ptEntries[j].setPointName(ptEntry.getPointName());
                            }
                            try
                            {

                                // The parent of a day schedule is its daily schedule entry; a
                                // failure here or in addDpToConfigComponent is logged and the next
                                // day schedule is still processed.
                                BBPortDailyScheduleEntry dSce = (BBPortDailyScheduleEntry)((BComponent)ptEntries[j]).getParent();
                                logTraceMessage(BBPortLogTypeEnum.trace,"DailySchedule ENtry::" + dSce.getDailyScheduleName());
                                dSce.lease();
                                BPortUtil.addDpToConfigComponent(m_Device,tProgram, ptEntries[j]);

                                m_Device.getConfigDisplayComponent().lease();

                            }
                            catch(Exception e)
                            {
                                BBPortNetwork.getBPortNetwork().
                                    logBPortScheduleMsg(BBPortLogTypeEnum.error,
                                                        "BBportScheduleParser-->parseMasterListOfPoints()" +
                                                        " Device::" +
                                                        m_Device.getControllerName() +
                                                        ", ex::" +
                                                        e.getMessage());
                            }
                        }

                    }
                }
            }
        }
        else if(responseStatus == 1)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,"Time schedule index does not exist");
        }
        else if(responseStatus == 17)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Transaction not possible, Time schedule is already accessed");
        }
    }

    /**
     * Adds a holiday entry under the program's holiday schedule for each record in the reply.
     * Statuses other than 0 are only logged, and a program index that matches no program leaves
     * the records unread.
     */
    private final void parseReadHolidayList(ByteArrayInputStream p_InputStream,
                                            byte responseStatus)
    {
        if(responseStatus == 0)
        {
            byte timeScheduleIndex = (byte) (p_InputStream.read() & 0xFF);
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Time Schedule index is ::" + timeScheduleIndex);
            BBPortTimeProgram tProgram =
                m_Device.getTimeProgramByIndex(timeScheduleIndex);
            if(tProgram != null)
            {
                tProgram.lease();
                // The count is a signed byte, so a count of 128 or more is negative and no records
                // are read.
                byte holidayCount = (byte) (p_InputStream.read() & 0xFF);
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "Number of holidays is ::" + holidayCount);
                BBPortHolidayScheduleEntry holidayEntry = null;
                for(int i = 0; i < holidayCount; i++)
                {
                    try
                    {
                        // Record layout as read: holiday index byte, 18-character holiday name,
                        // daily schedule index byte, 18-character daily schedule name, day, month
                        // and year.
                        byte fetchedBytes =
                            (byte) (p_InputStream.read() & 0xFF);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Holiday index is::" + fetchedBytes);
                        holidayEntry = new BBPortHolidayScheduleEntry();
                        holidayEntry.lease();

                        String holidayName =
                            BPortUtil.GetStringFromBytes(p_InputStream, 18);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Holiday name is::" + holidayName);
                        byte fetchedIntegerBytes =
                            (byte) (p_InputStream.read() & 0xFF);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "DailySchedule index is::" +
                                        fetchedIntegerBytes);
                        String strDailyName =
                                BPortUtil.GetStringFromBytes(p_InputStream, 18);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "DailySchedule name is::" + strDailyName);
                        byte day = (byte) (p_InputStream.read() & 0xFF);
                        logTraceMessage(BBPortLogTypeEnum.trace, "Day is::" + day);
                        byte month = (byte) (p_InputStream.read() & 0xFF);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Month is::" + month);
                        // The year is read with GetIntFromBytes, the same reader used for lengths
                        // elsewhere in this parser.
                        int year = BPortUtil.GetIntFromBytes(p_InputStream);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Year is::" + year);
                        holidayEntry.setHolidayIndex(fetchedBytes);
                        holidayEntry.setHolidayName(holidayName);
                        // The month arrives 1-based and BMonth.make takes a 0-based ordinal, so a
                        // month byte of 3 becomes March.
                        holidayEntry.
                                setDate(BAbsTime.make(year, BMonth.make(month - 1),
                                                      day));

                        holidayEntry.setDailyScheduleEntryName(strDailyName);
                        // Holidays are keyed "holiday_" plus their index; any exception on one
                        // record is logged by the catch and the loop moves on to the next record.
                        tProgram.getHolidaySchedule().add("holiday_" +
                                fetchedBytes, holidayEntry);
                        tProgram.getHolidaySchedule().lease();
                        holidayEntry = null;
                    }
                    catch(Exception e)
                    {
                        BBPortNetwork.getBPortNetwork().
                            logBPortScheduleMsg(BBPortLogTypeEnum.error,
                                                "BBportScheduleParser-->parseReadHolidayList()" +
                                                " Device::" +
                                                m_Device.getControllerName() +
                                                ", ex::" + e.getMessage());
                    }
                }
            }
        }
        else if(responseStatus == 1)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Time schedule index does not exist");
        }
        else if(responseStatus == 17)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Transaction not possible, Time schedule is already accessed");
        }
    }

    /**
     * Reads the names in the reply only to log them; nothing in the tree is created or changed.
     */
    private final void parseReadScheduleNames(ByteArrayInputStream p_InputStream,
                                              byte responseStatus)
    {
        if(responseStatus == 0)
        {
            byte timeScheduleIndex = (byte) (p_InputStream.read() & 0xFF);
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Time Schdule index is ::" + timeScheduleIndex);
            byte elements = (byte) (p_InputStream.read() & 0xFF);
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Number of elemnets is ::" + elements);
            for(int i = 0; i < elements; i++)
            {
                String tsName =
                    BPortUtil.GetStringFromBytes(p_InputStream, 18);
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "TimeSchedule's name is::" + tsName);
            }
        }
        else if(responseStatus == 1)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Time schedule index does not exist");
        }
        else if(responseStatus == 17)
        {
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Transaction not possible, Time schedule is already accessed");
        }
    }

    /**
     * Runs sortOutTimes on the time slots of every point in every daily schedule of the program,
     * so each slot gets a finish time derived from its neighbours.
     */
    private final void calculateEndTimeForSwitchPoints(BBPortTimeProgram tPrg)
    {
        tPrg.lease();
        BBPortDailySchedule dailyEntry = tPrg.getDailySchedule();
        dailyEntry.lease();
        BBPortDailyScheduleEntry dailyScheduleEntries[] =
            (BBPortDailyScheduleEntry[]) dailyEntry.getChildren(dailyScheduleEntryArrayClass == null ? dailyScheduleEntryArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortDailyScheduleEntry;", false) : dailyScheduleEntryArrayClass);
        if(dailyScheduleEntries != null)
        {
            for(int i = 0; i < dailyScheduleEntries.length; i++)
            {
                dailyScheduleEntries[i].lease();
                BBPortDailyScheduleEntry dailyEntrySingle =
                    dailyScheduleEntries[i];
                BBPortPointDaySchedule daySchedules[] =
                    (BBPortPointDaySchedule[]) dailyEntrySingle.getChildren(pointDayScheduleArrayClass == null ? pointDayScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortPointDaySchedule;", false) : pointDayScheduleArrayClass);
                if(daySchedules != null)
                {
                    for(int j = 0; j < daySchedules.length; j++)
                    {
                        daySchedules[j].lease();
                        BBPortPointDaySchedule pointUnderDailySchedule =
                            daySchedules[j];
                        BBPortTimeSchedule timeSchedules[] =
                            ( BBPortTimeSchedule[]) pointUnderDailySchedule.getChildren(timeScheduleArrayClass == null ? timeScheduleArrayClass = classForName("[Lcom.tridium.bport.schedule.BBPortTimeSchedule;", false) : timeScheduleArrayClass);
                        if(timeSchedules != null)
                        {
                            sortOutTimes(timeSchedules);
                        }
                        timeSchedules = null;
                    }
                }
            }
        }
    }

    /**
     * Gives each slot a finish time, since the file supplies only start times. A lone slot ends at
     * 23:59:59, or at 00:01:00 when its daily schedule has index 0. Several slots are ordered and
     * each ends where the next starts. Old finish times are set to the same values.
     */
    private final void sortOutTimes(BBPortTimeSchedule timeSchedules[])
    {
        BTime endTime = BTime.make(23, 59, 59);
        BBPortTimeSchedule entry = null;
        // The daily entry is two levels up: the slot's parent is its point day schedule, and that
        // schedule's parent is the daily schedule entry.
        if(timeSchedules.length == 1)
        {
            timeSchedules[0].lease();
            BBPortDailyScheduleEntry ce =
                (BBPortDailyScheduleEntry) timeSchedules[0].getParent().getParent();
            if(ce != null)
            {
                ce.lease();
                if(ce.getDailyScheduleIndex() == 0)
                {
                    timeSchedules[0].setFinish(BTime.make(0, 1, 0));
                    timeSchedules[0].setOldFinish(BTime.make(0, 1, 0));
                }
                else
                {
                    timeSchedules[0].setFinish(endTime);
                    timeSchedules[0].setOldFinish(endTime);
                }
            }
            else
            {
                timeSchedules[0].setFinish(endTime);
                timeSchedules[0].setOldFinish(endTime);
            }
            timeSchedules[0].lease();
        }
        else if(timeSchedules.length > 1)
        {
            // Bubble sort on start hour alone: starts of 17:30, 08:00 and 12:15 become 08:00,
            // 12:15 and 17:30, while two starts in the same hour keep their incoming order. Only
            // this local array is reordered, not the slots in the component.
            int arrLength = timeSchedules.length;
            for(int i = 0; i < arrLength; i++)
            {
                for(int j = 1; j < (arrLength - i); j++)
                {
                    timeSchedules[j - 1].lease();
                    if(timeSchedules[j - 1].getStart().getHour() >
                       timeSchedules[j].getStart().getHour())
                    {
                        entry = new BBPortTimeSchedule();
                        entry = timeSchedules[j - 1];
                        entry.lease();
                        timeSchedules[j - 1] = timeSchedules[j];
                        timeSchedules[j] = entry;
                        entry = null;
                    }
                }
            }
            // After sorting, slot k finishes at the hour and minute of slot k+1's start with
            // seconds at 0, giving finishes of 12:15 and 17:30 for the example above.
            for(int k = 0; k < timeSchedules.length - 1; k++)
            {
                timeSchedules[k].lease();
                timeSchedules[k].setFinish(BTime.make(timeSchedules[k +
                        1].getStart().getHour(),
                        timeSchedules[k + 1].getStart().getMinute(), 0));
                timeSchedules[k].setOldFinish(BTime.make(timeSchedules[k +
                        1].getStart().getHour(),
                        timeSchedules[k + 1].getStart().getMinute(), 0));
                timeSchedules[k].lease();
            }
            // The last slot of the day runs to 23:59:59 whatever its daily schedule index.
            timeSchedules[timeSchedules.length - 1].setFinish(endTime);
            timeSchedules[timeSchedules.length - 1].setOldFinish(endTime);
            timeSchedules[timeSchedules.length - 1].lease();
        }
    }

    /**
     * Reads the five header bytes and handles only replies whose fifth byte is 21 and whose status
     * is 0. A second byte pair then gives the sub-command and its own status, and the sub-command
     * selects the parser.
     */
    public void parseReadOnlineFileCommandResponse(ByteArrayInputStream p_InputStream)
    {
        /* The response status is the second byte of the response */
        byte propID = (byte) p_InputStream.read();
        // Masking and then casting back to byte leaves the status signed, so only exact values
        // such as 0 match below.
        byte responseStatus = (byte) (p_InputStream.read() & 0xFF);
        byte instanceNum = (byte) p_InputStream.read();
        byte tableTerminator = (byte) p_InputStream.read();
        byte fileNum = (byte) ((byte) (p_InputStream.read() & 0xFF));

        // Replies with any other file number are dropped without logging.
        if(fileNum == 21)
        {
            if(responseStatus == 0)
            {
                // The master-list test stands apart from the chain below, but its value cannot
                // match any later branch, so at most one branch runs.
                byte proprietaryCmd =
                    (byte) (p_InputStream.read() & 0xFF);
                byte status = (byte) (p_InputStream.read() & 0xFF);
                // master list of points
                if(proprietaryCmd == -128)
                {
                    parseMasterListOfPoints(p_InputStream, status);
                }
                // time schedule names
                if(proprietaryCmd == 16)
                {
                    parseReadScheduleNames(p_InputStream, status);
                }
                // holiday list
                else if(proprietaryCmd == 120)
                {
                    parseReadHolidayList(p_InputStream, status);
                }
                // read point
                else if(proprietaryCmd == 72)
                {
                    logTraceMessage(BBPortLogTypeEnum.trace,
                                    "ReadPoint Command is going to implement!!!");
                }
                // daily schedule names
                else if(proprietaryCmd == 48)
                {
                    // Daily schedule names are read and logged only, 18 characters each for the
                    // count given.
                    String dailyScheduleName;
                    logTraceMessage(BBPortLogTypeEnum.trace,"Status is::" + status);
                    byte timeScheduleIndex =
                        (byte) (p_InputStream.read() & 0xFF);
                    byte dailyScheduleIndex =
                        (byte) (p_InputStream.read() & 0xFF);
                    logTraceMessage(BBPortLogTypeEnum.trace,"TimeSchedule Index::" +
                                    timeScheduleIndex);
                    logTraceMessage(BBPortLogTypeEnum.trace,"DailySchdule Index::" +
                                    dailyScheduleIndex);
                    byte numDailySchedules =
                        (byte) (p_InputStream.read() & 0xFF);
                    logTraceMessage(BBPortLogTypeEnum.trace,"Number of DailySchedules::" +
                                    numDailySchedules);
                    dailyScheduleName = new String();
                    for(int i = 0; i < numDailySchedules; i++)
                    {
                        dailyScheduleName =
                                BPortUtil.GetStringFromBytes(p_InputStream, 18);
                        logTraceMessage(BBPortLogTypeEnum.trace,"DaiyScheduleName::" +
                                        dailyScheduleName);

                    }


                }
            }
            else
            {
                // Covers every nonzero status in the outer header, whatever the sub-command would
                // have been.
                logTraceMessage(BBPortLogTypeEnum.trace,"INVALID RESPONSE FOR MASTER LIST OF POINTS");
            }
        }
    }


    /**
     * Wraps the message data in a fresh stream and decodes it only when getCommandFromData returns
     * 191; the error type argument is not consulted.
     */
    public void parseResponse(BBPortClientJobErrorEnum p_ErrorType,
                              BPortMessage p_Message)
    {
        ByteArrayInputStream m_InputStream;
        m_InputStream = new ByteArrayInputStream(p_Message.getData());
        if (p_Message.getCommandFromData() == 191)
        {
            parseReadOnlineFileCommandResponse(m_InputStream);
        } else {
            BBPortNetwork.getBPortNetwork().
            logBPortScheduleMsg(BBPortLogTypeEnum.error,
            		"Device::parseResponse()-->Unknown Response received with the command type= " + p_Message.getCommandFromData());
        }
    }

    /**
     * Decodes the time-program file into the device's schedules component. Only the format
     * versions 1.0.0 and 1.1.0 are parsed. Each time program is a module with a length, an
     * 18-character name and then the daily, one-time, yearly, holiday and weekday sections, read
     * in that order from the same stream. On success it clears the sequence-changed flag and sets
     * parsing-succeeded, which readSchedules checks after its wait.
     */
    public void parseSchedules(BPortFileReadResponse fileReadResponse)
    {
        ByteArrayInputStream temParseStream;
        temParseStream = new ByteArrayInputStream(fileReadResponse.getData());
        logTraceMessage(BBPortLogTypeEnum.trace,"parseSchedules invoked....");
        logTraceMessage(BBPortLogTypeEnum.trace,
                        "Format Version::" + fileReadResponse.getFVH() + "." +
                        fileReadResponse.getFVM() + "." + fileReadResponse.getFVL());
        if(((fileReadResponse.getFVH() == 1) && (fileReadResponse.getFVM() == 0) &&
            (fileReadResponse.getFVL() == 0)) || ((fileReadResponse.getFVH() == 1) &&
                (fileReadResponse.getFVM() == 1) && (fileReadResponse.getFVL() == 0)))
        {
            int timePrgLength = 0;
            int dummyVal = 0;


            // The total length of all modules bounds the loop; each module length is later checked
            // against it.
            timePrgLength = BPortUtil.GetIntFromBytes(temParseStream);
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Time program lenght ::" + timePrgLength);

            // slot index at which every time program is inserted
            int index = 4;

            BBPortTimeProgram timeSchedule = null;
            int len = 0;
            int timePrgInd=0;
            int readLen = 0;

            // Replaced on each parse, so the vector lists only the program names found in this
            // file, each once.
            m_Device.configDisplayVector = new Vector();

            while(readLen < timePrgLength)
            {
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "************TIME PROGRAM  -START ******************");
                // Each module costs its length plus two in dummyVal, but only its length in
                // readLen, the value that ends the loop.
                len = BPortUtil.GetIntFromBytes(temParseStream);
                // A module that would run past the total stops parsing. With a total of 500 and a
                // first module of 300, dummyVal becomes 302; a second module of 250 gives 302 +
                // 250 + 2 = 554, so the loop breaks before reading it.
                if (dummyVal+len+2 > timePrgLength)
                {
                	logTraceMessage(BBPortLogTypeEnum.trace, "Skipping invalid time program modulesdezx");
                	break;
                }
                dummyVal = dummyVal + len + 2;
                logTraceMessage(BBPortLogTypeEnum.trace,
                                "Time program Module lenght ::" + len);
                // A zero length marks the end of the valid modules, and the rest of the file is
                // not read.
                if(len == 0)
                {
                    logTraceMessage(BBPortLogTypeEnum.trace,
                                    "Reached the end of valid time programs. Zero bytes started");
                    break;
                }
                else
                {
                    // The name is read untrimmed and checked trimmed; a name made only of spaces
                    // also ends the loop.
                    String timeProgramName =
                        BPortUtil.GetStringFromBytesWithoutTrim(temParseStream, 18);
                    if(timeProgramName.trim().length() == 0)
                    {
                    	logTraceMessage(BBPortLogTypeEnum.trace, "Skipping invalid time program modulesdezx");
                        break;
                    }

                    logTraceMessage(BBPortLogTypeEnum.trace,
                                    "Time program Module NAme ::" +
                                    timeProgramName);
                    // Programs are numbered 0, 1, 2 and so on in file order. Only programs that
                    // get this far are counted, and readSchedules uses these numbers in its
                    // per-program commands.
                    timeSchedule = new BBPortTimeProgram();
                    timeSchedule.setTimeProgramIndex(timePrgInd);


                	// A program of the same escaped name from an earlier parse is removed, so its
                	// old daily, yearly and override children do not survive into the new tree.
                	if (m_Device.getSchedules().get(SlotPath.escape(timeProgramName)) != null )
                	{
                		m_Device.getSchedules().remove(SlotPath.escape(timeProgramName));
                	}
                    try
                    {
                    	logTraceMessage(BBPortLogTypeEnum.trace,"Adding a new TimeProgram to the parent");
                        m_Device.getSchedules().add(SlotPath.escape(timeProgramName),
                                                    timeSchedule,index);
                        logTraceMessage(BBPortLogTypeEnum.trace,"After adding the new TP " + ((BBPortTimeProgram)m_Device.getSchedules().get(SlotPath.escape(timeProgramName))).getName());


                        // A display flag of true is added only for names not yet present, so a
                        // value already stored for an existing program is kept.
                        if (m_Device.getConfigDisplayComponent().get(SlotPath.escape(timeProgramName)) == null)
                        {
                                m_Device.getConfigDisplayComponent().add(SlotPath.escape(timeProgramName),BBoolean.make(true));
                        }

                                m_Device.getConfigDisplayComponent().lease();

                                if(!(m_Device.configDisplayVector.contains(timeProgramName)))
                                        m_Device.configDisplayVector.addElement(timeProgramName);

                        m_Device.getSchedules().lease();
                    }
                    catch(Exception e)
                    {
                        BBPortNetwork.getBPortNetwork().
                            logBPortScheduleMsg(BBPortLogTypeEnum.error,
                                                "BBportScheduleParser-->parseSchedules()" +
                                                " Device::" +
                                                m_Device.getControllerName() +
                                                ", ex::" + e.getMessage());
                    }
                    // Sections are read even if adding the program failed above, since that catch
                    // only logs. Skipping them would leave the stream partway through a module for
                    // the next one.
                    parseDailyProgram(temParseStream, timeSchedule);

                    // End times are computed right after the daily section, before the other
                    // sections are read, because the daily section is the one that supplies the
                    // time slots.
                    calculateEndTimeForSwitchPoints(timeSchedule);
                    parseOneTimeProgram(temParseStream, timeSchedule);

                    parseYearlyProgram(temParseStream, timeSchedule);

                    parseHolidayProgram(temParseStream, timeSchedule);

                    parseWeekDayProgram(temParseStream, timeSchedule);


                    timePrgInd++;
                    // Only the module length is added here; the two length bytes are counted in
                    // dummyVal, not in readLen.
                    readLen = readLen + len;
                    logTraceMessage(BBPortLogTypeEnum.trace,
                                    "************TIME PROGRAM -END ******************");
                }
            }
            // Set even when the loop ended early on a zero length, an overrun or a blank name;
            // programs read before that point remain in the tree.
            m_Device.setTimeProgramSeqChanged(false);

            m_Device.getSchedules().setIsParsingSucceeded(true);
        }
        else
        {
            // An unsupported version records the message on the schedules and sets the parse and
            // format error flags; parsing-succeeded stays false, so readSchedules treats the file
            // as not parsed.
            String strErrorString = "Time Program File Format Version : " +
                                 fileReadResponse.getFVH() + "." +
                                 fileReadResponse.getFVM() + "." + fileReadResponse.getFVL() + " not supported";
            m_Device.getSchedules().setParseError(strErrorString);
            m_Device.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error, m_Device.getControllerName()+ ' ' + strErrorString);
            m_Device.getSchedules().setIsParseError(true);

            m_Device.getSchedules().setIsFormatError(true);
        }
    }

    /**
     * Builds one daily schedule entry per record in the daily section. Each time entry in a record
     * gives a start time and a list of point values. Every point gets a master-list entry if
     * missing, a "DP_<index>_<type>" day schedule in the daily entry and one time slot per time
     * entry. Any exception marks the schedules as a parse error and is logged without being
     * rethrown.
     */
    public void parseDailyProgram(ByteArrayInputStream temParseStream,
                                         BBPortTimeProgram timeSchedule)
    {
        try
        {

            BBPortDailyScheduleEntry dailyScheduleEntry = null;
            int dailyPrgLength = 0;
            int dummyVal = 0;
            int indexDailySchedule = -1;
            int dailyLen = 0;
            int timeEntryLen = 0;
            int compressedTime = 0;
            int hourMask = 0;
            int minuteMask = 0;
            int permanetMask = 0;
            int daySeqIndLen1 = 0;
            int spBottomLength = 0;
            int fieldLen = 0;
            int ipbIndex = 0;
            int pType;
            int optimizedMask = 0;
            float analogPointVal = 0;
            byte digitalPointVal = 0;
            byte ipbState = 0;
            String dailyScheduleName;
            BComponent masterListPoints = null;
            BBPortPointDaySchedule pointDaySchedule = null;
            BBPortTimeSchedule timeSchedulePeriod = null;


            // The section length bounds the outer loop; each daily record adds its own length plus
            // two to dummyVal.
            dailyPrgLength = BPortUtil.GetIntFromBytes(temParseStream);

            masterListPoints = timeSchedule.getMasterListOfPoints();
            while(dummyVal < dailyPrgLength)
            {
                // Daily schedules are numbered from 0 in file order, and that number is what
                // yearly and weekday sections refer to.
                indexDailySchedule++;
                dailyScheduleEntry = new BBPortDailyScheduleEntry();
                dailyScheduleEntry.lease();
                dailyScheduleEntry.setDailyScheduleIndex(indexDailySchedule);
                dailyLen = BPortUtil.GetIntFromBytes(temParseStream);
                dailyScheduleName =
                        BPortUtil.GetStringFromBytes(temParseStream, 18);
                // The schedule at index 0 is always named "Not set", whatever name the file gives
                // it.
                if(indexDailySchedule == 0)
                {
                    dailyScheduleName = "Not set";
                }
                dailyScheduleEntry.setDailyScheduleName(dailyScheduleName);
                timeSchedule.getDevice().getDsOrder().insertIntoTPConfigEntry(SlotPath.unescape(timeSchedule.getName()),dailyScheduleName);
                // This byte is read to keep the stream in step; the variable is overwritten by
                // each point's state byte below.
                ipbState = (byte) temParseStream.read();

                // the name and the byte after it take 19 bytes of the entry
                int sumLen = 0;
                while(sumLen < dailyLen - 19)
                {
                    // A time entry's length does not include its own two length bytes, so sumLen
                    // grows by the length plus 2.
                    timeEntryLen = BPortUtil.GetIntFromBytes(temParseStream);
                    sumLen += timeEntryLen + 2;
                    // A zero-length entry has only its length bytes; the loop goes on to the next
                    // entry with those two bytes counted.
                    if(timeEntryLen == 0)
                    {
                        continue;
                    }

                    // Packed start time: bits 0 to 5 hold the minute and bits 8 to 12 the hour. A
                    // value of 0x0C1E gives hour 12 and minute 30.
                    compressedTime = BPortUtil.GetIntFromBytes(temParseStream);
                    minuteMask = 0x3F;
                    permanetMask = 0x40;
                    hourMask = 0x1F00;
                    int minute = (compressedTime & minuteMask);
                    int permanent = compressedTime & permanetMask;
                    int hour = (compressedTime & hourMask) >> 8;

                    fieldLen = 4;
                    ipbIndex = 0;

                    // The point area is taken as the entry length minus 4, and points are read
                    // until the running count reaches it.
                    daySeqIndLen1 = timeEntryLen - fieldLen;

                    int runningLength1 = 0;

                    while(runningLength1 < daySeqIndLen1)
                    {

                        ipbIndex = BPortUtil.getPointIndex(temParseStream);

                        logTraceMessage(BBPortLogTypeEnum.trace,
                            "Point index ::" + ipbIndex);
                        // The state byte holds the point type in its low four bits and the
                        // optimization flag in bit 4; a state of 0x13 gives type 3, optimized.
                        ipbState = (byte) temParseStream.read();
                        logTraceMessage(BBPortLogTypeEnum.trace,"Point State ::" +
                                        ipbState);
                        pType = ipbState & 0x0F;
                        logTraceMessage(BBPortLogTypeEnum.trace,"Point Type:::" +
                                        pType);
                        optimizedMask =
                                ipbState & 0x10;
                        logTraceMessage(BBPortLogTypeEnum.trace,"Optimization:::" +
                                        optimizedMask);
                        analogPointVal = 0;
                        digitalPointVal=0;
                        // Numeric points carry a 4-byte float. Discrete points carry one value
                        // byte followed by three bytes that are skipped, so both forms take four
                        // bytes.
                        if(BPortUtil.isNumericType(pType))
                        {
                            byte tempVal[] = new byte[4];

                            // The bytes are stored in reverse, so the first byte read is passed
                            // last to GetFloatFromBytes.
                            tempVal[3] =
                                    (byte) (temParseStream.read() & 0xFF);
                            tempVal[2] =
                                    (byte) (temParseStream.read() & 0xFF);
                            tempVal[1] =
                                    (byte) (temParseStream.read() & 0xFF);
                            tempVal[0] =
                                    (byte) (temParseStream.read() & 0xFF);

                            analogPointVal =
                                    BPortUtil.GetFloatFromBytes(tempVal[0],
                                                                tempVal[1],
                                                                tempVal[2],
                                                                tempVal[3]);
                        }
                        else
                        {
                            digitalPointVal =
                                    (byte) temParseStream.read();
                            BPortUtil.readBytesFromReader(temParseStream, 3);

                        }
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Analog Point Value ::" +
                                        analogPointVal);
                        logTraceMessage(BBPortLogTypeEnum.trace,
                                        "Digital Point Value ::" +
                                        digitalPointVal);
                        timeSchedule.getMasterListOfPoints().lease();
                        // A point seen for the first time in any daily record is added to the
                        // master list as "Point_<index>_<type>" with only index, type and
                        // optimization set. Its name comes later, from the master-list reply in
                        // parseMasterListOfPoints.
                        if(timeSchedule.getMasterListOfPoints().
                           getPointEntryByIpIndex(ipbIndex, pType) == null)
                        {
                            BBPortPointEntry listPointEntry =
                                new BBPortPointEntry();
                            listPointEntry.lease();
                            listPointEntry.setIPbIndex(ipbIndex);
                            listPointEntry.setPointType(pType);
                            if(optimizedMask == 0)
                            {
                                listPointEntry.setOptimization(false);
                            }
                            else
                            {
                                listPointEntry.setOptimization(true);
                            }
                            if(masterListPoints.get("Point_" +
                                                    ipbIndex + "_" +
                                                    pType) != null)
                                masterListPoints.remove("Point_" +
                                    ipbIndex + "_" + pType);
                            masterListPoints.add("Point_" + ipbIndex +
                                                 "_" + pType,
                                                 listPointEntry);
                            logTraceMessage(BBPortLogTypeEnum.trace,"Point is added....");
                            masterListPoints.lease();
                        }
                        pointDaySchedule = null;
                        // Slots for a point that appears in several time entries of the same
                        // record share one day schedule, so a record with entries at 08:00 and
                        // 17:00 for point 12 of type 3 gives "DP_12_3" two slots.
                        if(dailyScheduleEntry != null)
                        {
                            pointDaySchedule =
                                    dailyScheduleEntry.getPointDayScheduleByIpIndex(ipbIndex,
                                    pType);
                            logTraceMessage(BBPortLogTypeEnum.trace,"DataPoint is::" +
                                            pointDaySchedule);

                            if(pointDaySchedule == null)
                            {
                                pointDaySchedule =
                                        new BBPortPointDaySchedule();
                                pointDaySchedule.lease();
                                pointDaySchedule.setIpbIndex(ipbIndex);
                                pointDaySchedule.setIpbType(pType);

                                // Day schedules are keyed "DP_" plus index, an underscore and
                                // type, so index 12 with type 3 gives "DP_12_3".
                                if(dailyScheduleEntry.get("DP_" +
                                                          ipbIndex + "_" +
                                                          pType) !=
                                   null)
                                    dailyScheduleEntry.remove("DP_" +
                                        ipbIndex + "_" + pType);
                                dailyScheduleEntry.add("DP_" +
                                                       ipbIndex + "_" +
                                                       pType,
                                                       pointDaySchedule);
                                logTraceMessage(BBPortLogTypeEnum.trace,"Datapoint added under dailyschedule entry");
                                pointDaySchedule.lease();
                                dailyScheduleEntry.lease();
                            }
                        }
                        // Each point counts 4 value bytes plus 2 bytes, or 4 bytes when its index
                        // is above 127, for the index and state together.
                        runningLength1 = runningLength1 + fieldLen;
                        if(ipbIndex > 127)
                        {
                            runningLength1 = runningLength1 + 4;
                        }
                        else
                        {
                            runningLength1 = runningLength1 + 2;
                        }



                        // Every point in a time entry gets its own slot, starting at the entry's
                        // hour and minute with seconds at 0; the old start matches the start.
                        timeSchedulePeriod =
                                new BBPortTimeSchedule();
                        timeSchedulePeriod.lease();

                        if(optimizedMask == 0)
                        {
                            timeSchedulePeriod.setOptimization(false);
                        }
                        else
                        {
                            timeSchedulePeriod.setOptimization(true);
                        }
                        timeSchedulePeriod.lease();
                        timeSchedulePeriod.setStart(BTime.make(hour,minute,0));
                        timeSchedulePeriod.setOldStart(BTime.make(hour,
                                minute, 0));
                        if(BPortUtil.isNumericType(pType))
                        {
                            timeSchedulePeriod.setEffectiveValue(new BStatusString(String.valueOf(analogPointVal)));
                        }
                        else
                        {
                            timeSchedulePeriod.setEffectiveValue(new BStatusString(String.valueOf(digitalPointVal)));
                            timeSchedulePeriod.setDigitalValue(digitalPointVal);
                        }
                        timeSchedulePeriod.lease();
                        if(pointDaySchedule != null)
                        {
                        	// The slot is added without a name; its finish time is not set here
                        	// but later by calculateEndTimeForSwitchPoints.
                        	pointDaySchedule.add(timeSchedulePeriod);
                        }
                    }
                    // Two bytes follow the point list in each time entry; they are only logged.
                    spBottomLength = BPortUtil.
                                     GetIntFromBytes(temParseStream);
                    logTraceMessage(BBPortLogTypeEnum.trace,"SP Bottom length ::" +
                                    spBottomLength);

                }

                // Advances by the record length plus its two length bytes, the same framing used
                // for modules in parseSchedules.
                dummyVal = (dummyVal + dailyLen + 2);


                // Replaces any daily schedule of the same escaped name. Two records that both
                // produce "Not set" or share a name therefore keep only the later one.
                if(timeSchedule.getDailySchedule().get(SlotPath.escape(dailyScheduleName)) != null)
                {
                    timeSchedule.getDailySchedule().remove(SlotPath.escape(dailyScheduleName));

                }
                timeSchedule.getDailySchedule().add(SlotPath.escape(dailyScheduleName),
                                                    dailyScheduleEntry);

                timeSchedule.getDailySchedule().lease();

            }

        }
        catch(Exception e)
        {
            // The stream stays wherever the failure happened, and parseSchedules then reads the
            // next sections from that position.
            m_Device.getSchedules().setIsParseError(true);
            BBPortNetwork.getBPortNetwork().
                logBPortScheduleMsg(BBPortLogTypeEnum.error,
                                    "BBportScheduleParser-->parseDailyPrograms()" +
                                    " Device::" +
                                    m_Device.getControllerName() + ", ex::" +
                                    e.getMessage());
        }

    }

    /**
     * Delegates to ObjectUtil with a TargetNameContainer built from this component and hashMap, so
     * uniqueness is judged against what that container exposes.
     */
    public String generateUniqueName(String name)
    {
        return ObjectUtil.generateUniqueName(name, new TargetNameContainer(this, hashMap));
    }

    /**
     * Reads one-time program entries into a new today-override schedule stored as "todayOverride"
     * on the program. Each entry is keyed "OSE_<index>_<type>", and any entry ending exactly two
     * minutes after its start is left out.
     */
    private final void parseOneTimeProgram(ByteArrayInputStream temParseStream,
                                           BBPortTimeProgram timeSchedule)
    {
        logTraceMessage(BBPortLogTypeEnum.trace,
                        "*************Parsing ONE TIME program - START************");
        int OneTimeProgLength = 0;
        BBPortTodayOverrideScheduleEntry oneTimeScheduleEntry = null;
        // With a length of 0 no new container is attached, so a "todayOverride" slot from an
        // earlier parse stays on the program.
        OneTimeProgLength = BPortUtil.GetIntFromBytes(temParseStream);
        logTraceMessage(BBPortLogTypeEnum.trace,
                        "One Time program length " + OneTimeProgLength);
        BBPortTodayOverrideSchedule onetimeTimeSched = new BBPortTodayOverrideSchedule();
        if(OneTimeProgLength > 0)
        {
            if(timeSchedule.get("todayOverride") != null)
                timeSchedule.remove("todayOverride");
            timeSchedule.add("todayOverride", onetimeTimeSched);
            timeSchedule.lease();
        }
        int dummyval = 0;


        while(dummyval < OneTimeProgLength)
        {

            oneTimeScheduleEntry = new BBPortTodayOverrideScheduleEntry();

            // Entry layout as read: day of year, year, two unused bytes, start hour and minute,
            // end hour and minute, point type, point index, four value bytes and one reserved
            // byte.
            int correctJulianDate = BPortUtil.GetIntFromBytes(temParseStream);

            int correctYr = BPortUtil.GetIntFromBytes(temParseStream);
            byte unusedByte1 = (byte) temParseStream.read();
            byte unusedByte2 = (byte) temParseStream.read();
            byte hoursd = (byte) temParseStream.read();
            byte minutes = (byte) temParseStream.read();
            byte hoursEnd = (byte) temParseStream.read();
            byte minutesEnd = (byte) temParseStream.read();
            byte pointType = (byte) temParseStream.read();
            int genricNum = BPortUtil.getPointIndex(temParseStream);
            BAbsTime activeTime = null;
            // The date is built from year and day of year at midnight, with the NULL time zone.
            activeTime = BAbsTime.makeDayOfYear(correctYr,correctJulianDate,0,0,0,0,BTimeZone.NULL);

            float analogVal=0;
            byte digitalVal = 0;
            // As in the daily section, numeric values are four float bytes in reverse order, and
            // discrete values are one byte followed by three skipped bytes.
            if(BPortUtil.isNumericType( pointType))
            {
                byte readBytes[] = new byte[4];
                readBytes[3] =
                        (byte) (temParseStream.read() & 0xFF);
                readBytes[2] =
                        (byte) (temParseStream.read() & 0xFF);
                readBytes[1] =
                        (byte) (temParseStream.read() & 0xFF);
                readBytes[0] =
                        (byte) (temParseStream.read() & 0xFF);
                analogVal=BPortUtil.GetFloatFromBytes(readBytes[0],
                                                   readBytes[1],
                                                   readBytes[2],
                                                   readBytes[3]);
            }
            else
            {
                digitalVal = (byte)temParseStream.read();
                BPortUtil.readBytesFromReader(temParseStream,3);
            }
            logTraceMessage(BBPortLogTypeEnum.trace, "Analog Point Value ::" +
                        analogVal);
            logTraceMessage(BBPortLogTypeEnum.trace, "Digital Point Value ::" +
                        analogVal);
            byte reserved = (byte) temParseStream.read();

            oneTimeScheduleEntry.lease();
            oneTimeScheduleEntry.setActiveStartDate(activeTime);

            oneTimeScheduleEntry.setStartTime(BTime.
                                              make(hoursd, minutes, 0));

            oneTimeScheduleEntry.setEndTime(BTime.
                                            make(hoursEnd, minutesEnd, 0));

            oneTimeScheduleEntry.setDataPointIndex(genricNum);
            oneTimeScheduleEntry.setDataPointType(pointType);
            if (BPortUtil.isNumericType(pointType))
            {
              oneTimeScheduleEntry.setDataPointValue(String.valueOf(analogVal));
            }
            else
            {
           oneTimeScheduleEntry.setDataPointValue(String.valueOf(digitalVal));
            }




            // Point index 12 with type 3 gives "OSE_12_3". A later entry for the same point
            // replaces an earlier one, and the old slot is removed even when the new entry is then
            // left out.
            String s = "OSE_" + genricNum + '_' +pointType;
            if (onetimeTimeSched.get(s) != null)
            {
                onetimeTimeSched.remove(s);

            }
            // An entry from 10:00 to 10:02 is left out, while one from 10:00 to 10:05 is added.
            if((oneTimeScheduleEntry.getStartTime().add(BRelTime.makeMinutes(2)).getTimeOfDayMillis()) !=
               (oneTimeScheduleEntry.getEndTime().getTimeOfDayMillis()))
            {
                oneTimeScheduleEntry.lease();
                onetimeTimeSched.add(s,oneTimeScheduleEntry);
            }

            else
            {
                logTraceMessage(BBPortLogTypeEnum.trace, "2Mins Interval. So not adding the Today Override Schedule");
            }
            onetimeTimeSched.lease();
            // Entries are counted as 17 bytes, or 19 when the index is above 127, matching the
            // larger index form.
            if(genricNum > 127)
                dummyval = dummyval + 19;
            else
                dummyval = dummyval + 17;
        }

        logTraceMessage(BBPortLogTypeEnum.trace,
                        "*************Parsing ONE TIME program - END************");
    }

   
    /**
     * Reads yearly entries, each a start date, an end date and a daily schedule index, into the
     * program's yearly schedule.
     */
    private final void parseYearlyProgram(ByteArrayInputStream temParseStream,
                                          BBPortTimeProgram timeSchedule)
    {
        logTraceMessage(BBPortLogTypeEnum.trace,
                        "*************Parsing yearly program - START************");
        int yearlyProgLength = 0;

        BBPortYearlyScheduleEntry yearlyScheduleEntry = null;

        yearlyProgLength = BPortUtil.GetIntFromBytes(temParseStream);
        logTraceMessage(BBPortLogTypeEnum.trace,
                        "Yearly Prog Length " + yearlyProgLength);
        int len = 0;

        while(len < yearlyProgLength)
        {

           	yearlyScheduleEntry = new BBPortYearlyScheduleEntry();
            yearlyScheduleEntry.lease();
           	int correctJulianDate = BPortUtil.GetIntFromBytes(temParseStream);

            int correctYr = BPortUtil.GetIntFromBytes(temParseStream);
            BAbsTime startTime = null;
            // Dates come as a day of year and a year; they are then rebuilt from year, month and
            // day alone, leaving the time of day out.
            startTime = BAbsTime.makeDayOfYear(correctYr,correctJulianDate,0,0,0,0,BTimeZone.NULL);

            yearlyScheduleEntry.setStartDate(BAbsTime.make(startTime.getYear(),startTime.getMonth(),startTime.getDay()));
           	int correctJulianDate1 = BPortUtil.GetIntFromBytes(temParseStream);

            int correctYr1 = BPortUtil.GetIntFromBytes(temParseStream);
            BAbsTime endTime = null;
            endTime = BAbsTime.makeDayOfYear(correctYr1,correctJulianDate1,0,0,0,0,BTimeZone.NULL);

            yearlyScheduleEntry.setEndDate(BAbsTime.make(endTime.getYear(),endTime.getMonth(),endTime.getDay()));

            // The daily index refers to the numbering made in parseDailyProgram. An index with no
            // daily schedule leaves the assigned schedule unset.
            byte daily_index = (byte) temParseStream.read();
            BBPortDailyScheduleEntry ywce = timeSchedule.getDailySchedule().getDailyScheduleEntry(daily_index);
            if(ywce != null)
            {
            	ywce.lease();
            	yearlyScheduleEntry.setAssignedSchedule(ywce.getDailyScheduleName());
            }

            yearlyScheduleEntry.setSourceFrom("YearlySchedule");
            // The key joins start day, 1-based month and year, then an underscore and the same
            // fields for the end date, all without separators; an entry with the same key replaces
            // the old one.
            String s = "YSE_"+startTime.getDay() + (1+startTime.getMonth().getOrdinal()) + startTime.getYear() + '_'
            +endTime.getDay() + (1+endTime.getMonth().getOrdinal()) + endTime.getYear();

            if(timeSchedule.getYearlySchedule().get(s) != null)
            {
                timeSchedule.getYearlySchedule().remove(s);
            }

            timeSchedule.getYearlySchedule().add(s, yearlyScheduleEntry);
            timeSchedule.getYearlySchedule().lease();
            yearlyScheduleEntry = null;
            // Each entry is counted as 9 bytes against the section length.
            len = len + 9;
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "Read Byte:: daily Index " + daily_index);
            logTraceMessage(BBPortLogTypeEnum.trace,
                            "*************Parsing yearly program - END************");

        }

    }

    /**
     * Reads only the enable bit and stores it as the holiday schedule's active flag; the other
     * bytes of the section are skipped, and holiday entries come from parseReadHolidayList
     * instead.
     */
    private final void parseHolidayProgram(ByteArrayInputStream temParseStream,
                                           BBPortTimeProgram timeSchedule)
    {
    	logTraceMessage(BBPortLogTypeEnum.trace,"*************Parsing Holiday program - START************");
    	int holidayProgLength = BPortUtil.GetIntFromBytes(temParseStream);
    	logTraceMessage(BBPortLogTypeEnum.trace,"Holiday Prog Length " + holidayProgLength);

    	// Only bit 0 of the first byte is kept, so 0x03 and 0x01 both make the schedule active.
    	byte holidayEnabled = (byte) (temParseStream.read() & 0x01);
    	boolean holActive=false;
    	if (holidayEnabled == 1)
    	{
            holActive=true;
    	}
    	timeSchedule.getHolidaySchedule().setIsActive(holActive);
    	logTraceMessage(BBPortLogTypeEnum.trace,"Holiday Enabled " + holidayEnabled);

    	// the remaining bytes of the holiday program are skipped
    	int len = 1;
        // The enable byte counts as 1, and the rest is skipped two bytes at a time: a section
        // length of 7 skips three pairs, reaching 7.
        while(len < holidayProgLength)
    	{
    		BPortUtil.readBytesFromReader( temParseStream,2);
    		len = len + 2;
    	}
    }

    /**
     * Reads seven daily schedule indices, Monday through Sunday, and sets each weekday entry to
     * the name of the matching daily schedule. An index with no daily schedule gives the name "Not
     * set".
     */
    private final void parseWeekDayProgram(ByteArrayInputStream temParseStream,
                                           BBPortTimeProgram timeSchedule)
    {

        logTraceMessage(BBPortLogTypeEnum.trace,"*************Parsing Weekly program - START************");

        BBPortDailyScheduleEntry entry = null;
        // Each byte refers to the daily schedule numbering made by parseDailyProgram; the current
        // and old names are set together so the entry starts out unmodified.
        byte monIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(monIndex);
        timeSchedule.getWeeklySchedule().getMondayWse().setWeekDayName("Monday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getMondayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getMondayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getMondayWse().setWeeklyEntryIndex(0);
        }
        else
        {
            // For an unmatched day only the names are set; the weekly entry index set in the
            // matched branch is left as it was.
            timeSchedule.getWeeklySchedule().getMondayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getMondayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte tueIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(tueIndex);
        timeSchedule.getWeeklySchedule().getTuesdayWse().setWeekDayName("Tuesday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getTuesdayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getTuesdayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getTuesdayWse().setWeeklyEntryIndex(1);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getTuesdayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getTuesdayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte wednIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(wednIndex);
        timeSchedule.getWeeklySchedule().getWednesdayWse().setWeekDayName("Wednesday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getWednesdayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getWednesdayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getWednesdayWse().setWeeklyEntryIndex(2);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getWednesdayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getWednesdayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte thurIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(thurIndex);
        timeSchedule.getWeeklySchedule().getThursdayWse().setWeekDayName("Thursday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getThursdayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getThursdayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getThursdayWse().setWeeklyEntryIndex(3);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getThursdayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getThursdayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte friIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(friIndex);
        timeSchedule.getWeeklySchedule().getFridayWse().setWeekDayName("Friday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getFridayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getFridayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getFridayWse().setWeeklyEntryIndex(4);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getFridayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getFridayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte satIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(satIndex);
        timeSchedule.getWeeklySchedule().getSaturdayWse().setWeekDayName("Saturday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getSaturdayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getSaturdayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getSaturdayWse().setWeeklyEntryIndex(5);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getSaturdayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getSaturdayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;

        byte sunIndex = (byte) temParseStream.read();
        entry = timeSchedule.getDailySchedule().getDailyScheduleEntry(sunIndex);
        timeSchedule.getWeeklySchedule().getSundayWse().setWeekDayName("Sunday");
        if(entry != null)
        {
            timeSchedule.getWeeklySchedule().getSundayWse().setDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getSundayWse().setOldDailyScheduleEntryName(entry.getDailyScheduleName());
            timeSchedule.getWeeklySchedule().getSundayWse().setWeeklyEntryIndex(6);
        }
        else
        {
            timeSchedule.getWeeklySchedule().getSundayWse().setDailyScheduleEntryName("Not set");
            timeSchedule.getWeeklySchedule().getSundayWse().setOldDailyScheduleEntryName("Not set");
        }
        entry = null;
        // One lease after all seven days have been set; the trace below logs the raw indices.
        timeSchedule.getWeeklySchedule().lease();

        logTraceMessage(BBPortLogTypeEnum.trace,
                        "Mon::" + monIndex + ",Tue::" + tueIndex + ",wed::" +
                        wednIndex + ",Thu::" +thurIndex + ",Fri::" +
                        friIndex + ",Sat::" + satIndex + ",Sun::" + sunIndex );
        logTraceMessage(BBPortLogTypeEnum.trace,"*************Parsing Weekly program - END************");
    }

    /**
     * Forwards one progress line to the load job if set, otherwise to the cache job; with neither
     * set the line is dropped.
     */
    public void addMessgeToLog(String type,String message,long elapsedTime)
	{
		if (m_ScheduleLoadJob != null)
			m_ScheduleLoadJob.addMessgeToLog(type, message, elapsedTime);
		else if (m_DeviceCacheJob != null)
			m_DeviceCacheJob.addMessgeToLog(type, message, elapsedTime);
	}
    /**
     * Unsolicited messages are ignored: the method has no body.
     */
    public void parseUnsolMessage(LinkedList p_unsolMessages)
    {
    }
    
    /**
     * Resolves a JVM array type name such as "[Lcom.tridium.bport.schedule.BBPortTimeProgram;"
     * and, when the flag is false, returns its element class. That class is what getChildren needs
     * to return a typed array.
     */
    static Class classForName(String paramString, boolean paramBoolean) {
        try {
          Class localClass = Class.forName(paramString);
          if (!paramBoolean) {
            // Every call in this class passes false, so each cache field holds the element class,
            // not the array class.
            return localClass.getComponentType();
          }
          // A missing class becomes NoClassDefFoundError, an Error, so it passes through the catch
          // (Exception) blocks in readSchedules and the parse methods.
          return localClass; } catch (ClassNotFoundException localClassNotFoundException) { throw new NoClassDefFoundError(localClassNotFoundException.getMessage()); }
    }

}
