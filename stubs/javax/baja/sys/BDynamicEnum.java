// Stand-in for the framework's javax.baja.sys.BDynamicEnum, written from this driver's calls.
package javax.baja.sys;

/** An enum value made at run time: an ordinal within a range that may be built by hand. */
public final class BDynamicEnum
  extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  private final int ordinal;
  private final BEnumRange range;

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public static BDynamicEnum make(int ordinal)
  {
    return new BDynamicEnum(ordinal, BEnumRange.DEFAULT);
  }

  public static BDynamicEnum make(int ordinal, BEnumRange range)
  {
    return new BDynamicEnum(ordinal, range != null ? range : BEnumRange.DEFAULT);
  }

  public int getOrdinal() { return ordinal; }

  public String getTag() { return range.getTag(ordinal); }

  public BEnumRange getRange() { return range; }

  public boolean equals(Object o)
  {
    return o instanceof BDynamicEnum && ((BDynamicEnum) o).ordinal == ordinal && ((BDynamicEnum) o).range.equals(range);
  }

  public int hashCode() { return ordinal; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
