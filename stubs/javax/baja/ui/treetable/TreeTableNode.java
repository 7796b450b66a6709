// Stand-in for the framework's javax.baja.ui.treetable.TreeTableNode, written from this driver's calls.
package javax.baja.ui.treetable;

import javax.baja.gx.BImage;

/**
 * One node of a tree table: a root (made with its model) or a child (made with its parent).
 * Subclasses answer the node's values, children and icon; an expanded node shows its children
 * below it.
 */
public class TreeTableNode
{
  private final TreeTableModel model;
  private final TreeTableNode parent;
  private volatile boolean expanded;

  /** A root node of the model. */
  public TreeTableNode(TreeTableModel model)
  {
    this.model = model;
    this.parent = null;
  }

  /** A child node of the parent. */
  public TreeTableNode(TreeTableNode parent)
  {
    this.model = parent.model;
    this.parent = parent;
  }

  public TreeTableModel getModel() { return model; }

  /** The parent node (null for a root). */
  public TreeTableNode getParent() { return parent; }

  /** 0 for a root, 1 for its children, ... */
  public int getDepth() { return parent == null ? 0 : parent.getDepth() + 1; }

  public boolean isExpanded() { return expanded; }

  /** Expands or collapses the node (as the user clicking its handle) and updates the table. */
  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
    model.updateTreeTable(false);
  }

  void setExpandedQuietly(boolean expanded) { this.expanded = expanded; }

  /** Hook: the node's value in a column. */
  public Object getValueAt(int col) { return null; }

  /** Hook: whether the node is a group (shown as a folder). */
  public boolean isGroup() { return false; }

  /** Hook: whether the node may have children (can be expanded). */
  public boolean hasChildren() { return false; }

  /** Hook: number of children (asked only when expanded). */
  public int getChildCount() { return 0; }

  /** Hook: a child. */
  public TreeTableNode getChild(int index) { throw new IndexOutOfBoundsException(String.valueOf(index)); }

  /** Hook: the node's icon. */
  public BImage getIcon() { return BImage.NULL; }
}
