/*
 * Saves the learn pane's roots along with the base device state and, when roots were saved,
 * restores them.
 */
package com.tridium.bport.ui;

import javax.baja.driver.ui.device.DeviceState;
import javax.baja.workbench.mgr.BAbstractManager;

public final class BPortDeviceState
  extends DeviceState
{
  protected final void saveForOrd(BAbstractManager mgr)
  {
    super.saveForOrd(mgr);
    if (mgr.getLearn() != null)
      roots = mgr.getLearn().getRoots();
  }
  
  protected final void restoreForOrd(BAbstractManager mgr)
  {
    super.restoreForOrd(mgr);
    if (roots != null)
      mgr.getLearn().updateRoots(roots);
  }
  
  Object[] roots;
}
