/*
 * Defines four queue-entry kinds as a Baja frozen enum, each an int ordinal paired with one
 * singleton instance. Callers use the constants directly, or turn an ordinal or a tag back into
 * the same singleton through the make factories, which all resolve against one range shared by
 * every instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortQueueEntryTypeEnum extends BFrozenEnum
{
////////////////////////////////////////////////////////////////
// Enum range
////////////////////////////////////////////////////////////////

public static final int STATUS            = 1;

public static final int MESSAGE_SENT      = 2;

public static final int MESSAGE_RECEIVED  = 3;

/**
 * Ordinals run from 1 to 4, so no declared instance carries ordinal 0.
 */
public static final int DEVICE_LIST_CHANGED =  4;

/**
 * Status enum value.
 */
public static final BBPortQueueEntryTypeEnum Status = new BBPortQueueEntryTypeEnum(STATUS);

/**
 * Message Sent enum value.
 */
public static final BBPortQueueEntryTypeEnum MessageSent = new BBPortQueueEntryTypeEnum(MESSAGE_SENT);

/**
 * Message Received enum value.
 */
public static final BBPortQueueEntryTypeEnum MessageReceived = new BBPortQueueEntryTypeEnum(MESSAGE_RECEIVED);

/**
 * Device List Changed enum value.
 */
public static final BBPortQueueEntryTypeEnum DeviceListChanged = new BBPortQueueEntryTypeEnum(DEVICE_LIST_CHANGED);



////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/**
 * Static type handle for BBPortQueueEntryTypeEnum.
 */
public final Type getType() { return TYPE; }
/**
 * Static fields initialize in textual order, so all four instances already exist when the type is
 * loaded here.
 */
public static final Type TYPE = Sys.loadType(BBPortQueueEntryTypeEnum.class);


////////////////////////////////////////////////////////////////
// Factories
////////////////////////////////////////////////////////////////

  public static final BBPortQueueEntryTypeEnum make(int ordinal)
  {
    // Every instance reaches the same type range, so Status serves only as an anchor. The false
    // flag is passed to the range lookup, which matters only for ordinals that have no declared
    // member.
    return (BBPortQueueEntryTypeEnum)Status.getRange().get(ordinal, false);
  }
  
  public static final BBPortQueueEntryTypeEnum make(String tag)
  {
    return (BBPortQueueEntryTypeEnum)Status.getRange().get(tag);
  }
  
  /**
   * Private, so the four declared constants are the only instances.
   */
  private BBPortQueueEntryTypeEnum(int id) { super(id); }
}
