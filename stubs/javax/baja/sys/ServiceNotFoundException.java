// Stand-in for the framework's javax.baja.sys.ServiceNotFoundException, written from this driver's calls.
package javax.baja.sys;

public class ServiceNotFoundException
  extends BajaRuntimeException
{
  public ServiceNotFoundException() {}

  public ServiceNotFoundException(String msg) { super(msg); }
}
