package com.tridium.bport.schedule.ui;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.status.BStatusString;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BTime;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimTimeProgram;
import com.tridium.platbport.SimulatedBus;
import com.tridium.schedule.ui.BStatusValueEd;
import com.tridium.schedule.ui.BTimeWidget;

/**
 * The time-program view, opened headless on the schedules of controller 1 of the simulated bus
 * (PLANT_ROOM, time program AHU_TIME with the daily schedules Workday and Weekend, a yearly period,
 * the holiday NewYear and a today override of SupplySetpoint), and driven through its lists,
 * commands, day editors and dialogs as a user would. Dialogs are answered by the dialog open
 * handler, which fills their fields and presses OK. The day editor's sliders get a fixed height
 * of 480 px: 10 px per half-hour unit. Switch points are edited in daily schedules the tests
 * create and delete; what a test changes in the shared schedules it puts back.
 */
public class TimeProgramViewJobsTest
{
  private static final String TP = "AHU_TIME";

  /** Dialog and message texts seen by the open handler (besides the dialogs it answers). */
  private final List<String> messages = new CopyOnWriteArrayList<>();
  private final List<String> created = new ArrayList<>();
  private BBPortDevice device;
  private SimController sim;
  private BTimeProgramView view;
  private Answer answer;

  /** Fills and confirms one kind of dialog. */
  private interface Answer
  {
    boolean answer(BDialog d) throws Exception;
  }

  @Before
  public void setUp()
    throws Exception
  {
    device = StationFixture.device(1);
    sim = SimulatedBus.get().getController(1);
    BDialog.setOpenHandler(d ->
    {
      try
      {
        if (answer != null && answer.answer(d))
          return;
        if (d instanceof BNewDailyScheduleDailogue)
        {
          // a copy of Workday under the name the test put in created
          set(d, "txtDSName", created.get(created.size() - 1));
          ((BRadioButton)field(d, "radio2")).setSelected(true);
          ((BListDropDown)field(d, "lstCopyFrom")).setSelectedItem("Workday");
          ((BNewDailyScheduleDailogue)d).okButtonPress();
        }
        else if (d.getButtons() == (BDialog.YES | BDialog.NO))
          d.close(BDialog.YES);
        else
          messages.add(d.getTitle() + ": " + d.getMessage());
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    view = new BTimeProgramView();
    view.loadValue(device.getSchedules(), null);
    assertTrue(waitFor(60, () -> !view.isLoading()));
  }

  @After
  public void tearDown()
    throws Exception
  {
    answer = null;
    for (String name : created)
    {
      if (sim.getDailyScheduleNames(TP).contains(name))
      {
        view.lstTimeProgram.select(1);
        view.getLstDailyScheduleDS().select(indexOf(view.getLstDailyScheduleDS(), name));
        view.deleteSelectedDailySchedule();
      }
    }
    BDialog.setOpenHandler(null);
  }

  /**
   * Opening the view runs the load job and lists the controller's programs after "<All>"; with
   * "<All>" only the overview is shown; a selected program fills every tab from the controller's
   * time program.
   */
  @Test
  public void loadShowsEachTabOfSelectedProgram()
    throws Exception
  {
    assertEquals(Arrays.asList("<All>", TP), items(view.lstTimeProgram));
    assertEquals(0, view.lstTimeProgram.getSelectedIndex());
    assertEquals(Arrays.asList("SupplyFan", "SupplySetpoint"), pointNames(view.overviewEditor));
    assertNull(view.dailyEditor);
    assertNull(view.yearlyTable);

    view.lstTimeProgram.select(1);
    BBPortTimeProgram tp = view.getSelectedTimeProgram();
    assertSame(device.getSchedules().get(TP), tp);
    assertEquals(sim.getDailyScheduleNames(TP), items(view.getLstDailyScheduleDS()));
    assertEquals("Workday", view.getLstDailyScheduleDS().getSelectedItem());
    assertEquals(Arrays.asList("SupplyFan", "SupplySetpoint"), pointNames(view.dailyEditor));
    assertEquals("06:00-18:00 21, 18:00-23:59 16", times(view.dailyEditor.schedules[1]));
    assertSame(view.dailyEditor.schedules[1], view.dailyEditor.sliders[3].schedule);
    assertEquals(Arrays.asList("Workday", "Weekend"), Arrays.asList(
      ((BListDropDown)find(view.weeklyEditor, "lstDsArray_0")).getSelectedItem(),
      ((BListDropDown)find(view.weeklyEditor, "lstDsArray_6")).getSelectedItem()));
    SimTimeProgram simTp = sim.getTimeProgram(TP);
    synchronized (sim)
    {
      assertEquals(simTp.yearly.size(), view.yearlyTable.getModel().getRowCount());
      assertEquals(simTp.yearly.get(0).from.toString(), isoDate(view.yearlyTable.getCellText(0, 0)));
      assertEquals(simTp.dailies.get(simTp.yearly.get(0).daily).name, view.yearlyTable.getCellText(0, 2));
      assertEquals(simTp.holidays.get(0).name, view.holidayTable.getCellText(0, 1));
      assertEquals(simTp.dailies.get(simTp.holidays.get(0).daily).name, view.holidayTable.getCellText(0, 3));
      assertEquals(simTp.holidaysActive ? "Holiday program active" : "Holiday program not active", view.lblHolidayActive.getText());
    }
  }

  /** The configure-display dialog hides a data point of the program from the tabs. */
  @Test
  public void configureDisplayHidesDataPoint()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    answer = d ->
    {
      if (!(d instanceof BConfigureDisplayDailogue))
        return false;
      BLabel[] names = (BLabel[])field(d, "lblPtNameArray");
      BCheckBox[] hide = (BCheckBox[])field(d, "checkBoxArray");
      for (int i = 0; i < names.length; i++)
        hide[i].setSelected(names[i].getText().equals("SupplyFan"));
      ((BConfigureDisplayDailogue)d).okButtonPress();
      return true;
    };
    try
    {
      popup(slider(view.dailyEditor, 1), 5).getCommand("Configure Display").invoke();
      assertEquals(BBoolean.FALSE, device.getConfigDisplayComponent().get("AHU_TIME_SupplyFan"));
      assertEquals(Arrays.asList("SupplySetpoint"), pointNames(view.dailyEditor));
      assertEquals(Arrays.asList("SupplySetpoint"), pointNames(view.overviewEditor));
    }
    finally
    {
      device.getConfigDisplayComponent().set("AHU_TIME_SupplyFan", BBoolean.TRUE);
    }
  }

  /**
   * The new, edit (rename), copy-switch-points and delete dialogs of the daily tab write to the
   * controller, and the daily list follows.
   */
  @Test
  public void dailyScheduleDialogsWriteToController()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    answer = d ->
    {
      if (d instanceof BNewDailyScheduleDailogue)
      {
        set(d, "txtDSName", "Tpv Day");
        ((BRadioButton)field(d, "radio1")).setSelected(true);
        ((BNewDailyScheduleDailogue)d).okButtonPress();
      }
      else if (d instanceof BEditDailyScheduleDailogue)
      {
        set(d, "txtNewName", "Tpv Renamed");
        ((BEditDailyScheduleDailogue)d).okButtonPress();
      }
      else if (d instanceof BCopySwitchPointsDailogue)
      {
        ((BRadioButton)field(d, "radio1")).setSelected(true);
        ((BListDropDown)field(d, "lstLoadSwitchPts")).setSelectedItem("Weekend");
        ((BCopySwitchPointsDailogue)d).okButtonPress();
      }
      else
        return false;
      return true;
    };
    created.add("Tpv Day");
    created.add("Tpv Renamed");

    view.newDailyScheduleCommand.invoke();
    assertEquals(Arrays.asList("Not set", "Workday", "Weekend", "Tpv Day"), sim.getDailyScheduleNames(TP));
    assertEquals(sim.getDailyScheduleNames(TP), items(view.getLstDailyScheduleDS()));

    view.getLstDailyScheduleDS().select(3);
    view.editDailyScheduleCommand.invoke();
    assertEquals(Arrays.asList("Not set", "Workday", "Weekend", "Tpv Renamed"), sim.getDailyScheduleNames(TP));
    assertEquals(sim.getDailyScheduleNames(TP), items(view.getLstDailyScheduleDS()));
    assertEquals("Tpv Renamed", BTimeProgramView.getDailyScheduleEntry(view.getSelectedTimeProgram(), "Tpv Renamed").getDailyScheduleName());

    view.getLstDailyScheduleDS().select(3);
    view.copySwitchPointsCommand.invoke();
    assertEquals(sim.getSwitchPoints(TP, "Weekend"), sim.getSwitchPoints(TP, "Tpv Renamed"));
    assertEquals("Tpv Renamed", view.getLstDailyScheduleDS().getSelectedItem());
    assertEquals("08:00-16:00 20, 16:00-23:59 16", times(view.dailyEditor.schedules[1]));

    view.deleteDailyScheduleCommand.invoke();
    assertEquals(Arrays.asList("Not set", "Workday", "Weekend"), sim.getDailyScheduleNames(TP));
    assertEquals(sim.getDailyScheduleNames(TP), items(view.getLstDailyScheduleDS()));
    assertEquals(sim.getDailyScheduleNames(TP), device.getDsOrder().getTpConfigEntriesInArrayList(TP));
    assertEquals(Arrays.asList(), messages);
  }

  /**
   * In the day editor a switch point is added (dragged on the spacer beside the point) and another
   * moved (its top edge dragged up); the download writes both; the time editor moves the selected
   * switch point, and the Del key deletes it on the controller.
   */
  @Test
  public void switchPointsEditedInDayEditorAndDownloaded()
    throws Exception
  {
    BBPortPointDaySchedule setpoint = newDailySchedule("Tpv Points");

    drag(slider(view.dailyEditor, 2), 40, 30, 20);
    assertEquals("01:00-02:30 16.0, 06:00-18:00 21, 18:00-23:59 16", times(setpoint));
    assertEquals(BBPortScheduleStatusEnum.created, setpoint.getTimesInOrder()[0].getModifiedStatus());
    drag(slider(view.dailyEditor, 3), 361, 350, 340);
    assertEquals("01:00-02:30 16.0, 06:00-17:00 21, 17:00-23:59 16", times(setpoint));
    assertEquals(BBPortScheduleStatusEnum.modified, setpoint.getTimesInOrder()[2].getModifiedStatus());
    assertTrue(view.downloadCommand.isEnabled());
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "18:00 [5=0.0, 6=16.0]"), sim.getSwitchPoints(TP, "Tpv Points"));

    view.downloadCommand.invoke();
    assertEquals(Arrays.asList("01:00 [6=16.0]", "06:00 [5=1.0, 6=21.0]", "17:00 [6=16.0]", "18:00 [5=0.0]"), sim.getSwitchPoints(TP, "Tpv Points"));
    for (BBPortTimeSchedule ts : setpoint.getTimesInOrder())
      assertEquals(BBPortScheduleStatusEnum.unchanged, ts.getModifiedStatus());
    assertFalse(view.downloadCommand.isEnabled());

    // the time editor shows the selected switch point and moves it
    click(slider(view.dailyEditor, 3), 25, 1);
    BMyTimeScheduleEd ted = view.dailyEditor.ted;
    assertEquals(Arrays.asList(ted.start, ted.finish, ted.output), Arrays.asList(((BWidget)ted.getContent()).getChildWidgets()));
    assertEquals(BTime.make(2, 30, 0), ted.finish.getValue());
    ted.start.edit(BTime.make(0, 30, 0));
    assertEquals("00:30-02:30 16.0, 06:00-17:00 21, 17:00-23:59 16", times(setpoint));
    assertTrue(view.downloadCommand.isEnabled());
    view.downloadCommand.invoke();
    assertEquals("00:30 [6=16.0]", sim.getSwitchPoints(TP, "Tpv Points").get(0));

    BMyDaySlider slider = slider(view.dailyEditor, 3);
    click(slider, 15, 1);
    slider.keyPressed(new BKeyEvent(BKeyEvent.KEY_PRESSED, slider, 127));
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "17:00 [6=16.0]", "18:00 [5=0.0]"), sim.getSwitchPoints(TP, "Tpv Points"));
    assertEquals("06:00-17:00 21, 17:00-23:59 16", times(setpoint));
    assertEquals(Arrays.asList(), messages);
  }

  /**
   * A double click opens the edit-switch-point dialog, which writes the new value of that point at
   * once and keeps its end; a write the controller refuses shows its error and leaves the
   * station's copy as it was.
   */
  @Test
  public void editSwitchPointDialogWritesOnePoint()
    throws Exception
  {
    BBPortPointDaySchedule setpoint = newDailySchedule("Tpv Edit");
    String[] value = { "19.5" };
    answerEditSwitchPoint(value, new BTime[1], new BTime[1]);

    doubleClickSetpoint(125);
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=19.5]", "18:00 [5=0.0, 6=16.0]"), sim.getSwitchPoints(TP, "Tpv Edit"));
    assertEquals("06:00-18:00 19.5, 18:00-23:59 16", times(setpoint));
    assertEquals(Arrays.asList(), messages);

    // another user removed the setpoint's 18:00 switch point: the controller refuses the change
    synchronized (sim)
    {
      for (SimTimeProgram.Daily daily : sim.getTimeProgram(TP).dailies)
        if (daily.name.equals("Tpv Edit"))
          daily.switchPoints.get(1).entries.removeIf(e -> e.pointIndex == 6);
    }
    value[0] = "15";
    doubleClickSetpoint(365);
    assertEquals(Arrays.asList("Error: Error in Edit Switch point. Please reload the page"), messages);
    assertEquals("06:00-18:00 19.5, 18:00-23:59 16", times(setpoint));
  }

  /**
   * A switch point drawn on the spacer with the start and end of a slot but another value (the
   * unoccupied 16.0 over 06:00-18:00 21) gives that slot the new value; the download writes it.
   */
  @Test
  public void switchPointDrawnOverSlotChangesItsValue()
    throws Exception
  {
    BBPortPointDaySchedule setpoint = newDailySchedule("Tpv Same");

    drag(slider(view.dailyEditor, 2), 350, 240, 120);
    assertEquals("06:00-18:00 16.0, 18:00-23:59 16", times(setpoint));
    assertEquals(BBPortScheduleStatusEnum.modified, setpoint.getTimesInOrder()[0].getModifiedStatus());
    assertTrue(view.downloadCommand.isEnabled());

    view.downloadCommand.invoke();
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=16.0]", "18:00 [5=0.0, 6=16.0]"), sim.getSwitchPoints(TP, "Tpv Same"));
    assertEquals(BBPortScheduleStatusEnum.unchanged, setpoint.getTimesInOrder()[0].getModifiedStatus());
    assertEquals(Arrays.asList(), messages);
  }

  /**
   * The edit-switch-point dialog moving the end of 06:00-18:00 to 23:00 removes the switch points
   * it covers, a drawn one (not yet downloaded) among them, and returns.
   */
  @Test(timeout = 60000)
  public void editOverDrawnSwitchPointRemovesIt()
    throws Exception
  {
    BBPortPointDaySchedule setpoint = newDailySchedule("Tpv Cover");
    String[] value = { "15" };
    BTime[] end = { null };
    answerEditSwitchPoint(value, new BTime[1], end);
    // 18:00-23:59 gets 15, so the point drawn in it with the unoccupied 16.0 is a new one
    doubleClickSetpoint(365);
    drag(slider(view.dailyEditor, 2), 420, 410, 400);
    assertEquals("06:00-18:00 21, 18:00-20:00 15.0, 20:00-21:30 16.0, 21:30-23:59 15.0", times(setpoint));
    assertEquals(BBPortScheduleStatusEnum.created, setpoint.getTimesInOrder()[2].getModifiedStatus());

    value[0] = "21";
    end[0] = BTime.make(23, 0, 0);
    doubleClickSetpoint(125);
    assertEquals("06:00-23:00 21.0, 23:00-23:59 15.0", times(setpoint));
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "18:00 [5=0.0]"), sim.getSwitchPoints(TP, "Tpv Cover"));
    assertEquals(Arrays.asList(), messages);
  }

  /**
   * The edit-switch-point dialog moving a start or an end into the neighbouring switch point trims
   * that point, which keeps its own value and can be edited in turn; moved into a point of its own
   * value, the two merge.
   */
  @Test
  public void editSwitchPointDialogMovesIntoNeighbouringPoint()
    throws Exception
  {
    BBPortPointDaySchedule setpoint = newDailySchedule("Tpv Move");
    String[] value = { "16" };
    BTime[] start = { BTime.make(17, 0, 0) };
    BTime[] end = { BTime.make(23, 0, 0) };
    answerEditSwitchPoint(value, start, end);
    doubleClickSetpoint(365);
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "17:00 [6=16.0]", "18:00 [5=0.0]"), sim.getSwitchPoints(TP, "Tpv Move"));
    assertEquals("06:00-17:00 21, 17:00-23:00 16.0", times(setpoint));

    value[0] = "21";
    start[0] = null;
    end[0] = BTime.make(18, 0, 0);
    doubleClickSetpoint(125);
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "18:00 [5=0.0, 6=16.0]"), sim.getSwitchPoints(TP, "Tpv Move"));
    assertEquals("06:00-18:00 21.0, 18:00-23:00 16.0", times(setpoint));

    start[0] = BTime.make(16, 0, 0);
    end[0] = null;
    doubleClickSetpoint(365);
    assertEquals(Arrays.asList("06:00 [5=1.0, 6=21.0]", "18:00 [5=0.0]"), sim.getSwitchPoints(TP, "Tpv Move"));
    assertEquals("06:00-23:00 21.0", times(setpoint));
    assertEquals(Arrays.asList(), messages);
  }

  /**
   * A value typed in the time editor for a selected switch point of Workday (read from the
   * controller, its times as they were) is downloaded.
   */
  @Test
  public void timeEditorValueIsDownloaded()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    view.getLstDailyScheduleDS().select(indexOf(view.getLstDailyScheduleDS(), "Workday"));
    BBPortPointDaySchedule setpoint = view.dailyEditor.schedules[1];
    try
    {
      click(slider(view.dailyEditor, 3), 125, 1);
      BStatusValueEd output = (BStatusValueEd)field(field(view.dailyEditor, "ted"), "output");
      ((BStatusString)output.getValue()).setValue("19.5");
      output.fire(BStatusValueEd.modified, null);
      assertEquals(BBPortScheduleStatusEnum.modified, setpoint.getTimesInOrder()[0].getModifiedStatus());

      view.downloadCommand.invoke();
      assertEquals(Arrays.asList("06:00 [5=1.0, 6=19.5]", "18:00 [5=0.0, 6=16.0]"), sim.getSwitchPoints(TP, "Workday"));
      assertEquals(Arrays.asList(), messages);
    }
    finally
    {
      synchronized (sim)
      {
        for (SimTimeProgram.Daily daily : sim.getTimeProgram(TP).dailies)
          if (daily.name.equals("Workday"))
            daily.switchPoints.get(0).entries.forEach(e -> e.value = e.pointIndex == 6 ? 21 : e.value);
      }
    }
  }

  /** A weekday's drop-down on the weekly tab assigns a daily schedule; the download writes it. */
  @Test
  public void weeklyTabWritesWeekday()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    BBPortTimeProgram tp = view.getSelectedTimeProgram();
    try
    {
      BListDropDown wednesday = (BListDropDown)find(view.weeklyEditor, "lstDsArray_2");
      wednesday.select(indexOf(wednesday, "Weekend"));
      assertEquals("Weekend", tp.getWeeklySchedule().getWednesdayWse().getDailyScheduleEntryName());
      assertTrue(tp.getWeeklySchedule().getWednesdayWse().getIsModified());
      assertTrue(view.downloadCommand.isEnabled());
      assertEquals(1, sim.getWeek(TP)[2]);

      view.downloadCommand.invoke();
      assertArrayEquals(new int[] { 1, 1, 2, 1, 1, 2, 2 }, sim.getWeek(TP));
      assertFalse(tp.getWeeklySchedule().getWednesdayWse().getIsModified());
      assertEquals("Weekend", ((BListDropDown)find(view.weeklyEditor, "lstDsArray_2")).getSelectedItem());
      assertEquals(Arrays.asList(), messages);
    }
    finally
    {
      BListDropDown wednesday = (BListDropDown)find(view.weeklyEditor, "lstDsArray_2");
      wednesday.select(indexOf(wednesday, "Workday"));
      view.downloadCommand.invoke();
    }
    assertEquals(1, sim.getWeek(TP)[2]);
  }

  /**
   * The set-daily-schedule dialog gives the selected holiday and yearly period another daily
   * schedule; the download writes them.
   */
  @Test
  public void holidayAndYearlyTabsWriteDailySchedule()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    String[] pick = { "Workday" };
    answer = d ->
    {
      if (!(d instanceof BSetDailyScheduleDailogue))
        return false;
      ((BListDropDown)field(d, "lstDsName")).setSelectedItem(pick[0]);
      ((BSetDailyScheduleDailogue)d).okButtonPress();
      return true;
    };
    SimTimeProgram simTp = sim.getTimeProgram(TP);
    try
    {
      view.holidayTable.getSelection().select(0);
      view.setHolidayScheduleCommand.invoke();
      view.yearlyTable.getSelection().select(0);
      view.setYearlyScheduleCommand.invoke();
      assertEquals("Workday", view.holidayTable.getCellText(0, 3));
      assertEquals("Workday", view.yearlyTable.getCellText(0, 2));
      assertTrue(view.downloadCommand.isEnabled());

      view.downloadCommand.invoke();
      synchronized (sim)
      {
        assertEquals(1, simTp.holidays.get(0).daily);
        assertEquals(1, simTp.yearly.get(0).daily);
        assertEquals(LocalDate.of(2025, 12, 24), simTp.yearly.get(0).from);
      }
      assertFalse(view.downloadCommand.isEnabled());
      assertEquals(Arrays.asList(), messages);
    }
    finally
    {
      pick[0] = "Weekend";
      view.holidayTable.getSelection().select(0);
      view.setHolidayScheduleCommand.invoke();
      view.yearlyTable.getSelection().select(0);
      view.setYearlyScheduleCommand.invoke();
      view.downloadCommand.invoke();
    }
    synchronized (sim)
    {
      assertEquals(2, simTp.holidays.get(0).daily);
      assertEquals(2, simTp.yearly.get(0).daily);
    }
  }

  /** The overview's "Create Override" opens the today-override dialog; its override is written and shown. */
  @Test
  public void todayOverrideDialogWritesOverrideShownInOverview()
    throws Exception
  {
    answer = d ->
    {
      if (!(d instanceof BTodayOverrideDailogue))
        return false;
      set(d, "txtStartHour", "14");
      set(d, "txtStartMin", "0");
      set(d, "txtEndHour", "15");
      set(d, "txtEndMin", "30");
      set(d, "textField", "22.5");
      ((BTodayOverrideDailogue)d).okButtonPress();
      return true;
    };
    try
    {
      popup(slider(view.overviewEditor, 1), 5).getCommand("Create Override").invoke();
      synchronized (sim)
      {
        SimTimeProgram.Override o = override6();
        assertEquals("14:00-15:30 22.5 " + sim.getClock().toLocalDate(),
          String.format("%02d:%02d-%02d:%02d ", o.startHour, o.startMinute, o.endHour, o.endMinute) + o.value + " " + o.date);
      }
      BBPortPointDaySchedule shown = view.overviewEditor.schedules[1];
      assertTrue(shown.getParent() instanceof BBPortTodayOverrideScheduleEntry);
      assertEquals("SupplySetpoint", view.overviewEditor.sliderHeaders[1].getText());
      assertEquals("14:00-15:30 22.5", times(shown));
      assertEquals(Arrays.asList(), messages);
    }
    finally
    {
      synchronized (sim)
      {
        SimTimeProgram.Override o = override6();
        o.startHour = 12;
        o.startMinute = 0;
        o.endHour = 13;
        o.endMinute = 0;
        o.value = 23;
      }
      device.setTimeProgramSequenceNumber(-1);
      view.loadTimePrograms();
      assertTrue(waitFor(60, () -> !view.isLoading()));
    }
    assertEquals("12:00-13:00 23.0", times(view.overviewEditor.schedules[1]));
  }

  /** The edit-data-points dialog changes the occupied and unoccupied values of the points. */
  @Test
  public void editDataPointsDialogChangesOccupiedValues()
    throws Exception
  {
    view.lstTimeProgram.select(1);
    BBPortPointEntry entry = view.getSelectedTimeProgram().getMasterListOfPoints().getPointEntryByIpIndex(6, 7);
    String occupied = entry.getOccupiedValue();
    String unoccupied = entry.getUnOccupiedValue();
    answer = d ->
    {
      if (!(d instanceof BEditDataPointsDailogue))
        return false;
      BLabel[] names = (BLabel[])field(d, "lblPtNameArray");
      BWidget[] occ = (BWidget[])field(d, "occWidgetArray");
      BWidget[] unocc = (BWidget[])field(d, "unOccWidgetArray");
      for (int i = 0; i < names.length; i++)
      {
        if (names[i].getText().equals("SupplySetpoint"))
        {
          ((BTextField)occ[i]).setText("22.5");
          ((BTextField)unocc[i]).setText("15.5");
        }
      }
      ((BEditDataPointsDailogue)d).okButtonPress();
      return true;
    };
    try
    {
      view.editDataPointsCommand.invoke();
      assertEquals("22.5 15.5", entry.getOccupiedValue() + " " + entry.getUnOccupiedValue());
      assertEquals(Arrays.asList(), messages);
    }
    finally
    {
      entry.setOccupiedValue(occupied);
      entry.setUnOccupiedValue(unoccupied);
    }
  }

  ////////////////////////////////////////////////////////////////
  // Helpers
  ////////////////////////////////////////////////////////////////

  /**
   * Creates a copy of Workday with the new-daily-schedule dialog, shows it on the daily tab and
   * answers its SupplySetpoint day schedule (slider 3; its spacer is slider 2).
   */
  private BBPortPointDaySchedule newDailySchedule(String name)
    throws Exception
  {
    view.lstTimeProgram.select(1);
    created.add(name);
    view.newDailyScheduleCommand.invoke();
    assertEquals(sim.getSwitchPoints(TP, "Workday"), sim.getSwitchPoints(TP, name));
    view.getLstDailyScheduleDS().select(indexOf(view.getLstDailyScheduleDS(), name));
    assertEquals(Arrays.asList("SupplyFan", "SupplySetpoint"), pointNames(view.dailyEditor));
    return view.dailyEditor.schedules[1];
  }

  private SimTimeProgram.Override override6()
  {
    for (SimTimeProgram.Override o : sim.getTimeProgram(TP).overrides)
      if (o.pointIndex == 6)
        return o;
    throw new AssertionError("no override of point 6");
  }

  /**
   * The edit-switch-point dialog is answered with the value value[0], the start start[0] when it
   * is set, and, when end[0] is set, that end time with the end-time box ticked; otherwise the box
   * stays as the dialog opened it. The arrays are read at each opening.
   */
  private void answerEditSwitchPoint(String[] value, BTime[] start, BTime[] end)
  {
    answer = d ->
    {
      if (!(d instanceof BEditSwitchPointDailogue))
        return false;
      set(d, "textFeild", value[0]);
      if (start[0] != null)
        ((BTimeWidget)field(d, "startTime")).edit(start[0]);
      if (end[0] != null)
      {
        ((BCheckBox)field(d, "checkEndTime")).setSelected(true);
        ((BTimeWidget)field(d, "endTime")).edit(end[0]);
      }
      ((BEditSwitchPointDailogue)d).okButtonPress();
      return true;
    };
  }

  /** A slider of a day editor, laid out 480 px high. */
  private static BMyDaySlider slider(BMyDayEd ed, int i)
  {
    BMyDaySlider s = ed.sliders[i];
    s.setBounds(0, 0, 40, 480);
    s.doLayout(null);
    return s;
  }

  /** Press at the first y, drag through the others, release at the last. */
  private static void drag(BMyDaySlider s, double... ys)
  {
    s.mousePressed(new BMouseEvent(BMouseEvent.MOUSE_PRESSED, s, 10, ys[0]));
    for (int i = 1; i < ys.length; i++)
      s.mouseDragged(new BMouseEvent(BMouseEvent.MOUSE_DRAGGED, s, 10, ys[i]));
    s.mouseReleased(new BMouseEvent(BMouseEvent.MOUSE_RELEASED, s, 10, ys[ys.length - 1]));
  }

  private static void click(BMyDaySlider s, double y, int count)
  {
    s.mousePressed(new BMouseEvent(BMouseEvent.MOUSE_PRESSED, s, 10, y, count, BMouseEvent.BUTTON1, false));
    s.mouseReleased(new BMouseEvent(BMouseEvent.MOUSE_RELEASED, s, 10, y, count, 0, false));
  }

  /** A double click at y on the SupplySetpoint slider: it opens the edit-switch-point dialog. */
  private void doubleClickSetpoint(double y)
  {
    click(slider(view.dailyEditor, 3), y, 1);
    click(slider(view.dailyEditor, 3), y, 2);
  }

  /** Right click: the slider's popup menu. */
  private static BMenu popup(BMyDaySlider s, double y)
  {
    s.mousePressed(new BMouseEvent(BMouseEvent.MOUSE_PRESSED, s, 10, y, 1, 0, true));
    return BMenu.getOpenMenu();
  }

  /** "hh:mm-hh:mm value" of each switch point, in time order. */
  private static String times(BBPortPointDaySchedule dp)
  {
    List<String> list = new ArrayList<>();
    for (BBPortTimeSchedule ts : dp.getTimesInOrder())
      list.add(String.format("%02d:%02d-%02d:%02d %s", ts.getStart().getHour(), ts.getStart().getMinute(),
        ts.getFinish().getHour(), ts.getFinish().getMinute(), ts.getEffectiveValue()));
    return String.join(", ", list);
  }

  private static List<String> pointNames(BMyDayEd ed)
  {
    List<String> list = new ArrayList<>();
    for (BBPortPointDaySchedule dp : ed.schedules)
      list.add(dp.getPointName());
    return list;
  }

  private static List<Object> items(BListDropDown l)
  {
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < l.getList().getItemCount(); i++)
      list.add(l.getList().getItem(i));
    return list;
  }

  private static int indexOf(BListDropDown l, String item)
  {
    return items(l).indexOf(item);
  }

  /** d.m.yyyy as yyyy-mm-dd */
  private static String isoDate(String dmy)
  {
    String[] p = dmy.split("\\.");
    return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0])).toString();
  }

  private static BWidget find(BWidget w, String name)
  {
    if (name.equals(w.getName()))
      return w;
    for (BWidget kid : w.getChildWidgets())
    {
      BWidget found = find(kid, name);
      if (found != null)
        return found;
    }
    return null;
  }

  private static void set(Object dialog, String name, String text)
    throws Exception
  {
    ((BTextField)field(dialog, name)).setText(text);
  }

  /** A private widget field of a dialog. */
  private static Object field(Object o, String name)
    throws Exception
  {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      }
      catch (NoSuchFieldException e)
      {
      }
    }
    throw new NoSuchFieldException(name);
  }
}
