// Stand-in for the framework's javax.baja.ui.pane.BLabelPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/** A content widget with a label (e.g. one tab of a tabbed pane). */
public class BLabelPane
  extends BPane
{
  public BLabelPane()
  {
  }

  public BLabel getLabel() { return (BLabel) getChildWidget("label"); }

  public void setLabel(BLabel label) { setChildWidget("label", label); }

  public BWidget getContent() { return getChildWidget("content"); }

  public void setContent(BWidget content) { setChildWidget("content", content); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLabelPane.class);
}
