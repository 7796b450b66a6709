// Stand-in for the framework's javax.baja.driver.BDevice, written from this driver's calls.
package javax.baja.driver;

import javax.baja.sys.BComplex;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A field device below a network (directly or in device folders). Its extensions (points,
 * alarms, ...) are BDeviceExt children.
 */
public abstract class BDevice
  extends BDriverComponent
{
  /** The enclosing network; NotRunningException when the device is not below one. */
  public BDeviceNetwork getNetwork() { return BDeviceNetwork.findNetwork(getParent()); }

  /** The type of network this device belongs in. */
  public Type getNetworkType() { return BDeviceNetwork.TYPE; }

  public void started()
    throws Exception
  {
    super.started();
    try
    {
      getNetwork();
    }
    catch (NotRunningException e)
    {
      fatalFault("Device is not below a device network");
    }
  }

  /** The nearest device at or above c; NotRunningException when c is not below one. */
  public static BDevice findDevice(BComplex c)
  {
    for (BComplex p = c; p != null; p = p.getParent())
      if (p instanceof BDevice) return (BDevice) p;
    throw new NotRunningException("not mounted below a device");
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDevice.class);
}
