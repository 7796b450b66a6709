// Stand-in for the framework's javax.baja.ui.ToggleCommand, written from this driver's calls.
package javax.baja.ui;

/**
 * A command with an on/off state. In a group, selecting it tells the group, which keeps one of
 * its members selected.
 */
public class ToggleCommand
  extends Command
{
  private volatile boolean selected;
  volatile ToggleCommandGroup group;

  public ToggleCommand(BWidget owner, String label)
  {
    super(owner, label);
  }

  public boolean isSelected() { return selected; }

  /** Sets the state; selecting a member of a group runs the group's selected() hook. */
  public void setSelected(boolean selected)
  {
    this.selected = selected;
    ToggleCommandGroup g = group;
    if (selected && g != null) g.select(this);
  }

  void setSelectedQuietly(boolean selected) { this.selected = selected; }

  /** Toggles the state; a member of a group is selected. */
  public CommandArtifact doInvoke()
  {
    setSelected(group != null || !selected);
    return null;
  }
}
