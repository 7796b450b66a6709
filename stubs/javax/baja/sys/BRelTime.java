// Stand-in for the framework's javax.baja.sys.BRelTime, written from this driver's calls.
package javax.baja.sys;

/** A duration in milliseconds. */
public final class BRelTime
  extends BSimple
  implements Comparable<Object>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000L);
  public static final BRelTime MINUTE = new BRelTime(60000L);
  public static final BRelTime HOUR = new BRelTime(3600000L);
  public static final BRelTime DAY = new BRelTime(86400000L);

  private final long millis;

  private BRelTime(long millis)
  {
    this.millis = millis;
  }

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }

  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }

  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }

  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  public static BRelTime makeDays(int d) { return make(d * 86400000L); }

  public long getMillis() { return millis; }

  public int getSeconds() { return (int) (millis / 1000L); }

  public int getMinutes() { return (int) (millis / 60000L); }

  public int getHours() { return (int) (millis / 3600000L); }

  public BRelTime add(BRelTime r) { return make(millis + r.millis); }

  public int compareTo(Object o) { return Long.compare(millis, ((BRelTime) o).millis); }

  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime) o).millis == millis; }

  public int hashCode() { return Long.hashCode(millis); }

  public String toString() { return millis + "ms"; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
