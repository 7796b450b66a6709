// Stand-in for the framework's javax.baja.driver.util.BPollScheduler, written from this driver's calls.
package javax.baja.driver.util;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Polls the subscribed pollables on its own thread while running. Each rate group (fast, normal,
 * slow) is polled one pollable after the other, once per its rate; the rate of a group is the
 * BRelTime slot named "fastRate", "normalRate" or "slowRate" when a subclass declares one, else
 * 5 s, 10 s and 30 s. The statistics slots show how long the cycles and polls take.
 */
public abstract class BPollScheduler
  extends BComponent
{
  public static final Property busyTime = newProperty(Flags.READONLY, "", null);
  public static final Property fastCycleTime = newProperty(Flags.READONLY, "", null);
  public static final Property normalCycleTime = newProperty(Flags.READONLY, "", null);
  public static final Property slowCycleTime = newProperty(Flags.READONLY, "", null);
  public static final Property averagePoll = newProperty(Flags.READONLY, "", null);
  public static final Action resetStatistics = newAction(0, null);

  public void resetStatistics() { invoke(resetStatistics, null, null); }

  /** Adds a pollable; it is polled from the next cycle of its group on. */
  public void subscribe(BIPollable p)
  {
    if (p != null) pollables.addIfAbsent(p);
  }

  public void unsubscribe(BIPollable p)
  {
    pollables.remove(p);
  }

  /** Polls one pollable. */
  public void doPoll(BIPollable p)
    throws Exception
  {
    p.poll();
  }

  public void doResetStatistics()
  {
    synchronized (stats)
    {
      pollCount = 0;
      pollMillis = 0;
      windowStart = System.currentTimeMillis();
      busyMillis = 0;
    }
    setString(busyTime, "", null);
    setString(fastCycleTime, "", null);
    setString(normalCycleTime, "", null);
    setString(slowCycleTime, "", null);
    setString(averagePoll, "", null);
  }

  /** The rate of a group in milliseconds. */
  public long getRateMillis(BPollFrequency f)
  {
    BValue v = get(f.getTag() + "Rate");
    if (v instanceof BRelTime) return Math.max(1L, ((BRelTime) v).getMillis());
    return f == BPollFrequency.fast ? 5000L : f == BPollFrequency.normal ? 10000L : 30000L;
  }

  /** Starts the poll thread (declared without exceptions: subclasses call it from plain overrides). */
  public void started()
  {
    try
    {
      super.started();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
    synchronized (this)
    {
      if (thread != null) return;
      windowStart = System.currentTimeMillis();
      Thread t = new Thread(this::loop, "PollScheduler:" + getName());
      t.setDaemon(true);
      thread = t;
      t.start();
    }
  }

  public void stopped()
    throws Exception
  {
    Thread t;
    synchronized (this)
    {
      t = thread;
      thread = null;
    }
    if (t != null) t.interrupt();
    super.stopped();
  }

  private void loop()
  {
    BPollFrequency[] groups = { BPollFrequency.fast, BPollFrequency.normal, BPollFrequency.slow };
    long[] last = new long[groups.length];
    long[] due = new long[groups.length];
    while (Thread.currentThread() == thread)
    {
      long now = System.currentTimeMillis();
      for (int g = 0; g < groups.length && Thread.currentThread() == thread; g++)
      {
        // A changed rate counts from the group's last cycle.
        due[g] = last[g] == 0 ? 0 : last[g] + getRateMillis(groups[g]);
        if (now < due[g]) continue;
        long start = System.currentTimeMillis();
        for (BIPollable p : pollables)
        {
          if (Thread.currentThread() != thread) break;
          if (p.getPollFrequency() != groups[g]) continue;
          long t0 = System.currentTimeMillis();
          try
          {
            doPoll(p);
          }
          catch (Throwable e)
          {
            log.error("poll failed", e);
          }
          long took = System.currentTimeMillis() - t0;
          synchronized (stats)
          {
            pollCount++;
            pollMillis += took;
            busyMillis += took;
          }
        }
        long cycle = System.currentTimeMillis() - start;
        last[g] = start;
        due[g] = start + getRateMillis(groups[g]);
        updateStatistics(groups[g], cycle);
      }
      long next = Math.min(due[0], Math.min(due[1], due[2]));
      long wait = Math.max(10L, Math.min(250L, next - System.currentTimeMillis()));
      try
      {
        Thread.sleep(wait);
      }
      catch (InterruptedException e)
      {
        // stop() clears the thread first; any other interrupt (a driver waking its poll) is ignored.
      }
    }
  }

  private void updateStatistics(BPollFrequency group, long cycleMillis)
  {
    String busy;
    String avg;
    synchronized (stats)
    {
      long window = Math.max(1L, System.currentTimeMillis() - windowStart);
      busy = (busyMillis * 100 / window) + "%";
      avg = pollCount == 0 ? "" : (pollMillis / pollCount) + " ms";
    }
    Property cycle = group == BPollFrequency.fast ? fastCycleTime : group == BPollFrequency.normal ? normalCycleTime : slowCycleTime;
    setString(cycle, cycleMillis + " ms", null);
    setString(busyTime, busy, null);
    setString(averagePoll, avg, null);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPollScheduler.class);

  private static final Log log = Log.getLog("driver.poll");
  private final CopyOnWriteArrayList<BIPollable> pollables = new CopyOnWriteArrayList<>();
  private final Object stats = new Object();
  private volatile Thread thread;
  private long windowStart;
  private long busyMillis;
  private long pollCount;
  private long pollMillis;
}
