/*
 * Frozen enumeration of the two message kinds, command and response, with static instances looked
 * up by ordinal or by tag.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the message types
 */
public final class BBPortMessageTypeEnum
  extends BFrozenEnum
{

  /**
   * Ordinals start at 1, not 0: command is 1 and response is 2, so 0 matches neither value.
   */
  public static final int COMMAND_MESSAGE = 1;
  public static final int RESPONSE_MESSAGE = 2;

  public static final BBPortMessageTypeEnum commandMessage = new BBPortMessageTypeEnum(COMMAND_MESSAGE);
  public static final BBPortMessageTypeEnum responseMessage = new BBPortMessageTypeEnum(RESPONSE_MESSAGE);

  public static final Type TYPE = Sys.loadType(BBPortMessageTypeEnum.class);

  private BBPortMessageTypeEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  public static final BBPortMessageTypeEnum make(int ordinal) 
  { 
    // commandMessage serves only to reach the range that holds both values.
    return (BBPortMessageTypeEnum)commandMessage.getRange().get(ordinal, false); 
  }

  public static final BBPortMessageTypeEnum make(String tag) 
  { 
    return (BBPortMessageTypeEnum)commandMessage.getRange().get(tag); 
  }

}
