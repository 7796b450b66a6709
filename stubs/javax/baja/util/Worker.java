// Stand-in for the framework's javax.baja.util.Worker, written from this driver's calls.
package javax.baja.util;

/**
 * A thread that runs the Runnables of its queue one after the other, from start(name) until
 * stop().
 */
public class Worker
{
  private final CoalesceQueue workQueue;
  private volatile boolean running;
  private volatile int generation;
  private volatile String name = "Worker";
  private final java.util.List<Thread> threads = new java.util.ArrayList<>();

  public Worker()
  {
    this(new CoalesceQueue());
  }

  public Worker(CoalesceQueue queue)
  {
    this.workQueue = queue;
  }

  public CoalesceQueue getQueue() { return workQueue; }

  public void setMaxQueueSize(int max) { workQueue.setMaxSize(max); }

  public boolean post(Runnable r) { return workQueue.enqueue(r); }

  public boolean isRunning() { return running; }

  public String getName() { return name; }

  /** How many threads take work from the queue. */
  protected int getThreadCount() { return 1; }

  public synchronized void start(String name)
  {
    if (running) return;
    this.name = name;
    running = true;
    int gen = ++generation;
    int n = getThreadCount();
    for (int i = 0; i < n; i++)
    {
      Thread t = new Thread(() -> loop(gen), n == 1 ? name : name + ":" + i);
      t.setDaemon(true);
      threads.add(t);
      t.start();
    }
  }

  public synchronized void stop()
  {
    running = false;
    generation++;
    for (Thread t : threads) t.interrupt();
    threads.clear();
  }

  protected void threadStarted() {}

  protected void threadStopped() {}

  private void loop(int gen)
  {
    threadStarted();
    try
    {
      while (running && gen == generation)
      {
        Object o;
        try
        {
          o = workQueue.dequeue(1000);
        }
        catch (InterruptedException e)
        {
          break;
        }
        if (o instanceof Runnable)
        {
          try
          {
            ((Runnable) o).run();
          }
          catch (Throwable t)
          {
            System.err.println("ERROR: " + name + ": " + t);
            t.printStackTrace();
          }
        }
      }
    }
    finally
    {
      threadStopped();
    }
  }
}
