/*
 * Gives the controller's status values as a frozen enum: 0 for OK, 1 for a download in process, 2
 * for an incomplete application, and -1 for no valid application. make maps an ordinal or a tag
 * back to the instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortControllerStatusEnum
  extends BFrozenEnum
{
  public static final int CONTROLLER_STATE_OK = 0x0000;
  /**
   * Stored as -1, which is the signed reading of the 16-bit word 0xffff. A raw 0xffff held in an
   * int is 65535 and matches no constant, so it must be sign-extended to -1 before calling make.
   */
  public static final int NO_VALID_APPLICATION = -1;   /* 0xffff */
  public static final int DOWNLOAD_IN_PROCESS = 0x0001;
  public static final int APPLICATION_NOT_COMPLETE_VALID = 0x0002;

  public static final BBPortControllerStatusEnum controllerStateOk = new BBPortControllerStatusEnum(CONTROLLER_STATE_OK);
  public static final BBPortControllerStatusEnum noValidApplication = new BBPortControllerStatusEnum(NO_VALID_APPLICATION);
  public static final BBPortControllerStatusEnum downloadInProcess = new BBPortControllerStatusEnum(DOWNLOAD_IN_PROCESS);
  public static final BBPortControllerStatusEnum applicationNotCompleteValid = new BBPortControllerStatusEnum(APPLICATION_NOT_COMPLETE_VALID);

  public static final Type TYPE = Sys.loadType(BBPortControllerStatusEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortControllerStatusEnum make(int ordinal)
  {
    // The ordinals do not start at zero and run upward: make(-1) returns noValidApplication, and
    // make(1) returns downloadInProcess.
    return (BBPortControllerStatusEnum)controllerStateOk.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortControllerStatusEnum make(String tag)
  {
    return (BBPortControllerStatusEnum)controllerStateOk.getRange().get(tag);
  }

  private BBPortControllerStatusEnum(int ordinal) { super(ordinal); }
}
