// Stand-in for the framework's javax.baja.sys.BValue, written from this driver's calls.
package javax.baja.sys;

/** Anything that may be stored in a slot. */
public abstract class BValue
  extends BObject
{
  /** Simples are immutable, so a copy is the value itself; complexes override. */
  public BValue newCopy() { return this; }

  public BValue newCopy(boolean exact) { return newCopy(); }
}
