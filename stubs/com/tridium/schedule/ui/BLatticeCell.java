// Stand-in for the framework's com.tridium.schedule.ui.BLatticeCell (headless), written from this driver's calls.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * A cell of a lattice: one child widget placed at a column and row, spanning colspan columns and
 * rowspan rows.
 */
public class BLatticeCell
  extends BWidget
{
  public int col;
  public int row;
  public int colspan;
  public int rowspan;

  public BLatticeCell()
  {
  }

  public BLatticeCell(BWidget child, int col, int row, int colspan, int rowspan)
  {
    this.col = col;
    this.row = row;
    this.colspan = colspan;
    this.rowspan = rowspan;
    if (child != null) add("child", child);
  }

  /** Whether the cell covers the column and row. */
  public boolean spans(int c, int r)
  {
    return c >= col && c < col + Math.max(1, colspan) && r >= row && r < row + Math.max(1, rowspan);
  }

  /** Preferred width of one column of the cell. */
  public int preferredColumnWidth() { return (int) Math.ceil(getPreferredWidth() / Math.max(1, colspan)); }

  /** Preferred height of one row of the cell. */
  public int preferredRowHeight() { return (int) Math.ceil(getPreferredHeight() / Math.max(1, rowspan)); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLatticeCell.class);
}
