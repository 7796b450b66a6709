// Stand-in for the framework's javax.baja.control.BIWritablePoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;

/** A point with the 16 priority inputs in1..in16 and a fallback. */
public interface BIWritablePoint
{
  /** The winning input: the lowest N whose inN is not null, else fallback. */
  BPriorityLevel getActiveLevel();
}
