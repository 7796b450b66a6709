// Stand-in for the framework's javax.baja.sys.NotRunningException, written from this driver's calls.
package javax.baja.sys;

public class NotRunningException
  extends BajaRuntimeException
{
  public NotRunningException() {}

  public NotRunningException(String msg) { super(msg); }
}
