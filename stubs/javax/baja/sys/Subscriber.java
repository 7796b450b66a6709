// Stand-in for the framework's javax.baja.sys.Subscriber, written from this driver's calls.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches components: a component with at least one subscriber is "subscribed" (its subscribed()
 * hook runs, and fw(17)); each change of a watched component reaches event().
 */
public class Subscriber
{
  private final List<BComponent> components = new CopyOnWriteArrayList<>();

  public void subscribe(BComponent c)
  {
    if (!components.contains(c)) components.add(c);
    c.addSubscriber(this);
  }

  /** Subscribes the component and its descendants down to the depth (1 = the component only). */
  public void subscribe(BComponent c, int depth)
  {
    subscribe(c);
    if (depth > 1)
      for (BComponent kid : c.getChildComponents()) subscribe(kid, depth - 1);
  }

  public void unsubscribe(BComponent c)
  {
    components.remove(c);
    c.removeSubscriber(this);
  }

  public void unsubscribeAll()
  {
    for (BComponent c : new ArrayList<>(components)) unsubscribe(c);
  }

  public BComponent[] getComponents()
  {
    return components.toArray(new BComponent[0]);
  }

  public boolean isSubscribed(BComponent c) { return components.contains(c); }

  /** Called for every event of a subscribed component. */
  public void event(BComponentEvent event) {}
}
