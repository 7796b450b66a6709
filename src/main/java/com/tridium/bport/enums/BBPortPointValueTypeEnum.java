/*
 * Frozen enumeration of the value types a point can hold, each a static instance resolved by
 * ordinal or by tag through the make factories. Ordinals are sparse codes rather than positions,
 * and the range includes one negative ordinal, -1, for invalid.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the possible value types for a point
 */
public final class BBPortPointValueTypeEnum
  extends BFrozenEnum
{

  /**
   * Most codes are multiples of 32; the exceptions are TIME 1 and TECH_ADDR 34 (32 + 2), and
   * INVALID at -1 lies below all the other values.
   */
  public static final int INVALID = -1;
  public static final int DIGITAL = 0;
  public static final int TIME = 1;
  public static final int STRING = 32;
  public static final int TECH_ADDR = 34;
  public static final int SYS_PARAM = 64;
  public static final int INT_32 = 96;
  public static final int FLOAT_TYPE = 128;
  public static final int UINT_8 = 192;
  /**
   * Written as a sum: 192 + 32 = 224, so make(224) returns uint16.
   */
  public static final int UINT_16 = (192+32);
  
  public static final BBPortPointValueTypeEnum invalid = new BBPortPointValueTypeEnum(INVALID);
  public static final BBPortPointValueTypeEnum digital = new BBPortPointValueTypeEnum(DIGITAL);
  public static final BBPortPointValueTypeEnum time = new BBPortPointValueTypeEnum(TIME);
  public static final BBPortPointValueTypeEnum string = new BBPortPointValueTypeEnum(STRING);
  public static final BBPortPointValueTypeEnum techAddr = new BBPortPointValueTypeEnum(TECH_ADDR);
  public static final BBPortPointValueTypeEnum sysParam = new BBPortPointValueTypeEnum(SYS_PARAM);
  public static final BBPortPointValueTypeEnum int32 = new BBPortPointValueTypeEnum(INT_32);
  public static final BBPortPointValueTypeEnum floatType = new BBPortPointValueTypeEnum(FLOAT_TYPE);
  public static final BBPortPointValueTypeEnum uint8 = new BBPortPointValueTypeEnum(UINT_8);
  public static final BBPortPointValueTypeEnum uint16 = new BBPortPointValueTypeEnum(UINT_16);

  public static final Type TYPE = Sys.loadType(BBPortPointValueTypeEnum.class);

  private BBPortPointValueTypeEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  public static final BBPortPointValueTypeEnum make(int ordinal) 
  { 
    // The invalid instance is only a handle on the shared range; an ordinal such as 160, between
    // FLOAT_TYPE 128 and UINT_8 192, matches no declared value.
    return (BBPortPointValueTypeEnum)invalid.getRange().get(ordinal, false); 
  }

  public static final BBPortPointValueTypeEnum make(String tag) 
  { 
    return (BBPortPointValueTypeEnum)invalid.getRange().get(tag); 
  }

}
