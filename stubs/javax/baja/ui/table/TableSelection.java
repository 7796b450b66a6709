// Stand-in for the framework's table selection of javax.baja.ui.table.BTable, written from this driver's calls.
package javax.baja.ui.table;

import java.util.TreeSet;

/**
 * The selected rows of a table. A caller selects rows as the user would with select() and
 * friends; every change runs updateTable().
 */
public class TableSelection
{
  private final TreeSet<Integer> rows = new TreeSet<>();
  volatile BTable table;

  /** Number of selected rows. */
  public synchronized int getRowCount() { return rows.size(); }

  /** The first selected row, -1 when none. */
  public synchronized int getRow() { return rows.isEmpty() ? -1 : rows.first(); }

  /** The selected rows, ascending. */
  public synchronized int[] getRows()
  {
    int[] a = new int[rows.size()];
    int i = 0;
    for (int r : rows) a[i++] = r;
    return a;
  }

  public synchronized boolean isSelected(int row) { return rows.contains(row); }

  /** Selects only this row. */
  public void select(int row)
  {
    synchronized (this)
    {
      rows.clear();
      rows.add(row);
    }
    updateTable();
  }

  /** Selects only these rows. */
  public void select(int[] selection)
  {
    synchronized (this)
    {
      rows.clear();
      for (int r : selection) rows.add(r);
    }
    updateTable();
  }

  /** Adds rows first..last to the selection. */
  public void select(int first, int last)
  {
    synchronized (this)
    {
      for (int r = first; r <= last; r++) rows.add(r);
    }
    updateTable();
  }

  /** Selects every row of the table. */
  public void selectAll()
  {
    BTable t = table;
    int n = t != null && t.getModel() != null ? t.getModel().getRowCount() : 0;
    synchronized (this)
    {
      rows.clear();
      for (int r = 0; r < n; r++) rows.add(r);
    }
    updateTable();
  }

  public void deselectAll()
  {
    synchronized (this)
    {
      if (rows.isEmpty()) return;
      rows.clear();
    }
    updateTable();
  }

  /** Hook: the selection changed; tells the table. */
  public void updateTable()
  {
    BTable t = table;
    if (t != null) t.selectionChanged();
  }
}
