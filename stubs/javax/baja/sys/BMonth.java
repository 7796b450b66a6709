// Stand-in for the framework's javax.baja.sys.BMonth, written from this driver's calls.
package javax.baja.sys;

import java.time.format.TextStyle;
import java.util.Locale;

/** Month of the year; ordinals are 0-based (january = 0). */
public final class BMonth
  extends BFrozenEnum
{
  public static final BMonth january = new BMonth(0);
  public static final BMonth february = new BMonth(1);
  public static final BMonth march = new BMonth(2);
  public static final BMonth april = new BMonth(3);
  public static final BMonth may = new BMonth(4);
  public static final BMonth june = new BMonth(5);
  public static final BMonth july = new BMonth(6);
  public static final BMonth august = new BMonth(7);
  public static final BMonth september = new BMonth(8);
  public static final BMonth october = new BMonth(9);
  public static final BMonth november = new BMonth(10);
  public static final BMonth december = new BMonth(11);

  public static final BMonth DEFAULT = january;

  private BMonth(int ordinal)
  {
    super(ordinal);
  }

  public static BMonth make(int ordinal) { return (BMonth) january.getRange().get(ordinal, false); }

  public static BMonth make(String tag) { return (BMonth) january.getRange().get(tag); }

  /** 1-based month number of java.time. */
  public java.time.Month toMonth() { return java.time.Month.of(getOrdinal() + 1); }

  public BMonth next() { return make((getOrdinal() + 1) % 12); }

  public BMonth prev() { return make((getOrdinal() + 11) % 12); }

  /**
   * This stub ignores the context and uses java.time month names in the JVM default locale; the
   * framework reads its lexicon for the context.
   */
  public String getDisplayTag(Context cx) { return toMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()); }

  public String getShortDisplayTag(Context cx) { return toMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMonth.class);
}
