// Stand-in for the framework's javax.baja.driver.util.BPollFrequency, written from this driver's calls.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The rate group of a pollable. */
public final class BPollFrequency
  extends BFrozenEnum
{
  public static final BPollFrequency fast = new BPollFrequency(0);
  public static final BPollFrequency normal = new BPollFrequency(1);
  public static final BPollFrequency slow = new BPollFrequency(2);

  private BPollFrequency(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
}
