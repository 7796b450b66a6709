// Stand-in for the framework's javax.baja.sys.Action, written from this driver's calls.
package javax.baja.sys;

/** A slot that may be invoked; handled by the owner's do&lt;Name&gt; method. */
public interface Action
  extends Slot
{
  BValue getParameterDefault();

  Type getParameterType();

  Type getReturnType();
}
