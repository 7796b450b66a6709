/*
 * Lays out BLatticeCell children for a grid of cols by rows. add with a child alone fills row 1
 * one column at a time until cols is reached and then returns null. computePreferredSize sums the
 * cells' preferred column widths into nComputeW, and doLayout reads that field to place the cells.
 * Preferred size must therefore be computed before layout and after any change to the children.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.schedule.ui.BLatticeCell;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

/**
 * Delegate widget used to multi-layout
 *
 */
public class BMyLatticePane  extends BPane  {

  public static final Type TYPE = Sys.loadType(BMyLatticePane.class);

  public Type getType()
  {
    return TYPE;
  }
  
  
  
  
  /**
   * Wraps the child in a cell with the given position and span and adds it unnamed; nothing checks
   * the position against cols or rows.
   */
  public BLatticeCell add(BWidget child, int col, int row, int colspan, int rowspan) {
    BLatticeCell cell = new BLatticeCell(child, col, row, colspan, rowspan);
    add(null, cell);
    return cell;
  }

  public BLatticeCell add(BWidget child) {
    BLatticeCell cell = null;
    // With cols = 3, the first three calls fill columns 0, 1 and 2. The fourth call returns null
    // and the child is not added.
    if (lastAddedColumn < cols) {
      cell = add(child, lastAddedColumn, 1, 0, 1);
      lastAddedColumn++;
    }
    return cell;
  }

  /////////////////////////////////////////////////////////////////
  // LatticePane
  /////////////////////////////////////////////////////////////////

  /**
   * Return the Cell that encloses the specified column and row
   */
  public BLatticeCell cellAt(int col, int row) {
    // Searches from the last child backwards, so a later cell wins where spans overlap; every
    // child must be a BLatticeCell or the cast throws.
    BWidget[] a = getChildWidgets();
    for (int i = a.length; --i >= 0;) {
      BLatticeCell cell = (BLatticeCell)a[i];
      if (cell.spans(col, row)) {
        return cell;
      }
    }
    return null;
  }

  /////////////////////////////////////////////////////////////////
  // BPanel
  /////////////////////////////////////////////////////////////////

  /**
   * Compute the preferred size of this lattice: the summed preferred
   * column widths of the cells and the tallest row times the row count.
   */
  public void computePreferredSize() {
        int prefW = 0;
        int prefH = 0;
    BWidget[] a = getChildWidgets();
    nComputeW = 0;
    for (int i = a.length; --i >= 0;) {
      BLatticeCell cell = (BLatticeCell)a[i];
      cell.computePreferredSize();
      prefW = Math.max(prefW, cell.preferredColumnWidth());
      prefH = Math.max(prefH, cell.preferredRowHeight());
      nComputeW = nComputeW+cell.preferredColumnWidth();
    }

    // For example, two cells of widths 40 and 60 and heights 20 and 25 with rows = 1 give 100 by
    // 25.
    setPreferredSize(nComputeW, prefH * rows);

  }

  /**
   * Layout the child widgets.
   */
  public void doLayout(BWidget[] a) {
       double x, y, w, h;
       w = getWidth();
       h = getHeight();
       double dx = w / cols;
       double dy = h / rows;
       
       // cells are placed right to left at their preferred widths
       double wprv=nComputeW;

         
       // Trace with nComputeW = 100 and children [A width 40, B width 60]. B is placed first at x
       // = 60 - 60 + 40 = 40 with width 60, then A at x = 0 with width 40. Cells end up in add
       // order from x = 0, whatever their col or the pane width.
       for (int i = a.length; --i >= 0;)
       {
         
         double wj = a[i].getPreferredWidth();
         BLatticeCell cell = (BLatticeCell)a[i];
         int col = cell.col;
         int row = cell.row;
         x =col * dx;
         y = row * dy;
         
         wprv=wprv-wj;
         w =  (col + cell.colspan == cols) ? getWidth() - x : dx * cell.colspan;
         // Height fills the rest of the pane when the span reaches the last row; otherwise it is
         // one row share times rowspan.
         h = (row + cell.rowspan == rows) ? getHeight() - y : dy * cell.rowspan;

         cell.setBounds(wprv, y, wj, h);
         cell.layout();
       }
      
    }

  private final void init()
  {
      cols = 1;
      rows = 1;
      nComputeW=0;
      lastAddedColumn=0;
    
  }

  /**
   * Constructor.
   */
  public BMyLatticePane()
  {
    init();
  }
  /**
   * Sizes are assigned after init, which would otherwise reset them to 1.
   */
  public BMyLatticePane(int cols, int rows) {
    init();
    this.cols = cols;
    this.rows = rows;
  }
 
  public int cols = 1;
  public int rows = 1;
  
  /**
   * Written by computePreferredSize and counted down from in doLayout; it holds the total from the
   * last size pass.
   */
  double nComputeW; 
  /**
   * Only add with a child alone advances this; adding explicit cells or removing children leaves
   * it unchanged.
   */
  int lastAddedColumn;
}
