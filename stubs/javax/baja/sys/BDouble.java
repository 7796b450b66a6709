// Stand-in for the framework's javax.baja.sys.BDouble, written from this driver's calls.
package javax.baja.sys;

public final class BDouble
  extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0d);

  private final double value;

  private BDouble(double value)
  {
    this.value = value;
  }

  public static BDouble make(double v) { return v == 0d ? DEFAULT : new BDouble(v); }

  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }

  public double getDouble() { return value; }

  public int getInt() { return (int) value; }

  public long getLong() { return (long) value; }

  public float getFloat() { return (float) value; }

  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble) o).value, value) == 0; }

  public int hashCode() { return Double.hashCode(value); }

  public String toString() { return String.valueOf(value); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDouble.class);
}
