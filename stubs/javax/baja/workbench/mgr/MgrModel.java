// Stand-in for the framework's javax.baja.workbench.mgr.MgrModel, written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;

/**
 * The database side of a manager: the rows are the children of the component the manager shows
 * (its container) whose type is one of getIncludeTypes(), with the columns of makeColumns().
 * The rows follow the container (children added, removed, renamed, reordered).
 */
public class MgrModel
{
  private final BAbstractManager manager;
  private volatile MgrColumn[] columns;
  private volatile BComponent container;
  private volatile List<BComponent> rowList = new ArrayList<>();
  private volatile BMgrTable mgrTable;

  public MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public BAbstractManager getManager() { return manager; }

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  /** Hook: the columns (made once, on first use). */
  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() };
  }

  public MgrColumn[] getColumns()
  {
    MgrColumn[] c = columns;
    if (c == null) columns = c = makeColumns();
    return c;
  }

  public MgrColumn getColumn(int index) { return getColumns()[index]; }

////////////////////////////////////////////////////////////////
// Rows
////////////////////////////////////////////////////////////////

  /** Hook: the types of the children listed (every component by default). */
  public Type[] getIncludeTypes() { return new Type[] { Sys.loadType(BComponent.class) }; }

  /** Hook: how deep the manager follows the container's events. */
  public int getSubscribeDepth() { return 1; }

  /** Hook: loads the rows from the container. */
  public void load(BComponent container)
  {
    this.container = container;
    reloadRows();
  }

  /** The component the rows come from. */
  public BComponent getContainer() { return container; }

  /** The rows: the listed children of the container, in slot order. */
  public BComponent[] getRows() { return rowList.toArray(new BComponent[0]); }

  public int getRowCount() { return rowList.size(); }

  public BComponent getRow(int index) { return rowList.get(index); }

  void setContainer(BComponent container) { this.container = container; }

  void reloadRows()
  {
    List<BComponent> list = new ArrayList<>();
    BComponent c = container;
    if (c != null)
    {
      Type[] types = getIncludeTypes();
      for (BComponent kid : c.getChildComponents())
      {
        if (kid.getPropertyInParent() != null && Flags.isHidden(c, kid.getPropertyInParent())) continue;
        for (Type t : types)
        {
          if (t.isInstance(kid))
          {
            list.add(kid);
            break;
          }
        }
      }
    }
    rowList = list;
    BMgrTable t = mgrTable;
    if (t != null) t.rowsChanged();
  }

  /** An event of a followed component: the rows follow the container's children. */
  void componentEvent(BComponentEvent event)
  {
    BComponent c = container;
    if (c == null) return;
    int id = event.getId();
    if (event.getSourceComponent() == c && id >= BComponentEvent.PROPERTY_ADDED && id <= BComponentEvent.PROPERTY_REORDERED)
      reloadRows();
    else
    {
      BMgrTable t = mgrTable;
      if (t != null) t.repaint();
    }
  }

////////////////////////////////////////////////////////////////
// New components
////////////////////////////////////////////////////////////////

  /** Hook: the types New offers (none by default). */
  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  /** Hook: a new component of the type. */
  public BComponent newInstance(MgrTypeInfo type)
    throws Exception
  {
    return type.newInstance();
  }

  /** The type a component is listed as. */
  public MgrTypeInfo toType(BComponent c) { return MgrTypeInfo.make(c.getType()); }

  /**
   * Hook: adds the new targets of the rows to the add container, each under its row's name
   * (made unique when taken).
   */
  public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
    throws Exception
  {
    for (MgrEditRow row : rows)
    {
      BComponent target = row.getTarget();
      if (target.getParent() != null) continue;
      BComponent parent = row.getEdit().getAddContainer();
      String name = row.getName();
      if (name == null) name = row.getEdit().getUniqueName(row);
      parent.add(parent.getSlot(name) == null ? name : name + "?", target, 0, cx);
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Pane
////////////////////////////////////////////////////////////////

  /** Hook: the widget showing the rows (a table by default). */
  public BWidget makePane()
  {
    BMgrTable t = new BMgrTable(this);
    mgrTable = t;
    return t;
  }

  /** The title over the model's table. */
  public String makeTableTitle() { return "Database"; }

  /** The default table of the rows (null when makePane was overridden). */
  BMgrTable getMgrTable() { return mgrTable; }
}
