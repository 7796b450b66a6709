// Stand-in for the framework's javax.baja.ui.pane.BGridPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/**
 * A pane placing its children in a grid of a fixed number of columns, row after row in add
 * order; each column is as wide and each row as high as its largest child.
 */
public class BGridPane
  extends BPane
{
  private volatile int columnCount;
  private volatile double columnGap;
  private volatile double rowGap;
  private volatile BHalign halign = BHalign.fill;
  private volatile BValign valign = BValign.fill;

  public BGridPane()
  {
    this(1);
  }

  public BGridPane(int columns)
  {
    this.columnCount = Math.max(1, columns);
  }

  public int getColumnCount() { return columnCount; }

  public double getColumnGap() { return columnGap; }

  public void setColumnGap(double gap) { columnGap = gap; }

  public double getRowGap() { return rowGap; }

  public void setRowGap(double gap) { rowGap = gap; }

  public BHalign getHalign() { return halign; }

  public void setHalign(BHalign a) { halign = a; }

  public BValign getValign() { return valign; }

  public void setValign(BValign a) { valign = a; }

  public void computePreferredSize()
  {
    BWidget[] kids = getChildWidgets();
    double[] w = new double[columnCount];
    double h = 0;
    double rowH = 0;
    for (int i = 0; i < kids.length; i++)
    {
      kids[i].computePreferredSize();
      int c = i % columnCount;
      w[c] = Math.max(w[c], kids[i].getPreferredWidth());
      rowH = Math.max(rowH, kids[i].getPreferredHeight());
      if (c == columnCount - 1 || i == kids.length - 1)
      {
        h += rowH + (h > 0 ? rowGap : 0);
        rowH = 0;
      }
    }
    double width = 0;
    for (int c = 0; c < columnCount; c++) width += w[c] + (c > 0 ? columnGap : 0);
    setPreferredSize(width, h);
  }

  /**
   * In this stub each child is laid out at its own preferred size, and the stored halign and
   * valign are never read; the framework's grid pane uses them to place children within their
   * cells.
   */
  public void doLayout(BWidget[] kids)
  {
    double x = 0;
    double y = 0;
    double rowH = 0;
    for (int i = 0; i < kids.length; i++)
    {
      int c = i % columnCount;
      if (c == 0 && i > 0)
      {
        y += rowH + rowGap;
        x = 0;
        rowH = 0;
      }
      kids[i].setBounds(x, y, kids[i].getPreferredWidth(), kids[i].getPreferredHeight());
      kids[i].layout();
      x += kids[i].getPreferredWidth() + columnGap;
      rowH = Math.max(rowH, kids[i].getPreferredHeight());
    }
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
