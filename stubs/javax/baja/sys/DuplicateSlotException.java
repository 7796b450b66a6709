// Stand-in for the framework's javax.baja.sys.DuplicateSlotException, written from this driver's calls.
package javax.baja.sys;

public class DuplicateSlotException
  extends BajaRuntimeException
{
  public DuplicateSlotException() {}

  public DuplicateSlotException(String msg) { super(msg); }
}
