// Stand-in for the serial platform service's com.tridium.platbport.BBPortPlatformServiceQnx, written from this driver's calls.
package com.tridium.platbport;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The serial platform service of the QNX (embedded) station, the one the driver picks here (BOperatingSystemEnum reports qnx off Windows).
 * It behaves as its base: the port is the simulated bus.
 */
public class BBPortPlatformServiceQnx
  extends BBPortPlatformService
{
  public static final Type TYPE = Sys.loadType(BBPortPlatformServiceQnx.class);

  public Type getType() { return TYPE; }
}
