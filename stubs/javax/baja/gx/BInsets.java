// Stand-in for the framework's javax.baja.gx.BInsets, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Space around an area: top, right, bottom, left. */
public final class BInsets
  extends BSimple
{
  public static final BInsets NULL = new BInsets(0, 0, 0, 0);
  public static final BInsets DEFAULT = NULL;

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public double top() { return top; }

  public double right() { return right; }

  public double bottom() { return bottom; }

  public double left() { return left; }

  public boolean equals(Object o)
  {
    if (!(o instanceof BInsets)) return false;
    BInsets i = (BInsets) o;
    return i.top == top && i.right == right && i.bottom == bottom && i.left == left;
  }

  public int hashCode() { return (int) (top * 1000 + right * 100 + bottom * 10 + left); }

  public String toString() { return top + " " + right + " " + bottom + " " + left; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInsets.class);

  private final double top;
  private final double right;
  private final double bottom;
  private final double left;
}
