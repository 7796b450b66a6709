// Stand-in for the framework's javax.baja.control.ext.BNullProxyExt, written from this driver's calls.
package javax.baja.control.ext;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The proxy of a point that is not proxied: the point's out follows its own inputs. */
public class BNullProxyExt
  extends BAbstractProxyExt
{
  public boolean isProxy() { return false; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
