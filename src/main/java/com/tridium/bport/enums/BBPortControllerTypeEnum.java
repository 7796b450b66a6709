/*
 * Maps device type codes for controllers, gateways, modems and other devices to frozen enum
 * instances. Most codes are written as octal literals, so the ordinal a constant holds differs
 * from the digits printed in the source. make takes the numeric ordinal, or a tag, and returns the
 * matching instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortControllerTypeEnum
  extends BFrozenEnum
{
  /**
   * A leading 0 makes a Java int literal octal. The literals 001 to 007 equal 1 to 7, so these
   * seven read the same in either base.
   */
  public static final int CONTROLLER_XL500 = 001;
  public static final int CONTROLLER_XL600 = 002;
  public static final int CONTROLLER_XL20 = 003;
  public static final int CONTROLLER_MCR200 = 004;
  public static final int CONTROLLER_XLIRC = 005;
  public static final int CONTROLLER_XLSERIES = 006;
  public static final int CONTROLLER_XL800 = 007;
  /**
   * These two are decimal literals, 17 and 18. They fall between 7 and the octal 023 that follows,
   * so no ordinals collide.
   */
  public static final int GATEWAY_XLINK = 17;
  public static final int GATEWAY_ELINK_ZONE_MANAGER = 18;
  /**
   * Octal 023 is 19 and octal 024 is 20, so these follow 18 directly.
   */
  public static final int GATEWAY_OLINK = 023;
  public static final int MVC = 024;
  /**
   * Octal 041, 042 and 043 are 33, 34 and 35. Octal 045 and 046 are 37 and 38, which leaves 36
   * without an instance.
   */
  public static final int MODEM_DEVICE_XM100 = 041;
  public static final int MODEM_SUBMODULE_XDM506 = 042;
  public static final int X_PC500 = 043;
  public static final int F_AXDEVICES_XIP100XIP100VOICE = 045;
  public static final int E_ICONNECT = 046;
  /**
   * Octal 061 is 49.
   */
  public static final int B_SLBOOTSTRAPLOADER = 061;
  /**
   * Octal 0375, 0376 and 0377 are 253, 254 and 255, the three highest values of an unsigned byte.
   */
  public static final int GATEWAY_EIB = 0375;
  public static final int GATEWAY_PROFIBUS = 0376;
  public static final int GATEWAY_IGIS = 0377;



  public static final BBPortControllerTypeEnum controllerXL500 = new BBPortControllerTypeEnum(CONTROLLER_XL500);
  public static final BBPortControllerTypeEnum controllerXL600 = new BBPortControllerTypeEnum(CONTROLLER_XL600);
  public static final BBPortControllerTypeEnum controllerXL20 = new BBPortControllerTypeEnum(CONTROLLER_XL20);
  public static final BBPortControllerTypeEnum controllerMCR200 = new BBPortControllerTypeEnum(CONTROLLER_MCR200);
  public static final BBPortControllerTypeEnum controllerXLIRC = new BBPortControllerTypeEnum(CONTROLLER_XLIRC);
  public static final BBPortControllerTypeEnum controllerXLSeries = new BBPortControllerTypeEnum(CONTROLLER_XLSERIES);
  public static final BBPortControllerTypeEnum controllerXL800 = new BBPortControllerTypeEnum(CONTROLLER_XL800);
  public static final BBPortControllerTypeEnum gatewayXlink = new BBPortControllerTypeEnum(GATEWAY_XLINK);
  public static final BBPortControllerTypeEnum gatewayElinkZoneManager = new BBPortControllerTypeEnum(GATEWAY_ELINK_ZONE_MANAGER);
  public static final BBPortControllerTypeEnum gatewayOlink = new BBPortControllerTypeEnum(GATEWAY_OLINK);
  public static final BBPortControllerTypeEnum mvc = new BBPortControllerTypeEnum(MVC);
  public static final BBPortControllerTypeEnum modemDeviceXM100 = new BBPortControllerTypeEnum(MODEM_DEVICE_XM100);
  public static final BBPortControllerTypeEnum modemSubmoduleXDM506 = new BBPortControllerTypeEnum(MODEM_SUBMODULE_XDM506);
  public static final BBPortControllerTypeEnum xPC500 = new BBPortControllerTypeEnum(X_PC500);
  public static final BBPortControllerTypeEnum fAXDevicesXIP100XIP100Voice = new BBPortControllerTypeEnum(F_AXDEVICES_XIP100XIP100VOICE);
  public static final BBPortControllerTypeEnum eIConnect = new BBPortControllerTypeEnum(E_ICONNECT);
  public static final BBPortControllerTypeEnum bSLbootstraploader = new BBPortControllerTypeEnum(B_SLBOOTSTRAPLOADER);
  public static final BBPortControllerTypeEnum gatewayEIB = new BBPortControllerTypeEnum(GATEWAY_EIB);
  public static final BBPortControllerTypeEnum gatewayProfibus = new BBPortControllerTypeEnum(GATEWAY_PROFIBUS);
  public static final BBPortControllerTypeEnum gatewayIGIS = new BBPortControllerTypeEnum(GATEWAY_IGIS);



  public static final Type TYPE = Sys.loadType(BBPortControllerTypeEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortControllerTypeEnum make(int ordinal)
  {
    // Takes the decimal value. make(19) returns gatewayOlink, while make(23) finds no instance,
    // because no constant equals 23.
    return (BBPortControllerTypeEnum)controllerXL500.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortControllerTypeEnum make(String tag)
  {
    return (BBPortControllerTypeEnum)controllerXL500.getRange().get(tag);
  }

  /**
   * Private, so only the twenty instances declared above exist.
   */
  private BBPortControllerTypeEnum(int ordinal) { super(ordinal); }
}
