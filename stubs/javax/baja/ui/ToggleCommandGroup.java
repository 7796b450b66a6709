// Stand-in for the framework's javax.baja.ui.ToggleCommandGroup, written from this driver's calls.
package javax.baja.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Toggle commands of which one at a time is selected. */
public class ToggleCommandGroup
{
  private final List<ToggleCommand> commands = new CopyOnWriteArrayList<>();

  public void add(ToggleCommand command)
  {
    commands.add(command);
    command.group = this;
  }

  public ToggleCommand[] getCommands() { return commands.toArray(new ToggleCommand[0]); }

  void select(ToggleCommand command) { selected(command); }

  /** Hook: a member was selected; the others are deselected. */
  protected void selected(ToggleCommand command)
  {
    for (ToggleCommand c : commands)
      if (c != command) c.setSelectedQuietly(false);
  }
}
