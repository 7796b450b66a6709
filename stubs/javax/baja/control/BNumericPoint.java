// Stand-in for the framework's javax.baja.control.BNumericPoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusNumeric. */
public class BNumericPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY, new BStatusNumeric(), null);

  public BStatusNumeric getOut() { return (BStatusNumeric) get(out); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
