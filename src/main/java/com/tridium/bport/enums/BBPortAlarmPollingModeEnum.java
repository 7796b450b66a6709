/*
 * Frozen enum of three alarm polling modes with contiguous ordinals 0, 1 and 2. The private
 * constructor restricts members to the static fields, and both make overloads look a value up in
 * the range reached through pointAlarmsOnly.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAlarmPollingModeEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAlarmPollingModeEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAlarmPollingModeEnum make(int ordinal)
  {
    // For example, make(POINT_AND_SYSTEM_ALARMS_NON_READ), which is ordinal 2, returns
    // pointAndSystemAlarmsNonRead.
    return (BBPortAlarmPollingModeEnum) pointAlarmsOnly.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAlarmPollingModeEnum make(String tag)
  {
    return (BBPortAlarmPollingModeEnum) pointAlarmsOnly.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * Each int constant is passed to the matching instance's constructor, so a constant and its
   * member always share an ordinal.
   */
  public static final int POINT_ALARMS_ONLY = 0;
  public static final int POINT_AND_SYSTEM_ALARMS_ALL = 1;
  public static final int POINT_AND_SYSTEM_ALARMS_NON_READ = 2;

  public static final BBPortAlarmPollingModeEnum pointAlarmsOnly = new BBPortAlarmPollingModeEnum(POINT_ALARMS_ONLY);
  public static final BBPortAlarmPollingModeEnum pointAndSystemAlarmsAll = new BBPortAlarmPollingModeEnum(POINT_AND_SYSTEM_ALARMS_ALL);
  public static final BBPortAlarmPollingModeEnum pointAndSystemAlarmsNonRead = new BBPortAlarmPollingModeEnum(POINT_AND_SYSTEM_ALARMS_NON_READ);
  
  public static final Type TYPE = Sys.loadType(BBPortAlarmPollingModeEnum.class);
}
