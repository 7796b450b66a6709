// Stand-in for the framework's javax.baja.sys.BEnum, written from this driver's calls.
package javax.baja.sys;

/** An ordinal and a tag within a range. */
public abstract class BEnum
  extends BSimple
{
  public abstract int getOrdinal();

  public abstract String getTag();

  public abstract BEnumRange getRange();

  public BEnum getEnum() { return this; }

  public String toString() { return getTag(); }
}
