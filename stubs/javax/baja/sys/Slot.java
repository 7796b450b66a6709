// Stand-in for the framework's javax.baja.sys.Slot, written from this driver's calls.
package javax.baja.sys;

/** A named member of a complex: a property, an action or a topic. */
public interface Slot
{
  String getName();

  /** The flags the slot was declared with (an instance may change its own copy). */
  int getDefaultFlags();

  BFacets getFacets();

  boolean isFrozen();

  boolean isDynamic();

  boolean isProperty();

  boolean isAction();

  boolean isTopic();

  Property asProperty();

  Action asAction();

  Topic asTopic();
}
