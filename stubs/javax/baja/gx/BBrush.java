// Stand-in for the framework's javax.baja.gx.BBrush, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How an area is filled: a solid colour, or nothing (NULL). */
public final class BBrush
  extends BSimple
{
  public static final BBrush NULL = new BBrush(null);

  public static BBrush makeSolid(BColor color) { return new BBrush(color); }

  /** A solid brush from a colour text, e.g. "#000000". */
  public static BBrush make(String s) { return new BBrush(BColor.make(s)); }

  private BBrush(BColor color) { this.color = color; }

  /** The colour, or null for the null brush. */
  public BColor getColor() { return color; }

  public boolean equals(Object o) { return o instanceof BBrush && java.util.Objects.equals(((BBrush) o).color, color); }

  public int hashCode() { return color == null ? 0 : color.hashCode(); }

  public String toString() { return color == null ? "null" : color.toString(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBrush.class);

  private final BColor color;
}
