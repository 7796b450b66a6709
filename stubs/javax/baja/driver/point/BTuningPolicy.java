// Stand-in for the framework's javax.baja.driver.point.BTuningPolicy, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A named set of rules for reading and writing points, kept in the network's tuning policy map.
 * Drivers add their own rule slots in subclasses.
 */
public class BTuningPolicy
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTuningPolicy.class);
}
