// Stand-in for the framework's javax.baja.sys.BNumber, written from this driver's calls.
package javax.baja.sys;

/** A numeric simple. */
public abstract class BNumber
  extends BSimple
{
  public abstract double getDouble();

  public int getInt() { return (int) getDouble(); }

  public long getLong() { return (long) getDouble(); }

  public float getFloat() { return (float) getDouble(); }

  public double getNumber() { return getDouble(); }

  public String toString(Context cx)
  {
    if (cx != null && cx.getFacets() != null)
    {
      BObject p = cx.getFacets().get(BFacets.PRECISION);
      if (p instanceof BNumber)
      {
        String s = String.format(java.util.Locale.ROOT, "%." + ((BNumber) p).getInt() + "f", getDouble());
        BObject u = cx.getFacets().get(BFacets.UNITS);
        return u != null ? s + " " + u : s;
      }
    }
    return toString();
  }
}
