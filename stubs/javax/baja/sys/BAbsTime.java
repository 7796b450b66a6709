// Stand-in for the framework's javax.baja.sys.BAbsTime, written from this driver's calls.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import javax.baja.timezone.BTimeZone;

/** A point in time: milliseconds since the epoch, seen in a time zone (the local one by default). */
public final class BAbsTime
  extends BSimple
  implements Comparable<Object>
{
  public static final BAbsTime NULL = new BAbsTime(0, BTimeZone.NULL, true);
  public static final BAbsTime DEFAULT = NULL;

  private final long millis;
  private final BTimeZone tz;
  private final boolean isNull;
  private transient ZonedDateTime zdt;

  private BAbsTime(long millis, BTimeZone tz, boolean isNull)
  {
    this.millis = millis;
    this.tz = tz != null ? tz : BTimeZone.NULL;
    this.isNull = isNull;
  }

  /** Now. */
  public static BAbsTime make() { return now(); }

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis(), BTimeZone.NULL, false); }

  public static BAbsTime make(long millis) { return new BAbsTime(millis, BTimeZone.NULL, false); }

  public static BAbsTime make(long millis, BTimeZone tz) { return new BAbsTime(millis, tz, false); }

  public static BAbsTime make(int year, BMonth month, int day)
  {
    return make(year, month, day, 0, 0, 0, 0, BTimeZone.NULL);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min)
  {
    return make(year, month, day, hour, min, 0, 0, BTimeZone.NULL);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec)
  {
    return make(year, month, day, hour, min, sec, 0, BTimeZone.NULL);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis)
  {
    return make(year, month, day, hour, min, sec, millis, BTimeZone.NULL);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis, BTimeZone tz)
  {
    if (tz == null) tz = BTimeZone.NULL;
    ZonedDateTime z = ZonedDateTime.of(year, month.getOrdinal() + 1, day, hour, min, sec, millis * 1000000, tz.getZoneId());
    return new BAbsTime(z.toInstant().toEpochMilli(), tz, false);
  }

  /** dayOfYear is 1-based (1 = 1 January), as java.time counts it. */
  public static BAbsTime makeDayOfYear(int year, int dayOfYear, int hour, int min, int sec, int millis, BTimeZone tz)
  {
    if (tz == null) tz = BTimeZone.NULL;
    LocalDateTime l = LocalDate.ofYearDay(year, 1).plusDays(dayOfYear - 1L).atTime(hour, min, sec, millis * 1000000);
    return new BAbsTime(l.atZone(tz.getZoneId()).toInstant().toEpochMilli(), tz, false);
  }

  public static int getDaysInMonth(int year, BMonth month)
  {
    return month.toMonth().length(java.time.Year.isLeap(year));
  }

  public static BWeekday getWeekday(int year, BMonth month, int day)
  {
    return BWeekday.make(LocalDate.of(year, month.getOrdinal() + 1, day).getDayOfWeek());
  }

  private ZonedDateTime zdt()
  {
    if (zdt == null) zdt = Instant.ofEpochMilli(millis).atZone(tz.getZoneId());
    return zdt;
  }

  public long getMillis() { return millis; }

  public boolean isNull() { return isNull; }

  public BTimeZone getTimeZone() { return tz; }

  public int getYear() { return zdt().getYear(); }

  /** 0-based month. */
  public BMonth getMonth() { return BMonth.make(zdt().getMonthValue() - 1); }

  public int getDay() { return zdt().getDayOfMonth(); }

  public int getHour() { return zdt().getHour(); }

  public int getMinute() { return zdt().getMinute(); }

  public int getSecond() { return zdt().getSecond(); }

  public int getMillisecond() { return zdt().getNano() / 1000000; }

  /** 1-based day of the year. */
  public int getDayOfYear() { return zdt().getDayOfYear(); }

  public BWeekday getWeekday() { return BWeekday.make(zdt().getDayOfWeek()); }

  public long getTimeOfDayMillis() { return zdt().toLocalTime().toNanoOfDay() / 1000000L; }

  public BAbsTime toLocalTime() { return tz.isNull() ? this : new BAbsTime(millis, BTimeZone.NULL, isNull); }

  /** The same time of day on the next day. */
  public BAbsTime nextDay() { return fromZdt(zdt().plusDays(1)); }

  public BAbsTime prevDay() { return fromZdt(zdt().minusDays(1)); }

  public BAbsTime nextMonth() { return fromZdt(zdt().plusMonths(1)); }

  public BAbsTime timeOfDay(int hour, int min, int sec, int millis)
  {
    return fromZdt(zdt().withHour(hour).withMinute(min).withSecond(sec).withNano(millis * 1000000));
  }

  private BAbsTime fromZdt(ZonedDateTime z) { return new BAbsTime(z.toInstant().toEpochMilli(), tz, false); }

  public BAbsTime add(BRelTime r) { return new BAbsTime(millis + r.getMillis(), tz, false); }

  public BAbsTime subtract(BRelTime r) { return new BAbsTime(millis - r.getMillis(), tz, false); }

  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }

  public boolean isAfter(BAbsTime t) { return millis > t.millis; }

  public ZoneId getZoneId() { return tz.getZoneId(); }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime) o).millis); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime) o).millis == millis && ((BAbsTime) o).isNull == isNull; }

  public int hashCode() { return Long.hashCode(millis); }

  public String toString()
  {
    if (isNull) return "null";
    return zdt().toLocalDateTime().toString();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
