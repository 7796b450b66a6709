// Stand-in for the framework's table model of javax.baja.ui.table (base of TreeTableModel and DynamicTableModel), written from this driver's calls.
package javax.baja.ui.table;

/** Rows and columns of values shown by a table. */
public abstract class TableModel
{
  volatile BTable table;

  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract String getColumnName(int col);

  public abstract Object getValueAt(int row, int col);

  /** Whether the table may be sorted by the column (yes by default). */
  public boolean isColumnSortable(int col) { return true; }

  /** Hook: sorts the rows by the column (nothing by default). */
  public void sortByColumn(int col, boolean ascending) {}

  /** The table showing this model (null before it is installed). */
  public BTable getTable() { return table; }
}
