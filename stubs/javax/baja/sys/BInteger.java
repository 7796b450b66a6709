// Stand-in for the framework's javax.baja.sys.BInteger, written from this driver's calls.
package javax.baja.sys;

public final class BInteger
  extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  private final int value;

  private BInteger(int value)
  {
    this.value = value;
  }

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }

  public static BInteger make(String s) { return make(Integer.parseInt(s.trim())); }

  public int getInt() { return value; }

  public double getDouble() { return value; }

  public long getLong() { return (long) value; }

  public float getFloat() { return (float) value; }

  public boolean equals(Object o) { return o instanceof BInteger && Integer.compare(((BInteger) o).value, value) == 0; }

  public int hashCode() { return Integer.hashCode(value); }

  public String toString() { return String.valueOf(value); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInteger.class);
}
