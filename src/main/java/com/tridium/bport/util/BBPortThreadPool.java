package com.tridium.bport.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BThreadPoolWorker;
import javax.baja.util.CoalesceQueue;
import javax.baja.util.ThreadPoolWorker;
import javax.baja.util.Worker;

/**
 * BBPortThreadPool class
 * 
 * WorkerThread methods: started, stopped, post
 * Accessor: getWorker
 * 
 */
public class BBPortThreadPool extends BThreadPoolWorker {
  
  /*-
  class BBPortThreadPool
  {   
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortThreadPool.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  
  private ThreadPoolWorker worker;
  private CoalesceQueue queue;

  /**
   * Get the Worker associated with this ThreadPool.  Normally this is not
   * accessed, but using the defaults for Worker starting/stopping.
   */
  public Worker getWorker()
  {
    // The queue and worker are created together on first use, and the queue must come first
    // because MyWorker passes it to its superclass constructor.
    if (worker == null)
    {
      queue = new CoalesceQueue();
      worker = new MyWorker();
    }
    
    return worker;
  }

  /**
   * Post a runnable to this BObject's worker thread. If successful then the
   * runnable will be called in the worker thread.
   */
  public boolean post(Runnable r)
  {
    // This throws if post is called before getWorker or started has created the queue.
    if (queue == null)
      throw new IllegalStateException("Null queue, please report this error.");
    // Posting while the pool is not running returns false and drops the runnable.
    if (!isRunning())
      return false;

    return queue.enqueue(r);
  }

  /** Convenience method to get the Thread Pool Prefix. */
  protected String getWorkerThreadName()
  {
    return "BBPort Worker";
  }
   
  /** 
   * Starts the internal private Worker thread that will be posted via
   * post(). The worker thread is named the same as the Thread Pool Prefix.
   * 
   */
  public void started() throws Exception {
    super.started();
    // This name is a separate literal from getWorkerThreadName, so changing one does not change
    // the other.
    getWorker().start("BBPort Worker");
  }

  /** Stop the Worker. */
  public void stopped() throws Exception
  {
    super.stopped();

    // The worker is only stopped if it was created, because stopping before a start has nothing to
    // stop.
    if (worker != null)
      worker.stop();
  }

/**
 * The ThreadPoolWorker Class definition 
 */

  private class MyWorker extends ThreadPoolWorker
  {
    final BBPortThreadPool owner;

    /**
     * Binds the worker to the queue field as it stands at construction time.
     */
    MyWorker() { super(queue); owner = BBPortThreadPool.this; }

    protected void threadStarted()
    {
    }

    protected void threadStopped()
    {
    }
  }
}
