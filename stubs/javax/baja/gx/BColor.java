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
  public static final BColor red = new BColor(255, 0, 0);
  public static final BColor blue = new BColor(0, 0, 255);
  public static final BColor yellow = new BColor(255, 255, 0);
  public static final BColor orange = new BColor(255, 165, 0);
  public static final BColor lightGray = new BColor(211, 211, 211);
  public static final BColor darkGray = new BColor(169, 169, 169);
  public static final BColor cornflowerBlue = new BColor(100, 149, 237);
  public static final BColor darkSeaGreen = new BColor(143, 188, 143);

  public static BColor make(int red, int green, int blue) { return new BColor(red, green, blue); }

  /** Parses "#rrggbb". */
  public static BColor make(String s)
  {
    String hex = s.trim();
    if (hex.startsWith("#")) hex = hex.substring(1);
    int rgb = Integer.parseInt(hex, 16);
    return new BColor((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
  }

  private BColor(int red, int green, int blue)
  {
    // Each component keeps only its low 8 bits (256 becomes 0), and no alpha is stored. The
    // framework's BColor, unlike this stub, also carries an alpha channel.
    this.rgb = ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
  }

  /** A solid brush of this colour. */
  public BBrush toBrush() { return BBrush.makeSolid(this); }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor) o).rgb == rgb; }

  public int hashCode() { return rgb; }

  public String toString() { return String.format("#%06x", rgb); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int rgb;
}
