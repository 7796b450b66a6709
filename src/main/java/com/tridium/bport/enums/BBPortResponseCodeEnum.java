/*
 * Gives numeric response codes names as a Baja frozen enum. Each code has an int constant written
 * in hexadecimal with its decimal value in a trailing comment, and a singleton instance built from
 * that constant. The make factories turn a raw code or a tag back into the matching singleton by
 * looking it up in the range shared by the instances, so a code received as a number and a code
 * stored by name reach the same object. The codes are sparse rather than consecutive, so many ints
 * in the covered span have no member.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortResponseCodeEnum extends BFrozenEnum
{

/**
 * Only 0x00 and 0x01 lie below 0x41; every other constant falls in one of four clusters, starting
 * at 0x41, 0x60, 0x81 and 0x90.
 */
public static final int NO_ERROR                        = 0x00; //0
public static final int DELAYED_RESPONSE                = 0x01; //1
/**
 * Only the hex literal is compiled; the decimal comment is for reading, e.g. 0x41 = 4*16+1 = 65,
 * so a new code must keep both in step by hand.
 */
public static final int INVALID_POINT                   = 0x41; //65
public static final int INVALID_GROUP                   = 0x42; //66
public static final int READ_ONLY_POINT                 = 0x43; //67
public static final int PROTECTED_MEMORY                = 0x44; //68
public static final int NO_MEMORY_IN_RANGE              = 0x45; //69
public static final int DATA_COUNT                      = 0x46; //70
public static final int INVALID_PROGRAM_NUMBER          = 0x47; //71
public static final int INVALID_SECTION                 = 0x48; //72
public static final int INVALID_DATA                    = 0x49; //73
/**
 * Hex letters continue the count: 0x4A = 4*16+10 = 74, one past INVALID_DATA at 73.
 */
public static final int INVALID_DEVICE                  = 0x4A; //74
public static final int INVALID_ALARM                   = 0x4B; //75
/**
 * 0x4C is skipped between INVALID_ALARM (0x4B) and this code (0x4D), so ordinal 76 has no member.
 */
public static final int ACKNOWLEDGE_NOT_POSSIBLE       = 0x4D; //77
public static final int ACKNOWLEDGE_NOT_APPLICABLE     = 0x4E; //78
public static final int INVALID_CODE                    = 0x4F; //79
public static final int REQUEST_DENIED                  = 0x50; //80
public static final int INVALID_TYPE                    = 0x51; //81
public static final int INVALID_FORMAT                  = 0x52; //82
public static final int POINT_IN_OVERRIDE               = 0x53; //83
public static final int CRC_CHECK                       = 0x54; //84
public static final int INVALID_ATTRIBUTE               = 0x55; //85
public static final int OVERRIDE_NOT_POSSIBLE           = 0x56; //86
public static final int VALUE_LIMITED                   = 0x57; //87 
public static final int APPLICATION_IS_BUSY             = 0x58; //88
/**
 * This cluster ends at 0x59 (89); 0x5A to 0x5F (90 to 95) have no constants.
 */
public static final int INVALID_ADDRESS_EXTENSION       = 0x59; //89
/**
 * The decimal value jumps from 89 to 96 because 0x60 = 6*16 = 96 comes only after the six hex
 * digits A to F of the previous cluster.
 */
public static final int INCOMPLETE_APPLIC_HEADER        = 0x60; //96
public static final int WRONG_CONTROLLER_NAME           = 0x61; //97
public static final int WRONG_PROGRAM_NAME              = 0x62; //98
public static final int APPLICATION_CHECKSUM_ERROR      = 0x63; //99
public static final int NO_APPLICATION                  = 0x64; //100
public static final int INVALID_SEQUENCE                = 0x65; //101
/**
 * READ_ONLY_ATTRIBUTE (0x66) is a separate code from READ_ONLY_POINT (0x43), so a check for one
 * does not catch the other.
 */
public static final int READ_ONLY_ATTRIBUTE             = 0x66; //102
public static final int POINT_NOT_FOUND                 = 0x67; //103
public static final int POINT_DISABLED                  = 0x68; //104
public static final int NO_ADVISORY_FILE                = 0x69; //105
public static final int NO_REMOTE_OUTPUT_SETUP          = 0x6A; //106
public static final int POINT_LOCKED                    = 0x6B; //107
public static final int WRONG_ACTIVE_STATE              = 0x6C; //108
public static final int BUFFER_OVERFLOW                 = 0x6D; //109
public static final int INVALID_ID                      = 0x6E; //110
public static final int NO_VALID_APPLICATION            = 0x6F; //111
public static final int NO_FLASH_EPROM                  = 0x70; //112
public static final int APPLICATION_TOO_BIG             = 0x71; //113
public static final int EPROM_NOT_ERASABLE              = 0x72; //114
/**
 * 0x73 = 7*16+3 = 115 closes this cluster; nothing is defined from 116 to 128.
 */
public static final int EPROM_BURNING_FAILED            = 0x73; //115
/**
 * 0x81 = 8*16+1 = 129, which differs from DELAYED_RESPONSE (0x01) only in bit 7 (0x80); the two
 * are separate members, so a test for one never matches the other.
 */
public static final int BUSY_WITH_DELAYED_RESPONSE      = 0x81; //129
public static final int INVALID_COMMAND                 = 0x82; //130
public static final int INVALID_ACCESS                  = 0x83; //131
public static final int IN_USE                          = 0x84; //132
public static final int BUSY_MULTIPLE_BLOCK             = 0x85; //133
public static final int MULTI_BLOCK_NOT_ACTIVE         = 0x86; //134
public static final int BLOCK_OUT_OF_SEQUENCE          = 0x87; //135
public static final int CMD_NA                          = 0x88; //136
/**
 * DELAYED_RESPONSE_NOT_READY (0x89 = 137) and DELAYED_RESPONSE_TOO_LONG (0x8A = 138) are further
 * distinct codes, so a caller handling every delayed-response case needs 0x01, 0x81, 0x89 and
 * 0x8A.
 */
public static final int DELAYED_RESPONSE_NOT_READY      = 0x89; //137
public static final int DELAYED_RESPONSE_TOO_LONG       = 0x8A; //138
public static final int UNKNOWN_SOURCE_ADDRESS          = 0x8B; //139
public static final int BRIDGE_BUSY                     = 0x8C; //140 
/**
 * INVALID_SEQUENCE_OF_REL_BRD (0x8D = 141) is unrelated in value to INVALID_SEQUENCE (0x65 = 101);
 * both exist as separate members.
 */
public static final int INVALID_SEQUENCE_OF_REL_BRD    = 0x8D;  //141
/**
 * 0x8E = 142; 0x8F (143) has no constant.
 */
public static final int INVALID_FUNCTION_CODE           = 0x8E; //142
/**
 * The last cluster is sparse: 0x90, 0x93, 0x95 and 0x98 leave 145, 146, 148, 150 and 151 without
 * members.
 */
public static final int CBUS_NOT_READY                  = 0x90; //144
public static final int NO_RESPONSE_FROM_SLAVE          = 0x93; //147
/**
 * RESPONSE_CHECKSUM_ERROR (0x95), APPLICATION_CHECKSUM_ERROR (0x63) and CRC_CHECK (0x54) are three
 * different ordinals, and each needs its own handling.
 */
public static final int RESPONSE_CHECKSUM_ERROR        = 0x95; //149
/**
 * 0x98 = 9*16+8 = 152 is the largest ordinal defined here.
 */
public static final int RESPONSE_COLLISION              = 0x98; //152 

/**
 * Each instance wraps the int constant of the matching name, and every constant differs, so
 * make(int) maps each declared ordinal to exactly one instance. NoError also serves as the anchor
 * through which both factories reach the range.
 */
public static final BBPortResponseCodeEnum  NoError            = new BBPortResponseCodeEnum(NO_ERROR);
/**
 * DelayedResponse (0x01) is the only member other than NoError below 0x41, so a check for the
 * value 0 alone treats a delayed reply as a failure.
 */
public static final BBPortResponseCodeEnum  DelayedResponse    = new BBPortResponseCodeEnum(DELAYED_RESPONSE);
public static final BBPortResponseCodeEnum  InvalidPoint       = new BBPortResponseCodeEnum(INVALID_POINT);
public static final BBPortResponseCodeEnum  InvalidGroup       = new BBPortResponseCodeEnum(INVALID_GROUP);
public static final BBPortResponseCodeEnum  ReadOnlyPoint      = new BBPortResponseCodeEnum(READ_ONLY_POINT);
public static final BBPortResponseCodeEnum  ProtectedMemory    = new BBPortResponseCodeEnum(PROTECTED_MEMORY);
public static final BBPortResponseCodeEnum  NoMemoryInRange    = new BBPortResponseCodeEnum(NO_MEMORY_IN_RANGE);
public static final BBPortResponseCodeEnum  DataCount          = new BBPortResponseCodeEnum(DATA_COUNT);
public static final BBPortResponseCodeEnum  InvalidProgramNumber	        = new BBPortResponseCodeEnum(INVALID_PROGRAM_NUMBER);
public static final BBPortResponseCodeEnum  InvalidSection     = new BBPortResponseCodeEnum(INVALID_SECTION);
public static final BBPortResponseCodeEnum  InvalidData        = new BBPortResponseCodeEnum(INVALID_DATA);
public static final BBPortResponseCodeEnum  InvalidDevice      = new BBPortResponseCodeEnum(INVALID_DEVICE);
public static final BBPortResponseCodeEnum  InvalidAlarm       = new BBPortResponseCodeEnum(INVALID_ALARM);
public static final BBPortResponseCodeEnum  AcknowledgeNotPossible	        = new BBPortResponseCodeEnum(ACKNOWLEDGE_NOT_POSSIBLE);
public static final BBPortResponseCodeEnum  AcknowledgeNotApplicable        = new BBPortResponseCodeEnum(ACKNOWLEDGE_NOT_APPLICABLE);
public static final BBPortResponseCodeEnum  InvalidCode        = new BBPortResponseCodeEnum(INVALID_CODE);
public static final BBPortResponseCodeEnum  RequestDenied      = new BBPortResponseCodeEnum(REQUEST_DENIED);
public static final BBPortResponseCodeEnum  InvalidType        = new BBPortResponseCodeEnum(INVALID_TYPE);
public static final BBPortResponseCodeEnum  InvalidFormat      = new BBPortResponseCodeEnum(INVALID_FORMAT);
public static final BBPortResponseCodeEnum  PointInOverride    = new BBPortResponseCodeEnum(POINT_IN_OVERRIDE);
public static final BBPortResponseCodeEnum  CrcCheck           = new BBPortResponseCodeEnum(CRC_CHECK);
public static final BBPortResponseCodeEnum  InvalidAttribute   = new BBPortResponseCodeEnum(INVALID_ATTRIBUTE);
public static final BBPortResponseCodeEnum  OverrideNotPossible             = new BBPortResponseCodeEnum(OVERRIDE_NOT_POSSIBLE);
public static final BBPortResponseCodeEnum  ValueLimited               = new BBPortResponseCodeEnum(VALUE_LIMITED);
public static final BBPortResponseCodeEnum  ApplicationIsBusy         = new BBPortResponseCodeEnum(APPLICATION_IS_BUSY);
public static final BBPortResponseCodeEnum  InvalidAddressExtension   = new BBPortResponseCodeEnum(INVALID_ADDRESS_EXTENSION);
public static final BBPortResponseCodeEnum  IncompleteApplicHeader	        = new BBPortResponseCodeEnum(INCOMPLETE_APPLIC_HEADER);
public static final BBPortResponseCodeEnum  WrongControllerName	        = new BBPortResponseCodeEnum(WRONG_CONTROLLER_NAME);
public static final BBPortResponseCodeEnum  WrongProgramName               = new BBPortResponseCodeEnum(WRONG_PROGRAM_NAME);
public static final BBPortResponseCodeEnum  ApplicationChecksumError	             = new BBPortResponseCodeEnum(APPLICATION_CHECKSUM_ERROR);
public static final BBPortResponseCodeEnum  NoApplication               = new BBPortResponseCodeEnum(NO_APPLICATION);
public static final BBPortResponseCodeEnum  InvalidSequence                 = new BBPortResponseCodeEnum(INVALID_SEQUENCE);
public static final BBPortResponseCodeEnum  ReadOnlyAttribute           = new BBPortResponseCodeEnum(READ_ONLY_ATTRIBUTE);
public static final BBPortResponseCodeEnum  PointNotFound              = new BBPortResponseCodeEnum(POINT_NOT_FOUND);
public static final BBPortResponseCodeEnum  PointDisabled              = new BBPortResponseCodeEnum(POINT_DISABLED);
public static final BBPortResponseCodeEnum  NoAdvisoryFile                 = new BBPortResponseCodeEnum(NO_ADVISORY_FILE);
public static final BBPortResponseCodeEnum  NoRemoteOutputSetup  = new BBPortResponseCodeEnum(NO_REMOTE_OUTPUT_SETUP);
public static final BBPortResponseCodeEnum  PointLocked               = new BBPortResponseCodeEnum(POINT_LOCKED);
public static final BBPortResponseCodeEnum  WrongActiveState         = new BBPortResponseCodeEnum(WRONG_ACTIVE_STATE);
public static final BBPortResponseCodeEnum  BufferOverflow             = new BBPortResponseCodeEnum(BUFFER_OVERFLOW);
public static final BBPortResponseCodeEnum  InvalidId                   = new BBPortResponseCodeEnum(INVALID_ID);
public static final BBPortResponseCodeEnum  NoValidApplication     = new BBPortResponseCodeEnum(NO_VALID_APPLICATION);
public static final BBPortResponseCodeEnum  NoFlashEprom                   = new BBPortResponseCodeEnum(NO_FLASH_EPROM);
public static final BBPortResponseCodeEnum  ApplicationTooBig         = new BBPortResponseCodeEnum(APPLICATION_TOO_BIG);
public static final BBPortResponseCodeEnum  EpromNotErasable              = new BBPortResponseCodeEnum(EPROM_NOT_ERASABLE);
public static final BBPortResponseCodeEnum  EpromBurningFailed          = new BBPortResponseCodeEnum(EPROM_BURNING_FAILED);
/**
 * Instance names are the constant names in camel case; a new code needs both its int constant
 * above and an instance here, or make(int) cannot find it.
 */
public static final BBPortResponseCodeEnum  BusyWithDelayedResponse = new BBPortResponseCodeEnum(BUSY_WITH_DELAYED_RESPONSE);
public static final BBPortResponseCodeEnum  InvalidCommand                = new BBPortResponseCodeEnum(INVALID_COMMAND);
public static final BBPortResponseCodeEnum  InvalidAccess                  = new BBPortResponseCodeEnum(INVALID_ACCESS);
public static final BBPortResponseCodeEnum  InUse                                    = new BBPortResponseCodeEnum(IN_USE);
public static final BBPortResponseCodeEnum  BusyMultipleBlock           = new BBPortResponseCodeEnum(BUSY_MULTIPLE_BLOCK);
public static final BBPortResponseCodeEnum  MultiBlockNotActive       = new BBPortResponseCodeEnum(MULTI_BLOCK_NOT_ACTIVE);
public static final BBPortResponseCodeEnum  BlockOutOfSequence        = new BBPortResponseCodeEnum(BLOCK_OUT_OF_SEQUENCE);
/**
 * CmdNA keeps the abbreviation of its constant CMD_NA (0x88 = 136) rather than spelling it out, so
 * it is looked up under that name.
 */
public static final BBPortResponseCodeEnum  CmdNA                                = new BBPortResponseCodeEnum(CMD_NA);
public static final BBPortResponseCodeEnum  DelayedResponseNotReady  = new BBPortResponseCodeEnum(DELAYED_RESPONSE_NOT_READY);
public static final BBPortResponseCodeEnum  DelayedResponseTooLong   = new BBPortResponseCodeEnum(DELAYED_RESPONSE_TOO_LONG);
public static final BBPortResponseCodeEnum  UnknownSourceAddress        = new BBPortResponseCodeEnum(UNKNOWN_SOURCE_ADDRESS);
public static final BBPortResponseCodeEnum  BridgeBusy                              = new BBPortResponseCodeEnum(BRIDGE_BUSY);
public static final BBPortResponseCodeEnum  InvalidSequenceOfRelBrd = new BBPortResponseCodeEnum(INVALID_SEQUENCE_OF_REL_BRD);
public static final BBPortResponseCodeEnum  InvalidFunctionCode              = new BBPortResponseCodeEnum(INVALID_FUNCTION_CODE);
public static final BBPortResponseCodeEnum  CBusNotReady                             = new BBPortResponseCodeEnum(CBUS_NOT_READY);
public static final BBPortResponseCodeEnum  NoResponseFromSlave           = new BBPortResponseCodeEnum(NO_RESPONSE_FROM_SLAVE);
public static final BBPortResponseCodeEnum  ResponseChecksumError         = new BBPortResponseCodeEnum(RESPONSE_CHECKSUM_ERROR);
/**
 * This is the last instance declared, and TYPE below must stay after it.
 */
public static final BBPortResponseCodeEnum  ResponseCollision                       = new BBPortResponseCodeEnum(RESPONSE_COLLISION);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/**
 * Static type handle for BBPortResponseCodeEnum.
 */
public final Type getType() { return TYPE; }
/**
 * Static fields initialize in textual order, so every response-code instance already exists when
 * the type is loaded here.
 */
public static final Type TYPE = Sys.loadType(BBPortResponseCodeEnum.class);

////////////////////////////////////////////////////////////////
// Factories
////////////////////////////////////////////////////////////////

  public static final BBPortResponseCodeEnum make(int ordinal)
  {
    // The ordinal is an int, so a code read as a Java byte must be masked first: 0x95 stored in a
    // byte widens to -107, while (b & 0xFF) gives 149 and finds ResponseChecksumError. The false
    // flag is passed to the range lookup for ordinals with no declared member, such as 76 or 143.
    return (BBPortResponseCodeEnum)NoError.getRange().get(ordinal, false);
  }
  
  public static final BBPortResponseCodeEnum make(String tagName)
  {
    // The tag lookup uses the same range as make(int), so for a declared member both factories
    // return the same singleton, and results can be compared by reference.
    return (BBPortResponseCodeEnum)NoError.getRange().get(tagName);
  }
  
  /**
   * Private, so no code outside this class can create extra response codes; the declared constants
   * are the whole set.
   */
  private BBPortResponseCodeEnum(int ordinal)
  {
    super(ordinal);
  }
}
