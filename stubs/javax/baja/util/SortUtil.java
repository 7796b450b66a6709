// Stand-in for the framework's javax.baja.util.SortUtil, written from this driver's calls.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

/** Sorting helpers. */
public final class SortUtil
{
  private SortUtil() {}

  /** Sorts the keys and puts the values in the same order (values may be the keys array). */
  public static void sort(Object[] keys, Object[] values, boolean ascending)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    Comparator<Integer> c = (a, b) -> compare(keys[a], keys[b]);
    Arrays.sort(idx, ascending ? c : c.reversed());
    Object[] k = keys.clone();
    Object[] v = values != null ? values.clone() : null;
    for (int i = 0; i < idx.length; i++)
    {
      keys[i] = k[idx[i]];
      if (values != null && values != keys) values[i] = v[idx[i]];
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static int compare(Object a, Object b)
  {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    if (a instanceof Comparable && a.getClass().isInstance(b)) return ((Comparable) a).compareTo(b);
    if (a instanceof javax.baja.sys.BNumber && b instanceof javax.baja.sys.BNumber)
      return Double.compare(((javax.baja.sys.BNumber) a).getDouble(), ((javax.baja.sys.BNumber) b).getDouble());
    return a.toString().compareToIgnoreCase(b.toString());
  }
}
