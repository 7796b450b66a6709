// Stand-in for the framework's javax.baja.sys.Context, written from this driver's calls.
package javax.baja.sys;

/** Extra information passed along a call; the well known contexts are compared by identity. */
public interface Context
{
  Context commit = new BasicContext("commit");
  Context decoding = new BasicContext("decoding");
  Context copying = new BasicContext("copying");
  Context NULL = null;

  /** Facets the context carries (empty by default). */
  default BFacets getFacets() { return BFacets.NULL; }

  default BObject getFacet(String key)
  {
    BFacets f = getFacets();
    return f != null ? f.get(key) : null;
  }
}
