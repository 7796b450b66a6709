// Stand-in for the framework's javax.baja.ui.event.BWindowEvent, written from this driver's calls.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** Something that happened to a window, e.g. the user closing it. */
public class BWindowEvent
  extends BWidgetEvent
{
  public static final int WINDOW_CLOSING = 201;

  public BWindowEvent(int id, BWidget window)
  {
    super(id, window);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
}
