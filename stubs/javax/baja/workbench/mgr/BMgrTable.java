// Stand-in for the framework's default table of a javax.baja.workbench.mgr.MgrModel (headless), written from this driver's calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

/**
 * The table of a manager model: one row per model row, one column per model column. Selecting
 * rows updates the controller's commands; a double press on a row runs the controller's
 * cellDoubleClicked.
 */
public class BMgrTable
  extends BTable
{
  private final MgrModel mgrModel;

  BMgrTable(MgrModel mgrModel)
  {
    this.mgrModel = mgrModel;
    setModel(new TableModel()
    {
      public int getRowCount() { return mgrModel.getRowCount(); }

      public int getColumnCount() { return mgrModel.getColumns().length; }

      public String getColumnName(int col) { return mgrModel.getColumns()[col].getDisplayName(); }

      public Object getValueAt(int row, int col) { return mgrModel.getColumns()[col].get(mgrModel.getRow(row)); }
    });
  }

  /** The components of the selected rows. */
  public BComponent[] getSelectedComponents()
  {
    int[] rows = getSelection().getRows();
    java.util.List<BComponent> list = new java.util.ArrayList<>();
    for (int r : rows)
      if (r < mgrModel.getRowCount()) list.add(mgrModel.getRow(r));
    return list.toArray(new BComponent[0]);
  }

  /** Selects the row of the component (false when it is not a row). */
  public boolean select(BComponent c)
  {
    BComponent[] rows = mgrModel.getRows();
    for (int i = 0; i < rows.length; i++)
    {
      if (rows[i] == c)
      {
        getSelection().select(i);
        return true;
      }
    }
    return false;
  }

  void rowsChanged()
  {
    getSelection().deselectAll();
    repaint();
  }

  protected void selectionChanged()
  {
    super.selectionChanged();
    mgrModel.getManager().getController().updateCommands();
  }

  public void mousePressed(BMouseEvent event)
  {
    super.mousePressed(event);
    int row = getRowAt(event.getY());
    if (row >= 0 && event.getClickCount() == 2)
      mgrModel.getManager().getController().cellDoubleClicked(event, row, Math.max(0, getColumnAt(event.getX())));
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMgrTable.class);
}
