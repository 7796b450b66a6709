// Stand-in for the framework's slot implementation (javax.baja.sys), written from this driver's calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Common part of the slot kinds. A frozen slot is made in a class's static initialiser; its name is
 * the name of the static field holding it, found by reflection over the declaring class the first
 * time it is asked for.
 */
abstract class SlotImpl
  implements Slot
{
  volatile String name;
  final int flags;
  final BFacets facets;
  final boolean frozen;
  final Class<?> declaringClass;

  SlotImpl(String name, int flags, BFacets facets, boolean frozen, Class<?> declaringClass)
  {
    this.name = name;
    this.flags = flags;
    this.facets = facets != null ? facets : BFacets.NULL;
    this.frozen = frozen;
    this.declaringClass = declaringClass;
  }

  public String getName()
  {
    if (name == null && declaringClass != null)
    {
      for (Field f : declaringClass.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          if (f.get(null) == this)
          {
            name = f.getName();
            break;
          }
        }
        catch (Exception e)
        {
          // not readable: keep looking
        }
      }
    }
    return name;
  }

  public int getDefaultFlags() { return flags; }

  public BFacets getFacets() { return facets; }

  public boolean isFrozen() { return frozen; }

  public boolean isDynamic() { return !frozen; }

  public boolean isProperty() { return this instanceof Property; }

  public boolean isAction() { return this instanceof Action; }

  public boolean isTopic() { return this instanceof Topic; }

  public Property asProperty() { return this instanceof Property ? (Property) this : null; }

  public Action asAction() { return this instanceof Action ? (Action) this : null; }

  public Topic asTopic() { return this instanceof Topic ? (Topic) this : null; }

  public String toString() { return getName(); }

  /** The class whose static initialiser is running newProperty/newAction/newTopic. */
  static Class<?> callerClass()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s ->
      s.map(StackWalker.StackFrame::getDeclaringClass)
       .filter(c -> c != SlotImpl.class && c != BComplex.class && c != BComponent.class && c != BStruct.class
         && !c.getName().startsWith("javax.baja.sys.SlotImpl"))
       .findFirst().orElse(null));
  }

  static final class PropertyImpl
    extends SlotImpl
    implements Property
  {
    final BValue def;

    PropertyImpl(String name, int flags, BValue def, BFacets facets, boolean frozen, Class<?> decl)
    {
      super(name, flags, facets, frozen, decl);
      this.def = def;
    }

    public BValue getDefaultValue() { return def; }

    public Type getType() { return def != null ? def.getType() : null; }
  }

  /** A dynamic property whose value is a BAction: it is an action slot too. */
  static final class ActionProperty
    extends SlotImpl
    implements Property, Action
  {
    final BAction def;

    ActionProperty(String name, int flags, BAction def)
    {
      super(name, flags, null, false, null);
      this.def = def;
    }

    public BValue getDefaultValue() { return def; }

    public Type getType() { return def.getType(); }

    public BValue getParameterDefault() { return def.getParameterDefault(); }

    public Type getParameterType() { return def.getParameterType(); }

    public Type getReturnType() { return def.getReturnType(); }
  }

  static final class ActionImpl
    extends SlotImpl
    implements Action
  {
    final BValue paramDefault;
    final Type returnType;

    ActionImpl(String name, int flags, BValue paramDefault, Type returnType, BFacets facets, boolean frozen, Class<?> decl)
    {
      super(name, flags, facets, frozen, decl);
      this.paramDefault = paramDefault;
      this.returnType = returnType;
    }

    public BValue getParameterDefault() { return paramDefault; }

    public Type getParameterType() { return paramDefault != null ? paramDefault.getType() : null; }

    public Type getReturnType() { return returnType; }
  }

  static final class TopicImpl
    extends SlotImpl
    implements Topic
  {
    final Type eventType;

    TopicImpl(String name, int flags, Type eventType, BFacets facets, boolean frozen, Class<?> decl)
    {
      super(name, flags, facets, frozen, decl);
      this.eventType = eventType;
    }

    public Type getEventType() { return eventType; }
  }
}
