// Stand-in for the framework's javax.baja.driver.ui.device.DeviceState, written from this driver's calls.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrState;

/** The state of a device manager. */
public class DeviceState
  extends MgrState
{
  public DeviceState()
  {
  }
}
