// Stand-in for the framework's com.tridium.schedule.ui.BAbstractScheduleWidget (headless), written from this driver's calls.
package com.tridium.schedule.ui;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.util.Lexicon;

/**
 * Base of the schedule editors: a widget with one content widget, a read-only flag, and the
 * modified topic fired when the user changed the schedule.
 */
public class BAbstractScheduleWidget
  extends BWidget
{
  /** Fired (with a BWidgetEvent MODIFIED) when the user changed the schedule. */
  public static final Topic modified = newTopic(0, null);

  private volatile boolean readonly;

  public BWidget getContent()
  {
    BValue v = get("content");
    return v instanceof BWidget ? (BWidget) v : null;
  }

  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  /** Fires modified with the event (a MODIFIED event of this widget when null). */
  public void fireModified(BWidgetEvent event)
  {
    fire(modified, event != null ? event : new BWidgetEvent(BWidgetEvent.MODIFIED, this), null);
  }

  /** A text of the schedule module's lexicon. */
  public String lex(String key) { return Lexicon.make("schedule").getText(key); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAbstractScheduleWidget.class);
}
