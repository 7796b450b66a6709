// Stand-in for the framework's javax.baja.driver.BDeviceNetwork, written from this driver's calls.
package javax.baja.driver;

import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.log.Log;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIService;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A driver's network: the root of its devices (directly or in device folders), its tuning
 * policies and the ping monitor that pings it and its devices while running. A network is a
 * service of the station, so Sys.getService(its type) finds it.
 */
public abstract class BDeviceNetwork
  extends BDriverComponent
  implements BIService
{
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);

  public BPingMonitor getMonitor() { return (BPingMonitor) get(monitor); }

  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap) get(tuningPolicies); }

  /** A network is its own network. */
  public BDeviceNetwork getNetwork() { return this; }

  public Log getLog()
  {
    String name = getName();
    return Log.getLog(name != null ? name : getType().getTypeName());
  }

  public void started()
    throws Exception
  {
    super.started();
    getMonitor().start(this);
  }

  public void stopped()
    throws Exception
  {
    getMonitor().stop();
    super.stopped();
  }

  /** The nearest network at or above c; NotRunningException when c is not below one. */
  public static BDeviceNetwork findNetwork(BComplex c)
  {
    for (BComplex p = c; p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork) p;
    throw new NotRunningException("not mounted below a device network");
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
}
