/*
 * Static helpers shared by the schedule UI: date arithmetic for week and month layouts, short
 * month and weekday names, an error dialog built from lexicon text, and shared brushes, images and
 * millisecond constants. lex builds its Lexicon from the BAbstractSchedule class on first use and
 * caches it in a static field. error uses that lexicon for the dialog's title and message.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.schedule.BWeekSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BIcon;
import javax.baja.sys.BMonth;
import javax.baja.sys.BWeekday;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

class Utils
{
  /**
   * Rounds day up to the next multiple of 7 and divides by 7, giving the week number for a day
   * counted from 1. Day 8 becomes 14 and returns 2, day 7 returns 1, and day 0 returns 0.
   */
  public static int dayToWeek(int day)
  {
    while(day % 7 != 0)
      day++;

    return day / 7;
  }

  public static void error(BWidget widget, Throwable e)
  {
    BDialog.error(widget, lex("ui.error"), lex("ui.error"), e);
  }

  /**
   * True when day falls in the last seven days of the month. In a 30-day month, day 24 is true and
   * day 23 is false. month is passed to BMonth.make as given.
   */
  public static boolean lastWeek(int year, int month, int day)
  {
    boolean last = false;

    if (day > BAbsTime.getDaysInMonth(year, BMonth.make(month)) - 7)
    {
      last = true;
    }

    return last;
  }

  public static String lex(String key)
  {
    // On the first call, loads BAbstractSchedule through its array-type name and builds the
    // lexicon from it; later calls reuse the cached lex.
    if (lex == null)
    {
      if (abstractScheduleClass == null)
        abstractScheduleClass = loadClass("[Ljavax.baja.schedule.BAbstractSchedule;", false);
      lex = Lexicon.make(abstractScheduleClass);
    }
    return lex.getText(key);
  }

  public static String[] months()
  {
    // Index 0 is January and index 11 is December, so callers index this array by a 0-based month.
    return new String[]{BMonth.january.getShortDisplayTag(null),
                        BMonth.february.getShortDisplayTag(null),
                        BMonth.march.getShortDisplayTag(null),
                        BMonth.april.getShortDisplayTag(null),
                        BMonth.may.getShortDisplayTag(null),
                        BMonth.june.getShortDisplayTag(null),
                        BMonth.july.getShortDisplayTag(null),
                        BMonth.august.getShortDisplayTag(null),
                        BMonth.september.getShortDisplayTag(null),
                        BMonth.october.getShortDisplayTag(null),
                        BMonth.november.getShortDisplayTag(null),
                        BMonth.december.getShortDisplayTag(null),
    };
  }
  

  protected static String monthYear(int month, int year)
  {
    // month is a 0-based index into months(), so month 11 gives December's short tag, then a space
    // and the year. A value outside 0 to 11 throws ArrayIndexOutOfBoundsException.
    return new String(new StringBuffer().append(months()[month]).append(' ').append(year).toString() );
  }

  /**
   * Returns a String[7] with the short weekday names in display order.
   */
  public static String[] weekdays()
  {
    
    BWeekday[] days = BWeekSchedule.daysInOrder(null);
                            
    // The names keep the order that daysInOrder returns, so index 0 is whichever day it puts
    // first.
    return new String[]{days[0].getShortDisplayTag(null),
                        days[1].getShortDisplayTag(null),
                        days[2].getShortDisplayTag(null),
                        days[3].getShortDisplayTag(null),
                        days[4].getShortDisplayTag(null),
                        days[5].getShortDisplayTag(null),
                        days[6].getShortDisplayTag(null)
    };
  }
  
  static Class abstractScheduleClass;

  /**
   * Returns the element type of the array class named by s unless isArray is true; lex passes an
   * array name with false to get the plain class.
   */
  static Class loadClass(String s, boolean isArray)
  {
    try
    {
      Class c = Class.forName(s);
      return (isArray ? c : c.getComponentType());
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Taken from the current theme when Utils is loaded; the selection, read-only and empty-index
   * brushes below use fixed colours instead.
   */
  static final BBrush clrBg         = Theme.widget().getWindowBackground();
  static final BBrush clrFg         = Theme.widget().getWindowForeground();
  static final BBrush clrSelCurBg   = Theme.widget().getSelectionBackground();
  static final BBrush clrSelBg      = BBrush.makeSolid(BColor.darkSeaGreen);
  static final BBrush clrSelFg      = Theme.widget().getSelectionForeground();
  static final BBrush clrRoBg       = BBrush.makeSolid(BColor.lightGray);
  static final BBrush clrIndexEmptyFg  = BBrush.makeSolid(BColor.darkGray);

  static final BBrush clrSPBlue     = BBrush.makeSolid(BColor.cornflowerBlue);
  static final BBrush clrSPYellow   = BBrush.makeSolid(BColor.yellow);
  static final BBrush clrSPOrange   = BBrush.makeSolid(BColor.orange);
  static final BBrush clrSPRed      = BBrush.makeSolid(BColor.red);

  static final BImage imgAdd        =
    BImage.make(BIcon.std("add.png"));
  static final BImage imgCalendar      =
    BImage.make(BIcon.std("calendar.png"));
  static final BImage imgClock      =
    BImage.make(BIcon.std("clock.png"));
  static final BImage imgDelete     =
    BImage.make(BIcon.std("delete.png"));
  static final BImage imgDown    =
    BImage.make(BIcon.std("arrowDown.png"));
  static final BImage imgEdit       =
    BImage.make(BIcon.std("edit.png"));
  static final BImage imgRename     =
    BImage.make(BIcon.std("rename.png"));
  static final BImage imgProps      =
    BImage.make(BIcon.std("propertySheet.png"));
  static final BImage imgSchedule      =
    BImage.make(BIcon.std("schedule.png"));
  static final BImage imgTrash      =
    BImage.make(BIcon.std("trashCan.png"));
  static final BImage imgUp         =
    BImage.make(BIcon.std("arrowUp.png"));

  /**
   * One minute is 60,000 ms, one hour 3,600,000 and one day 86,400,000, all within int range.
   */
  static final int MILLIS_MIN  = 60000;
  static final int MILLIS_HOUR = 60 * 60 * 1000;
  static final int MILLIS_DAY  = 24 * 60 * 60 * 1000;

  /**
   * Null until lex first runs, then reused by every later call.
   */
  static Lexicon lex;
}
