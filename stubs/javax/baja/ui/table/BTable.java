// Stand-in for the framework's javax.baja.ui.table.BTable (headless), written from this driver's calls.
package javax.baja.ui.table;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;

/**
 * A table showing a table model. Nothing is drawn; the geometry is fixed so mouse positions map
 * to cells: a header row of ROW_HEIGHT at the top, then rows of ROW_HEIGHT, and columns of
 * COLUMN_WIDTH. getCellText() answers what a cell shows (through the cell renderer). The delete
 * command runs doDelete() while delete is enabled.
 */
public class BTable
  extends BWidget
{
  public static final double ROW_HEIGHT = 20;
  public static final double COLUMN_WIDTH = 100;

  private volatile TableModel model;
  private volatile TableSelection selection;
  private volatile TableCellRenderer cellRenderer;
  private volatile TableHeaderRenderer headerRenderer;
  private volatile int sortColumn = -1;
  private volatile boolean sortAscending = true;
  private volatile boolean deleteEnabled;

  /** Runs doDelete() (the user pressing delete) while delete is enabled. */
  public final Command deleteCommand = new Command(this, "Delete")
  {
    public CommandArtifact doInvoke()
      throws Exception
    {
      return deleteEnabled ? doDelete() : null;
    }
  };

  public BTable()
  {
    setSelection(new TableSelection());
    setCellRenderer(new TableCellRenderer());
  }

  public BTable(TableModel model)
  {
    this();
    setModel(model);
  }

  public TableModel getModel() { return model; }

  public void setModel(TableModel model)
  {
    this.model = model;
    if (model != null) model.table = this;
    repaint();
  }

  public TableSelection getSelection() { return selection; }

  protected void setTableSelection(TableSelection selection)
  {
    this.selection = selection;
    selection.table = this;
  }

  public void setSelection(TableSelection selection) { setTableSelection(selection); }

  public TableCellRenderer getCellRenderer() { return cellRenderer; }

  protected void setTableCellRenderer(TableCellRenderer renderer)
  {
    this.cellRenderer = renderer;
    renderer.table = this;
  }

  public void setCellRenderer(TableCellRenderer renderer) { setTableCellRenderer(renderer); }

  public TableHeaderRenderer getHeaderRenderer() { return headerRenderer; }

  public void setHeaderRenderer(TableHeaderRenderer renderer)
  {
    this.headerRenderer = renderer;
    if (renderer != null) renderer.table = this;
  }

  /** Hook: the selection changed (repaints). */
  protected void selectionChanged() { repaint(); }

////////////////////////////////////////////////////////////////
// Sorting
////////////////////////////////////////////////////////////////

  public int getSortColumn() { return sortColumn; }

  public boolean isSortAscending() { return sortAscending; }

  /** Sorts the model by the column. */
  public void sortByColumn(int col, boolean ascending)
  {
    sortColumn = col;
    sortAscending = ascending;
    TableModel m = model;
    if (m != null) m.sortByColumn(col, ascending);
    repaint();
  }

////////////////////////////////////////////////////////////////
// Cells
////////////////////////////////////////////////////////////////

  /** The row at a y position (-1 on the header or past the last row). */
  public int getRowAt(double y)
  {
    if (y < ROW_HEIGHT) return -1;
    int row = (int) ((y - ROW_HEIGHT) / ROW_HEIGHT);
    TableModel m = model;
    return m != null && row < m.getRowCount() ? row : -1;
  }

  /** The column at an x position (-1 past the last column). */
  public int getColumnAt(double x)
  {
    int col = (int) (x / COLUMN_WIDTH);
    TableModel m = model;
    return m != null && x >= 0 && col < m.getColumnCount() ? col : -1;
  }

  /** The y position of the middle of a row. */
  public double getRowY(int row) { return ROW_HEIGHT * (row + 1) + ROW_HEIGHT / 2; }

  /** The text the cell shows, from the cell renderer. */
  public String getCellText(int row, int col)
  {
    TableCellRenderer.Cell cell = new TableCellRenderer.Cell();
    cell.row = row;
    cell.column = col;
    cell.value = model.getValueAt(row, col);
    cell.selected = selection.isSelected(row);
    return cellRenderer.getCellText(cell);
  }

////////////////////////////////////////////////////////////////
// Delete and transfer hooks
////////////////////////////////////////////////////////////////

  public boolean isDeleteEnabled() { return deleteEnabled; }

  public void setDeleteEnabled(boolean enabled) { deleteEnabled = enabled; }

  /** Hook: deletes the selection (nothing by default). */
  public CommandArtifact doDelete()
    throws Exception
  {
    return null;
  }

  /** Hook: a drag entered the table. */
  public void dragEnter(TransferContext cx) {}

  /** Hook: a drag moves over the table; answers the actions allowed (0 = none). */
  public int dragOver(TransferContext cx) { return 0; }

  /** Hook: a drag left the table. */
  public void dragExit(TransferContext cx) {}

  /** Hook: something was dropped on the table. */
  public CommandArtifact drop(TransferContext cx)
    throws Exception
  {
    return null;
  }

  /** Hook: paste the transfer data into the table. */
  public CommandArtifact insertTransferData(TransferContext cx)
    throws Exception
  {
    return null;
  }

  /** Hook: cut the transfer data out of the table. */
  public CommandArtifact removeTransferData(TransferContext cx)
    throws Exception
  {
    return null;
  }

  /** Hook: the context of a transfer into the table. */
  public TransferContext makeTransferContext(Context cx, int action, TransferEnvelope envelope)
  {
    return new TransferContext(cx, action, envelope);
  }

  /** Hook: what a copy or drag out of the table carries (null: nothing). */
  public TransferEnvelope getTransferData()
    throws Exception
  {
    return null;
  }

  /** A press selects the row under it. */
  public void mousePressed(BMouseEvent event)
  {
    int row = getRowAt(event.getY());
    if (row >= 0) selection.select(row);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTable.class);
}
