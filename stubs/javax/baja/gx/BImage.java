// Stand-in for the framework's javax.baja.gx.BImage, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An image, known by the ord of its file (nothing is loaded or drawn here); NULL is no image. */
public class BImage
  extends BSimple
{
  public static final BImage NULL = new BImage("");

  protected BImage(String ord) { this.ord = ord; }

  public String getOrd() { return ord; }

  public boolean equals(Object o) { return o instanceof BImage && ((BImage) o).ord.equals(ord); }

  public int hashCode() { return ord.hashCode(); }

  public String toString() { return ord; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BImage.class);

  private final String ord;
}
