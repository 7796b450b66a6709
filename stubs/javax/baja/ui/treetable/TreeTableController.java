// Stand-in for the framework's javax.baja.ui.treetable.TreeTableController, written from this driver's calls.
package javax.baja.ui.treetable;

import javax.baja.ui.BMenu;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;

/**
 * Handles the user input of a tree table. A press on the header row calls headerPressed; a press
 * on a row selects it; a popup press opens makePopup's menu; a double press on a node with
 * children expands or collapses it.
 */
public class TreeTableController
{
  volatile BTreeTable table;

  public TreeTableController()
  {
  }

  /** The tree table this controller serves. */
  public BTreeTable getTreeTable() { return table; }

  public TreeTableModel getModel() { return table.getTreeModel(); }

  public void mousePressed(BMouseEvent event)
  {
    BTreeTable t = table;
    if (event.getY() < BTable.ROW_HEIGHT)
    {
      int col = t.getColumnAt(event.getX());
      if (col >= 0) headerPressed(event, col);
      return;
    }
    int row = t.getRowAt(event.getY());
    if (row < 0)
    {
      t.getSelection().deselectAll();
      return;
    }
    if (!t.getSelection().isSelected(row)) t.getSelection().select(row);
    TreeTableNode node = getModel().rowToNode(row);
    if (event.isPopupTrigger())
    {
      int[] rows = t.getSelection().getRows();
      TreeTableNode[] nodes = new TreeTableNode[rows.length];
      for (int i = 0; i < rows.length; i++) nodes[i] = getModel().rowToNode(rows[i]);
      BMenu menu = makePopup(new TreeTableSubject(nodes, node));
      if (menu != null) menu.open(t, event.getX(), event.getY());
      return;
    }
    if (event.getClickCount() == 2 && node != null && node.hasChildren()) node.setExpanded(!node.isExpanded());
  }

  /** Hook: a column header was pressed; sorts by the column (reversed when pressed again). */
  protected void headerPressed(BMouseEvent event, int col)
  {
    BTreeTable t = table;
    boolean ascending = t.getSortColumn() == col ? !t.isSortAscending() : true;
    t.sortByColumn(col, ascending);
  }

  /** Hook: the popup menu for the subject (none by default). */
  protected BMenu makePopup(TreeTableSubject subject) { return null; }

  /** Hook: the table's options menu (none by default). */
  public BMenu makeOptionsMenu() { return null; }
}
