// Stand-in for the framework's javax.baja.status.BIStatus, written from this driver's calls.
package javax.baja.status;

/** Something that has a status. */
public interface BIStatus
{
  BStatus getStatus();
}
