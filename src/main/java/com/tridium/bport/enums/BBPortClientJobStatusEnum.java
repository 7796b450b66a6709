/*
 * Holds the six states of a client job, from ready-to-send at 0 through hold at 5, as frozen enum
 * instances. make converts a stored ordinal or tag back into the matching instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortClientJobStatusEnum
  extends BFrozenEnum
{
  /**
   * The ordinals run 0 to 5 with no gaps, so every int in that range maps to exactly one state.
   */
  public static final int READY_TO_SEND = 0;
  public static final int SENDING = 1;
  public static final int LISTENING = 2;
  public static final int DELAYED = 3;
  public static final int COMPLETED = 4;
  public static final int HOLD = 5;
  
  public static final BBPortClientJobStatusEnum readyToSend = new BBPortClientJobStatusEnum(READY_TO_SEND);
  public static final BBPortClientJobStatusEnum sending = new BBPortClientJobStatusEnum(SENDING);
  public static final BBPortClientJobStatusEnum listening = new BBPortClientJobStatusEnum(LISTENING);
  public static final BBPortClientJobStatusEnum delayed = new BBPortClientJobStatusEnum(DELAYED);
  public static final BBPortClientJobStatusEnum completed = new BBPortClientJobStatusEnum(COMPLETED);
  public static final BBPortClientJobStatusEnum hold = new BBPortClientJobStatusEnum(HOLD);
 

  public static final Type TYPE = Sys.loadType(BBPortClientJobStatusEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortClientJobStatusEnum make(int ordinal)
  {
    // The lookup goes through readyToSend's range: make(3) yields delayed, and make(5) yields
    // hold.
    return (BBPortClientJobStatusEnum)readyToSend.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortClientJobStatusEnum make(String tag)
  {
    return (BBPortClientJobStatusEnum)readyToSend.getRange().get(tag);
  }

  private BBPortClientJobStatusEnum(int ordinal) { super(ordinal); }
}
