// Stand-in for the framework's javax.baja.schedule.BCompositeSchedule, written from this driver's calls.
package javax.baja.schedule;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A schedule made of its child schedules: effective when any child is. */
public class BCompositeSchedule
  extends BAbstractSchedule
{
  public BAbstractSchedule[] getSchedules()
  {
    Object[] kids = getChildren(BAbstractSchedule.class);
    BAbstractSchedule[] result = new BAbstractSchedule[kids.length];
    for (int i = 0; i < kids.length; i++) result[i] = (BAbstractSchedule) kids[i];
    return result;
  }

  public boolean isEffective(BAbsTime time)
  {
    if (getAlwaysEffective()) return true;
    for (BAbstractSchedule s : getSchedules())
      if (s.isEffective(time)) return true;
    return false;
  }

  /** The earliest next event of the children. */
  public BAbsTime nextEvent(BAbsTime time)
  {
    BAbsTime next = null;
    for (BAbstractSchedule s : getSchedules())
    {
      BAbsTime t = s.nextEvent(time);
      if (t != null && (next == null || t.isBefore(next))) next = t;
    }
    return next;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCompositeSchedule.class);
}
