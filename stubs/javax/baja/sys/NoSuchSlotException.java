// Stand-in for the framework's javax.baja.sys.NoSuchSlotException, written from this driver's calls.
package javax.baja.sys;

public class NoSuchSlotException
  extends BajaRuntimeException
{
  public NoSuchSlotException() {}

  public NoSuchSlotException(String msg) { super(msg); }
}
