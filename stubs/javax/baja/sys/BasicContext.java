// Stand-in for the framework's javax.baja.sys.BasicContext, written from this driver's calls.
package javax.baja.sys;

/** A plain context, optionally with facets and a name for printing. */
public class BasicContext
  implements Context
{
  private final String name;
  private final BFacets facets;

  public BasicContext()
  {
    this(null, BFacets.NULL);
  }

  public BasicContext(BFacets facets)
  {
    this(null, facets);
  }

  BasicContext(String name)
  {
    this(name, BFacets.NULL);
  }

  private BasicContext(String name, BFacets facets)
  {
    this.name = name;
    this.facets = facets;
  }

  public BFacets getFacets() { return facets != null ? facets : BFacets.NULL; }

  public BObject getFacet(String key) { return getFacets().get(key); }

  public String toString() { return name != null ? name : "BasicContext"; }
}
