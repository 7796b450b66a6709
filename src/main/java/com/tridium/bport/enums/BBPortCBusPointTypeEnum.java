/*
 * Enumerates the point types using a sparse set of ordinals: 0 to 5, 7 to 15, and 255 for a
 * wildcard. Each int constant has a matching single instance. The two make methods resolve an
 * ordinal or a tag to that existing instance through the type's range.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortCBusPointTypeEnum
  extends BFrozenEnum
{
  
  /**
   * Ordinals are the keys of the range, so each int must stay paired with exactly one instance
   * below. Changing a number changes how stored values are read back.
   */
  public static final int UNIVERSAL_POINT           = 0;
  public static final int ANALOG_INPUT              = 1;
  public static final int DIGITAL_INPUT             = 2;
  public static final int DIGITAL_OUTPUT            = 3;
  public static final int ANALOG_OUTPUT             = 4;
  public static final int TOTALIZER                 = 5;
  /**
   * No constant has ordinal 6, so the sequence skips from TOTALIZER at 5 to 7, and make(6) finds
   * no instance.
   */
  public static final int PSEUDO_POINT_ANALOG       = 7;
  public static final int PSEUDO_POINT_DIGITAL      = 8;
  public static final int REMOTE_ANALOG             = 9;
  public static final int REMOTE_DIGITAL            = 10;
  public static final int XREGISTER                 = 11;
  public static final int YREGISTER                 = 12;
  public static final int FLEXIBLE_POINT            = 13;
  public static final int PSEUDO_TOTALIZER          = 14;
  public static final int UNDEFINED_POINT_TYPE      = 15;
  /**
   * WILD_CARD stands apart at 255. Ordinals 16 to 254 have no instance.
   */
  public static final int WILD_CARD                 = 255;

  public static final BBPortCBusPointTypeEnum UniversalPoint          = new BBPortCBusPointTypeEnum(UNIVERSAL_POINT);
  public static final BBPortCBusPointTypeEnum AnalogInput             = new BBPortCBusPointTypeEnum(ANALOG_INPUT);
  public static final BBPortCBusPointTypeEnum DigitalInput            = new BBPortCBusPointTypeEnum(DIGITAL_INPUT);
  public static final BBPortCBusPointTypeEnum DigitalOutput           = new BBPortCBusPointTypeEnum(DIGITAL_OUTPUT);
  public static final BBPortCBusPointTypeEnum AnalogOutput            = new BBPortCBusPointTypeEnum(ANALOG_OUTPUT);
  public static final BBPortCBusPointTypeEnum Totalizer               = new BBPortCBusPointTypeEnum(TOTALIZER);
  public static final BBPortCBusPointTypeEnum PseudoPointAnalog       = new BBPortCBusPointTypeEnum(PSEUDO_POINT_ANALOG);
  public static final BBPortCBusPointTypeEnum PseudoPointDigital      = new BBPortCBusPointTypeEnum(PSEUDO_POINT_DIGITAL);
  public static final BBPortCBusPointTypeEnum RemoteAnalog            = new BBPortCBusPointTypeEnum(REMOTE_ANALOG);
  public static final BBPortCBusPointTypeEnum RemoteDigital           = new BBPortCBusPointTypeEnum(REMOTE_DIGITAL);
  public static final BBPortCBusPointTypeEnum XRegister               = new BBPortCBusPointTypeEnum(XREGISTER);
  public static final BBPortCBusPointTypeEnum YRegister               = new BBPortCBusPointTypeEnum(YREGISTER);
  public static final BBPortCBusPointTypeEnum FlexiblePoint           = new BBPortCBusPointTypeEnum(FLEXIBLE_POINT);
  public static final BBPortCBusPointTypeEnum PseudoTotalizer         = new BBPortCBusPointTypeEnum(PSEUDO_TOTALIZER);
  public static final BBPortCBusPointTypeEnum UndefinedPointType      = new BBPortCBusPointTypeEnum(UNDEFINED_POINT_TYPE);
  public static final BBPortCBusPointTypeEnum wildCard                = new BBPortCBusPointTypeEnum(WILD_CARD);

  public static final Type TYPE = Sys.loadType(BBPortCBusPointTypeEnum.class);
  public final Type getType() { return TYPE; }

  /** Factory method with ordinal. */
  public static final BBPortCBusPointTypeEnum make(int ordinal)
  {
    // Returns an existing instance and never creates one: make(11) returns XRegister, and
    // make(255) returns wildCard.
    return (BBPortCBusPointTypeEnum)UniversalPoint.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortCBusPointTypeEnum make(String tag)
  {
    // Resolves a tag through the same range as the ordinal form, so both paths return the same
    // singleton.
    return (BBPortCBusPointTypeEnum)UniversalPoint.getRange().get(tag);
  }

  /**
   * Private, so the set of instances declared above is the whole range.
   */
  private BBPortCBusPointTypeEnum(int ordinal) { super(ordinal); }
}
