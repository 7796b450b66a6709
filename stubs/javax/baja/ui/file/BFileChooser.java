// Stand-in for the framework's javax.baja.ui.file.BFileChooser (headless), written from this driver's calls.
package javax.baja.ui.file;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

/**
 * The file chooser dialog. Like every dialog here it does not wait: the dialog open handler picks
 * the file (setOrd) and closes it with OK; without that the choice is cancelled.
 */
public class BFileChooser
  extends BDialog
{
  private volatile BOrd ord;

  public BFileChooser(BWidget owner, String title)
  {
    super(owner, title, true);
  }

  /** The chosen file. */
  public BOrd getOrd() { return ord; }

  public void setOrd(BOrd ord) { this.ord = ord; }

  /** Lets the user choose a file to open; answers its ord, or null when cancelled. */
  public static BOrd showOpen(BWidget owner)
  {
    BFileChooser fc = new BFileChooser(owner, "Open");
    fc.open();
    return fc.getResult() == OK ? fc.getOrd() : null;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFileChooser.class);
}
