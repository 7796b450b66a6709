// Stand-in for the framework's javax.baja.sys.BComponentEvent, written from this driver's calls.
package javax.baja.sys;

/** What happened to a subscribed component: id, source, slot and value (old name on rename). */
public class BComponentEvent
  extends BObject
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;
  public static final int PROPERTY_RENAMED = 3;
  public static final int PROPERTY_REORDERED = 4;
  public static final int TOPIC_FIRED = 5;
  public static final int FLAGS_CHANGED = 6;

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final BValue value;
  private final Context cx;

  public BComponentEvent(int id, BComponent source, Slot slot, BValue value, Context cx)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.value = value;
    this.cx = cx;
  }

  public int getId() { return id; }

  public BComponent getSourceComponent() { return source; }

  public Slot getSlot() { return slot; }

  public String getSlotName() { return slot != null ? slot.getName() : null; }

  public BValue getValue() { return value; }

  public Context getContext() { return cx; }

  public String toString() { return "BComponentEvent{" + id + " " + getSlotName() + " on " + source.toPathString() + "}"; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BComponentEvent.class);
}
