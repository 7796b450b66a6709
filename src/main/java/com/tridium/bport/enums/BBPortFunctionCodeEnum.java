/*
 * Frozen enumeration of message function codes, with one static instance per code and two make
 * factories that return those instances by ordinal or by tag. The ordinals are not contiguous: the
 * six gateway codes are the six plain codes shifted by 8, so 6 and 7 have no instance.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the message function codes
 */
public final class BBPortFunctionCodeEnum
  extends BFrozenEnum
{
 
  public static final int POLL_RESPONSE = 0;
  public static final int POLL_DELAYED_RESPONSE = 1;
  public static final int BROADCAST = 2;
  public static final int RELIABLE_BROADCAST = 3;
  public static final int BROADCAST_REQUEST = 4;
  public static final int ADVISORY_BROADCAST = 5;
  /**
   * Each gateway ordinal is its plain counterpart plus 8, e.g. BROADCAST 2 becomes
   * GATEWAY_BROADCAST 10; in binary only bit 3 differs, so clearing the bit worth 8 in a gateway
   * code gives the plain code.
   */
  public static final int GATEWAY_POLL_RESPONSE = 8;
  public static final int GATEWAY_POLL_DELAYED_RESPONSE = 9;
  public static final int GATEWAY_BROADCAST = 10;
  public static final int GATEWAY_RELIABLE_BROADCAST = 11;
  public static final int GATEWAY_BROADCAST_REQUEST = 12;
  public static final int GATEWAY_ADVISORY_BROADCAST = 13;
  
  public static final BBPortFunctionCodeEnum pollResponse = new BBPortFunctionCodeEnum(POLL_RESPONSE);
  public static final BBPortFunctionCodeEnum pollDelayedResponse = new BBPortFunctionCodeEnum(POLL_DELAYED_RESPONSE);
  public static final BBPortFunctionCodeEnum broadcast = new BBPortFunctionCodeEnum(BROADCAST);
  public static final BBPortFunctionCodeEnum reliableBroadcast = new BBPortFunctionCodeEnum(RELIABLE_BROADCAST);
  public static final BBPortFunctionCodeEnum broadcastRequest = new BBPortFunctionCodeEnum(BROADCAST_REQUEST);
  public static final BBPortFunctionCodeEnum advisoryBroadcast = new BBPortFunctionCodeEnum(ADVISORY_BROADCAST);

  public static final BBPortFunctionCodeEnum gatewayPollResponse = new BBPortFunctionCodeEnum(GATEWAY_POLL_RESPONSE);
  public static final BBPortFunctionCodeEnum gatewayPollDelayedResponse = new BBPortFunctionCodeEnum(GATEWAY_POLL_DELAYED_RESPONSE);
  public static final BBPortFunctionCodeEnum gatewayBroadcast = new BBPortFunctionCodeEnum(GATEWAY_BROADCAST);
  public static final BBPortFunctionCodeEnum gatewayReliableBroadcast = new BBPortFunctionCodeEnum(GATEWAY_RELIABLE_BROADCAST);
  public static final BBPortFunctionCodeEnum gatewayBroadcastRequest = new BBPortFunctionCodeEnum(GATEWAY_BROADCAST_REQUEST);
  public static final BBPortFunctionCodeEnum gatewayAdvisoryBroadcast = new BBPortFunctionCodeEnum(GATEWAY_ADVISORY_BROADCAST);

  /**
   * TYPE is initialized after all twelve instances, so they already exist when Sys.loadType runs
   * during class initialization.
   */
  public static final Type TYPE = Sys.loadType(BBPortFunctionCodeEnum.class);
  
  private BBPortFunctionCodeEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /**
   * The ordinal must be one of the twelve declared values; for example make(9) returns
   * gatewayPollDelayedResponse, while 6 and 7 match no instance.
   */
  public static final BBPortFunctionCodeEnum make(int ordinal) { return (BBPortFunctionCodeEnum)pollResponse.getRange().get(ordinal, false); }

  public static final BBPortFunctionCodeEnum make(String tag) { return (BBPortFunctionCodeEnum)pollResponse.getRange().get(tag); }

}
