// Stand-in for the framework's javax.baja.sys.BObject, written from this driver's calls.
package javax.baja.sys;

/** Root of all framework objects; every subclass answers its static TYPE. */
public abstract class BObject
{
  public abstract Type getType();
}
