// Stand-in for the framework's javax.baja.workbench.mgr.BMgrEditDialog (headless, never blocks), written from this driver's calls.
package javax.baja.workbench.mgr;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

/**
 * The manager's edit dialog: it shows the rows of an edit. The user (the dialog open handler)
 * edits the rows (names and cells, through getEdit().getRows()) and invokes okCommand or
 * cancelCommand; OK gives the result BDialog.OK (1).
 */
public class BMgrEditDialog
  extends BDialog
{
  private final MgrEdit edit;
  private final boolean selectAll;

  /** Closes the dialog with OK. */
  public final Command okCommand = new Command(this, "OK")
  {
    public CommandArtifact doInvoke()
    {
      close(OK);
      return null;
    }
  };

  /** Closes the dialog with CANCEL. */
  public final Command cancelCommand = new Command(this, "Cancel")
  {
    public CommandArtifact doInvoke()
    {
      close(CANCEL);
      return null;
    }
  };

  public BMgrEditDialog(MgrEdit edit, boolean selectAll)
  {
    super(edit.getManager(), edit.getTitle(), true);
    this.edit = edit;
    this.selectAll = selectAll;
  }

  public MgrEdit getEdit() { return edit; }

  public MgrEditRow[] getRows() { return edit.getRows(); }

  /** Whether every row is selected for editing. */
  public boolean isSelectAll() { return selectAll; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMgrEditDialog.class);
}
