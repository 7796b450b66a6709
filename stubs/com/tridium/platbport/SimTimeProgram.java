// Stand-in for a time program of a controller on the serial bus (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * One time program of a simulated controller, as the time-program file (type 21) holds it:
 * daily schedules (index 0 is the fixed "Not set" one) with switch points, the week (Monday to
 * Sunday daily indexes), yearly entries, the holiday list and its active flag, one-time
 * (today) overrides, and the master list of points the program controls.
 * All fields are guarded by the owning controller's lock; tests read them through the
 * controller's getters, which hand out copies.
 */
public final class SimTimeProgram
{
  /** One point value in a switch point. */
  public static final class Entry
  {
    public final int pointType;
    public final int pointIndex;
    public double value;
    public boolean optimized;

    Entry(int pointType, int pointIndex, double value, boolean optimized)
    {
      this.pointType = pointType;
      this.pointIndex = pointIndex;
      this.value = value;
      this.optimized = optimized;
    }

    public String toString()
    {
      return pointIndex + "=" + value + (optimized ? " opt" : "");
    }
  }

  /** A switch point: a time of day and the values it sets. */
  public static final class SwitchPoint
  {
    public int hour;
    public int minute;
    public boolean permanent;
    public final List<Entry> entries = new ArrayList<>();

    SwitchPoint(int hour, int minute)
    {
      this.hour = hour;
      this.minute = minute;
    }

    int minutes()
    {
      return hour * 60 + minute;
    }

    public String toString()
    {
      return String.format("%02d:%02d %s", hour, minute, entries);
    }
  }

  public static final class Daily
  {
    public String name;
    /** sorted by time */
    public final List<SwitchPoint> switchPoints = new ArrayList<>();

    Daily(String name)
    {
      this.name = name;
    }

    SwitchPoint at(int hour, int minute, boolean create)
    {
      int i = 0;
      for (; i < switchPoints.size(); i++)
      {
        SwitchPoint sp = switchPoints.get(i);
        if (sp.hour == hour && sp.minute == minute)
          return sp;
        if (sp.minutes() > hour * 60 + minute)
          break;
      }
      if (!create)
        return null;
      SwitchPoint sp = new SwitchPoint(hour, minute);
      switchPoints.add(i, sp);
      return sp;
    }

    public String toString()
    {
      return name + " " + switchPoints;
    }
  }

  public static final class Yearly
  {
    public LocalDate from;
    public LocalDate to;
    public int daily;

    Yearly(LocalDate from, LocalDate to, int daily)
    {
      this.from = from;
      this.to = to;
      this.daily = daily;
    }
  }

  public static final class Holiday
  {
    public final int index;
    public String name;
    public int daily;
    public LocalDate date;

    Holiday(int index, String name, int daily, LocalDate date)
    {
      this.index = index;
      this.name = name;
      this.daily = daily;
      this.date = date;
    }
  }

  /** A one-time override of one point for part of a day. */
  public static final class Override
  {
    public LocalDate date;
    public int startHour, startMinute, endHour, endMinute;
    public int pointType, pointIndex;
    public double value;
    public boolean optimized;
  }

  public String name;
  public final List<Daily> dailies = new ArrayList<>();
  /** Monday .. Sunday daily indexes, 0 = not set */
  public final int[] week = new int[7];
  public final List<Yearly> yearly = new ArrayList<>();
  public final List<Holiday> holidays = new ArrayList<>();
  public boolean holidaysActive;
  public final List<Override> overrides = new ArrayList<>();
  /** Master list of points: {type, index, optimized 0/1}, besides those used in switch points. */
  public final List<int[]> masterList = new ArrayList<>();

  SimTimeProgram(String name)
  {
    this.name = name;
    dailies.add(new Daily("Not set"));
  }

  Daily daily(int index)
  {
    return index >= 0 && index < dailies.size() ? dailies.get(index) : null;
  }

  /** The master list with every point used in a switch point or override added. */
  List<int[]> allPoints()
  {
    List<int[]> all = new ArrayList<>();
    for (int[] p : masterList)
      addPoint(all, p[0], p[1], p[2] != 0);
    for (Daily d : dailies)
      for (SwitchPoint sp : d.switchPoints)
        for (Entry e : sp.entries)
          addPoint(all, e.pointType, e.pointIndex, e.optimized);
    for (Override o : overrides)
      addPoint(all, o.pointType, o.pointIndex, o.optimized);
    return all;
  }

  private static void addPoint(List<int[]> all, int type, int index, boolean opt)
  {
    for (int[] p : all)
      if (p[0] == type && p[1] == index)
        return;
    all.add(new int[] { type, index, opt ? 1 : 0 });
  }

  /** True if a daily index is used by the week, a yearly entry or a holiday. */
  boolean isDailyUsed(int index)
  {
    for (int w : week)
      if (w == index)
        return true;
    for (Yearly y : yearly)
      if (y.daily == index)
        return true;
    for (Holiday h : holidays)
      if (h.daily == index)
        return true;
    return false;
  }
}
