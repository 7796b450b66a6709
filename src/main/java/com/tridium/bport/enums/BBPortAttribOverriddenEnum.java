/*
 * Frozen enum of two override states, Automatic at ordinal 0 and HardwareManualMode at ordinal 1,
 * with both make overloads resolving through the range reached via Automatic.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribOverriddenEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribOverriddenEnum(int ordinal)
  {
    // The constructor is private, so Automatic and HardwareManualMode are the only members.
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribOverriddenEnum make(int ordinal)
  {
    return (BBPortAttribOverriddenEnum) Automatic.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribOverriddenEnum make(String tag)
  {
    return (BBPortAttribOverriddenEnum) Automatic.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * The ordinals match the instances below: make(HARDWARE_MANUAL_MODE), which is 1, returns
   * HardwareManualMode.
   */
  public static final int AUTOMATIC = 0;
  public static final int HARDWARE_MANUAL_MODE = 1;

  public static final BBPortAttribOverriddenEnum Automatic    = new BBPortAttribOverriddenEnum(AUTOMATIC);
  public static final BBPortAttribOverriddenEnum HardwareManualMode = new BBPortAttribOverriddenEnum(HARDWARE_MANUAL_MODE);

  public static final Type TYPE = Sys.loadType(BBPortAttribOverriddenEnum.class);
}
