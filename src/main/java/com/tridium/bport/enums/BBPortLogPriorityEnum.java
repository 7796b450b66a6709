/*
 * Frozen enumeration of four log priorities, with ordinals rising from none at 0 through low and
 * medium to high at 3, and factories that return the static instances by ordinal or by tag.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the log priorities
 */
public final class BBPortLogPriorityEnum
  extends BFrozenEnum
{

  public static final int NONE = 0;
  public static final int LOW = 1;
  public static final int MEDIUM = 2;
  public static final int HIGH = 3;

  public static final BBPortLogPriorityEnum none = new BBPortLogPriorityEnum(NONE);
  public static final BBPortLogPriorityEnum low = new BBPortLogPriorityEnum(LOW);
  public static final BBPortLogPriorityEnum medium = new BBPortLogPriorityEnum(MEDIUM);
  public static final BBPortLogPriorityEnum high = new BBPortLogPriorityEnum(HIGH);

  public static final Type TYPE = Sys.loadType(BBPortLogPriorityEnum.class);

  private BBPortLogPriorityEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  public static final BBPortLogPriorityEnum make(int ordinal) 
  { 
    // Any instance reaches the whole enum's range, so none is used as the handle; the ordinal must
    // lie in 0 to 3 to match a declared value.
    return (BBPortLogPriorityEnum)none.getRange().get(ordinal, false); 
  }

  public static final BBPortLogPriorityEnum make(String tag) 
  { 
    return (BBPortLogPriorityEnum)none.getRange().get(tag); 
  }
}
