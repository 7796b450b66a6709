// Stand-in for the framework's javax.baja.sys.BFloat, written from this driver's calls.
package javax.baja.sys;

public final class BFloat
  extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0f);

  private final float value;

  private BFloat(float value)
  {
    this.value = value;
  }

  public static BFloat make(float v) { return v == 0f ? DEFAULT : new BFloat(v); }

  public static BFloat make(String s) { return make(Float.parseFloat(s.trim())); }

  public float getFloat() { return value; }

  public double getDouble() { return value; }

  public int getInt() { return (int) value; }

  public long getLong() { return (long) value; }

  public boolean equals(Object o) { return o instanceof BFloat && Float.compare(((BFloat) o).value, value) == 0; }

  public int hashCode() { return Float.hashCode(value); }

  public String toString() { return String.valueOf(value); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFloat.class);
}
