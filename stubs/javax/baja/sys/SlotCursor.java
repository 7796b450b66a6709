// Stand-in for the framework's javax.baja.sys.SlotCursor, written from this driver's calls.
package javax.baja.sys;

import java.util.List;

/** Cursor over the slots of a complex (snapshot taken when made). */
public class SlotCursor
  implements Cursor
{
  private final BComplex owner;
  private final List<Slot> slots;
  private int index = -1;

  SlotCursor(BComplex owner, List<Slot> slots)
  {
    this.owner = owner;
    this.slots = slots;
  }

  public boolean next()
  {
    if (index < slots.size()) index++;
    return index < slots.size();
  }

  /** Moves to the next property whose value is an instance of the class. */
  public boolean next(Class<?> c)
  {
    while (next())
    {
      Slot s = slot();
      if (s.isProperty() && c.isInstance(owner.get(s.asProperty()))) return true;
    }
    return false;
  }

  /** Moves to the next property whose value is a component. */
  public boolean nextComponent()
  {
    return next(BComponent.class);
  }

  public Slot slot() { return slots.get(index); }

  public Property property() { return slot().asProperty(); }

  public Action action() { return slot().asAction(); }

  /** The value of the current property (null for other slots). */
  public Object get()
  {
    Slot s = slot();
    return s.isProperty() ? owner.get(s.asProperty()) : null;
  }
}
