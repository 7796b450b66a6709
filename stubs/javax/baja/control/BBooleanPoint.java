// Stand-in for the framework's javax.baja.control.BBooleanPoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusBoolean. */
public class BBooleanPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY, new BStatusBoolean(), null);

  /** A new boolean point shows its values as "true" and "false". */
  public BBooleanPoint()
  {
    setFacets(BFacets.makeBoolean("true", "false"));
  }

  public BStatusBoolean getOut() { return (BStatusBoolean) get(out); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);
}
