package com.tridium.bport.comm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * BBPortSerialBaudRate is the serial baud rate.
 */
public final class BBPortSerialBaudRate
    extends BFrozenEnum
{

  /*
   * Constructor
   */
  private BBPortSerialBaudRate(int ordinal)
  {
    // Constructor
    super(ordinal);
  }

  /**
   * @return the type of this enum.
   */
  public final Type getType()
  {
    return TYPE;
  }

  /**
   * baud9600
   */
  public static final int BAUD_9600 = 9600;

  /**
   * baud19200
   */
  public static final int BAUD_19200 = 19200;

  /**
   * baud38400
   */
  public static final int BAUD_38400 = 38400;

  /**
   * 9600 baud.
   */
  public static final BBPortSerialBaudRate baud9600 = new BBPortSerialBaudRate(BAUD_9600);

  /**
   * 19200 baud.
   */
  public static final BBPortSerialBaudRate baud19200 = new BBPortSerialBaudRate(BAUD_19200);

  /**
   * 38400 baud.
   */
  public static final BBPortSerialBaudRate baud38400 = new BBPortSerialBaudRate(BAUD_38400);

  /**
   * @return the BBPortSerialBaudRate for the given ordinal.
   */
  public static final BBPortSerialBaudRate make(int ordinal)
  {
    // Ordinals are the baud rates themselves rather than 0..2, so make(19200) gives baud19200 and
    // make(1) matches none of the three.
    return (BBPortSerialBaudRate)
        baud9600.getRange().get(ordinal, false);
  }

  /**
   * @return the BBPortSerialBaudRate for the given tag.
   */
  public static final BBPortSerialBaudRate make(String tag)
  {
    // Looks up by tag in the same range used by make(int).
    return (BBPortSerialBaudRate)
        baud9600.getRange().get(tag);
  }

  /*
   * Type
   */
  public static final Type TYPE = Sys.loadType(BBPortSerialBaudRate.class);

}
