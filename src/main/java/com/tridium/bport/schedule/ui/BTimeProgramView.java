package com.tridium.bport.schedule.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortTimeProgramLoadJob;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.schedule.BBPortConfigDisplayComponent;
import com.tridium.bport.schedule.BBPortCreateControlPoint;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortDeleteDailyScheduleComponent;
import com.tridium.bport.schedule.BBPortHolidaySchedule;
import com.tridium.bport.schedule.BBPortHolidayScheduleEntry;
import com.tridium.bport.schedule.BBPortModifyControlPoint;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;
import com.tridium.bport.schedule.BBPortWeeklySchedule;
import com.tridium.bport.schedule.BBPortWeeklyScheduleEntry;
import com.tridium.bport.schedule.BBPortWriteHolidayListComponent;
import com.tridium.bport.schedule.BBPortWriteWeekDayComponent;
import com.tridium.bport.schedule.BBPortWriteYearlyScheduleComponent;
import com.tridium.bport.schedule.BBPortWriteYearlyScheduleWithWeeklyComponent;
import com.tridium.bport.schedule.BBPortYearlyScheduleEntry;
import com.tridium.bport.util.BPortUtil;

import java.util.ArrayList;

import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Workbench view of a controller's time programs, opened on the device's BBPortScheduleComponent.
 * Opening it runs the device's time program load job and then shows the programs in five tabs:
 * the overview of one day (the date in txtDateOverview) for the selected program or, with
 * "&lt;All&gt;", for every displayed program; the daily schedules with their switch points; the
 * weekly assignment of daily schedules; the yearly periods and the holidays. Edits made in the tabs
 * and dialogs stay in the station until the download command writes them to the controller.
 */
public class BTimeProgramView
  extends BWbComponentView
{
  ////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////

  /** Tab ids, passed to BMyDayEd and compared by the sliders. */
  public static final int OVERVIEW = 0;
  public static final int DAILY = 1;
  public static final int WEEKLY = 2;
  public static final int YEARLY = 3;
  public static final int HOLIDAY = 4;

  /**
   * Values of BBPortTimeProgram.sourceFrom: where the overview day's daily schedule comes from.
   * The yearly value is also the one the schedule parser gives every yearly entry.
   */
  public static final String STR_WEEKLY = "WeeklySchedule";
  public static final String STR_YEARLY = "YearlySchedule";
  public static final String STR_HOLIDAY = "HolidaySchedule";

  /** First entry of the time program list: show every displayed time program. */
  public static final String STR_ALL = "<All>";

  /** Yearly periods without a daily schedule follow the weekly program. */
  public static final String STR_UNASSIGNED = "Unassigned";

  /** Fill of the header cells of the day editors and dialogs. */
  public static BColor headingColor = BColor.lightGray;

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  /**
   * Invoked by the day editor and the sliders after every local edit of a switch point. The edit
   * is already in the station; this records it: the download command is enabled while anything
   * is waiting to be written to the controller.
   */
  public static final Action save = newAction(0, null);

  public void doSave()
  {
    int pending = countPendingChanges();
    downloadCommand.setEnabled(pending > 0);
    lblStatus.setText(pending > 0 ? pending + " change(s) waiting for download" : "");
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTimeProgramView.class);

  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  public BTimeProgramView()
  {
    downloadCommand = new DownloadCommand();
    refreshCommand = new RefreshCommand();
    showOverviewCommand = new ShowOverviewCommand();
    newDailyScheduleCommand = new NewDailyScheduleCommand();
    editDailyScheduleCommand = new EditDailyScheduleCommand();
    deleteDailyScheduleCommand = new DeleteDailyScheduleCommand();
    copySwitchPointsCommand = new CopySwitchPointsCommand();
    editDataPointsCommand = new EditDataPointsCommand();
    setYearlyScheduleCommand = new SetYearlyScheduleCommand();
    setHolidayScheduleCommand = new SetHolidayScheduleCommand();
    downloadCommand.setEnabled(false);
    createContents();
    setContent(mainPane);
  }

  /**
   * Builds the tool bar (time program list, overview date, refresh, download) above the tab
   * folder. The tab pages get their content when a time program is shown.
   */
  private void createContents()
  {
    lstTimeProgram = new BSelectionList(this);
    new SelectionSubscriber().subscribe(lstTimeProgram);
    lstDailyScheduleDS = new BSelectionList(this);
    new SelectionSubscriber().subscribe(lstDailyScheduleDS);

    txtDateOverview = new BTextField(BPortUtil.readTimeAsString(BAbsTime.now()));
    lblStatus = new BLabel("");

    BGridPane toolBar = new BGridPane(8);
    toolBar.add(null, new BLabel("Time Program:"));
    toolBar.add(null, lstTimeProgram);
    toolBar.add(null, new BLabel("Date:"));
    toolBar.add(null, txtDateOverview);
    toolBar.add(null, makeButton(showOverviewCommand));
    toolBar.add(null, makeButton(refreshCommand));
    toolBar.add(null, makeButton(downloadCommand));
    toolBar.add(null, lblStatus);

    tabFolder13 = new BMyTabbedPane(this);
    tPageOverview = makeTabPage("Overview");
    tPageDaily = makeTabPage("Daily Schedule");
    tPageWeekly = makeTabPage("Weekly Schedule");
    tPageYearly = makeTabPage("Yearly Schedule");
    tPageHoliday = makeTabPage("Holiday Schedule");

    // the daily, yearly and holiday pages keep their tool bars; only their centers change
    BGridPane dailyBar = new BGridPane(7);
    dailyBar.add(null, new BLabel("Daily Schedule:"));
    dailyBar.add(null, lstDailyScheduleDS);
    dailyBar.add(null, makeButton(newDailyScheduleCommand));
    dailyBar.add(null, makeButton(editDailyScheduleCommand));
    dailyBar.add(null, makeButton(deleteDailyScheduleCommand));
    dailyBar.add(null, makeButton(copySwitchPointsCommand));
    dailyBar.add(null, makeButton(editDataPointsCommand));
    dailyPage = new BEdgePane();
    dailyPage.setTop(new BBorderPane(dailyBar));
    dailyPage.setCenter(new BLabel(""));
    tPageDaily.setContent(dailyPage);

    BGridPane yearlyBar = new BGridPane(1);
    yearlyBar.add(null, makeButton(setYearlyScheduleCommand));
    yearlyPage = new BEdgePane();
    yearlyPage.setTop(new BBorderPane(yearlyBar));
    yearlyPage.setCenter(new BLabel(""));
    tPageYearly.setContent(yearlyPage);

    lblHolidayActive = new BLabel("");
    BGridPane holidayBar = new BGridPane(2);
    holidayBar.add(null, lblHolidayActive);
    holidayBar.add(null, makeButton(setHolidayScheduleCommand));
    holidayPage = new BEdgePane();
    holidayPage.setTop(new BBorderPane(holidayBar));
    holidayPage.setCenter(new BLabel(""));
    tPageHoliday.setContent(holidayPage);

    mainPane = new BEdgePane();
    mainPane.setTop(new BBorderPane(toolBar));
    mainPane.setCenter(tabFolder13);
  }

  private BLabelPane makeTabPage(String title)
  {
    BLabelPane page = new BLabelPane();
    page.setLabel(new BLabel(title));
    page.setContent(new BLabel(""));
    tabFolder13.add(null, page);
    return page;
  }

  private BButton makeButton(Command cmd)
  {
    BButton button = new BButton(cmd.getLabel());
    button.setCommand(cmd, false, false);
    return button;
  }

  ////////////////////////////////////////////////////////////////
  // Loading
  ////////////////////////////////////////////////////////////////

  /**
   * Takes the schedule component (or a device, whose schedules are used), runs the device's time
   * program load job and shows the programs once the job completes. The progress screen is shown
   * meanwhile; isLoading() is true until the tabs are filled.
   */
  public void doLoadValue(BObject value, Context cx)
  {
    try
    {
      super.doLoadValue(value, cx);
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->doLoadValue " + e.getMessage());
    }

    if (value instanceof BBPortScheduleComponent)
      schedule = (BBPortScheduleComponent) value;
    else if (value instanceof BBPortDevice)
      schedule = ((BBPortDevice) value).getSchedules();
    if (schedule == null)
      return;
    device = schedule.getBPortDevice();
    if (device == null)
    {
      showMessage("The schedules are not under a BPort device");
      return;
    }
    loadTimePrograms();
  }

  /**
   * Starts the device's load job (a reread of the controller's time programs) and a thread that
   * fills the view when the job completes.
   */
  public void loadTimePrograms()
  {
    if (device == null)
      return;
    final int generation;
    synchronized (this)
    {
      generation = ++loadGeneration;
      loading = true;
    }
    showHideContent(false);

    BBPortTimeProgramLoadJob job = null;
    try
    {
      BOrd ord = device.loadTimePrograms();
      BObject o = ord.get(schedule);
      if (o instanceof BBPortTimeProgramLoadJob)
        job = (BBPortTimeProgramLoadJob) o;
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->load job not started::" + e.getMessage());
    }
    final BBPortTimeProgramLoadJob loadJob = job;

    Thread monitor = new Thread("TimeProgramView:" + device.getName())
    {
      public void run()
      {
        long end = System.currentTimeMillis() + LOAD_TIMEOUT;
        while (loadJob != null && !loadJob.isJobCompleted().getBoolean()
               && System.currentTimeMillis() < end)
        {
          if (generation != loadGeneration)
            return;
          pause();
        }
        if (generation == loadGeneration)
          timeProgramsLoaded(generation, loadJob != null);
      }
    };
    monitor.setDaemon(true);
    monitor.start();
  }

  /**
   * Fills the time program list ("&lt;All&gt;" first, then the programs in controller order) and the
   * tabs, or shows why there is nothing to show.
   */
  private void timeProgramsLoaded(int generation, boolean jobRan)
  {
    try
    {
      BBPortTimeProgram[] programs = getTimePrograms();
      if (programs.length == 0)
      {
        String why;
        if (!jobRan || device.isDown() || device.isDisabled() || device.isFatalFault())
          why = "Error In communication";
        else if (schedule.getIsParseError() && schedule.getParseError().length() > 0)
          why = schedule.getParseError();
        else
          why = "The controller has no time programs";
        showMessage(why);
        return;
      }

      String previous = shownTimeProgramName;
      filling = true;
      try
      {
        lstTimeProgram.getList().removeAllItems();
        lstTimeProgram.getList().addItem(STR_ALL);
        int select = 0;
        for (int i = 0; i < programs.length; i++)
        {
          String name = SlotPath.unescape(programs[i].getName());
          lstTimeProgram.getList().addItem(name);
          if (name.equals(previous))
            select = i + 1;
        }
        lstTimeProgram.setSelectedIndex(select);
      }
      finally
      {
        filling = false;
      }
      timeProgramSelected();
      doSave();
      showHideContent(true);
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->timeProgramsLoaded::" + e.getMessage());
      showMessage("Error in showing the time programs: " + e.getMessage());
    }
    finally
    {
      synchronized (this)
      {
        if (generation == loadGeneration)
          loading = false;
      }
    }
  }

  /** True while the load job runs or the view is being filled after it. */
  public boolean isLoading()
  {
    return loading;
  }

  /** The schedule component the view shows. */
  public BBPortScheduleComponent getScheduleComponent()
  {
    return schedule;
  }

  /**
   * The time programs under the schedule component, in slot order.
   */
  public BBPortTimeProgram[] getTimePrograms()
  {
    if (schedule == null)
      return new BBPortTimeProgram[0];
    return (BBPortTimeProgram[]) schedule.getChildren(BBPortTimeProgram.class);
  }

  /**
   * The time program selected in lstTimeProgram, or null when "&lt;All&gt;" (or nothing) is selected.
   */
  public BBPortTimeProgram getSelectedTimeProgram()
  {
    if (schedule == null || lstTimeProgram.getSelectedIndex() <= 0)
      return null;
    Object item = lstTimeProgram.getSelectedItem();
    if (item == null)
      return null;
    BValue v = schedule.get(SlotPath.escape(item.toString()));
    return v instanceof BBPortTimeProgram ? (BBPortTimeProgram) v : null;
  }

  /**
   * Called when one of the view's lists changes its selection, by the user or programmatically
   * (the overview's source links select a program).
   */
  void selectionChanged(BListDropDown list)
  {
    if (filling)
      return;
    if (list == lstTimeProgram)
    {
      String name = selectedName(lstTimeProgram);
      if (name != null && name.equals(shownTimeProgramName))
        return;
      timeProgramSelected();
    }
    else if (list == lstDailyScheduleDS)
    {
      String name = selectedName(lstDailyScheduleDS);
      if (name != null && name.equals(shownDailyScheduleName))
        return;
      loadDailyScheduleTabPage(getSelectedTimeProgram());
    }
  }

  /** Rebuilds every tab for the selected time program. */
  private void timeProgramSelected()
  {
    shownTimeProgramName = selectedName(lstTimeProgram);
    BBPortTimeProgram tp = getSelectedTimeProgram();
    loadOverviewTabPage(tp);
    loadDailyScheduleTabPage(tp);
    loadWeeklyScheduleTabPage(tp);
    loadYearlyScheduleTabPage(tp);
    loadHolidayScheduleTabPage(tp);
  }

  ////////////////////////////////////////////////////////////////
  // Content
  ////////////////////////////////////////////////////////////////

  /**
   * false shows the "in progress" screen in place of the view; true puts the tool bar and the
   * tabs back.
   */
  public void showHideContent(boolean doVisible)
  {
    if (!doVisible)
    {
      BImage image = BImage.make("local:|module://bport/com/tridium/bport/images/schedule.gif");
      BPortUtil.showStringInUI(this, "Communication In Progress....", image);
    }
    else
    {
      setContent(mainPane);
    }
  }

  /** Replaces the view content with a message. */
  private void showMessage(String msg)
  {
    BImage image = BImage.make("local:|module://bport/com/tridium/bport/images/error.gif");
    BPortUtil.showStringInUI(this, msg, image);
  }

  ////////////////////////////////////////////////////////////////
  // Overview tab
  ////////////////////////////////////////////////////////////////

  /**
   * Shows the overview day for the selected program, or for every displayed program when
   * "&lt;All&gt;" is selected: per program the points of today's override when there is one, else the
   * displayed points of the daily schedule that decides the day (holiday, yearly or weekly).
   */
  public void loadOverviewTabPage(BBPortTimeProgram timeProgram)
  {
    try
    {
      BBPortTimeProgram[] programs;
      if (lstTimeProgram.getSelectedIndex() == 0)
      {
        programs = checkForTpConfigDisplayFlag();
      }
      else
      {
        BBPortTimeProgram tp = getSelectedTimeProgram();
        if (tp == null)
          tp = timeProgram;
        programs = tp == null ? new BBPortTimeProgram[0] : new BBPortTimeProgram[] { tp };
      }

      // the same rules as BMyDayEd.loadOverviewTabPage, so the header columns match the sliders
      ArrayList<BBPortPointDaySchedule> shown = new ArrayList<>();
      for (int i = 0; i < programs.length; i++)
      {
        BBPortPointDaySchedule[] dps = getDPsFromTodayOverride(programs[i]);
        if (dps == null)
        {
          BBPortDailyScheduleEntry ds = getPriorityDsEntry(programs[i]);
          dps = ds == null ? new BBPortPointDaySchedule[0] : checkForDpConfigDisplayFlag(programs[i], ds, OVERVIEW);
        }
        for (int j = 0; j < dps.length; j++)
          shown.add(dps[j]);
      }

      if (shown.isEmpty())
      {
        tPageOverview.setContent(new BLabel("No data points to show for " + txtDateOverview.getText()));
        return;
      }
      overviewEditor = dayEditor(programs[0], shown.toArray(new BBPortPointDaySchedule[shown.size()]), OVERVIEW);
      tPageOverview.setContent(scroll(overviewEditor));
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->loadOverviewTabPage::" + e.getMessage());
      tPageOverview.setContent(new BLabel("Error: " + e.getMessage()));
    }
  }

  /** A day editor of a tab (OVERVIEW, DAILY or WEEKLY) showing the point day schedules. */
  private BMyDayEd dayEditor(BBPortTimeProgram tp, BBPortPointDaySchedule[] dps, int tab)
  {
    BMyDayEd ed = new BMyDayEd(tp, this, dps, tab);
    ed.setDaySchedule(dps);
    return ed;
  }

  /**
   * The date of the overview (txtDateOverview, d.m.yyyy); today when the text is not a date.
   */
  public BAbsTime getOverviewDate()
  {
    try
    {
      BAbsTime t = BPortUtil.readStringAsTime(txtDateOverview.getText().trim());
      if (t != null)
        return t;
    }
    catch (Exception e)
    {
    }
    return BAbsTime.now();
  }

  ////////////////////////////////////////////////////////////////
  // Daily schedule tab
  ////////////////////////////////////////////////////////////////

  /**
   * Refills the daily schedule list of the selected program (keeping the selected schedule when
   * it still exists) and shows the switch points of the selected daily schedule.
   */
  public void loadDailyScheduleTabPage(BBPortTimeProgram timeProgram)
  {
    BBPortTimeProgram tp = currentProgram(timeProgram);
    if (tp == null)
    {
      shownDailyScheduleName = null;
      dailyListProgram = null;
      dailyEditor = null;
      filling = true;
      try
      {
        lstDailyScheduleDS.getList().removeAllItems();
      }
      finally
      {
        filling = false;
      }
      dailyPage.setCenter(new BLabel("Select a time program"));
      return;
    }
    try
    {
      fillDailyScheduleList(tp);
      BBPortDailyScheduleEntry entry = getSelectedDailyScheduleEntry();
      BBPortPointDaySchedule[] dps = entry == null ? new BBPortPointDaySchedule[0] : checkForDpConfigDisplayFlag(tp, entry, DAILY);
      if (dps.length == 0)
      {
        dailyEditor = null;
        dailyPage.setCenter(new BLabel(entry == null ? "No daily schedule" : "No data points to show"));
      }
      else
      {
        dailyEditor = dayEditor(tp, dps, DAILY);
        dailyPage.setCenter(scroll(dailyEditor));
      }
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->loadDailyScheduleTabPage::" + e.getMessage());
      dailyPage.setCenter(new BLabel("Error: " + e.getMessage()));
    }
  }

  /**
   * Loads the names of the program's daily schedules, in the order kept by the device, into
   * lstDailyScheduleDS.
   */
  private void fillDailyScheduleList(BBPortTimeProgram tp)
  {
    Object item = lstDailyScheduleDS.getSelectedItem();
    String previous = item == null ? shownDailyScheduleName : item.toString();
    if (tp != dailyListProgram)
      previous = null;
    filling = true;
    try
    {
      device.getDsOrder().loadDsLstInOrderWithTz(SlotPath.unescape(tp.getName()), tp.getDailySchedule(), lstDailyScheduleDS, false);
      int count = lstDailyScheduleDS.getList().getItemCount();
      // at first the first schedule other than the default one (index 0, "Not set")
      int select = count > 0 ? 0 : -1;
      for (int i = 0; i < count; i++)
      {
        BBPortDailyScheduleEntry e = getDailyScheduleEntry(tp, lstDailyScheduleDS.getList().getItem(i).toString());
        if (e != null && e.getDailyScheduleIndex() != 0)
        {
          select = i;
          break;
        }
      }
      for (int i = 0; previous != null && i < count; i++)
      {
        if (previous.equals(lstDailyScheduleDS.getList().getItem(i).toString()))
          select = i;
      }
      if (select >= 0)
        lstDailyScheduleDS.setSelectedIndex(select);
    }
    finally
    {
      filling = false;
    }
    dailyListProgram = tp;
    shownDailyScheduleName = selectedName(lstDailyScheduleDS);
  }

  /** The daily schedule list of the daily tab (its items are copied into the weekly tab's lists). */
  public BListDropDown getLstDailyScheduleDS()
  {
    return lstDailyScheduleDS;
  }

  /** The daily schedule entry selected on the daily tab, or null. */
  public BBPortDailyScheduleEntry getSelectedDailyScheduleEntry()
  {
    BBPortTimeProgram tp = getSelectedTimeProgram();
    String name = selectedName(lstDailyScheduleDS);
    if (tp == null || name == null)
      return null;
    return getDailyScheduleEntry(tp, name);
  }

  /** Copies the items of one drop-down into another (replacing its items). */
  public void copyItemsFromDropDrownList(BListDropDown from, BListDropDown to)
  {
    if (from == null || to == null)
      return;
    to.getList().removeAllItems();
    for (int i = 0; i < from.getList().getItemCount(); i++)
      to.getList().addItem(from.getList().getItem(i));
  }

  ////////////////////////////////////////////////////////////////
  // Weekly schedule tab
  ////////////////////////////////////////////////////////////////

  /**
   * Shows Monday to Sunday of the selected program: per day a drop-down choosing its daily
   * schedule and the sliders of that schedule's displayed points.
   */
  public void loadWeeklyScheduleTabPage(BBPortTimeProgram timeProgram)
  {
    BBPortTimeProgram tp = currentProgram(timeProgram);
    if (tp == null)
    {
      tPageWeekly.setContent(new BLabel("Select a time program"));
      return;
    }
    // the day editor's drop-down handler reloads this page; never nest
    if (loadingWeekly)
      return;
    loadingWeekly = true;
    try
    {
      // the weekday drop-downs copy their items from the daily tab's list
      if (dailyListProgram != tp)
        fillDailyScheduleList(tp);

      BBPortWeeklyScheduleEntry[] days = getWeekDays(tp.getWeeklySchedule());
      ArrayList<BBPortPointDaySchedule> shown = new ArrayList<>();
      for (int i = 0; i < days.length; i++)
      {
        BBPortDailyScheduleEntry entry = getDailyScheduleEntry(tp, days[i].getDailyScheduleEntryName());
        if (entry == null)
          continue;
        BBPortPointDaySchedule[] dps = checkForDpConfigDisplayFlag(tp, entry, WEEKLY);
        for (int j = 0; j < dps.length; j++)
          shown.add(dps[j]);
      }
      if (shown.isEmpty())
      {
        weeklyEditor = null;
        tPageWeekly.setContent(new BLabel("No data points to show"));
        return;
      }
      weeklyEditor = dayEditor(tp, shown.toArray(new BBPortPointDaySchedule[shown.size()]), WEEKLY);
      tPageWeekly.setContent(scroll(weeklyEditor));
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->loadWeeklyScheduleTabPage::" + e.getMessage());
      tPageWeekly.setContent(new BLabel("Error: " + e.getMessage()));
    }
    finally
    {
      loadingWeekly = false;
    }
  }

  /** Monday to Sunday entries of a weekly schedule. */
  static BBPortWeeklyScheduleEntry[] getWeekDays(BBPortWeeklySchedule w)
  {
    return new BBPortWeeklyScheduleEntry[]
    {
      w.getMondayWse(), w.getTuesdayWse(), w.getWednesdayWse(), w.getThursdayWse(),
      w.getFridayWse(), w.getSaturdayWse(), w.getSundayWse()
    };
  }

  ////////////////////////////////////////////////////////////////
  // Yearly schedule tab
  ////////////////////////////////////////////////////////////////

  /**
   * Shows the program's yearly periods (start, end, assigned daily schedule) in yearlyTable. Rows
   * selected there get the daily schedule chosen with setYearlyScheduleCommand.
   */
  public void loadYearlyScheduleTabPage(BBPortTimeProgram timeProgram)
  {
    BBPortTimeProgram tp = currentProgram(timeProgram);
    if (tp == null)
    {
      yearlyEntries = new BBPortYearlyScheduleEntry[0];
      yearlyTable = null;
      yearlyPage.setCenter(new BLabel("Select a time program"));
      return;
    }
    try
    {
      yearlyEntries = (BBPortYearlyScheduleEntry[]) tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class);
      yearlyTable = new BTable(new YearlyModel(yearlyEntries));
      yearlyPage.setCenter(scroll(yearlyTable));
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->loadYearlyScheduleTabPage::" + e.getMessage());
      yearlyPage.setCenter(new BLabel("Error: " + e.getMessage()));
    }
  }

  /**
   * Gives the yearly periods selected in yearlyTable the named daily schedule ("Unassigned": the
   * period follows the weekly program). The change waits for the download. Returns the number of
   * periods changed.
   */
  public int setYearlyDailySchedule(String dailyScheduleName)
  {
    BBPortTimeProgram tp = getSelectedTimeProgram();
    if (tp == null || yearlyTable == null || dailyScheduleName == null || dailyScheduleName.length() == 0)
      return 0;
    if (!STR_UNASSIGNED.equals(dailyScheduleName) && getDailyScheduleEntry(tp, dailyScheduleName) == null)
    {
      BDialog.error(this, "Daily Schedule " + dailyScheduleName + " does not exist");
      return 0;
    }
    int changed = 0;
    for (BBPortYearlyScheduleEntry entry : selectedEntries(yearlyTable, yearlyEntries))
    {
      if (!dailyScheduleName.equals(entry.getAssignedSchedule()))
      {
        entry.setAssignedSchedule(dailyScheduleName);
        entry.setIsModified(true);
        changed++;
      }
    }
    if (changed > 0)
    {
      doSave();
      loadYearlyScheduleTabPage(tp);
      loadOverviewTabPage(tp);
    }
    return changed;
  }

  ////////////////////////////////////////////////////////////////
  // Holiday schedule tab
  ////////////////////////////////////////////////////////////////

  /**
   * Shows the program's holidays (name, date, daily schedule) in holidayTable, and whether the
   * controller's holiday program is active.
   */
  public void loadHolidayScheduleTabPage(BBPortTimeProgram timeProgram)
  {
    BBPortTimeProgram tp = currentProgram(timeProgram);
    if (tp == null)
    {
      holidayEntries = new BBPortHolidayScheduleEntry[0];
      holidayTable = null;
      lblHolidayActive.setText("");
      holidayPage.setCenter(new BLabel("Select a time program"));
      return;
    }
    try
    {
      BBPortHolidaySchedule hs = tp.getHolidaySchedule();
      holidayEntries = (BBPortHolidayScheduleEntry[]) hs.getChildren(BBPortHolidayScheduleEntry.class);
      holidayTable = new BTable(new HolidayModel(holidayEntries));
      lblHolidayActive.setText(hs.getIsActive() ? "Holiday program active" : "Holiday program not active");
      holidayPage.setCenter(scroll(holidayTable));
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->loadHolidayScheduleTabPage::" + e.getMessage());
      holidayPage.setCenter(new BLabel("Error: " + e.getMessage()));
    }
  }

  /**
   * Gives the holidays selected in holidayTable the named daily schedule. The change waits for
   * the download. Returns the number of holidays changed.
   */
  public int setHolidayDailySchedule(String dailyScheduleName)
  {
    BBPortTimeProgram tp = getSelectedTimeProgram();
    if (tp == null || holidayTable == null || dailyScheduleName == null || dailyScheduleName.length() == 0)
      return 0;
    if (getDailyScheduleEntry(tp, dailyScheduleName) == null)
    {
      BDialog.error(this, "A holiday needs an existing Daily Schedule");
      return 0;
    }
    int changed = 0;
    for (BBPortHolidayScheduleEntry entry : selectedEntries(holidayTable, holidayEntries))
    {
      if (!dailyScheduleName.equals(entry.getDailyScheduleEntryName()))
      {
        entry.setDailyScheduleEntryName(dailyScheduleName);
        entry.setIsModified(true);
        changed++;
      }
    }
    if (changed > 0)
    {
      doSave();
      loadHolidayScheduleTabPage(tp);
      loadOverviewTabPage(tp);
    }
    return changed;
  }

  ////////////////////////////////////////////////////////////////
  // What is shown
  ////////////////////////////////////////////////////////////////

  /**
   * The time programs whose display flag on the device's configure-display component is on
   * (a program without a flag is shown).
   */
  public BBPortTimeProgram[] checkForTpConfigDisplayFlag()
  {
    BBPortTimeProgram[] all = getTimePrograms();
    ArrayList<BBPortTimeProgram> shown = new ArrayList<>();
    for (int i = 0; i < all.length; i++)
    {
      if (isDisplayed(all[i].getName()))
        shown.add(all[i]);
    }
    return shown.toArray(new BBPortTimeProgram[shown.size()]);
  }

  /**
   * The point day schedules of a daily schedule entry whose display flag
   * ("&lt;time program&gt;_&lt;escaped point name&gt;") is on. The flags hold for every tab.
   */
  public BBPortPointDaySchedule[] checkForDpConfigDisplayFlag(BBPortTimeProgram tp, BBPortDailyScheduleEntry entry, int tab)
  {
    if (tp == null || entry == null)
      return new BBPortPointDaySchedule[0];
    BBPortPointDaySchedule[] all = (BBPortPointDaySchedule[]) entry.getChildren(BBPortPointDaySchedule.class);
    ArrayList<BBPortPointDaySchedule> shown = new ArrayList<>();
    for (int i = 0; i < all.length; i++)
    {
      if (isPointDisplayed(tp, all[i]))
        shown.add(all[i]);
    }
    return shown.toArray(new BBPortPointDaySchedule[shown.size()]);
  }

  /**
   * The points to show on the overview day when the program has a today override on that day,
   * or null when it has none. The points of the day's daily schedule are shown, each overridden
   * point replaced by its override day schedule (drawn red by the slider); overridden points that
   * are not in the daily schedule follow. Hidden points are left out, so the result can be empty.
   */
  public BBPortPointDaySchedule[] getDPsFromTodayOverride(BBPortTimeProgram tp)
  {
    if (tp == null)
      return null;
    int day = dateKey(getOverviewDate());
    ArrayList<BBPortPointDaySchedule> overrides = new ArrayList<>();
    BBPortPointEntry[] points = (BBPortPointEntry[]) tp.getMasterListOfPoints().getChildren(BBPortPointEntry.class);
    for (int i = 0; i < points.length; i++)
    {
      BBPortTodayOverrideScheduleEntry[] toes = (BBPortTodayOverrideScheduleEntry[]) points[i].getChildren(BBPortTodayOverrideScheduleEntry.class);
      for (int j = 0; j < toes.length; j++)
      {
        if (dateKey(toes[j].getActiveStartDate()) != day)
          continue;
        BValue dp = toes[j].get("dataPoint");
        if (dp instanceof BBPortPointDaySchedule && isRealOverride((BBPortPointDaySchedule) dp))
        {
          overrides.add((BBPortPointDaySchedule) dp);
          break;
        }
      }
    }
    if (overrides.isEmpty())
      return null;

    ArrayList<BBPortPointDaySchedule> shown = new ArrayList<>();
    BBPortDailyScheduleEntry ds = getPriorityDsEntry(tp);
    if (ds != null)
    {
      BBPortPointDaySchedule[] dps = (BBPortPointDaySchedule[]) ds.getChildren(BBPortPointDaySchedule.class);
      for (int i = 0; i < dps.length; i++)
      {
        BBPortPointDaySchedule use = dps[i];
        for (int j = 0; j < overrides.size(); j++)
        {
          BBPortPointDaySchedule o = overrides.get(j);
          if (o.getIpbIndex() == use.getIpbIndex() && o.getIpbType() == use.getIpbType())
          {
            use = overrides.remove(j);
            break;
          }
        }
        if (isPointDisplayed(tp, use))
          shown.add(use);
      }
    }
    for (int j = 0; j < overrides.size(); j++)
    {
      if (isPointDisplayed(tp, overrides.get(j)))
        shown.add(overrides.get(j));
    }
    return shown.toArray(new BBPortPointDaySchedule[shown.size()]);
  }

  /**
   * The daily schedule entry that runs on the overview day: an active holiday on that date, else
   * a yearly period covering it that has a daily schedule, else the weekday's schedule. Records
   * where it came from in the program's sourceFrom (STR_HOLIDAY, STR_YEARLY, STR_WEEKLY; "" when
   * none). Null when no daily schedule runs.
   */
  public BBPortDailyScheduleEntry getPriorityDsEntry(BBPortTimeProgram tp)
  {
    if (tp == null)
      return null;
    BAbsTime date = getOverviewDate();
    int day = dateKey(date);
    BBPortDailyScheduleEntry entry = null;
    String source = "";

    BBPortHolidaySchedule hs = tp.getHolidaySchedule();
    if (hs.getIsActive())
    {
      BBPortHolidayScheduleEntry[] hols = (BBPortHolidayScheduleEntry[]) hs.getChildren(BBPortHolidayScheduleEntry.class);
      for (int i = 0; entry == null && i < hols.length; i++)
      {
        if (dateKey(hols[i].getDate()) == day)
        {
          entry = getDailyScheduleEntry(tp, hols[i].getDailyScheduleEntryName());
          source = STR_HOLIDAY;
        }
      }
    }
    if (entry == null)
    {
      BBPortYearlyScheduleEntry[] years = (BBPortYearlyScheduleEntry[]) tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class);
      for (int i = 0; entry == null && i < years.length; i++)
      {
        if (day >= dateKey(years[i].getStartDate()) && day <= dateKey(years[i].getEndDate())
            && !STR_UNASSIGNED.equals(years[i].getAssignedSchedule()))
        {
          entry = getDailyScheduleEntry(tp, years[i].getAssignedSchedule());
          source = STR_YEARLY;
        }
      }
    }
    if (entry == null)
    {
      // BWeekday numbers Sunday 0, the weekly schedule starts on Monday
      int weekday = (date.getWeekday().getOrdinal() + 6) % 7;
      entry = getDailyScheduleEntry(tp, getWeekDays(tp.getWeeklySchedule())[weekday].getDailyScheduleEntryName());
      source = STR_WEEKLY;
    }
    if (entry == null)
      source = "";
    if (!source.equals(tp.getSourceFrom()))
      tp.setSourceFrom(source);
    return entry;
  }

  private boolean isDisplayed(String configSlotName)
  {
    BBPortConfigDisplayComponent cfg = device == null ? null : device.getConfigDisplayComponent();
    if (cfg == null)
      return true;
    BValue v = cfg.get(configSlotName);
    return !(v instanceof BBoolean) || ((BBoolean) v).getBoolean();
  }

  private boolean isPointDisplayed(BBPortTimeProgram tp, BBPortPointDaySchedule dp)
  {
    return isDisplayed(tp.getName() + '_' + SlotPath.escape(dp.getPointName()));
  }

  /**
   * An override's "ts" lasting less than 2 minutes within one hour is the placeholder the parser
   * and the delete-override command leave behind, not an override.
   */
  private static boolean isRealOverride(BBPortPointDaySchedule dp)
  {
    BValue v = dp.get("ts");
    if (!(v instanceof BBPortTimeSchedule))
      return false;
    BBPortTimeSchedule ts = (BBPortTimeSchedule) v;
    return !(ts.getStart().getHour() == ts.getFinish().getHour()
             && (ts.getFinish().getMinute() - ts.getStart().getMinute()) < 2);
  }

  /** yyyymmdd of a date, for comparing dates. */
  static int dateKey(BAbsTime t)
  {
    return t.getYear() * 10000 + (t.getMonth().getOrdinal() + 1) * 100 + t.getDay();
  }

  /** The daily schedule entry with the given (unescaped) name, or null. */
  static BBPortDailyScheduleEntry getDailyScheduleEntry(BBPortTimeProgram tp, String name)
  {
    if (tp == null || name == null || name.length() == 0)
      return null;
    BValue v = tp.getDailySchedule().get(SlotPath.escape(name));
    return v instanceof BBPortDailyScheduleEntry ? (BBPortDailyScheduleEntry) v : null;
  }

  /** The selected program, or the given one when nothing but a single program can be meant. */
  private BBPortTimeProgram currentProgram(BBPortTimeProgram timeProgram)
  {
    if (lstTimeProgram.getSelectedIndex() == 0)
      return null;
    BBPortTimeProgram tp = getSelectedTimeProgram();
    return tp != null ? tp : timeProgram;
  }

  /** The entries shown in the rows selected in a table of the yearly or holiday tab. */
  private static <E> ArrayList<E> selectedEntries(BTable table, E[] entries)
  {
    ArrayList<E> selected = new ArrayList<>();
    int[] rows = table.getSelection().getRows();
    for (int i = 0; i < rows.length; i++)
    {
      if (rows[i] >= 0 && rows[i] < entries.length)
        selected.add(entries[rows[i]]);
    }
    return selected;
  }

  /** The text of a list's selected item, or null when nothing is selected. */
  private static String selectedName(BListDropDown list)
  {
    Object item = list.getSelectedItem();
    return item == null ? null : item.toString();
  }

  private static BWidget scroll(BWidget w)
  {
    BScrollPane sp = new BScrollPane();
    sp.setContent(w);
    return sp;
  }

  ////////////////////////////////////////////////////////////////
  // Download
  ////////////////////////////////////////////////////////////////

  /**
   * Number of local changes of all time programs that the controller does not have yet: created
   * or modified switch points, and modified weekdays, holidays and yearly periods.
   */
  public int countPendingChanges()
  {
    int count = 0;
    BBPortTimeProgram[] programs = getTimePrograms();
    for (int p = 0; p < programs.length; p++)
    {
      BBPortTimeProgram tp = programs[p];
      BBPortDailyScheduleEntry[] entries = (BBPortDailyScheduleEntry[]) tp.getDailySchedule().getChildren(BBPortDailyScheduleEntry.class);
      for (int e = 0; e < entries.length; e++)
      {
        BBPortPointDaySchedule[] dps = (BBPortPointDaySchedule[]) entries[e].getChildren(BBPortPointDaySchedule.class);
        for (int d = 0; d < dps.length; d++)
        {
          BBPortTimeSchedule[] tss = (BBPortTimeSchedule[]) dps[d].getChildren(BBPortTimeSchedule.class);
          for (int t = 0; t < tss.length; t++)
          {
            if (tss[t].getModifiedStatus() != BBPortScheduleStatusEnum.unchanged)
              count++;
          }
        }
      }
      BBPortWeeklyScheduleEntry[] days = getWeekDays(tp.getWeeklySchedule());
      for (int i = 0; i < days.length; i++)
      {
        if (days[i].getIsModified())
          count++;
      }
      BBPortHolidayScheduleEntry[] hols = (BBPortHolidayScheduleEntry[]) tp.getHolidaySchedule().getChildren(BBPortHolidayScheduleEntry.class);
      for (int i = 0; i < hols.length; i++)
      {
        if (hols[i].getIsModified())
          count++;
      }
      BBPortYearlyScheduleEntry[] years = (BBPortYearlyScheduleEntry[]) tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class);
      for (int i = 0; i < years.length; i++)
      {
        if (years[i].getIsModified())
          count++;
      }
    }
    return count;
  }

  /**
   * Writes every pending change of every time program to the controller, through the schedule
   * components' write actions run as jobs: modified switch points first (they free the start
   * times they leave), then created ones, then weekdays, holidays and yearly periods. What was
   * written is marked unchanged; failures are reported and make the next refresh reread the whole
   * time program file. Returns true when everything was written.
   */
  public boolean doDownload()
  {
    if (device == null)
      return false;
    StringBuffer errors = new StringBuffer();
    showHideContent(false);
    try
    {
      BBPortTimeProgram[] programs = getTimePrograms();
      for (int p = 0; p < programs.length; p++)
      {
        downloadSwitchPoints(programs[p], errors);
        downloadWeekly(programs[p], errors);
        downloadHolidays(programs[p], errors);
        downloadYearly(programs[p], errors);
      }
    }
    catch (Exception e)
    {
      mBPortScheduleLog.error("TimeProgramView->doDownload::" + e.getMessage());
      errors.append(e.getMessage()).append('\n');
    }
    finally
    {
      showHideContent(true);
    }
    boolean ok = errors.length() == 0;
    if (!ok)
    {
      device.setTimeProgramSequenceNumber(-1);
      BDialog.error(this, "Download failed:\n" + errors);
    }
    doSave();
    timeProgramSelected();
    return ok;
  }

  private void downloadSwitchPoints(BBPortTimeProgram tp, StringBuffer errors)
  {
    BBPortDailyScheduleEntry[] entries = (BBPortDailyScheduleEntry[]) tp.getDailySchedule().getChildren(BBPortDailyScheduleEntry.class);
    for (int e = 0; e < entries.length; e++)
    {
      BBPortPointDaySchedule[] dps = (BBPortPointDaySchedule[]) entries[e].getChildren(BBPortPointDaySchedule.class);
      for (int pass = 0; pass < 2; pass++)
      {
        BBPortScheduleStatusEnum status = pass == 0 ? BBPortScheduleStatusEnum.modified : BBPortScheduleStatusEnum.created;
        for (int d = 0; d < dps.length; d++)
        {
          BBPortTimeSchedule[] tss = dps[d].getTimesInOrder();
          for (int t = 0; t < tss.length; t++)
          {
            if (tss[t].getModifiedStatus() != status)
              continue;
            String what = SlotPath.unescape(tp.getName()) + " / " + entries[e].getDailyScheduleName() + " / "
              + dps[d].getPointName() + " " + tss[t].getStart();
            try
            {
              boolean ok = pass == 0
                ? writeModify(tp, entries[e], dps[d], tss[t])
                : writeCreate(tp, entries[e], dps[d], tss[t]);
              if (ok)
              {
                tss[t].setOldStart(tss[t].getStart());
                tss[t].setOldFinish(tss[t].getFinish());
                tss[t].setModifiedStatus(BBPortScheduleStatusEnum.unchanged);
              }
              else
              {
                errors.append("Switch point ").append(what).append(" not written\n");
              }
            }
            catch (Exception ex)
            {
              errors.append("Switch point ").append(what).append(": ").append(ex.getMessage()).append('\n');
            }
          }
        }
      }
    }
  }

  private boolean writeModify(BBPortTimeProgram tp, BBPortDailyScheduleEntry entry, BBPortPointDaySchedule dp, BBPortTimeSchedule ts)
  {
    BBPortModifyControlPoint cmd = new BBPortModifyControlPoint();
    cmd.setTimeScheuleIndex(tp.getTimeProgramIndex());
    cmd.setDailyScheuleIndex(entry.getDailyScheduleIndex());
    cmd.setOldStartHour(ts.getOldStart().getHour());
    cmd.setOldStartMinute(ts.getOldStart().getMinute());
    cmd.setNewStartHour(ts.getStart().getHour());
    cmd.setNewStartMinute(ts.getStart().getMinute());
    cmd.setOldEndHour(ts.getOldFinish().getHour());
    cmd.setOldEndMinute(ts.getOldFinish().getMinute());
    cmd.setNewEndHour(ts.getFinish().getHour());
    cmd.setNewEndMinute(ts.getFinish().getMinute());
    cmd.setPointIndex(dp.getIpbIndex());
    cmd.setPointType(dp.getIpbType());
    boolean analog = BPortUtil.isNumericType(dp.getIpbType());
    cmd.setFormatInfo(analog ? 128 : 0);
    cmd.setIsAnalog(analog);
    cmd.setControlValue(controlValue(tp, dp, ts));
    cmd.setOptimization(ts.getOptimization() ? 1 : 0);
    // a success reply clears the flag
    dp.setIsError(true);
    return runWriteJob(dp, BBPortPointDaySchedule.modifyControlPoint, cmd) && !dp.getIsError();
  }

  private boolean writeCreate(BBPortTimeProgram tp, BBPortDailyScheduleEntry entry, BBPortPointDaySchedule dp, BBPortTimeSchedule ts)
  {
    BBPortCreateControlPoint cmd = new BBPortCreateControlPoint();
    cmd.setTimeScheuleIndex(tp.getTimeProgramIndex());
    cmd.setDailyScheuleIndex(entry.getDailyScheduleIndex());
    cmd.setStartHour(ts.getStart().getHour());
    cmd.setStartMinute(ts.getStart().getMinute());
    cmd.setPointIndex(dp.getIpbIndex());
    cmd.setPointType(dp.getIpbType());
    boolean analog = BPortUtil.isNumericType(dp.getIpbType());
    cmd.setFormatInfo(analog ? 128 : 0);
    cmd.setIsAnalog(analog);
    cmd.setControlValue(controlValue(tp, dp, ts));
    cmd.setOptimization(ts.getOptimization() ? 1 : 0);
    dp.setIsCreatePointError(true);
    return runWriteJob(dp, BBPortPointDaySchedule.createControlPoint, cmd) && !dp.getIsCreatePointError();
  }

  /**
   * The value a switch point sends: numeric points their value rounded to the point's decimal
   * places, discrete points their state's digital value.
   */
  private static float controlValue(BBPortTimeProgram tp, BBPortPointDaySchedule dp, BBPortTimeSchedule ts)
  {
    if (!BPortUtil.isNumericType(dp.getIpbType()))
      return ts.getDigitalValue();
    BStatusValue v = ts.getEffectiveValue();
    String text = v instanceof BStatusString ? ((BStatusString) v).getValue() : String.valueOf(v);
    BBPortPointEntry pe = tp.getMasterListOfPoints().getPointEntryByIpIndex(dp.getIpbIndex(), dp.getIpbType());
    if (pe != null)
      text = BPortUtil.getPrecisionValue(text, pe.getAnalogEnggUnit().getDecimalPlace());
    return Float.parseFloat(text.trim());
  }

  private void downloadWeekly(BBPortTimeProgram tp, StringBuffer errors)
  {
    BBPortWeeklySchedule weekly = tp.getWeeklySchedule();
    BBPortWeeklyScheduleEntry[] days = getWeekDays(weekly);
    for (int i = 0; i < days.length; i++)
    {
      if (!days[i].getIsModified())
        continue;
      String name = days[i].getDailyScheduleEntryName();
      BBPortDailyScheduleEntry entry = getDailyScheduleEntry(tp, name);
      String what = SlotPath.unescape(tp.getName()) + " / " + days[i].getWeekDayName();
      if (entry == null)
      {
        errors.append("Weekday ").append(what).append(": no daily schedule ").append(name).append('\n');
        continue;
      }
      BBPortWriteWeekDayComponent cmd = new BBPortWriteWeekDayComponent();
      cmd.setTimeScheduleIndex(tp.getTimeProgramIndex());
      cmd.setWeekDayIndex(i);
      cmd.setDailyScheduleIndex(entry.getDailyScheduleIndex());
      weekly.setWriteWeekDayError(true);
      if (runWriteJob(weekly, BBPortWeeklySchedule.writeWeeklySchedule, cmd) && !weekly.getWriteWeekDayError())
      {
        days[i].setIsModified(false);
        days[i].setOldDailyScheduleEntryName(name);
        days[i].setWeeklyEntryIndex(i);
      }
      else
      {
        errors.append("Weekday ").append(what).append(" not written\n");
      }
    }
  }

  private void downloadHolidays(BBPortTimeProgram tp, StringBuffer errors)
  {
    BBPortHolidaySchedule hs = tp.getHolidaySchedule();
    BBPortHolidayScheduleEntry[] hols = (BBPortHolidayScheduleEntry[]) hs.getChildren(BBPortHolidayScheduleEntry.class);
    for (int i = 0; i < hols.length; i++)
    {
      if (!hols[i].getIsModified())
        continue;
      String what = SlotPath.unescape(tp.getName()) + " / " + hols[i].getHolidayName();
      BBPortDailyScheduleEntry entry = getDailyScheduleEntry(tp, hols[i].getDailyScheduleEntryName());
      if (entry == null)
      {
        errors.append("Holiday ").append(what).append(": no daily schedule ").append(hols[i].getDailyScheduleEntryName()).append('\n');
        continue;
      }
      BBPortWriteHolidayListComponent cmd = new BBPortWriteHolidayListComponent();
      cmd.setTimeScheduleIndex(tp.getTimeProgramIndex());
      cmd.setHolidayIndex(hols[i].getHolidayIndex());
      cmd.setDailyScheduleIndex(entry.getDailyScheduleIndex());
      hs.setWriteHolidayError(true);
      if (runWriteJob(hs, BBPortHolidaySchedule.writeHolidaySchedule, cmd) && !hs.getWriteHolidayError())
        hols[i].setIsModified(false);
      else
        errors.append("Holiday ").append(what).append(" not written\n");
    }
  }

  private void downloadYearly(BBPortTimeProgram tp, StringBuffer errors)
  {
    BBPortYearlyScheduleEntry[] years = (BBPortYearlyScheduleEntry[]) tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class);
    for (int i = 0; i < years.length; i++)
    {
      if (!years[i].getIsModified())
        continue;
      BAbsTime start = years[i].getStartDate();
      BAbsTime end = years[i].getEndDate();
      String name = years[i].getAssignedSchedule();
      String what = SlotPath.unescape(tp.getName()) + " / " + BPortUtil.readTimeAsString(start) + "-" + BPortUtil.readTimeAsString(end);
      boolean ok;
      if (STR_UNASSIGNED.equals(name))
      {
        BBPortWriteYearlyScheduleWithWeeklyComponent cmd = new BBPortWriteYearlyScheduleWithWeeklyComponent();
        cmd.setTimeScheuleIndex(tp.getTimeProgramIndex());
        cmd.setStartDay(start.getDay());
        cmd.setStartMonth(start.getMonth().getOrdinal() + 1);
        cmd.setStartYear(start.getYear());
        cmd.setEndDay(end.getDay());
        cmd.setEndMonth(end.getMonth().getOrdinal() + 1);
        cmd.setEndYear(end.getYear());
        cmd.setIsResponseProper(true);
        ok = runWriteJob(schedule, BBPortScheduleComponent.writeYearlyScheduleWithWeekly, cmd) && cmd.getIsResponseProper();
      }
      else
      {
        BBPortDailyScheduleEntry entry = getDailyScheduleEntry(tp, name);
        if (entry == null)
        {
          errors.append("Yearly period ").append(what).append(": no daily schedule ").append(name).append('\n');
          continue;
        }
        BBPortWriteYearlyScheduleComponent cmd = new BBPortWriteYearlyScheduleComponent();
        cmd.setTimeScheuleIndex(tp.getTimeProgramIndex());
        cmd.setDailyScheduleIndex(entry.getDailyScheduleIndex());
        cmd.setStartDay(start.getDay());
        cmd.setStartMonth(start.getMonth().getOrdinal() + 1);
        cmd.setStartYear(start.getYear());
        cmd.setEndDay(end.getDay());
        cmd.setEndMonth(end.getMonth().getOrdinal() + 1);
        cmd.setEndYear(end.getYear());
        cmd.setIsResponseProper(true);
        ok = runWriteJob(schedule, BBPortScheduleComponent.writeYearlySchedule, cmd) && cmd.getIsResponseProper();
      }
      if (ok)
        years[i].setIsModified(false);
      else
        errors.append("Yearly period ").append(what).append(" not written\n");
    }
  }

  /**
   * Runs one write action as a BBPortWriteSchedulesJob and waits for the job to end. The actions
   * wait for the controller's reply themselves, so the target's error flags are current after it.
   */
  private boolean runWriteJob(BComponent target, Action action, BValue arg)
  {
    BBPortWriteSchedulesJob job = new BBPortWriteSchedulesJob(target, action, arg);
    job.submit(null);
    return waitForJob(job, WRITE_TIMEOUT);
  }

  /**
   * Submits a write job of a dialog or the day editor and waits for its end: they read the
   * target's error flags right after.
   */
  static boolean submitAndWait(BJob job)
  {
    job.submit(null);
    return waitForJob(job, WRITE_TIMEOUT);
  }

  private static boolean waitForJob(BJob job, long timeout)
  {
    long end = System.currentTimeMillis() + timeout;
    while (!job.getJobState().isComplete())
    {
      if (System.currentTimeMillis() > end || !pause())
        return false;
    }
    return job.getJobState() == BJobState.success;
  }

  /** Waits POLL_MILLIS; false when the thread is interrupted (its interrupt flag is set again). */
  private static boolean pause()
  {
    try
    {
      Thread.sleep(POLL_MILLIS);
      return true;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  ////////////////////////////////////////////////////////////////
  // Daily schedule operations
  ////////////////////////////////////////////////////////////////

  /**
   * Deletes the daily schedule selected on the daily tab in the controller and, once the
   * controller has removed it, from the device's order. The default schedule (index 0) and
   * schedules still used by a weekday, holiday or yearly period are refused. Returns true when it
   * was deleted.
   */
  public boolean deleteSelectedDailySchedule()
  {
    BBPortTimeProgram tp = getSelectedTimeProgram();
    BBPortDailyScheduleEntry entry = getSelectedDailyScheduleEntry();
    if (tp == null || entry == null)
      return false;
    String name = entry.getDailyScheduleName();
    if (entry.getDailyScheduleIndex() == 0)
    {
      BDialog.error(this, "The default Daily Schedule can not be deleted");
      return false;
    }
    String user = findUser(tp, name);
    if (user != null)
    {
      BDialog.error(this, "Daily Schedule " + name + " is used by " + user);
      return false;
    }

    BBPortDeleteDailyScheduleComponent cmd = new BBPortDeleteDailyScheduleComponent();
    cmd.setTimeIndex(tp.getTimeProgramIndex());
    cmd.setDailyIndex(entry.getDailyScheduleIndex());
    schedule.setIsDeleteDailySchedError(false);
    boolean deleted = false;
    showHideContent(false);
    try
    {
      // the action only sends; the reply removes the entry or sets the error flag
      if (runWriteJob(schedule, BBPortScheduleComponent.deleteDailySchedule, cmd))
      {
        long end = System.currentTimeMillis() + WRITE_TIMEOUT;
        while (entry.getParent() != null && !schedule.getIsDeleteDailySchedError()
               && System.currentTimeMillis() < end)
        {
          if (!pause())
            break;
        }
        deleted = entry.getParent() == null && !schedule.getIsDeleteDailySchedError();
      }
    }
    finally
    {
      showHideContent(true);
    }
    if (deleted)
    {
      device.getDsOrder().deleteDsEntryFromTpOrder(SlotPath.unescape(tp.getName()), name);
    }
    else
    {
      BDialog.error(this, "Error in Delete Daily Schedule " + name);
      device.setTimeProgramSequenceNumber(-1);
    }
    timeProgramSelected();
    return deleted;
  }

  /** What uses a daily schedule (a weekday, holiday or yearly period), or null. */
  private static String findUser(BBPortTimeProgram tp, String name)
  {
    BBPortWeeklyScheduleEntry[] days = getWeekDays(tp.getWeeklySchedule());
    for (int i = 0; i < days.length; i++)
    {
      if (name.equals(days[i].getDailyScheduleEntryName()))
        return days[i].getWeekDayName().length() > 0 ? days[i].getWeekDayName() : "a weekday";
    }
    BBPortHolidayScheduleEntry[] hols = (BBPortHolidayScheduleEntry[]) tp.getHolidaySchedule().getChildren(BBPortHolidayScheduleEntry.class);
    for (int i = 0; i < hols.length; i++)
    {
      if (name.equals(hols[i].getDailyScheduleEntryName()))
        return "holiday " + hols[i].getHolidayName();
    }
    BBPortYearlyScheduleEntry[] years = (BBPortYearlyScheduleEntry[]) tp.getYearlySchedule().getChildren(BBPortYearlyScheduleEntry.class);
    for (int i = 0; i < years.length; i++)
    {
      if (name.equals(years[i].getAssignedSchedule()))
        return "yearly period " + BPortUtil.readTimeAsString(years[i].getStartDate());
    }
    return null;
  }

  /** Refuses (with a message) when no single time program is selected. */
  private boolean checkProgramSelected()
  {
    if (getSelectedTimeProgram() == null)
    {
      BDialog.message(this, "Select a time program");
      return false;
    }
    return true;
  }

  /**
   * Asks for the daily schedule to give the rows selected in a table of the yearly or holiday tab.
   * Null (nothing to set) when no program, table or row is selected or the dialog is cancelled.
   */
  private String askDailySchedule(BTable table, String selectFirst)
  {
    if (!checkProgramSelected() || table == null)
      return null;
    if (table.getSelection().getRowCount() == 0)
    {
      BDialog.message(this, selectFirst);
      return null;
    }
    return BSetDailyScheduleDailogue.open(schedule, lstTimeProgram, table, this, "Set Daily Schedule", true);
  }

  ////////////////////////////////////////////////////////////////
  // Commands
  ////////////////////////////////////////////////////////////////

  /** Writes the pending changes to the controller (enabled while there are any). */
  class DownloadCommand
    extends Command
  {
    DownloadCommand() { super(BTimeProgramView.this, "Download"); }

    public CommandArtifact doInvoke()
    {
      doDownload();
      return null;
    }
  }

  /** Rereads the time programs from the controller. */
  class RefreshCommand
    extends Command
  {
    RefreshCommand() { super(BTimeProgramView.this, "Refresh"); }

    public CommandArtifact doInvoke()
    {
      if (countPendingChanges() > 0
          && BDialog.confirm(BTimeProgramView.this, "Refresh", "Changes not downloaded are lost. Refresh?", BDialog.YES | BDialog.NO) != BDialog.YES)
        return null;
      loadTimePrograms();
      return null;
    }
  }

  /** Shows the overview for the date typed in txtDateOverview. */
  class ShowOverviewCommand
    extends Command
  {
    ShowOverviewCommand() { super(BTimeProgramView.this, "Show"); }

    public CommandArtifact doInvoke()
    {
      try
      {
        if (BPortUtil.readStringAsTime(txtDateOverview.getText().trim()) == null)
          throw new IllegalArgumentException();
      }
      catch (Exception e)
      {
        BDialog.error(BTimeProgramView.this, "Please enter the date as day.month.year");
        return null;
      }
      loadOverviewTabPage(getSelectedTimeProgram());
      return null;
    }
  }

  class NewDailyScheduleCommand
    extends Command
  {
    NewDailyScheduleCommand() { super(BTimeProgramView.this, "New"); }

    public CommandArtifact doInvoke()
    {
      if (checkProgramSelected())
        BNewDailyScheduleDailogue.open(BTimeProgramView.this, schedule, lstTimeProgram, lstDailyScheduleDS,
                                       BTimeProgramView.this, "New Daily Schedule", true);
      return null;
    }
  }

  class EditDailyScheduleCommand
    extends Command
  {
    EditDailyScheduleCommand() { super(BTimeProgramView.this, "Edit"); }

    public CommandArtifact doInvoke()
    {
      if (!checkProgramSelected())
        return null;
      BBPortDailyScheduleEntry entry = getSelectedDailyScheduleEntry();
      if (entry == null || entry.getDailyScheduleIndex() == 0)
      {
        BDialog.message(BTimeProgramView.this, "Select a Daily Schedule other than the default one");
        return null;
      }
      BEditDailyScheduleDailogue.open(BTimeProgramView.this, schedule, lstTimeProgram, lstDailyScheduleDS,
                                      BTimeProgramView.this, "Edit Daily Schedule", true);
      return null;
    }
  }

  class DeleteDailyScheduleCommand
    extends Command
  {
    DeleteDailyScheduleCommand() { super(BTimeProgramView.this, "Delete"); }

    public CommandArtifact doInvoke()
    {
      if (!checkProgramSelected() || getSelectedDailyScheduleEntry() == null)
        return null;
      if (BDialog.confirm(BTimeProgramView.this, "Delete Daily Schedule",
                          "Do you want to delete the Daily Schedule " + lstDailyScheduleDS.getSelectedItem() + "?",
                          BDialog.YES | BDialog.NO) == BDialog.YES)
        deleteSelectedDailySchedule();
      return null;
    }
  }

  class CopySwitchPointsCommand
    extends Command
  {
    CopySwitchPointsCommand() { super(BTimeProgramView.this, "Copy Switch Points"); }

    public CommandArtifact doInvoke()
    {
      if (!checkProgramSelected())
        return null;
      if (lstDailyScheduleDS.getList().getItemCount() < 2)
      {
        BDialog.message(BTimeProgramView.this, "Copying switch points needs two Daily Schedules");
        return null;
      }
      BCopySwitchPointsDailogue.open(BTimeProgramView.this, schedule, lstTimeProgram, lstDailyScheduleDS,
                                     BTimeProgramView.this, "Copy Switch Points", true);
      return null;
    }
  }

  class EditDataPointsCommand
    extends Command
  {
    EditDataPointsCommand() { super(BTimeProgramView.this, "Edit Data Points"); }

    public CommandArtifact doInvoke()
    {
      if (checkProgramSelected())
        BEditDataPointsDailogue.open(BTimeProgramView.this, getSelectedTimeProgram(), BTimeProgramView.this, "Edit Data Points", true);
      return null;
    }
  }

  /** Asks for a daily schedule and gives it to the selected yearly periods. */
  class SetYearlyScheduleCommand
    extends Command
  {
    SetYearlyScheduleCommand() { super(BTimeProgramView.this, "Set Daily Schedule"); }

    public CommandArtifact doInvoke()
    {
      setYearlyDailySchedule(askDailySchedule(yearlyTable, "Select the yearly periods first"));
      return null;
    }
  }

  /** Asks for a daily schedule and gives it to the selected holidays. */
  class SetHolidayScheduleCommand
    extends Command
  {
    SetHolidayScheduleCommand() { super(BTimeProgramView.this, "Set Daily Schedule"); }

    public CommandArtifact doInvoke()
    {
      setHolidayDailySchedule(askDailySchedule(holidayTable, "Select the holidays first"));
      return null;
    }
  }

  /** Forwards user selections of the view's lists. */
  class SelectionSubscriber
    extends WidgetSubscriber
  {
    public void modified(BWidgetEvent event)
    {
      if (event.getWidget() instanceof BListDropDown)
        selectionChanged((BListDropDown) event.getWidget());
    }
  }

  /**
   * Drop-down of the view that also reports selections made by code (the overview's source links
   * select a time program with setSelectedItem).
   */
  public static class BSelectionList
    extends BListDropDown
  {
    public BSelectionList()
    {
    }

    BSelectionList(BTimeProgramView view)
    {
      this.view = view;
    }

    public void setSelectedIndex(int index)
    {
      super.setSelectedIndex(index);
      if (view != null)
        view.selectionChanged(this);
    }

    public void setSelectedItem(Object item)
    {
      super.setSelectedItem(item);
      if (view != null)
        view.selectionChanged(this);
    }

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BSelectionList.class);

    private BTimeProgramView view;
  }

  ////////////////////////////////////////////////////////////////
  // Table models
  ////////////////////////////////////////////////////////////////

  /** Rows of the yearly tab: start, end and daily schedule of each yearly period. */
  static class YearlyModel
    extends TableModel
  {
    YearlyModel(BBPortYearlyScheduleEntry[] rows) { this.rows = rows; }

    public int getRowCount() { return rows.length; }

    public int getColumnCount() { return COLUMNS.length; }

    public String getColumnName(int col) { return COLUMNS[col]; }

    public Object getValueAt(int row, int col)
    {
      BBPortYearlyScheduleEntry e = rows[row];
      switch (col)
      {
        case 0: return BPortUtil.readTimeAsString(e.getStartDate());
        case 1: return BPortUtil.readTimeAsString(e.getEndDate());
        case 2: return e.getAssignedSchedule();
        default: return e.getIsModified() ? "*" : "";
      }
    }

    static final String[] COLUMNS = { "Start Date", "End Date", "Daily Schedule", "Modified" };

    final BBPortYearlyScheduleEntry[] rows;
  }

  /** Rows of the holiday tab: index, name, date and daily schedule of each holiday. */
  static class HolidayModel
    extends TableModel
  {
    HolidayModel(BBPortHolidayScheduleEntry[] rows) { this.rows = rows; }

    public int getRowCount() { return rows.length; }

    public int getColumnCount() { return COLUMNS.length; }

    public String getColumnName(int col) { return COLUMNS[col]; }

    public Object getValueAt(int row, int col)
    {
      BBPortHolidayScheduleEntry e = rows[row];
      switch (col)
      {
        case 0: return String.valueOf(e.getHolidayIndex());
        case 1: return e.getHolidayName();
        case 2: return BPortUtil.readTimeAsString(e.getDate());
        case 3: return e.getDailyScheduleEntryName();
        default: return e.getIsModified() ? "*" : "";
      }
    }

    static final String[] COLUMNS = { "Index", "Holiday", "Date", "Daily Schedule", "Modified" };

    final BBPortHolidayScheduleEntry[] rows;
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  static final long POLL_MILLIS = 100;
  /** The load job allows the schedule read 8 minutes. */
  static final long LOAD_TIMEOUT = 10 * 60 * 1000L;
  /** The write actions wait up to 2 minutes for the controller. */
  static final long WRITE_TIMEOUT = 3 * 60 * 1000L;

  /** The device whose time programs are shown. */
  public BBPortDevice device;

  /** Time programs: "&lt;All&gt;" first, then the programs by (unescaped) name. */
  public BListDropDown lstTimeProgram;

  /** Date of the overview day, d.m.yyyy. */
  public BTextField txtDateOverview;

  public Command downloadCommand;
  public Command refreshCommand;
  public Command showOverviewCommand;
  public Command newDailyScheduleCommand;
  public Command editDailyScheduleCommand;
  public Command deleteDailyScheduleCommand;
  public Command copySwitchPointsCommand;
  public Command editDataPointsCommand;
  public Command setYearlyScheduleCommand;
  public Command setHolidayScheduleCommand;

  public BMyTabbedPane tabFolder13;
  public BLabelPane tPageOverview;
  public BLabelPane tPageDaily;
  public BLabelPane tPageWeekly;
  public BLabelPane tPageYearly;
  public BLabelPane tPageHoliday;

  /** Yearly periods and holidays of the selected program; rows of these tables. */
  public BTable yearlyTable;
  public BTable holidayTable;

  /** The day editors last built for the overview, daily and weekly tabs (null when none). */
  public BMyDayEd overviewEditor;
  public BMyDayEd dailyEditor;
  public BMyDayEd weeklyEditor;

  BBPortScheduleComponent schedule;
  BListDropDown lstDailyScheduleDS;
  BLabel lblStatus;
  BEdgePane mainPane;
  BEdgePane dailyPage;
  BEdgePane yearlyPage;
  BEdgePane holidayPage;
  BLabel lblHolidayActive;
  BBPortYearlyScheduleEntry[] yearlyEntries = new BBPortYearlyScheduleEntry[0];
  BBPortHolidayScheduleEntry[] holidayEntries = new BBPortHolidayScheduleEntry[0];
  BBPortTimeProgram dailyListProgram;
  String shownTimeProgramName;
  String shownDailyScheduleName;
  volatile boolean filling;
  volatile boolean loading;
  volatile int loadGeneration;
  boolean loadingWeekly;
  Log mBPortScheduleLog = Log.getLog("BPortSchedule");
}
