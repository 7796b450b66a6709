// Stand-in for the framework's javax.baja.job.BSimpleJob, written from this driver's calls.
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A job whose work is run(cx), on the job's thread. When run returns without having ended the
 * job, it ends in success (canceled when a cancel was asked); an exception fails it, unless run
 * had already set an end state.
 */
public abstract class BSimpleJob
  extends BJob
{
  public abstract void run(Context cx)
    throws Exception;

  public void doRun(Context cx)
  {
    try
    {
      run(cx);
    }
    catch (Throwable e)
    {
      failed(e);
    }
    success();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
}
