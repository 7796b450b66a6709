/*
 * Defines a two-value frozen enum for the trending setting, Disabled at 0 and Enabled at 1. The
 * make methods map an ordinal or a tag back to the one existing instance of each value.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Range of attribute values for Enable Trending setting.
 */

public final class BBPortAttribTrendEnableEnum
extends BFrozenEnum
{
  public static final int DISABLED   = 0;
  public static final int ENABLED  = 1;
  
  /**
   * Each int constant above is paired with exactly one instance here. Renumbering a constant
   * changes which instance make returns for a stored value.
   */
  public static final BBPortAttribTrendEnableEnum Disabled = new BBPortAttribTrendEnableEnum(DISABLED);
  public static final BBPortAttribTrendEnableEnum Enabled = new BBPortAttribTrendEnableEnum(ENABLED);
  
  public static final Type TYPE = Sys.loadType(BBPortAttribTrendEnableEnum.class);
  public final Type getType() { return TYPE; }
  
////////////////////////////////////////////////////////////////
// Factory methods
////////////////////////////////////////////////////////////////  
  
  /** Factory method with ordinal. */ 
  public static final BBPortAttribTrendEnableEnum make(int ordinal)
  {
    // The lookup goes through Disabled's range, which serves the whole type: make(0) returns
    // Disabled.
    return (BBPortAttribTrendEnableEnum)Disabled.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */ 
  public static final BBPortAttribTrendEnableEnum make(String tag)
  {
    return (BBPortAttribTrendEnableEnum)Disabled.getRange().get(tag);
  }
  
////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////  
  
  private BBPortAttribTrendEnableEnum(int ordinal) { super(ordinal); }
}
