// Stand-in for the framework's javax.baja.gx.BColor, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An RGB colour. */
public final class BColor
  extends BSimple
{
  public static final BColor black = new BColor(0, 0, 0);
  public static final BColor white = new BColor(255, 255, 255);

  public static BColor make(int red, int green, int blue) { return new BColor(red, green, blue); }

  private BColor(int red, int green, int blue)
  {
    this.rgb = ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
  }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor) o).rgb == rgb; }

  public int hashCode() { return rgb; }

  public String toString() { return String.format("#%06x", rgb); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int rgb;
}
