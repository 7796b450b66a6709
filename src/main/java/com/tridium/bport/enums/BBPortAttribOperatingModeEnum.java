/*
 * Frozen enum of two operating modes, Auto at ordinal 0 and Manual at ordinal 1; make resolves an
 * ordinal or a tag through the range reached via Auto.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribOperatingModeEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribOperatingModeEnum(int ordinal)
  {
    // The private constructor limits members to Auto and Manual, each built from its matching int
    // constant.
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribOperatingModeEnum make(int ordinal)
  {
    // make(MANUAL), which is ordinal 1, returns Manual even though the range is reached through
    // Auto.
    return (BBPortAttribOperatingModeEnum) Auto.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribOperatingModeEnum make(String tag)
  {
    return (BBPortAttribOperatingModeEnum) Auto.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  public static final int AUTO = 0;
  public static final int MANUAL = 1;

  public static final BBPortAttribOperatingModeEnum Auto      = new BBPortAttribOperatingModeEnum(AUTO);
  public static final BBPortAttribOperatingModeEnum Manual      = new BBPortAttribOperatingModeEnum(MANUAL);

  public static final Type TYPE = Sys.loadType(BBPortAttribOperatingModeEnum.class);
}
