// Stand-in for the framework's javax.baja.job.BJobState, written from this driver's calls.
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The state of a job: not submitted, running (or being canceled), or one of the ends. */
public final class BJobState
  extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState canceling = new BJobState(2);
  public static final BJobState canceled = new BJobState(3);
  public static final BJobState success = new BJobState(4);
  public static final BJobState failed = new BJobState(5);

  private BJobState(int ordinal) { super(ordinal); }

  /** Running or being canceled. */
  public boolean isRunning() { return this == running || this == canceling; }

  /** Ended: canceled, success or failed. */
  public boolean isComplete() { return this == canceled || this == success || this == failed; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BJobState.class);
}
