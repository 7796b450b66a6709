// Stand-in for the framework's javax.baja.ui.pane.BBorderPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane around one content widget, with a background fill. */
public class BBorderPane
  extends BWidget
{
  public static final Property fill = newProperty(0, BBrush.NULL, null);

  public BBorderPane()
  {
  }

  public BBorderPane(BWidget content)
  {
    setContent(content);
  }

  public BBrush getFill() { return (BBrush) get(fill); }

  public void setFill(BBrush v) { set(fill, v, null); }

  /** The content widget, the child named "content", or null. */
  public BWidget getContent()
  {
    BValue v = get("content");
    return v instanceof BWidget ? (BWidget) v : null;
  }

  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
}
