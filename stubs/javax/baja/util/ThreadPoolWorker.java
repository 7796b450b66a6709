// Stand-in for the framework's javax.baja.util.ThreadPoolWorker, written from this driver's calls.
package javax.baja.util;

/** A worker whose queue is served by several threads (4 unless set). */
public class ThreadPoolWorker
  extends Worker
{
  private volatile int maxThreads = 4;

  public ThreadPoolWorker()
  {
  }

  public ThreadPoolWorker(CoalesceQueue queue)
  {
    super(queue);
  }

  public int getMaxThreads() { return maxThreads; }

  /** Takes effect at the next start. */
  public void setMaxThreads(int n) { maxThreads = Math.max(1, n); }

  protected int getThreadCount() { return maxThreads; }
}
