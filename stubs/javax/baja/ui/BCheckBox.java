// Stand-in for the framework's javax.baja.ui.BCheckBox (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A check box; a click toggles it and fires actionPerformed. */
public class BCheckBox
  extends BAbstractButton
{
  private volatile boolean selected;

  public BCheckBox()
  {
  }

  public BCheckBox(String text)
  {
    setText(text);
  }

  public boolean isSelected() { return selected; }

  public boolean getSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }

  void doClick() { selected = !selected; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCheckBox.class);
}
