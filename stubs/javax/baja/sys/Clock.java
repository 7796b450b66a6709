// Stand-in for the framework's javax.baja.sys.Clock, written from this driver's calls.
package javax.baja.sys;

/** Time sources: ticks() is a monotonic millisecond count, millis()/time() the wall clock. */
public final class Clock
{
  private static final long start = System.nanoTime();

  private Clock() {}

  public static long ticks() { return (System.nanoTime() - start) / 1000000L; }

  public static long nanoTicks() { return System.nanoTime() - start; }

  public static long millis() { return System.currentTimeMillis(); }

  public static BAbsTime time() { return BAbsTime.now(); }
}
