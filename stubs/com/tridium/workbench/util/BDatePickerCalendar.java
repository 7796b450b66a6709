// Stand-in for the framework's com.tridium.workbench.util.BDatePickerCalendar (headless), written from this driver's calls.
package com.tridium.workbench.util;

import javax.baja.sys.BMonth;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

/**
 * The date picker dialog. Like every dialog here it does not wait: the dialog open handler picks
 * the date (fields day, month, year) and closes it with OK; without that the choice is cancelled.
 */
public class BDatePickerCalendar
  extends BDialog
{
  public int day;
  public BMonth month;
  public int year;

  public BDatePickerCalendar(BWidget owner, int year, BMonth month)
  {
    super(owner, "Date", true);
    this.year = year;
    this.month = month;
    this.day = 1;
  }

  /** Lets the user pick a date, starting at the month; answers the picker, or null when cancelled. */
  public static BDatePickerCalendar dialog(BWidget owner, int year, BMonth month)
  {
    BDatePickerCalendar d = new BDatePickerCalendar(owner, year, month);
    d.open();
    return d.getResult() == OK ? d : null;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDatePickerCalendar.class);
}
