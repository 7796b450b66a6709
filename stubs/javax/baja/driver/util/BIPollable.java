// Stand-in for the framework's javax.baja.driver.util.BIPollable, written from this driver's calls.
package javax.baja.driver.util;

/** Something a poll scheduler polls at the rate of its poll frequency. */
public interface BIPollable
{
  /** Reads the value now. */
  void poll();

  /** The rate group (fast, normal or slow) this pollable is polled in. */
  BPollFrequency getPollFrequency();
}
