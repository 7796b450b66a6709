// Stand-in for the framework's com.tridium.platform.BOperatingSystemEnum, written from this driver's calls.
package com.tridium.platform;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The operating system a station runs on. The stand-in knows two: windows when the JVM runs on
 * Windows, and qnx (the embedded station's system) on any other host, so the driver picks the
 * QNX serial platform service (the simulated bus) wherever it runs here.
 */
public final class BOperatingSystemEnum
  extends BFrozenEnum
{
  public static final int WINDOWS = 0;
  public static final int QNX = 1;

  public static final BOperatingSystemEnum windows = new BOperatingSystemEnum(WINDOWS);
  public static final BOperatingSystemEnum qnx = new BOperatingSystemEnum(QNX);

  public static final Type TYPE = Sys.loadType(BOperatingSystemEnum.class);

  private BOperatingSystemEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /** True when the station runs on that system: windows on Windows, qnx anywhere else. */
  public static boolean isOS(BOperatingSystemEnum os)
  {
    boolean onWindows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    return os == (onWindows ? windows : qnx);
  }
}
