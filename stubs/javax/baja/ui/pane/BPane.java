// Stand-in for the framework's javax.baja.ui.pane.BPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A widget whose job is to hold and place child widgets (added with add(name, widget)). */
public class BPane
  extends BWidget
{
  public BPane()
  {
  }

  /** The widget child of the name, or null. */
  BWidget widget(String name)
  {
    BValue v = get(name);
    return v instanceof BWidget ? (BWidget) v : null;
  }

  /** Puts the widget in the named child slot (replacing the old one; null removes it). */
  void put(String name, BWidget w)
  {
    if (get(name) != null) remove(name);
    if (w != null) add(name, w);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPane.class);
}
