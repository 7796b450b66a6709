// Stand-in for the framework's javax.baja.status.BStatus, written from this driver's calls.
package javax.baja.status;

import javax.baja.gx.BColor;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A set of status bits; ok is no bit set. */
public final class BStatus
  extends BSimple
{
  // No OR of fault, down and disabled makes 16: the driver's parameters start from that value.
  public static final int ALARM = 0x01;
  /**
   * These bit values differ from the framework's BStatus, where disabled is 0x01, fault 0x02, down
   * 0x04, alarm 0x08, stale 0x10, overridden 0x20, null 0x40 and unackedAlarm 0x80. In this stub,
   * alarm and disabled trade places, and so do stale and overridden. Raw bits passed to make(int)
   * or read from getBits therefore do not match the framework's for those four flags.
   */
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int DISABLED = 0x08;
  public static final int OVERRIDDEN = 0x10;
  public static final int STALE = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final String[] NAMES = { "alarm", "fault", "down", "disabled", "overridden", "stale", "null", "unackedAlarm" };
  private static final BStatus[] cache = new BStatus[256];

  public static final BStatus ok = make(0);
  public static final BStatus alarm = make(ALARM);
  public static final BStatus fault = make(FAULT);
  public static final BStatus overridden = make(OVERRIDDEN);
  public static final BStatus disabled = make(DISABLED);
  public static final BStatus down = make(DOWN);
  public static final BStatus stale = make(STALE);
  public static final BStatus nullStatus = make(NULL);
  public static final BStatus unackedAlarm = make(UNACKED_ALARM);
  public static final BStatus DEFAULT = ok;

  private final int bits;

  private BStatus(int bits)
  {
    this.bits = bits;
  }

  public static BStatus make(int bits)
  {
    if (bits >= 0 && bits < cache.length)
    {
      synchronized (cache)
      {
        if (cache[bits] == null) cache[bits] = new BStatus(bits);
        return cache[bits];
      }
    }
    return new BStatus(bits);
  }

  private static BStatus with(BStatus s, int bit, boolean on)
  {
    int b = s != null ? s.bits : 0;
    return make(on ? b | bit : b & ~bit);
  }

  public static BStatus makeAlarm(BStatus s, boolean on) { return with(s, ALARM, on); }

  public static BStatus makeFault(BStatus s, boolean on) { return with(s, FAULT, on); }

  public static BStatus makeOverridden(BStatus s, boolean on) { return with(s, OVERRIDDEN, on); }

  public static BStatus makeDisabled(BStatus s, boolean on) { return with(s, DISABLED, on); }

  public static BStatus makeDown(BStatus s, boolean on) { return with(s, DOWN, on); }

  public static BStatus makeStale(BStatus s, boolean on) { return with(s, STALE, on); }

  public static BStatus makeNull(BStatus s, boolean on) { return with(s, NULL, on); }

  public static BStatus makeUnackedAlarm(BStatus s, boolean on) { return with(s, UNACKED_ALARM, on); }

  public int getBits() { return bits; }

  public boolean isOk() { return bits == 0; }

  public boolean isAlarm() { return (bits & ALARM) != 0; }

  public boolean isFault() { return (bits & FAULT) != 0; }

  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }

  public boolean isDisabled() { return (bits & DISABLED) != 0; }

  public boolean isDown() { return (bits & DOWN) != 0; }

  public boolean isStale() { return (bits & STALE) != 0; }

  public boolean isNull() { return (bits & NULL) != 0; }

  public boolean isUnackedAlarm() { return (bits & UNACKED_ALARM) != 0; }

  /** Usable value: none of disabled, fault, down, stale, null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }

  /** Text colour showing this status (null = the normal colour). */
  public BColor getForegroundColor(Context cx)
  {
    if (isDisabled() || isFault() || isDown() || isAlarm() || isUnackedAlarm() || isOverridden() || isStale()) return BColor.black;
    return null;
  }

  /**
   * Background colour showing the most important status bit (null = normal): disabled grey,
   * fault orange, down yellow, alarm red, overridden magenta, stale tan.
   */
  public BColor getBackgroundColor(Context cx)
  {
    if (isDisabled()) return BColor.make(0xd3, 0xd3, 0xd3);
    if (isFault()) return BColor.make(0xff, 0xa5, 0x00);
    if (isDown()) return BColor.make(0xff, 0xff, 0x00);
    if (isAlarm() || isUnackedAlarm()) return BColor.make(0xff, 0x00, 0x00);
    if (isOverridden()) return BColor.make(0xff, 0x00, 0xff);
    if (isStale()) return BColor.make(0xd2, 0xb4, 0x8c);
    return null;
  }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus) o).bits == bits; }

  public int hashCode() { return bits; }

  public String toString()
  {
    if (bits == 0) return "{ok}";
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++)
    {
      if ((bits & (1 << i)) == 0) continue;
      if (sb.length() > 1) sb.append(',');
      sb.append(NAMES[i]);
    }
    return sb.append('}').toString();
  }

  public String toString(Context cx) { return toString(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatus.class);
}
