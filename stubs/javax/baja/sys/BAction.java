// Stand-in for the framework's javax.baja.sys.BAction, written from this driver's calls.
package javax.baja.sys;

/**
 * An action as a value: added as a dynamic child of a component, it makes an action slot there,
 * and invoking that slot runs invoke(owner, arg).
 */
public abstract class BAction
  extends BComponent
{
  public Type getParameterType()
  {
    BValue def = getParameterDefault();
    return def != null ? def.getType() : null;
  }

  public BValue getParameterDefault() { return null; }

  public Type getReturnType() { return null; }

  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAction.class);
}
