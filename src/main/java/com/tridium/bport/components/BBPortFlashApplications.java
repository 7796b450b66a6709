/*
 * Holds flashed application components as children of one container and writes a trace line for
 * each of them to the BPort network log.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * FlashApplications holds the flashed applications as children
 *
 */
public class BBPortFlashApplications
  extends BComponent
{
  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortFlashApplications.class);

  //endregion Type

  //region Folder
  /**
   * Return array of BBPortFlashApplication children
   */
  public BBPortFlashApplication[] getFlashApplications()
  {
    // Only children of type BBPortFlashApplication are returned; other children of this component
    // are left out.
    return ((BBPortFlashApplication[]) getChildren(BBPortFlashApplication.class));
  }
//endregion folder

  public void DumpBBPortFlashApplications()
  {
    // Each trace line holds the array index, the application name and the burn stamp as
    // month/day/year hour:minute:second:millisecond; the month ordinal starts at zero, so 1 is
    // added and ordinal 0 prints as 1.
    BBPortFlashApplication[] listTemp = (BBPortFlashApplication[])getChildren(BBPortFlashApplication.class);
    // Nothing is logged when there are no application children.
    if( listTemp != null && listTemp.length > 0)
    {
      for (int i = 0; i < listTemp.length; i++)
      {
        BAbsTime absTime= listTemp[i].getAppBurnStamp();
        BBPortNetwork.getBPortNetwork().
            logBPortNetworkMsg(BBPortLogTypeEnum.trace, "FlashApp[" + i + "]:: Name::" + listTemp[i].getAppName() +
                ", Date::" + (absTime.getMonth().getOrdinal() + 1) + '/' + absTime.getDay() + '/' + absTime.getYear() +
                ' ' + absTime.getHour() + ':' + absTime.getMinute() + ':' + absTime.getSecond() + ':' + 
                absTime.getMillisecond());
      }
    }
  }
  
  public BBPortFlashApplications() {}
  
  /**
   * Adds each application as a "FlashedApp" child
   */
  public BBPortFlashApplications(BBPortFlashApplication[] flashApps)
  {
      // The array position sets the child name, so the third entry becomes "FlashedApp2"; names
      // are distinct within one call.
      for(int i =0; i < flashApps.length; i++)
      {
          String name = "FlashedApp"+i;
          BBPortFlashApplication item = flashApps[i];
          add(name, item);
      }
  }
}
