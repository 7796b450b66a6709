// Stand-in for the framework's javax.baja.workbench.mgr.BAbstractManager (headless), written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A manager view: a model (the database table of the shown component's children), a controller
 * (the commands), a learn (the discovery table) and a state (kept across opening and closing).
 * They are made by the make-hooks the first time the manager needs them (when it is loaded),
 * model first, then controller, learn and state, and only then the panes (model.makePane() and
 * the learn table). Loading a component follows it (model.getSubscribeDepth()) and loads the
 * model from it; closing the manager (unloadValue) saves the state, which the next manager of
 * the same type, or on the same component, gets back.
 */
public class BAbstractManager
  extends BWbComponentView
{
  private static final Map<String, MgrState> ordStates = new ConcurrentHashMap<>();
  private static final Map<String, MgrState> typeStates = new ConcurrentHashMap<>();

  private volatile boolean initialized;
  private volatile MgrModel model;
  private volatile MgrController controller;
  private volatile MgrLearn learn;
  private volatile MgrState state;
  private volatile BWidget modelPane;
  private volatile BWidget transferWidget;
  private volatile boolean learnMode;

  public BAbstractManager()
  {
  }

////////////////////////////////////////////////////////////////
// Parts
////////////////////////////////////////////////////////////////

  /** Hook: makes the model. */
  protected MgrModel makeModel() { return new MgrModel(this); }

  /** Hook: makes the controller. */
  protected MgrController makeController() { return new MgrController(this); }

  /** Hook: makes the learn (none by default). */
  protected MgrLearn makeLearn() { return null; }

  /** Hook: makes the state. */
  protected MgrState makeState() { return new MgrState(); }

  private synchronized void init()
  {
    if (initialized) return;
    initialized = true;
    model = makeModel();
    controller = makeController();
    learn = makeLearn();
    state = makeState();
    modelPane = model.makePane();
    BEdgePane pane = new BEdgePane();
    pane.setCenter(modelPane);
    if (learn != null) pane.setTop(learn.getTable());
    setContent(pane);
  }

  public MgrModel getModel()
  {
    if (!initialized) init();
    return model;
  }

  public MgrController getController()
  {
    if (!initialized) init();
    return controller;
  }

  /** The learn (null when the manager has none). */
  public MgrLearn getLearn()
  {
    if (!initialized) init();
    return learn;
  }

  /** The widget the model made for its rows. */
  public BWidget getModelPane()
  {
    if (!initialized) init();
    return modelPane;
  }

  /** The learn table (null when the manager has no learn). */
  public BLearnTable getLearnTable()
  {
    MgrLearn l = getLearn();
    return l != null ? l.getTable() : null;
  }

  /** Whether the learn table is shown. */
  public boolean isLearnMode() { return learnMode; }

  public void setLearnMode(boolean learnMode) { this.learnMode = learnMode; }

  /** The widget that cut, copy, paste and delete act on. */
  public BWidget getTransferWidget() { return transferWidget; }

  public void setTransferWidget(BWidget widget) { transferWidget = widget; }

////////////////////////////////////////////////////////////////
// Load
////////////////////////////////////////////////////////////////

  /**
   * Opens the manager on the component: follows it, loads the model from it and gives back a
   * saved state.
   */
  public void doLoadValue(BObject value, Context cx)
  {
    BObject old = getCurrentValue();
    if (old != null && old != value) saveState();
    super.doLoadValue(value, cx);
    if (!initialized) init();
    if (value instanceof BComponent)
    {
      BComponent c = (BComponent) value;
      model.setContainer(c);
      registerForComponentEvents(c, model.getSubscribeDepth());
      model.load(c);
    }
    restoreState();
  }

  /** Closing the manager saves its state. */
  public void doUnloadValue()
  {
    saveState();
  }

  private static String key(BObject v) { return v instanceof BComponent ? ((BComponent) v).getHandleOrd().toString() : String.valueOf(v); }

  private void saveState()
  {
    MgrState s = state;
    BObject v = getCurrentValue();
    if (s == null || v == null) return;
    s.save(this);
    ordStates.put(key(v), s);
    typeStates.put(getClass().getName(), s);
  }

  private void restoreState()
  {
    MgrState s = state;
    BObject v = getCurrentValue();
    if (s == null || v == null) return;
    MgrState t = typeStates.get(getClass().getName());
    if (t != null && t.getClass() == s.getClass()) t.restoreType(this);
    MgrState o = ordStates.get(key(v));
    if (o != null && o.getClass() == s.getClass()) o.restoreOrd(this);
  }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  /** Events of followed components go to the attached widgets and to the model's rows. */
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);
    MgrModel m = model;
    if (m != null) m.componentEvent(event);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
}
