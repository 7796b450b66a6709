/*
 * Workbench view for a BPort device that shows the server clock beside the controller clock and
 * edits the controller's time and daylight-saving settings. A load checks the device network,
 * shows a progress message, resolves the device's clock-data job and starts a MonitorJob thread
 * that polls it. When the job completes, notifyGetClockDataJobCompletion fills the daylight-saving
 * controls from the job's byte blob and starts a one-second timer that ticks both clock displays.
 * The OK button runs applyButtonPress, which validates the selected options, writes through the
 * device and reloads. The timer and the polling thread are shared fields, guarded by the view's
 * lock in doUnloadValue and MonitorJob.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortClockViewJob;
import com.tridium.bport.schedule.ui.BBPortGridBox;
import com.tridium.bport.schedule.ui.BPortGridData;
import com.tridium.bport.util.BPortUtil;
import com.tridium.workbench.util.BDatePickerCalendar;

import java.util.Timer;
import java.util.TimerTask;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.workbench.view.BWbComponentView;

public class BBPortRealTimeClockView
  extends BWbComponentView
{
  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  public static final Action showCalendarOverview = newAction(4, null);
  boolean isThreadAlive = false;

  /**
   * Tabbed pane holding the date/time page and the daylight-saving page, created in createGroup3
   * before either page is added.
   */
  BTabbedPane tabFolder13 = null;
  BLabelPane tPageDateTime = null;
  BBorderPane pane7;
  /**
   * Hour field for a manually entered time; applyButtonPress parses it as an int in the range 0 to
   * 23 only when the manual-entry radio is selected.
   */
  private BTextField txtTimeH;
  /**
   * Minute field for a manually entered time, parsed as an int in the range 0 to 59; seconds are
   * always written as zero.
   */
  private BTextField txtTimeM;
  /**
   * Minutes threshold for automatic clock updates; it starts at "2" and is overwritten with the
   * device's auto clock difference when the clock job completes.
   */
  private BTextField txtTimeDiff;
  private BLabel label19;
  private BLabel label17;
  private BLabel label18;
  private BLabel label15;
  private BLabel label16;
/**
 * Baja type for this view, returned by getType.
 */
public static final Type TYPE = Sys.loadType(BBPortRealTimeClockView.class);
private static final String TXT_GROUP1 = "Current Server Date / Time";
private static final String TXT_LABEL37 = "Date";
/**
 * Initial text of the server date and time labels; setServerDateTime overwrites it on each timer
 * tick.
 */
private static final String TXT_LBLSERVERDATE = "";
private static final String TXT_LABEL38 = "Time";
private static final String TXT_LBLSERVERTIME = "";
private static final String TXT_GROUP2 = "Current Controller Date / Time";
private static final String TXT_LABEL41 = "Date";
private static final String TXT_LBLCONTROLLERDATE = "";
private static final String TXT_LABEL42 = "Time";
private static final String TXT_LBLCONTROLLERTIME = "";
/**
 * Besides being shown, the six TXT_RADIO strings are compared case-insensitively in
 * RadioGroup.selected to decide which inputs to enable, so editing one changes that routing and
 * the six must stay distinct from each other.
 */
private static final String TXT_RADIO1 = "Variable Date Range";
private static final String TXT_RADIO2 = "Fixed Date Range";
private static final String TXT_RADIO3 = "Disabled";
private static final String TXT_LABEL26 = "From:";
private static final String TXT_LABEL27 = "Sunday in";
private static final String TXT_LABEL28 = "        To:";
private static final String TXT_LABEL30 = "Sunday in";
private static final String TXT_LABEL31 = "From:";
private static final String TXT_LABEL34 = "        To:";
private static final String TXT_BTNOK = "OK";
private static final String TXT_LABEL19 = ":";
private static final String TXT_LABEL17 = "    Date:";
private static final String TXT_LABEL18 = "    Time:";
private static final String TXT_LABEL16 = "Minutes";
private static final String TXT_RADIO4 = "Use Current Server Date / Time";
private static final String TXT_RADIO5 = "Manually Enter Date / Time";
private static final String TXT_RADIO6 = "Automatically update with Server Date / Time when ever diff exceeds";
/**
 * Root of the whole widget tree; the constructor builds it once and wraps it in mainScrollPane, so
 * widget state carries over between loads.
 */
private BBorderPane bodyPane;
private BBorderPane gpRow1;
private BBorderPane group1;
private BLabel label36;
private BLabel label37;
private BLabel lblServerDate;
private BLabel label38;
private BLabel lblServerTime;
private BLabel label1;
private BBorderPane group2;
private BLabel label40;
private BLabel label41;
private BLabel lblControllerDate;
private BLabel label42;
private BLabel lblControllerTime;
private BBorderPane gpRow2;
private BBorderPane group3;
private BRadioButton radio1;
private BRadioButton radio4;
private BRadioButton radio5;
private BRadioButton radio6;
private BBorderPane pane1;
private BLabel label26;
/**
 * Ordinal of the start Sunday: index i means the (i+1)th Sunday of the chosen month, so index 0 is
 * "1st" and index 4 is "5th".
 */
private BListDropDown frmNumberV;
private BLabel label27;
/**
 * Start month: index 0 is January, which is the same numbering that BMonth.make uses in
 * applyButtonPress and notifyGetClockDataJobCompletion.
 */
private BListDropDown frmMonthV;
private BLabel label28;
private BListDropDown toNumV;
private BLabel label30;
private BListDropDown toMonthV;
private BRadioButton radio2;
private BBorderPane pane2;
private BLabel label31;
/**
 * Start day for a fixed range: index i stands for day i+1 of the chosen month.
 */
private BListDropDown frmDateF;
private BLabel label33;
private BListDropDown frmMonthF;
private BLabel label34;
private BListDropDown toDateF;
private BLabel label35;
private BListDropDown toMonthF;
private BRadioButton radio3;
private BBorderPane pane3;
private BButton btnApply;

  /**
   * Device whose clock is shown; set on load when the value is a BBPortDevice, and read by the
   * timer, the apply handler and the completion handler without a null check.
   */
  private BBPortDevice m_Device;
  /**
   * Server time on display; null makes the next setServerDateTime sample the real clock, otherwise
   * each tick adds one second.
   */
  private BAbsTime m_ServerDateTime;
  /**
   * Controller time on display; null makes the next setControllerDateTime read the time from the
   * device, otherwise each tick adds one second.
   */
  private BAbsTime m_ControllerDateTime;

  /**
   * Ticks since the controller time was last read; setControllerDateTime resets it to 0 when it
   * reaches 60.
   */
  private int m_GetControllerTimeCount;
  /**
   * Date text for a manual time entry; applyButtonPress reads it through
   * BPortUtil.readStringAsTime, and the calendar dialog writes it as day.month.year.
   */
  public BTextField txtDateOverview;
  BButtonStyle BTN_STYLE = BButtonStyle.toolBar;
  BButton btnCalender;
  /**
   * Timer that ticks both clock displays once a second; created in notifyGetClockDataJobCompletion
   * and cancelled by doUnloadValue.
   */
  Timer m_Timer = null;
  /**
   * Current polling thread; a MonitorJob keeps working only while this field still refers to it,
   * and volatile makes a change from another thread visible to its loop test.
   */
  volatile MonitorJob m_MonitorJob = null;
  /**
   * Clock-data job component resolved from the device's ord on each load; MonitorJob polls it and
   * the completion handler reads its daylight-saving blob.
   */
  BBPortClockViewJob m_GetClockDataJob = null;
  /**
   * Scroll pane holding bodyPane; showHideContent(true) puts it back as the view content after the
   * progress or error screens.
   */
  BScrollPane mainScrollPane = null;
  Log mBPortClockLog = Log.getLog("BPortClock");
  /**
   * False when the controller reported that daylight saving is unsupported; applyButtonPress then
   * skips every daylight-saving write.
   */
  boolean mIsDayLightSavingSupported = true;

  /**
   * Grid on the daylight-saving tab; notifyGetClockDataJobCompletion swaps its child named
   * "dayLsBp" for a not-supported message.
   */
  BBPortGridBox tPageDayLightSavingsContent;


  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  public void showCalendarOverview() { invoke(showCalendarOverview, null, null); }

  public Type getType() { return TYPE; }

  /**
   * Runs on the MonitorJob thread, under the view's lock, once the clock job is complete. It sets
   * the daylight-saving radios and lists from the job's blob, selects the automatic-update radio
   * from the device flag, starts the clock timer and shows the main content.
   */
  public void notifyGetClockDataJobCompletion()
  {
    // Without a job or a blob the daylight-saving controls keep their current state, but the timer
    // still starts below.
    if ((m_GetClockDataJob != null) && (m_GetClockDataJob.getDayLightSavingData() != null))
    {
      m_GetClockDataJob.lease(1);

      // Reset on every completion, so an earlier not-supported result does not carry over into a
      // reload that reports support.
      mIsDayLightSavingSupported = true;
      BBlob lsBlob = m_GetClockDataJob.getDayLightSavingData();
      byte[] desTemp = lsBlob.copyBytes();

      // An empty blob counts as a communication failure: the error screen is shown and the method
      // returns before the timer is created, so no clock ticks.
      if ((desTemp == null) || (desTemp.length < 1))
      {
        displayDeviceNetworkDown();
        return;
      }

      // A leading zero byte selects the disabled option; the lists keep whatever values they
      // already hold.
      if ((desTemp[0]) == 0)
      {
        radio3.setSelected(true);
      }
      else if ((desTemp.length == 1) && (desTemp[0] == 0x48))
      {
        mIsDayLightSavingSupported = false;
        group3 = new BBorderPane();
        BLabel tmpLabel = new BLabel("Daylight Saving Time is not supported");
        group3.setContent(tmpLabel);
        // The old child is removed first so that the name "dayLsBp" is not added twice to the
        // grid.
        if (tPageDayLightSavingsContent.get("dayLsBp") != null)
          tPageDayLightSavingsContent.remove("dayLsBp");

        tPageDayLightSavingsContent.add("dayLsBp", group3);
        BPortGridData notSupportedData = new BPortGridData(34);
        notSupportedData.widthHint = 200;
        notSupportedData.heightHint = 50;
        tPageDayLightSavingsContent.setConstraint(group3, notSupportedData);
      }
      else if ((desTemp[0] == 1) && (desTemp.length >= 7))
      {
        BAbsTime startDate = BAbsTime.make(BAbsTime.now().getYear(),
                                           BMonth.make(desTemp[1] - 1),
                                           desTemp[3]);
        BAbsTime endDate = BAbsTime.make(BAbsTime.now().getYear(),
                                         BMonth.make(desTemp[4] - 1),
                                         desTemp[6]);

        // When both dates fall on a Sunday the range is shown as "nth Sunday in month", otherwise
        // as fixed day and month values.
        if ((startDate.getWeekday() == BWeekday.sunday)
            && (endDate.getWeekday() == BWeekday.sunday))
        {
          radio1.setSelected(true);

          frmMonthV.setSelectedIndex(desTemp[1] - 1);
          // getWeekInAMonth turns a day into its Sunday ordinal; with Sundays on the 3rd, 10th,
          // 17th, 24th and 31st, day 31 gives 5, so index 4 ("5th") is selected.
          frmNumberV.setSelectedIndex(getWeekInAMonth(BAbsTime.now().getYear(),
                                                      BMonth.make(desTemp[1] - 1),
                                                      desTemp[3],
                                                      BWeekday.sunday) - 1);

          toMonthV.setSelectedIndex(desTemp[4] - 1);
          toNumV.setSelectedIndex(getWeekInAMonth(BAbsTime.now().getYear(),
                                                  BMonth.make(desTemp[4] - 1),
                                                  desTemp[6],
                                                  BWeekday.sunday) - 1);
        }
        else
        {
          // Fixed range: the month lists take the 1-based month minus one, and the day lists the
          // day minus one, since index i stands for day i+1.
          radio2.setSelected(true);

          frmMonthF.setSelectedIndex(desTemp[1] - 1);
          toMonthF.setSelectedIndex(desTemp[4] - 1);
          frmDateF.setSelectedIndex(desTemp[3] - 1);
          toDateF.setSelectedIndex(desTemp[6] - 1);
        }
      }
    }
    // The automatic-update radio is selected from the device's stored flag; when the flag is
    // false, the time radios are left as they were.
    if (m_Device.getIsClockUpdate() == BBoolean.TRUE)
    {
      radio6.setSelected(true);
    }
    // Shows the device's stored threshold, replacing the "2" the field was built with.
    txtTimeDiff.setText(Integer.toString(m_Device.getAutoClockDiff().getInt()));
    //////// timer code ////////
    if (m_Timer != null)
    {
      m_Timer.cancel();
      m_Timer = null;
    }

    // Clearing the server time makes the first tick sample the real clock again rather than
    // continue from an older value.
    m_ServerDateTime = null;
    m_Timer = new Timer();

    // First run after 1000 ms, then every 1000 ms, on the Timer's own background thread rather
    // than the thread that built the view.
    m_Timer.schedule(new TimerTask()
    {
      public final void run()
      {
        try
        {
          // When the device network is not OK, the view reloads (which shows the error screen and
          // stops this timer) and the clock update is skipped.
          if (!((BBoolean) m_Device.invoke(BBPortDevice.isDeviceNetworkOk, null)).getBoolean())
          {
            doLoadValue(m_Device, null);
            return;
          }

          setServerDateTime();
          setControllerDateTime();
        }
        catch (Exception e)
        {
          // TimerTask.cancel stops this task from running again, so one failing tick ends the
          // clock display until the next load.
          cancel(); //make sure the timer is cancelled
          mBPortClockLog.error(
            new StringBuffer("RealTimeClock View Timer::").append(e.getMessage()).toString());

        }
      }
    }, 1000, 1000);
    ////////////////////////////////////////////////////////////////////
    showHideContent(true);
  }

  /**
   * Loads a device into the view. It stops any earlier timer and polling thread, checks the device
   * network, shows the progress message, resolves and leases the clock-data job and starts a
   * MonitorJob that waits for it; the rest of the screen is filled in later by
   * notifyGetClockDataJobCompletion.
   */
  public void doLoadValue(BObject value, Context cx)
  {
    mBPortClockLog.trace(new StringBuffer("START doLoadValue:: ").append(getName()).toString());
    doUnloadValue();
    try
    {
      // An exception from the base load is swallowed, so the method continues with whatever
      // m_Device already holds.
      super.doLoadValue(value, cx);
    }
    catch (Exception e)
    {}

    // A value that is not a BBPortDevice leaves m_Device unchanged and the device from the
    // previous load is used.
    if (value instanceof BBPortDevice)
    {
      m_Device = ((BBPortDevice) value);

    }

    // The network check goes through the device's isDeviceNetworkOk action; when it fails the
    // error screen is shown and no job is started.
    if (! ((BBoolean) m_Device.invoke(BBPortDevice.isDeviceNetworkOk, null)).getBoolean())
    {
      displayDeviceNetworkDown();
      return;
    }

    mBPortClockLog.trace("Start message notification");

    // The main content is replaced by the progress message until the job completes.
    showHideContent(false);
    mBPortClockLog.trace("Finish message notification");
    BOrd clockJob = m_Device.getClockData();

    mBPortClockLog.trace("Obtained job ord");
    // The job's ord is resolved relative to the view's current value, read as a component.
    BComponent parent = (BComponent) getCurrentValue();
    try
    {
      // Syncing the component space before resolving lets the ord lookup see the current
      // components; a failure is only logged and the lookup is still tried.
      parent.getComponentSpace().sync();
    }
    catch (Exception e)
    {
      mBPortClockLog.error(
        new StringBuffer("RealTimeClock View Sync Components::").append(e.getMessage()).
        toString());
    }

    m_GetClockDataJob = (BBPortClockViewJob) clockJob.get(parent);
    if (m_GetClockDataJob == null)
      mBPortClockLog.trace("m_GetClockDataJob null");
    mBPortClockLog.trace("Obtained job ");

    m_GetClockDataJob.lease(2);
    // poll the job until it completes
    m_MonitorJob = new MonitorJob();
    // The polling thread ends when the job reports completion, and then rebuilds the timer, or
    // when the view is closed or reloaded.
    m_MonitorJob.start();
    mBPortClockLog.trace("FINISH doLoadValue ");
  }

  /**
   * Closing the view stops its clock timer and its polling thread. Each load calls this first, so
   * no timer or polling thread of a previous load keeps running.
   */
  public synchronized void doUnloadValue()
  {
    if (m_Timer != null)
      m_Timer.cancel();
    m_Timer = null;
    // The field is cleared before the interrupt so that the woken thread fails its identity test
    // in both the loop and the completion check and exits without touching the view.
    Thread monitor = m_MonitorJob;
    m_MonitorJob = null;
    if (monitor != null)
      monitor.interrupt();
  }

  /**
   * Replaces the view content with an error label and image; mainScrollPane is left as it is, so
   * showHideContent(true) can bring the controls back later.
   */
  public void displayDeviceNetworkDown()
  {
    BLabel lblTmp = new BLabel("Error In communication");
    BFont f = BFont.make("Arial", 16.0D, 1);
    lblTmp.setFont(f);
    lblTmp.setHalign(BHalign.center);
    BImage temp = BImage.make("local:|module://bport/com/tridium/bport/images/error.gif");
    lblTmp.setImage(temp);
    lblTmp.setTextToIconAlign(BAlign.right);
    BBorderPane pane = new BBorderPane(lblTmp);
    pane.setFill(BBrush.makeSolid(BColor.white));
    setContent(pane);
  }

  /**
   * Background thread that checks the clock job every 2 seconds. Once the job is complete, it
   * fills the view and starts the clock timer, unless the view was closed or reloaded meanwhile.
   */
  class MonitorJob
    extends Thread
  {
    /**
     * Checks the job through its isJobCompleted action, sleeps 2000 ms between checks, and on
     * completion calls notifyGetClockDataJobCompletion if this thread is still the current
     * monitor.
     */
    public void run()
    {
      // The loop also ends when doUnloadValue or a newer load replaces m_MonitorJob, which stops
      // polling for a view that was closed.
      while (m_MonitorJob == this)
      {
        BBoolean isDone = (BBoolean) m_GetClockDataJob.invoke(BBPortClockViewJob.isJobCompleted,
          null);
        mBPortClockLog.trace(
          new StringBuffer("Get Job status ::").append(isDone.getBoolean()).toString());

        if (isDone.getBoolean())
          break;
        try
        {
          // An interrupt (from doUnloadValue) cuts the wait short.
          Thread.sleep(2000);
        }
        catch (InterruptedException ignored)
        {}
      }
      // Holding the view's lock makes completion and doUnloadValue mutually exclusive: if the
      // unload runs first, the test below fails; if completion runs first, the later unload
      // cancels the timer it created.
      synchronized (BBPortRealTimeClockView.this)
      {
        if (m_MonitorJob == this)
          notifyGetClockDataJobCompletion();
      }
    }
  }

  /**
   * Called once a second from the timer. It formats the server time as a zero-padded
   * day.month.year date and an hour:minute:second time with an unpadded hour, and writes them to
   * the server labels.
   */
  public void setServerDateTime()
  {
    if (m_ServerDateTime == null)
    {
      // Only the first call samples the real clock. Later calls add one second per tick, so the
      // display follows the timer, not the clock. Each completed load clears this field, so the
      // clock is resampled when the timer restarts.
      m_ServerDateTime = BAbsTime.now();
    }
    else
    {
      m_ServerDateTime = m_ServerDateTime.add(BRelTime.makeSeconds(1));
    }
    String DateTxt = "";
    String TimeTxt = "";
    // Days below 10 get a leading zero, so day 5 shows as "05.".
    if ((m_ServerDateTime.getDay()) < 10)
    {
      DateTxt = DateTxt + '0' + m_ServerDateTime.getDay() + '.';
    }

    else
    {
      DateTxt = DateTxt + m_ServerDateTime.getDay() + '.';
    }

    // The month ordinal is zero-based, so 1 is added; ordinal 2 becomes "03.".
    if (m_ServerDateTime.getMonth().getOrdinal() + 1 < 10)
    {
      DateTxt = DateTxt + '0' + (m_ServerDateTime.getMonth().getOrdinal() + 1) + '.';
    }

    else
    {
      DateTxt = DateTxt + (m_ServerDateTime.getMonth().getOrdinal() + 1) + '.';
    }

    DateTxt = DateTxt + m_ServerDateTime.getYear();

    lblServerDate.setText(DateTxt);

    // Only minutes and seconds are padded: hour 9, minute 7 and second 3 give "9:07:03".
    TimeTxt = TimeTxt + m_ServerDateTime.getHour() + ':';
    if (m_ServerDateTime.getMinute() < 10)
    {
      TimeTxt = TimeTxt + '0' + m_ServerDateTime.getMinute() + ':';
    }

    else
    {
      TimeTxt = TimeTxt + m_ServerDateTime.getMinute() + ':';
    }

    if (m_ServerDateTime.getSecond() < 10)
    {
      TimeTxt = TimeTxt + '0' + m_ServerDateTime.getSecond();
    }

    else
    {
      TimeTxt = TimeTxt + m_ServerDateTime.getSecond();
    }

    lblServerTime.setText(TimeTxt);
  }

  /**
   * Called once a second from the timer. It reads the device's clock on the first tick and on
   * every 60th tick after that, and in between adds one second to the last value, so the device is
   * queried about once a minute.
   */
  public void setControllerDateTime()
  {
    m_GetControllerTimeCount++;

    // The counter goes 1, 2 … 59 with simple one-second steps; at 60 it goes back to 0 and the
    // cached time is dropped, so this tick reads the device.
    if (m_GetControllerTimeCount >= 60) //Calls readtime every minute..
    {
      m_GetControllerTimeCount = 0;
      m_ControllerDateTime = null;
    }

    if (m_ControllerDateTime == null)
    {
      // When the device returns null, the labels are blanked below, and because the field is still
      // null the next tick reads again.
      m_ControllerDateTime = m_Device.readTime();
    }
    else
    {
      m_ControllerDateTime = m_ControllerDateTime.add(BRelTime.makeSeconds(1));
    }

    // A blank rather than an empty string is written when there is no controller time.
    if (m_ControllerDateTime == null)
    {
      lblControllerDate.setText(" ");
      lblControllerTime.setText(" ");
    }
    else
    {
      String DateTxt = "";
      String TimeTxt = "";
      if ((m_ControllerDateTime.getDay()) < 10)
      {
        DateTxt = DateTxt + '0' + m_ControllerDateTime.getDay() + '.';
      }
      else
      {
        DateTxt = DateTxt + m_ControllerDateTime.getDay() + '.';
      }

      if (m_ControllerDateTime.getMonth().getOrdinal() + 1 < 10)
      {
        DateTxt = DateTxt + '0' + (m_ControllerDateTime.getMonth().getOrdinal() + 1) + '.';
      }
      else
      {
        DateTxt = DateTxt + (m_ControllerDateTime.getMonth().getOrdinal() + 1) + '.';
      }
      DateTxt = DateTxt + m_ControllerDateTime.getYear();
      lblControllerDate.setText(DateTxt);

      TimeTxt = TimeTxt + m_ControllerDateTime.getHour() + ':';
      if (m_ControllerDateTime.getMinute() < 10)
      {
        TimeTxt = TimeTxt + '0' + m_ControllerDateTime.getMinute() + ':';
      }
      else
      {
        TimeTxt = TimeTxt + m_ControllerDateTime.getMinute() + ':';
      }

      if (m_ControllerDateTime.getSecond() < 10)
      {
        TimeTxt = TimeTxt + '0' + m_ControllerDateTime.getSecond();
      }
      else
      {
        TimeTxt = TimeTxt + m_ControllerDateTime.getSecond();
      }
      lblControllerTime.setText(TimeTxt);
    }
  }

  /**
   * Counts how often the weekday falls in the month, which is also the ordinal of its last
   * occurrence. A 31-day month that starts on a Sunday has Sundays on the 1st, 8th, 15th, 22nd and
   * 29th, so it returns 5.
   */
  public int getLastWeekInAMonth(int year, BMonth month, BWeekday day)
  {
    int numDays = BAbsTime.getDaysInMonth(year, month);
    int weeks = 0;

    for (int i = 1; i <= numDays; i++)
    {
      BWeekday wkday = BAbsTime.getWeekday(year, month, i);
      if (wkday == day)
      {
        weeks++;
      }
    }
    return weeks;
  }

  /**
   * Returns the ordinal of the first occurrence of the weekday on or after fromDay. With Sundays
   * on the 3rd, 10th, 17th, 24th and 31st, fromDay 17 gives 3 and fromDay 11 also gives 3; a
   * fromDay past the last occurrence returns the total count.
   */
  public int getWeekInAMonth(int year, BMonth month, int fromDay, BWeekday day)
  {
    int numDays = BAbsTime.getDaysInMonth(year, month);
    int weeks = 0;

    for (int i = 1; i <= numDays; i++)
    {
      BWeekday wkday = BAbsTime.getWeekday(year, month, i);
      if (wkday == day)
      {
        weeks++;
        if (i >= fromDay)
        {
          return weeks;
        }
      }
    }
    return weeks;
  }

  /**
   * Returns the day of the month of the nth occurrence of the weekday, or 0 when the month has
   * fewer. With Sundays on the 3rd, 10th and so on, nth 2 gives 10; an nth of 0 or below returns
   * the first occurrence.
   */
  public int getNthWeekdayInAMonth(int year, BMonth month, BWeekday day, int nth)
  {
    int numDays = BAbsTime.getDaysInMonth(year, month);
    int weeks = 0;

    for (int i = 1; i <= numDays; i++)
    {
      BWeekday wkday = BAbsTime.getWeekday(year, month, i);
      if (wkday == day)
      {
        weeks++;
        if (weeks >= nth)
        {
          return i;
        }
      }
    }
    return 0;
  }

  /**
   * True when the month has at least nth occurrences of the weekday; a "5th Sunday" in a month
   * with four Sundays is false.
   */
  public boolean isValidNthWeekdayInAMonth(int year, BMonth month, BWeekday day, int nth)
  {
    int numDays = BAbsTime.getDaysInMonth(year, month);
    int weeks = 0;

    for (int i = 1; i <= numDays; i++)
    {
      BWeekday wkday = BAbsTime.getWeekday(year, month, i);
      if (wkday == day)
      {
        weeks++;
        if (weeks >= nth)
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Runs when OK is pressed. It refuses to act on a down, faulted or disabled device, validates
   * and writes the daylight-saving choice (if supported) and then the time choice, reports the
   * first failed write and reloads the view. Any validation error shows a dialog and returns
   * before that reload.
   */
  public void applyButtonPress()
  {
    if ( (m_Device.isDown())
        ||(m_Device.isFatalFault())
        ||(m_Device.isDisabled()))
    {
      BDialog.error(null, "Device down / Communication failure");
      return;
    }

    // Both results start as true so that a section that writes nothing does not trigger an error
    // dialog at the end.
    BBoolean Status1 = BBoolean.make(true);
    BBoolean Status2 = BBoolean.make(true);


    if (mIsDayLightSavingSupported)
    {
      if (radio1.isSelected())
      {

        // In the same month the start Sunday must come earlier; across months the start month must
        // be earlier, so a range cannot wrap past December.
        if (frmMonthV.getSelectedIndex() == toMonthV.getSelectedIndex())
        {
          if (frmNumberV.getSelectedIndex() >= toNumV.getSelectedIndex())
          {
            BDialog.error(null, "To Date Should be higher than From Date");
            return;
          }

        }
        else
        {
          if (frmMonthV.getSelectedIndex() > toMonthV.getSelectedIndex())
          {
            BDialog.error(null, "To Date Should be higher than From Date");
            return;
          }
        }
        // The chosen month must really have that many Sundays in the current year, or the write is
        // refused.
        if (!isValidNthWeekdayInAMonth(BAbsTime.now().getYear(),
                                       BMonth.make(frmMonthV.getSelectedIndex()),
                                       BWeekday.sunday, frmNumberV.getSelectedIndex() + 1))
        {
          BDialog.error(null, "Invalid week for From Sunday");
          return;
        }

        if (!isValidNthWeekdayInAMonth(BAbsTime.now().getYear(),
                                       BMonth.make(toMonthV.getSelectedIndex()),
                                       BWeekday.sunday, toNumV.getSelectedIndex() + 1))
        {
          BDialog.error(null, "Invalid week for To Sunday");
          return;
        }

        // Layout written for a variable range: bytes 0 and 1 are fixed, then for the start and end
        // in turn the month (1 to 12), the Sunday ordinal and the day of that Sunday in the
        // current year. A "2nd Sunday in March" with Sundays on the 3rd and 10th writes 3, 2, 10.
        byte[] tempArr = new byte[8];
        tempArr[0] = (byte) 0x93;
        tempArr[1] = (byte) 0x01;
        tempArr[2] = (byte) (frmMonthV.getSelectedIndex() + 1);
        tempArr[3] = (byte) (frmNumberV.getSelectedIndex() + 1);
        tempArr[4] = (byte) getNthWeekdayInAMonth(BAbsTime.now().getYear(),
                                                  BMonth.make(frmMonthV.getSelectedIndex()),
                                                  BWeekday.sunday,
                                                  (frmNumberV.getSelectedIndex() + 1));
        tempArr[5] = (byte) (toMonthV.getSelectedIndex() + 1);
        tempArr[6] = (byte) (toNumV.getSelectedIndex() + 1);
        tempArr[7] = (byte) getNthWeekdayInAMonth(BAbsTime.now().getYear(),
                                                  BMonth.make(toMonthV.getSelectedIndex()),
                                                  BWeekday.sunday,
                                                  (toNumV.getSelectedIndex() + 1));

        BBlob blob = BBlob.make(tempArr);
        // The write result is kept and checked only after the time section has run.
        Status1 = m_Device.writeDayLightSaving(blob);
        isThreadAlive = false;
      }
      else if (radio2.isSelected())
      {

        if (frmMonthF.getSelectedIndex() == toMonthF.getSelectedIndex())
        {
          if (frmDateF.getSelectedIndex() >= toDateF.getSelectedIndex())
          {
            BDialog.error(null, "To Date Should be higher than From Date");
            return;
          }
        }
        else
        {
          if (frmMonthF.getSelectedIndex() > toMonthF.getSelectedIndex())
          {
            BDialog.error(null, "To Date Should be higher than From Date");
            return;
          }
        }
        // The chosen day must exist in that month in the current year; day 30 in February is
        // refused, and day 29 depends on whether the year is a leap year.
        if ((frmDateF.getSelectedIndex() + 1) > BAbsTime.getDaysInMonth(BAbsTime.now().getYear(),
            BMonth.make(frmMonthF.getSelectedIndex())))
        {
          BDialog.error(null, "Invalid From Date");
          return;
        }
        else if ( (toDateF.getSelectedIndex() + 1) > BAbsTime.getDaysInMonth(BAbsTime.now().
                                                                             getYear(),
                                                                             BMonth.make(
          toMonthF.getSelectedIndex())))
        {
          BDialog.error(null, "Invalid To Date");
          return;
        }
        else
        {

          // Layout written for a fixed range: start day and month in bytes 1 and 2, end day and
          // month in bytes 8 and 9, fixed values in bytes 0 and 12, and zeros elsewhere.
          byte[] tempArr = new byte[15];
          tempArr[0] = (byte) 0x91;
          tempArr[1] = (byte) ( (frmDateF.getSelectedIndex()) + 1);
          tempArr[2] = (byte) ( (frmMonthF.getSelectedIndex()) + 1);
          tempArr[3] = 0;
          tempArr[4] = 0;
          tempArr[5] = 0;
          tempArr[6] = 0;
          tempArr[7] = 0;
          tempArr[8] = (byte) ( (toDateF.getSelectedIndex()) + 1);
          tempArr[9] = (byte) ( (toMonthF.getSelectedIndex()) + 1);
          tempArr[10] = 0;
          tempArr[11] = 0;
          tempArr[12] = 0x17;
          tempArr[13] = 0;
          tempArr[14] = 0;

          BBlob blob = BBlob.make(tempArr);
          Status1 = m_Device.writeDayLightSaving(blob);

        }
        isThreadAlive = false;
      }
      else if (radio3.isSelected())
      {
        // The disabled option writes a fixed leading byte followed by seven zeros.
        byte[] tempArr = new byte[8];
        tempArr[0] = (byte) 0x93;
        tempArr[1] = (byte) 0x00;
        tempArr[2] = (byte) 0x00;
        tempArr[3] = (byte) 0x00;
        tempArr[4] = (byte) 0x00;
        tempArr[5] = (byte) 0x00;
        tempArr[6] = (byte) 0x00;
        tempArr[7] = (byte) 0x00;

        BBlob blob = BBlob.make(tempArr);
        Status1 = m_Device.writeDayLightSaving(blob);
      }
    }

    // The server's current time is written to the device; any automatic-update flag is switched
    // off first so the two settings do not both apply.
    if (radio4.isSelected())
    {
      if (m_Device.getIsClockUpdate() == BBoolean.TRUE)
      {
        m_Device.setIsClockUpdate(BBoolean.FALSE);
      }
      Status2 = m_Device.writeTime(BAbsTime.now());
      // Dropping the cached controller time makes the next timer tick read the device, so the
      // display shows the newly written time.
      m_ControllerDateTime = null;
    }
    else if (radio5.isSelected())
    {
      if (m_Device.getIsClockUpdate() == BBoolean.TRUE)
      {
        m_Device.setIsClockUpdate(BBoolean.FALSE);
      }
      try
      {
        // A non-numeric hour or minute throws NumberFormatException, which the catch below reports
        // as "Time Entered is not valid".
        if ( (Integer.parseInt(txtTimeH.getText()) >= 24)
            ||
            (Integer.parseInt(txtTimeH.getText()) < 0)
            ||
            (Integer.parseInt(txtTimeM.getText()) >= 60)
            ||
            (Integer.parseInt(txtTimeM.getText()) < 0))
        {
          BDialog.error(null, "Time Entered is Invalid");
          return;
        }

        // A date that BPortUtil.readStringAsTime cannot handle also ends in the catch below.
        BAbsTime dateTime = BPortUtil.readStringAsTime(txtDateOverview.getText().trim());
        if ((dateTime.isAfter(BAbsTime.make(2089, BMonth.december, 31)))
            ||
            (dateTime.isBefore(BAbsTime.make(1990, BMonth.january, 1))))
        {
          BDialog.error(null, "Controller time can not be before 01-Jan-1990 or after 31-Dec-2089");
          return;
        }

        // The picked date is combined with the entered hour and minute; seconds and milliseconds
        // are set to 0.
        dateTime = BAbsTime.make(dateTime.getYear(),
                                 dateTime.getMonth(),
                                 dateTime.getDay(),
                                 Integer.parseInt(txtTimeH.getText()),
                                 Integer.parseInt(txtTimeM.getText()), 0, 0);
        Status2 = m_Device.writeTime(dateTime);
        m_ControllerDateTime = null;
      }
      catch (Exception e)
      {
        BDialog.error(null, "Time Entered is not valid");
        return;
      }
    }
    else if (radio6.isSelected())
    {
      // The automatic-update option writes no time, so Status2 stays true; it only stores the flag
      // and the threshold on the device.
      try
      {
        if (Integer.parseInt(txtTimeDiff.getText()) <= 0)
        {
          BDialog.error(null, "Time Difference Entered is Invalid");
          return;
        }
        m_Device.setIsClockUpdate(BBoolean.make(true));
        // BInteger.make parses the text; a value of zero or below was already refused above.
        m_Device.setAutoClockDiff(BInteger.make(txtTimeDiff.getText()));
      }
      catch (Exception e)
      {
        BDialog.error(null, "Time Difference Entered is not a Number");
        return;
      }
    }

    // A daylight-saving failure is reported ahead of a time failure, so at most one of the two
    // dialogs appears.
    if (!Status1.getBoolean())
    {

      BDialog.error(null, "Error in saving Day Light Saving changes");
      displayDeviceNetworkDown();
    }
    else if (!Status2.getBoolean())
    {
      BDialog.error(null, "Error in saving Clock Time Modifications");
      displayDeviceNetworkDown();
    }

    // Every path that gets this far reloads the view, which re-reads the job data and restarts the
    // clock timer.
    doLoadValue(m_Device, null);
  }


  /**
   * false shows the progress message with a clock image; true puts the main scroll pane back as
   * the view content.
   */
  public void showHideContent(boolean doVisible)
  {

    if (!doVisible)
    {
      BImage temp = BImage.make("local:|module://bport/com/tridium/bport/images/clock.gif");

      BPortUtil.showStringInUI(BBPortRealTimeClockView.this, "Communication In Progress....", temp);
    }
    else
    {
      setContent(mainScrollPane);
    }

  }


  /**
   * Builds the body as a one-column grid with three rows: the two clock displays, the tabbed
   * settings and the OK button.
   */
  protected void createContents()
  {
    bodyPane = new BBorderPane();
    bodyPane.setPadding(BInsets.make(10D, 10D, 10D, 10D));
    BBPortGridBox bodyPaneGridBox = new BBPortGridBox();
    bodyPaneGridBox.numColumns = 1;
    bodyPaneGridBox.horizontalSpacing = 10;
    bodyPaneGridBox.verticalSpacing = 5;

    bodyPane.setContent(bodyPaneGridBox);
    createGpRow1(bodyPaneGridBox);
    createGpRow2(bodyPaneGridBox);
    createPane3(bodyPaneGridBox);
  }

  /**
   * First row: a two-column grid holding the server clock group beside the controller clock group.
   */
  protected void createGpRow1(BBPortGridBox bodyPaneGridBox)
  {
    gpRow1 = new BBorderPane();
    gpRow1.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox gpRow1GridBox = new BBPortGridBox();
    gpRow1GridBox.numColumns = 2;
    gpRow1GridBox.horizontalSpacing = 5;
    gpRow1GridBox.verticalSpacing = 5;

    gpRow1.setContent(gpRow1GridBox);
    bodyPaneGridBox.add(null, gpRow1);
    BPortGridData gpRow1Data = new BPortGridData(34);
    gpRow1Data.widthHint = 620;
    gpRow1Data.heightHint = 101;
    bodyPaneGridBox.setConstraint(gpRow1, gpRow1Data);
    createGroup1(gpRow1GridBox);
    createGroup2(gpRow1GridBox);
  }

  /**
   * Server clock group in a five-column grid; the blank labels fill the cells around the Date and
   * Time caption/value pairs and carry no text.
   */
  protected void createGroup1(BBPortGridBox gpRow1GridBox)
  {
    group1 = new BBorderPane();
    gpRow1GridBox.add(null, group1);
    BPortGridData group1Data = new BPortGridData(34);
    group1Data.widthHint = 300;
    group1Data.heightHint = 90;
    gpRow1GridBox.setConstraint(group1, group1Data);
    group1.setBorder(BBorder.make("2.0 groove black"));
    group1.setPadding(BInsets.make(5, 5, 5, 5));
    BLabel label_g1 = new BLabel(TXT_GROUP1);
    group1.setLabel(label_g1);
    label_g1.setForeground(BBrush.make("#000000"));
    BBPortGridBox group1GridBox = new BBPortGridBox();
    group1GridBox.numColumns = 5;
    group1GridBox.horizontalSpacing = 5;
    group1GridBox.verticalSpacing = 5;

    group1.setContent(group1GridBox);
    label36 = new BLabel();
    label36.setHalign(BHalign.left);
    group1GridBox.add(null, label36);
    BPortGridData label36Data = new BPortGridData(34);
    label36Data.widthHint = 25;
    label36Data.heightHint = 21;
    group1GridBox.setConstraint(label36, label36Data);
    label36.setForeground(BBrush.make("#000000"));
    label37 = new BLabel(TXT_LABEL37);
    label37.setHalign(BHalign.left);
    group1GridBox.add(null, label37);
    BPortGridData label37Data = new BPortGridData(34);
    label37Data.widthHint = 70;
    label37Data.heightHint = 21;
    group1GridBox.setConstraint(label37, label37Data);
    label37.setForeground(BBrush.make("#000000"));
    lblServerDate = new BLabel(TXT_LBLSERVERDATE);
    lblServerDate.setHalign(BHalign.left);
    group1GridBox.add(null, lblServerDate);
    BPortGridData serverDateData = new BPortGridData(34);
    serverDateData.widthHint = 70;
    serverDateData.heightHint = 21;
    group1GridBox.setConstraint(lblServerDate, serverDateData);
    lblServerDate.setForeground(BBrush.make("#000000"));
    BLabel label4 = new BLabel();
    label4.setHalign(BHalign.left);
    group1GridBox.add(null, label4);
    group1GridBox.setConstraint(label4, new BPortGridData(34));
    label4.setForeground(BBrush.make("#000000"));
    BLabel label5 = new BLabel();
    label5.setHalign(BHalign.left);
    group1GridBox.add(null, label5);
    group1GridBox.setConstraint(label5, new BPortGridData(34));
    label5.setForeground(BBrush.make("#000000"));
    BLabel label14 = new BLabel();
    label14.setHalign(BHalign.left);
    group1GridBox.add(null, label14);
    group1GridBox.setConstraint(label14, new BPortGridData(34));
    label14.setForeground(BBrush.make("#000000"));
    label38 = new BLabel(TXT_LABEL38);
    label38.setHalign(BHalign.left);
    group1GridBox.add(null, label38);
    BPortGridData label38Data = new BPortGridData(34);
    label38Data.widthHint = 70;
    label38Data.heightHint = 21;
    group1GridBox.setConstraint(label38, label38Data);
    label38.setForeground(BBrush.make("#000000"));
    lblServerTime = new BLabel(TXT_LBLSERVERTIME);
    lblServerTime.setHalign(BHalign.left);
    group1GridBox.add(null, lblServerTime);
    BPortGridData serverTimeData = new BPortGridData(34);
    serverTimeData.widthHint = 70;
    serverTimeData.heightHint = 21;
    group1GridBox.setConstraint(lblServerTime, serverTimeData);
    lblServerTime.setForeground(BBrush.make("#000000"));
    BLabel label3 = new BLabel();
    label3.setHalign(BHalign.left);
    group1GridBox.add(null, label3);
    group1GridBox.setConstraint(label3, new BPortGridData(34));
    label3.setForeground(BBrush.make("#000000"));
    BLabel label16 = new BLabel();
    label16.setHalign(BHalign.left);
    group1GridBox.add(null, label16);
    group1GridBox.setConstraint(label16, new BPortGridData(34));
    label16.setForeground(BBrush.make("#000000"));
    BLabel label22 = new BLabel();
    label22.setHalign(BHalign.left);
    group1GridBox.add(null, label22);
    group1GridBox.setConstraint(label22, new BPortGridData(34));
    label22.setForeground(BBrush.make("#000000"));
    BLabel label6 = new BLabel();
    label6.setHalign(BHalign.left);
    group1GridBox.add(null, label6);
    group1GridBox.setConstraint(label6, new BPortGridData(34));
    label6.setForeground(BBrush.make("#000000"));
    BLabel label7 = new BLabel();
    label7.setHalign(BHalign.left);
    group1GridBox.add(null, label7);
    group1GridBox.setConstraint(label7, new BPortGridData(34));
    label7.setForeground(BBrush.make("#000000"));

    label1 = new BLabel();
    label1.setHalign(BHalign.left);
    group1GridBox.add(null, label1);
    BPortGridData label1Data = new BPortGridData(34);
    label1Data.widthHint = 31;
    label1Data.heightHint = 21;
    group1GridBox.setConstraint(label1, label1Data);
    label1.setForeground(BBrush.make("#000000"));

  }

  /**
   * Controller clock group in a three-column grid: a blank cell, the caption and the value label
   * on each of the two rows.
   */
  protected void createGroup2(BBPortGridBox gpRow1GridBox)
  {
    group2 = new BBorderPane();
    gpRow1GridBox.add(null, group2);
    BPortGridData group2Data = new BPortGridData(34);
    group2Data.widthHint = 293;
    group2Data.heightHint = 90;
    gpRow1GridBox.setConstraint(group2, group2Data);
    group2.setBorder(BBorder.make("2.0 groove black"));
    group2.setPadding(BInsets.make(5, 5, 5, 5));
    BLabel label_g2 = new BLabel(TXT_GROUP2);
    group2.setLabel(label_g2);
    label_g2.setForeground(BBrush.make("#000000"));
    BBPortGridBox group2GridBox = new BBPortGridBox();
    group2GridBox.numColumns = 3;
    group2GridBox.horizontalSpacing = 5;
    group2GridBox.verticalSpacing = 5;
    group2.setContent(group2GridBox);
    label40 = new BLabel();
    label40.setHalign(BHalign.left);
    group2GridBox.add(null, label40);
    BPortGridData label40Data = new BPortGridData(34);
    label40Data.widthHint = 37;
    label40Data.heightHint = 21;
    group2GridBox.setConstraint(label40, label40Data);
    label40.setForeground(BBrush.make("#000000"));
    label41 = new BLabel(TXT_LABEL41);
    label41.setHalign(BHalign.left);
    group2GridBox.add(null, label41);
    BPortGridData label41Data = new BPortGridData(34);
    label41Data.widthHint = 70;
    label41Data.heightHint = 21;
    group2GridBox.setConstraint(label41, label41Data);
    label41.setForeground(BBrush.make("#000000"));
    lblControllerDate = new BLabel(TXT_LBLCONTROLLERDATE);
    lblControllerDate.setHalign(BHalign.left);
    group2GridBox.add(null, lblControllerDate);
    BPortGridData controllerDateData = new BPortGridData(34);
    controllerDateData.widthHint = 70;
    controllerDateData.heightHint = 21;
    group2GridBox.setConstraint(lblControllerDate, controllerDateData);
    lblControllerDate.setForeground(BBrush.make("#000000"));
    BLabel label12 = new BLabel();
    label12.setHalign(BHalign.left);
    group2GridBox.add(null, label12);
    group2GridBox.setConstraint(label12, new BPortGridData(34));
    label12.setForeground(BBrush.make("#000000"));
    label42 = new BLabel(TXT_LABEL42);
    label42.setHalign(BHalign.left);
    group2GridBox.add(null, label42);
    BPortGridData label42Data = new BPortGridData(34);
    label42Data.widthHint = 70;
    label42Data.heightHint = 21;
    group2GridBox.setConstraint(label42, label42Data);
    label42.setForeground(BBrush.make("#000000"));
    lblControllerTime = new BLabel(TXT_LBLCONTROLLERTIME);
    lblControllerTime.setHalign(BHalign.left);
    group2GridBox.add(null, lblControllerTime);
    BPortGridData controllerTimeData = new BPortGridData(34);
    controllerTimeData.widthHint = 70;
    controllerTimeData.heightHint = 21;
    group2GridBox.setConstraint(lblControllerTime, controllerTimeData);
    lblControllerTime.setForeground(BBrush.make("#000000"));

  }

  /**
   * Second row: a one-column grid that holds the tabbed settings pane.
   */
  protected void createGpRow2(BBPortGridBox bodyPaneGridBox)
  {
    gpRow2 = new BBorderPane();
    gpRow2.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox gpRow2GridBox = new BBPortGridBox();
    gpRow2GridBox.numColumns = 1;
    gpRow2GridBox.horizontalSpacing = 5;
    gpRow2GridBox.verticalSpacing = 5;

    gpRow2.setContent(gpRow2GridBox);
    bodyPaneGridBox.add(null, gpRow2);
    BPortGridData gpRow2Data = new BPortGridData(34);
    gpRow2Data.widthHint = 609;
    gpRow2Data.heightHint = 225;
    bodyPaneGridBox.setConstraint(gpRow2, gpRow2Data);
    createGroup3(gpRow2GridBox);
  }

  /**
   * Builds the tabbed pane inside a fixed-size container; the date/time page is added before the
   * daylight-saving page, which sets the tab order.
   */
  protected void createGroup3(BBPortGridBox gpRow2GridBox)
  {

    pane2 = new BBorderPane();

    pane2.setPadding(BInsets.make(0D, 0D, 0D, 0D));
    BBPortGridBox pane2GridBox = new BBPortGridBox();
    pane2GridBox.numColumns = 1;
    pane2GridBox.horizontalSpacing = 5;
    pane2GridBox.verticalSpacing = 5;

    pane2.setContent(pane2GridBox);
    gpRow2GridBox.add(null, pane2);
    BPortGridData pane2Data = new BPortGridData(34);
    pane2Data.widthHint = 599;
    pane2Data.heightHint = 215;
    gpRow2GridBox.setConstraint(pane2, pane2Data);

    tabFolder13 = new BTabbedPane();
    pane2GridBox.add(null, tabFolder13);
    BPortGridData tabFolderData = new BPortGridData(34);
    tabFolderData.widthHint = 599;
    tabFolderData.heightHint = 215;
    pane2GridBox.setConstraint(tabFolder13, tabFolderData);

    createTPageDateTime(tabFolder13);
    createTPageDaylightsavings(tabFolder13);
  }

  /**
   * Date and time tab: a framed group with the three time radios and their inputs.
   */
  public void createTPageDateTime(BTabbedPane tabFolder13)
  {
    tPageDateTime = new BLabelPane();
    tabFolder13.add(null, tPageDateTime);
    BLabel labdatetime = new BLabel("Date and Time");
    tPageDateTime.setLabel(labdatetime);

    BBorderPane content = new BBorderPane();
    tPageDateTime.setContent(content);

    content.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox contentGridBox = new BBPortGridBox();
    contentGridBox.numColumns = 1;
    contentGridBox.horizontalSpacing = 5;
    contentGridBox.verticalSpacing = 5;

    content.setContent(contentGridBox);
    createTpageDateTimeContent(contentGridBox);

  }

  /**
   * Daylight-saving tab; its grid is kept in tPageDayLightSavingsContent so that the completion
   * handler can replace its content later.
   */
  public void createTPageDaylightsavings(BTabbedPane tabFolder13)
  {
    tPageDateTime = new BLabelPane();
    tabFolder13.add(null, tPageDateTime);
    BLabel labdatetime = new BLabel("Daylight Saving");
    tPageDateTime.setLabel(labdatetime);

    BBorderPane content = new BBorderPane();
    tPageDateTime.setContent(content);

    content.setPadding(BInsets.make(5, 5, 5, 5));

    tPageDayLightSavingsContent = new BBPortGridBox();
    tPageDayLightSavingsContent.numColumns = 1;
    tPageDayLightSavingsContent.horizontalSpacing = 5;
    tPageDayLightSavingsContent.verticalSpacing = 5;

    content.setContent(tPageDayLightSavingsContent);

    createTpageDaylightSavingContent(tPageDayLightSavingsContent);

  }

  /**
   * Adds the framed daylight-saving group under the name "dayLsBp", the same name the completion
   * handler removes, and builds the three radios with the variable-range and fixed-range rows
   * below the first two.
   */
  public void createTpageDaylightSavingContent(BBPortGridBox tPageDayLightSavingsContent)
  {

    group3 = new BBorderPane();
    tPageDayLightSavingsContent.add("dayLsBp", group3);
    BPortGridData group3Data = new BPortGridData(34);
    group3Data.widthHint = 585;
    group3Data.heightHint = 178;
    tPageDayLightSavingsContent.setConstraint(group3, group3Data);
    group3.setBorder(BBorder.make("2.0 groove black"));
    group3.setPadding(BInsets.make(5, 5, 5, 5));
    BLabel label_g3 = new BLabel("Controller Daylight Saving Time");
    group3.setLabel(label_g3);
    label_g3.setForeground(BBrush.make("#000000"));
    BBPortGridBox group3GridBox = new BBPortGridBox();
    group3GridBox.numColumns = 1;
    group3GridBox.horizontalSpacing = 5;
    group3GridBox.verticalSpacing = 5;

    group3.setContent(group3GridBox);
    ToggleCommand fromCmd = new ToggleCommand(this, TXT_RADIO1);
    radio1 = new BRadioButton(fromCmd);
    radio1.setSelected(false);
    group3GridBox.add(null, radio1);
    BPortGridData radio1Data = new BPortGridData(34);
    radio1Data.widthHint = 208;
    radio1Data.heightHint = 21;
    group3GridBox.setConstraint(radio1, radio1Data);
    radio1.setForeground(BBrush.make("#000000"));
    createPane1(group3GridBox);
    ToggleCommand ToCmd = new ToggleCommand(this, TXT_RADIO2);
    radio2 = new BRadioButton(ToCmd);
    radio2.setSelected(false);
    group3GridBox.add(null, radio2);
    BPortGridData radio2Data = new BPortGridData(34);
    radio2Data.widthHint = 221;
    radio2Data.heightHint = 21;
    group3GridBox.setConstraint(radio2, radio2Data);
    radio2.setForeground(BBrush.make("#000000"));
    createPane2(group3GridBox);
    ToggleCommand DisableCmd = new ToggleCommand(this, TXT_RADIO3);
    radio3 = new BRadioButton(DisableCmd);
    radio3.setSelected(false);
    group3GridBox.add(null, radio3);
    BPortGridData radio3Data = new BPortGridData(34);
    radio3Data.widthHint = 70;
    radio3Data.heightHint = 21;
    group3GridBox.setConstraint(radio3, radio3Data);
    radio3.setForeground(BBrush.make("#000000"));

    // Grouping the three commands makes the radios mutually exclusive and routes each selection
    // through RadioGroup.selected, which enables the matching lists.
    RadioGroup cmdGroup = new RadioGroup();
    cmdGroup.add(fromCmd);
    cmdGroup.add(ToCmd);
    cmdGroup.add(DisableCmd);

  }

  /**
   * Variable-range row in an eight-column grid: "From:", ordinal, "Sunday in", month, "To:",
   * ordinal, "Sunday in", month.
   */
  protected void createPane1(BBPortGridBox group3GridBox)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox pane1GridBox = new BBPortGridBox();
    pane1GridBox.numColumns = 8;
    pane1GridBox.horizontalSpacing = 5;
    pane1GridBox.verticalSpacing = 5;

    pane1.setContent(pane1GridBox);
    group3GridBox.add(null, pane1);
    BPortGridData pane1Data = new BPortGridData(34);
    pane1Data.widthHint = 609;
    pane1Data.heightHint = 36;
    group3GridBox.setConstraint(pane1, pane1Data);
    label26 = new BLabel(TXT_LABEL26);
    label26.setHalign(BHalign.left);
    pane1GridBox.add(null, label26);
    BPortGridData label26Data = new BPortGridData(34);
    label26Data.widthHint = 47;
    label26Data.heightHint = 21;
    pane1GridBox.setConstraint(label26, label26Data);
    label26.setForeground(BBrush.make("#000000"));
    frmNumberV = new BListDropDown();
    frmNumberV.getList().addItem("1st");
    frmNumberV.getList().addItem("2nd");
    frmNumberV.getList().addItem("3rd");
    frmNumberV.getList().addItem("4th");
    frmNumberV.getList().addItem("5th");
    // Defaults are the 2nd Sunday in March to the 3rd Sunday in October; all four lists stay
    // disabled until the variable-range radio is chosen.
    frmNumberV.setSelectedIndex(1);
    frmNumberV.setEnabled(false);
    pane1GridBox.add(null, frmNumberV);
    BPortGridData frmNumberVData = new BPortGridData(34);
    frmNumberVData.widthHint = 80;
    frmNumberVData.heightHint = 21;
    pane1GridBox.setConstraint(frmNumberV, frmNumberVData);
    label27 = new BLabel(TXT_LABEL27);
    label27.setHalign(BHalign.left);
    pane1GridBox.add(null, label27);
    BPortGridData label27Data = new BPortGridData(34);
    label27Data.widthHint = 53;
    label27Data.heightHint = 21;
    pane1GridBox.setConstraint(label27, label27Data);
    label27.setForeground(BBrush.make("#000000"));
    frmMonthV = new BListDropDown();
    frmMonthV.getList().addItem("January");
    frmMonthV.getList().addItem("February");
    frmMonthV.getList().addItem("March");
    frmMonthV.getList().addItem("April");
    frmMonthV.getList().addItem("May");
    frmMonthV.getList().addItem("June");
    frmMonthV.getList().addItem("July");
    frmMonthV.getList().addItem("August");
    frmMonthV.getList().addItem("September");
    frmMonthV.getList().addItem("October");
    frmMonthV.getList().addItem("November");
    frmMonthV.getList().addItem("December");
    frmMonthV.setSelectedIndex(2);
    frmMonthV.setEnabled(false);
    pane1GridBox.add(null, frmMonthV);
    BPortGridData frmMonthVData = new BPortGridData(34);
    frmMonthVData.widthHint = 80;
    frmMonthVData.heightHint = 21;
    pane1GridBox.setConstraint(frmMonthV, frmMonthVData);
    label28 = new BLabel(TXT_LABEL28);
    label28.setHalign(BHalign.left);
    pane1GridBox.add(null, label28);
    BPortGridData label28Data = new BPortGridData(130);
    label28Data.widthHint = 41;
    label28Data.heightHint = 21;
    pane1GridBox.setConstraint(label28, label28Data);
    label28.setForeground(BBrush.make("#000000"));
    toNumV = new BListDropDown();
    toNumV.getList().addItem("1st");
    toNumV.getList().addItem("2nd");
    toNumV.getList().addItem("3rd");
    toNumV.getList().addItem("4th");
    toNumV.getList().addItem("5th");
    toNumV.setSelectedIndex(2);
    toNumV.setEnabled(false);
    pane1GridBox.add(null, toNumV);
    BPortGridData toNumVData = new BPortGridData(34);
    toNumVData.widthHint = 80;
    toNumVData.heightHint = 21;
    pane1GridBox.setConstraint(toNumV, toNumVData);
    label30 = new BLabel(TXT_LABEL30);
    label30.setHalign(BHalign.left);
    pane1GridBox.add(null, label30);
    BPortGridData label30Data = new BPortGridData(34);
    label30Data.widthHint = 62;
    label30Data.heightHint = 21;
    pane1GridBox.setConstraint(label30, label30Data);
    label30.setForeground(BBrush.make("#000000"));
    toMonthV = new BListDropDown();
    toMonthV.getList().addItem("January");
    toMonthV.getList().addItem("February");
    toMonthV.getList().addItem("March");
    toMonthV.getList().addItem("April");
    toMonthV.getList().addItem("May");
    toMonthV.getList().addItem("June");
    toMonthV.getList().addItem("July");
    toMonthV.getList().addItem("August");
    toMonthV.getList().addItem("September");
    toMonthV.getList().addItem("October");
    toMonthV.getList().addItem("November");
    toMonthV.getList().addItem("December");
    toMonthV.setSelectedIndex(9);
    toMonthV.setEnabled(false);
    pane1GridBox.add(null, toMonthV);
    BPortGridData toMonthVData = new BPortGridData(34);
    toMonthVData.widthHint = 86;
    toMonthVData.heightHint = 21;
    pane1GridBox.setConstraint(toMonthV, toMonthVData);

  }

  /**
   * Fixed-range row in an eight-column grid: "From:", day, blank label, month, "To:", day, blank
   * label, month.
   */
  protected void createPane2(BBPortGridBox group3GridBox)
  {
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox pane2GridBox = new BBPortGridBox();
    pane2GridBox.numColumns = 8;
    pane2GridBox.horizontalSpacing = 5;
    pane2GridBox.verticalSpacing = 5;

    pane2.setContent(pane2GridBox);
    group3GridBox.add(null, pane2);
    BPortGridData pane2Data = new BPortGridData(34);
    pane2Data.widthHint = 609;
    pane2Data.heightHint = 34;
    group3GridBox.setConstraint(pane2, pane2Data);
    label31 = new BLabel(TXT_LABEL31);
    label31.setHalign(BHalign.left);
    pane2GridBox.add(null, label31);
    BPortGridData label31Data = new BPortGridData(34);
    label31Data.widthHint = 47;
    label31Data.heightHint = 21;
    pane2GridBox.setConstraint(label31, label31Data);
    label31.setForeground(BBrush.make("#000000"));
    frmDateF = new BListDropDown();
    // Every month gets 31 day entries; applyButtonPress refuses a day beyond the real length of
    // the month.
    for (int i = 1; i <= 31; i++)
    {
      frmDateF.getList().addItem(new StringBuffer().append(i).toString());
    }
    frmDateF.setSelectedIndex(0);
    frmDateF.setEnabled(false);
    pane2GridBox.add(null, frmDateF);
    BPortGridData frmDateFData = new BPortGridData(34);
    frmDateFData.widthHint = 80;
    frmDateFData.heightHint = 21;
    pane2GridBox.setConstraint(frmDateF, frmDateFData);
    label33 = new BLabel();
    label33.setHalign(BHalign.left);
    pane2GridBox.add(null, label33);
    BPortGridData label33Data = new BPortGridData(34);
    label33Data.widthHint = 53;
    label33Data.heightHint = 21;
    pane2GridBox.setConstraint(label33, label33Data);
    label33.setForeground(BBrush.make("#000000"));
    frmMonthF = new BListDropDown();

    frmMonthF.getList().addItem("January");
    frmMonthF.getList().addItem("February");
    frmMonthF.getList().addItem("March");
    frmMonthF.getList().addItem("April");
    frmMonthF.getList().addItem("May");
    frmMonthF.getList().addItem("June");
    frmMonthF.getList().addItem("July");
    frmMonthF.getList().addItem("August");
    frmMonthF.getList().addItem("September");
    frmMonthF.getList().addItem("October");
    frmMonthF.getList().addItem("November");
    frmMonthF.getList().addItem("December");
    frmMonthF.setSelectedIndex(2);
    frmMonthF.setEnabled(false);
    pane2GridBox.add(null, frmMonthF);
    BPortGridData frmMonthFData = new BPortGridData(34);
    frmMonthFData.widthHint = 80;
    frmMonthFData.heightHint = 21;
    pane2GridBox.setConstraint(frmMonthF, frmMonthFData);
    label34 = new BLabel(TXT_LABEL34);
    label34.setHalign(BHalign.left);
    pane2GridBox.add(null, label34);
    BPortGridData label34Data = new BPortGridData(130);
    label34Data.widthHint = 41;
    label34Data.heightHint = 21;
    pane2GridBox.setConstraint(label34, label34Data);
    label34.setForeground(BBrush.make("#000000"));
    toDateF = new BListDropDown();

    for (int i = 1; i <= 31; i++)
    {
      toDateF.getList().addItem(new StringBuffer().append(i).toString());
    }
    // Defaults are the 1st of March to the 15th of October; the lists stay disabled until the
    // fixed-range radio is chosen.
    toDateF.setSelectedIndex(14);
    toDateF.setEnabled(false);
    pane2GridBox.add(null, toDateF);
    BPortGridData toDateFData = new BPortGridData(34);
    toDateFData.widthHint = 80;
    toDateFData.heightHint = 21;
    pane2GridBox.setConstraint(toDateF, toDateFData);
    label35 = new BLabel();
    label35.setHalign(BHalign.left);
    pane2GridBox.add(null, label35);
    BPortGridData label35Data = new BPortGridData(34);
    label35Data.widthHint = 62;
    label35Data.heightHint = 21;
    pane2GridBox.setConstraint(label35, label35Data);
    label35.setForeground(BBrush.make("#000000"));
    toMonthF = new BListDropDown();
    toMonthF.getList().addItem("January");
    toMonthF.getList().addItem("February");
    toMonthF.getList().addItem("March");
    toMonthF.getList().addItem("April");
    toMonthF.getList().addItem("May");
    toMonthF.getList().addItem("June");
    toMonthF.getList().addItem("July");
    toMonthF.getList().addItem("August");
    toMonthF.getList().addItem("September");
    toMonthF.getList().addItem("October");
    toMonthF.getList().addItem("November");
    toMonthF.getList().addItem("December");
    toMonthF.setSelectedIndex(9);
    toMonthF.setEnabled(false);
    pane2GridBox.add(null, toMonthF);
    BPortGridData toMonthFData = new BPortGridData(34);
    toMonthFData.widthHint = 86;
    toMonthFData.heightHint = 21;
    pane2GridBox.setConstraint(toMonthF, toMonthFData);

  }

  /**
   * Time options group: server time, manual entry with its date and time row, and automatic update
   * with its threshold row, built in that order so each input row sits under its radio.
   */
  public void createTpageDateTimeContent(BBPortGridBox contentGridBox)
  {

    group3 = new BBorderPane();
    contentGridBox.add(null, group3);
    BPortGridData group3Data = new BPortGridData(34);
    group3Data.widthHint = 585;
    group3Data.heightHint = 178;
    contentGridBox.setConstraint(group3, group3Data);
    group3.setBorder(BBorder.make("2.0 groove black"));
    group3.setPadding(BInsets.make(5, 5, 5, 5));
    BLabel label_g3 = new BLabel("New Controller Time");
    group3.setLabel(label_g3);
    label_g3.setForeground(BBrush.make("#000000"));
    BBPortGridBox group3GridBox = new BBPortGridBox();
    group3GridBox.numColumns = 1;
    group3GridBox.horizontalSpacing = 5;
    group3GridBox.verticalSpacing = 5;

    group3.setContent(group3GridBox);
    ToggleCommand fromCmd = new ToggleCommand(this, TXT_RADIO4);
    radio4 = new BRadioButton(fromCmd);

    radio4.setSelected(false);
    group3GridBox.add(null, radio4);
    BPortGridData radio4Data = new BPortGridData(34);
    radio4Data.widthHint = 296;
    radio4Data.heightHint = 21;
    group3GridBox.setConstraint(radio4, radio4Data);
    radio4.setForeground(BBrush.make("#000000"));
    ToggleCommand ToCmd = new ToggleCommand(this, TXT_RADIO5);
    radio5 = new BRadioButton(ToCmd);

    radio5.setSelected(false);
    group3GridBox.add(null, radio5);
    BPortGridData radio5Data = new BPortGridData(34);
    radio5Data.widthHint = 296;
    radio5Data.heightHint = 21;
    group3GridBox.setConstraint(radio5, radio5Data);
    radio5.setForeground(BBrush.make("#000000"));
    createPane4(group3GridBox);
    ToggleCommand DisableCmd = new ToggleCommand(this, TXT_RADIO6);
    radio6 = new BRadioButton(DisableCmd);

    radio6.setSelected(false);
    group3GridBox.add(null, radio6);
    BPortGridData radio6Data = new BPortGridData(34);
    radio6Data.widthHint = 386;
    radio6Data.heightHint = 21;
    group3GridBox.setConstraint(radio6, radio6Data);
    radio6.setForeground(BBrush.make("#000000"));

    createPane7(group3GridBox);
    RadioGroup cmdGroup = new RadioGroup();
    cmdGroup.add(fromCmd);
    cmdGroup.add(ToCmd);
    cmdGroup.add(DisableCmd);
  }

  /**
   * Manual-entry row in a seven-column grid: date caption, read-only date field, calendar button,
   * time caption, hour, ":" and minute.
   */
  public void createPane4(BBPortGridBox group3GridBox)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox pane3GridBox = new BBPortGridBox();
    pane3GridBox.numColumns = 7;
    pane3GridBox.horizontalSpacing = 5;
    pane3GridBox.verticalSpacing = 5;

    pane3.setContent(pane3GridBox);
    group3GridBox.add(null, pane3);
    BPortGridData pane3Data = new BPortGridData(34);
    pane3Data.widthHint = 609;
    pane3Data.heightHint = 32;
    group3GridBox.setConstraint(pane3, pane3Data);
    label17 = new BLabel(TXT_LABEL17);
    label17.setHalign(BHalign.left);
    pane3GridBox.add(null, label17);
    BPortGridData label17Data = new BPortGridData(34);
    label17Data.widthHint = 46;
    label17Data.heightHint = 21;
    pane3GridBox.setConstraint(label17, label17Data);
    label17.setForeground(BBrush.make("#000000"));

    // The date field starts with the text BPortUtil.readTimeAsString produces for BAbsTime.make().
    String dateModifyter = BPortUtil.readTimeAsString(BAbsTime.make());

    txtDateOverview = new BTextField(dateModifyter);
    // The date cannot be typed; it changes only through the calendar dialog.
    txtDateOverview.setEditable(false);
    pane3GridBox.add(null, txtDateOverview);
    BPortGridData dateOverviewData = new BPortGridData(34);
    dateOverviewData.widthHint = 90;
    dateOverviewData.heightHint = 21;
    pane3GridBox.setConstraint(txtDateOverview, dateOverviewData);
    btnCalender = new BButton(BImage.make("module://icons/x16/calendar.png"));
    btnCalender.setButtonStyle(BTN_STYLE);
    // The button fires the showCalendarOverview action, which the framework dispatches to
    // doShowCalendarOverview.
    linkTo(btnCalender, BButton.actionPerformed, showCalendarOverview);

    pane3GridBox.add(null, btnCalender);
    BPortGridData calenderData = new BPortGridData(34);
    calenderData.widthHint = 25;
    calenderData.heightHint = 21;
    pane3GridBox.setConstraint(btnCalender, calenderData);
    label18 = new BLabel(TXT_LABEL18);
    label18.setHalign(BHalign.left);
    pane3GridBox.add(null, label18);
    BPortGridData label18Data = new BPortGridData(34);
    label18Data.widthHint = 44;
    label18Data.heightHint = 21;
    pane3GridBox.setConstraint(label18, label18Data);
    label18.setForeground(BBrush.make("#000000"));
    // Hour and minute start at "10" and stay disabled until the manual-entry radio is chosen.
    txtTimeH = new BTextField("");
    txtTimeH.setText("10");
    txtTimeH.setEnabled(false);

    pane3GridBox.add(null, txtTimeH);
    BPortGridData timeHData = new BPortGridData(34);
    timeHData.widthHint = 21;
    timeHData.heightHint = 21;
    pane3GridBox.setConstraint(txtTimeH, timeHData);
    label19 = new BLabel(TXT_LABEL19);
    label19.setHalign(BHalign.left);
    pane3GridBox.add(null, label19);
    BPortGridData label19Data = new BPortGridData(68);
    label19Data.widthHint = 7;
    label19Data.heightHint = 21;
    pane3GridBox.setConstraint(label19, label19Data);
    label19.setForeground(BBrush.make("#000000"));
    txtTimeM = new BTextField("");
    txtTimeM.setText("10");
    txtTimeM.setEnabled(false);

    pane3GridBox.add(null, txtTimeM);

    BPortGridData timeMData = new BPortGridData(34);
    timeMData.widthHint = 23;
    timeMData.heightHint = 21;
    pane3GridBox.setConstraint(txtTimeM, timeMData);

  }

  /**
   * Automatic-update row in a three-column grid: a blank label, the threshold field and "Minutes".
   */
  protected void createPane7(BBPortGridBox group3GridBox)
  {
    pane7 = new BBorderPane();
    pane7.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox pane7GridBox = new BBPortGridBox();
    pane7GridBox.numColumns = 3;
    pane7GridBox.horizontalSpacing = 5;
    pane7GridBox.verticalSpacing = 5;

    pane7.setContent(pane7GridBox);
    group3GridBox.add(null, pane7);
    BPortGridData pane7Data = new BPortGridData(1570);
    pane7Data.widthHint = 609;
    pane7Data.heightHint = 30;
    group3GridBox.setConstraint(pane7, pane7Data);
    label15 = new BLabel();
    label15.setHalign(BHalign.left);
    pane7GridBox.add(null, label15);
    BPortGridData label15Data = new BPortGridData(34);
    label15Data.widthHint = 70;
    label15Data.heightHint = 21;
    pane7GridBox.setConstraint(label15, label15Data);
    label15.setForeground(BBrush.make("#000000"));
    txtTimeDiff = new BTextField("");
    // The threshold starts at "2" and is enabled only with the automatic-update radio.
    txtTimeDiff.setText("2");
    txtTimeDiff.setEnabled(false);

    pane7GridBox.add(null, txtTimeDiff);

    BPortGridData timeDiffData = new BPortGridData(34);
    timeDiffData.widthHint = 30;
    timeDiffData.heightHint = 19;
    pane7GridBox.setConstraint(txtTimeDiff, timeDiffData);

    label16 = new BLabel(TXT_LABEL16);
    label16.setHalign(BHalign.left);
    pane7GridBox.add(null, label16);
    BPortGridData label16Data = new BPortGridData(34);
    label16Data.widthHint = 70;
    label16Data.heightHint = 14;
    pane7GridBox.setConstraint(label16, label16Data);
    label16.setForeground(BBrush.make("#000000"));

  }

  /**
   * Third row with the OK button; its command is attached in the constructor.
   */
  protected void createPane3(BBPortGridBox bodyPaneGridBox)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox pane3GridBox = new BBPortGridBox();
    pane3GridBox.numColumns = 2;
    pane3GridBox.horizontalSpacing = 5;
    pane3GridBox.verticalSpacing = 5;

    pane3.setContent(pane3GridBox);
    bodyPaneGridBox.add(null, pane3);
    BPortGridData pane3Data = new BPortGridData(34);
    pane3Data.widthHint = 620;
    pane3Data.heightHint = 46;
    bodyPaneGridBox.setConstraint(pane3, pane3Data);
    btnApply = new BButton(TXT_BTNOK);

    pane3GridBox.add(null, btnApply);

    BPortGridData applyData = new BPortGridData(34);
    applyData.widthHint = 55;
    applyData.heightHint = 23;
    pane3GridBox.setConstraint(btnApply, applyData);
    btnApply.setForeground(BBrush.make("#000000"));

  }

  /**
   * Toggle group shared in form by both radio sets; each instance holds three commands, and
   * selected enables the inputs that belong to the chosen option and disables the rest.
   */
  class RadioGroup
    extends ToggleCommandGroup
  {
    protected void selected(ToggleCommand tc)
    {
      // The base class is called first so that the group's selection handling happens before the
      // inputs are changed.
      super.selected(tc);

      if (tc.getLabel().equalsIgnoreCase(TXT_RADIO1))
      {
        try
        {

          frmNumberV.setEnabled(true);
          frmMonthV.setEnabled(true);
          toNumV.setEnabled(true);
          toMonthV.setEnabled(true);
          frmDateF.setEnabled(false);
          frmMonthF.setEnabled(false);
          toDateF.setEnabled(false);
          toMonthF.setEnabled(false);
          // Choosing the variable range presets the last Sunday of March to the last Sunday of
          // October in the current year; a March with five Sundays gives 5, so index 4 ("5th") is
          // selected.
          int marchLastSunday = getLastWeekInAMonth(BAbsTime.now().getYear(), BMonth.march,
                                          BWeekday.sunday);
          int octoberLastSunday = getLastWeekInAMonth(BAbsTime.now().getYear(), BMonth.october,
                                           BWeekday.sunday);
          frmMonthV.setSelectedIndex(2);
          frmNumberV.setSelectedIndex(marchLastSunday - 1);
          toMonthV.setSelectedIndex(9);
          toNumV.setSelectedIndex(octoberLastSunday - 1);

        }
        catch (Exception e)
        {}
      }
      else if (tc.getLabel().equalsIgnoreCase(TXT_RADIO2))
      {
        try
        {
          frmNumberV.setEnabled(false);
          frmMonthV.setEnabled(false);
          toNumV.setEnabled(false);
          toMonthV.setEnabled(false);
          frmDateF.setEnabled(true);
          frmMonthF.setEnabled(true);
          toDateF.setEnabled(true);
          toMonthF.setEnabled(true);
        }
        catch (Exception e)
        {}
      }
      else if (tc.getLabel().equalsIgnoreCase(TXT_RADIO3))
      {
        try
        {
          frmNumberV.setEnabled(false);
          frmMonthV.setEnabled(false);
          toNumV.setEnabled(false);
          toMonthV.setEnabled(false);
          frmDateF.setEnabled(false);
          frmMonthF.setEnabled(false);
          toDateF.setEnabled(false);
          toMonthF.setEnabled(false);
        }
        catch (Exception e)
        {}
      }
      // A separate if chain handles the time options, since a label from either radio set can
      // reach this method.
      if (tc.getLabel().equalsIgnoreCase(TXT_RADIO4))
      {
        try
        {
          btnCalender.setEnabled(false);
          txtTimeH.setEnabled(false);
          txtTimeM.setEnabled(false);
          txtTimeDiff.setEnabled(false);

        }
        catch (Exception e)
        {}
      }
      else if (tc.getLabel().equalsIgnoreCase(TXT_RADIO5))
      {
        try
        {
          btnCalender.setEnabled(true);
          txtTimeH.setEnabled(true);
          txtTimeM.setEnabled(true);
          txtTimeDiff.setEnabled(false);
        }
        catch (Exception e)
        {}
      }
      else if (tc.getLabel().equalsIgnoreCase(TXT_RADIO6))
      {
        try
        {
          btnCalender.setEnabled(false);
          txtTimeH.setEnabled(false);
          txtTimeM.setEnabled(false);
          txtTimeDiff.setEnabled(true);
        }
        catch (Exception e)
        {}
      }
    }
  }


  /**
   * Opens a date picker at the current year and month and, when a day is chosen, writes it into
   * the manual date field.
   */
  public void doShowCalendarOverview()
  {
    BAbsTime nowVal = Clock.time();
    BDatePickerCalendar value =
      BDatePickerCalendar.dialog(this, nowVal.getYear(), nowVal.getMonth());

    // A null result or a day of 0 leaves the field unchanged.
    if (
      (value != null)
      && (value.day > 0))
    {
      // The date is written without padding, so day 7 and month ordinal 2 give "7.3." followed by
      // the year, and applyButtonPress reads it back through BPortUtil.readStringAsTime.
      txtDateOverview.setText(new StringBuffer()
                              .append(value.day).append('.')
                              .append(value.month.getOrdinal() + 1).append('.')
                              .append(value.year).toString());
    }
  }

  ////////////////////////////////////////////////////////////////
  // Initialization Block
  ////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    // Puts the fields back to their starting values; the constructor calls this before
    // createContents builds the widgets.
    isThreadAlive = false;
    tabFolder13 = null;
    tPageDateTime = null;

    m_Device = null;
    m_ServerDateTime = null;
    m_ControllerDateTime = null;
    m_GetControllerTimeCount = 0;
    BTN_STYLE = BButtonStyle.toolBar;
    m_Timer = null;
    m_GetClockDataJob = null;
    mainScrollPane = null;
    mBPortClockLog = Log.getLog("BPortClock");
    mIsDayLightSavingSupported = true;
  }

  /**
   * Builds the widget tree, shows it in a scroll pane and attaches the OK button's command; the
   * device data arrives later through doLoadValue.
   */
  public BBPortRealTimeClockView()
  {
    initFields();
    createContents();
    mainScrollPane = new BScrollPane();
    mainScrollPane.setContent(bodyPane);
    setContent(mainScrollPane);
    // ReflectCommand calls applyButtonPress by its name, so renaming that method breaks the OK
    // button.
    btnApply.setCommand(new ReflectCommand(this, "", "applyButtonPress"), false, false);
  }

}
