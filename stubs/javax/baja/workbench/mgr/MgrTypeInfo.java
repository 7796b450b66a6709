// Stand-in for the framework's javax.baja.workbench.mgr.MgrTypeInfo, written from this driver's calls.
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/** A type a manager can make components of. */
public class MgrTypeInfo
{
  private final Type type;

  private MgrTypeInfo(Type type)
  {
    this.type = type;
  }

  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  public static MgrTypeInfo make(TypeInfo type) { return new MgrTypeInfo(type.getType()); }

  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] a = new MgrTypeInfo[types.length];
    for (int i = 0; i < a.length; i++) a[i] = make(types[i]);
    return a;
  }

  public Type getType() { return type; }

  /** A new component of the type. */
  public BComponent newInstance()
    throws Exception
  {
    return (BComponent) type.getInstance();
  }

  /** The base of a slot name for a component of the type (the type name). */
  public String toSlotName() { return type.getTypeName(); }

  public String getDisplayName() { return type.getTypeName(); }

  public boolean equals(Object o) { return o instanceof MgrTypeInfo && ((MgrTypeInfo) o).type == type; }

  public int hashCode() { return type.hashCode(); }

  public String toString() { return type.getTypeSpec(); }
}
