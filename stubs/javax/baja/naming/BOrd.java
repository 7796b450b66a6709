// Stand-in for the framework's javax.baja.naming.BOrd, written from this driver's calls.
package javax.baja.naming;

import java.io.File;
import javax.baja.file.BLocalFile;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An object path: queries "scheme:body" joined by '|'. Resolved schemes: local: and station:
 * (the running station), slot: (a slot path, absolute from the root or relative), h: (a
 * component handle) and file: (a file; "^" is the station home folder). Others (module:...) are
 * kept as text and do not resolve.
 */
public final class BOrd
  extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  private final String ord;

  private BOrd(String ord)
  {
    this.ord = ord;
  }

  public static BOrd make(String s)
  {
    if (s == null) return NULL;
    s = s.trim();
    return s.isEmpty() || s.equals("null") ? NULL : new BOrd(s);
  }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (base.isNull()) return child;
    if (child.isNull()) return base;
    return make(base.ord + "|" + child.ord);
  }

  public boolean isNull() { return this == NULL; }

  public String[] getQueries() { return ord.split("\\|"); }

  public OrdTarget resolve() { return resolve(null); }

  public OrdTarget resolve(BObject base)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (String q : getQueries())
    {
      int colon = q.indexOf(':');
      if (colon < 0) throw new UnresolvedException("Invalid ord query '" + q + "' in " + ord);
      String scheme = q.substring(0, colon).trim();
      String body = q.substring(colon + 1).trim();
      switch (scheme)
      {
        case "local":
        case "station":
          cur = station();
          break;
        case "slot":
          cur = resolveSlot(cur, body);
          break;
        case "h":
          cur = BComponent.findByHandle(body);
          if (cur == null) throw new UnresolvedException("No component with handle " + body);
          break;
        case "file":
          cur = new BLocalFile(toFile(body));
          break;
        // Every scheme not listed above, module: included, throws UnresolvedException in this
        // stub, unlike the framework, which resolves module: ords to files inside the installed
        // modules.
        default:
          throw new UnresolvedException("Cannot resolve " + scheme + ": in " + ord);
      }
    }
    return new OrdTarget(this, cur);
  }

  /** Resolves and returns the object. */
  public BObject get(BObject base) { return resolve(base).get(); }

  public BObject get() { return resolve(null).get(); }

  private static BStation station()
  {
    BStation s = Sys.getStation();
    if (s == null) throw new UnresolvedException("No station is running");
    return s;
  }

  private BObject resolveSlot(BObject cur, String body)
  {
    BObject o;
    if (body.startsWith("/"))
    {
      if (cur instanceof BComplex)
      {
        BComplex c = (BComplex) cur;
        while (c.getParent() != null) c = c.getParent();
        o = c;
      }
      else o = station();
    }
    else
    {
      o = cur != null ? cur : station();
    }
    for (String name : body.split("/"))
    {
      if (name.isEmpty() || name.equals(".")) continue;
      if (!(o instanceof BComplex)) throw new UnresolvedException(ord);
      BComplex c = (BComplex) o;
      o = name.equals("..") ? c.getParent() : c.get(name);
      if (o == null) throw new UnresolvedException("No slot '" + name + "' in " + ord);
    }
    return o;
  }

  private static File toFile(String body)
  {
    if (body.startsWith("^")) return new File(Sys.getStationHome(), body.substring(1));
    if (body.startsWith("~")) return new File(System.getProperty("user.home"), body.substring(1));
    return new File(body);
  }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd) o).ord.equals(ord); }

  public int hashCode() { return ord.hashCode(); }

  public String toString() { return ord; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BOrd.class);
}
