// Stand-in for the framework's javax.baja.sys.Property, written from this driver's calls.
package javax.baja.sys;

/** A slot that holds a value. Compared by identity. */
public interface Property
  extends Slot
{
  /** The value a new instance starts with (a copy of it for complexes). */
  BValue getDefaultValue();

  /** Type of the default value. */
  Type getType();
}
