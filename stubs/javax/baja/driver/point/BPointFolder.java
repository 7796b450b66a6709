// Stand-in for the framework's javax.baja.driver.point.BPointFolder, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A folder of proxy points below a point device extension. */
public class BPointFolder
  extends BComponent
{
  public BDevice getDevice() { return BDevice.findDevice(getParent()); }

  public BDeviceNetwork getNetwork() { return BDeviceNetwork.findNetwork(getParent()); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPointFolder.class);
}
