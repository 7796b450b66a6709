/*
 * Runs the schedule actions of the station's BPort devices against the simulated bus and checks
 * both sides after each one: the simulated controller's own time-program state, and the station's
 * component tree as read back from it. Each test fetches a device and its controller by the same
 * number and loads the time programs. It then submits actions through the write-job helper and
 * waits for the job to complete before asserting. Controller fields are touched only inside
 * synchronized blocks on the controller. The tests share one station and one bus, so each write
 * test writes the old values back, and the disabled-device test re-enables the device in a finally
 * block.
 */
package com.tridium.bport.schedule;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;

import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.util.BPortConstants;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimTimeProgram;
import com.tridium.platbport.SimulatedBus;

/**
 * The schedule jobs from the station on the simulated bus. Controller 1 (local) holds the time
 * program AHU_TIME with the daily schedules Workday and Weekend, a yearly entry, a holiday and an
 * override; controller 2 (remote) holds ZONE_TIME with the daily schedule Office. The time
 * programs are read through the device's loadTimePrograms action and the writes run through
 * BBPortWriteSchedulesJob, as the time-program view runs them. Each test reads the time programs
 * first and puts back what it changes on the controller.
 */
public class ScheduleJobsTest
{
  /** Reading the time programs fills the station's schedule tree from controller 1. */
  @Test
  public void readTimePrograms()
    throws Exception
  {
    // The station's device and the bus's controller are looked up separately, so the test can
    // compare two views of the same time program.
    BBPortDevice device = StationFixture.device(1);
    BBPortTimeProgram tp = load(device);
    SimController c = controller(1);

    assertEquals("AHU_TIME", tp.getName());
    // The station must keep the controller's daily schedule order index for index, because later
    // writes address daily schedules by that index.
    assertEquals(c.getDailyScheduleNames("AHU_TIME"), dailyNames(tp));
    // A controller switch point prints as its start and then pointIndex=value for each point it
    // sets: 06:00 sets point 5 to 1.0 and point 6 to 21.0. The next two lines see these per point
    // as On and 21.
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "18:00 [5=0.0, 6=16.0]"), c.getSwitchPoints("AHU_TIME", "Workday"));
    // The last switch point runs to 23:59, so 18:00 Off covers the rest of the day.
    assertEquals("06:00-18:00 On, 18:00-23:59 Off", times(pointDay(tp, "Workday", "DP_5_3")));
    assertEquals("06:00-18:00 21, 18:00-23:59 16", times(pointDay(tp, "Workday", "DP_6_7")));
    assertEquals("08:00-16:00 20, 16:00-23:59 16", times(pointDay(tp, "Weekend", "DP_6_7")));
    // Week entries come back Monday first, so five Workday entries are followed by Saturday and
    // Sunday as Weekend.
    assertEquals(Arrays.asList("Workday", "Workday", "Workday", "Workday", "Workday", "Weekend", "Weekend"), weekNames(tp));
    // yearlyEntry finds the entry by its start date. The controller holds it as daily index 2,
    // which the station names Weekend.
    assertEquals("2025-12-26 Weekend", yearlyEntry(tp, "2025-12-24"));
    // Station holiday index 1 is the holiday the controller keeps first in its list, which is the
    // one newYearDaily reads.
    BBPortHolidayScheduleEntry holiday = tp.getHolidaySchedule().getHolidayScheduleEntry(1);
    assertEquals("NewYear Weekend", holiday.getHolidayName() + " " + holiday.getDailyScheduleEntryName());
    assertTrue(tp.getHolidaySchedule().getIsActive());

    // The pair (5, 3) picks the same point as the DP_5_3 day schedule checked above.
    BBPortPointEntry fan = tp.getMasterListOfPoints().getPointEntryByIpIndex(5, 3);
    assertEquals("SupplyFan", fan.getPointName());
    assertEquals("On", ((BBPortDiscreteStateText)fan.getDiscreteEnggUnit().get("unit1")).getStateText());
    BBPortPointEntry setpoint = tp.getMasterListOfPoints().getPointEntryByIpIndex(6, 7);
    assertEquals("°C 1", setpoint.getAnalogEnggUnit().getUnit() + " " + setpoint.getAnalogEnggUnit().getDecimalPlace());
    assertEquals("21.0 16.0", setpoint.getOccupiedValue() + " " + setpoint.getUnOccupiedValue());
    // Today's overrides sit under the todayOverride slot, one child per point, named OSE_ with the
    // same suffix as the matching DP_ name.
    BBPortTodayOverrideScheduleEntry override = (BBPortTodayOverrideScheduleEntry)((BComponent)tp.get("todayOverride")).get("OSE_6_7");
    assertEquals("12:00-13:00 23.0", hm(override.getStartTime()) + "-" + hm(override.getEndTime()) + " " + override.getDataPointValue());

    assertTrue(((BBoolean)device.getConfigDisplayComponent().get("AHU_TIME_SupplySetpoint")).getBoolean());
    // The device's daily schedule order list must follow the controller's order; the create,
    // rename and delete tests check it again after each change.
    assertEquals(c.getDailyScheduleNames("AHU_TIME"), device.getDsOrder().getTpConfigEntriesInArrayList("AHU_TIME"));
  }

  /** The device cache job reads the time programs again when the controller changed them. */
  @Test
  public void cacheJobRereadsChangedTimePrograms()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    // Sunday starts as daily index 0, Not set, on controller 2.
    assertEquals("Not set", load(device).getWeeklySchedule().getSundayWse().getDailyScheduleEntryName());
    SimController c = controller(2);
    // The controller is changed under its monitor, like every direct field access in this file.
    // week[6] is Sunday, and 1 is Office.
    synchronized (c)
    {
      c.getTimeProgram("ZONE_TIME").week[6] = 1;
    }
    // Bumping the time-program sequence marks the programs as changed. No load runs before the
    // wait, so only the cache poll can bring Office into the station.
    c.bumpSequence(SimController.FILE_TIME_PROGRAMS);

    // The test expects a poll with the refresh-none argument still to reread, because the sequence
    // moved.
    device.pollDeviceCache(BPortConstants.DEVICE_CACHE_REFRESH_NONE);
    // The wait also needs the device back at Idle, so the poll's read has finished before the test
    // goes on.
    assertTrue(waitFor(20, () -> "Office".equals(device.getTimeProgramByIndex(0).getWeeklySchedule().getSundayWse().getDailyScheduleEntryName())
      && device.getCommunicationStatus() == BBPortDeviceCommStatusEnum.Idle));

    // Sunday is put back to Not set and the sequence is bumped again. The explicit load then shows
    // that the station follows the revert.
    synchronized (c)
    {
      c.getTimeProgram("ZONE_TIME").week[6] = 0;
    }
    c.bumpSequence(SimController.FILE_TIME_PROGRAMS);
    assertEquals("Not set", load(device).getWeeklySchedule().getSundayWse().getDailyScheduleEntryName());
  }

  /**
   * A new daily schedule is created, renamed and deleted on controller 2; the daily schedule after
   * it then takes its index, as on the controller, and an edit by that index lands on it.
   */
  @Test
  public void createRenameAndDeleteDailySchedule()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortTimeProgram tp = load(device);
    BBPortScheduleComponent schedules = device.getSchedules();
    SimController c = controller(2);

    // The new schedule follows Not set and Office, so it takes daily index 2.
    createDaily(schedules, "ZONE_TIME", "Night shift");
    assertEquals(Arrays.asList("Not set", "Office", "Night shift"), c.getDailyScheduleNames("ZONE_TIME"));
    BBPortDailyScheduleEntry entry = tp.getDailySchedule().getDailyScheduleEntry(2);
    assertEquals("Night shift", entry.getDailyScheduleName());
    // one day schedule for each of the four points, 6 (type 13) and 61 (type 3) among them
    assertEquals(4, entry.getChildren(BBPortPointDaySchedule.class).length);
    // The order list must gain the new name in the same place as on the controller.
    assertEquals(c.getDailyScheduleNames("ZONE_TIME"), device.getDsOrder().getTpConfigEntriesInArrayList("ZONE_TIME"));

    // renameDaily finds index 2 by the old name. The station keeps the same component and changes
    // only its slot and displayed name, as assertSame checks.
    renameDaily(schedules, "ZONE_TIME", "Night shift", "Late");
    assertEquals(Arrays.asList("Not set", "Office", "Late"), c.getDailyScheduleNames("ZONE_TIME"));
    assertSame(entry, tp.getDailySchedule().get("Late"));
    assertEquals("Late", entry.getDailyScheduleName());
    assertEquals(c.getDailyScheduleNames("ZONE_TIME"), device.getDsOrder().getTpConfigEntriesInArrayList("ZONE_TIME"));

    // A second schedule is created first, so that deleting Late at index 2 leaves a schedule
    // behind it to move down.
    createDaily(schedules, "ZONE_TIME", "Spare shift");
    BBPortDeleteDailyScheduleComponent delete = new BBPortDeleteDailyScheduleComponent();
    delete.setTimeIndex(0);
    // The index is read from the station before the delete. Afterwards Spare shift moves from
    // index 3 to index 2.
    delete.setDailyIndex(schedules.getDailyScheduleEntryIndex(0, "Late"));
    run(schedules, BBPortScheduleComponent.deleteDailySchedule, delete);
    // The test waits for the Late slot to disappear rather than relying on the end of the write
    // job alone, and the delete error flag must stay clear.
    assertTrue(waitFor(20, () -> tp.getDailySchedule().get("Late") == null && !schedules.getIsDeleteDailySchedError()));
    assertEquals(Arrays.asList("Not set", "Office", "Spare shift"), c.getDailyScheduleNames("ZONE_TIME"));
    assertEquals(c.getDailyScheduleNames("ZONE_TIME"), dailyNames(tp));
    assertEquals(c.getDailyScheduleNames("ZONE_TIME"), device.getDsOrder().getTpConfigEntriesInArrayList("ZONE_TIME"));

    // Renaming by the index Spare shift now holds shows that an edit by a shifted index reaches
    // it. The final delete leaves controller 2 with Not set and Office again.
    renameDaily(schedules, "ZONE_TIME", "Spare shift", "Early");
    assertEquals(Arrays.asList("Not set", "Office", "Early"), c.getDailyScheduleNames("ZONE_TIME"));
    deleteDaily(device, "Early");
  }

  /** A daily schedule is copied, then the switch points of another one are copied into it. */
  @Test
  public void copyDailyScheduleAndSwitchPoints()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortTimeProgram tp = load(device);
    BBPortScheduleComponent schedules = device.getSchedules();
    SimController c = controller(1);

    // The copy names its source by both index and name, and its destination only by name, which
    // becomes a new daily schedule.
    BBPortCopyDailyScheduleComponent copy = new BBPortCopyDailyScheduleComponent();
    copy.setTimeScheuleIndex(0);
    copy.setTimeScheuleName("AHU_TIME");
    copy.setSourceDailyIndex(schedules.getDailyScheduleEntryIndex(0, "Workday"));
    copy.setSourceDailyScheduleName("Workday");
    copy.setDestinationDailyScheduleName("Copied");
    run(schedules, BBPortScheduleComponent.copyDailySchedule, copy);
    // The controller lists check the copy on the controller. The next two lines check that the
    // station rebuilt it without a reload.
    assertEquals(c.getSwitchPoints("AHU_TIME", "Workday"), c.getSwitchPoints("AHU_TIME", "Copied"));
    assertEquals(times(pointDay(tp, "Workday", "DP_5_3")), times(pointDay(tp, "Copied", "DP_5_3")));
    assertEquals(times(pointDay(tp, "Workday", "DP_6_7")), times(pointDay(tp, "Copied", "DP_6_7")));
    assertTrue(device.getDsOrder().getTpConfigEntriesInArrayList("AHU_TIME").contains("Copied"));

    // Switch points are copied by daily index only. The destination's switch points must end up
    // equal to Weekend's, not merged with Workday's.
    BBPortCopySwitchPointsComponent switchPoints = new BBPortCopySwitchPointsComponent();
    switchPoints.setTimeScheuleIndex(0);
    switchPoints.setSourceDailyIndex(schedules.getDailyScheduleEntryIndex(0, "Weekend"));
    switchPoints.setDestinationDailyIndex(schedules.getDailyScheduleEntryIndex(0, "Copied"));
    run(schedules, BBPortScheduleComponent.copySwitchPoints, switchPoints);
    assertEquals(c.getSwitchPoints("AHU_TIME", "Weekend"), c.getSwitchPoints("AHU_TIME", "Copied"));
    assertEquals(times(pointDay(tp, "Weekend", "DP_5_3")), times(pointDay(tp, "Copied", "DP_5_3")));
    assertEquals(times(pointDay(tp, "Weekend", "DP_6_7")), times(pointDay(tp, "Copied", "DP_6_7")));

    // Deleting Copied brings controller 1 back to its three original schedules.
    deleteDaily(device, "Copied");
    assertEquals(Arrays.asList("Not set", "Workday", "Weekend"), c.getDailyScheduleNames("AHU_TIME"));
  }

  /** A switch point of a point in a daily schedule is created, moved and deleted. */
  @Test
  public void createModifyAndDeleteSwitchPoint()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortTimeProgram tp = load(device);
    SimController c = controller(2);
    // The Office switch points are saved so the test can show that create, modify and delete
    // cancel out.
    List<String> before = c.getSwitchPoints("ZONE_TIME", "Office");

    BBPortCreateControlPoint create = new BBPortCreateControlPoint();
    create.setTimeScheuleIndex(0);
    create.setDailyScheuleIndex(device.getSchedules().getDailyScheduleEntryIndex(0, "Office"));
    // Only the start hour is set, giving 12:00. Point type 7 and point index 2 address DP_2_7,
    // which the controller prints as 2=19.5.
    create.setStartHour(12);
    create.setPointType(7);
    create.setPointIndex(2);
    create.setFormatInfo(128);
    create.setControlValue(19.5f);
    create.setIsAnalog(true);
    BBPortPointDaySchedule setpoint = pointDay(tp, "Office", "DP_2_7");
    // The action runs on the point's own day schedule, which reports failure through its create
    // error flag.
    run(setpoint, BBPortPointDaySchedule.createControlPoint, create);
    assertFalse(setpoint.getIsCreatePointError());
    assertTrue(c.getSwitchPoints("ZONE_TIME", "Office").contains("12:00 [2=19.5]"));
    // The reload reads the station's copy as rebuilt from the controller: 19.5 from 12:00 splits
    // the 07:00-19:00 span of 21.5.
    tp = load(device);
    assertEquals("07:00-12:00 21.5, 12:00-19:00 19.5, 19:00-23:59 18", times(pointDay(tp, "Office", "DP_2_7")));

    BBPortModifyControlPoint modify = new BBPortModifyControlPoint();
    modify.setTimeScheuleIndex(0);
    // Daily index 1 is Office on controller 2, given here as a literal.
    modify.setDailyScheuleIndex(1);
    // The switch point is found by its old start hour, 12, and moved to 12:30 with the value 20.5.
    modify.setOldStartHour(12);
    modify.setNewStartHour(12);
    modify.setNewStartMinute(30);
    modify.setPointType(7);
    modify.setPointIndex(2);
    modify.setFormatInfo(128);
    modify.setControlValue(20.5f);
    modify.setIsAnalog(true);
    // The point day schedule is fetched again from the reloaded program before the next action
    // runs on it.
    setpoint = pointDay(tp, "Office", "DP_2_7");
    run(setpoint, BBPortPointDaySchedule.modifyControlPoint, modify);
    assertFalse(setpoint.getIsError());
    assertTrue(c.getSwitchPoints("ZONE_TIME", "Office").contains("12:30 [2=20.5]"));
    tp = load(device);
    assertEquals("07:00-12:30 21.5, 12:30-19:00 20.5, 19:00-23:59 18", times(pointDay(tp, "Office", "DP_2_7")));

    BBPortDeleteControlPoint delete = new BBPortDeleteControlPoint();
    delete.setTimeScheuleIndex(0);
    delete.setDailyScheuleIndex(1);
    // Delete names the switch point by its start, 12:30, and its point. With that point removed,
    // the Office list equals the saved one.
    delete.setStartHour(12);
    delete.setStartMinute(30);
    delete.setPointType(7);
    delete.setPointIndex(2);
    setpoint = pointDay(tp, "Office", "DP_2_7");
    run(setpoint, BBPortPointDaySchedule.deleteControlPoint, delete);
    assertFalse(setpoint.getIsDeletePointError());
    assertEquals(before, c.getSwitchPoints("ZONE_TIME", "Office"));
    assertEquals("07:00-19:00 21.5, 19:00-23:59 18", times(pointDay(load(device), "Office", "DP_2_7")));
  }

  /** A weekday is given another daily schedule. */
  @Test
  public void writeWeeklySchedule()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortTimeProgram tp = load(device);
    SimController c = controller(1);

    // Weekday index 2 is Wednesday, as the load check below shows, and Weekend is daily index 2.
    writeWeekday(tp, 2, device.getSchedules().getDailyScheduleEntryIndex(0, "Weekend"));
    assertFalse(tp.getWeeklySchedule().getWriteWeekDayError());
    assertEquals(2, c.getWeek("AHU_TIME")[2]);
    assertEquals("Weekend", load(device).getWeeklySchedule().getWednesdayWse().getDailyScheduleEntryName());

    // Wednesday is put back to daily index 1, Workday.
    writeWeekday(tp, 2, 1);
    assertEquals(1, c.getWeek("AHU_TIME")[2]);
  }

  /** A holiday entry is given another daily schedule. */
  @Test
  public void writeHolidaySchedule()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortTimeProgram tp = load(device);

    // Holiday 1 moves from Weekend to Workday, daily index 1.
    writeHoliday(tp, 1, device.getSchedules().getDailyScheduleEntryIndex(0, "Workday"));
    assertFalse(tp.getHolidaySchedule().getWriteHolidayError());
    assertEquals(1, newYearDaily(controller(1)));
    assertEquals("Workday", load(device).getHolidaySchedule().getHolidayScheduleEntry(1).getDailyScheduleEntryName());

    // NewYear goes back to Weekend, daily index 2.
    writeHoliday(tp, 1, 2);
    assertEquals(2, newYearDaily(controller(1)));
  }

  /** A date range is given a daily schedule, then given back to the weekly schedule. */
  @Test
  public void writeYearlyScheduleAndBackToWeekly()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    load(device);
    SimController c = controller(1);

    BBPortWriteYearlyScheduleComponent yearly = new BBPortWriteYearlyScheduleComponent();
    // The period runs from 1 to 15 August 2026: start day and month, the year shared by both ends,
    // then end day and month.
    setPeriod(yearly, 1, 8, 2026, 15, 8);
    yearly.setDailyScheduleIndex(device.getSchedules().getDailyScheduleEntryIndex(0, "Workday"));
    run(device.getSchedules(), BBPortScheduleComponent.writeYearlySchedule, yearly);
    assertTrue(yearly.getIsResponseProper());
    // Yearly ranges print as from..to=daily. The new range follows the existing December one.
    assertEquals(Arrays.asList("2025-12-24..2025-12-26=2", "2026-08-01..2026-08-15=1"), yearlies(c, "AHU_TIME"));
    assertEquals("2026-08-15 Workday", yearlyEntry(load(device), "2026-08-01"));

    BBPortWriteYearlyScheduleWithWeeklyComponent weekly = new BBPortWriteYearlyScheduleWithWeeklyComponent();
    setPeriod(weekly, 1, 8, 2026, 15, 8);
    // Writing the same range with weekly removes the yearly entry, so the station no longer holds
    // an entry starting on 2026-08-01.
    run(device.getSchedules(), BBPortScheduleComponent.writeYearlyScheduleWithWeekly, weekly);
    assertTrue(weekly.getIsResponseProper());
    assertEquals(Arrays.asList("2025-12-24..2025-12-26=2"), yearlies(c, "AHU_TIME"));
    assertNull(yearlyEntry(load(device), "2026-08-01"));
  }

  /** Today's override of a point is written through the master list of points. */
  @Test
  public void writeTodayOverride()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortTimeProgram tp = load(device);

    // Time program 0, point type 3, point index 3 and value 1 make a digital override from 14:00
    // to 15:30.
    BBPortWriteTodayOverride override = override(0, 3, 3, 1);
    run(tp.getMasterListOfPoints(), BBPortMasterListOfPoints.writeTodayOverride, override);
    assertFalse(tp.getMasterListOfPoints().getWriteTodayOverrideError());
    SimController c = controller(2);
    synchronized (c)
    {
      // The override just written is expected first in the controller's list.
      SimTimeProgram.Override o = c.getTimeProgram("ZONE_TIME").overrides.get(0);
      assertEquals("3 14:00-15:30 1.0", String.format("%d %02d:%02d-%02d:%02d %s", o.pointIndex, o.startHour, o.startMinute, o.endHour, o.endMinute, o.value));
    }

    tp = load(device);
    // After a reload the override appears as OSE_3_3, with the same times.
    BBPortTodayOverrideScheduleEntry entry = (BBPortTodayOverrideScheduleEntry)((BComponent)tp.get("todayOverride")).get("OSE_3_3");
    assertEquals("14:00-15:30 1", hm(entry.getStartTime()) + "-" + hm(entry.getEndTime()) + " " + entry.getDataPointValue());
  }

  /** The switch points read from the controller answer isEffective and nextEvent locally. */
  @Test
  public void localEvaluationOfReadSchedule()
    throws Exception
  {
    // The fan's Workday day schedule starts at 06:00 with On, which the next line confirms on the
    // controller.
    BBPortPointDaySchedule fan = pointDay(load(StationFixture.device(1)), "Workday", "DP_5_3");
    assertEquals("06:00 [5=1.0, 6=21.0]", controller(1).getSwitchPoints("AHU_TIME", "Workday").get(0));
    // The first span in start order is 06:00-18:00 On.
    BBPortTimeSchedule on = fan.getTimesInOrder()[0];
    // Every time here is built on today's date and zone through at, so the checks hold on any day
    // the test runs.
    BAbsTime now = BAbsTime.now();

    assertTrue(on.isEffective(at(now, 10)));
    assertFalse(on.isEffective(at(now, 5)));
    // nextEvent answers the finish, 18:00, from inside the span, the start from before it, and the
    // next day's 06:00 from after 18:00.
    assertEquals(at(now, 18), on.nextEvent(at(now, 10)));
    assertEquals(at(now, 6), on.nextEvent(at(now, 5)));
    assertEquals(at(now.nextDay(), 6), on.nextEvent(at(now, 20)));
    // effectiveAt picks the span covering a time of day. Before the first switch point at 06:00 no
    // span covers it, so the answer is null.
    assertSame(on, fan.effectiveAt(BTime.make(10, 0, 0)));
    assertEquals("Off", ((BStatusString)fan.effectiveAt(BTime.make(20, 0, 0)).getEffectiveValue()).getValue());
    assertNull(fan.effectiveAt(BTime.make(5, 0, 0)));
  }

  /**
   * Writes controller 2 refuses set the component's error flag and leave the controller and the
   * station's copy as they were.
   */
  @Test
  public void refusedWritesSetErrorFlags()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortTimeProgram tp = load(device);
    SimController c = controller(2);
    // The week is saved so the final check can show that no refused write changed it.
    int[] week = c.getWeek("ZONE_TIME");

    // Weekday 6 is Sunday, and daily index 9 is not among controller 2's two schedules.
    writeWeekday(tp, 6, 9);
    assertTrue(tp.getWeeklySchedule().getWriteWeekDayError());
    assertEquals("Not set", tp.getWeeklySchedule().getSundayWse().getDailyScheduleEntryName());
    // Holiday index 5 is expected to be refused on controller 2.
    writeHoliday(tp, 5, 1);
    assertTrue(tp.getHolidaySchedule().getWriteHolidayError());

    BBPortWriteYearlyScheduleComponent yearly = new BBPortWriteYearlyScheduleComponent();
    setPeriod(yearly, 1, 8, 2026, 15, 8);
    // Daily index 9 again names no schedule.
    yearly.setDailyScheduleIndex(9);
    run(device.getSchedules(), BBPortScheduleComponent.writeYearlySchedule, yearly);
    assertFalse(yearly.getIsResponseProper());
    BBPortWriteYearlyScheduleWithWeeklyComponent weekly = new BBPortWriteYearlyScheduleWithWeeklyComponent();
    // Start and end are swapped here: 15 August to 1 August.
    setPeriod(weekly, 15, 8, 2026, 1, 8);
    run(device.getSchedules(), BBPortScheduleComponent.writeYearlyScheduleWithWeekly, weekly);
    assertFalse(weekly.getIsResponseProper());

    // Time program index 7 is expected to be refused, which sets the master list's override error
    // flag.
    run(tp.getMasterListOfPoints(), BBPortMasterListOfPoints.writeTodayOverride, override(7, 3, 3, 1));
    assertTrue(tp.getMasterListOfPoints().getWriteTodayOverrideError());

    BBPortDeleteDailyScheduleComponent delete = new BBPortDeleteDailyScheduleComponent();
    delete.setTimeIndex(0);
    // Deleting Office, daily index 1, is expected to be refused. The wait is on the error flag,
    // and the station still has Office at index 1 afterwards.
    delete.setDailyIndex(1);
    run(device.getSchedules(), BBPortScheduleComponent.deleteDailySchedule, delete);
    assertTrue(waitFor(20, () -> device.getSchedules().getIsDeleteDailySchedError()));
    assertEquals("Office", tp.getDailySchedule().getDailyScheduleEntry(1).getDailyScheduleName());

    assertEquals(Arrays.toString(week), Arrays.toString(c.getWeek("ZONE_TIME")));
    assertEquals(new ArrayList<String>(), yearlies(c, "ZONE_TIME"));
    assertEquals(Arrays.asList("Not set", "Office"), c.getDailyScheduleNames("ZONE_TIME"));
  }

  /** Switch point writes controller 2 refuses set the point day schedule's error flags. */
  @Test
  public void refusedSwitchPointWritesSetErrorFlags()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortPointDaySchedule setpoint = pointDay(load(device), "Office", "DP_2_7");
    List<String> before = controller(2).getSwitchPoints("ZONE_TIME", "Office");

    // No time index is set on these three writes. Create targets 07:00, where DP_2_7 already has a
    // switch point; modify and delete target 11:00, where DP_2_7 has none.
    BBPortCreateControlPoint create = new BBPortCreateControlPoint();
    create.setDailyScheuleIndex(1);
    create.setStartHour(7);
    create.setPointType(7);
    create.setPointIndex(2);
    create.setFormatInfo(128);
    create.setIsAnalog(true);
    run(setpoint, BBPortPointDaySchedule.createControlPoint, create);
    assertTrue(setpoint.getIsCreatePointError());

    BBPortModifyControlPoint modify = new BBPortModifyControlPoint();
    modify.setDailyScheuleIndex(1);
    modify.setOldStartHour(11);
    modify.setNewStartHour(12);
    modify.setPointType(7);
    modify.setPointIndex(2);
    modify.setFormatInfo(128);
    modify.setIsAnalog(true);
    run(setpoint, BBPortPointDaySchedule.modifyControlPoint, modify);
    assertTrue(setpoint.getIsError());

    BBPortDeleteControlPoint delete = new BBPortDeleteControlPoint();
    delete.setDailyScheuleIndex(1);
    delete.setStartHour(11);
    delete.setPointType(7);
    delete.setPointIndex(2);
    run(setpoint, BBPortPointDaySchedule.deleteControlPoint, delete);
    assertTrue(setpoint.getIsDeletePointError());

    assertEquals(before, controller(2).getSwitchPoints("ZONE_TIME", "Office"));
    // The station copy is checked without a reload, so the refused writes must not have touched
    // it.
    assertEquals("07:00-19:00 21.5, 19:00-23:59 18", times(setpoint));
  }

  /**
   * A refused rename leaves the daily schedule and its place in the order as they were; a refused
   * copy adds nothing and leaves a following create whole.
   */
  @Test
  public void refusedDailyScheduleWritesKeepStationCopy()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortTimeProgram tp = load(device);
    BBPortScheduleComponent schedules = device.getSchedules();
    SimController c = controller(2);

    // The new name, Not set, is already held by daily index 0. The rename is expected to be
    // refused and the order list to stay the same.
    renameDaily(schedules, "ZONE_TIME", "Office", "Not set");
    assertEquals("Office", tp.getDailySchedule().getDailyScheduleEntry(1).getDailyScheduleName());
    assertEquals(Arrays.asList("Not set", "Office"), device.getDsOrder().getTpConfigEntriesInArrayList("ZONE_TIME"));

    // A copy into the existing name Office is expected to add no daily schedule.
    BBPortCopyDailyScheduleComponent copy = new BBPortCopyDailyScheduleComponent();
    copy.setTimeScheuleName("ZONE_TIME");
    copy.setSourceDailyIndex(1);
    copy.setDestinationDailyScheduleName("Office");
    run(schedules, BBPortScheduleComponent.copyDailySchedule, copy);
    assertEquals(Arrays.asList("Not set", "Office"), dailyNames(tp));

    // A create after the refused copy must still produce four point day schedules and matching
    // name lists on both sides.
    createDaily(schedules, "ZONE_TIME", "Spare");
    assertEquals(Arrays.asList("Not set", "Office", "Spare"), c.getDailyScheduleNames("ZONE_TIME"));
    assertEquals(c.getDailyScheduleNames("ZONE_TIME"), dailyNames(tp));
    assertEquals(4, tp.getDailySchedule().getDailyScheduleEntry(2).getChildren(BBPortPointDaySchedule.class).length);

    deleteDaily(device, "Spare");
  }

  /** Loading the time programs of a disabled device ends the job failed. */
  @Test
  public void loadOnDisabledDeviceFails()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    // Re-enabling in finally keeps the disabled state from reaching later tests, which fetch the
    // same device from the shared fixture.
    device.setEnabled(false);
    try
    {
      assertEquals(BJobState.failed, loadJob(device).getJobState());
    }
    finally
    {
      device.setEnabled(true);
    }
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  private static SimController controller(int number)
  {
    // Controllers come from the single SimulatedBus instance, by the same number as their device.
    return SimulatedBus.get().getController(number);
  }

  /** Runs the device's loadTimePrograms action to its end; answers the first time program. */
  private static BBPortTimeProgram load(BBPortDevice device)
    throws Exception
  {
    assertEquals(BJobState.success, loadJob(device).getJobState());
    return device.getTimeProgramByIndex(0);
  }

  /** Runs the device's loadTimePrograms action and waits for the job's end; answers the job. */
  private static BJob loadJob(BBPortDevice device)
    throws Exception
  {
    // The action's result is resolved with get and cast to the job it started. The wait is for
    // completion in any state, so callers check the final state themselves.
    BJob job = (BJob)device.loadTimePrograms().get();
    assertTrue("load job ended", waitFor(20, () -> job.getJobState().isComplete()));
    return job;
  }

  /** Runs an action through the write job, as the time-program view does, to the job's end. */
  private static void run(BComponent target, Action action, BValue arg)
    throws Exception
  {
    // The job is built from the target, action and argument and submitted with a null context. The
    // helper returns once the job completes in any state, so a refused write shows only through
    // flags or later asserts.
    BBPortWriteSchedulesJob job = new BBPortWriteSchedulesJob(target, action, arg);
    job.submit(null);
    assertTrue("write job ended", waitFor(20, () -> job.getJobState().isComplete()));
  }

  /** Creates a daily schedule in the first time program, through the write job. */
  private static void createDaily(BBPortScheduleComponent schedules, String timeProgram, String name)
    throws Exception
  {
    BBPortCreateDailyScheduleComponent create = new BBPortCreateDailyScheduleComponent();
    // Time index 0 addresses the first time program.
    create.setTimeIndex(0);
    create.setTimeProgramName(timeProgram);
    create.setDailyScheduleName(name);
    run(schedules, BBPortScheduleComponent.createNewDailySchedule, create);
  }

  /** Renames a daily schedule of the first time program, named by the index the station holds. */
  private static void renameDaily(BBPortScheduleComponent schedules, String timeProgram, String oldName, String name)
    throws Exception
  {
    BBPortEditDailyScheduleComponent edit = new BBPortEditDailyScheduleComponent();
    edit.setTimeIndex(0);
    edit.setTimeProgramName(timeProgram);
    // The index comes from the station before the rename, so the station's index order must match
    // the controller's.
    edit.setDailyScheduleIndex(schedules.getDailyScheduleEntryIndex(0, oldName));
    edit.setDailyScheduleOldName(oldName);
    edit.setDailyScheduleName(name);
    run(schedules, BBPortScheduleComponent.editDailySchedule, edit);
  }

  /**
   * Deletes a daily schedule of the first time program by name, using its station index, then
   * waits until its slot is gone from a freshly fetched first program.
   */
  private static void deleteDaily(BBPortDevice device, String name)
    throws Exception
  {
    BBPortDeleteDailyScheduleComponent delete = new BBPortDeleteDailyScheduleComponent();
    delete.setDailyIndex(device.getSchedules().getDailyScheduleEntryIndex(0, name));
    run(device.getSchedules(), BBPortScheduleComponent.deleteDailySchedule, delete);
    assertTrue(waitFor(20, () -> device.getTimeProgramByIndex(0).getDailySchedule().get(name) == null));
  }

  /**
   * Points a weekday, counted from Monday as 0, at a daily schedule index in the weekly schedule.
   */
  private static void writeWeekday(BBPortTimeProgram tp, int weekday, int daily)
    throws Exception
  {
    BBPortWriteWeekDayComponent write = new BBPortWriteWeekDayComponent();
    write.setWeekDayIndex(weekday);
    write.setDailyScheduleIndex(daily);
    run(tp.getWeeklySchedule(), BBPortWeeklySchedule.writeWeeklySchedule, write);
  }

  /**
   * Sets the daily schedule index of one holiday entry, named by the station's holiday index.
   */
  private static void writeHoliday(BBPortTimeProgram tp, int holiday, int daily)
    throws Exception
  {
    BBPortWriteHolidayListComponent write = new BBPortWriteHolidayListComponent();
    write.setHolidayIndex(holiday);
    write.setDailyScheduleIndex(daily);
    run(tp.getHolidaySchedule(), BBPortHolidaySchedule.writeHolidaySchedule, write);
  }

  /** An override of a digital point for today from 14:00 to 15:30. */
  private static BBPortWriteTodayOverride override(int timeProgram, int type, int index, int value)
  {
    // The start minute is never set, yet the controller reports this override as starting at
    // 14:00.
    BBPortWriteTodayOverride o = new BBPortWriteTodayOverride();
    o.setTimeScheuleIndex(timeProgram);
    o.setStartHour(14);
    o.setEndHour(15);
    o.setEndMinute(30);
    o.setPointType(type);
    o.setPointIndex(index);
    o.setControlValue(value);
    o.setIsAnalog(false);
    return o;
  }

  /**
   * Fills a date range for a yearly write. Both ends share one year, so a range here cannot cross
   * New Year.
   */
  private static void setPeriod(BBPortWriteYearlyScheduleComponent w, int startDay, int startMonth, int year, int endDay, int endMonth)
  {
    w.setStartDay(startDay);
    w.setStartMonth(startMonth);
    w.setStartYear(year);
    w.setEndDay(endDay);
    w.setEndMonth(endMonth);
    w.setEndYear(year);
  }

  /**
   * Does the same fill for the with-weekly write, whose type is separate from the yearly one.
   */
  private static void setPeriod(BBPortWriteYearlyScheduleWithWeeklyComponent w, int startDay, int startMonth, int year, int endDay, int endMonth)
  {
    w.setStartDay(startDay);
    w.setStartMonth(startMonth);
    w.setStartYear(year);
    w.setEndDay(endDay);
    w.setEndMonth(endMonth);
    w.setEndYear(year);
  }

  /** The daily schedule index controller 1 holds for its holiday NewYear. */
  private static int newYearDaily(SimController c)
  {
    // Reads under the controller's monitor. List position 0 is the holiday that station holiday
    // index 1 addresses.
    synchronized (c)
    {
      return c.getTimeProgram("AHU_TIME").holidays.get(0).daily;
    }
  }

  /**
   * Lists a program's yearly ranges as from..to=daily in the controller's order, built under its
   * monitor.
   */
  private static List<String> yearlies(SimController c, String timeProgram)
  {
    List<String> list = new ArrayList<>();
    synchronized (c)
    {
      for (SimTimeProgram.Yearly y : c.getTimeProgram(timeProgram).yearly)
        list.add(y.from + ".." + y.to + "=" + y.daily);
    }
    return list;
  }

  /** The end date and daily schedule of the station's yearly entry starting on a date, or null. */
  private static String yearlyEntry(BBPortTimeProgram tp, String start)
  {
    // Start dates are compared as yyyy-mm-dd strings, and the first match wins.
    for (BBPortYearlyScheduleEntry e : tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class))
      if (ymd(e.getStartDate()).equals(start))
        return ymd(e.getEndDate()) + " " + e.getAssignedSchedule();
    return null;
  }

  private static String ymd(BAbsTime t)
  {
    // Month ordinals count from 0, so 1 is added and December prints as 12.
    return String.format("%d-%02d-%02d", t.getYear(), t.getMonth().getOrdinal() + 1, t.getDay());
  }

  private static List<String> dailyNames(BBPortTimeProgram tp)
  {
    List<String> names = new ArrayList<>();
    // Indexes run from 0 up to the first null, so a gap in the indexes would end the list early.
    for (int i = 0; tp.getDailySchedule().getDailyScheduleEntry(i) != null; i++)
      names.add(tp.getDailySchedule().getDailyScheduleEntry(i).getDailyScheduleName());
    return names;
  }

  private static List<String> weekNames(BBPortTimeProgram tp)
  {
    List<String> names = new ArrayList<>();
    for (BBPortWeeklyScheduleEntry e : tp.getWeeklySchedule().getChildren(BBPortWeeklyScheduleEntry.class))
      names.add(e.getDailyScheduleEntryName());
    return names;
  }

  private static BBPortPointDaySchedule pointDay(BBPortTimeProgram tp, String daily, String point)
  {
    // Daily schedule slot names are escaped because names such as Night shift contain a space.
    // Point slots carry DP_ names such as DP_2_7.
    return (BBPortPointDaySchedule)((BComponent)tp.getDailySchedule().get(SlotPath.escape(daily))).get(point);
  }

  /** The switch points of a point as "start-finish value, ...", in start order. */
  private static String times(BBPortPointDaySchedule point)
  {
    StringBuilder s = new StringBuilder();
    for (BBPortTimeSchedule t : point.getTimesInOrder())
      s.append(s.length() == 0 ? "" : ", ").append(hm(t.getStart())).append('-').append(hm(t.getFinish()))
        .append(' ').append(((BStatusString)t.getEffectiveValue()).getValue());
    return s.toString();
  }

  private static String hm(BTime t)
  {
    // Only hours and minutes print; seconds are dropped.
    return String.format("%02d:%02d", t.getHour(), t.getMinute());
  }

  private static BAbsTime at(BAbsTime day, int hour)
  {
    // Keeps the year, month, day and zone of day, and sets the hour with zero minutes, seconds and
    // milliseconds; at(now, 18) is 18:00 today.
    return BAbsTime.make(day.getYear(), day.getMonth(), day.getDay(), hour, 0, 0, 0, day.getTimeZone());
  }
}
