// Stand-in for the framework's javax.baja.ui.treetable.TreeTableSubject, written from this driver's calls.
package javax.baja.ui.treetable;

/** What a tree table popup acts on: the selected nodes and the node under the mouse. */
public class TreeTableSubject
{
  private final TreeTableNode[] nodes;
  private final TreeTableNode active;

  public TreeTableSubject(TreeTableNode[] nodes, TreeTableNode active)
  {
    this.nodes = nodes.clone();
    this.active = active;
  }

  /** The selected nodes. */
  public Object[] get() { return nodes.clone(); }

  /** The node the popup was opened on (null when none). */
  public TreeTableNode getActiveNode() { return active; }
}
