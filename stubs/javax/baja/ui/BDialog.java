// Stand-in for the framework's javax.baja.ui.BDialog (headless, never blocks), written from this driver's calls.
package javax.baja.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

/**
 * A dialog window. Nothing is shown and open() never waits: it marks the dialog open and hands it
 * to the open handler, if one is set (setOpenHandler). The handler plays the user: it sets the
 * dialog's fields and invokes its commands (e.g. presses OK, which closes it) before open()
 * returns, so a caller reading the result after open() sees the user's answer. A dialog nobody
 * closes stays open (getOpenDialogs()).
 *
 * The message boxes (error, warning, message, confirm) are dialogs too: their text is printed,
 * they go to the handler, and one the handler did not close is closed with CANCEL.
 */
public class BDialog
  extends BWidgetShell
{
  /** Result and button bits. */
  public static final int OK = 0x01;
  public static final int CANCEL = 0x02;
  public static final int YES = 0x04;
  public static final int NO = 0x08;
  public static final int OK_CANCEL = OK | CANCEL;
  public static final int YES_NO = YES | NO;

  private static volatile Consumer<BDialog> openHandler;
  private static final List<BDialog> openDialogs = new CopyOnWriteArrayList<>();

  private final BWidget owner;
  private volatile String title;
  private final boolean modal;
  private volatile boolean open;
  private volatile int result;
  private volatile String message;
  private volatile int buttons;

  public BDialog()
  {
    this(null, "", true);
  }

  public BDialog(BWidget owner, String title, boolean modal)
  {
    this.owner = owner;
    this.title = title == null ? "" : title;
    this.modal = modal;
  }

  /** Sets who plays the user for every dialog opened from now on (null: nobody). */
  public static void setOpenHandler(Consumer<BDialog> handler) { openHandler = handler; }

  public static Consumer<BDialog> getOpenHandler() { return openHandler; }

  /** The dialogs opened and not closed yet. */
  public static BDialog[] getOpenDialogs() { return openDialogs.toArray(new BDialog[0]); }

  public BWidget getOwner() { return owner; }

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  public boolean isModal() { return modal; }

  public boolean isOpen() { return open; }

  /** The text of a message box (null for other dialogs). */
  public String getMessage() { return message; }

  /** The buttons of a message box (OK, CANCEL, YES, NO bits). */
  public int getButtons() { return buttons; }

////////////////////////////////////////////////////////////////
// Content and size
////////////////////////////////////////////////////////////////

  /** The content widget, the child named "content", or null. */
  public BWidget getContent() { return getChildWidget("content"); }

  public void setContent(BWidget content) { setChildWidget("content", content); }

  /** Gives the dialog its preferred size. */
  public void setScreenSizeToPreferredSize()
  {
    computePreferredSize();
    setBounds(getX(), getY(), getPreferredWidth(), getPreferredHeight());
  }

  /** Centres the dialog on its owner (keeps its size). */
  public void setBoundsCenteredOnOwner()
  {
    if (getWidth() == 0 && getHeight() == 0) setScreenSizeToPreferredSize();
    double ox = owner != null ? owner.getX() : 0;
    double oy = owner != null ? owner.getY() : 0;
    double ow = owner != null ? owner.getWidth() : 0;
    double oh = owner != null ? owner.getHeight() : 0;
    setBounds(ox + (ow - getWidth()) / 2, oy + (oh - getHeight()) / 2, getWidth(), getHeight());
  }

////////////////////////////////////////////////////////////////
// Open and close
////////////////////////////////////////////////////////////////

  /** Opens the dialog: it is marked open and given to the open handler; never waits. */
  public void open()
  {
    open = true;
    if (!openDialogs.contains(this)) openDialogs.add(this);
    Consumer<BDialog> h = openHandler;
    if (h != null) h.accept(this);
  }

  /** Closes the dialog. */
  public void close()
  {
    open = false;
    openDialogs.remove(this);
  }

  /** Closes the dialog with a result. */
  public void close(int result)
  {
    this.result = result;
    close();
  }

  /** The result given to close(int) (0 while none). */
  public int getResult() { return result; }

  /** Hook: the user closes the window; closes the dialog with CANCEL. */
  public void windowClosing(BWindowEvent event)
  {
    close(CANCEL);
  }

////////////////////////////////////////////////////////////////
// Message boxes
////////////////////////////////////////////////////////////////

  public static void error(BWidget owner, String message)
  {
    messageBox(owner, "Error", message, null, OK);
  }

  public static void error(BWidget owner, String title, String message, Throwable cause)
  {
    messageBox(owner, title, message, cause, OK);
  }

  public static void warning(BWidget owner, String title, String message)
  {
    messageBox(owner, title, message, null, OK);
  }

  public static void message(BWidget owner, String message)
  {
    messageBox(owner, "Message", message, null, OK);
  }

  /** Asks a question with the buttons (bits); answers the button pressed, CANCEL when none was. */
  public static int confirm(BWidget owner, String title, String message, int buttons)
  {
    return messageBox(owner, title, message, null, buttons);
  }

  private static int messageBox(BWidget owner, String title, String message, Throwable cause, int buttons)
  {
    System.out.println("[dialog] " + title + ": " + message + (cause != null ? " (" + cause + ")" : ""));
    BDialog d = new BDialog(owner, title, true);
    d.message = message;
    d.buttons = buttons;
    d.setContent(new BLabel(message));
    d.open();
    if (d.isOpen()) d.close(CANCEL);
    return d.getResult();
  }

  public String toString() { return getClass().getSimpleName() + " \"" + title + "\"" + (message != null ? ": " + message : ""); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDialog.class);
}
