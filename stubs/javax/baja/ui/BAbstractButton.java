// Stand-in for the framework's javax.baja.ui.BAbstractButton (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

/**
 * Common part of buttons, check boxes and radio buttons: a text, and the actionPerformed topic
 * that is fired when the user actions it. click() is what the user's click does here.
 */
public abstract class BAbstractButton
  extends BWidget
{
  /** Fired (with a BWidgetEvent ACTION_PERFORMED) when the button is actioned. */
  public static final Topic actionPerformed = newTopic(0, null);

  private volatile String text = "";

  public String getText() { return text; }

  public void setText(String text) { this.text = text == null ? "" : text; }

  /**
   * The user's click on an enabled button: the button changes its state (doClick), fires
   * actionPerformed, then runs its command if it has one.
   */
  public void click()
    throws Exception
  {
    if (!isEnabled()) return;
    doClick();
    fire(actionPerformed, new BWidgetEvent(BWidgetEvent.ACTION_PERFORMED, this), null);
    Command c = getClickCommand();
    if (c != null) c.invoke();
  }

  /** The state change of a click (none for a plain button). */
  void doClick() {}

  /** The command a click runs (none by default). */
  Command getClickCommand() { return null; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
}
