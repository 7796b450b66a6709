// Stand-in for the framework's javax.baja.ui.treetable.TreeTableCellRenderer, written from this driver's calls.
package javax.baja.ui.treetable;

import javax.baja.ui.table.TableCellRenderer;

/** Says how a tree table cell looks. */
public class TreeTableCellRenderer
  extends TableCellRenderer
{
  public TreeTableCellRenderer()
  {
  }

  /** The tree table this renderer is installed on. */
  public BTreeTable getTable() { return (BTreeTable) super.getTable(); }
}
