// Stand-in for the framework's javax.baja.ui.treetable.TreeTableSelection, written from this driver's calls.
package javax.baja.ui.treetable;

import javax.baja.ui.table.TableSelection;

/** The selected rows of a tree table. */
public class TreeTableSelection
  extends TableSelection
{
  public TreeTableSelection()
  {
  }
}
