// Stand-in for the framework's javax.baja.schedule.BWeekSchedule, written from this driver's calls.
package javax.baja.schedule;

import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A schedule of the days of a week; here only the order the days are shown in. */
public class BWeekSchedule
  extends BCompositeSchedule
{
  /** The seven days in the order they are shown: Sunday to Saturday. */
  public static BWeekday[] daysInOrder(Context cx)
  {
    BWeekday[] days = new BWeekday[7];
    for (int i = 0; i < 7; i++) days[i] = BWeekday.make(i);
    return days;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWeekSchedule.class);
}
