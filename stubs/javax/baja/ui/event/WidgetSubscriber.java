// Stand-in for the framework's javax.baja.ui.event.WidgetSubscriber, written from this driver's calls.
package javax.baja.ui.event;

import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;

/**
 * Receives the widget events fired on the topics of the widgets it subscribed: an event with id
 * ACTION_PERFORMED reaches actionPerformed(), one with id MODIFIED reaches modified().
 */
public class WidgetSubscriber
  extends Subscriber
{
  public void event(BComponentEvent event)
  {
    if (event.getId() != BComponentEvent.TOPIC_FIRED || !(event.getValue() instanceof BWidgetEvent)) return;
    BWidgetEvent e = (BWidgetEvent) event.getValue();
    switch (e.getId())
    {
      case BWidgetEvent.ACTION_PERFORMED:
        actionPerformed(e);
        break;
      case BWidgetEvent.MODIFIED:
        modified(e);
        break;
      default:
        break;
    }
  }

  /** Hook: a button, check box or radio button was actioned. */
  public void actionPerformed(BWidgetEvent event) {}

  /** Hook: a widget's value was changed by the user. */
  public void modified(BWidgetEvent event) {}
}
