// Stand-in for the serial platform service's com.tridium.platbport.BBPortPlatformServiceWin32, written from this driver's calls.
package com.tridium.platbport;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The serial platform service of a Windows station (picked when the JVM runs on Windows).
 * It behaves as its base: the port is the simulated bus.
 */
public class BBPortPlatformServiceWin32
  extends BBPortPlatformService
{
  public static final Type TYPE = Sys.loadType(BBPortPlatformServiceWin32.class);

  public Type getType() { return TYPE; }
}
