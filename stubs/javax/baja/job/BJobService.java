// Stand-in for the framework's javax.baja.job.BJobService, written from this driver's calls.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's job service: submitted jobs are mounted below it (as "job1", "job2", ...) so
 * their ords resolve. Only the newest completed jobs are kept.
 */
public class BJobService
  extends BComponent
  implements BIService
{
  /** Mounts the job; older completed jobs beyond MAX_COMPLETED are removed. */
  public synchronized void mount(BJob job)
  {
    Object[] jobs = getChildren(BJob.class);
    int completed = 0;
    for (int i = jobs.length - 1; i >= 0; i--)
    {
      BJob j = (BJob) jobs[i];
      if (!j.getJobState().isComplete()) continue;
      if (++completed >= MAX_COMPLETED) remove(j);
    }
    String name;
    do
    {
      name = "job" + (++count);
    }
    while (get(name) != null);
    add(name, job);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BJobService.class);

  static final int MAX_COMPLETED = 20;
  private int count;
}
