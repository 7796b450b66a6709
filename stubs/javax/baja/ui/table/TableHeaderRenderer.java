// Stand-in for the framework's javax.baja.ui.table.TableHeaderRenderer, written from this driver's calls.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

import com.tridium.ui.theme.Theme;

/** Says how a column header looks. */
public class TableHeaderRenderer
{
  volatile BTable table;

  /** One column header being rendered. */
  public static class Header
  {
    public int column;
    public String text;
  }

  /** The table this renderer is installed on (null before). */
  public BTable getTable() { return table; }

  public BBrush getForeground(Header header) { return Theme.widget().getWindowForeground(); }

  public BBrush getBackground(Header header) { return Theme.widget().getWindowBackground(); }
}
