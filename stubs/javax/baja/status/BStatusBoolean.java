// Stand-in for the framework's javax.baja.status.BStatusBoolean, written from this driver's calls.
package javax.baja.status;

import javax.baja.sys.BBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A boolean value with a status. */
public class BStatusBoolean
  extends BStatusValue
{
  public static final Property value = newProperty(0, BBoolean.FALSE, null);

  public BStatusBoolean()
  {
  }

  public BStatusBoolean(boolean v)
  {
    setValue(v);
  }

  public BStatusBoolean(boolean v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public Property getValueProperty() { return value; }

  public boolean getBoolean() { return getValue(); }

  public boolean getValue() { return getBoolean(value); }

  public void setValue(boolean v) { set(value, BBoolean.make(v)); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
}
