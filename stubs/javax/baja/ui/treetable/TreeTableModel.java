// Stand-in for the framework's javax.baja.ui.treetable.TreeTableModel, written from this driver's calls.
package javax.baja.ui.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

/**
 * The model of a tree table: root nodes and columns. Its rows are the visible nodes, roots in
 * order, each followed by the rows of its children when it is expanded; updateTreeTable()
 * rebuilds them after the nodes changed.
 */
public abstract class TreeTableModel
  extends TableModel
{
  private volatile List<TreeTableNode> visible;
  volatile BTreeTable treeTable;

  public TreeTableModel()
  {
  }

  /** Hook: a root node. */
  public abstract TreeTableNode getRoot(int index);

  /** Hook: number of root nodes. */
  public abstract int getRootCount();

  public abstract int getColumnCount();

  public abstract String getColumnName(int col);

  /**
   * Rebuilds the rows from the nodes; a forced reset collapses every node first. The table's
   * selection is cleared when the rows changed.
   */
  public void updateTreeTable(boolean forceReset)
  {
    List<TreeTableNode> rows = new ArrayList<>();
    int n = getRootCount();
    for (int i = 0; i < n; i++) addVisible(getRoot(i), rows, forceReset);
    List<TreeTableNode> old = visible;
    visible = rows;
    BTreeTable t = treeTable;
    if (t != null)
    {
      if (forceReset || (old != null && !old.equals(rows))) t.getSelection().deselectAll();
      t.repaint();
    }
  }

  private void addVisible(TreeTableNode node, List<TreeTableNode> rows, boolean reset)
  {
    if (node == null) return;
    rows.add(node);
    if (reset) node.setExpandedQuietly(false);
    if (!node.isExpanded()) return;
    int n = node.getChildCount();
    for (int i = 0; i < n; i++) addVisible(node.getChild(i), rows, reset);
  }

  private List<TreeTableNode> rows()
  {
    List<TreeTableNode> v = visible;
    if (v == null)
    {
      updateTreeTable(false);
      v = visible;
    }
    return v;
  }

  /** Number of visible rows. */
  public int getRowCount() { return rows().size(); }

  /** The node of a visible row (null when there is none). */
  public TreeTableNode rowToNode(int row)
  {
    List<TreeTableNode> v = rows();
    return row >= 0 && row < v.size() ? v.get(row) : null;
  }

  /** The visible row of a node (-1 when not visible). */
  public int nodeToRow(TreeTableNode node) { return rows().indexOf(node); }

  public Object getValueAt(int row, int col)
  {
    TreeTableNode node = rowToNode(row);
    return node != null ? node.getValueAt(col) : null;
  }

  /** The tree table showing this model. */
  public BTreeTable getTreeTable() { return treeTable; }

  /** The table showing this model (the tree table). */
  public BTable getTable() { return treeTable; }
}
