// Stand-in for the framework's list widget returned by javax.baja.ui.BListDropDown.getList() (headless), written from this driver's calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A list of items (any objects, shown by their text) with one selected index (-1 = none). Adding
 * the first item selects it; removing all items clears the selection.
 */
public class BListWidget
  extends BWidget
{
  private final List<Object> items = new ArrayList<>();
  private int selectedIndex = -1;

  public synchronized void addItem(Object item)
  {
    items.add(item);
    if (selectedIndex < 0) selectedIndex = 0;
  }

  public synchronized void removeAllItems()
  {
    items.clear();
    selectedIndex = -1;
  }

  public synchronized Object[] getItems() { return items.toArray(); }

  public synchronized int getItemCount() { return items.size(); }

  public synchronized Object getItem(int index) { return items.get(index); }

  public synchronized int getSelectedIndex() { return selectedIndex; }

  /** Selects an index (-1 for none); an index out of range selects none. */
  public synchronized void setSelectedIndex(int index)
  {
    selectedIndex = index >= 0 && index < items.size() ? index : -1;
  }

  public synchronized Object getSelectedItem() { return selectedIndex >= 0 ? items.get(selectedIndex) : null; }

  /** Selects the first item equal to the object, or with the same text; none when there is none. */
  public synchronized void setSelectedItem(Object item)
  {
    setSelectedIndex(indexOf(item));
  }

  /** Index of the first item equal to the object or with the same text, else -1. */
  public synchronized int indexOf(Object item)
  {
    if (item == null) return -1;
    for (int i = 0; i < items.size(); i++)
      if (item.equals(items.get(i))) return i;
    for (int i = 0; i < items.size(); i++)
      if (String.valueOf(items.get(i)).equals(item.toString())) return i;
    return -1;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BListWidget.class);
}
