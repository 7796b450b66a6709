// Stand-in for the framework's javax.baja.ui.CommandArtifact, written from this driver's calls.
package javax.baja.ui;

/** What a command leaves behind (for undo); the driver only passes it on. */
public interface CommandArtifact
{
}
