// Stand-in for the framework's javax.baja.gx.BImage, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An image, known by the ord of its file (nothing is loaded or drawn here); NULL is no image. */
public class BImage
  extends BSimple
{
  public static final BImage NULL = new BImage("");

  /** The image of a file ord, e.g. "module://icons/x16/calendar.png". */
  public static BImage make(String ord) { return new BImage(ord == null ? "" : ord); }

  /** The image of an icon. */
  public static BImage make(BIcon icon) { return icon == null ? NULL : new BImage(icon.getImageOrd().toString()); }

  protected BImage(String ord) { this(ord, false); }

  private BImage(String ord, boolean disabled)
  {
    this.ord = ord;
    this.disabled = disabled;
  }

  public String getOrd() { return ord; }

  /** The greyed version of this image (same file, marked disabled). */
  public BImage getDisabledImage() { return disabled ? this : new BImage(ord, true); }

  public boolean isDisabled() { return disabled; }

  public boolean equals(Object o) { return o instanceof BImage && ((BImage) o).ord.equals(ord) && ((BImage) o).disabled == disabled; }

  public int hashCode() { return ord.hashCode() + (disabled ? 1 : 0); }

  public String toString() { return disabled ? ord + " (disabled)" : ord; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BImage.class);

  private final String ord;
  private final boolean disabled;
}
