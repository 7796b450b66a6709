// Stand-in for the controllers' configuration behind the serial platform service (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the data file that describes the controllers on the simulated bus. One statement per
 * line: a keyword, then words, "quoted texts" and key=value pairs; # starts a comment.
 * Table lines before the first controller are shared by all controllers; after a controller
 * line, statements belong to that controller (and after timeprogram / daily, to those).
 *
 *   analogunit ID "TXT" DECIMALS          discreteunit NUMBER "STATE0" "STATE1" ...
 *   descriptor ID "TEXT"                  alarmtext ID "TEXT"       characteristic ID "NAME"
 *   controller NUMBER "NAME" [local] type=SWID program="APP" firmware=2.06
 *       download=2023-05-10T08:30 status=0 country=49 language=1 mainboard=0 appboard=3
 *   clock offset=MINUTES                  dst on|off|unsupported from=MONTH/NTH/DAY to=MONTH/NTH/DAY
 *   sequence FILETYPE=N ...               (17 parameters, 21 time programs, 22 points, 23..27 tables)
 *   point TYPE INDEX "NAME" value=V unit=N [format=0|96|128] [mode=auto|manual] [address=a/b/c]
 *       [alarmstate=N] [systemalarm=1] [high= low= hysteresis= severity= alarmtext= descriptor= ...] [aID=V]
 *   paramfile NUMBER "NAME"               param NUMBER "NAME" format=digital|int|float value=V unit="U"
 *   flashapp "NAME" 2023-05-10T08:30
 *   timeprogram "NAME"                    points INDEX[*] ...      (master list; * optimized)
 *   daily INDEX "NAME"                    switch HH:MM [permanent] INDEX=VALUE[*] ...
 *   week MON TUE WED THU FRI SAT SUN      yearly FROM TO DAILY     (dates 2024-12-24)
 *   holiday INDEX "NAME" DAILY DATE       holidays on|off
 *   override DATE|today HH:MM HH:MM INDEX=VALUE[*]
 *
 * TYPE is a point type number or AI DI DO AO TOT PA PD RA RD FLEX PTOT. A digital point's unit is
 * a discreteunit number, an analog point's an analogunit id; a switch or override names a point
 * of the controller by its index.
 */
final class BusDataFile
{
  private static final Map<String, Integer> POINT_TYPES = new HashMap<>();
  private static final Map<String, Integer> ATTRIBUTES = new HashMap<>();

  static
  {
    String[] types = { "AI", "1", "DI", "2", "DO", "3", "AO", "4", "TOT", "5", "PA", "7", "PD", "8", "RA", "9",
      "RD", "10", "FLEX", "13", "PTOT", "14" };
    for (int i = 0; i < types.length; i += 2)
      POINT_TYPES.put(types[i], Integer.parseInt(types[i + 1]));
    String[] attrs = { "mode", "49", "descriptor", "22", "characteristic", "26", "offset", "5", "high", "7",
      "highwarning", "2", "lowwarning", "3", "low", "8", "hysteresis", "96", "severity", "59", "alarmtext", "23",
      "suppress", "50", "delay", "4", "scaling", "30", "contact", "108", "runtime", "12", "runtimeenable", "57",
      "serviceinterval", "17", "hoursserviced", "19", "cycles", "32", "timeopen", "20", "timeclose", "35",
      "pulse", "44", "overridden", "70", "noresponse", "103", "trend", "56", "trendhysteresis", "97",
      "trendinterval", "102", "broadcasthysteresis", "98", "alarminterval", "27" };
    for (int i = 0; i < attrs.length; i += 2)
      ATTRIBUTES.put(attrs[i], Integer.parseInt(attrs[i + 1]));
  }

  private final String source;
  private int line;
  private final List<SimController> controllers = new ArrayList<>();
  private final SimController shared = new SimController(0);
  private SimController controller;
  private SimTimeProgram program;
  private SimTimeProgram.Daily daily;
  private SimController.ParameterFile paramFile;

  private BusDataFile(String source)
  {
    this.source = source;
  }

  static List<SimController> read(InputStream in, String source) throws Exception
  {
    BusDataFile f = new BusDataFile(source);
    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    for (String s = r.readLine(); s != null; s = r.readLine())
    {
      f.line++;
      List<String> words = words(s);
      if (!words.isEmpty())
      {
        try
        {
          f.statement(words);
        }
        catch (RuntimeException e)
        {
          throw new IllegalArgumentException(source + ":" + f.line + ": " + e.getMessage(), e);
        }
      }
    }
    f.finish();
    return f.controllers;
  }

  /** Splits a line into words; quotes keep spaces, a # outside quotes ends the line. */
  static List<String> words(String s)
  {
    List<String> list = new ArrayList<>();
    StringBuilder w = null;
    boolean quoted = false;
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      if (quoted)
      {
        if (ch == '"')
          quoted = false;
        else
          w.append(ch);
        continue;
      }
      if (ch == '#')
        break;
      if (Character.isWhitespace(ch))
      {
        if (w != null)
          list.add(w.toString());
        w = null;
        continue;
      }
      if (w == null)
        w = new StringBuilder();
      if (ch == '"')
        quoted = true;
      else
        w.append(ch);
    }
    if (w != null)
      list.add(w.toString());
    return list;
  }

  private SimController table()
  {
    return controller != null ? controller : shared;
  }

  private SimController controller()
  {
    if (controller == null)
      throw new IllegalArgumentException("no controller line before this one");
    return controller;
  }

  private SimTimeProgram program()
  {
    if (program == null)
      throw new IllegalArgumentException("no timeprogram line before this one");
    return program;
  }

  private void statement(List<String> w)
  {
    String k = w.get(0).toLowerCase();
    Map<String, String> kv = pairs(w);
    switch (k)
    {
      case "analogunit":
        table().analogUnits.put(num(w, 1), new Object[] { w.get(2), num(w, 3) });
        break;
      case "discreteunit":
        table().discreteUnits.put(num(w, 1), new ArrayList<>(w.subList(2, w.size())));
        break;
      case "descriptor":
        table().descriptors.put(num(w, 1), w.get(2));
        break;
      case "alarmtext":
        table().alarmTexts.put(num(w, 1), w.get(2));
        break;
      case "characteristic":
        table().characteristics.put(num(w, 1), w.get(2));
        break;
      case "controller":
        controller(w, kv);
        break;
      case "clock":
        controller().clockOffsetMillis = (long)(dbl(kv, "offset", 0) * 60000);
        break;
      case "dst":
        dst(w, kv);
        break;
      case "sequence":
        for (int i = 1; i < w.size(); i++)
        {
          String[] v = w.get(i).split("=");
          int type = Integer.parseInt(v[0]);
          if (!controller().sequences.containsKey(type))
            throw new IllegalArgumentException("no sequence number for file type " + type);
          controller().sequences.put(type, Integer.decode(v[1]) & 0xFFFF);
        }
        break;
      case "point":
        point(w, kv);
        break;
      case "paramfile":
        paramFile = new SimController.ParameterFile(num(w, 1), w.get(2));
        controller().parameterFiles.put(paramFile.number, paramFile);
        break;
      case "param":
        param(w, kv);
        break;
      case "flashapp":
        controller().flashApps.add(new SimController.FlashApp(w.get(1), LocalDateTime.parse(w.get(2))));
        break;
      case "timeprogram":
        program = new SimTimeProgram(w.get(1));
        controller().timePrograms.add(program);
        daily = null;
        break;
      case "points":
        for (int i = 1; i < w.size(); i++)
        {
          String s = w.get(i);
          boolean opt = s.endsWith("*");
          SimPoint p = pointRef(s.replace("*", ""));
          program().masterList.add(new int[] { p.type, p.index, opt ? 1 : 0 });
        }
        break;
      case "daily":
        if (num(w, 1) != program().dailies.size())
          throw new IllegalArgumentException("daily schedules are numbered 1, 2, ... in order");
        daily = new SimTimeProgram.Daily(w.get(2));
        program().dailies.add(daily);
        break;
      case "switch":
        switchPoint(w);
        break;
      case "week":
        for (int i = 0; i < 7; i++)
          program().week[i] = num(w, i + 1);
        break;
      case "yearly":
        program().yearly.add(new SimTimeProgram.Yearly(LocalDate.parse(w.get(1)), LocalDate.parse(w.get(2)), num(w, 3)));
        break;
      case "holiday":
        program().holidays.add(new SimTimeProgram.Holiday(num(w, 1), w.get(2), num(w, 3), LocalDate.parse(w.get(4))));
        break;
      case "holidays":
        program().holidaysActive = w.get(1).equalsIgnoreCase("on");
        break;
      case "override":
        override(w);
        break;
      default:
        throw new IllegalArgumentException("unknown statement '" + k + "'");
    }
  }

  private void controller(List<String> w, Map<String, String> kv)
  {
    controller = new SimController(num(w, 1));
    controller.name = w.get(2);
    controller.local = w.contains("local");
    controller.softwareId = (int)dbl(kv, "type", 1);
    controller.program = kv.getOrDefault("program", "");
    if (kv.containsKey("firmware"))
    {
      String[] v = kv.get("firmware").split("\\.");
      controller.firmwareMajor = Integer.parseInt(v[0]);
      controller.firmwareMinor = v.length > 1 ? Integer.parseInt(v[1]) : 0;
    }
    if (kv.containsKey("download"))
      controller.download = LocalDateTime.parse(kv.get("download"));
    controller.status = (int)dbl(kv, "status", 0);
    controller.country = (int)dbl(kv, "country", 49);
    controller.language = (int)dbl(kv, "language", 1);
    controller.mainboard = (int)dbl(kv, "mainboard", 0);
    controller.appboard = (int)dbl(kv, "appboard", 0);
    for (SimController c : controllers)
      if (c.number == controller.number)
        throw new IllegalArgumentException("controller " + c.number + " twice");
    controllers.add(controller);
    program = null;
    daily = null;
    paramFile = null;
  }

  private void dst(List<String> w, Map<String, String> kv)
  {
    SimController c = controller();
    String mode = w.get(1).toLowerCase();
    c.dstSupported = !mode.equals("unsupported");
    c.dst[0] = mode.equals("on") ? 1 : 0;
    int[] from = triple(kv.get("from"));
    int[] to = triple(kv.get("to"));
    c.dst[1] = from[0];
    c.dst[2] = from[1];
    c.dst[3] = from[2];
    c.dst[4] = to[0];
    c.dst[5] = to[1];
    c.dst[6] = to[2];
  }

  private static int[] triple(String s)
  {
    int[] v = new int[3];
    if (s != null)
    {
      String[] p = s.split("/");
      for (int i = 0; i < 3 && i < p.length; i++)
        v[i] = Integer.parseInt(p[i]);
    }
    return v;
  }

  private void point(List<String> w, Map<String, String> kv)
  {
    SimController c = controller();
    String t = w.get(1).toUpperCase();
    int type = POINT_TYPES.containsKey(t) ? POINT_TYPES.get(t) : Integer.parseInt(t);
    SimPoint p = new SimPoint(c, type, num(w, 2), w.get(3));
    for (SimPoint q : c.points)
      if (q.index == p.index)
        throw new IllegalArgumentException("point index " + p.index + " twice");
    if (p.name.length() > 18)
      throw new IllegalArgumentException("point name longer than 18: " + p.name);
    for (Map.Entry<String, String> e : kv.entrySet())
    {
      String key = e.getKey().toLowerCase();
      String v = e.getValue();
      if (key.equals("value"))
        p.value = Double.parseDouble(v);
      else if (key.equals("unit"))
        p.unit = Integer.parseInt(v);
      else if (key.equals("format"))
        p.format = Integer.parseInt(v);
      else if (key.equals("address"))
        p.techAddress = v;
      else if (key.equals("alarmstate"))
        p.alarmState = Integer.parseInt(v);
      else if (key.equals("systemalarm"))
        p.systemAlarm = !v.equals("0");
      else if (key.equals("mode"))
        p.attributes.put(SimPoint.ATTR_MODE, v.equalsIgnoreCase("manual") || v.equals("1") ? 1.0 : 0.0);
      else if (ATTRIBUTES.containsKey(key))
        p.attributes.put(ATTRIBUTES.get(key), Double.parseDouble(v));
      else if (key.matches("a[0-9]+"))
        p.attributes.put(Integer.parseInt(key.substring(1)), Double.parseDouble(v));
      else
        throw new IllegalArgumentException("unknown point setting '" + key + "'");
    }
    c.points.add(p);
  }

  private void param(List<String> w, Map<String, String> kv)
  {
    if (paramFile == null)
      throw new IllegalArgumentException("no paramfile line before this one");
    String f = kv.getOrDefault("format", "float").toLowerCase();
    int format = f.equals("digital") ? 0 : f.equals("int") ? 0x60 : f.equals("float") ? 0x80 : Integer.decode(f);
    paramFile.parameters.put(num(w, 1), new SimController.Parameter(num(w, 1), w.get(2), format, dbl(kv, "value", 0),
      kv.getOrDefault("unit", "")));
  }

  private void switchPoint(List<String> w)
  {
    if (daily == null)
      throw new IllegalArgumentException("no daily line before this one");
    int[] hm = time(w.get(1));
    SimTimeProgram.SwitchPoint sp = daily.at(hm[0], hm[1], true);
    for (int i = 2; i < w.size(); i++)
    {
      if (w.get(i).equalsIgnoreCase("permanent"))
      {
        sp.permanent = true;
        continue;
      }
      String[] v = w.get(i).split("=");
      boolean opt = v[1].endsWith("*");
      SimPoint p = pointRef(v[0]);
      sp.entries.add(new SimTimeProgram.Entry(p.type, p.index, Double.parseDouble(v[1].replace("*", "")), opt));
    }
  }

  private void override(List<String> w)
  {
    SimTimeProgram.Override o = new SimTimeProgram.Override();
    o.date = w.get(1).equalsIgnoreCase("today") ? LocalDateTime.now().plusNanos(controller().clockOffsetMillis * 1000000).toLocalDate()
      : LocalDate.parse(w.get(1));
    int[] from = time(w.get(2));
    int[] to = time(w.get(3));
    o.startHour = from[0];
    o.startMinute = from[1];
    o.endHour = to[0];
    o.endMinute = to[1];
    String[] v = w.get(4).split("=");
    SimPoint p = pointRef(v[0]);
    o.pointType = p.type;
    o.pointIndex = p.index;
    o.optimized = v[1].endsWith("*");
    o.value = Double.parseDouble(v[1].replace("*", ""));
    program().overrides.add(o);
  }

  private SimPoint pointRef(String index)
  {
    SimPoint p = controller().getPoint(Integer.parseInt(index));
    if (p == null)
      throw new IllegalArgumentException("no point with index " + index + " (points come before time programs)");
    return p;
  }

  private static int[] time(String s)
  {
    String[] v = s.split(":");
    return new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]) };
  }

  private static Map<String, String> pairs(List<String> w)
  {
    Map<String, String> kv = new TreeMap<>();
    for (String s : w)
    {
      int eq = s.indexOf('=');
      if (eq > 0 && !s.matches("[0-9]+=.*"))
        kv.put(s.substring(0, eq), s.substring(eq + 1));
    }
    return kv;
  }

  private static int num(List<String> w, int i)
  {
    if (i >= w.size())
      throw new IllegalArgumentException("missing value " + i);
    return Integer.decode(w.get(i));
  }

  private static double dbl(Map<String, String> kv, String key, double def)
  {
    String v = kv.get(key);
    return v == null ? def : Double.parseDouble(v);
  }

  /** Shares the common tables and sets the points' initial alarm states. */
  private void finish()
  {
    if (controllers.isEmpty())
      throw new IllegalArgumentException(source + ": no controller");
    int locals = 0;
    for (SimController c : controllers)
    {
      if (c.local)
        locals++;
      merge(shared.analogUnits, c.analogUnits);
      merge(shared.discreteUnits, c.discreteUnits);
      merge(shared.descriptors, c.descriptors);
      merge(shared.alarmTexts, c.alarmTexts);
      merge(shared.characteristics, c.characteristics);
      for (SimPoint p : c.points)
        c.writeValue(p, p.value);
    }
    if (locals != 1)
      throw new IllegalArgumentException(source + ": exactly one controller must be local");
  }

  private static <V> void merge(TreeMap<Integer, V> from, TreeMap<Integer, V> to)
  {
    for (Map.Entry<Integer, V> e : from.entrySet())
      to.putIfAbsent(e.getKey(), e.getValue());
  }
}
