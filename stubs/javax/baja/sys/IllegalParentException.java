// Stand-in for the framework's javax.baja.sys.IllegalParentException, written from this driver's calls.
package javax.baja.sys;

public class IllegalParentException
  extends BajaRuntimeException
{
  public IllegalParentException(String msg) { super(msg); }
}
