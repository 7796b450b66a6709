// Stand-in for the framework's javax.baja.gx.BSize, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A width and a height. */
public final class BSize
  extends BSimple
{
  public static final BSize NULL = new BSize(0, 0);

  public static BSize make(double width, double height) { return new BSize(width, height); }

  private BSize(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public double width() { return width; }

  public double height() { return height; }

  public boolean equals(Object o) { return o instanceof BSize && ((BSize) o).width == width && ((BSize) o).height == height; }

  public int hashCode() { return (int) (width * 31 + height); }

  public String toString() { return width + "," + height; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSize.class);

  private final double width;
  private final double height;
}
