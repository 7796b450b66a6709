// Stand-in for the framework's javax.baja.units.BUnit, written from this driver's calls.
package javax.baja.units;

import java.util.Objects;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A unit: a name, a symbol and a dimension. Named units come from the UnitDatabase. */
public final class BUnit
  extends BSimple
{
  public static final BUnit NULL = new BUnit("null", "", BDimension.NULL, 1, 0);
  public static final BUnit DEFAULT = NULL;

  private final String name;
  private final String symbol;
  private final BDimension dimension;
  private final double scale;
  private final double offset;

  BUnit(String name, String symbol, BDimension dimension, double scale, double offset)
  {
    this.name = name;
    this.symbol = symbol;
    this.dimension = dimension;
    this.scale = scale;
    this.offset = offset;
  }

  /** A unit of the database by name; UnitException when unknown. */
  public static BUnit getUnit(String name) { return UnitDatabase.getDefault().getUnit(name); }

  /** A unit made on the spot: its symbol is its name too. */
  public static BUnit make(String symbol, BDimension dim)
  {
    return new BUnit(symbol, symbol, dim != null ? dim : BDimension.NULL, 1, 0);
  }

  public String getUnitName() { return name; }

  public String getSymbol() { return symbol; }

  public BDimension getDimension() { return dimension; }

  public double getScale() { return scale; }

  public double getOffset() { return offset; }

  public boolean isNull() { return this == NULL; }

  public boolean equals(Object o)
  {
    if (!(o instanceof BUnit)) return false;
    BUnit u = (BUnit) o;
    return u.name.equals(name) && u.symbol.equals(symbol) && Objects.equals(u.dimension, dimension);
  }

  public int hashCode() { return name.hashCode(); }

  public String toString() { return symbol; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BUnit.class);
}
