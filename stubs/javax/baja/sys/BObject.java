// Stand-in for the framework's javax.baja.sys.BObject, written from this driver's calls.
package javax.baja.sys;

/** Root of all framework objects; every subclass answers its static TYPE. */
public abstract class BObject
{
  /** Subclasses return their static TYPE; the default is the type of the runtime class. */
  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isComponent() { return false; }

  public boolean isSimple() { return false; }

  public BComponent asComponent() { return null; }

  public String toString(Context cx) { return toString(); }
}
