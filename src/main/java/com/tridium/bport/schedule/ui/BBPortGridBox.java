package com.tridium.bport.schedule.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.baja.gx.Size;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

/**
 * Grid pane laid out by BPortGridData constraints. The children fill numColumns columns row by
 * row in the order they were added, honouring each constraint's spans. A column is as wide as
 * its widest child and a row as high as its highest child (hints replace the preferred size).
 * Extra space goes to the columns and rows that hold a child which grabs it. In its cell a child
 * is placed by its alignment (BEGINNING, CENTER, END or FILL) plus its horizontal indent.
 * Children without a constraint get the default BPortGridData.
 */
public class BBPortGridBox
  extends BPane
{
  public static final Type TYPE = Sys.loadType(BBPortGridBox.class);

  public Type getType()
  {
    return TYPE;
  }

  ////////////////////////////////////////////////////////////////
  // Layout settings
  ////////////////////////////////////////////////////////////////

  /** Number of columns the children flow into. */
  public int numColumns = 1;

  /** Gap between two columns. */
  public int horizontalSpacing = 5;

  /** Gap between two rows. */
  public int verticalSpacing = 5;

  /** When true every column gets the width of the widest one. */
  public boolean makeColumnsEqualWidth = false;

  /** Space left and right of the grid. */
  public int marginWidth = 5;

  /** Space above and below the grid. */
  public int marginHeight = 5;

  public BBPortGridBox()
  {
  }

  ////////////////////////////////////////////////////////////////
  // Constraints
  ////////////////////////////////////////////////////////////////

  /**
   * Sets the constraint of a child that has been added to this pane.
   */
  public void setConstraint(BWidget child, BPortGridData data)
  {
    if (child == null)
      return;
    synchronized (constraints)
    {
      if (data == null)
        constraints.remove(child);
      else
        constraints.put(child, data);
    }
    if (data != null)
      data.flushCache();
    relayout();
  }

  /**
   * Returns the constraint of a child, creating the default one if it has none.
   */
  public BPortGridData getConstraint(BWidget child)
  {
    synchronized (constraints)
    {
      BPortGridData data = constraints.get(child);
      if (data == null)
      {
        data = new BPortGridData();
        constraints.put(child, data);
      }
      return data;
    }
  }

  /**
   * A removed child takes its constraint with it.
   */
  public void removed(Property p, BValue oldValue, Context cx)
  {
    super.removed(p, oldValue, cx);
    if (oldValue instanceof BWidget)
    {
      synchronized (constraints)
      {
        constraints.remove(oldValue);
      }
      relayout();
    }
  }

  ////////////////////////////////////////////////////////////////
  // Layout
  ////////////////////////////////////////////////////////////////

  /**
   * The preferred size is the sum of the column widths and row heights, with the spacing
   * between them and the margins around them. The constraints' cached sizes are flushed first,
   * so changed children are measured again.
   */
  public void computePreferredSize()
  {
    BWidget[] kids = getChildWidgets();
    for (int i = 0; i < kids.length; i++)
      getConstraint(kids[i]).flushCache();
    Grid grid = new Grid(kids, true);
    double w = sum(grid.colWidths, horizontalSpacing) + 2 * marginWidth;
    double h = sum(grid.rowHeights, verticalSpacing) + 2 * marginHeight;
    setPreferredSize(w, h);
  }

  /**
   * Places the children in their cells.
   */
  public void doLayout(BWidget[] kids)
  {
    Grid grid = new Grid(kids, false);
    if (grid.cols == 0 || grid.rows == 0)
      return;

    // hand the extra space to the grabbing columns and rows
    double availW = getWidth() - 2 * marginWidth;
    double availH = getHeight() - 2 * marginHeight;
    spread(grid.colWidths, grid.grabCols, availW - sum(grid.colWidths, horizontalSpacing));
    spread(grid.rowHeights, grid.grabRows, availH - sum(grid.rowHeights, verticalSpacing));

    double[] colX = starts(grid.colWidths, marginWidth, horizontalSpacing);
    double[] rowY = starts(grid.rowHeights, marginHeight, verticalSpacing);

    for (int i = 0; i < grid.cells.length; i++)
    {
      Cell cell = grid.cells[i];
      BPortGridData data = cell.data;
      double cellW = span(grid.colWidths, cell.col, cell.hSpan, horizontalSpacing) - data.horizontalIndent;
      double cellH = span(grid.rowHeights, cell.row, cell.vSpan, verticalSpacing);
      double cx = colX[cell.col] + data.horizontalIndent;
      double cy = rowY[cell.row];

      double w = alignedSize(data.horizontalAlignment, cell.size.width, cellW);
      double h = alignedSize(data.verticalAlignment, cell.size.height, cellH);
      cx += alignedOffset(data.horizontalAlignment, cellW - w);
      cy += alignedOffset(data.verticalAlignment, cellH - h);
      cell.widget.setBounds(cx, cy, Math.max(0, w), Math.max(0, h));
      cell.widget.layout();
    }
  }

  ////////////////////////////////////////////////////////////////
  // Grid computation
  ////////////////////////////////////////////////////////////////

  /**
   * The cells of the children and the column widths and row heights they need.
   */
  private final class Grid
  {
    Grid(BWidget[] kids, boolean flush)
    {
      cols = Math.max(1, numColumns);
      cells = new Cell[kids.length];

      // place the children row by row, skipping cells taken by earlier vertical spans
      java.util.List<boolean[]> taken = new java.util.ArrayList<>();
      int row = 0;
      int col = 0;
      for (int i = 0; i < kids.length; i++)
      {
        BPortGridData data = getConstraint(kids[i]);
        int hSpan = Math.max(1, Math.min(data.horizontalSpan, cols));
        int vSpan = Math.max(1, data.verticalSpan);
        while (true)
        {
          if (col + hSpan > cols)
          {
            row++;
            col = 0;
          }
          if (isFree(taken, row, col, hSpan))
            break;
          col++;
        }
        for (int r = row; r < row + vSpan; r++)
          for (int c = col; c < col + hSpan; c++)
            rowOf(taken, r)[c] = true;

        Cell cell = new Cell();
        cell.widget = kids[i];
        cell.data = data;
        cell.col = col;
        cell.row = row;
        cell.hSpan = hSpan;
        cell.vSpan = vSpan;
        Size s = data.computeSize(kids[i], flush);
        cell.size = new Size(s.width, s.height);
        cells[i] = cell;
        col += hSpan;
      }
      rows = cells.length == 0 ? 0 : taken.size();

      colWidths = new double[cols];
      rowHeights = new double[rows];
      grabCols = new boolean[cols];
      grabRows = new boolean[rows];

      // single cells first, then the spanning ones widen the last column or row they span
      for (int i = 0; i < cells.length; i++)
      {
        Cell cell = cells[i];
        double w = cell.size.width + cell.data.horizontalIndent;
        if (cell.hSpan == 1)
          colWidths[cell.col] = Math.max(colWidths[cell.col], w);
        if (cell.vSpan == 1)
          rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.size.height);
        if (cell.data.grabExcessHorizontalSpace)
          grabCols[cell.col + cell.hSpan - 1] = true;
        if (cell.data.grabExcessVerticalSpace)
          grabRows[cell.row + cell.vSpan - 1] = true;
      }
      for (int i = 0; i < cells.length; i++)
      {
        Cell cell = cells[i];
        if (cell.hSpan > 1)
        {
          double need = cell.size.width + cell.data.horizontalIndent
            - span(colWidths, cell.col, cell.hSpan, horizontalSpacing);
          if (need > 0)
            colWidths[cell.col + cell.hSpan - 1] += need;
        }
        if (cell.vSpan > 1)
        {
          double need = cell.size.height - span(rowHeights, cell.row, cell.vSpan, verticalSpacing);
          if (need > 0)
            rowHeights[cell.row + cell.vSpan - 1] += need;
        }
      }
      if (makeColumnsEqualWidth)
      {
        double max = 0;
        for (int c = 0; c < cols; c++)
          max = Math.max(max, colWidths[c]);
        for (int c = 0; c < cols; c++)
          colWidths[c] = max;
      }
    }

    int cols;
    int rows;
    Cell[] cells;
    double[] colWidths;
    double[] rowHeights;
    boolean[] grabCols;
    boolean[] grabRows;
  }

  /** A child and where it sits. */
  private static final class Cell
  {
    BWidget widget;
    BPortGridData data;
    int col;
    int row;
    int hSpan;
    int vSpan;
    Size size;
  }

  private static boolean[] rowOf(java.util.List<boolean[]> taken, int row)
  {
    while (taken.size() <= row)
      taken.add(new boolean[taken.isEmpty() ? 1 : taken.get(0).length]);
    return taken.get(row);
  }

  private boolean isFree(java.util.List<boolean[]> taken, int row, int col, int hSpan)
  {
    if (taken.isEmpty())
      taken.add(new boolean[Math.max(1, numColumns)]);
    boolean[] r = rowOf(taken, row);
    for (int c = col; c < col + hSpan; c++)
      if (r[c])
        return false;
    return true;
  }

  /** Sum of the sizes with the spacing between them. */
  private static double sum(double[] sizes, int spacing)
  {
    return span(sizes, 0, sizes.length, spacing);
  }

  /** Size of a run of columns or rows with the spacing between them. */
  private static double span(double[] sizes, int from, int count, int spacing)
  {
    double total = 0;
    for (int i = from; i < from + count && i < sizes.length; i++)
      total += sizes[i];
    if (count > 1)
      total += (count - 1) * spacing;
    return total;
  }

  /** Where each column or row starts: after the margin, each next one after the last and the spacing. */
  private static double[] starts(double[] sizes, int margin, int spacing)
  {
    double[] starts = new double[sizes.length];
    double at = margin;
    for (int i = 0; i < sizes.length; i++)
    {
      starts[i] = at;
      at += sizes[i] + spacing;
    }
    return starts;
  }

  /** A child's width or height in its cell: the cell's with FILL, else its own but no more than the cell's. */
  private static double alignedSize(int alignment, double size, double cellSize)
  {
    return alignment == BPortGridData.FILL ? cellSize : Math.min(size, cellSize);
  }

  /** How far a child is moved into its cell by its alignment, given the cell space it leaves free. */
  private static double alignedOffset(int alignment, double free)
  {
    switch (alignment)
    {
      case BPortGridData.CENTER: return free / 2;
      case BPortGridData.END:    return free;
      default:                   return 0;
    }
  }

  /** Shares extra space equally among the grabbing entries. */
  private static void spread(double[] sizes, boolean[] grab, double extra)
  {
    if (extra <= 0)
      return;
    int n = 0;
    for (int i = 0; i < grab.length; i++)
      if (grab[i])
        n++;
    if (n == 0)
      return;
    for (int i = 0; i < grab.length; i++)
      if (grab[i])
        sizes[i] += extra / n;
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private final Map<BWidget, BPortGridData> constraints = new IdentityHashMap<>();
}
