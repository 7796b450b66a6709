// Stand-in for the framework's javax.baja.sys.IllegalChildException, written from this driver's calls.
package javax.baja.sys;

public class IllegalChildException
  extends BajaRuntimeException
{
  public IllegalChildException(String msg) { super(msg); }
}
