// Stand-in for the framework's javax.baja.sys.BIcon, written from this driver's calls.
package javax.baja.sys;

import javax.baja.naming.BOrd;

/** An icon, kept as the ord of its image (nothing is drawn here). */
public final class BIcon
  extends BSimple
{
  public static final BIcon DEFAULT = new BIcon(BOrd.NULL);

  private final BOrd ord;

  private BIcon(BOrd ord)
  {
    this.ord = ord;
  }

  /** A standard framework icon by file name. */
  public static BIcon std(String file) { return new BIcon(BOrd.make("module://icons/x16/" + file)); }

  public static BIcon make(BOrd ord) { return new BIcon(ord); }

  public static BIcon make(String ord) { return new BIcon(BOrd.make(ord)); }

  public BOrd getImageOrd() { return ord; }

  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon) o).ord.equals(ord); }

  public int hashCode() { return ord.hashCode(); }

  public String toString() { return ord.toString(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BIcon.class);
}
