/*
 * Lets a user pick one of a device's previously flashed applications and reload it.
 * getParameterDefault asks the parent BBPortDevice for its flashed applications and turns them
 * into a dynamic enum whose tags read as "name month/day/year hour.minute.second". invoke passes
 * the chosen entry's ordinal to the device's reloadFlashApp action as the index of the
 * application. The action only works on a BBPortDevice; any other target raises
 * IllegalArgumentException.
 */
package com.tridium.bport;

import com.tridium.bport.components.BBPortFlashApplication;
import com.tridium.bport.components.BBPortFlashApplications;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This component is for invoking an user Name/TimeStamp dependent method
 * 
 *
 */
public class BBPortReloadApplicationAction extends BAction
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }

public static final Type TYPE = Sys.loadType(BBPortReloadApplicationAction.class);

////////////////////////////////////////////////////////////////
// Action "doReloadApplication"
////////////////////////////////////////////////////////////////

public void doReloadApplication(BComponent target, BValue arg)
{
	// Index of the selected flash application
	int index = 0;

	if (!(target instanceof BBPortDevice)) // Not supposed to be invoked from other components
		throw new IllegalArgumentException("Reload Application action cannot be invoked on " + target.getType());
	else
	{
		BBPortDevice device = (BBPortDevice)target;
		if(arg != null)
		{
			// The ordinal of the entry picked from the enum built in getParameterDefault is used
			// as the application index, so tag order must match the device's application array
			// order.
			index = ((BEnum)arg).getOrdinal();

			// When arg is null nothing is sent to the device and the action returns quietly.
			device.invoke(BBPortDevice.reloadFlashApp,BInteger.make(index));
		}
	}
}

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BValue invoke(BComponent component,BValue arg)
  {
    // The action has no result, so null is always returned after the reload request is passed on.
    doReloadApplication(component, arg);
    return null;
  }

  public Type	getParameterType() {return null;}

  public Type	getReturnType() {return null;}

  public BValue getParameterDefault()
  {
    BBPortFlashApplications applications = null;
    BBPortFlashApplication[] flashApps = null;
    String[] appNames = null;

    // The default is built from the action's parent component, which is the device the action is
    // invoked on.
    BComponent target = this.getParentComponent();
    if(!(target instanceof BBPortDevice)) // Not supposed to be invoked from other components
	    throw new IllegalArgumentException("Reload Application action cannot be invoked on " + target.getType());
    else
    {
		applications =(BBPortFlashApplications)((BBPortDevice)target).invoke(BBPortDevice.getFlashedApps, null); 

		if(applications != null)
			flashApps = applications.getFlashApplications();

		if(flashApps != null)
		{
		  appNames = new String[flashApps.length];

		  for (int i = 0; i<flashApps.length; i++)
		  {
	       	  // Each tag joins the application name and its burn stamp, so two applications with
	       	  // the same name still get distinct tags when their stamps differ.
	       	  appNames[i] = flashApps[i].getAppName();

	      	  BAbsTime t = flashApps[i].getAppBurnStamp();
	
		      appNames[i] += ' ';
		      // The month ordinal starts at zero, so 1 is added to show January as 1; the other
		      // fields are appended without zero padding.
		      appNames[i] += t.getMonth().getOrdinal() + 1;
		      appNames[i] += '/';
		      appNames[i] += t.getDay();
		      appNames[i] += '/';
		      appNames[i] += t.getYear();
		      appNames[i] += ' ';
		      appNames[i] += t.getHour();
		      appNames[i] += '.';
		      appNames[i] += t.getMinute();
		      appNames[i] += '.';
		      appNames[i] += t.getSecond();

				// Escape the name so it can be used as an enum tag
				appNames[i]=SlotPath.escape(appNames[i]);
          }

          // The default selection is ordinal 0, the first application reported by the device.
          return BDynamicEnum.make(0, BEnumRange.make(appNames));
        }
      }
      // Reached when the device returns no application container or the container holds no
      // application array, so the dialog cannot offer a choice.
      throw new LocalizableRuntimeException("bport", "BPortDevice.FlashReloadFail");
  }
}
