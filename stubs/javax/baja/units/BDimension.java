// Stand-in for the framework's javax.baja.units.BDimension, written from this driver's calls.
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The physical dimension of a unit, as a text such as "(s)" or "()" (dimensionless). */
public final class BDimension
  extends BSimple
{
  public static final BDimension NULL = new BDimension("()");
  public static final BDimension DEFAULT = NULL;

  private final String text;

  private BDimension(String text)
  {
    this.text = text;
  }

  public static BDimension make(String text) { return text == null || text.equals("()") ? NULL : new BDimension(text); }

  public boolean isNull() { return this == NULL; }

  public boolean equals(Object o) { return o instanceof BDimension && ((BDimension) o).text.equals(text); }

  public int hashCode() { return text.hashCode(); }

  public String toString() { return text; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDimension.class);
}
