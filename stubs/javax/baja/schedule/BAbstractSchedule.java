// Stand-in for the framework's javax.baja.schedule.BAbstractSchedule, written from this driver's calls.
package javax.baja.schedule;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A schedule: at a given time it is effective or not; while effective its output is the
 * effective value. alwaysEffective makes it effective at any time.
 */
public abstract class BAbstractSchedule
  extends BComponent
{
  public static final Property effectiveValue = newProperty(0, new BStatusString(""), null);
  public static final Property alwaysEffective = newProperty(0, false, null);

  public BStatusValue getEffectiveValue() { return (BStatusValue) get(effectiveValue); }

  public void setEffectiveValue(BStatusValue v) { set(effectiveValue, v, null); }

  public boolean getAlwaysEffective() { return getBoolean(alwaysEffective); }

  public void setAlwaysEffective(boolean v) { setBoolean(alwaysEffective, v, null); }

  /** The outermost schedule this one is part of (itself when its parent is no schedule). */
  public BAbstractSchedule getRootSchedule()
  {
    BAbstractSchedule root = this;
    while (root.getParent() instanceof BAbstractSchedule) root = (BAbstractSchedule) root.getParent();
    return root;
  }

  /** Whether the schedule is effective at that time. */
  public abstract boolean isEffective(BAbsTime time);

  /** The next time after the given one at which the effectiveness may change, or null for none. */
  public abstract BAbsTime nextEvent(BAbsTime time);

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);
}
