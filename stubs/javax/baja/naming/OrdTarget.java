// Stand-in for the framework's javax.baja.naming.OrdTarget, written from this driver's calls.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

/** The result of resolving an ord. */
public class OrdTarget
{
  private final BOrd ord;
  private final BObject object;

  public OrdTarget(BOrd ord, BObject object)
  {
    this.ord = ord;
    this.object = object;
  }

  public BOrd getOrd() { return ord; }

  public BObject get() { return object; }

  public BComponent getComponent() { return object instanceof BComponent ? (BComponent) object : null; }

  public boolean canRead() { return true; }

  public boolean canWrite() { return true; }
}
