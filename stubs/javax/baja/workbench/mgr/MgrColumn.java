// Stand-in for the framework's javax.baja.workbench.mgr.MgrColumn, written from this driver's calls.
package javax.baja.workbench.mgr;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * A column of a manager table: its value for a row object (a component, or a learn object that is
 * one) and, for an editable column, how an edited value is written back. Flags: EDITABLE (shown
 * and editable in the edit dialog), UNSEEN (hidden in the table until shown), READONLY (shown in
 * the edit dialog, not editable).
 */
public class MgrColumn
{
  public static final int EDITABLE = 1;
  public static final int UNSEEN = 2;
  public static final int READONLY = 4;

  private final String name;
  private final int flags;

  public MgrColumn(String name, int flags)
  {
    this.name = name;
    this.flags = flags;
  }

  public String getName() { return name; }

  public String getDisplayName() { return name; }

  public int getFlags() { return flags; }

  public boolean isEditable() { return (flags & EDITABLE) != 0; }

  public boolean isUnseen() { return (flags & UNSEEN) != 0; }

  public boolean isReadonly() { return (flags & READONLY) != 0; }

  /** The column's value for the row object (null when it has none). */
  public Object get(Object row) { return null; }

  /** Writes an edited value into the target (nothing by default). */
  public void save(BComponent target, BValue value, Context cx) {}

  public String toString() { return name; }

  static BComplex complex(Object row) { return row instanceof BComplex ? (BComplex) row : null; }

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  /** The name of the component (edited through the edit row's name). */
  public static class Name
    extends MgrColumn
  {
    public Name() { super("Name", EDITABLE); }

    public Object get(Object row)
    {
      BComplex c = complex(row);
      return c == null ? null : c.getName() != null ? SlotPath.unescape(c.getName()) : null;
    }
  }

  /** The type of the component. */
  public static class Type
    extends MgrColumn
  {
    public Type() { super("Type", 0); }

    public Object get(Object row) { return row instanceof BObject ? ((BObject) row).getType().getTypeName() : null; }
  }

  /** The slot path of the component. */
  public static class Path
    extends MgrColumn
  {
    public Path(int flags) { super("Path", flags); }

    public Object get(Object row) { return row instanceof BComponent ? ((BComponent) row).toPathString() : null; }
  }

  /** The component's text (its toString). */
  public static class ToString
    extends MgrColumn
  {
    public ToString(String name, int flags) { super(name, flags); }

    public Object get(Object row) { return row instanceof BObject ? ((BObject) row).toString(null) : null; }
  }

  /** A property of the component (read and written by name). */
  public static class Prop
    extends MgrColumn
  {
    private final Property prop;

    public Prop(Property prop) { this(prop, 0); }

    public Prop(Property prop, int flags)
    {
      super(prop.getName(), flags);
      this.prop = prop;
    }

    public Property getProperty() { return prop; }

    public Object get(Object row)
    {
      BComplex c = complex(row);
      return c != null ? c.get(prop.getName()) : null;
    }

    public void save(BComponent target, BValue value, Context cx)
    {
      if (target.getProperty(prop.getName()) != null) target.set(prop.getName(), value, cx);
    }
  }

  /** A property reached through a path of properties (e.g. proxyExt, then enabled). */
  public static class PropPath
    extends MgrColumn
  {
    private final Property[] path;

    public PropPath(Property[] path, int flags)
    {
      super(path[path.length - 1].getName(), flags);
      this.path = path.clone();
    }

    public Property[] getPath() { return path.clone(); }

    /** The complex holding the last property of the path (null when the path is broken). */
    private BComplex holder(Object row)
    {
      BComplex c = complex(row);
      for (int i = 0; c != null && i < path.length - 1; i++) c = complex(c.get(path[i].getName()));
      return c;
    }

    public Object get(Object row)
    {
      BComplex c = holder(row);
      return c != null ? c.get(path[path.length - 1].getName()) : null;
    }

    public void save(BComponent target, BValue value, Context cx)
    {
      BComplex c = holder(target);
      String last = path[path.length - 1].getName();
      if (c != null && c.getProperty(last) != null) c.set(last, value, cx);
    }
  }
}
