// Stand-in for the framework's javax.baja.ui.BTextField (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A one-line text field. */
public class BTextField
  extends BWidget
{
  private volatile String text = "";
  private volatile boolean editable = true;

  public BTextField()
  {
  }

  public BTextField(String text)
  {
    setText(text);
  }

  public String getText() { return text; }

  public void setText(String text) { this.text = text == null ? "" : text; }

  public boolean isEditable() { return editable; }

  public void setEditable(boolean editable) { this.editable = editable; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTextField.class);
}
