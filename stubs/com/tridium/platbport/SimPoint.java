// Stand-in for a data point of a controller on the serial bus (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.util.TreeMap;

/**
 * One data point of a simulated controller: its type (BBPortCBusPointTypeEnum ordinal), index,
 * name, value and attributes. The value of a digital point is its state (0/1, or the state
 * ordinal of a multistate point). The unit is an analog unit id for analog points and a discrete
 * unit number for digital ones; on the wire a digital point's unit is the state-text index of
 * the first text of that discrete unit, as the driver expects.
 * Attributes are held by their protocol id (bus-protocol.md 5.9); 34 (technical address) is a
 * text, the others are numbers.
 */
public final class SimPoint
{
  /** Attribute ids by data type, from the driver's attribute table (BBPortPointAttributes). */
  static final int[] FLOAT_ATTRIBUTES = { 30, 5, 20, 35, 12, 19, 32, 96, 27, 7, 2, 3, 8, 98, 97 };
  static final int[] INT_ATTRIBUTES = { 49, 22, 24, 108, 26, 57, 17, 51, 50, 59, 23, 4, 44, 70, 103, 56, 102 };

  public static final int ATTR_MODE = 49;
  public static final int ATTR_UNIT = 24;
  public static final int ATTR_ALARM_STATUS = 51;
  public static final int ATTR_SUPPRESS_ALARM = 50;
  public static final int ATTR_SEVERITY = 59;
  public static final int ATTR_ALARM_TEXT = 23;
  public static final int ATTR_HIGH_ALARM = 7;
  public static final int ATTR_LOW_ALARM = 8;
  public static final int ATTR_HYSTERESIS = 96;
  public static final int ATTR_TECH_ADDRESS = 34;

  final Object lock;
  final int type;
  final int index;
  String name;
  int format;
  double value;
  int unit;
  String techAddress = "0/0/0";
  /** A digital point's state that counts as alarm, or -1. */
  int alarmState = -1;
  /** The controller reports this point's alarms as system alarms (flag bit 1 of the alarm record). */
  boolean systemAlarm;
  /** 0 normal, 1 high alarm, 2 low alarm, 3 state alarm */
  int alarmCondition;
  final TreeMap<Integer, Double> attributes = new TreeMap<>();

  SimPoint(Object lock, int type, int index, String name)
  {
    this.lock = lock;
    this.type = type;
    this.index = index;
    this.name = name;
    this.format = isAnalogType(type) ? 0x80 : 0;
  }

  /** Point types whose values are numbers: AI, AO, totalizers, pseudo and remote analog. */
  public static boolean isAnalogType(int type)
  {
    return type == 1 || type == 4 || type == 5 || type == 7 || type == 9 || type == 14;
  }

  /** 1 float, 2 integer, 8 text, 0 unknown */
  static int attributeDataType(int id)
  {
    if (id == ATTR_TECH_ADDRESS)
      return 8;
    for (int a : FLOAT_ATTRIBUTES)
      if (a == id)
        return 1;
    for (int a : INT_ATTRIBUTES)
      if (a == id)
        return 2;
    return 0;
  }

  public int getType()
  {
    return type;
  }

  public int getIndex()
  {
    return index;
  }

  public String getName()
  {
    synchronized (lock)
    {
      return name;
    }
  }

  public int getFormat()
  {
    synchronized (lock)
    {
      return format;
    }
  }

  public double getValue()
  {
    synchronized (lock)
    {
      return value;
    }
  }

  public int getUnit()
  {
    synchronized (lock)
    {
      return unit;
    }
  }

  public boolean isAnalog()
  {
    return isAnalogType(type);
  }

  /** 0 Auto, 1 Manual */
  public int getMode()
  {
    synchronized (lock)
    {
      return (int)getAttribute(ATTR_MODE);
    }
  }

  public double getAttribute(int id)
  {
    synchronized (lock)
    {
      if (id == ATTR_UNIT)
        return unit;
      Double d = attributes.get(id);
      return d == null ? 0 : d;
    }
  }

  public boolean isInAlarm()
  {
    synchronized (lock)
    {
      return alarmCondition != 0;
    }
  }

  public String toString()
  {
    synchronized (lock)
    {
      return "point " + type + "/" + index + " '" + name + "' = " + value;
    }
  }
}
