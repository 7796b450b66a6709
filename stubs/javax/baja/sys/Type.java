// Stand-in for the framework's javax.baja.sys.Type, written from this driver's calls.
package javax.baja.sys;

/** Runtime type of a framework class; one instance per class, compared by identity. */
public interface Type
{
  String getTypeName();

  Class<?> getTypeClass();

  boolean isInstance(BObject o);
}
