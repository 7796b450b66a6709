// Stand-in for the framework's javax.baja.sys.BBoolean, written from this driver's calls.
package javax.baja.sys;

public final class BBoolean
  extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  private final boolean value;

  private BBoolean(boolean value)
  {
    this.value = value;
  }

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }

  public boolean getBoolean() { return value; }

  public boolean equals(Object o) { return o instanceof BBoolean && ((BBoolean) o).value == value; }

  public int hashCode() { return value ? 1 : 0; }

  public String toString() { return String.valueOf(value); }

  public String toString(Context cx)
  {
    if (cx != null && cx.getFacets() != null)
    {
      BObject t = cx.getFacets().get(value ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
      if (t != null) return t.toString();
    }
    return toString();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
