// Stand-in for the framework's javax.baja.workbench.view.BWbComponentView (headless), written from this driver's calls.
package javax.baja.workbench.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A workbench view of a component (an agent on the component's type). The host opens it with
 * loadValue(component, cx), which runs the doLoadValue hook, and closes it with unloadValue().
 * What the view shows is its content widget. The view follows the components it registered for:
 * their events reach handleComponentEvent, which passes them to the attached widgets.
 */
public class BWbComponentView
  extends BWidget
{
  private volatile BObject currentValue;
  private final List<Attachable> attached = new CopyOnWriteArrayList<>();
  private final java.util.Set<String> reported = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent event) { handleComponentEvent(event); }
  };

  /** A widget that works with the view it is attached to and gets its component events. */
  public interface Attachable
  {
    void attached(BWbComponentView view);

    void detached(BWbComponentView view);

    /** An event of a component the view registered for. */
    void handleComponentEvent(BComponentEvent event);
  }

////////////////////////////////////////////////////////////////
// Value
////////////////////////////////////////////////////////////////

  /** Opens the view on the value (the host's part): runs doLoadValue. */
  public final void loadValue(BObject value, Context cx)
  {
    doLoadValue(value, cx);
  }

  /** Closes the view (the host's part): runs doUnloadValue and drops the registrations. */
  public final void unloadValue()
  {
    doUnloadValue();
    unregisterForAllComponentEvents();
  }

  /** Hook: the view is opened on the value; it becomes the current value. */
  public void doLoadValue(BObject value, Context cx)
  {
    currentValue = value;
  }

  /** Hook: the view is being closed. */
  public void doUnloadValue() {}

  /** The value the view was opened on. */
  public BObject getCurrentValue() { return currentValue; }

////////////////////////////////////////////////////////////////
// Content
////////////////////////////////////////////////////////////////

  /** The content widget, the child named "content", or null. */
  public BWidget getContent() { return getChildWidget("content"); }

  /** Replaces the content widget. */
  public void setContent(BWidget content) { setChildWidget("content", content); }

////////////////////////////////////////////////////////////////
// Component events
////////////////////////////////////////////////////////////////

  /** Follows the component (its own events). */
  public void registerForComponentEvents(BComponent c)
  {
    registerForComponentEvents(c, 1);
  }

  /** Follows the component and its descendants down to the depth (1 = the component only). */
  public void registerForComponentEvents(BComponent c, int depth)
  {
    if (c != null) subscriber.subscribe(c, Math.max(1, depth));
  }

  public void registerForComponentEvents(BComponent[] cs, int depth)
  {
    for (BComponent c : cs) registerForComponentEvents(c, depth);
  }

  /** Stops following every component. */
  public void unregisterForAllComponentEvents()
  {
    subscriber.unsubscribeAll();
  }

  /** Hook: an event of a followed component; passed to the attached widgets. */
  public void handleComponentEvent(BComponentEvent event)
  {
    for (Attachable a : attached)
    {
      try
      {
        a.handleComponentEvent(event);
      }
      catch (Throwable t)
      {
        // printed once per widget class and failure class, as events come often
        if (reported.add(a.getClass().getName() + "/" + t.getClass().getName()))
          System.err.println("ERROR: " + a.getClass().getName() + " failed on " + event + ": " + t);
      }
    }
  }

  /** Attaches a widget to the view: an Attachable is told and gets the component events. */
  public void attach(BWidget widget)
  {
    if (widget instanceof Attachable && !attached.contains(widget))
    {
      attached.add((Attachable) widget);
      ((Attachable) widget).attached(this);
    }
  }

  public void detach(BWidget widget)
  {
    if (widget instanceof Attachable && attached.remove(widget)) ((Attachable) widget).detached(this);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}
