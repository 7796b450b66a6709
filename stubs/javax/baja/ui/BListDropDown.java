// Stand-in for the framework's javax.baja.ui.BListDropDown (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

/**
 * A drop-down whose choices are the items of its list widget; the selection is the list's.
 * Setting the selection in code fires nothing; select() is what the user's choice does: it sets
 * the selection and fires modified.
 */
public class BListDropDown
  extends BWidget
{
  public static final Property list = newProperty(Flags.HIDDEN, new BListWidget(), null);

  /** Fired (with a BWidgetEvent MODIFIED) when the user picks an item. */
  public static final Topic modified = newTopic(0, null);

  public BListWidget getList() { return (BListWidget) get(list); }

  public int getSelectedIndex() { return getList().getSelectedIndex(); }

  public void setSelectedIndex(int index) { getList().setSelectedIndex(index); }

  public Object getSelectedItem() { return getList().getSelectedItem(); }

  public void setSelectedItem(Object item) { getList().setSelectedItem(item); }

  /** The user picks the item at the index: it is selected and modified is fired. */
  public void select(int index)
  {
    if (!isEnabled()) return;
    setSelectedIndex(index);
    fire(modified, new BWidgetEvent(BWidgetEvent.MODIFIED, this), null);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
}
