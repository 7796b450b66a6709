/*
 * Frozen enum of three address types with ordinals 0, 2 and 3. The private constructor means only
 * the static instances below exist, and both make methods look them up through the shared range.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAddressTypeEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAddressTypeEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAddressTypeEnum make(int ordinal)
  {
    // Any member's range holds every member of the type, so Standard serves only as a handle to
    // it.
    return (BBPortAddressTypeEnum) Standard.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAddressTypeEnum make(String tag)
  {
    return (BBPortAddressTypeEnum) Standard.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * Ordinals are not contiguous: 1 is skipped between STANDARD and INTERNETWORK.
   */
  public static final int STANDARD = 0;
  public static final int INTERNETWORK = 2;
  public static final int CBUS_INTERNETWORK = 3;

  public static final BBPortAddressTypeEnum Standard      = new BBPortAddressTypeEnum(STANDARD);
  public static final BBPortAddressTypeEnum Internetwork = new BBPortAddressTypeEnum(INTERNETWORK);
  public static final BBPortAddressTypeEnum CBusInternetwork = new BBPortAddressTypeEnum(CBUS_INTERNETWORK);

  public static final Type TYPE = Sys.loadType(BBPortAddressTypeEnum.class);
}
