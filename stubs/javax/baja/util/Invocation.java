// Stand-in for the framework's javax.baja.util.Invocation, written from this driver's calls.
package javax.baja.util;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

/** An action invocation to run later: run() invokes the action's handler on the target. */
public class Invocation
  implements Runnable, IFuture
{
  private final BComponent target;
  private final Action action;
  private final BValue arg;
  private final Context cx;
  private volatile boolean complete;
  private volatile BValue result;
  private volatile Throwable failure;

  public Invocation(BComponent target, Action action, BValue arg, Context cx)
  {
    this.target = target;
    this.action = action;
    this.arg = arg;
    this.cx = cx;
  }

  public BComponent getTarget() { return target; }

  public Action getAction() { return action; }

  public BValue getArgument() { return arg; }

  public Context getContext() { return cx; }

  public void run()
  {
    try
    {
      result = target.invokeNow(action, arg, cx);
    }
    catch (RuntimeException | Error e)
    {
      failure = e;
      throw e;
    }
    finally
    {
      synchronized (this)
      {
        complete = true;
        notifyAll();
      }
    }
  }

  public boolean isComplete() { return complete; }

  public Throwable getFailure() { return failure; }

  public BValue getResult() { return result; }

  public synchronized Object waitForCompletion(long timeout) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeout;
    while (!complete)
    {
      long left = timeout <= 0 ? 0 : end - System.currentTimeMillis();
      if (timeout > 0 && left <= 0) break;
      wait(left);
    }
    return result;
  }

  public String toString() { return "Invocation " + action.getName() + " on " + target.toPathString(); }
}
