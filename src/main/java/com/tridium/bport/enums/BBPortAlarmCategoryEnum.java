/*
 * Frozen enum of six alarm categories, with ordinals 0 through 5 in declaration order. The private
 * constructor means instances exist only as the static fields, and make resolves an ordinal or a
 * tag against the range reached through nonRead.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAlarmCategoryEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAlarmCategoryEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAlarmCategoryEnum make(int ordinal)
  {
    // nonRead is used only to reach the range shared by every member of the type; any member would
    // give the same lookup.
    return (BBPortAlarmCategoryEnum) nonRead.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAlarmCategoryEnum make(String tag)
  {
    return (BBPortAlarmCategoryEnum) nonRead.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * The int constants give each member's ordinal, so NON_READ_FROM_HISTORY_BUFFER is 5 and make(5)
   * yields nonReadFromHistoryBuffer.
   */
  public static final int NON_READ = 0;
  public static final int NON_ACKNOWLEDGED = 1;
  public static final int ACTIVE = 2;
  public static final int ALL = 3;
  public static final int HISTORY_BUFFER = 4;
  public static final int NON_READ_FROM_HISTORY_BUFFER = 5;

  public static final BBPortAlarmCategoryEnum nonRead      = new BBPortAlarmCategoryEnum(NON_READ);
  public static final BBPortAlarmCategoryEnum nonAcknowledged = new BBPortAlarmCategoryEnum(NON_ACKNOWLEDGED);
  public static final BBPortAlarmCategoryEnum active = new BBPortAlarmCategoryEnum(ACTIVE);
  public static final BBPortAlarmCategoryEnum all = new BBPortAlarmCategoryEnum(ALL);
  public static final BBPortAlarmCategoryEnum historyBuffer = new BBPortAlarmCategoryEnum(HISTORY_BUFFER);
  public static final BBPortAlarmCategoryEnum nonReadFromHistoryBuffer = new BBPortAlarmCategoryEnum(NON_READ_FROM_HISTORY_BUFFER);
  
  /**
   * Type metadata is loaded after all six instances are created.
   */
  public static final Type TYPE = Sys.loadType(BBPortAlarmCategoryEnum.class);
}
