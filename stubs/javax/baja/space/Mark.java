// Stand-in for the framework's javax.baja.space.Mark, written from this driver's calls.
package javax.baja.space;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/** A set of objects picked for a move, copy or delete, with the names they are to get. */
public class Mark
{
  private final BObject[] values;
  private final String[] names;

  public Mark(BObject[] values)
  {
    this(values, null);
  }

  public Mark(BComponent[] values)
  {
    this(values, null);
  }

  public Mark(BComponent[] values, String[] names)
  {
    this((BObject[]) values, names);
  }

  public Mark(BObject[] values, String[] names)
  {
    this.values = values.clone();
    this.names = new String[values.length];
    for (int i = 0; i < values.length; i++)
    {
      String n = names != null && i < names.length ? names[i] : null;
      if (n == null && values[i] instanceof BComplex) n = ((BComplex) values[i]).getName();
      this.names[i] = n;
    }
  }

  public BObject[] getValues() { return values.clone(); }

  public String[] getNames() { return names.clone(); }

  public int size() { return values.length; }

  /** Moves every value under the parent (unique names when taken); returns the new properties. */
  public Property[] moveTo(BComponent parent, Context cx)
  {
    Property[] props = new Property[values.length];
    for (int i = 0; i < values.length; i++)
    {
      BValue v = (BValue) values[i];
      if (v instanceof BComplex)
      {
        BComplex c = (BComplex) v;
        BComplex old = c.getParent();
        if (old == parent) continue;
        if (old instanceof BComponent && c.getPropertyInParent() != null) ((BComponent) old).remove(c.getPropertyInParent(), cx);
      }
      props[i] = parent.add(uniqueName(parent, names[i]), v, 0, cx);
    }
    return props;
  }

  /** Copies every value under the parent. */
  public Property[] copyTo(BComponent parent, Context cx)
  {
    Property[] props = new Property[values.length];
    for (int i = 0; i < values.length; i++)
      props[i] = parent.add(uniqueName(parent, names[i]), ((BValue) values[i]).newCopy(), 0, cx);
    return props;
  }

  /** Removes every value from its parent. */
  public void delete(Context cx)
  {
    for (BObject o : values)
    {
      if (!(o instanceof BComplex)) continue;
      BComplex c = (BComplex) o;
      if (c.getParent() instanceof BComponent && c.getPropertyInParent() != null)
        ((BComponent) c.getParent()).remove(c.getPropertyInParent(), cx);
    }
  }

  private static String uniqueName(BComponent parent, String name)
  {
    if (name == null) return null;
    return parent.getSlot(name) == null ? name : name + "?";
  }
}
