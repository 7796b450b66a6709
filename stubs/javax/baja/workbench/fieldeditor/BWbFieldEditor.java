// Stand-in for the framework's javax.baja.workbench.fieldeditor.BWbFieldEditor (headless), written from this driver's calls.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * An editor of one value: loadValue shows a value, saveValue answers the value as edited. The
 * pluginModified topic is fired when the user edits it.
 */
public class BWbFieldEditor
  extends BWidget
{
  /** Fired when the user edited the value. */
  public static final Topic pluginModified = newTopic(0, null);

  private volatile BObject value;
  private volatile boolean readonly;

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public void loadValue(BObject value) { loadValue(value, null); }

  /** Shows the value (not an edit: nothing is fired). */
  public void loadValue(BObject value, Context cx) { this.value = value; }

  /** The value as edited. */
  public BObject saveValue()
    throws Exception
  {
    return value;
  }

  /** The value shown. */
  public BObject getValue() { return value; }

  /** The user edits the value: it is shown and pluginModified is fired. */
  public void edit(BObject value)
  {
    this.value = value;
    fire(pluginModified, null, null);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
