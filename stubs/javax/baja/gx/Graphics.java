// Stand-in for the framework's javax.baja.gx.Graphics (headless: nothing is drawn), written from this driver's calls.
package javax.baja.gx;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A drawing surface. Nothing is drawn here: it keeps its state (brush, font, clip, with push/pop)
 * and counts the drawing operations, so a paint() can run headless.
 */
public class Graphics
{
  private BBrush brush = BBrush.NULL;
  private BFont font = BFont.DEFAULT;
  private double[] clip;
  private final Deque<Object[]> stack = new ArrayDeque<>();
  private int operations;

  public void setBrush(BBrush brush) { this.brush = brush; }

  public void setBrush(BColor color) { this.brush = BBrush.makeSolid(color); }

  public BBrush getBrush() { return brush; }

  public void setFont(BFont font) { this.font = font; }

  public BFont getFont() { return font; }

  public void fillRect(double x, double y, double w, double h) { operations++; }

  public void strokeLine(double x1, double y1, double x2, double y2) { operations++; }

  public void drawString(String s, double x, double y) { operations++; }

  /** Narrows the clip to the rectangle. */
  public void clip(double x, double y, double w, double h) { clip = new double[] { x, y, w, h }; }

  /** Saves brush, font and clip. */
  public void push() { stack.push(new Object[] { brush, font, clip }); }

  /** Restores what the last push() saved. */
  public void pop()
  {
    Object[] s = stack.pop();
    brush = (BBrush) s[0];
    font = (BFont) s[1];
    clip = (double[]) s[2];
  }

  /** Drawing operations done so far. */
  public int getOperationCount() { return operations; }
}
