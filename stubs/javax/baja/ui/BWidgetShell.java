// Stand-in for the framework's javax.baja.ui.BWidgetShell (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A window holding widgets; it has a status line. */
public class BWidgetShell
  extends BWidget
{
  private volatile String status;

  /** Shows a status text (null clears it). */
  public void showStatus(String text) { status = text; }

  public String getStatus() { return status; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
}
