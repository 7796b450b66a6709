/*
 * A workbench device-manager view for a BPort network. When loaded, it records the owning network
 * and attaches this package's device state, model, controller and learn helpers to the standard
 * device-manager framework. It can be loaded on the network itself or on one of its device
 * folders. The controller and learn helpers get this manager and read the network back through
 * getBPortNetwork, so a load must have set it before discovery uses it.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDeviceFolder;
import com.tridium.bport.BBPortNetwork;

import javax.baja.driver.ui.device.BDeviceManager;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

public class BBPortDeviceManager extends BDeviceManager
{

//  Fields
////////////////////////////////////////////////////////////////

  BBPortNetwork network;
  
//  Access
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortDeviceManager.class);

  public BBPortNetwork getBPortNetwork() { return network; }

//  Property Management
////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject object, Context cx)
  {
    super.doLoadValue(object, cx);

    if (object instanceof BBPortNetwork)
    {
      network = (BBPortNetwork)object;
    }
    else
    {
      // A device folder gives its network through its own accessor; any other loaded object leaves
      // network as it was.
      if (object instanceof BBPortDeviceFolder)
         network = ((BBPortDeviceFolder)object).getBPortNetwork();
    }
  }
  
//  Component Factories
////////////////////////////////////////////////////////////////
  
  protected final MgrState makeState() { return new BPortDeviceState(); }
  protected final MgrModel makeModel() { return new BPortDeviceModel(this); }
  protected final MgrController makeController() { return new BPortDeviceController(this); }
  protected MgrLearn makeLearn() { return new BPortDeviceLearn(this); }

}
