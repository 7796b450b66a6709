// Stand-in for the framework's com.tridium.basicdriver.BBasicDevice, written from this driver's calls.
package com.tridium.basicdriver;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A device of a basic network. */
public abstract class BBasicDevice
  extends BDevice
{
  public BBasicDevice()
  {
  }

  /** The basic network this device is in, or null when its network is of another kind. */
  public BBasicNetwork getBasicNetwork()
  {
    BDeviceNetwork n = getNetwork();
    return n instanceof BBasicNetwork ? (BBasicNetwork) n : null;
  }

  public Type getNetworkType() { return BBasicNetwork.TYPE; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBasicDevice.class);
}
