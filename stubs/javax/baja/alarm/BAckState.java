// Stand-in for the framework's javax.baja.alarm.BAckState, written from this driver's calls.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Whether an alarm has been acknowledged. */
public final class BAckState
  extends BFrozenEnum
{
  public static final BAckState acked = new BAckState(0);
  public static final BAckState unacked = new BAckState(1);
  public static final BAckState ackPending = new BAckState(2);

  private BAckState(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAckState.class);
}
