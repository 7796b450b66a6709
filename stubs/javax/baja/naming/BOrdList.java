// Stand-in for the framework's javax.baja.naming.BOrdList, written from this driver's calls.
package javax.baja.naming;

import java.util.Arrays;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An immutable list of ords. */
public final class BOrdList
  extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  private final BOrd[] ords;

  private BOrdList(BOrd[] ords)
  {
    this.ords = ords;
  }

  public static BOrdList make(BOrd ord) { return new BOrdList(new BOrd[] { ord }); }

  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }

  public int size() { return ords.length; }

  public BOrd get(int i) { return ords[i]; }

  public BOrd[] toArray() { return ords.clone(); }

  public boolean isNull() { return ords.length == 0; }

  public boolean equals(Object o) { return o instanceof BOrdList && Arrays.equals(((BOrdList) o).ords, ords); }

  public int hashCode() { return Arrays.hashCode(ords); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (BOrd o : ords)
    {
      if (sb.length() > 0) sb.append(" || ");
      sb.append(o);
    }
    return sb.toString();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BOrdList.class);
}
