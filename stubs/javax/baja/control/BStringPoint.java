// Stand-in for the framework's javax.baja.control.BStringPoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusString. */
public class BStringPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY, new BStatusString(), null);

  public BStatusString getOut() { return (BStatusString) get(out); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStringPoint.class);
}
