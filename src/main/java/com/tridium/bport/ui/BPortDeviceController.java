/*
 * A device controller for the BPort device manager. Discovery asks the manager's network to submit
 * a device-discovery job with the value from getDiscoveryArgs. It then hands that job to the learn
 * helper and registers the manager for the job's component events. Adding wraps the framework add
 * in the application busy state. Editing opens a BPortDeviceManagerEdit filled with every selected
 * component.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortNetwork;

import javax.baja.driver.ui.device.DeviceController;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrEdit;

public class BPortDeviceController extends DeviceController
{
  public BPortDeviceController(BBPortDeviceManager manager)
  {
    super(manager);
  }

  public final CommandArtifact doDiscover(Context cx) throws Exception
  {
    super.doDiscover(cx);
    // The network comes from the manager's last doLoadValue, so discovery depends on the view
    // having been loaded on the network or a device folder.
    BBPortNetwork network = ((BBPortDeviceManager)getManager()).getBPortNetwork();
    BValue value = getDiscoveryArgs(network);
    getManager().getLearn().setJob(network.submitDeviceDiscoveryJob(value));
    getManager().registerForComponentEvents(getManager().getLearn().getJob());
    return null;
  }

  protected CommandArtifact doAdd(Object[] demoDbs, Context cx) throws Exception
  {
    BWidget.getApplication().enterBusy();
    try
    {
      CommandArtifact artifact = super.doAdd(demoDbs, cx);

      return artifact;
    }
    finally
    {
      // The busy state is left in finally, so an add that throws does not leave the application
      // busy.
      BWidget.getApplication().exitBusy();
    }
  }

  /**
   * Opens an edit dialog for the selected components.
   */
  public CommandArtifact doEdit(Context cx) throws Exception
  {
    BComponent[] selected = getSelectedComponents();
    // With nothing selected, the command does nothing and returns null.
    if (selected.length == 0)
    {
      return null;
    }
    // The cast relies on makeEdit below, which always builds a BPortDeviceManagerEdit.
    BPortDeviceManagerEdit perm = (BPortDeviceManagerEdit)makeEdit(edit.getLabel());
    for (int i = 0; i < selected.length; ++i)
    {
      perm.addRow(selected[i]);
    }
    perm.setSelectAll(true);
    return perm.invoke(null);
  }

  public MgrEdit makeEdit(String id)
  {
    return new BPortDeviceManagerEdit(getManager(),id);
  }

  /**
   * Derived classes can override this method to set custom arguments to the job.
   */
  public BValue getDiscoveryArgs(BBPortNetwork network)
  {
    return BString.make("");
  }
}
