// Stand-in for the framework's javax.baja.driver.point.Tuning, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.NotRunningException;

/** Ties a tunable object to the tuning policy its tuningPolicyName names in its network's map. */
public class Tuning
{
  public Tuning(BITunable owner)
  {
    this.owner = owner;
  }

  public BITunable getOwner() { return owner; }

  /** The owner's policy, or null while the owner is not below a network. */
  public BTuningPolicy getPolicy()
  {
    if (!(owner instanceof BComplex)) return null;
    try
    {
      BDeviceNetwork network = BDeviceNetwork.findNetwork((BComplex) owner);
      return network.getTuningPolicies().getPolicy(owner.getTuningPolicyName());
    }
    catch (NotRunningException e)
    {
      return null;
    }
  }

  private final BITunable owner;
}
