// Stand-in for the framework's javax.baja.ui.pane.BPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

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

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPane.class);
}
