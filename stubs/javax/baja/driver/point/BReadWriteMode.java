// Stand-in for the framework's javax.baja.driver.point.BReadWriteMode, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Whether a tunable value is read, written or both. */
public final class BReadWriteMode
  extends BFrozenEnum
{
  public static final BReadWriteMode readonly = new BReadWriteMode(0);
  public static final BReadWriteMode writeonly = new BReadWriteMode(1);
  public static final BReadWriteMode readWrite = new BReadWriteMode(2);

  private BReadWriteMode(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
