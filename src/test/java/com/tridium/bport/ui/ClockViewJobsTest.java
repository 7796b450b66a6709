package com.tridium.bport.ui;

import static com.tridium.bport.StationFixture.assertWithin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.job.BJobState;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;
import com.tridium.workbench.util.BDatePickerCalendar;

/**
 * The real-time clock view, opened headless as the workbench opens it (the device's default agent)
 * on the remote controller 2 of the simulated bus ("FLOOR_2", clock 3 minutes behind, daylight
 * saving off) and driven through its widgets as a user would. Dialogs are answered by the dialog
 * open handler. Each test puts back the controller's clock and daylight saving and the device's
 * clock-update settings.
 */
public class ClockViewJobsTest
{
  private static final DateTimeFormatter LABEL_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy H:mm:ss");

  private final List<String> messages = new CopyOnWriteArrayList<>();
  private volatile LocalDate pickedDate;
  private BBPortDevice device;
  private SimController sim;
  private BBPortRealTimeClockView view;
  private Duration clockOffset;
  private int[] daylightSaving;
  private BBoolean clockUpdate;
  private BInteger clockDiff;

  @Before
  public void setUp()
    throws Exception
  {
    device = StationFixture.device(2);
    sim = SimulatedBus.get().getController(2);
    clockOffset = Duration.between(LocalDateTime.now(), sim.getClock());
    daylightSaving = sim.getDaylightSaving();
    clockUpdate = device.getIsClockUpdate();
    clockDiff = device.getAutoClockDiff();
    BDialog.setOpenHandler(d ->
    {
      if (d instanceof BDatePickerCalendar && pickedDate != null)
      {
        BDatePickerCalendar picker = (BDatePickerCalendar) d;
        picker.day = pickedDate.getDayOfMonth();
        picker.month = BMonth.make(pickedDate.getMonthValue() - 1);
        picker.year = pickedDate.getYear();
        picker.close(BDialog.OK);
      }
      else if (d.getMessage() != null)
        messages.add(d.getMessage());
    });
  }

  @After
  public void tearDown()
  {
    BDialog.setOpenHandler(null);
    if (view != null) view.unloadValue();
    device.setEnabled(true);
    device.setIsClockUpdate(clockUpdate);
    device.setAutoClockDiff(clockDiff);
    sim.setClock(LocalDateTime.now().plus(clockOffset));
    if (!Arrays.equals(daylightSaving, sim.getDaylightSaving()))
    {
      byte[] b = new byte[8];
      b[0] = (byte) 0x93;
      for (int i = 0; i < 7; i++) b[i + 1] = (byte) daylightSaving[i];
      assertTrue(device.writeDayLightSaving(BBlob.make(b)).getBoolean());
    }
  }

////////////////////////////////////////////////////////////////
// Load
////////////////////////////////////////////////////////////////

  /**
   * Opening the view runs the device's clock job, then shows the station's and the controller's
   * date and time and the controller's daylight saving (off) and clock-update settings.
   */
  @Test
  public void loadShowsStationAndControllerClockAndDaylightSaving()
    throws Exception
  {
    Form form = open();
    assertEquals(BJobState.success, view.m_GetClockDataJob.getJobState());
    assertWithin(5, () -> !form.controllerTime.getText().trim().isEmpty());

    assertNear(LocalDateTime.now(), shown(form.serverDate, form.serverTime), 3);
    assertNear(sim.getClock(), shown(form.controllerDate, form.controllerTime), 3);
    assertTrue(form.disabled.isSelected());
    assertFalse(form.variable.isSelected() || form.fixed.isSelected() || form.auto.isSelected());
    assertEquals(Integer.toString(clockDiff.getInt()), form.diff.getText());
  }

  /** With the device down the view shows its error content, and no clock timer runs. */
  @Test
  public void loadWithTheDeviceDownShowsTheErrorContent()
    throws Exception
  {
    device.setEnabled(false);
    view = new BBPortRealTimeClockView();
    view.loadValue(device, null);
    assertFalse(view.getContent() instanceof BScrollPane);
    assertEquals("Error In communication", find(view.getContent(), BLabel.class).get(0).getText());
    assertNull(view.m_Timer);
  }

////////////////////////////////////////////////////////////////
// Controller clock
////////////////////////////////////////////////////////////////

  /** OK sets the controller clock to the station's time, or to the date and time typed in. */
  @Test
  public void setsTheControllerClockToStationTimeOrTypedTime()
    throws Exception
  {
    Form form = open();
    form.serverTimeOption.click();
    form.ok.click();
    assertNear(LocalDateTime.now(), sim.getClock(), 3);
    form = waitForForm();

    form.manual.click();
    pickedDate = LocalDate.of(2031, 7, 14);
    form.calendar.click();
    assertEquals("14.7.2031", form.date.getText());
    form.hour.setText("7");
    form.minute.setText("45");
    form.ok.click();
    assertNear(LocalDateTime.of(2031, 7, 14, 7, 45, 0), sim.getClock(), 5);
    assertTrue(messages.isEmpty());
    Form reloaded = waitForForm();
    assertWithin(5, () -> isNear(sim.getClock(), shown(reloaded.controllerDate, reloaded.controllerTime), 3));
  }

  /**
   * An invalid time, a date outside 1990-2089, or a clock difference that is not a positive
   * number is refused with its message, and neither the controller clock nor the device is
   * changed.
   */
  @Test
  public void invalidTimeDateOrDifferenceIsRefused()
    throws Exception
  {
    Form form = open();
    form.manual.click();
    form.hour.setText("24");
    form.minute.setText("00");
    form.ok.click();
    form.hour.setText("10");
    pickedDate = LocalDate.of(2090, 1, 1);
    form.calendar.click();
    form.ok.click();
    form.auto.click();
    form.diff.setText("0");
    form.ok.click();
    form.diff.setText("two");
    form.ok.click();

    assertEquals(List.of("Time Entered is Invalid",
                         "Controller time can not be before 01-Jan-1990 or after 31-Dec-2089",
                         "Time Difference Entered is Invalid",
                         "Time Difference Entered is not a Number"), messages);
    assertNear(LocalDateTime.now().plus(clockOffset), sim.getClock(), 3);
    assertEquals(clockUpdate, device.getIsClockUpdate());
    assertEquals(clockDiff, device.getAutoClockDiff());
  }

  /**
   * Choosing the automatic clock update with a difference stores both in the device, the view
   * shows them when it reloads, and the device's next ping sets a controller clock that is
   * further off than that difference to the station's time.
   */
  @Test
  public void automaticClockUpdateIsStoredAndKeepsTheControllerClockClose()
    throws Exception
  {
    sim.setClock(LocalDateTime.now().minusMinutes(10));
    Form form = open();
    form.auto.click();
    form.diff.setText("4");
    form.ok.click();
    assertTrue(device.getIsClockUpdate().getBoolean());
    assertEquals(4, device.getAutoClockDiff().getInt());

    form = waitForForm();
    assertTrue(form.auto.isSelected());
    assertEquals("4", form.diff.getText());

    device.ping();
    assertWithin(20, () -> Math.abs(Duration.between(LocalDateTime.now(), sim.getClock()).getSeconds()) < 5);
  }

////////////////////////////////////////////////////////////////
// Daylight saving
////////////////////////////////////////////////////////////////

  /** A variable date range chosen and saved is written to the controller; the reload shows it. */
  @Test
  public void daylightSavingIsWrittenAndShownByTheNextRead()
    throws Exception
  {
    Form form = open();
    form.variable.click();
    form.fromNth.select(0);
    form.fromMonth.select(3);
    form.toNth.select(3);
    form.toMonth.select(8);
    form.ok.click();

    int year = LocalDate.now().getYear();
    int fromDay = LocalDate.of(year, 4, 1).with(TemporalAdjusters.dayOfWeekInMonth(1, DayOfWeek.SUNDAY)).getDayOfMonth();
    int toDay = LocalDate.of(year, 9, 1).with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.SUNDAY)).getDayOfMonth();
    assertArrayEquals(new int[] { 1, 4, 1, fromDay, 9, 4, toDay }, sim.getDaylightSaving());
    assertTrue(messages.isEmpty());

    form = waitForForm();
    assertTrue(form.variable.isSelected());
    assertEquals(0, form.fromNth.getSelectedIndex());
    assertEquals(3, form.fromMonth.getSelectedIndex());
    assertEquals(3, form.toNth.getSelectedIndex());
    assertEquals(8, form.toMonth.getSelectedIndex());
  }

  /**
   * A "to" date before the "from" date, in both range kinds, or a fixed day that its month lacks,
   * is refused, and nothing is written: neither the daylight saving nor the typed clock time.
   */
  @Test
  public void daylightSavingToBeforeFromOrAMissingDayIsRefused()
    throws Exception
  {
    Form form = open();
    form.manual.click();
    pickedDate = LocalDate.of(2031, 7, 14);
    form.calendar.click();
    form.hour.setText("7");
    form.minute.setText("45");
    form.variable.click();
    form.fromMonth.select(9);
    form.toMonth.select(2);
    form.ok.click();
    form.fixed.click();
    form.fromDay.select(14);
    form.fromMonthFixed.select(5);
    form.toDay.select(2);
    form.toMonthFixed.select(5);
    form.ok.click();
    form.fromDay.select(30);
    form.fromMonthFixed.select(3);
    form.toMonthFixed.select(9);
    form.ok.click();

    assertEquals(List.of("To Date Should be higher than From Date", "To Date Should be higher than From Date",
                         "Invalid From Date"), messages);
    assertArrayEquals(daylightSaving, sim.getDaylightSaving());
    assertNear(LocalDateTime.now().plus(clockOffset), sim.getClock(), 5);
  }

////////////////////////////////////////////////////////////////
// Threads
////////////////////////////////////////////////////////////////

  /** Reloading leaves one clock timer and no poll thread running; closing leaves none. */
  @Test
  public void closingOrReloadingLeavesNoTimerOrPollThread()
    throws Exception
  {
    int timers = clockThreads(false);
    open();
    view.loadValue(device, null);
    view.loadValue(device, null);
    waitForForm();
    assertWithin(5, () -> clockThreads(false) == timers + 1 && clockThreads(true) == 0);

    view.unloadValue();
    assertWithin(5, () -> clockThreads(false) == timers && clockThreads(true) == 0);
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  /** The view's widgets as the user sees them, in layout order. */
  private static final class Form
  {
    BLabel serverDate, serverTime, controllerDate, controllerTime;
    BRadioButton variable, fixed, disabled, serverTimeOption, manual, auto;
    BListDropDown fromNth, fromMonth, toNth, toMonth, fromDay, fromMonthFixed, toDay, toMonthFixed;
    BTextField date, hour, minute, diff;
    BButton calendar, ok;
  }

  /** Opens the device's default agent, the clock view, and waits until it shows its form. */
  private Form open()
    throws Exception
  {
    view = (BBPortRealTimeClockView) device.getAgents(null).getDefault().getAgentType().getInstance();
    view.loadValue(device, null);
    return waitForForm();
  }

  /** Waits until the clock job's data is in and the form is shown with its clock timer running. */
  private Form waitForForm()
    throws Exception
  {
    assertWithin(15, () -> view.getContent() instanceof BScrollPane && view.m_Timer != null);
    return formOf(view);
  }

  private static Form formOf(BBPortRealTimeClockView view)
  {
    Form f = new Form();
    List<BLabel> labels = find(view.getContent(), BLabel.class);
    List<BLabel> dates = new ArrayList<>();
    List<BLabel> times = new ArrayList<>();
    for (int i = 0; i + 1 < labels.size(); i++)
    {
      if (labels.get(i).getText().equals("Date")) dates.add(labels.get(i + 1));
      if (labels.get(i).getText().equals("Time")) times.add(labels.get(i + 1));
    }
    f.serverDate = dates.get(0);
    f.controllerDate = dates.get(1);
    f.serverTime = times.get(0);
    f.controllerTime = times.get(1);
    for (BRadioButton r : find(view.getContent(), BRadioButton.class))
    {
      switch (r.getText())
      {
        case "Variable Date Range": f.variable = r; break;
        case "Fixed Date Range": f.fixed = r; break;
        case "Disabled": f.disabled = r; break;
        case "Use Current Server Date / Time": f.serverTimeOption = r; break;
        case "Manually Enter Date / Time": f.manual = r; break;
        default: f.auto = r;
      }
    }
    List<BListDropDown> drops = find(view.getContent(), BListDropDown.class);
    f.fromNth = drops.get(0);
    f.fromMonth = drops.get(1);
    f.toNth = drops.get(2);
    f.toMonth = drops.get(3);
    f.fromDay = drops.get(4);
    f.fromMonthFixed = drops.get(5);
    f.toDay = drops.get(6);
    f.toMonthFixed = drops.get(7);
    List<BTextField> fields = find(view.getContent(), BTextField.class);
    f.date = fields.get(0);
    f.hour = fields.get(1);
    f.minute = fields.get(2);
    f.diff = fields.get(3);
    List<BButton> buttons = find(view.getContent(), BButton.class);
    f.calendar = buttons.get(0);
    f.ok = buttons.get(1);
    return f;
  }

  /** The widgets of the class below the root, depth first in layout order. */
  private static <T extends BWidget> List<T> find(BWidget root, Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (BWidget w : root.getChildWidgets())
    {
      if (cls.isInstance(w)) list.add(cls.cast(w));
      list.addAll(find(w, cls));
    }
    return list;
  }

  /** The date and time two labels show (dd.mm.yyyy and h:mm:ss), or null while blank. */
  private static LocalDateTime shown(BLabel date, BLabel time)
  {
    if (date == null || date.getText().trim().isEmpty()) return null;
    return LocalDateTime.parse(date.getText() + " " + time.getText(), LABEL_TIME);
  }

  /** The live threads of the clock view: its poll threads, or the clock timers. */
  private static int clockThreads(boolean poll)
  {
    int n = 0;
    for (Thread t : Thread.getAllStackTraces().keySet())
    {
      if (t.isAlive() && (poll ? t instanceof BBPortRealTimeClockView.MonitorJob
                               : t.getClass().getName().equals("java.util.TimerThread")))
        n++;
    }
    return n;
  }

  private static boolean isNear(LocalDateTime expected, LocalDateTime actual, int seconds)
  {
    return actual != null && Math.abs(Duration.between(expected, actual).getSeconds()) <= seconds;
  }

  private static void assertNear(LocalDateTime expected, LocalDateTime actual, int seconds)
  {
    assertTrue("expected " + expected + " got " + actual, isNear(expected, actual, seconds));
  }
}
