// Stand-in for the framework's javax.baja.sys.InvalidEnumException, written from this driver's calls.
package javax.baja.sys;

public class InvalidEnumException
  extends BajaRuntimeException
{
  public InvalidEnumException(String msg) { super(msg); }
}
