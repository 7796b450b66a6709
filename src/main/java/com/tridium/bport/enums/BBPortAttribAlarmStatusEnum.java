/*
 * Frozen enum of two alarm states, Normal at ordinal 0 and InAlarm at ordinal 1; make resolves an
 * ordinal or a tag through the range both share, reached via Normal.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribAlarmStatusEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribAlarmStatusEnum(int ordinal)
  {
    // The ordinal passed here is what make(int) matches against.
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribAlarmStatusEnum make(int ordinal)
  {
    return (BBPortAttribAlarmStatusEnum) Normal.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribAlarmStatusEnum make(String tag)
  {
    return (BBPortAttribAlarmStatusEnum) Normal.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * For example, make(IN_ALARM), which is ordinal 1, returns InAlarm.
   */
  public static final int NORMAL = 0;
  public static final int IN_ALARM = 1;

  public static final BBPortAttribAlarmStatusEnum Normal   = new BBPortAttribAlarmStatusEnum(NORMAL);
  public static final BBPortAttribAlarmStatusEnum InAlarm   = new BBPortAttribAlarmStatusEnum(IN_ALARM);

  public static final Type TYPE = Sys.loadType(BBPortAttribAlarmStatusEnum.class);
}
