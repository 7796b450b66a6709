// Stand-in for the framework's javax.baja.util.IFuture, written from this driver's calls.
package javax.baja.util;

/** Work handed to another thread, whose completion may be awaited. */
public interface IFuture
{
  boolean isComplete();

  /** Waits at most the timeout (ms; 0 = no limit) and returns the result (null if not complete). */
  Object waitForCompletion(long timeout) throws InterruptedException;
}
