// Stand-in for the framework's log of a job (javax.baja.job), written from this driver's calls.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

import javax.baja.log.Log;
import javax.baja.sys.BAbsTime;

/** The messages a job wrote while it ran, with their times; each is also traced to the console log. */
public class JobLog
{
  JobLog(String owner)
  {
    this.owner = owner;
  }

  public void message(String msg)
  {
    add("message", msg);
  }

  public void failed(String msg)
  {
    add("failed", msg);
  }

  private void add(String kind, String msg)
  {
    synchronized (this)
    {
      entries.add(BAbsTime.now() + " " + kind + ": " + msg);
    }
    log.trace(owner + " " + kind + ": " + msg);
  }

  private static final Log log = Log.getLog("job");
  private final String owner;
  private final List<String> entries = new ArrayList<>();
}
