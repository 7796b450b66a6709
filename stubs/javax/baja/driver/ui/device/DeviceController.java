// Stand-in for the framework's javax.baja.driver.ui.device.DeviceController, written from this driver's calls.
package javax.baja.driver.ui.device;

import javax.baja.workbench.mgr.MgrController;

/** The controller of a device manager. */
public class DeviceController
  extends MgrController
{
  public DeviceController(BDeviceManager manager)
  {
    super(manager);
  }
}
