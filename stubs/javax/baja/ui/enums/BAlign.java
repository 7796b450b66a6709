// Stand-in for the framework's javax.baja.ui.enums.BAlign, written from this driver's calls.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Where something sits relative to another (e.g. a label's text relative to its icon). */
public final class BAlign
  extends BFrozenEnum
{
  public static final BAlign left = new BAlign(0);
  public static final BAlign right = new BAlign(1);
  public static final BAlign top = new BAlign(2);
  public static final BAlign bottom = new BAlign(3);
  public static final BAlign center = new BAlign(4);

  private BAlign(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAlign.class);
}
