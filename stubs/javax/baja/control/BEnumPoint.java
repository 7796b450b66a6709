// Stand-in for the framework's javax.baja.control.BEnumPoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A point whose out is a BStatusEnum. */
public class BEnumPoint
  extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY, new BStatusEnum(), null);

  public BStatusEnum getOut() { return (BStatusEnum) get(out); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEnumPoint.class);
}
