// Stand-in for the framework's javax.baja.util.CoalesceQueue, written from this driver's calls.
package javax.baja.util;

import java.util.LinkedHashSet;

/**
 * A FIFO work queue that coalesces: enqueueing an item equal to one still waiting does not add
 * it again. enqueue() returns false when the queue is full.
 */
public class CoalesceQueue
{
  private final LinkedHashSet<Object> items = new LinkedHashSet<>();
  private int maxSize = Integer.MAX_VALUE;

  public CoalesceQueue()
  {
  }

  public CoalesceQueue(int maxSize)
  {
    this.maxSize = maxSize;
  }

  public synchronized void setMaxSize(int max) { maxSize = max; }

  public synchronized int getMaxSize() { return maxSize; }

  public synchronized boolean enqueue(Object r)
  {
    if (items.contains(r)) return true;
    if (items.size() >= maxSize) return false;
    items.add(r);
    notifyAll();
    return true;
  }

  /** The next item, waiting at most the timeout (ms); null when none came. */
  public synchronized Object dequeue(long timeout) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeout;
    while (items.isEmpty())
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return null;
      wait(left);
    }
    Object first = items.iterator().next();
    items.remove(first);
    return first;
  }

  public synchronized int size() { return items.size(); }

  public synchronized boolean isEmpty() { return items.isEmpty(); }

  public synchronized void clear() { items.clear(); }
}
