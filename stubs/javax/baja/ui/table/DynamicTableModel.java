// Stand-in for the framework's javax.baja.ui.table.DynamicTableModel, written from this driver's calls.
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of another table model that shows only some of its columns. Column indexes of this model
 * are "visible" indexes; toRootColumnIndex maps them to the wrapped ("root") model.
 */
public class DynamicTableModel
  extends TableModel
{
  private final TableModel root;
  private final List<Integer> hidden = new ArrayList<>();

  public DynamicTableModel(TableModel root)
  {
    this.root = root;
  }

  public TableModel getRootModel() { return root; }

  public int getRootColumnCount() { return root.getColumnCount(); }

  public synchronized boolean showColumn(int rootCol) { return !hidden.contains(rootCol); }

  public synchronized void setShowColumn(int rootCol, boolean show)
  {
    if (show) hidden.remove(Integer.valueOf(rootCol));
    else if (!hidden.contains(rootCol)) hidden.add(rootCol);
  }

  /** The root column of a visible column. */
  public synchronized int toRootColumnIndex(int col)
  {
    int n = root.getColumnCount();
    int visible = -1;
    for (int i = 0; i < n; i++)
    {
      if (hidden.contains(i)) continue;
      if (++visible == col) return i;
    }
    throw new IndexOutOfBoundsException("visible column " + col);
  }

  public int getRowCount() { return root.getRowCount(); }

  public synchronized int getColumnCount()
  {
    int n = root.getColumnCount();
    int count = 0;
    for (int i = 0; i < n; i++) if (!hidden.contains(i)) count++;
    return count;
  }

  public String getColumnName(int col) { return root.getColumnName(toRootColumnIndex(col)); }

  public Object getValueAt(int row, int col) { return root.getValueAt(row, toRootColumnIndex(col)); }

  public boolean isColumnSortable(int col) { return root.isColumnSortable(toRootColumnIndex(col)); }

  public void sortByColumn(int col, boolean ascending) { root.sortByColumn(toRootColumnIndex(col), ascending); }
}
