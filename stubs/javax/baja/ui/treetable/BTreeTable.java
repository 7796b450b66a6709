// Stand-in for the framework's javax.baja.ui.treetable.BTreeTable (headless), written from this driver's calls.
package javax.baja.ui.treetable;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableModel;

/**
 * A table whose rows are the visible nodes of a tree table model. The model may be installed
 * directly or wrapped in a DynamicTableModel (column filter). Mouse presses go to the controller.
 */
public class BTreeTable
  extends javax.baja.ui.table.BTable
{
  private volatile TreeTableModel treeModel;
  private volatile TreeTableController controller;

  public BTreeTable()
  {
    setSelection(new TreeTableSelection());
    setCellRenderer(new TreeTableCellRenderer());
    setController(new TreeTableController());
  }

  public BTreeTable(TreeTableModel model)
  {
    this();
    setModel(model);
  }

  /** Installs the model (a tree table model, or a column filter of one). */
  public void setModel(TableModel model)
  {
    TableModel root = model instanceof DynamicTableModel ? ((DynamicTableModel) model).getRootModel() : model;
    if (root instanceof TreeTableModel)
    {
      treeModel = (TreeTableModel) root;
      treeModel.treeTable = this;
    }
    super.setModel(model);
  }

  /** Hook: the tree model shown. */
  public TreeTableModel getTreeModel() { return treeModel; }

  public TreeTableSelection getSelection() { return (TreeTableSelection) super.getSelection(); }

  public void setSelection(TreeTableSelection selection) { setTableSelection(selection); }

  public TreeTableCellRenderer getCellRenderer() { return (TreeTableCellRenderer) super.getCellRenderer(); }

  public void setCellRenderer(TreeTableCellRenderer renderer) { setTableCellRenderer(renderer); }

  public TreeTableController getController() { return controller; }

  public void setController(TreeTableController controller)
  {
    this.controller = controller;
    controller.table = this;
  }

  /** Presses go to the controller. */
  public void mousePressed(BMouseEvent event)
  {
    TreeTableController c = controller;
    if (c != null) c.mousePressed(event);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTreeTable.class);
}
