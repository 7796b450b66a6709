// Stand-in for the framework's javax.baja.sys.BFrozenEnum, written from this driver's calls.
package javax.baja.sys;

/**
 * An enum whose values are the public static final instances of its class. The tag of a value is
 * the name of its field; the range is built from those fields the first time it is asked for,
 * since the subclasses declare their values before their TYPE.
 */
public abstract class BFrozenEnum
  extends BEnum
{
  private final int ordinal;
  private String tag;

  protected BFrozenEnum(int ordinal)
  {
    this.ordinal = ordinal;
  }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    if (tag == null) getRange();
    return tag != null ? tag : String.valueOf(ordinal);
  }

  public BEnumRange getRange()
  {
    BEnumRange range = BEnumRange.frozen(getClass());
    if (tag == null && range.isOrdinal(ordinal)) tag = range.getTag(ordinal);
    return range;
  }

  public boolean equals(Object o) { return o == this; }

  public int hashCode() { return ordinal; }
}
