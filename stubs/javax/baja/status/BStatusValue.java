// Stand-in for the framework's javax.baja.status.BStatusValue, written from this driver's calls.
package javax.baja.status;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A value with a status; each subclass declares its own "value" property. */
public abstract class BStatusValue
  extends BStruct
  implements BIStatus
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus) get(status); }

  public void setStatus(BStatus s) { set(status, s); }

  public void setStatus(BStatus s, Context cx) { set(status, s, cx); }

  /** The subclass's value property. */
  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }

  public void setValueValue(BValue v) { set(getValueProperty(), v); }

  /** Copies value and status from another status value of the same kind. */
  public void setValue(BStatusValue v)
  {
    set(getValueProperty(), v.getValueValue());
    setStatus(v.getStatus());
  }

  public String valueToString(Context cx) { return getValueValue().toString(cx); }

  public String toString(Context cx)
  {
    BStatus s = getStatus();
    String v = valueToString(cx);
    return s.isOk() ? v : v + " " + s;
  }

  public String toString() { return toString((Context) null); }

  public String toString(BFacets facets) { return toString((Context) facets); }

  public boolean equals(Object o)
  {
    return o instanceof BStatusValue && o.getClass() == getClass()
      && ((BStatusValue) o).getValueValue().equals(getValueValue())
      && ((BStatusValue) o).getStatus().equals(getStatus());
  }

  public int hashCode() { return getValueValue().hashCode() ^ getStatus().hashCode(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
