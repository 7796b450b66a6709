/*
 * Frozen enum of two alarm severities, NonCritical at ordinal 0 and Critical at 1, with make
 * resolving either an ordinal or a tag through the range reached via NonCritical.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribAlarmSeverityEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribAlarmSeverityEnum(int ordinal)
  {
    // The constructor is private, so only the two static fields below are members of this enum.
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribAlarmSeverityEnum make(int ordinal)
  {
    return (BBPortAttribAlarmSeverityEnum) NonCritical.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribAlarmSeverityEnum make(String tag)
  {
    return (BBPortAttribAlarmSeverityEnum) NonCritical.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * make(CRITICAL) returns Critical because both use ordinal 1, even though the lookup goes
   * through NonCritical.
   */
  public static final int NON_CRITICAL = 0;
  public static final int CRITICAL = 1;

  public static final BBPortAttribAlarmSeverityEnum NonCritical    = new BBPortAttribAlarmSeverityEnum(NON_CRITICAL);
  public static final BBPortAttribAlarmSeverityEnum Critical    = new BBPortAttribAlarmSeverityEnum(CRITICAL);

  public static final Type TYPE = Sys.loadType(BBPortAttribAlarmSeverityEnum.class);
}
