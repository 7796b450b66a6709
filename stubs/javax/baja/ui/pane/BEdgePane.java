// Stand-in for the framework's javax.baja.ui.pane.BEdgePane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane with a widget at each edge and one in the centre (children "top", "left", ...). */
public class BEdgePane
  extends BPane
{
  public BEdgePane()
  {
  }

  public BWidget getTop() { return widget("top"); }

  public void setTop(BWidget w) { put("top", w); }

  public BWidget getLeft() { return widget("left"); }

  public void setLeft(BWidget w) { put("left", w); }

  public BWidget getBottom() { return widget("bottom"); }

  public void setBottom(BWidget w) { put("bottom", w); }

  public BWidget getRight() { return widget("right"); }

  public void setRight(BWidget w) { put("right", w); }

  public BWidget getCenter() { return widget("center"); }

  public void setCenter(BWidget w) { put("center", w); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
