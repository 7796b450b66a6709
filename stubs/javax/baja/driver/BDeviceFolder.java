// Stand-in for the framework's javax.baja.driver.BDeviceFolder, written from this driver's calls.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A folder of devices below a network. */
public class BDeviceFolder
  extends BComponent
{
  public BDeviceNetwork getNetwork() { return BDeviceNetwork.findNetwork(getParent()); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeviceFolder.class);
}
