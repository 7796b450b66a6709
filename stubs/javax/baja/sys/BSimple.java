// Stand-in for the framework's javax.baja.sys.BSimple, written from this driver's calls.
package javax.baja.sys;

/** Immutable value base. */
public abstract class BSimple
  extends BValue
{
  public boolean isSimple() { return true; }
}
