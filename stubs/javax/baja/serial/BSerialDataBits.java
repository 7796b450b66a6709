// Stand-in for the framework's javax.baja.serial.BSerialDataBits, written from this driver's calls.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The number of data bits of a serial port (the ordinal is the number). */
public final class BSerialDataBits
  extends BFrozenEnum
{
  public static final BSerialDataBits dataBits5 = new BSerialDataBits(5);
  public static final BSerialDataBits dataBits6 = new BSerialDataBits(6);
  public static final BSerialDataBits dataBits7 = new BSerialDataBits(7);
  public static final BSerialDataBits dataBits8 = new BSerialDataBits(8);

  private BSerialDataBits(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSerialDataBits.class);
}
