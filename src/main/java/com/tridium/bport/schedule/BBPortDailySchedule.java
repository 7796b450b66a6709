/*
 * Acts as a container whose BBPortDailyScheduleEntry children are searched by their
 * dailyScheduleIndex property. getDailyScheduleEntry returns one entry, and
 * getDataPointsWithSameIndexandType asks each entry for the BBPortPointDaySchedule child matching
 * an index and type, collecting the hits. Both searches read the children anew on every call, so
 * there is no cached state.
 */
package com.tridium.bport.schedule;

import java.util.ArrayList;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDailySchedule
  extends BComponent
{
  /**
   * Any exception from super.started() is caught and discarded, so start-up does not propagate the
   * failure.
   */
  @Override
  public void started()
  {
    try
    {
      super.started();
    }
    catch (Exception e)
    {

    }
  }

//-------------------------------------------------------------------------
// getDailyScheduleEntry
//-------------------------------------------------------------------------
  public BBPortDailyScheduleEntry getDailyScheduleEntry(int index)
  {
    // Stays null when there are no children or no child has a matching index.
    BBPortDailyScheduleEntry entry = null;
    // getChildren filters by entryClass, so the cast on each element below always holds.
    BComponent[] children = (BComponent[])getChildren(entryClass);
    if (children != null)
    {
      for (int x = 0; x < children.length; x++)
      {
        // The first match in child order wins; for entries with indices 0, 1 and 1, asking for 1
        // returns the second child.
        if (((BBPortDailyScheduleEntry)children[x]).getDailyScheduleIndex() == index)
        {
          entry = (BBPortDailyScheduleEntry)children[x];
          break;
        }
      }
    }
    return entry;
  }

//-------------------------------------------------------------------------
// getDataPointsWithSameIndexandType
//-------------------------------------------------------------------------
  public ArrayList getDataPointsWithSameIndexandType(int index, int type)
  {
    BBPortPointDaySchedule bpfSchedule = null;
    BComponent[] children = (BComponent[])getChildren(entryClass);
    // Always returned non-null; with no children or no matches the list is empty.
    ArrayList arl = new ArrayList();
    if (children != null)
    {
      for (int x = 0; x < children.length; x++)
      {
        // Each entry returns at most its first matching point, so the list holds at most one item
        // per entry.
        bpfSchedule = ((BBPortDailyScheduleEntry)children[x]).getPointDayScheduleByIpIndex(index, type);
        if (bpfSchedule != null)
        {
          // Each match is leased before being added, so the caller receives leased components.
          bpfSchedule.lease();

          arl.add(bpfSchedule);
        }
      }
    }
    return arl;
  }


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortDailySchedule.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  static Class entryClass = BBPortDailyScheduleEntry.class;
}
