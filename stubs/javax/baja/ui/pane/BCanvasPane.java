// Stand-in for the framework's javax.baja.ui.pane.BCanvasPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.gx.BSize;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane of a fixed view size whose children keep the bounds given to them. */
public class BCanvasPane
  extends BPane
{
  private volatile BSize viewSize = BSize.NULL;

  public BCanvasPane()
  {
  }

  public BSize getViewSize() { return viewSize; }

  public void setViewSize(BSize size) { viewSize = size == null ? BSize.NULL : size; }

  public void computePreferredSize() { setPreferredSize(viewSize.width(), viewSize.height()); }

  public void doLayout(BWidget[] kids)
  {
    for (BWidget kid : kids) kid.layout();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCanvasPane.class);
}
