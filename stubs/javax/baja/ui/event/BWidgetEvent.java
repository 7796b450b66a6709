// Stand-in for the framework's javax.baja.ui.event.BWidgetEvent, written from this driver's calls.
package javax.baja.ui.event;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Something that happened on a widget. Widgets fire these on their topics (actionPerformed,
 * modified); a WidgetSubscriber receives them.
 */
public class BWidgetEvent
  extends BValue
{
  public static final int ACTION_PERFORMED = 1;
  public static final int MODIFIED = 2;

  private final int id;
  private final BWidget widget;

  public BWidgetEvent(int id, BWidget widget)
  {
    this.id = id;
    this.widget = widget;
  }

  public int getId() { return id; }

  /** The widget the event happened on. */
  public BWidget getWidget() { return widget; }

  public String toString() { return getClass().getSimpleName() + "{" + id + "}"; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
}
