// Stand-in for the framework's javax.baja.driver.point.BITunable, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;

/** An object read and written under a tuning policy of its network. */
public interface BITunable
{
  /** Facets of a tuningPolicyName property: its value names a policy of the network's map. */
  BFacets TUNING_POLICY_NAME_FACETS = BFacets.make("tuningPolicyName", BBoolean.TRUE);

  Tuning getTuning();

  String getTuningPolicyName();

  boolean isSubscribedDesired();

  BReadWriteMode getMode();

  boolean write(Context cx)
    throws Exception;

  void setStale(boolean stale, Context cx);

  BStatus getStatus();

  void readSubscribed(Context cx)
    throws Exception;

  void readUnsubscribed(Context cx)
    throws Exception;

  void readFail(String reason);

  void writeFail(String reason);

  boolean isFatalFault();
}
