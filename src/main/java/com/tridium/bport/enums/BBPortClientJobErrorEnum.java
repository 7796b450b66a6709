/*
 * Lists the outcome codes a client job can report, from success at 0 through a full message queue
 * at 8, as frozen enum instances. The ordinals are contiguous. The make methods map an ordinal or
 * a tag back to the shared instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortClientJobErrorEnum
  extends BFrozenEnum
{
  /**
   * Only ordinal 0 means success. Each of the ordinals 1 to 8 names a different outcome, so a
   * caller testing for success can compare against 0.
   */
  public static final int SUCCESS = 0;
  public static final int ERROR_INVALID_COMMAND = 1;
  public static final int ERROR_TIMEOUT = 2;
  public static final int ERROR_CANCELLED = 3;
  public static final int ERROR_RESPONSE = 4;
  public static final int ERROR_BLOCK_OUT_OF_SEQUENCE = 5;
  public static final int ERROR_OTHER_USER_LOGGED_IN = 6;
  public static final int UNSUBSCRIBED = 7;
  public static final int ERROR_MESSAGE_QUEUE_FULL = 8;
  
  
  public static final BBPortClientJobErrorEnum success = new BBPortClientJobErrorEnum(SUCCESS);
  public static final BBPortClientJobErrorEnum errorInvalidCommand = new BBPortClientJobErrorEnum(ERROR_INVALID_COMMAND);
  public static final BBPortClientJobErrorEnum errorTimeout = new BBPortClientJobErrorEnum(ERROR_TIMEOUT);
  public static final BBPortClientJobErrorEnum errorCancelled = new BBPortClientJobErrorEnum(ERROR_CANCELLED);
  public static final BBPortClientJobErrorEnum errorResponse = new BBPortClientJobErrorEnum(ERROR_RESPONSE);
  public static final BBPortClientJobErrorEnum errorBlockOutOfSequence = new BBPortClientJobErrorEnum(ERROR_BLOCK_OUT_OF_SEQUENCE);
  public static final BBPortClientJobErrorEnum errorOtherUserLoggedIn = new BBPortClientJobErrorEnum(ERROR_OTHER_USER_LOGGED_IN);
  public static final BBPortClientJobErrorEnum unsubscribed = new BBPortClientJobErrorEnum(UNSUBSCRIBED);
  public static final BBPortClientJobErrorEnum errorMessageQueueFull = new BBPortClientJobErrorEnum(ERROR_MESSAGE_QUEUE_FULL);
 

  public static final Type TYPE = Sys.loadType(BBPortClientJobErrorEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortClientJobErrorEnum make(int ordinal)
  {
    // The lookup goes through success's range, which serves every instance of the type: make(2)
    // returns errorTimeout, and make(8) returns errorMessageQueueFull.
    return (BBPortClientJobErrorEnum)success.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortClientJobErrorEnum make(String tag)
  {
    return (BBPortClientJobErrorEnum)success.getRange().get(tag);
  }

  private BBPortClientJobErrorEnum(int ordinal) { super(ordinal); }
}
