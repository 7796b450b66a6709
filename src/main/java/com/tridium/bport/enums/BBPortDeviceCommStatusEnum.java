/*
 * Fixed Niagara frozen enumeration of three device communication states, Idle, Busy and Down, with
 * ordinals 0, 1 and 2. The int constants supply the ordinals, the matching static instances are
 * the values, and the two make factories look those instances up by ordinal or by tag.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the possible status for a Device and its communication status
 */
public final class BBPortDeviceCommStatusEnum
  extends BFrozenEnum
{

  public static final int IDLE = 0;
  public static final int BUSY = 1;
  public static final int DOWN = 2;
  public static final BBPortDeviceCommStatusEnum Idle = new BBPortDeviceCommStatusEnum(IDLE);
  public static final BBPortDeviceCommStatusEnum Busy = new BBPortDeviceCommStatusEnum(BUSY);
  public static final BBPortDeviceCommStatusEnum Down = new BBPortDeviceCommStatusEnum(DOWN);
  public static final Type TYPE = Sys.loadType(BBPortDeviceCommStatusEnum.class);

  private BBPortDeviceCommStatusEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /**
   * Looks the ordinal up in the range shared by all three values; Idle serves only as a handle on
   * that range.
   */
  public static final BBPortDeviceCommStatusEnum make(int ordinal) { return (BBPortDeviceCommStatusEnum)Idle.getRange().get(ordinal, false); }

  public static final BBPortDeviceCommStatusEnum make(String tag) { return (BBPortDeviceCommStatusEnum)Idle.getRange().get(tag); }

}
