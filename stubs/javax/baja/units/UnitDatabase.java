// Stand-in for the framework's javax.baja.units.UnitDatabase, written from this driver's calls.
package javax.baja.units;

import java.util.LinkedHashMap;
import java.util.Map;

/** The named units known to this runtime (a small built-in table). */
public class UnitDatabase
{
  private static final UnitDatabase INSTANCE = new UnitDatabase();

  private final Map<String, BUnit> units = new LinkedHashMap<>();

  /**
   * Only the entries added below exist in this stub, so getUnit throws UnitException for any other
   * name, even names that the framework's full unit database defines.
   */
  private UnitDatabase()
  {
    BDimension time = BDimension.make("(s)");
    BDimension none = BDimension.NULL;
    BDimension temp = BDimension.make("(K)");
    add("millisecond", "ms", time, 0.001, 0);
    add("second", "s", time, 1, 0);
    add("minute", "min", time, 60, 0);
    add("hour", "h", time, 3600, 0);
    add("day", "d", time, 86400, 0);
    add("percent", "%", none, 0.01, 0);
    add("kelvin", "K", temp, 1, 0);
    add("celsius", "\u00b0C", temp, 1, 273.15);
    add("fahrenheit", "\u00b0F", temp, 5.0 / 9.0, 255.372222);
    add("volt", "V", BDimension.make("(m2)(kg)(s-3)(A-1)"), 1, 0);
    add("ampere", "A", BDimension.make("(A)"), 1, 0);
    add("watt", "W", BDimension.make("(m2)(kg)(s-3)"), 1, 0);
    add("kilowatt", "kW", BDimension.make("(m2)(kg)(s-3)"), 1000, 0);
    add("kilowatt_hour", "kWh", BDimension.make("(m2)(kg)(s-2)"), 3600000, 0);
    add("pascal", "Pa", BDimension.make("(m-1)(kg)(s-2)"), 1, 0);
    add("bar", "bar", BDimension.make("(m-1)(kg)(s-2)"), 100000, 0);
    add("meter", "m", BDimension.make("(m)"), 1, 0);
    add("liter", "l", BDimension.make("(m3)"), 0.001, 0);
    add("cubic_meters_per_hour", "m\u00b3/h", BDimension.make("(m3)(s-1)"), 1.0 / 3600, 0);
    add("liters_per_second", "l/s", BDimension.make("(m3)(s-1)"), 0.001, 0);
    add("hertz", "Hz", BDimension.make("(s-1)"), 1, 0);
    add("revolutions_per_minute", "rpm", BDimension.make("(s-1)"), 1.0 / 60, 0);
  }

  private void add(String name, String symbol, BDimension dim, double scale, double offset)
  {
    units.put(name, new BUnit(name, symbol, dim, scale, offset));
  }

  public static UnitDatabase getDefault() { return INSTANCE; }

  public BUnit getUnit(String name)
  {
    BUnit u = units.get(name);
    if (u == null) throw new UnitException("Unknown unit: " + name);
    return u;
  }

  public BUnit[] getUnits() { return units.values().toArray(new BUnit[0]); }
}
