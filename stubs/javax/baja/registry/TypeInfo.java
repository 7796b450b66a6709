// Stand-in for the framework's javax.baja.registry.TypeInfo, written from this driver's calls.
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

/** What the registry knows about a type. */
public interface TypeInfo
{
  String getTypeName();

  String getTypeSpec();

  String getModuleName();

  Type getType();

  /** True when this type is the given type or a subtype of it. */
  boolean is(TypeInfo t);

  boolean isAbstract();

  BObject getInstance();

  String getDisplayName(Context cx);
}
