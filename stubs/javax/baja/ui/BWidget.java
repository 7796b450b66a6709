// Stand-in for the framework's javax.baja.ui.BWidget (headless: state and children, nothing painted), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A user interface element; here it keeps its state and child widgets and paints nothing. */
public class BWidget
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWidget.class);
}
