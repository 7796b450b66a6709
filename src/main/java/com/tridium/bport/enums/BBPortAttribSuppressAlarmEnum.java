/*
 * Defines a two-value frozen enum for the suppress-alarm setting, Disabled at 0 and Enabled at 1.
 * Each value is a single shared instance, and the make factories look instances up through the
 * type's range rather than constructing new ones.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Range of attribute values for Suppress Alarm setting.
 *
 */

public final class BBPortAttribSuppressAlarmEnum
  extends BFrozenEnum
{
  public static final int DISABLED = 0;
  public static final int ENABLED  = 1;
  
  /**
   * Instances are created only here. The private constructor keeps other code from adding ordinals
   * to the range.
   */
  public static final BBPortAttribSuppressAlarmEnum Disabled   = new BBPortAttribSuppressAlarmEnum(DISABLED);
  public static final BBPortAttribSuppressAlarmEnum Enabled   = new BBPortAttribSuppressAlarmEnum(ENABLED);
  
  public static final Type TYPE = Sys.loadType(BBPortAttribSuppressAlarmEnum.class);
  public final Type getType() { return TYPE; }
  
////////////////////////////////////////////////////////////////
// Factory methods
////////////////////////////////////////////////////////////////  
  
  /** Factory method with ordinal. */ 
  public static final BBPortAttribSuppressAlarmEnum make(int ordinal)
  {
    // Any instance's range would serve, since the range belongs to the type: make(1) returns
    // Enabled.
    return (BBPortAttribSuppressAlarmEnum)Disabled.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */ 
  public static final BBPortAttribSuppressAlarmEnum make(String tag)
  {
    return (BBPortAttribSuppressAlarmEnum)Disabled.getRange().get(tag);
  }
  
////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////  
  
  private BBPortAttribSuppressAlarmEnum(int ordinal) { super(ordinal); }
}
