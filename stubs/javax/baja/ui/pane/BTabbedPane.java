// Stand-in for the framework's javax.baja.ui.pane.BTabbedPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;

/**
 * A pane of tabs: each child label pane is one tab, in add order; one tab is selected (the first
 * by default). A mouse press selects the tab at its x position (tabs are TAB_WIDTH wide).
 */
public class BTabbedPane
  extends BPane
{
  public static final double TAB_WIDTH = 100;

  private volatile BLabelPane selected;

  public BTabbedPane()
  {
  }

  /** The tabs (the child label panes), in order. */
  public BLabelPane[] getLabelPanes() { return getChildren(BLabelPane.class); }

  /** The selected tab (the first one when none was selected). */
  public BLabelPane getSelectedLabelPane()
  {
    BLabelPane s = selected;
    if (s != null && s.getParent() == this) return s;
    BLabelPane[] tabs = getLabelPanes();
    return tabs.length > 0 ? tabs[0] : null;
  }

  public int getSelectedIndex() { return java.util.Arrays.asList(getLabelPanes()).indexOf(getSelectedLabelPane()); }

  public void selectLabelPane(BLabelPane pane) { selected = pane; }

  /** Selects the tab under the press. */
  public void mousePressed(BMouseEvent event)
  {
    BLabelPane[] tabs = getLabelPanes();
    int i = (int) (event.getX() / TAB_WIDTH);
    if (i >= 0 && i < tabs.length) selectLabelPane(tabs[i]);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTabbedPane.class);
}
