// Stand-in for the framework's javax.baja.sys.BTime, written from this driver's calls.
package javax.baja.sys;

/** A time of day, as milliseconds since midnight. */
public final class BTime
  extends BSimple
  implements Comparable<Object>
{
  private static final long DAY = 86400000L;

  public static final BTime MIDNIGHT = new BTime(0);
  public static final BTime DEFAULT = MIDNIGHT;

  private final long millis;

  private BTime(long millis)
  {
    this.millis = millis;
  }

  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }

  public static BTime make(int hour, int min, int sec, int millis)
  {
    if (hour < 0 || hour > 23 || min < 0 || min > 59 || sec < 0 || sec > 59 || millis < 0 || millis > 999)
      throw new IllegalArgumentException("Invalid time " + hour + ":" + min + ":" + sec + "." + millis);
    return make(((hour * 60L + min) * 60L + sec) * 1000L + millis);
  }

  /** Milliseconds since midnight, wrapped into one day. */
  public static BTime make(long millis)
  {
    long m = ((millis % DAY) + DAY) % DAY;
    return m == 0 ? MIDNIGHT : new BTime(m);
  }

  public static BTime make(BAbsTime t) { return make(t.getTimeOfDayMillis()); }

  public static BTime make(BRelTime r) { return make(r.getMillis()); }

  public int getHour() { return (int) (millis / 3600000L); }

  public int getMinute() { return (int) (millis / 60000L % 60); }

  public int getSecond() { return (int) (millis / 1000L % 60); }

  public int getMillisecond() { return (int) (millis % 1000); }

  public long getTimeOfDayMillis() { return millis; }

  public boolean isBefore(BTime t) { return millis < t.millis; }

  public boolean isAfter(BTime t) { return millis > t.millis; }

  public boolean isNull() { return false; }

  /** The time the duration later, wrapped past midnight. */
  public BTime add(BRelTime r) { return make(millis + r.getMillis()); }

  public BTime subtract(BRelTime r) { return make(millis - r.getMillis()); }

  public int compareTo(Object o) { return Long.compare(millis, ((BTime) o).millis); }

  public boolean equals(Object o) { return o instanceof BTime && ((BTime) o).millis == millis; }

  public int hashCode() { return Long.hashCode(millis); }

  public String toString()
  {
    return String.format("%02d:%02d:%02d.%03d", getHour(), getMinute(), getSecond(), getMillisecond());
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTime.class);
}
