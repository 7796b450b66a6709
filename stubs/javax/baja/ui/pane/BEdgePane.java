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

  public BWidget getTop() { return getChildWidget("top"); }

  public void setTop(BWidget w) { setChildWidget("top", w); }

  public BWidget getLeft() { return getChildWidget("left"); }

  public void setLeft(BWidget w) { setChildWidget("left", w); }

  public BWidget getBottom() { return getChildWidget("bottom"); }

  public void setBottom(BWidget w) { setChildWidget("bottom", w); }

  public BWidget getRight() { return getChildWidget("right"); }

  public void setRight(BWidget w) { setChildWidget("right", w); }

  public BWidget getCenter() { return getChildWidget("center"); }

  public void setCenter(BWidget w) { setChildWidget("center", w); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
