// Stand-in for the framework's javax.baja.control.ext.BAbstractProxyExt, written from this driver's calls.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The extension of a control point that links it to where its value comes from. A real proxy
 * (a driver's) supplies the point's out and receives the values the point wants written.
 */
public abstract class BAbstractProxyExt
  extends BComponent
{
  /** The point this extension sits in, or null when it is not in one. */
  public BControlPoint getParentPoint()
  {
    BComplex p = getParent();
    return p instanceof BControlPoint ? (BControlPoint) p : null;
  }

  /** False only for the null proxy, whose point computes its out from its own inputs. */
  public boolean isProxy() { return true; }

  /** Called by a writable parent point when the value it wants written changes. */
  public void writeValueChanged(BStatusValue value, Context cx)
  {
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
