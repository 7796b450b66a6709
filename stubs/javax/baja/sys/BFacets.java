// Stand-in for the framework's javax.baja.sys.BFacets, written from this driver's calls.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.units.BUnit;

/** An immutable map of names to simple values that describes a value (units, range, texts...). */
public final class BFacets
  extends BSimple
  implements Context
{
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String RANGE = "range";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String RADIX = "radix";
  public static final String FIELD_WIDTH = "fieldWidth";
  public static final String MULTI_LINE = "multiLine";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  private final Map<String, BObject> map;

  private BFacets(Map<String, BObject> map)
  {
    this.map = map;
  }

  public static BFacets make(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (value != null) m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) if (values[i] != null) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  /** The base facets with one key put (or removed when the value is null). */
  public static BFacets make(BFacets base, String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>(base != null ? base.map : NULL.map);
    if (value == null) m.remove(key);
    else m.put(key, value);
    return new BFacets(m);
  }

  /** The union of two facets; b wins on shared keys. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>(a != null ? a.map : NULL.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeInt(int min, int max)
  {
    return make(new String[] { MIN, MAX }, new BObject[] { BInteger.make(min), BInteger.make(max) });
  }

  public static BFacets makeInt(BUnit unit, int min, int max)
  {
    return make(new String[] { UNITS, MIN, MAX }, new BObject[] { unit, BInteger.make(min), BInteger.make(max) });
  }

  public static BFacets makeNumeric(int precision)
  {
    return make(PRECISION, BInteger.make(precision));
  }

  public static BFacets makeNumeric(BUnit unit, int precision)
  {
    return make(new String[] { UNITS, PRECISION }, new BObject[] { unit, BInteger.make(precision) });
  }

  public static BFacets makeNumeric(BUnit unit, BInteger precision, BNumber min, BNumber max)
  {
    return make(new String[] { UNITS, PRECISION, MIN, MAX }, new BObject[] { unit, precision, min, max });
  }

  public static BFacets makeNumeric(BUnit unit, int precision, double min, double max)
  {
    return makeNumeric(unit, BInteger.make(precision), BDouble.make(min), BDouble.make(max));
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make(new String[] { TRUE_TEXT, FALSE_TEXT }, new BObject[] { BString.make(trueText), BString.make(falseText) });
  }

  public static BFacets makeEnum(BEnumRange range)
  {
    return make(RANGE, range);
  }

  public BObject get(String key) { return map.get(key); }

  public BObject get(String key, BObject def)
  {
    BObject v = map.get(key);
    return v != null ? v : def;
  }

  public BObject getFacet(String key) { return map.get(key); }

  public String gets(String key, String def)
  {
    BObject v = map.get(key);
    return v != null ? v.toString() : def;
  }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber) v).getInt() : def;
  }

  public double getd(String key, double def)
  {
    BObject v = map.get(key);
    return v instanceof BNumber ? ((BNumber) v).getDouble() : def;
  }

  public boolean getb(String key, boolean def)
  {
    BObject v = map.get(key);
    return v instanceof BBoolean ? ((BBoolean) v).getBoolean() : def;
  }

  public String[] list() { return map.keySet().toArray(new String[0]); }

  public int size() { return map.size(); }

  public boolean isNull() { return map.isEmpty(); }

  /** As a context, facets carry themselves. */
  public BFacets getFacets() { return this; }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets) o).map.equals(map); }

  public int hashCode() { return map.hashCode(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append(',');
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFacets.class);

}
