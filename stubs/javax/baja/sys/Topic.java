// Stand-in for the framework's javax.baja.sys.Topic, written from this driver's calls.
package javax.baja.sys;

/** A slot that fires events to its links. */
public interface Topic
  extends Slot
{
  Type getEventType();
}
