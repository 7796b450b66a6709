// Stand-in for the framework's javax.baja.ui.event.BMouseEvent, written from this driver's calls.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A mouse event at a point of a widget. Ids: 501 pressed, 502 released, 503 moved, 504 entered,
 * 505 exited, 506 dragged. A caller fires it by calling the widget's matching hook.
 */
public class BMouseEvent
  extends BWidgetEvent
{
  public static final int MOUSE_PRESSED = 501;
  public static final int MOUSE_RELEASED = 502;
  public static final int MOUSE_MOVED = 503;
  public static final int MOUSE_ENTERED = 504;
  public static final int MOUSE_EXITED = 505;
  public static final int MOUSE_DRAGGED = 506;

  /** Button bits. */
  public static final int BUTTON1 = 1;
  public static final int BUTTON2 = 2;
  public static final int BUTTON3 = 4;

  private final double x;
  private final double y;
  private final int clickCount;
  private final int buttons;
  private final boolean popupTrigger;

  /** An event with button 1 down (for pressed, released and dragged) and one click. */
  public BMouseEvent(int id, BWidget widget, double x, double y)
  {
    this(id, widget, x, y, 1, id == MOUSE_PRESSED || id == MOUSE_DRAGGED ? BUTTON1 : 0, false);
  }

  public BMouseEvent(int id, BWidget widget, double x, double y, int clickCount, int buttons, boolean popupTrigger)
  {
    super(id, widget);
    this.x = x;
    this.y = y;
    this.clickCount = clickCount;
    this.buttons = buttons;
    this.popupTrigger = popupTrigger;
  }

  public double getX() { return x; }

  public double getY() { return y; }

  public int getClickCount() { return clickCount; }

  public boolean isButton1Down() { return (buttons & BUTTON1) != 0; }

  /** True for the event that opens a popup menu (a right click). */
  public boolean isPopupTrigger() { return popupTrigger; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
}
