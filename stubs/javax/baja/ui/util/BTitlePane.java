// Stand-in for the framework's javax.baja.ui.util.BTitlePane (headless), written from this driver's calls.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;

/** A content widget under a title. */
public class BTitlePane
  extends BEdgePane
{
  public BTitlePane()
  {
  }

  /** A pane with the title (a label at the top) over the content (centre). */
  public static BWidget makePane(String title, BWidget content)
  {
    BTitlePane p = new BTitlePane();
    p.setTop(new BLabel(title));
    p.setCenter(content);
    return p;
  }

  public String getTitle() { return getTop() instanceof BLabel ? ((BLabel) getTop()).getText() : null; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTitlePane.class);
}
