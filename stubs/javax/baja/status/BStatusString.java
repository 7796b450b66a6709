// Stand-in for the framework's javax.baja.status.BStatusString, written from this driver's calls.
package javax.baja.status;

import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A String value with a status. */
public class BStatusString
  extends BStatusValue
{
  public static final Property value = newProperty(0, BString.DEFAULT, null);

  public BStatusString()
  {
  }

  public BStatusString(String v)
  {
    setValue(v);
  }

  public BStatusString(String v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public Property getValueProperty() { return value; }

  public String getValue() { return getString(value); }

  public void setValue(String v) { set(value, BString.make(v)); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusString.class);
}
