/*
 * Frozen enum of two contact types, NormallyOpen at ordinal 0 and NormallyClosed at ordinal 1. The
 * private constructor keeps these the only members, and make looks either one up through their
 * shared range.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribContactTypeEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribContactTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribContactTypeEnum make(int ordinal)
  {
    // NormallyOpen only supplies the range, so make(NORMALLY_CLOSED) still returns NormallyClosed.
    return (BBPortAttribContactTypeEnum) NormallyOpen.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribContactTypeEnum make(String tag)
  {
    return (BBPortAttribContactTypeEnum) NormallyOpen.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  public static final int NORMALLY_OPEN = 0;
  public static final int NORMALLY_CLOSED = 1;

  public static final BBPortAttribContactTypeEnum NormallyOpen       = new BBPortAttribContactTypeEnum(NORMALLY_OPEN);
  public static final BBPortAttribContactTypeEnum NormallyClosed       = new BBPortAttribContactTypeEnum(NORMALLY_CLOSED);

  public static final Type TYPE = Sys.loadType(BBPortAttribContactTypeEnum.class);
}
