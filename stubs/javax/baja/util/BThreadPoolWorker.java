// Stand-in for the framework's javax.baja.util.BThreadPoolWorker, written from this driver's calls.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A component owning a thread pool worker: started with the component, stopped with it. */
public class BThreadPoolWorker
  extends BComponent
{
  private Worker worker;

  public BThreadPoolWorker()
  {
  }

  public synchronized Worker getWorker()
  {
    if (worker == null) worker = new ThreadPoolWorker(new CoalesceQueue());
    return worker;
  }

  /** Posts to the worker; false when not running. */
  public boolean post(Runnable r)
  {
    if (!isRunning()) return false;
    return getWorker().post(r);
  }

  protected String getWorkerThreadName()
  {
    return getType().getTypeName() + ":Worker";
  }

  public void started() throws Exception
  {
    getWorker().start(getWorkerThreadName());
  }

  public void stopped() throws Exception
  {
    getWorker().stop();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BThreadPoolWorker.class);
}
