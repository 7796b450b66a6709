// Stand-in for the framework's javax.baja.sys.BString, written from this driver's calls.
package javax.baja.sys;

public final class BString
  extends BSimple
{
  public static final BString DEFAULT = new BString("");

  private final String value;

  private BString(String value)
  {
    this.value = value;
  }

  public static BString make(String s)
  {
    if (s == null) throw new NullPointerException("string");
    return s.isEmpty() ? DEFAULT : new BString(s);
  }

  public String getString() { return value; }

  public boolean equals(Object o) { return o instanceof BString && ((BString) o).value.equals(value); }

  public int hashCode() { return value.hashCode(); }

  public String toString() { return value; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BString.class);
}
