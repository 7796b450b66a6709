// Stand-in for a controller on the serial bus (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The state of one simulated controller: identity and controller information, clock and
 * daylight saving, the per-file sequence numbers, the unit, text, descriptor and
 * characteristic tables, the points, the time programs, the parameter files, the stored
 * (flash) applications and the alarm buffer. The data file fills it at start; the requests
 * the driver sends read and change it (SimProtocol); tests read and change it through the
 * public methods here. Every access holds this object's lock.
 *
 * A point value that goes beyond the high or low alarm limit (attributes 7 and 8, with the
 * hysteresis 96 on the way back), or a digital point that enters its alarm state, raises an
 * alarm: attribute 51 follows, a record goes into the alarm buffer (read by 0x23), and the
 * local controller also sends the record as an unsolicited 0xDE frame. The return to normal
 * does the same with condition 0.
 */
public final class SimController
{
  /** A parameter of a parameter file (RACL parameter). */
  public static final class Parameter
  {
    public final int number;
    public String name;
    /** 0 digital, 0x60 integer, 0x80 float */
    public int format;
    public double value;
    public String unit;

    Parameter(int number, String name, int format, double value, String unit)
    {
      this.number = number;
      this.name = name;
      this.format = format;
      this.value = value;
      this.unit = unit;
    }
  }

  public static final class ParameterFile
  {
    public final int number;
    public String name;
    public final TreeMap<Integer, Parameter> parameters = new TreeMap<>();

    ParameterFile(int number, String name)
    {
      this.number = number;
      this.name = name;
    }
  }

  /** An application kept in the controller's flash store. */
  public static final class FlashApp
  {
    public final String name;
    public final LocalDateTime burned;

    FlashApp(String name, LocalDateTime burned)
    {
      this.name = name;
      this.burned = burned;
    }
  }

  /** An entry of the alarm buffer; see the alarm record layout in SimProtocol. */
  public static final class Alarm
  {
    public int id;
    public int pointType;
    public int pointIndex;
    public String pointName;
    public boolean critical;
    public boolean system;
    /** 1 high, 2 low, 3 state */
    public int qualifier;
    public int mode;
    public int priority;
    /** 1 came, 0 returned to normal */
    public int condition;
    public int format;
    public double value;
    public LocalDateTime time;
    public String conditionText;
    public String userText;
    boolean read;

    public String toString()
    {
      return "alarm " + id + " " + pointName + " " + conditionText + " value " + value + (condition == 1 ? " came" : " went");
    }
  }

  /** The file types that carry a sequence number (APPTT), in table order. */
  static final int[] SEQUENCE_TYPES = { 22, 17, 21, 23, 24, 25, 26, 27 };
  public static final int FILE_POINTS = 22;
  public static final int FILE_PARAMETERS = 17;
  public static final int FILE_TIME_PROGRAMS = 21;

  static final int ALARM_BUFFER = 50;

  final int number;
  String name = "";
  boolean local;
  int softwareId = 1;
  String program = "";
  int firmwareMajor = 2;
  int firmwareMinor = 6;
  LocalDateTime download = LocalDateTime.of(2020, 1, 1, 0, 0);
  int status;
  int country = 49;
  int language = 1;
  int mainboard;
  int appboard;
  long clockOffsetMillis;
  boolean dstSupported = true;
  /** enable, from month, from nth Sunday, from day, to month, to nth Sunday, to day */
  final int[] dst = new int[7];
  final TreeMap<Integer, Integer> sequences = new TreeMap<>();
  /** analog unit id (1..254) to {text, decimals} */
  final TreeMap<Integer, Object[]> analogUnits = new TreeMap<>();
  /** discrete unit number (1..K) to its state texts */
  final TreeMap<Integer, List<String>> discreteUnits = new TreeMap<>();
  final TreeMap<Integer, String> descriptors = new TreeMap<>();
  final TreeMap<Integer, String> alarmTexts = new TreeMap<>();
  final TreeMap<Integer, String> characteristics = new TreeMap<>();
  final List<SimPoint> points = new ArrayList<>();
  final List<SimTimeProgram> timePrograms = new ArrayList<>();
  final TreeMap<Integer, ParameterFile> parameterFiles = new TreeMap<>();
  final List<FlashApp> flashApps = new ArrayList<>();
  final List<Alarm> alarms = new ArrayList<>();
  int lastAlarmId;
  boolean otherUserLoggedIn;
  /** the bus that carries this controller's unsolicited frames */
  SimulatedBus bus;

  SimController(int number)
  {
    this.number = number;
    for (int i = 0; i < SEQUENCE_TYPES.length; i++)
      sequences.put(SEQUENCE_TYPES[i], 0x0100 + SEQUENCE_TYPES[i]);
  }

  ////////////////////////////////////////////////////////////////
  // Identity
  ////////////////////////////////////////////////////////////////

  public int getNumber()
  {
    return number;
  }

  public synchronized String getName()
  {
    return name;
  }

  public synchronized boolean isLocal()
  {
    return local;
  }

  /** The running application's name (controller information). */
  public synchronized String getProgramName()
  {
    return program;
  }

  /** When set, the controller answers log-on requests with "other user logged in" (0x84). */
  public synchronized void setOtherUserLoggedIn(boolean b)
  {
    otherUserLoggedIn = b;
  }

  ////////////////////////////////////////////////////////////////
  // Sequence numbers
  ////////////////////////////////////////////////////////////////

  /** The sequence number of a file type (17 parameters, 21 time programs, 22 points, 23..27 tables). */
  public synchronized int getSequence(int fileType)
  {
    Integer s = sequences.get(fileType);
    return s == null ? -1 : s;
  }

  /** Changes a file's sequence number, as the controller does when that file changes. */
  public synchronized void bumpSequence(int fileType)
  {
    int s = getSequence(fileType);
    if (s < 0)
      return;
    s = (s + 1) & 0xFFFF;
    if (s == 0xFFFF || s == 0)
      s = 1;
    sequences.put(fileType, s);
  }

  ////////////////////////////////////////////////////////////////
  // Points
  ////////////////////////////////////////////////////////////////

  public synchronized List<SimPoint> getPoints()
  {
    return new ArrayList<>(points);
  }

  /** The point with that index (of any type), or null. */
  public synchronized SimPoint getPoint(int index)
  {
    for (SimPoint p : points)
      if (p.index == index)
        return p;
    return null;
  }

  /** The point of that type and index; a point of the index alone when no type matches. */
  public synchronized SimPoint getPoint(int type, int index)
  {
    for (SimPoint p : points)
      if (p.index == index && p.type == type)
        return p;
    return getPoint(index);
  }

  public synchronized SimPoint getPoint(String name)
  {
    for (SimPoint p : points)
      if (p.name.equals(name))
        return p;
    return null;
  }

  public synchronized double getPointValue(int index)
  {
    SimPoint p = getPoint(index);
    if (p == null)
      throw new IllegalArgumentException("controller " + number + " has no point " + index);
    return p.value;
  }

  /**
   * Sets a point's present value as the controller's program would, checking its alarm limits
   * (an alarm or a return to normal is recorded and, on the local controller, sent as 0xDE).
   */
  public void setPointValue(int index, double value)
  {
    Alarm a;
    synchronized (this)
    {
      SimPoint p = getPoint(index);
      if (p == null)
        throw new IllegalArgumentException("controller " + number + " has no point " + index);
      a = writeValue(p, value);
    }
    sendAlarm(a);
  }

  /** Sets a point attribute by protocol id (5.9 of bus-protocol.md); alarm limits are checked again. */
  public void setPointAttribute(int index, int attributeId, double value)
  {
    Alarm a;
    synchronized (this)
    {
      SimPoint p = getPoint(index);
      if (p == null)
        throw new IllegalArgumentException("controller " + number + " has no point " + index);
      a = writeAttribute(p, attributeId, value);
    }
    sendAlarm(a);
  }

  /** Value write; returns the alarm change it caused, or null. Lock held. */
  Alarm writeValue(SimPoint p, double value)
  {
    if (!p.isAnalog())
      value = Math.max(0, Math.round(value));
    p.value = value;
    return checkAlarm(p);
  }

  /** Attribute write; returns the alarm change it caused, or null. Lock held. */
  Alarm writeAttribute(SimPoint p, int id, double value)
  {
    if (id == SimPoint.ATTR_UNIT)
      p.unit = (int)value;
    else
      p.attributes.put(id, value);
    return checkAlarm(p);
  }

  /** Delivers an alarm record as an unsolicited 0xDE frame, for the local controller only. */
  void sendAlarm(Alarm a)
  {
    SimulatedBus b;
    synchronized (this)
    {
      b = bus;
      if (a == null || !local || b == null)
        return;
      SimPoint p = getPoint(a.pointType, a.pointIndex);
      if (p != null && p.getAttribute(SimPoint.ATTR_SUPPRESS_ALARM) != 0)
        return;
    }
    b.sendLocalAlarm(this, a);
  }

  /** Compares the value with the limits; a changed condition makes an alarm record. Lock held. */
  private Alarm checkAlarm(SimPoint p)
  {
    int cond = p.alarmCondition;
    if (p.isAnalog())
    {
      Double high = p.attributes.get(SimPoint.ATTR_HIGH_ALARM);
      Double low = p.attributes.get(SimPoint.ATTR_LOW_ALARM);
      double hyst = p.getAttribute(SimPoint.ATTR_HYSTERESIS);
      if (cond == 1 && (high == null || p.value <= high - hyst))
        cond = 0;
      if (cond == 2 && (low == null || p.value >= low + hyst))
        cond = 0;
      if (cond == 0 && high != null && p.value > high)
        cond = 1;
      else if (cond == 0 && low != null && p.value < low)
        cond = 2;
    }
    else
      cond = (p.alarmState >= 0 && (int)p.value == p.alarmState) ? 3 : 0;
    if (cond == p.alarmCondition)
      return null;
    int qualifier = cond != 0 ? cond : p.alarmCondition;
    p.alarmCondition = cond;
    p.attributes.put(SimPoint.ATTR_ALARM_STATUS, cond != 0 ? 1.0 : 0.0);

    Alarm a = new Alarm();
    lastAlarmId = lastAlarmId % 255 + 1;
    a.id = lastAlarmId;
    a.pointType = p.type;
    a.pointIndex = p.index;
    a.pointName = p.name;
    a.critical = p.getAttribute(SimPoint.ATTR_SEVERITY) == 1;
    a.system = p.systemAlarm;
    a.qualifier = qualifier;
    a.mode = p.getMode();
    a.priority = (int)p.getAttribute(SimPoint.ATTR_SEVERITY);
    a.condition = cond != 0 ? 1 : 0;
    a.format = p.format;
    a.value = p.value;
    a.time = getClock();
    a.conditionText = cond == 0 ? "Normal" : cond == 1 ? "High alarm" : cond == 2 ? "Low alarm" : "State alarm";
    String text = alarmTexts.get((int)p.getAttribute(SimPoint.ATTR_ALARM_TEXT));
    a.userText = text == null ? "" : text;
    alarms.add(a);
    while (alarms.size() > ALARM_BUFFER)
      alarms.remove(0);
    return a;
  }

  /** The alarm buffer (a copy of the list), oldest first. */
  public synchronized List<Alarm> getAlarms()
  {
    return new ArrayList<>(alarms);
  }

  ////////////////////////////////////////////////////////////////
  // Clock and daylight saving
  ////////////////////////////////////////////////////////////////

  /** The controller's clock (the station's local time plus the controller's offset). */
  public synchronized LocalDateTime getClock()
  {
    return LocalDateTime.now().plus(Duration.ofMillis(clockOffsetMillis)).withNano(0);
  }

  public synchronized void setClock(LocalDateTime t)
  {
    clockOffsetMillis = Duration.between(LocalDateTime.now(), t).toMillis();
  }

  /** {enabled, fromMonth, fromNthSunday, fromDay, toMonth, toNthSunday, toDay} */
  public synchronized int[] getDaylightSaving()
  {
    return dst.clone();
  }

  /** When cleared, the controller answers daylight-saving reads and writes with "invalid section" (0x48). */
  public synchronized void setDaylightSavingSupported(boolean b)
  {
    dstSupported = b;
  }

  ////////////////////////////////////////////////////////////////
  // Time programs
  ////////////////////////////////////////////////////////////////

  public synchronized List<SimTimeProgram> getTimePrograms()
  {
    return new ArrayList<>(timePrograms);
  }

  public synchronized SimTimeProgram getTimeProgram(String name)
  {
    for (SimTimeProgram tp : timePrograms)
      if (tp.name.equals(name))
        return tp;
    return null;
  }

  /** A time program's daily schedule names, by daily index (index 0 is "Not set"). */
  public synchronized List<String> getDailyScheduleNames(String timeProgram)
  {
    List<String> names = new ArrayList<>();
    SimTimeProgram tp = getTimeProgram(timeProgram);
    if (tp != null)
      for (SimTimeProgram.Daily d : tp.dailies)
        names.add(d.name);
    return names;
  }

  /** A daily schedule's switch points as text, e.g. "06:00 [5=1.0, 3=21.0]". */
  public synchronized List<String> getSwitchPoints(String timeProgram, String daily)
  {
    List<String> list = new ArrayList<>();
    SimTimeProgram tp = getTimeProgram(timeProgram);
    if (tp != null)
      for (SimTimeProgram.Daily d : tp.dailies)
        if (d.name.equals(daily))
          for (SimTimeProgram.SwitchPoint sp : d.switchPoints)
            list.add(sp.toString());
    return list;
  }

  /** The week of a time program: daily index for Monday .. Sunday. */
  public synchronized int[] getWeek(String timeProgram)
  {
    SimTimeProgram tp = getTimeProgram(timeProgram);
    return tp == null ? null : tp.week.clone();
  }

  ////////////////////////////////////////////////////////////////
  // Parameters and applications
  ////////////////////////////////////////////////////////////////

  public synchronized Map<Integer, String> getParameterFileNames()
  {
    Map<Integer, String> m = new LinkedHashMap<>();
    for (ParameterFile f : parameterFiles.values())
      m.put(f.number, f.name);
    return m;
  }

  public synchronized double getParameter(int file, int number)
  {
    return parameter(file, number).value;
  }

  public synchronized void setParameter(int file, int number, double value)
  {
    parameter(file, number).value = value;
  }

  private Parameter parameter(int file, int number)
  {
    ParameterFile f = parameterFiles.get(file);
    Parameter p = f == null ? null : f.parameters.get(number);
    if (p == null)
      throw new IllegalArgumentException("controller " + this.number + " has no parameter " + file + "/" + number);
    return p;
  }

  public synchronized List<String> getFlashApplicationNames()
  {
    List<String> l = new ArrayList<>();
    for (FlashApp a : flashApps)
      l.add(a.name);
    return l;
  }

  public synchronized String toString()
  {
    return "controller " + number + " '" + name + "'" + (local ? " local" : "") + ", " + points.size() + " points, "
      + timePrograms.size() + " time programs, sequences " + sequences + ", dst " + Arrays.toString(dst);
  }
}
