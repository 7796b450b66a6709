// Stand-in for the framework's javax.baja.status.BStatusEnum, written from this driver's calls.
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BEnum value with a status. */
public class BStatusEnum
  extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BStatusEnum()
  {
  }

  public BStatusEnum(BEnum v)
  {
    setValue(v);
  }

  public BStatusEnum(BEnum v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public Property getValueProperty() { return value; }

  public BEnum getEnum() { return getValue(); }

  public BEnum getValue() { return (BEnum) get(value); }

  public void setValue(BEnum v) { set(value, v); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
}
