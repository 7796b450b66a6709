// Stand-in for the framework's javax.baja.driver.point.BPointDeviceExt, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The device extension that holds a device's proxy points (directly or in point folders). */
public abstract class BPointDeviceExt
  extends BDeviceExt
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
