// Stand-in for the framework's javax.baja.workbench.mgr.MgrEditRow, written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/**
 * One row of an edit: the target component (new or existing), the learn object it comes from
 * (if any), the types it may have, its name and the cells edited. commit() writes the edited
 * cells into the target and renames an existing target whose name was changed; new targets are
 * added by the model (addInstances) under getName().
 */
public class MgrEditRow
{
  private final MgrEdit edit;
  private final BComponent target;
  private final Object learnObject;
  private final MgrTypeInfo[] types;
  private final Map<MgrColumn, BValue> cells = new ConcurrentHashMap<>();
  private volatile String name;
  private volatile String defaultName;

  public MgrEditRow(MgrEdit edit, BComponent target, Object learnObject, MgrTypeInfo[] types)
  {
    this.edit = edit;
    this.target = target;
    this.learnObject = learnObject;
    this.types = types == null ? new MgrTypeInfo[0] : types.clone();
  }

  public MgrEdit getEdit() { return edit; }

  public BComponent getTarget() { return target; }

  /** The learn object the row was made from (null for New and Edit). */
  public Object getLearnObject() { return learnObject; }

  public MgrTypeInfo[] getAvailableTypes() { return types.clone(); }

  /** Index of the Name column among the edit's columns, -1 when there is none. */
  public int getNameColumnIndex()
  {
    MgrColumn[] cols = edit.getColumns();
    for (int i = 0; i < cols.length; i++)
      if (cols[i] instanceof MgrColumn.Name) return i;
    return -1;
  }

  /**
   * The name: the one set, else the existing target's slot name, else the default name (null
   * when there is none).
   */
  public String getName()
  {
    if (name != null) return name;
    if (target != null && target.getParent() != null && target.getName() != null) return target.getName();
    return defaultName;
  }

  public void setName(String name) { this.name = name; }

  /** The name a new target gets unless another is set. */
  public void setDefaultName(String name) { this.defaultName = name; }

  /** The cell of a column of the edit: the edited value, else the target's. */
  public Object getCell(int col)
  {
    return getCell(edit.getColumns()[col]);
  }

  public Object getCell(MgrColumn col)
  {
    if (col instanceof MgrColumn.Name)
    {
      String n = getName();
      return BString.make(n == null ? "" : n);
    }
    BValue v = cells.get(col);
    return v != null ? v : col.get(target);
  }

  /** Edits a cell (the Name column sets the name). */
  public void setCell(MgrColumn col, BValue value)
  {
    if (col instanceof MgrColumn.Name)
      setName(value == null ? null : value instanceof BString ? ((BString) value).getString() : value.toString());
    else if (value == null) cells.remove(col);
    else cells.put(col, value);
  }

  public void setCell(int col, BValue value) { setCell(edit.getColumns()[col], value); }

  /** Writes the edited cells into the target; an existing target is renamed to a new name. */
  public void commit(Context cx)
  {
    for (Map.Entry<MgrColumn, BValue> e : cells.entrySet())
      e.getKey().save(target, e.getValue(), cx);
    BComplex parent = target.getParent();
    if (name != null && parent instanceof BComponent && target.getName() != null && !name.equals(target.getName()))
      ((BComponent) parent).rename(target.getPropertyInParent(), name, cx);
  }

  public String toString() { return "row " + getName() + " " + target.getType(); }
}
