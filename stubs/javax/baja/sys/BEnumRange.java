// Stand-in for the framework's javax.baja.sys.BEnumRange, written from this driver's calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ordinals and tags an enum may take: either the frozen values of one BFrozenEnum class, or
 * a list of tags made at run time (whose values are BDynamicEnums).
 */
public final class BEnumRange
  extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(null, new int[0], new String[0]);

  private static final Map<Class<?>, BEnumRange> frozenRanges = new ConcurrentHashMap<>();

  private final Class<?> frozenClass;
  private final Map<Integer, String> tags = new LinkedHashMap<>();
  private final Map<String, Integer> ordinals = new LinkedHashMap<>();
  private final Map<Integer, BFrozenEnum> frozenValues = new LinkedHashMap<>();

  private BEnumRange(Class<?> frozenClass, int[] ords, String[] tagArray)
  {
    this.frozenClass = frozenClass;
    for (int i = 0; i < ords.length; i++)
    {
      tags.put(ords[i], tagArray[i]);
      ordinals.put(tagArray[i], ords[i]);
    }
  }

  /** Ordinals 0 to n-1 for the given tags. */
  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return new BEnumRange(null, ords, tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new IllegalArgumentException("ordinals and tags differ in length");
    return new BEnumRange(null, ordinals, tags);
  }

  /** The range of a frozen enum class, from its static instances. */
  static BEnumRange frozen(Class<?> c)
  {
    BEnumRange range = frozenRanges.get(c);
    if (range != null) return range;
    range = new BEnumRange(c, new int[0], new String[0]);
    try
    {
      for (Field f : c.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || !c.isAssignableFrom(f.getType())) continue;
        f.setAccessible(true);
        BFrozenEnum e = (BFrozenEnum) f.get(null);
        if (e == null) return range; // class still initialising: do not keep a partial range
        if (range.frozenValues.containsKey(e.getOrdinal())) continue;
        range.tags.put(e.getOrdinal(), f.getName());
        range.ordinals.put(f.getName(), e.getOrdinal());
        range.frozenValues.put(e.getOrdinal(), e);
      }
    }
    catch (IllegalAccessException ex)
    {
      throw new IllegalStateException(ex);
    }
    frozenRanges.put(c, range);
    return range;
  }

  public int[] getOrdinals()
  {
    return tags.keySet().stream().mapToInt(Integer::intValue).toArray();
  }

  public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }

  public boolean isTag(String tag) { return ordinals.containsKey(tag); }

  public String getTag(int ordinal)
  {
    String tag = tags.get(ordinal);
    return tag != null ? tag : String.valueOf(ordinal);
  }

  public int tagToOrdinal(String tag)
  {
    Integer ord = ordinals.get(tag);
    if (ord == null) throw new InvalidEnumException(tag);
    return ord;
  }

  public boolean isFrozen() { return frozenClass != null; }

  /**
   * The value of an ordinal. A frozen range has only its own values; a dynamic range gives a
   * BDynamicEnum, for an ordinal outside the range too unless strict.
   */
  public BEnum get(int ordinal, boolean strict)
  {
    if (frozenClass != null)
    {
      BFrozenEnum e = frozenValues.get(ordinal);
      if (e == null) throw new InvalidEnumException(frozenClass.getSimpleName() + ": " + ordinal);
      return e;
    }
    if (strict && !isOrdinal(ordinal)) throw new InvalidEnumException(String.valueOf(ordinal));
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  public BEnum get(String tag)
  {
    return get(tagToOrdinal(tag), true);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof BEnumRange)) return false;
    BEnumRange r = (BEnumRange) o;
    return frozenClass == r.frozenClass && tags.equals(r.tags);
  }

  public int hashCode() { return tags.hashCode(); }

  public String toString() { return tags.toString(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
