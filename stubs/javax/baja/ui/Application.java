// Stand-in for the framework's application object returned by javax.baja.ui.BWidget.getApplication(), written from this driver's calls.
package javax.baja.ui;

/** The running user interface application; headless it only keeps the busy state. */
public class Application
{
  private int busy;

  /** Shows the busy state (nested calls count). */
  public synchronized void enterBusy() { busy++; }

  public synchronized void exitBusy() { if (busy > 0) busy--; }

  public synchronized boolean isBusy() { return busy > 0; }
}
