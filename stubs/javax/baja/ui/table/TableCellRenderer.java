// Stand-in for the framework's javax.baja.ui.table.TableCellRenderer, written from this driver's calls.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.sys.BObject;

import com.tridium.ui.theme.Theme;

/** Says how a table cell looks: its text and colours. */
public class TableCellRenderer
{
  volatile BTable table;

  /** One cell being rendered. */
  public static class Cell
  {
    public Object value;
    public int row;
    public int column;
    public boolean selected;
  }

  /** The table this renderer is installed on. */
  public BTable getTable() { return table; }

  /** The cell's value as text. */
  public String getCellText(Cell cell)
  {
    Object v = cell.value;
    if (v == null) return "";
    return v instanceof BObject ? ((BObject) v).toString(null) : String.valueOf(v);
  }

  public BBrush getForeground(Cell cell)
  {
    return cell.selected ? Theme.widget().getSelectionForeground() : Theme.widget().getWindowForeground();
  }

  public BBrush getBackground(Cell cell)
  {
    return cell.selected ? Theme.widget().getSelectionBackground() : Theme.widget().getWindowBackground();
  }
}
