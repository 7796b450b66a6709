// Stand-in for the framework's javax.baja.sys.BLong, written from this driver's calls.
package javax.baja.sys;

public final class BLong
  extends BNumber
{
  public static final BLong DEFAULT = new BLong(0L);

  private final long value;

  private BLong(long value)
  {
    this.value = value;
  }

  public static BLong make(long v) { return v == 0L ? DEFAULT : new BLong(v); }

  public static BLong make(String s) { return make(Long.parseLong(s.trim())); }

  public long getLong() { return value; }

  public double getDouble() { return value; }

  public int getInt() { return (int) value; }

  public float getFloat() { return (float) value; }

  public boolean equals(Object o) { return o instanceof BLong && Long.compare(((BLong) o).value, value) == 0; }

  public int hashCode() { return Long.hashCode(value); }

  public String toString() { return String.valueOf(value); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLong.class);
}
