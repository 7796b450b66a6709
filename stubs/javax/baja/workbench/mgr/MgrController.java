// Stand-in for the framework's javax.baja.workbench.mgr.MgrController, written from this driver's calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.event.BMouseEvent;

/**
 * The commands of a manager and what they do. The commands exist once the constructor ran; a
 * caller runs one with invoke() (as the user choosing it), which calls the matching do-method:
 * New (doNew), Edit (doEdit), Add (doAdd: the learn table's selection becomes new components),
 * Discover (doDiscover: learn mode on; subclasses start their job), Match (doMatch: the selected
 * learn object is written into the selected component) and Learn Mode (doLearnMode).
 */
public class MgrController
{
  private final BAbstractManager manager;

  public final Command newCommand;
  public final Command edit;
  public final Command add;
  public final Command discover;
  public final Command match;
  public final ToggleCommand learnMode;

  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    BWidget owner = manager;
    newCommand = new Command(owner, "New")
    {
      public CommandArtifact doInvoke() throws Exception { return doNew(null); }
    };
    edit = new Command(owner, "Edit")
    {
      public CommandArtifact doInvoke() throws Exception { return doEdit(null); }
    };
    add = new Command(owner, "Add")
    {
      public CommandArtifact doInvoke() throws Exception { return doAdd(null); }
    };
    discover = new Command(owner, "Discover")
    {
      public CommandArtifact doInvoke() throws Exception { return doDiscover(null); }
    };
    match = new Command(owner, "Match")
    {
      public CommandArtifact doInvoke() throws Exception { return doMatch(null); }
    };
    learnMode = new ToggleCommand(owner, "Learn Mode")
    {
      public CommandArtifact doInvoke()
      {
        setSelected(!isSelected());
        doLearnMode(isSelected());
        return null;
      }
    };
    match.setEnabled(false);
  }

  public BAbstractManager getManager() { return manager; }

  /** The manager's learn. */
  public MgrLearn getLearn() { return manager.getLearn(); }

  /** The manager's learn table (null when the manager has no learn). */
  public BLearnTable getLearnTable()
  {
    MgrLearn learn = manager.getLearn();
    return learn != null ? learn.getTable() : null;
  }

  /** The components selected in the model's table. */
  public BComponent[] getSelectedComponents()
  {
    BMgrTable t = manager.getModel().getMgrTable();
    return t != null ? t.getSelectedComponents() : new BComponent[0];
  }

  /** Shows or hides the learn table. */
  public void doLearnMode(boolean show) { manager.setLearnMode(show); }

  /** Makes the edit used by New, Edit, Add and Match. */
  public MgrEdit makeEdit(String title) { return new MgrEdit(manager, title); }

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  /** New: one new component of the first of the model's new types, through the edit. */
  public CommandArtifact doNew(Context cx)
    throws Exception
  {
    MgrModel model = manager.getModel();
    MgrTypeInfo[] types = model.getNewTypes();
    if (types == null || types.length == 0) return null;
    MgrEdit e = makeEdit(newCommand.getLabel());
    e.addRow(e.makeRow(model.newInstance(types[0]), null, types));
    return e.invoke(cx);
  }

  /** Edit: the selected components, through the edit. */
  public CommandArtifact doEdit(Context cx)
    throws Exception
  {
    BComponent[] selected = getSelectedComponents();
    if (selected.length == 0) return null;
    MgrEdit e = makeEdit(edit.getLabel());
    for (BComponent c : selected) e.addRow(c);
    e.setSelectAll(true);
    return e.invoke(cx);
  }

  /** Add: the objects selected in the learn table. */
  public CommandArtifact doAdd(Context cx)
    throws Exception
  {
    BLearnTable t = getLearnTable();
    if (t == null) return null;
    return doAdd(t.getSelectedObjects(), cx);
  }

  /**
   * Makes a new component for each learn object the learn maps to types (the model's
   * newInstance of the first type), fills its row from the learn object (toRow) and runs the
   * edit.
   */
  protected CommandArtifact doAdd(Object[] learnObjects, Context cx)
    throws Exception
  {
    MgrLearn learn = manager.getLearn();
    MgrModel model = manager.getModel();
    if (learn == null || learnObjects == null) return null;
    MgrEdit e = makeEdit(add.getLabel());
    for (Object o : learnObjects)
    {
      if (o == null) continue;
      MgrTypeInfo[] types = learn.toTypes(o);
      if (types == null || types.length == 0) continue;
      MgrEditRow row = e.addRow(e.makeRow(model.newInstance(types[0]), o, types));
      learn.toRow(o, row);
    }
    return e.invoke(cx);
  }

  /** Discover: turns learn mode on; subclasses start their discovery job. */
  public CommandArtifact doDiscover(Context cx)
    throws Exception
  {
    learnMode.setSelected(true);
    doLearnMode(true);
    return null;
  }

  /** Match: the one selected learn object into the one selected component. */
  public CommandArtifact doMatch(Context cx)
    throws Exception
  {
    BLearnTable t = getLearnTable();
    BComponent[] selected = getSelectedComponents();
    if (t == null || selected.length != 1) return null;
    Object[] objects = t.getSelectedObjects();
    if (objects.length != 1 || !manager.getLearn().isMatchable(objects[0], selected[0])) return null;
    return doMatch(objects[0], selected[0], cx);
  }

  /** Writes the learn object into the existing component (toRow) through the edit. */
  public CommandArtifact doMatch(Object learnObject, BComponent target, Context cx)
    throws Exception
  {
    MgrLearn learn = manager.getLearn();
    MgrEdit e = makeEdit(match.getLabel());
    MgrTypeInfo[] types = learn.toTypes(learnObject);
    if (types == null || types.length == 0) types = new MgrTypeInfo[] { manager.getModel().toType(target) };
    MgrEditRow row = e.addRow(e.makeRow(target, learnObject, types));
    learn.toRow(learnObject, row);
    return e.invoke(cx);
  }

  /** Hook: a double press on a cell of the model's table edits its row. */
  protected void cellDoubleClicked(BMouseEvent event, int row, int col)
  {
    try
    {
      edit.invoke();
    }
    catch (Exception e)
    {
      System.err.println("ERROR: edit failed: " + e);
    }
  }

  /** Updates the commands after a selection change: Match needs one matchable pair. */
  public void updateCommands()
  {
    BLearnTable t = getLearnTable();
    BComponent[] selected = getSelectedComponents();
    boolean ok = false;
    if (t != null && selected.length == 1)
    {
      Object[] objects = t.getSelectedObjects();
      ok = objects.length == 1 && objects[0] != null && manager.getLearn().isMatchable(objects[0], selected[0]);
    }
    match.setEnabled(ok);
  }
}
