// Stand-in for the framework's javax.baja.workbench.view.BWbComponentView (headless), written from this driver's calls.
package javax.baja.workbench.view;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A workbench view of a component; what it shows is its content widget. */
public class BWbComponentView
  extends BWidget
{
  /** The content widget, the child named "content", or null. */
  public BWidget getContent()
  {
    BValue v = get("content");
    return v instanceof BWidget ? (BWidget) v : null;
  }

  /** Replaces the content widget. */
  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}
