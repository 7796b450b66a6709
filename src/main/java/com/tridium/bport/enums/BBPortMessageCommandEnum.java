/*
 * Frozen enumeration of the command codes a message can carry, with one static instance per code
 * resolved by ordinal or by tag through the make factories. Each ordinal is the code itself
 * written in hex rather than a running index, so the range is sparse and spans single-byte values
 * from 0x01 to 0xFF. Blank lines group the constants into point, alarm, time, log-on, file,
 * miscellaneous, text, cursor and pixel sets, and the instance fields repeat that grouping in the
 * same order.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of the message commands
 */
public final class BBPortMessageCommandEnum
  extends BFrozenEnum
{

  /**
   * Point commands are not numbered in listing order: WRITE_POINT is 0x40 (64), so make(64)
   * returns writePoint, while READ_POINT_NAME is 0x0C (12) even though it is listed fourth.
   */
  public static final int READ_POINT = 0x01;
  public static final int WRITE_POINT = 0x40;
  public static final int SEND_POINT = 0x41;
  public static final int READ_POINT_NAME = 0x0C;
  public static final int SEND_REFRESH_POINT = 0x42;
  
  /**
   * Alarm codes are not in numeric order: ACKNOWLEDGE_ALARM 0x44 falls between SEND_CENTRAL_ALARM
   * 0x43 and ALARM_INDICATION 0x45.
   */
  public static final int READ_LOCAL_ALARM = 0x22;
  public static final int READ_CENTRAL_ALARM = 0x23;
  public static final int SEND_CENTRAL_ALARM = 0x43;
  public static final int ALARM_INDICATION = 0x45;
  public static final int ACKNOWLEDGE_ALARM = 0x44;
  
  /**
   * READ_TIME 0x05 and WRITE_TIME 0x4B follow no fixed offset, so neither can be derived from the
   * other.
   */
  public static final int READ_TIME = 0x05;
  public static final int WRITE_TIME = 0x4B;
  
  /**
   * LOG_ON and LOG_OFF are the adjacent codes 0x49 and 0x4A, just below WRITE_TIME 0x4B.
   */
  public static final int LOG_ON = 0x49;
  public static final int LOG_OFF = 0x4A;
  
  /**
   * READ_FILE 0x21 and WRITE_FILE 0x60 differ by 0x3F, not the 0x40 offset seen in the later read
   * and write pairs.
   */
  public static final int READ_FILE = 0x21;
  public static final int WRITE_FILE = 0x60;
  
  /**
   * All codes in this group are 0xBD or above except NODE_LOOPBACK 0x06 and DELAYED_RESPONSE 0x0A.
   * The read and write forms of the transparent channel and the online file differ by 0x40, e.g.
   * 0xBD + 0x40 = 0xFD and 0xBF + 0x40 = 0xFF.
   */
  public static final int NODE_LOOPBACK = 0x06;
  public static final int DELAYED_RESPONSE = 0x0A;
  public static final int READ_TRANSPARENT_CHANNEL = 0xBD;
  public static final int WRITE_TRANSPARENT_CHANNEL = 0xFD;
  public static final int READ_ONLINE_FILE = 0xBF;
  public static final int WRITE_ONLINE_FILE = 0xFF;
  public static final int SEND_LOCAL_ALARM = 0xDE;
  
  /**
   * Codes 0xC0 to 0xC4 run consecutively, but the cursor codes skip 0xC9, 0xCB and 0xCC, so
   * make(0xC9) matches no instance.
   */
  public static final int ASCII_TEXT = 0xC0;
  public static final int DEVICE_REQUEST = 0xC1;
  public static final int SEND_KEY_OR_DEVICE = 0xC2;
  public static final int COUNTRY_CODE = 0xC3;
  public static final int CHAR_CONFIG = 0xC4;
  
  public static final int CURSOR_LEFT = 0xC8;
  public static final int CURSOR_CRLF = 0xCA;
  public static final int CURSOR_CR = 0xCD;

  /**
   * The three pixel codes are consecutive, 0xCE to 0xD0, directly after CURSOR_CR at 0xCD.
   */
  public static final int SET_PIXEL = 0xCE;
  public static final int CLR_PIXEL = 0xCF;
  public static final int OVR_PIXEL = 0xD0;
  
  public static final int CONTROL_SEQUENCE = 0xDB;

  
  public static final BBPortMessageCommandEnum readPoint = new BBPortMessageCommandEnum(READ_POINT);
  public static final BBPortMessageCommandEnum writePoint = new BBPortMessageCommandEnum(WRITE_POINT);
  public static final BBPortMessageCommandEnum sendPoint = new BBPortMessageCommandEnum(SEND_POINT);
  public static final BBPortMessageCommandEnum readPointName = new BBPortMessageCommandEnum(READ_POINT_NAME);
  public static final BBPortMessageCommandEnum sendRefreshPoint = new BBPortMessageCommandEnum(SEND_REFRESH_POINT);
  
  public static final BBPortMessageCommandEnum readLocalAlarm = new BBPortMessageCommandEnum(READ_LOCAL_ALARM);
  public static final BBPortMessageCommandEnum readCentralAlarm = new BBPortMessageCommandEnum(READ_CENTRAL_ALARM);
  public static final BBPortMessageCommandEnum sendCentralAlarm = new BBPortMessageCommandEnum(SEND_CENTRAL_ALARM);
  public static final BBPortMessageCommandEnum alarmIndication = new BBPortMessageCommandEnum(ALARM_INDICATION);
  public static final BBPortMessageCommandEnum acknowledgeAlarm = new BBPortMessageCommandEnum(ACKNOWLEDGE_ALARM);
  
  public static final BBPortMessageCommandEnum readTime = new BBPortMessageCommandEnum(READ_TIME);
  public static final BBPortMessageCommandEnum writeTime = new BBPortMessageCommandEnum(WRITE_TIME);
  
  public static final BBPortMessageCommandEnum logOn = new BBPortMessageCommandEnum(LOG_ON);
  public static final BBPortMessageCommandEnum logOff = new BBPortMessageCommandEnum(LOG_OFF);
  
  public static final BBPortMessageCommandEnum readFile = new BBPortMessageCommandEnum(READ_FILE);
  public static final BBPortMessageCommandEnum writeFile = new BBPortMessageCommandEnum(WRITE_FILE);
  
  public static final BBPortMessageCommandEnum nodeLoopback = new BBPortMessageCommandEnum(NODE_LOOPBACK);
  public static final BBPortMessageCommandEnum delayedResponse = new BBPortMessageCommandEnum(DELAYED_RESPONSE);
  public static final BBPortMessageCommandEnum readTransparentChannel = new BBPortMessageCommandEnum(READ_TRANSPARENT_CHANNEL);
  public static final BBPortMessageCommandEnum writeTransparentChannel = new BBPortMessageCommandEnum(WRITE_TRANSPARENT_CHANNEL);
  public static final BBPortMessageCommandEnum readOnlineFile = new BBPortMessageCommandEnum(READ_ONLINE_FILE);
  public static final BBPortMessageCommandEnum writeOnlineFile = new BBPortMessageCommandEnum(WRITE_ONLINE_FILE);
  public static final BBPortMessageCommandEnum sendLocalAlarm = new BBPortMessageCommandEnum(SEND_LOCAL_ALARM);
  
  public static final BBPortMessageCommandEnum asciiText = new BBPortMessageCommandEnum(ASCII_TEXT);
  public static final BBPortMessageCommandEnum deviceRequest = new BBPortMessageCommandEnum(DEVICE_REQUEST);
  public static final BBPortMessageCommandEnum sendKeyOrDevice = new BBPortMessageCommandEnum(SEND_KEY_OR_DEVICE);
  public static final BBPortMessageCommandEnum countryCode = new BBPortMessageCommandEnum(COUNTRY_CODE);
  public static final BBPortMessageCommandEnum charConfig = new BBPortMessageCommandEnum(CHAR_CONFIG);
  
  public static final BBPortMessageCommandEnum cursorLeft = new BBPortMessageCommandEnum(CURSOR_LEFT);
  public static final BBPortMessageCommandEnum cursorCRLF = new BBPortMessageCommandEnum(CURSOR_CRLF);
  public static final BBPortMessageCommandEnum cursor_CR = new BBPortMessageCommandEnum(CURSOR_CR);
  
  public static final BBPortMessageCommandEnum setPixel = new BBPortMessageCommandEnum(SET_PIXEL);
  public static final BBPortMessageCommandEnum clrPixel = new BBPortMessageCommandEnum(CLR_PIXEL);
  public static final BBPortMessageCommandEnum ovrPixel = new BBPortMessageCommandEnum(OVR_PIXEL);
  
  public static final BBPortMessageCommandEnum controlSequence = new BBPortMessageCommandEnum(CONTROL_SEQUENCE);
  
  /**
   * TYPE is declared after every instance field, so all of them are constructed before
   * Sys.loadType runs in the class's static initialization.
   */
  public static final Type TYPE = Sys.loadType(BBPortMessageCommandEnum.class);
  
  private BBPortMessageCommandEnum(int ordinal) { super(ordinal); }

  public final Type getType() { return TYPE; }

  /**
   * Pass the raw code, not a position: make(0xC1) yields deviceRequest; readPoint is only the
   * handle on the shared range.
   */
  public static final BBPortMessageCommandEnum make(int ordinal) { return (BBPortMessageCommandEnum)readPoint.getRange().get(ordinal, false); }

  public static final BBPortMessageCommandEnum make(String tag) { return (BBPortMessageCommandEnum)readPoint.getRange().get(tag); }

}
