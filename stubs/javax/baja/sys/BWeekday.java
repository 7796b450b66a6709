// Stand-in for the framework's javax.baja.sys.BWeekday, written from this driver's calls.
package javax.baja.sys;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;

/** Day of the week; ordinals are 0-based from sunday. */
public final class BWeekday
  extends BFrozenEnum
{
  public static final BWeekday sunday = new BWeekday(0);
  public static final BWeekday monday = new BWeekday(1);
  public static final BWeekday tuesday = new BWeekday(2);
  public static final BWeekday wednesday = new BWeekday(3);
  public static final BWeekday thursday = new BWeekday(4);
  public static final BWeekday friday = new BWeekday(5);
  public static final BWeekday saturday = new BWeekday(6);

  public static final BWeekday DEFAULT = sunday;

  private BWeekday(int ordinal)
  {
    super(ordinal);
  }

  public static BWeekday make(int ordinal) { return (BWeekday) sunday.getRange().get(ordinal, false); }

  public static BWeekday make(String tag) { return (BWeekday) sunday.getRange().get(tag); }

  public static BWeekday make(DayOfWeek d) { return make(d.getValue() % 7); }

  public DayOfWeek toDayOfWeek() { return getOrdinal() == 0 ? DayOfWeek.SUNDAY : DayOfWeek.of(getOrdinal()); }

  /**
   * This stub ignores the context and uses java.time day names in the JVM default locale; the
   * framework reads its lexicon for the context.
   */
  public String getDisplayTag(Context cx) { return toDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()); }

  public String getShortDisplayTag(Context cx) { return toDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWeekday.class);
}
