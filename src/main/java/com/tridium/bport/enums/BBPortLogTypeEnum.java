/*
 * Frozen enumeration of four log entry kinds, error 0, warning 1, message 2 and trace 3, resolved
 * to static instances by ordinal or by tag through the make factories.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the log entry types
 */
public final class BBPortLogTypeEnum
  extends BFrozenEnum
{

  public static final int ERROR = 0;
  public static final int WARNING = 1;
  public static final int MESSAGE = 2;
  public static final int TRACE = 3;
  
  public static final BBPortLogTypeEnum error = new BBPortLogTypeEnum(ERROR);
  public static final BBPortLogTypeEnum warning = new BBPortLogTypeEnum(WARNING);
  public static final BBPortLogTypeEnum message = new BBPortLogTypeEnum(MESSAGE);
  public static final BBPortLogTypeEnum trace = new BBPortLogTypeEnum(TRACE);
  
  public static final Type TYPE = Sys.loadType(BBPortLogTypeEnum.class);
  
  private BBPortLogTypeEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /**
   * Looks the ordinal up in the range shared by all four values, reached here through error, and
   * casts the result back to this class.
   */
  public static final BBPortLogTypeEnum make(int ordinal) { return (BBPortLogTypeEnum)error.getRange().get(ordinal, false); }

  public static final BBPortLogTypeEnum make(String tag) { return (BBPortLogTypeEnum)error.getRange().get(tag); }
}
