// Stand-in for the framework's javax.baja.ui.BListWidget (headless), written from this driver's calls.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A list of items (any objects, shown by their text). */
public class BListWidget
  extends BWidget
{
  public synchronized void addItem(Object item) { items.add(item); }

  public synchronized void removeAllItems() { items.clear(); }

  public synchronized Object[] getItems() { return items.toArray(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BListWidget.class);

  private final List<Object> items = new ArrayList<>();
}
