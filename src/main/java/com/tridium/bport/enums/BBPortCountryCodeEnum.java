/*
 * Provides a frozen enum of country codes with sparse ordinals 0, 1, 49, 86 and 886, where 0 is
 * undefined. Each ordinal has one instance, and make resolves an ordinal or a tag to it.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortCountryCodeEnum
  extends BFrozenEnum
{
  public static final int UNDEFINED = 0;
  public static final int U_S = 1;
  public static final int GER = 49;
  public static final int PR_CHINA = 86;
  /**
   * 886 is the largest ordinal. Because the values are not contiguous, numbers between them, such
   * as 2 or 50, have no instance.
   */
  public static final int TAIWAN = 886;

  public static final BBPortCountryCodeEnum undefined = new BBPortCountryCodeEnum(UNDEFINED);
  public static final BBPortCountryCodeEnum uS = new BBPortCountryCodeEnum(U_S);
  public static final BBPortCountryCodeEnum ger = new BBPortCountryCodeEnum(GER);
  public static final BBPortCountryCodeEnum prChina = new BBPortCountryCodeEnum(PR_CHINA);
  public static final BBPortCountryCodeEnum taiwan = new BBPortCountryCodeEnum(TAIWAN);

  public static final Type TYPE = Sys.loadType(BBPortCountryCodeEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortCountryCodeEnum make(int ordinal)
  {
    // The lookup goes through undefined's range, which serves every instance of the type: make(86)
    // returns prChina.
    return (BBPortCountryCodeEnum)undefined.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortCountryCodeEnum make(String tag)
  {
    return (BBPortCountryCodeEnum)undefined.getRange().get(tag);
  }

  private BBPortCountryCodeEnum(int ordinal) { super(ordinal); }
}
