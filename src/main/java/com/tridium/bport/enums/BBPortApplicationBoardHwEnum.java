/*
 * Frozen enum of seven application board hardware variants with ordinals 0 to 6. Because the
 * constructor is private, the only members are the static fields, and make resolves an ordinal or
 * a tag through the range reached via e.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortApplicationBoardHwEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortApplicationBoardHwEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortApplicationBoardHwEnum make(int ordinal)
  {
    // e is only a handle to the range common to all members; for example, make(FCS), which is
    // ordinal 5, returns fcs.
    return (BBPortApplicationBoardHwEnum) e.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortApplicationBoardHwEnum make(String tag)
  {
    return (BBPortApplicationBoardHwEnum) e.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * The uppercase ints are the ordinals of the lowercase members below and run from 0 to 6 with no
   * gaps.
   */
  public static final int E = 0;
  public static final int F = 1;
  public static final int FL = 2;
  public static final int FC = 3;
  public static final int FCL = 4;
  public static final int FCS = 5;
  public static final int FLS = 6;

  public static final BBPortApplicationBoardHwEnum e      = new BBPortApplicationBoardHwEnum(E);
  public static final BBPortApplicationBoardHwEnum f      = new BBPortApplicationBoardHwEnum(F);
  public static final BBPortApplicationBoardHwEnum fl      = new BBPortApplicationBoardHwEnum(FL);
  public static final BBPortApplicationBoardHwEnum fc      = new BBPortApplicationBoardHwEnum(FC);
  public static final BBPortApplicationBoardHwEnum fcl      = new BBPortApplicationBoardHwEnum(FCL);
  public static final BBPortApplicationBoardHwEnum fcs      = new BBPortApplicationBoardHwEnum(FCS);
  public static final BBPortApplicationBoardHwEnum fls      = new BBPortApplicationBoardHwEnum(FLS);
  
  /**
   * TYPE is declared after all seven members.
   */
  public static final Type TYPE = Sys.loadType(BBPortApplicationBoardHwEnum.class);
}
