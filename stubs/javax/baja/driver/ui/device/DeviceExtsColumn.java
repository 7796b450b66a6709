// Stand-in for the framework's javax.baja.driver.ui.device.DeviceExtsColumn, written from this driver's calls.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * The column of a device's extensions (where their views are opened); its value is the names of
 * the device's extensions, in slot order, as the prototype device has them.
 */
public class DeviceExtsColumn
  extends MgrColumn
{
  private final BDevice prototype;

  public DeviceExtsColumn(BDevice prototype)
  {
    super("Exts", 0);
    this.prototype = prototype;
  }

  public BDevice getPrototype() { return prototype; }

  public Object get(Object row)
  {
    if (!(row instanceof BComponent)) return null;
    StringBuilder s = new StringBuilder();
    for (BDeviceExt ext : ((BComponent) row).getChildren(BDeviceExt.class))
    {
      if (s.length() > 0) s.append(", ");
      s.append(ext.getName());
    }
    return s.toString();
  }
}
