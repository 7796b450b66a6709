// Stand-in for the framework's javax.baja.sys.BajaRuntimeException, written from this driver's calls.
package javax.baja.sys;

/** Base of the framework's unchecked exceptions. */
public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException() {}

  public BajaRuntimeException(String msg) { super(msg); }

  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }

  public BajaRuntimeException(Throwable cause) { super(cause); }
}
