// Stand-in for the framework's worker queue of a basic network (com.tridium.basicdriver), written from this driver's calls.
package com.tridium.basicdriver;

import java.util.LinkedList;

import javax.baja.log.Log;

/** One thread that runs posted work in order; work beyond the maximum queue size is refused. */
public class BasicWorker
{
  public synchronized void setMaxQueueSize(int n) { maxQueueSize = Math.max(1, n); }

  /** Queues r; false when the worker is not running or the queue is full. */
  public synchronized boolean post(Runnable r)
  {
    if (thread == null || queue.size() >= maxQueueSize) return false;
    queue.addLast(r);
    notifyAll();
    return true;
  }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    Thread t = new Thread(this::loop, name);
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  /** Stops the thread; work still queued is dropped. */
  public synchronized void stop()
  {
    Thread t = thread;
    thread = null;
    queue.clear();
    notifyAll();
    if (t != null) t.interrupt();
  }

  private void loop()
  {
    while (true)
    {
      Runnable r;
      synchronized (this)
      {
        while (thread == Thread.currentThread() && queue.isEmpty())
        {
          try
          {
            wait();
          }
          catch (InterruptedException e)
          {
            // checked again by the loop condition
          }
        }
        if (thread != Thread.currentThread()) return;
        r = queue.removeFirst();
      }
      try
      {
        r.run();
      }
      catch (Throwable e)
      {
        log.error("worker job failed", e);
      }
    }
  }

  private static final Log log = Log.getLog("driver.worker");
  private final LinkedList<Runnable> queue = new LinkedList<>();
  private int maxQueueSize = 1000;
  private Thread thread;
}
