/*
 * Shows parameter files as expandable roots in a tree table, with their parameters as child rows.
 * load() collects the container's visible child components that pass the include filter, registers
 * for their component events and hands them to the inner Model, which turns each parameter file
 * into a root Node holding one child Node per parameter; other components are dropped at that
 * point. handleComponentEvent then keeps the Model in step with adds, removes, renames and
 * reorders reported for the container or its direct children. Nodes take cell values from the
 * manager's columns and icons from the learn object, Renderer colours rows by status, and drag,
 * drop, delete and popups are handed to the manager's controller. attached() must run before
 * load(), and load() before reload().
 */
package com.tridium.bport.ui;

import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResult;
import com.tridium.bport.parameter.BBPortParameterFile;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.transfer.TransferUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.space.Mark;
import javax.baja.status.BIStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.transfer.SimpleDragRenderer;
import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.ui.treetable.BTreeTable;
import javax.baja.ui.treetable.TreeTableCellRenderer;
import javax.baja.ui.treetable.TreeTableController;
import javax.baja.ui.treetable.TreeTableModel;
import javax.baja.ui.treetable.TreeTableNode;
import javax.baja.ui.treetable.TreeTableSelection;
import javax.baja.ui.treetable.TreeTableSubject;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Array;
import javax.baja.util.SortUtil;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Tree table that lists BPort parameter files; each file can be
 * expanded to show its parameters.
 */
public class BBPortParamModelTable
  extends BTreeTable
  implements BWbComponentView.Attachable
{
  /**
   * Owning manager; supplies the controller used for drop, command updates and popups, and is the
   * first component subscribe() registers.
   */
  BAbstractManager manager;
  /**
   * Column list taken from the MgrModel by updateColumns(); Model and Node index it directly with
   * root (unfiltered) column indexes.
   */
  MgrColumn[] cols;
  MgrModel model;
  MgrLearn learn;
  /**
   * Wraps treeTableModel so columns marked unseen are hidden; visible indexes map back through
   * toRootColumnIndex.
   */
  DynamicTableModel dynamicModel;
  Model treeTableModel;
  /**
   * Component whose children are listed; while null, drop and component events are ignored.
   */
  BComponent container;
  /**
   * Set by attached() and cleared by detached(); load() throws while it is null.
   */
  BWbComponentView view;
  /**
   * Include filter for load() and added children; a component passes if it is an instance of any
   * class here.
   */
  Class[] loadClasses;
  /**
   * Event registration depth for load(); defaults to 2, and components added later register one
   * level shallower.
   */
  int loadDepth;
  Context context;
  Type[] includes;
  /**
   * Used as a set of components already registered by subscribe(); each key maps to itself.
   */
  HashMap subscription;
  Column[] columns;
  
  ///////////////////////////////////////////////////////////////////
  // Reflection
  ///////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BBPortParamModelTable.class);
  
  public Type getType()
  {
    return TYPE;
  }
  
  ///////////////////////////////////////////////////////////////////
  // Accessors
  ///////////////////////////////////////////////////////////////////
  
  /*
   * get the MgColumn that displays the nav column to the user;
   * In other words, this translates the VISIBLE column
   * to the actual MgrColumn
   */
  public MgrColumn columnIndexToMgrColumn(int colIndex)
  {
    // The visible index is converted before the lookup; for example, if root column 1 is hidden,
    // visible column 1 maps to root column 2.
    return model.getColumn(dynamicModel.toRootColumnIndex(colIndex));
  }
  
  public Object getObjectAt(int r)
  {
    // rowToNode covers every expanded row, so the result may be a parameter file or one of its
    // parameters.
    com.tridium.bport.ui.BBPortParamModelTable.Node node = (com.tridium.bport.ui.BBPortParamModelTable.Node)treeTableModel.rowToNode(r);
    if(node != null)
      return node.component;
    return null;
  }
  public Object getSelectedObject()
  {
    // A negative row means nothing is selected, giving null.
    int r = getSelection().getRow();
    if(r < 0)
      return null;
    else
      return getObjectAt(r);
  }
  public Object[] getSelectedObjects()
  {
    
    // Each selected row is mapped through getObjectAt, so the array keeps selection order and may
    // hold nulls for rows without a node.
    int[] rows = getSelection().getRows();
    Object[] objects = new Object[rows.length];
    for(int i=0; i < rows.length; i++)
      objects[i] = getObjectAt(rows[i]);
    return objects;
  }
  
  
  ///////////////////////////////////////////////////////////////////
  // Implement Drag Support
  ///////////////////////////////////////////////////////////////////
  /**
   * Handle drag started.
   */
  public void mouseDragStarted(BMouseEvent event)
  {
    
    // A drag starts only when the press lands on a row that is already selected; with an empty
    // selection or a press outside it, nothing happens.
    int[] rows = getSelection().getRows();
    if ((rows.length == 0))
      return;
    // get row of click point
    int row = getRowAt(event.getY());
    boolean clickInSelection = false;
    for (int i = 0; i < rows.length; i++)
    {
      if (row == rows[i])
      {
        clickInSelection = true;
        break;
      }
    }
    if (!clickInSelection)
      return;
    
    // One icon and one label per selected row build the drag image; the label is the first
    // column's value concatenated with "", so a null value shows as "null".
    BImage[] imgs = new BImage[rows.length];
    String[] text = new String[rows.length];
    for(int i=0; i<rows.length; i++)
    {
      int thisRow = rows[i];
      Node node = (Node)treeTableModel.rowToNode(thisRow);
      imgs[i] = node.getIcon();
      text[i] = node.getValueAt(0) + "";
    }
    
    SimpleDragRenderer renderer = new SimpleDragRenderer(imgs, text);
    renderer.font = Theme.table().getCellFont();
    // The envelope carries a string keyed by the manager's hash code rather than the components
    // themselves.
    startDrag(event, TransferEnvelope.make("dragFromLearn:"+manager.hashCode()), renderer);
    
  } 
  
  ///////////////////////////////////////////////////////////////////
  // Implement Drop Support
  ///////////////////////////////////////////////////////////////////
  public boolean dropActive;
  /**
   * dropActive makes ParameterTableHeaderRenderer paint the header in drop-ok colours; repaint()
   * is needed for the change to show.
   */
  public void dragEnter(TransferContext transferContext)
  {
    if (container == null) return;
    dropActive = true;
    repaint();
  }
  
  /**
   * Returning 0 refuses the drop when no container is loaded; any other case returns the fixed
   * nonzero value.
   */
  public int dragOver(TransferContext transferContext)
  {
    // 0 disallows the drop
    if (container == null) return 0;
    return 48;
  }
  
  public void dragExit(TransferContext transferContext)
  {
    if (container == null) return;
    dropActive = false;
    repaint();
  }
  
  /**
   * The header highlight is cleared before the add is delegated, so it goes away even if doAdd
   * throws.
   */
  public CommandArtifact drop(TransferContext cx) throws Exception
  {
    if (container == null) return null;
    dropActive = false;
    repaint();
    
    return learn.getManager().getController().doAdd(cx);
  }
  /**
   * Pasted data is inserted into the loaded container.
   */
  public CommandArtifact insertTransferData(TransferContext cx) throws Exception
  {
    return TransferUtil.insert(this, cx, container, null);
  }
  
  public CommandArtifact removeTransferData(TransferContext cx) throws Exception
  {
    return null;
  }
  
  public TransferContext makeTransferContext(Context cx, int action, TransferEnvelope transferEnvelope)
  {
    // The action argument is not used; the context is always built with the fixed value 16.
    return new TransferContext(cx, 16, transferEnvelope);
  }
  
  public Mark getSelectedComponentsAsMark()
  {
    BComponent[] components = null;
    // Selection is read from the learn object's table; entries that are not components stay as
    // null slots in the array.
    Object[] objects = learn.getTable().getSelectedObjects();
    components= new BComponent[objects.length];
    for(int i=0; i<objects.length; i++)
    {
      if(objects[i] instanceof BComponent)
        components[i] = (BComponent)objects[i];
    }
    // Only an empty selection yields null, so getTransferData then returns null as well.
    if ((components== null) || (components.length== 0)) return null;
    return new Mark(components);
    
  }
  
  /**
   * get transfer data for drag n' drop or paste
   */
  public TransferEnvelope getTransferData() throws Exception
  {
    Mark mark = getSelectedComponentsAsMark();
    if (mark == null) return null;
    
    return TransferEnvelope.make(mark);
  }
  
  ///////////////////////////////////////////////////////////////////
  // Utility
  ///////////////////////////////////////////////////////////////////
  
  void updateColumns()
  {
    // Column i of the MgrModel drives visibility of root column i in the dynamic model.
    cols = model.getColumns();
    for(int i=0; i < cols.length; i++)
    {
      dynamicModel.setShowColumn(i,!cols[i].isUnseen());
    }
  }
  
  /**
   * Sorts a copy and leaves the input untouched; values from column pos sit in a parallel array
   * that SortUtil orders together with the nodes. The input must really be a Node[] at runtime or
   * the cast after clone() fails.
   */
  static Node[] sort(TreeTableNode[] nodes, int pos, boolean ascending)
  {
    Node[] sorted = (Node[])nodes.clone();
    Object[] vals = new Object[sorted.length];
    for(int i=0; i<vals.length; i++)
      vals[i] = sorted[i].getValueAt(pos);
    SortUtil.sort(vals, sorted, ascending);
    return sorted;
  }
  
  ///////////////////////////////////////////////////////////////////
  // Public API
  ///////////////////////////////////////////////////////////////////
  
  public BComponent getContainer()
  {
    return container;
  }
  public void setContainer(BComponent container)
  {
    this.container = container;
  }
  
  public Context getCurrentContext()
  {
    return context;
  }
  /**
   *  load() loads the nav view with the proper component.
   *  On a component event reload() reloads the model with that
   *  particular component.
   */
  public final void load(BComponent container, Context context)
  {
    // These overloads default to an include filter of BComponent and to the current loadDepth,
    // then fall through to the four-argument load().
    load(container, new Class[] {BComponent.class}, context);
  }
  public final void load(BComponent container, Class include, Context context)
  {
    load(container, new Class[] {include}, loadDepth, context);
  }
  public final void load(BComponent container, Class[] include, Context context)
  {
    load(container, include, loadDepth, context);
  }
  public final void load(BComponent container, Class include, int depth, Context context)
  {
    load(container, new Class[] {include}, depth, context);
  }
  
  /**
   * Stores filter, depth and context so reload() can repeat the same load, registers for events on
   * the container, then builds the root list from its children.
   */
  public void load(BComponent container, Class[] include, int depth, Context context)
  {
    if(view==null)
    {
      throw new IllegalStateException("Use " +
        "BWbComponentEvent.addComponentEventListener() " +
        "before calling load()");
    }
    
    setContainer(container);
    this.loadClasses = include;
    this.loadDepth = depth;
    this.context = context;
    
    // Registration happens before rows are built, so events raised while loading are delivered to
    // handleComponentEvent.
    view.registerForComponentEvents(getContainer(), depth);
    
    ArrayList children = new ArrayList();
    // Slots are loaded first so getChildComponents sees every child; each included child also
    // loads its slots so setRows can read its parameter children.
    getContainer().loadSlots();
    BComponent[] childComponents = getContainer().getChildComponents();
    for(int i=0; i < childComponents.length; i++)
    {
      BComponent child = childComponents[i];
      // Children whose slot in the container is hidden are never listed.
      if(Flags.isHidden(getContainer(), child.getPropertyInParent()))
        continue;
      if(include(child))
      {
        child.loadSlots();
        children.add(child);
      }
    }
    BComponent[] nodes = (BComponent[])children.toArray(new BComponent[children.size()]);
    
    // setRows keeps only the parameter files among these components.
    treeTableModel.setRows(nodes);
  }
  
  /**
   * An empty loadClasses array excludes every component.
   */
  public boolean include(BComponent child)
  {
    for(int i=0; i < loadClasses.length; i++)
      if(loadClasses[i].isInstance(child))
        return true;
    return false;
  }
  
  /**
   * The container is replaced before the view check, so it changes even when the exception is
   * thrown. Deselecting first keeps the selection from pointing at rebuilt rows, and unregistering
   * all events stops load() from stacking a second registration.
   */
  public void reload(BComponent container)
  {
    setContainer(container);
    // fail if reloading before loading the first time
    if(view==null)
      throw new IllegalStateException("Must call load before calling reload.");
    
    getSelection().deselectAll();
    view.unregisterForAllComponentEvents();
    load(this.container, this.loadClasses, this.loadDepth, this.context);
  }
  /**
   * Clears the cached icon on every root and, recursively, every child, so the next paint calls
   * getIcon afresh.
   */
  void resetIcons()
  {
    com.tridium.bport.ui.BBPortParamModelTable.Node[] roots =
      (com.tridium.bport.ui.BBPortParamModelTable.Node[])treeTableModel.roots.toArray(
        new com.tridium.bport.ui.BBPortParamModelTable.Node[treeTableModel.roots.size()]);
    for(int i=0; i<roots.length; i++)
      resetIcons(roots[i]);
    repaint();
  }
  void resetIcons(com.tridium.bport.ui.BBPortParamModelTable.Node node)
  {
    node.icon = null;
    if(node.children != null)
    {
      for(int i=0; i<node.children.size(); i++)
        resetIcons((com.tridium.bport.ui.BBPortParamModelTable.Node)node.children.get(i));
    }
  }
  
  /**
   * Registers the manager and each distinct parent of newBatch in one call, skipping any already
   * in the subscription map. The map is updated inside the loop, so siblings that share a parent
   * add it once; when nothing is new, no call is made.
   */
  private final void subscribe(BComponent[] newBatch)
  {
    BAbstractManager mgr = this.manager;

    Array batch = new Array(BComponent.class);

    if(subscription.get(mgr) == null)
    {
      batch.add(mgr);
      subscription.put(mgr, mgr);
    }

    for(int i=0; i<newBatch.length; i++)
    {
      BComponent child = newBatch[i];
      BComponent parent = (BComponent)child.getParent();
      if(subscription.get(parent) == null)
      {
        batch.add(parent);
        subscription.put(parent, parent);
      }
    }
    if(batch.size() == 0)
      return;
    mgr.registerForComponentEvents( (BComponent[])batch.trim(), model.getSubscribeDepth());
  }

  ///////////////////////////////////////////////////////////////////
  // Attachable
  ///////////////////////////////////////////////////////////////////
  public void attached(BWbComponentView view)
  {
    // Must run before load(), which throws while view is null.
    this.view=view;
  }
  public void detached(BWbComponentView view)
  {
    this.view = null;
  }
  
  
  ///////////////////////////////////////////////////////////////////
  // Event Handling
  ///////////////////////////////////////////////////////////////////
  
  public void handleComponentEvent(BComponentEvent event)
  {
    // Events are ignored until a container has been loaded.
    if(container == null)
      return;
    
    Model model = (Model)getTreeModel();
    
    int type = event.getId();
    Object containerHandle = container.getHandle();
    Object sourceHandle = event.getSourceComponent().getHandle();
    // The parent handle identifies events raised by a child of the container, that is, by a
    // parameter file.
    Object sourceParentHandle = event.getSourceComponent().getParent().asComponent().getHandle();
    
    
    // Relevant events are forwarded from: a) the container itself or,
    // b) the container's children
    if(containerHandle.equals(sourceHandle))
    {
      String slotName = event.getSlotName();
      switch(type)
      {
        // The event value carries the old name and the slot name the new one, matching
        // renameRow(oldName, newName).
        case 3: // renamed
          model.renameRow(event.getValue().toString(), slotName);
          break;
        case 4: // reordered
          handleReorder();
          break;
        case 1: // added
          // Slots are reloaded so the newly added slot resolves. Unlike setRows, addRow makes any
          // included component a root, not only parameter files.
          container.loadSlots();
          BObject obj = container.get(slotName);
          if(obj != null && obj.isComponent())
          {
            BComponent comp = obj.asComponent();
            if(!include(comp))
              return;
            // Registers one level shallower than load(); with loadDepth 2 this is depth 1, and
            // never below 0.
            view.registerForComponentEvents(comp, Math.max(loadDepth - 1, 0));
            model.addRow(comp);
            getSelection().deselectAll();
          }
          break;
        case 2: // removed
          if(model.removeRow(slotName))
            getSelection().deselectAll();
          break;
        // Event id 0 triggers a full reload of the container.
        case 0:
          reload(container);
          break;
      }
    }
    else
      if(containerHandle.equals(sourceParentHandle))
    {
      // Here the source is a root-level component, so its name identifies the parent row.
      BComponent source = event.getSourceComponent().asComponent();
      String slotName = event.getSlotName();
      String compName = source.getName();
      switch(type)
      {
        case 3: // renamed
          model.renameRow(event.getValue().toString(), slotName);
          break;
        case 4: // reordered
          handleReorder();
          break;
        case 1: // added
          source.loadSlots();
          BObject obj = source.get(slotName);
          if(obj != null && obj.isComponent())
          {
            BComponent comp = obj.asComponent();
            // Only a BBPortParameter added to a BBPortParameterFile is shown; the file's root is
            // found by file number inside addChildren.
            if(!include(comp) || !(source instanceof BBPortParameterFile) || !(comp instanceof BBPortParameter))
              return;
            view.registerForComponentEvents(comp, Math.max(loadDepth - 1, 0));
            model.addChildren((BBPortParameterFile)source, new BBPortParameter[] { (BBPortParameter)comp });
            // addChildren does not refresh the tree itself, so the refresh is triggered here.
            model.updateTreeTable(false);
            getSelection().deselectAll();
          }
          break;
        case 2: // removed
          // The parent row is matched by the source's name and the child by the removed slot name.
          if(model.removeChildRow(compName, slotName))
            getSelection().deselectAll();
          break;
        case 0:
          reload(container);
          break;
      }
    }
    
    // Repaints after every event, including ones from sources that matched neither branch.
    repaint();

  }
  
  /**
   * Returns null when no container is loaded or nothing is selected; otherwise every selected
   * object is cast to BObject and deleted through TransferUtil as one Mark.
   */
  public CommandArtifact doDelete() throws Exception
  {
    if(container == null)
      return null;
    
    Object[] raw = getSelectedObjects();
    if(raw.length == 0)
      return null;
    BObject[] objects = new BObject[raw.length];
    for(int i=0; i<objects.length; i++)
      objects[i] = (BObject)raw[i];
    return TransferUtil.delete(this, new Mark(objects));
  }
  
  /**
   * Walks the container's component properties in their current order and records each one's root
   * row, skipping names with no row. For example, roots [A, B] with container order B, A give map
   * {1, 0}, and the roots become [B, A].
   */
  private final void handleReorder()
  {
    int[] ordered = new int[treeTableModel.getRootCount()];
    Property prop;
    SlotCursor c = container.getProperties();
    int i = 0;
    while(c.nextComponent())
    {
      prop = c.property();
      int row = treeTableModel.getRowByName(prop.getName());
      if(row != -1)
        ordered[i++] = row;
    }
    treeTableModel.reorderRows(ordered); 
    
  }
  
  
  ///////////////////////////////////////////////////////////////////
  // Implements
  ///////////////////////////////////////////////////////////////////
  
  public TreeTableModel getTreeModel()
  {
    // The MgrModel constructor builds the model eagerly; the no-argument constructor relies on
    // this lazy creation.
    if(treeTableModel == null)
      treeTableModel = new Model();
    return treeTableModel;
  }
  
  ///////////////////////////////////////////////////////////////////
  // Model
  ///////////////////////////////////////////////////////////////////
  
  class Model extends TreeTableModel
  {
    /**
     * Root Nodes in display order; setRows, removeAllRows, reorderRows and sortByColumn replace
     * the whole list.
     */
    ArrayList roots;
    
    public TreeTableNode getRoot(int row)
    {
      return (TreeTableNode)roots.get(row);
    }
    public int getRootCount()
    {
      return roots.size();
    }
    public int getColumnCount()
    {
      // Reads cols, so updateColumns() must have run before the model is displayed.
      return cols.length;
    }
    public String getColumnName(int col)
    {
      return cols[col].getDisplayName();
    }
    
    public BComponent getComponentAt(int row)
    {
      return ((com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(row)).component;
    }
    
    public BComponent[] getRows()
    {
      int n = roots.size();
      BComponent[] nodes = new BComponent[n];
      for(int i=0; i < n; i++)
        nodes[i] = getComponentAt(i);
      return nodes;
    }
    /**
     * Matches on the component's current name, not Node.name.
     */
    public int getRowByName(String name)
    {
      // -1 when no root has this name
      int[] rows = getRowsByName(new String[] { name });
      return rows.length == 0 ? -1 : rows[0];
    }
    
    /**
     * Returns root indexes in root order, each root at most once because of the break. For
     * example, roots [a, b, c] and names {c, a} give {0, 2}; the scratch array is trimmed to the
     * match count.
     */
    public int[] getRowsByName(String[] names)
    {
      int[] indexes = new int[roots.size()];
      for(int i=0; i < indexes.length; i++)
        indexes[i] = -1;
      
      int idx = 0;
      synchronized(this)
      {
        for(int i=0; i<roots.size(); i++)
        {
          BComponent c = ((com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i)).component;
          for(int j=0; j<names.length; j++)
          {
            if(c.getName().equals(names[j]))
            {
              indexes[idx++] = i;
              break;
            }
          }
        }
        
      }
      int[] trimmed = new int[idx];
      System.arraycopy(indexes, 0, trimmed, 0, idx);
      return trimmed;
    }
    
    /**
     * reset is true only when the list was empty before the add; the emptiness check runs outside
     * the synchronized block.
     */
    public void addRow(BComponent component)
    {
      boolean reset = false;
      if(roots.size() == 0)
        reset = true;
      synchronized(this)
      {
        com.tridium.bport.ui.BBPortParamModelTable.Node node = new com.tridium.bport.ui.BBPortParamModelTable.Node(this, component);
        roots.add(node);                
       
      }
      updateTreeTable(reset);
    }
    public void addRows(BComponent[] row)
    {
      boolean reset = false;
      if(roots.size() == 0)
        reset = true;
      synchronized(this)
      {
        for(int i=0; i < row.length; i++)
          roots.add(new com.tridium.bport.ui.BBPortParamModelTable.Node(this, row[i]));
        
      }
      updateTreeTable(reset);
    }
    /**
     * Matches Node.name, which renameRow keeps current, and removes only the first match; the tree
     * refreshes only when something was removed.
     */
    public boolean removeRow(String name)
    {
      boolean result = false;
      synchronized(this)
      {
        for(int i=0; i<roots.size(); i++)
        {
          com.tridium.bport.ui.BBPortParamModelTable.Node node =
            (com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i);
          if(node.name.equals(name))
          {
            roots.remove(i);
            result=true;
            break;
          }
        }
      }
      if(result)
        updateTreeTable(false);
      return result;
    }    
    
    /**
     * Searches only the first root with parentName and stops there whether or not the child was
     * found.
     */
    public boolean removeChildRow(String parentName, String childName)
    {
      boolean result = false;
      synchronized(this)
      {
        for(int i=0; i<roots.size(); i++)
        {
          com.tridium.bport.ui.BBPortParamModelTable.Node node =
            (com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i);
          if(node.name.equals(parentName))
          {
            for(int j=0; j<node.children.size(); j++)
            {
              com.tridium.bport.ui.BBPortParamModelTable.Node cnode =
                (com.tridium.bport.ui.BBPortParamModelTable.Node)node.children.get(j);
              if(cnode.name.equals(childName))
              {
                node.children.remove(j);
                result=true;
                break;
              }
            }
            break;
          }
        }
      }
      if(result)
        updateTreeTable(false);
      return result;
    }    
    
    /**
     * Matches by object identity rather than by name.
     */
    public boolean removeRow(BComponent comp)
    {
      boolean result = false;
      synchronized(this)
      {
        for(int i=0; i<roots.size(); i++)
        {
          if(((com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i)).component == comp)
          {
            roots.remove(i);
            result=true;
            break;
          }
        }
      }
      if(result)
        updateTreeTable(false);
      return result;
    }
    public void removeAllRows()
    {
      synchronized(this)
      {
        roots = new ArrayList();
      }
      updateTreeTable(false);
    }
    /**
     * Capacity is twice the input size, minimum 10. Components other than parameter files are
     * dropped; each file's BBPortParameter children become child Nodes, and the tree is refreshed
     * with reset true.
     */
    public void setRows(BComponent[] children)
    {      
      synchronized(this)
      {
        roots = new ArrayList(Math.max(children.length*2, 10));
        for(int i=0; i<children.length; i++)
        {
          // only parameter files become roots, with their parameters as children
          Object parameter= null;
          if (children[i] instanceof BBPortParameterFile)
          {
            BBPortParameterFile param= (BBPortParameterFile)children[i];
            BBPortParameter[] childArray= (BBPortParameter[])param.getChildren(BBPortParameter.class);
            com.tridium.bport.ui.BBPortParamModelTable.Node rootNode= new com.tridium.bport.ui.BBPortParamModelTable.Node(this, children[i]);
            for(int j=0; j<childArray.length; j++)
            {
              com.tridium.bport.ui.BBPortParamModelTable.Node childNode= new com.tridium.bport.ui.BBPortParamModelTable.Node(rootNode, childArray[j]);
              rootNode.children.add(childNode);
            }
            roots.add( rootNode );
          }
        }
      }
      updateTreeTable( true);
    }
    
    /**
     * Renames only the first root with that name and changes the node, not the component; child
     * rows are not searched.
     */
    public synchronized boolean renameRow(String oldName, String newName)
    {
      for(int i=0; i<roots.size(); i++)
      {
        com.tridium.bport.ui.BBPortParamModelTable.Node node =
          (com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i);
        if(node.name.equals(oldName))
        {
          node.name = newName;
          return true;
        } 
      }
      return false;      
    }
    
    /**
     * map[i] is the old index of the root placed at position i; a length different from the root
     * count throws. For example, map {2, 0, 1} over [a, b, c] gives [c, a, b].
     */
    public void reorderRows(int[] map)
    {
      ArrayList tmp = new ArrayList();
      ArrayList roots = this.roots;
      
      if(map.length != roots.size())
        throw new IllegalArgumentException("invalid length");
      for(int i=0; i < map.length; i++)
      {
        tmp.add(roots.get(map[i]));
      }
      this.roots = tmp;
      updateTreeTable(false);
    }
    
    /** 
     * This method adds children to the first root item in the display list
     * whose file number matches that of the parameter file. If a matching 
     * file number cannot be found, the root is added to the display list and the
     * child components added underneath.
     */
    public void addChildren(BBPortParameterFile pf, BBPortParameter[] params)
    {   
      // The root is found by file number, not by identity or name. Nothing here synchronizes or
      // refreshes, so the caller must call updateTreeTable.
      int fileNumber= pf.getFileNumber();
      com.tridium.bport.ui.BBPortParamModelTable.Node node = getRootAlreadyInModel(fileNumber);
      
      // if we couldn't find a file root in display list for this fileNumber,
      // add a new root for this file
      if ( node == null )
      {
        node= new com.tridium.bport.ui.BBPortParamModelTable.Node(this, pf);
        roots.add(node);
      }
      for (int i=0; i<params.length; i++)
      {
        com.tridium.bport.ui.BBPortParamModelTable.Node child= new com.tridium.bport.ui.BBPortParamModelTable.Node(node, params[i]);
        node.children.add(child);
      }
    }
    
    /**
     * Null entries and non-file roots are skipped; the first file root with an equal file number
     * is returned, or null if none matches.
     */
    private final com.tridium.bport.ui.BBPortParamModelTable.Node getRootAlreadyInModel(int fileNumber)
    {
      com.tridium.bport.ui.BBPortParamModelTable.Node node= null;
      for (int i=0; i<roots.size(); i++)
      {
        if (roots.get(i) != null)
        {
          BComponent cmp= ((com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i)).component;
          if (cmp instanceof BBPortParameterFile)
          {
            int thisFileNumber= ((BBPortParameterFile)cmp).getFileNumber();
            if (thisFileNumber == fileNumber)
            {
              node= (com.tridium.bport.ui.BBPortParamModelTable.Node)roots.get(i);
              break;
            }
          }
        }
      }
      return node;
    }
    
    /**
     * Column indexes are root-model indexes: 2 sorts the children under every root, 1 sorts the
     * roots, and any other column leaves the order unchanged but still clears the selection and
     * refreshes.
     */
    public void sortByColumn(int col, boolean ascending)
    {      
      // have to deselect any existing selections
      getSelection().deselectAll();
      
      Node[] classes = new Node[roots.size()];
      for(int i=0; i<roots.size(); i++)
      {
        classes[i] = (Node)roots.get(i);
        // if it's value column then sort below level
        if(col==2)
        {
          Node[] children = BBPortParamModelTable.sort((Node[])classes[i].children.toArray(new Node[classes[i].children.size()]), col, ascending);
          classes[i].children.clear();
          for(int j=0; j<children.length; j++)
          {
            classes[i].children.add(children[j]);
          }
        }
      }
      
      if(col==1)
      {
        classes = BBPortParamModelTable.sort(classes, col, ascending);
        roots = new ArrayList();
        for(int i=0; i<classes.length; i++)
          roots.add(classes[i]);
      }
      
      super.updateTreeTable(false);  
    }
    
    
    ///////////////////////////////////////////////////////////////////
    // Basic State
    ///////////////////////////////////////////////////////////////////
    private final void initRoots()
    {
      roots = new ArrayList();
    }
    
    ///////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////
    
    {
      // The instance initializer creates roots before any constructor body runs.
      initRoots();
    }
    
  }
  
  ///////////////////////////////////////////////////////////////////
  // Node
  ///////////////////////////////////////////////////////////////////
  
  class Node extends TreeTableNode
  {
    
    public BComponent getComponent()
    {
      return component;
    }
    /*
     * map the tree table actual value to the display value.
     */
    public Object getValueAt(int col)
    {
      // col is a root column index into cols, and the MgrColumn reads the value from this node's
      // component.
      return cols[col].get(component);
    }
    
    
    
    ///////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////
    
    public boolean isGroup()
    {
      // Parameter files, and discovery results flagged as files, are groups that can expand;
      // everything else is a leaf.
      return isParameterFile();
    }
    
    public boolean hasChildren()
    {
      return isParameterFile();
    }
    
    private final boolean isParameterFile()
    {
      // if component is a BBPortParameterFile, return true
      if (component instanceof BBPortParameterFile)
        return true;
      // if component is a BBPortParameterDiscoveryResult that indicates a file, return true
      else if ((component instanceof BBPortParameterDiscoveryResult) && ((BBPortParameterDiscoveryResult)component).getFile())
        return true;
      else
        return false;
    }
    
    public int getChildCount()
    {
      return children.size();
    }
    public TreeTableNode getChild(int idx)  
    {    	    	
      return (TreeTableNode)children.get(idx);
    }
    /**
     * An empty child list is filled from the learn object's already discovered children, so learn
     * must be a BPortParameterLearn. Later calls reuse the stored children.
     */
    TreeTableNode[] getChildren()
    {
      if (children.size()==0)
      {
        // use children already retrieved when parent was expanded.
        BComponent[] childs= ((BBPortParameterFileManager.BPortParameterLearn)learn).getChildrenDiscoveredAlready(component, true);
        Node[] newChildren= new Node[childs.length];
        for (int i=0; i<newChildren.length; i++)
        {
          newChildren[i]= new Node(this, childs[i]);
          children.add(newChildren[i]);
        } 
      }            
      return (com.tridium.bport.ui.BBPortParamModelTable.Node[])children.toArray(new com.tridium.bport.ui.BBPortParamModelTable.Node[children.size()]);
    }
          
    /**
     * Cached until resetIcons clears it. The constructors seed it from the component's icon, so
     * the folder and object images appear only after a reset. If learn reports an existing match
     * for the component, the disabled variant is shown.
     */
    public BImage getIcon()
    {
      if(icon == null)
      {
        icon = learn.getIcon(component);
        if(isParameterFile())
        {
          icon = folderImg;
        }
        else
          icon = objectImg;
        
        if(learn.getExisting(component) != null)
        if(icon != null)
          icon = icon.getDisabledImage();
      }
      return icon;
    }
    
    ///////////////////////////////////////////////////////////////////
    // Basic State
    ///////////////////////////////////////////////////////////////////
    
    String name;
    /**
     * The component this row displays; renderers and actions read it through getObjectAt.
     */
    BComponent component;
    boolean isMarkedForDeletion;
    boolean hasChildren;
    /**
     * Child Nodes in display order; sortByColumn and the remove methods edit this list in place.
     */
    ArrayList children;
    BImage icon;
    
    /**
     * Called first by both constructors, so children exists before any child is added.
     */
    private final void initState()
    {
      isMarkedForDeletion = false;
      hasChildren = true;
      children = new ArrayList();
    }
    
    ///////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////
    Node(Model model, BComponent x)
    {
      // A root node binds to the model, a child node to its parent node; both copy the component's
      // name for later lookups.
      super(model);
      initState();
      this.component = x;
      name = component.getName();
      icon = BImage.make(component.getIcon());
      
    }
    Node(com.tridium.bport.ui.BBPortParamModelTable.Node parent, BComponent x)
    {
      super(parent);
      initState();
      this.component = x;
      name = component.getName();
      icon = BImage.make(component.getIcon());
      
    }
    
  }
  
  /**
   * Pairs a column header name with a way to read that column's value from a component.
   */
  public static interface Column
  {
    public String getName();
    
    public Object getValue(BComponent comp);
    
  }
  
  ///////////////////////////////////////////////////////////////////
  // Renderer
  ///////////////////////////////////////////////////////////////////
  class Renderer extends TreeTableCellRenderer
  {
    /**
     * BObject values are formatted with the table's context; anything else goes through
     * String.valueOf, so null shows as "null".
     */
    public String getCellText(TableCellRenderer.Cell cell)
    {
      Object tmp = cell.value;
      if(tmp instanceof BObject)
        return ((BObject)tmp).toString(((BBPortParamModelTable)getTable()).context);
      else
        return String.valueOf(tmp);
    }
    
    public BBrush getForeground(TableCellRenderer.Cell cell)
    {
      // Uses the status foreground colour of the row's component when it implements BIStatus and
      // the colour is non-null; otherwise the default. A row outside the model also falls back to
      // the default.
      BBrush foreground= super.getForeground(cell);
      
      try
      {
        BBPortParamModelTable table= (BBPortParamModelTable)((Model)BBPortParamModelTable.this.getTreeModel()).getTreeTable();
        BComponent component= (BComponent)table.getObjectAt(cell.row);
        if (component == null || !(component instanceof BIStatus))
          return foreground;
        BColor color= (BColor)((BIStatus)component).getStatus().getForegroundColor(null);
        if (color == null)
          return foreground;
        return color.toBrush();
      }
      catch (IndexOutOfBoundsException ioob)
      {
        return foreground;
      }
    }
    
    public BBrush getBackground(TableCellRenderer.Cell cell)
    {
      // Same rule as getForeground, using the status background colour.
      BBrush background= super.getBackground(cell);
      try
      {
        BBPortParamModelTable table= (BBPortParamModelTable)((Model)BBPortParamModelTable.this.getTreeModel()).getTreeTable();
        BComponent component= (BComponent)table.getObjectAt(cell.row);
        if (component == null || !(component instanceof BIStatus))
          return background;
        BColor color= (BColor)((BIStatus)component).getStatus().getBackgroundColor(null);
        if (color == null)
          return background;
        return color.toBrush();
      }
      catch (IndexOutOfBoundsException ioob)
      {
        return background;
      }
    }
    
  }
  
  class ParameterTableHeaderRenderer
    extends TableHeaderRenderer
  {
    
    /**
     * While a drag is over the table, the header uses the theme's drop-ok colours.
     */
    public BBrush getForeground(Header user)
    {
      if(((BBPortParamModelTable)getTable()).dropActive)
        return Theme.widget().getDropOkForeground();
      return super.getForeground(user);
    }
    public BBrush getBackground(Header user)
    {
      if(((BBPortParamModelTable)getTable()).dropActive)
        return Theme.widget().getDropOkBackground();
      return super.getBackground(user);
    }
  }
  
  ///////////////////////////////////////////////////////////////////
  // Display Name
  ///////////////////////////////////////////////////////////////////
  
  public static class DisplayNameColumn
    implements Column
  {
    String name;
    
    public String getName()
    {
      return name;
    }
    public Object getValue(BComponent comp)
    {
      // Display name with no context, so no context-specific formatting applies.
      return comp.getDisplayName(null);
    }
    
    ///////////////////////////////////////////////////////////////////
    // Basic State
    ///////////////////////////////////////////////////////////////////
    private final void initName()
    {
      // Header text comes from the bajaui lexicon's "name" entry.
      name = UiLexicon.bajaui().getText("name");
    }
    
    ///////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////
    {
      initName();
    }
    
  }

  ///////////////////////////////////////////////////////////////////
  // Selection
  ///////////////////////////////////////////////////////////////////
  
  class Selection
    extends TreeTableSelection
  {
    public void updateTable()
    {
      // After the base update, the manager's commands are refreshed so their enabled state follows
      // the selection.
      super.updateTable();
      BBPortParamModelTable.this.manager.getController().updateCommands();
    }
  }
  
  class Controller
    extends TreeTableController
  {
    public void mousePressed(BMouseEvent event)
    {
        super.mousePressed(event);
    }
    
    /**
     * The model's nodes are sorted ascending first; then, for a left click on a sortable column,
     * the table sorts too: clicking the current sort column flips the direction, and a new column
     * keeps the current direction.
     */
    protected void headerPressed(BMouseEvent event, int col)
    {
      getModel().sortByColumn(col, true);        
                      
    
      if(event.isButton1Down())
      {
        BTable table = BBPortParamModelTable.this.getTreeModel().getTable();
        if(table.getModel().isColumnSortable(col))
        {
          boolean ascending = table.isSortAscending();
          if(table.getSortColumn() == col)
            table.sortByColumn(col, !ascending);
          else
            table.sortByColumn(col, ascending);
        }
      }
    }
    
    
    protected BMenu makePopup(TreeTableSubject subject)
    {      	
      // The manager's controller must be a BPortParameterController or the cast throws.
      BMenu menu = ((BBPortParameterFileManager.BPortParameterController)BBPortParamModelTable.this.manager.getController()).makePopup(subject);
      return menu;
      
    }
    
    public BMenu makeOptionsMenu()
    {
      // Returning null means the table offers no options menu.
      return null;
    }
  }
  
  /**
   * Defaults: include every component, register two levels deep, empty subscription set, and
   * standard folder and object images for Node icons.
   */
  private final void initDefaults()
  {
    loadClasses = new Class[] {BComponent.class};
    loadDepth = 2;
    subscription = new HashMap();
    columns = new Column[] { };
    folderImg = BImage.make(BIcon.std("folder.png"));
    objectImg = BImage.make(BIcon.std("object.png"));
  }
  ///////////////////////////////////////////////////////////////////
  // Construction
  ///////////////////////////////////////////////////////////////////
  
  public BBPortParamModelTable()
  {
    // Leaves manager, model and learn null; the tree model is then created lazily by
    // getTreeModel().
    initDefaults();
  }
  
  public BBPortParamModelTable(MgrModel m)
  {
    // The order matters: treeTableModel must exist before the dynamic model wraps it, and
    // updateColumns needs both model and dynamicModel before setModel installs the view.
    initDefaults();
    manager = m.getManager();
    model = m;
    learn = m.getManager().getLearn();
    treeTableModel = new Model();
    dynamicModel = new DynamicTableModel(treeTableModel);
    updateColumns();
    setModel(dynamicModel);
    setSelection(new Selection());
    setController(new Controller());
    setCellRenderer(new Renderer());    
    setDeleteEnabled(true);
    
    
  }
  
  /**
   * Shared images that Node.getIcon uses for file rows and for all other rows.
   */
  private BImage objectImg, folderImg;
}
