// Stand-in for the framework's javax.baja.ui.event.BKeyEvent, written from this driver's calls.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A key press on a widget; a handler that used it consumes it. */
public class BKeyEvent
  extends BWidgetEvent
{
  public static final int KEY_PRESSED = 401;

  private final int keyCode;
  private volatile boolean consumed;

  public BKeyEvent(int id, BWidget widget, int keyCode)
  {
    super(id, widget);
    this.keyCode = keyCode;
  }

  /** The key code (e.g. 8 backspace, 9 tab, 127 delete). */
  public int getKeyCode() { return keyCode; }

  public void consume() { consumed = true; }

  public boolean isConsumed() { return consumed; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BKeyEvent.class);
}
