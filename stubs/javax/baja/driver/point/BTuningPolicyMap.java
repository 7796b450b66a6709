// Stand-in for the framework's tuning policy map of a network (javax.baja.driver.point), written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The network's tuning policies, each a child found by its slot name. */
public class BTuningPolicyMap
  extends BComponent
{
  public static final Property defaultPolicy = newProperty(0, new BTuningPolicy(), null);

  public BTuningPolicy getDefaultPolicy() { return (BTuningPolicy) get(defaultPolicy); }

  /** All policies, in slot order. */
  public BTuningPolicy[] getPolicies()
  {
    Object[] kids = getChildren(BTuningPolicy.class);
    BTuningPolicy[] result = new BTuningPolicy[kids.length];
    for (int i = 0; i < kids.length; i++) result[i] = (BTuningPolicy) kids[i];
    return result;
  }

  /** The policy of that name, or the default policy when there is none. */
  public BTuningPolicy getPolicy(String name)
  {
    BValue v = name == null ? null : get(name);
    return v instanceof BTuningPolicy ? (BTuningPolicy) v : getDefaultPolicy();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTuningPolicyMap.class);
}
