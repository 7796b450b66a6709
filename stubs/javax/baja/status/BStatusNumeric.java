// Stand-in for the framework's javax.baja.status.BStatusNumeric, written from this driver's calls.
package javax.baja.status;

import javax.baja.sys.BDouble;
import javax.baja.sys.BNumber;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A double value with a status. */
public class BStatusNumeric
  extends BStatusValue
{
  public static final Property value = newProperty(0, BDouble.DEFAULT, null);

  public BStatusNumeric()
  {
  }

  public BStatusNumeric(double v)
  {
    setValue(v);
  }

  public BStatusNumeric(double v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public Property getValueProperty() { return value; }

  public double getNumeric() { return getValue(); }

  public double getValue() { return ((BNumber) get(value)).getDouble(); }

  public void setValue(double v) { set(value, BDouble.make(v)); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
