// Stand-in for the framework's javax.baja.workbench.mgr.MgrEdit, written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sync.Transaction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;

import com.tridium.util.ObjectUtil;

/**
 * An edit of rows (new components or existing ones) with the manager model's columns.
 * invoke() fills in missing names, asks the user (prompt: the edit dialog, answered by the dialog
 * open handler) and, when accepted, commits: the rows write their cells into their targets inside
 * one transaction on the add container, and new targets are added by the model.
 */
public class MgrEdit
{
  private final BAbstractManager mgr;
  private final String title;
  private final List<MgrEditRow> rows = new CopyOnWriteArrayList<>();
  private volatile MgrColumn[] columns;
  private volatile boolean selectAll;

  public MgrEdit(BAbstractManager manager, String title)
  {
    this.mgr = manager;
    this.title = title;
  }

  public BAbstractManager getManager() { return mgr; }

  public String getTitle() { return title; }

  /** The columns of the edit: the model's. */
  protected MgrColumn[] makeColumns() { return mgr.getModel().getColumns(); }

  public MgrColumn[] getColumns()
  {
    MgrColumn[] c = columns;
    if (c == null) columns = c = makeColumns();
    return c;
  }

  public MgrEditRow[] getRows() { return rows.toArray(new MgrEditRow[0]); }

  public MgrEditRow makeRow(BComponent target, Object learnObject, MgrTypeInfo[] types)
  {
    return new MgrEditRow(this, target, learnObject, types);
  }

  public MgrEditRow addRow(MgrEditRow row)
  {
    rows.add(row);
    return row;
  }

  /** Adds a row editing an existing component. */
  public MgrEditRow addRow(BComponent target)
  {
    return addRow(makeRow(target, null, new MgrTypeInfo[] { mgr.getModel().toType(target) }));
  }

  public boolean getSelectAll() { return selectAll; }

  public void setSelectAll(boolean selectAll) { this.selectAll = selectAll; }

  /** Where new targets go: the component the manager shows. */
  public BComponent getAddContainer()
  {
    BObject v = mgr.getCurrentValue();
    return v instanceof BComponent ? (BComponent) v : null;
  }

  /** Whether no other row has the name and no other child of the add container has it. */
  public boolean isNameUnique(MgrEditRow row, String name)
  {
    for (MgrEditRow r : rows)
      if (r != row && name.equals(r.getName())) return false;
    BComponent container = getAddContainer();
    if (container != null && container.getSlot(name) != null)
      return row != null && container.get(name) == row.getTarget();
    return true;
  }

  public String getUniqueName(MgrEditRow row)
  {
    return getUniqueName(row, mgr.getModel().toType(row.getTarget()).toSlotName());
  }

  public String getUniqueName(MgrEditRow row, String baseName)
  {
    return ObjectUtil.generateUniqueName(baseName, n -> !isNameUnique(row, n));
  }

  /** Gives every row without a name a unique one made from its type. */
  public void checkTargetNames()
  {
    for (MgrEditRow row : rows)
      if (row.getName() == null) row.setName(getUniqueName(row));
  }

  /** Fills in names, asks the user, and commits when the user accepted. */
  public CommandArtifact invoke(Context cx)
    throws Exception
  {
    if (rows.isEmpty()) return null;
    checkTargetNames();
    if (!prompt()) return null;
    return commit();
  }

  /** Opens the edit dialog; true when it was closed with OK. */
  public boolean prompt()
    throws Exception
  {
    BMgrEditDialog dialog = new BMgrEditDialog(this, getSelectAll());
    dialog.open();
    return dialog.getResult() == BDialog.OK;
  }

  /** Commits every row in one transaction; new targets are then added by the model. */
  public CommandArtifact commit()
    throws Exception
  {
    MgrEditRow[] all = getRows();
    if (all.length == 0) return null;
    BComponent container = getAddContainer();
    Context cx = Transaction.start(container, null);
    List<MgrEditRow> added = new ArrayList<>();
    for (MgrEditRow row : all)
    {
      row.commit(cx);
      if (!row.getTarget().isMounted() && row.getTarget().getParent() == null) added.add(row);
    }
    Transaction.end(container, cx);
    if (added.isEmpty()) return null;
    return mgr.getModel().addInstances(added.toArray(new MgrEditRow[0]), cx);
  }

  public String toString() { return title + " " + rows; }
}
