// Stand-in for the framework's javax.baja.driver.BDeviceExt, written from this driver's calls.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An extension of a device (points, alarms, schedules, ...). */
public abstract class BDeviceExt
  extends BComponent
{
  public BDevice getDevice() { return BDevice.findDevice(getParent()); }

  public BDeviceNetwork getNetwork() { return BDeviceNetwork.findNetwork(getParent()); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeviceExt.class);
}
