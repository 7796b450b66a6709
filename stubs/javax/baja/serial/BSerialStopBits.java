// Stand-in for the framework's javax.baja.serial.BSerialStopBits, written from this driver's calls.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The number of stop bits of a serial port (the ordinal is the number). */
public final class BSerialStopBits
  extends BFrozenEnum
{
  public static final BSerialStopBits stopBit1 = new BSerialStopBits(1);
  public static final BSerialStopBits stopBit2 = new BSerialStopBits(2);

  private BSerialStopBits(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSerialStopBits.class);
}
