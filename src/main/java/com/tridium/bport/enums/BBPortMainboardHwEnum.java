/*
 * Frozen enumeration of six supported mainboard hardware variants with contiguous ordinals 0 to 5.
 * Each variant is backed by one static instance, which the two make factories look up by ordinal
 * or by tag.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the possible support hardware for a Device
 */
public final class BBPortMainboardHwEnum
  extends BFrozenEnum
{

  /**
   * Ordinals run densely from 0 to 5, so a stored ordinal maps straight to one constant, e.g. 3
   * gives xL100C. Renumbering an existing constant would change which variant a stored ordinal
   * means, and each new constant needs its own instance field like those below.
   */
  public static final int XC_5010CXL500 = 0;
  public static final int X_L50AND_PANTHER = 1;
  public static final int X_CL5010XLSMART_IO = 2;
  public static final int X_L100C = 3;
  public static final int X_L40AND_TIGER = 4;
  public static final int X_CL8010XL800 = 5;
  
  public static final BBPortMainboardHwEnum xc5010CXL500 = new BBPortMainboardHwEnum(XC_5010CXL500);
  public static final BBPortMainboardHwEnum xL50AndPanther = new BBPortMainboardHwEnum(X_L50AND_PANTHER);
  public static final BBPortMainboardHwEnum xCL5010XLSmartIO = new BBPortMainboardHwEnum(X_CL5010XLSMART_IO);
  public static final BBPortMainboardHwEnum xL100C = new BBPortMainboardHwEnum(X_L100C);
  public static final BBPortMainboardHwEnum xL40AndTiger = new BBPortMainboardHwEnum(X_L40AND_TIGER);
  public static final BBPortMainboardHwEnum xCL8010XL800 = new BBPortMainboardHwEnum(X_CL8010XL800);
  
  public static final Type TYPE = Sys.loadType(BBPortMainboardHwEnum.class);
  
  private BBPortMainboardHwEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /**
   * The xc5010CXL500 instance is only a handle on the range shared by all six values.
   */
  public static final BBPortMainboardHwEnum make(int ordinal) { return (BBPortMainboardHwEnum)xc5010CXL500.getRange().get(ordinal, false); }

  public static final BBPortMainboardHwEnum make(String tag) { return (BBPortMainboardHwEnum)xc5010CXL500.getRange().get(tag); }
}
