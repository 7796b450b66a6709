// Stand-in for the framework's javax.baja.ui.BMenu (headless), written from this driver's calls.
package javax.baja.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A popup menu of commands. Headless, open() only marks the menu as the open menu; a caller picks
 * an item by invoking its command (getCommands(), getCommand(label)).
 */
public class BMenu
  extends BWidget
{
  private static volatile BMenu openMenu;

  private final List<Command> commands = new CopyOnWriteArrayList<>();

  public BMenu()
  {
  }

  /** Adds an item for the command (the name is not used). */
  public Command add(String name, Command command)
  {
    commands.add(command);
    return command;
  }

  public Command[] getCommands() { return commands.toArray(new Command[0]); }

  /** The item with the label, or null. */
  public Command getCommand(String label)
  {
    for (Command c : commands)
      if (c.getLabel() != null && c.getLabel().equals(label)) return c;
    return null;
  }

  /** Opens the menu at a point of the owner: it becomes the open menu. */
  public void open(BWidget owner, double x, double y)
  {
    openMenu = this;
  }

  /** The menu opened last (null when none). */
  public static BMenu getOpenMenu() { return openMenu; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMenu.class);
}
