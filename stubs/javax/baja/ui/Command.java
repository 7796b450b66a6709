// Stand-in for the framework's javax.baja.ui.Command, written from this driver's calls.
package javax.baja.ui;

/** A user action with a label; invoke() runs doInvoke() while the command is enabled. */
public class Command
{
  private final BWidget owner;
  private final String label;
  private volatile boolean enabled = true;

  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }

  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Runs the command (as the user choosing it): doInvoke() when enabled, else nothing. */
  public CommandArtifact invoke()
    throws Exception
  {
    if (!enabled) return null;
    return doInvoke();
  }

  /** Hook: the command's work. */
  public CommandArtifact doInvoke()
    throws Exception
  {
    return null;
  }

  public String toString() { return label; }
}
