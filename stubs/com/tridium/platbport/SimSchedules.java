// Stand-in for the controllers' time-program writes on the serial bus (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.time.DateTimeException;
import java.time.LocalDate;

/**
 * The writes of file 21 (command 0xFF, time programs and daylight saving): D8 = section,
 * D9..10 = sequence (checked by the caller), fields from D11. Every reply is
 * [FF][00][01][F0][15][section][status] followed by the echo each driver parser reads. Status
 * values are the controller's: 1 no such time program, 2 no such daily schedule, 3 no such
 * control point, 4 no such data point, 8 already exists, 9/0x0C may not be deleted, 0x0F invalid
 * dates, 0x10 no space, 0x12 no such holiday. Each accepted change of a time program changes the
 * time-program sequence number (type 21); daylight saving does not.
 */
final class SimSchedules
{
  static final int MAX_DAILIES = 32;

  private SimSchedules()
  {
  }

  private static byte[] reply(int section, int status, BusBytes.Out echo)
  {
    return new BusBytes.Out().u8(SimProtocol.WRITE_ONLINE).u8(0).u16(0xF001).u8(21).u8(section).u8(status)
      .bytes(echo.toArray()).toArray();
  }

  static byte[] write(SimController c, byte[] d, int section)
  {
    BusBytes.In in = new BusBytes.In(d, 11);
    if (section == 0x91 || section == 0x93)
      return daylightSaving(c, in, section);
    int tpIndex = in.u8();
    SimTimeProgram tp = tpIndex < c.timePrograms.size() ? c.timePrograms.get(tpIndex) : null;
    BusBytes.Out echo = new BusBytes.Out().u8(tpIndex);
    if (tp == null)
      return reply(section, 1, echo);
    int status;
    switch (section)
    {
      case 0x32:
        status = createDaily(tp, in.text(18), echo);
        break;
      case 0x34:
        status = copyDaily(tp, in.u8(), in.u8(), echo);
        break;
      case 0x31:
        status = renameDaily(tp, in.u8(), in.text(18), echo);
        break;
      case 0x33:
        status = deleteDaily(tp, in.u8(), echo);
        break;
      case 0x61:
      case 0x62:
        status = yearly(tp, in, section == 0x61, echo);
        break;
      case 0x51:
        status = weekly(tp, in.u8(), in.u8(), echo);
        break;
      case 0x71:
        status = holiday(tp, in.u8(), in.u8(), echo);
        break;
      case 0x42:
      case 0x41:
      case 0x43:
        status = controlPoint(c, tp, in, section, echo);
        break;
      case 0x21:
        status = override(c, tp, in, echo);
        break;
      case 0x72:
        status = holidayStatus(tp, in.u8(), echo);
        break;
      default:
        return SimProtocol.error(SimProtocol.WRITE_ONLINE, SimProtocol.ERR_INVALID_SECTION);
    }
    if (status == 0 && section != 0x72)
      c.bumpSequence(SimController.FILE_TIME_PROGRAMS);
    return reply(section, status, echo);
  }

  /** 0x32: [name 18]; echo [tp][new daily index] */
  private static int createDaily(SimTimeProgram tp, String name, BusBytes.Out echo)
  {
    if (findDaily(tp, name) >= 0)
      return 8;
    if (tp.dailies.size() >= MAX_DAILIES)
      return 0x10;
    tp.dailies.add(new SimTimeProgram.Daily(name));
    echo.u8(tp.dailies.size() - 1);
    return 0;
  }

  private static int findDaily(SimTimeProgram tp, String name)
  {
    for (int i = 0; i < tp.dailies.size(); i++)
      if (tp.dailies.get(i).name.equals(name))
        return i;
    return -1;
  }

  /** 0x34: [source][destination]; the destination gets copies of the source's switch points */
  private static int copyDaily(SimTimeProgram tp, int src, int dst, BusBytes.Out echo)
  {
    echo.u8(src).u8(dst);
    SimTimeProgram.Daily from = tp.daily(src);
    SimTimeProgram.Daily to = tp.daily(dst);
    if (from == null || to == null)
      return 2;
    if (dst == 0)
      return 7;
    if (from == to)
      return 0;
    to.switchPoints.clear();
    for (SimTimeProgram.SwitchPoint sp : from.switchPoints)
    {
      SimTimeProgram.SwitchPoint copy = to.at(sp.hour, sp.minute, true);
      copy.permanent = sp.permanent;
      for (SimTimeProgram.Entry e : sp.entries)
        copy.entries.add(new SimTimeProgram.Entry(e.pointType, e.pointIndex, e.value, e.optimized));
    }
    return 0;
  }

  /** 0x31: [daily][name 18] */
  private static int renameDaily(SimTimeProgram tp, int daily, String name, BusBytes.Out echo)
  {
    echo.u8(daily);
    if (daily == 0 || tp.daily(daily) == null)
      return 2;
    int other = findDaily(tp, name);
    if (other >= 0 && other != daily)
      return 8;
    tp.daily(daily).name = name;
    return 0;
  }

  /** 0x33: [daily]; not the "Not set" one nor one in use; later indexes move down by one */
  private static int deleteDaily(SimTimeProgram tp, int daily, BusBytes.Out echo)
  {
    echo.u8(daily);
    if (tp.daily(daily) == null)
      return 2;
    if (daily == 0)
      return 9;
    if (tp.isDailyUsed(daily))
      return 0x0C;
    tp.dailies.remove(daily);
    for (int i = 0; i < 7; i++)
      if (tp.week[i] > daily)
        tp.week[i]--;
    for (SimTimeProgram.Yearly y : tp.yearly)
      if (y.daily > daily)
        y.daily--;
    for (SimTimeProgram.Holiday h : tp.holidays)
      if (h.daily > daily)
        h.daily--;
    return 0;
  }

  /**
   * 0x61: [start day][month][year LE16][end day][month][year LE16][daily] sets the period to a
   * daily schedule; 0x62 (the same without daily) gives the period back to the week.
   */
  private static int yearly(SimTimeProgram tp, BusBytes.In in, boolean withDaily, BusBytes.Out echo)
  {
    int sd = in.u8(), sm = in.u8(), sy = in.u16();
    int ed = in.u8(), em = in.u8(), ey = in.u16();
    int daily = withDaily ? in.u8() : 0;
    echo.u8(sd).u8(sm).u16(sy).u8(ed).u8(em).u16(ey);
    if (withDaily)
      echo.u8(daily);
    LocalDate from, to;
    try
    {
      from = LocalDate.of(sy, sm, sd);
      to = LocalDate.of(ey, em, ed);
    }
    catch (DateTimeException e)
    {
      return 0x0F;
    }
    if (to.isBefore(from))
      return 0x0F;
    if (withDaily && (daily == 0 || tp.daily(daily) == null))
      return 2;
    final LocalDate f = from, t = to;
    tp.yearly.removeIf(y -> !y.from.isBefore(f) && !y.to.isAfter(t));
    if (withDaily)
    {
      if (tp.yearly.size() >= 64)
        return 0x10;
      tp.yearly.add(new SimTimeProgram.Yearly(from, to, daily));
    }
    return 0;
  }

  /** 0x51: [weekday 0 = Monday .. 6 = Sunday][daily] */
  private static int weekly(SimTimeProgram tp, int weekday, int daily, BusBytes.Out echo)
  {
    echo.u8(weekday).u8(daily);
    if (weekday > 6 || tp.daily(daily) == null)
      return 2;
    tp.week[weekday] = daily;
    return 0;
  }

  /** 0x71: [holiday index][daily] */
  private static int holiday(SimTimeProgram tp, int index, int daily, BusBytes.Out echo)
  {
    echo.u8(index).u8(daily);
    if (tp.daily(daily) == null)
      return 2;
    for (SimTimeProgram.Holiday h : tp.holidays)
    {
      if (h.index == index)
      {
        h.daily = daily;
        return 0;
      }
    }
    return 0x12;
  }

  /**
   * 0x42 create [daily][h][m][type][idx][format][value 4][optimization],
   * 0x41 modify [daily][old h][old m][new h][new m][type][idx][format][value 4][optimization],
   * 0x43 delete [daily][h][m][type][idx].
   * Echo [daily][switch point index LE16][h][m][type][idx].
   */
  private static int controlPoint(SimController c, SimTimeProgram tp, BusBytes.In in, int section, BusBytes.Out echo)
  {
    int daily = in.u8();
    int hour = in.u8(), minute = in.u8();
    int newHour = hour, newMinute = minute;
    if (section == 0x41)
    {
      newHour = in.u8();
      newMinute = in.u8();
    }
    int type = in.u8();
    int index = in.idx();
    double value = 0;
    boolean optimized = false;
    if (section != 0x43)
    {
      in.u8();
      value = SimPoint.isAnalogType(type) ? in.f32() : in.i32();
      optimized = in.u8() != 0;
    }
    SimTimeProgram.Daily d = tp.daily(daily);
    int status = 0;
    if (d == null || daily == 0)
      status = 2;
    else if (newHour > 23 || newMinute > 59)
      status = 0x0F;
    else if (section == 0x42)
    {
      if (c.getPoint(type, index) == null)
        status = 4;
      else if (find(d.at(hour, minute, false), index) != null)
        status = 8;
      else
        d.at(hour, minute, true).entries.add(new SimTimeProgram.Entry(type, index, value, optimized));
    }
    else
    {
      SimTimeProgram.SwitchPoint sp = d.at(hour, minute, false);
      SimTimeProgram.Entry e = find(sp, index);
      if (e == null)
        status = 3;
      else
      {
        sp.entries.remove(e);
        if (sp.entries.isEmpty())
          d.switchPoints.remove(sp);
        if (section == 0x41)
        {
          SimTimeProgram.SwitchPoint to = d.at(newHour, newMinute, true);
          SimTimeProgram.Entry moved = find(to, index);
          if (moved != null)
            to.entries.remove(moved);
          to.entries.add(new SimTimeProgram.Entry(e.pointType, e.pointIndex, value, optimized));
        }
      }
    }
    int spIndex = 0;
    if (d != null && status == 0 && section != 0x43)
      spIndex = d.switchPoints.indexOf(d.at(newHour, newMinute, false));
    echo.u8(daily).u16(spIndex).u8(newHour).u8(newMinute).u8(type).idx(index);
    return status;
  }

  private static SimTimeProgram.Entry find(SimTimeProgram.SwitchPoint sp, int index)
  {
    if (sp != null)
      for (SimTimeProgram.Entry e : sp.entries)
        if (e.pointIndex == index)
          return e;
    return null;
  }

  /**
   * 0x21 temporary override for today: [FF][FF][start h][m][end h][m][type][idx][format][value 4]
   * [optimization]. Echo [used percent][saved][special event].
   */
  private static int override(SimController c, SimTimeProgram tp, BusBytes.In in, BusBytes.Out echo)
  {
    in.u8();
    in.u8();
    SimTimeProgram.Override v = new SimTimeProgram.Override();
    v.startHour = in.u8();
    v.startMinute = in.u8();
    v.endHour = in.u8();
    v.endMinute = in.u8();
    v.pointType = in.u8();
    v.pointIndex = in.idx();
    in.u8();
    v.value = SimPoint.isAnalogType(v.pointType) ? in.f32() : in.i32();
    v.optimized = in.u8() != 0;
    v.date = c.getClock().toLocalDate();
    tp.overrides.removeIf(o -> o.pointIndex == v.pointIndex && o.date.equals(v.date));
    tp.overrides.add(v);
    echo.reset();
    echo.u8(Math.min(100, tp.overrides.size() * 5)).u8(1).u8(0);
    return 0;
  }

  /** 0x72: [function: 0 deactivate, 1 activate, 2 read]; echo [tp][active] */
  private static int holidayStatus(SimTimeProgram tp, int function, BusBytes.Out echo)
  {
    if (function == 0 || function == 1)
      tp.holidaysActive = function == 1;
    echo.u8(tp.holidaysActive ? 1 : 0);
    return 0;
  }

  /**
   * Daylight saving: 0x93 [enable][from month][from nth Sunday][from day][to month][to nth][to day];
   * 0x91 fixed dates [from day][from month][0 x5][to day][to month]...
   */
  private static byte[] daylightSaving(SimController c, BusBytes.In in, int section)
  {
    int[] v = new int[7];
    if (section == 0x93)
    {
      for (int i = 0; i < 7; i++)
        v[i] = in.u8();
    }
    else
    {
      v[0] = 1;
      v[3] = in.u8();
      v[1] = in.u8();
      for (int i = 0; i < 5; i++)
        in.u8();
      v[6] = in.u8();
      v[4] = in.u8();
    }
    System.arraycopy(v, 0, c.dst, 0, 7);
    return new BusBytes.Out().u8(SimProtocol.WRITE_ONLINE).u8(0).u16(0xF001).u8(21).u8(section).u8(0).toArray();
  }
}
