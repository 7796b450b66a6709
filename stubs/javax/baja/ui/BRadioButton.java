// Stand-in for the framework's javax.baja.ui.BRadioButton (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A radio button showing a toggle command: its state is the command's, so the command's group
 * keeps one button of the group selected. A click selects it and fires actionPerformed.
 */
public class BRadioButton
  extends BAbstractButton
{
  private final ToggleCommand command;

  public BRadioButton()
  {
    this(new ToggleCommand(null, ""));
  }

  public BRadioButton(ToggleCommand command)
  {
    this.command = command;
    setText(command.getLabel());
  }

  public ToggleCommand getCommand() { return command; }

  public boolean isSelected() { return command.isSelected(); }

  public boolean getSelected() { return command.isSelected(); }

  public void setSelected(boolean selected) { command.setSelected(selected); }

  void doClick() { command.setSelected(true); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BRadioButton.class);
}
