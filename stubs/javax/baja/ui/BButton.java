// Stand-in for the framework's javax.baja.ui.BButton (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

/** A push button with a text or an image; a click fires actionPerformed and runs its command. */
public class BButton
  extends BAbstractButton
{
  private volatile BImage image = BImage.NULL;
  private volatile BButtonStyle buttonStyle = BButtonStyle.normal;
  private volatile Command command;

  public BButton()
  {
  }

  public BButton(String text)
  {
    setText(text);
  }

  public BButton(BImage image)
  {
    this.image = image == null ? BImage.NULL : image;
  }

  public BImage getImage() { return image; }

  public BButtonStyle getButtonStyle() { return buttonStyle; }

  public void setButtonStyle(BButtonStyle style) { buttonStyle = style; }

  /** The command a click runs; the flags say whether the button shows its label and icon. */
  public void setCommand(Command command, boolean useLabel, boolean useIcon)
  {
    this.command = command;
    if (useLabel && command != null) setText(command.getLabel());
  }

  public Command getCommand() { return command; }

  Command getClickCommand() { return command; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BButton.class);
}
