// Stand-in for the framework's javax.baja.driver.ui.device.DeviceModel, written from this driver's calls.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

/** The model of a device manager: the devices among the container's children. */
public class DeviceModel
  extends MgrModel
{
  public DeviceModel(BDeviceManager manager)
  {
    super(manager);
  }

  public Type[] getIncludeTypes() { return new Type[] { Sys.loadType(BDevice.class) }; }
}
