// Stand-in for the framework's javax.baja.util.Array, written from this driver's calls.
package javax.baja.util;

import java.util.ArrayList;
import java.util.List;

/** A growable list whose trim() gives an array of the element class. */
public class Array
{
  private final Class<?> cls;
  private final List<Object> list = new ArrayList<>();

  public Array(Class<?> cls)
  {
    this.cls = cls;
  }

  public void add(Object o) { list.add(o); }

  public Object get(int i) { return list.get(i); }

  public int size() { return list.size(); }

  public boolean contains(Object o) { return list.contains(o); }

  public void remove(int i) { list.remove(i); }

  public void clear() { list.clear(); }

  /** The elements in an array whose runtime type is the element class's array. */
  public Object trim()
  {
    Object[] a = (Object[]) java.lang.reflect.Array.newInstance(cls, list.size());
    return list.toArray(a);
  }
}
