// Stand-in for the framework's javax.baja.naming.UnresolvedException, written from this driver's calls.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

/** An ord does not resolve to anything. */
public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
