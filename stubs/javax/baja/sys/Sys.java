// Stand-in for the framework's javax.baja.sys.Sys, written from this driver's calls.
package javax.baja.sys;

import java.util.concurrent.ConcurrentHashMap;

/** Static access to the runtime: types. */
public final class Sys
{
  private static final ConcurrentHashMap<Class<?>, Type> types = new ConcurrentHashMap<>();

  private Sys() {}

  /** Gets (or makes) the one Type of the given class. */
  public static Type loadType(Class<?> c)
  {
    return types.computeIfAbsent(c, ClassType::new);
  }

  private static final class ClassType implements Type
  {
    private final Class<?> cls;

    ClassType(Class<?> cls) { this.cls = cls; }

    public String getTypeName() { return cls.getSimpleName().startsWith("B") ? cls.getSimpleName().substring(1) : cls.getSimpleName(); }

    public Class<?> getTypeClass() { return cls; }

    public boolean isInstance(BObject o) { return cls.isInstance(o); }

    public String toString() { return cls.getName(); }
  }
}
