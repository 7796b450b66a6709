// Stand-in for the framework's javax.baja.ui.pane.BScrollPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A pane that shows a part of one larger content widget. */
public class BScrollPane
  extends BPane
{
  public BScrollPane()
  {
  }

  public BWidget getContent() { return getChildWidget("content"); }

  public void setContent(BWidget content) { setChildWidget("content", content); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScrollPane.class);
}
