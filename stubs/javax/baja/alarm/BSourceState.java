// Stand-in for the framework's javax.baja.alarm.BSourceState, written from this driver's calls.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The state of an alarm's source: normal, or in one of the alarm states. */
public final class BSourceState
  extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState(0);
  public static final BSourceState offnormal = new BSourceState(1);
  public static final BSourceState fault = new BSourceState(2);
  public static final BSourceState alert = new BSourceState(3);

  private BSourceState(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSourceState.class);
}
