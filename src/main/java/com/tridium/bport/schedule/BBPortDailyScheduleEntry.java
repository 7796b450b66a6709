/*
 * Models one daily schedule whose dailyScheduleIndex and dailyScheduleName properties are declared
 * with flag value 1, and whose BBPortPointDaySchedule children are looked up by getIpbIndex and
 * getIpbType. BBPortDailySchedule calls getPointDayScheduleByIpIndex on each entry when it gathers
 * points.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDailyScheduleEntry
    extends BComponent
{
  /*mbi */
  public static final Property dailyScheduleIndex = newProperty(1, 0, null);
  /**
   * BBPortDailySchedule.getDailyScheduleIndex compares this value to find an entry.
   */
  public int getDailyScheduleIndex () { return getInt (dailyScheduleIndex); }
  public void setDailyScheduleIndex (int index) { setInt (dailyScheduleIndex, index, null); }

/*mbo*/
  public static final Property dailyScheduleName = newProperty(1, " ", null);
  /**
   * The default name is a single space, not the empty string.
   */
  public String getDailyScheduleName(){return getString(dailyScheduleName);}
  public void setDailyScheduleName(String name){setString(dailyScheduleName, name, null);}
/*mbo*/

  @Override
  public void started()
  {
    // Exceptions from super.started() are swallowed here as in BBPortDailySchedule.
    try
    {
      super.started();
    }
    catch (Exception e)
    {

    }
  }

//-------------------------------------------------------------------------
// getPointDayScheduleByIpIndex
//-------------------------------------------------------------------------
  public BBPortPointDaySchedule getPointDayScheduleByIpIndex(int index, int type)
  {
    // Only BBPortPointDaySchedule children are returned, so the later casts always succeed.
    BComponent[] children = (BComponent[])getChildren(pointDayScheduleClass);
    if (children != null)
    {
      for (int x = 0; x < children.length; x++)
      {
        // Both index and type must match; index 3 with type 1 does not match a child holding index
        // 3 and type 2.
        if (((BBPortPointDaySchedule)children[x]).getIpbIndex() == index &&
           ((BBPortPointDaySchedule)children[x]).getIpbType() == type)
        {
          return (BBPortPointDaySchedule)children[x];

        }
      }
    }
    // Null means no child matched or there were no children.
    return null;
  }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
public Type getType() { return TYPE; }
  /**
   * Returned by getType for every instance.
   */
  public static final Type TYPE = Sys.loadType(BBPortDailyScheduleEntry.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  static Class pointDayScheduleClass = BBPortPointDaySchedule.class;
}
