// Stand-in for the framework's javax.baja.sys.Type, written from this driver's calls.
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

/** Runtime type of a framework class; one instance per class, compared by identity. */
public interface Type
{
  /** Class name without the leading "B", e.g. "BPortNetwork". */
  String getTypeName();

  /** "module:TypeName". */
  String getTypeSpec();

  String getModuleName();

  Class<?> getTypeClass();

  boolean isInstance(BObject o);

  /** True when this type is the given type or a subtype of it. */
  boolean is(Type t);

  /** A new instance made with the class's public no-arg constructor. */
  BObject getInstance();

  TypeInfo getTypeInfo();
}
