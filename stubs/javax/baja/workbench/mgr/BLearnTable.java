// Stand-in for the framework's javax.baja.workbench.mgr.BLearnTable (headless), written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.treetable.BTreeTable;
import javax.baja.ui.treetable.TreeTableModel;
import javax.baja.ui.treetable.TreeTableNode;
import javax.baja.util.SortUtil;

/**
 * The learn table of a manager: a tree table of the learn's roots, with the learn's columns.
 * A node that the learn says has children (at an expandable depth) gets them from
 * learn.getChildren when it is expanded. A learn object that stands for an existing component
 * shows a disabled icon.
 */
public class BLearnTable
  extends BTreeTable
{
  private final MgrLearn learn;
  private final LearnModel learnModel = new LearnModel();

  BLearnTable(MgrLearn learn)
  {
    this.learn = learn;
    setModel(learnModel);
  }

  public MgrLearn getLearn() { return learn; }

  public TreeTableModel getTreeTableModel() { return getTreeModel(); }

  /** The learn object of a row (null when there is none). */
  public Object getObjectAt(int row)
  {
    TreeTableNode n = learnModel.rowToNode(row);
    return n instanceof LearnNode ? ((LearnNode) n).object : null;
  }

  /** The learn objects of the selected rows. */
  public Object[] getSelectedObjects()
  {
    int[] rows = getSelection().getRows();
    List<Object> list = new ArrayList<>();
    for (int r : rows)
    {
      Object o = getObjectAt(r);
      if (o != null) list.add(o);
    }
    return list.toArray();
  }

  /** Selects the rows of the learn objects (those shown). */
  public void selectObjects(Object[] objects)
  {
    List<Integer> rows = new ArrayList<>();
    for (int r = 0; r < learnModel.getRowCount(); r++)
      for (Object o : objects)
        if (getObjectAt(r) == o) rows.add(r);
    int[] a = new int[rows.size()];
    for (int i = 0; i < a.length; i++) a[i] = rows.get(i);
    getSelection().select(a);
  }

  void rootsChanged()
  {
    Object[] roots = learn.getRoots();
    List<LearnNode> nodes = new ArrayList<>();
    for (Object o : roots) nodes.add(new LearnNode(o));
    learnModel.roots = nodes;
    learnModel.updateTreeTable(true);
  }

  protected void selectionChanged()
  {
    super.selectionChanged();
    learn.getManager().getController().updateCommands();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLearnTable.class);

////////////////////////////////////////////////////////////////
// Model
////////////////////////////////////////////////////////////////

  private class LearnModel
    extends TreeTableModel
  {
    volatile List<LearnNode> roots = new ArrayList<>();

    public TreeTableNode getRoot(int index) { return roots.get(index); }

    public int getRootCount() { return roots.size(); }

    public int getColumnCount() { return learn.getColumns().length; }

    public String getColumnName(int col) { return learn.getColumns()[col].getDisplayName(); }

    /** Sorts the roots (and the children loaded) by the column's values. */
    public void sortByColumn(int col, boolean ascending)
    {
      List<LearnNode> list = new ArrayList<>(roots);
      roots = sort(list, col, ascending);
      updateTreeTable(false);
    }

    List<LearnNode> sort(List<LearnNode> nodes, int col, boolean ascending)
    {
      Object[] keys = new Object[nodes.size()];
      Object[] values = nodes.toArray();
      for (int i = 0; i < keys.length; i++) keys[i] = nodes.get(i).getValueAt(col);
      SortUtil.sort(keys, values, ascending);
      List<LearnNode> sorted = new ArrayList<>();
      for (Object v : values)
      {
        LearnNode n = (LearnNode) v;
        if (n.children != null) n.children = sort(n.children, col, ascending);
        sorted.add(n);
      }
      return sorted;
    }
  }

  private class LearnNode
    extends TreeTableNode
  {
    final Object object;
    volatile List<LearnNode> children;

    LearnNode(Object object)
    {
      super(learnModel);
      this.object = object;
    }

    LearnNode(LearnNode parent, Object object)
    {
      super(parent);
      this.object = object;
    }

    public Object getValueAt(int col) { return learn.getColumns()[col].get(object); }

    public boolean isGroup() { return learn.isGroup(object); }

    public boolean hasChildren() { return learn.hasChildren(object) && learn.isDepthExpandable(getDepth()); }

    public int getChildCount() { return kids().size(); }

    public TreeTableNode getChild(int index) { return kids().get(index); }

    private List<LearnNode> kids()
    {
      List<LearnNode> k = children;
      if (k == null)
      {
        k = new ArrayList<>();
        if (hasChildren())
        {
          Object[] objs = learn.getChildren(object);
          if (objs != null) for (Object o : objs) k.add(new LearnNode(this, o));
        }
        children = k;
      }
      return k;
    }

    public BImage getIcon()
    {
      BImage icon = learn.getIcon(object);
      if (icon != null && learn.getExisting(object) != null) icon = icon.getDisabledImage();
      return icon;
    }
  }
}
