// Stand-in for the framework's ping monitor of a device network (javax.baja.driver), written from this driver's calls.
package javax.baja.driver;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Pings a running network and every enabled device below it (also inside device folders) once
 * per pingFrequency while pingEnabled is set, and a device that has never been pinged (one just
 * added) at its next check, every few seconds. The network starts and stops it.
 */
public class BPingMonitor
  extends BStruct
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);

  public boolean getPingEnabled() { return getBoolean(pingEnabled); }

  public void setPingEnabled(boolean v) { setBoolean(pingEnabled, v, null); }

  public BRelTime getPingFrequency() { return (BRelTime) get(pingFrequency); }

  public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }

  /** Starts pinging the given network; a monitor already running keeps its thread. */
  synchronized void start(BDeviceNetwork network)
  {
    if (thread != null) return;
    Thread t = new Thread(() -> loop(network), "PingMonitor:" + network.getName());
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  synchronized void stop()
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  private void loop(BDeviceNetwork network)
  {
    long last = System.currentTimeMillis();
    long lastCheck = last;
    while (Thread.currentThread() == thread)
    {
      try
      {
        Thread.sleep(250);
      }
      catch (InterruptedException e)
      {
        break;
      }
      long freq = Math.max(1000L, getPingFrequency().getMillis());
      long now = System.currentTimeMillis();
      boolean all = now - last >= freq;
      if (!all && now - lastCheck < NEW_DEVICE_CHECK) continue;
      lastCheck = now;
      if (all) last = now;
      if (!getPingEnabled() || !network.isRunning()) continue;
      pingAll(network, network, !all);
    }
  }

  /**
   * Posts the ping action of the network, then of the devices below c; with unpingedOnly, only of
   * the devices whose health holds no ping result yet.
   */
  private void pingAll(BDeviceNetwork network, BComponent c, boolean unpingedOnly)
  {
    try
    {
      if (c == network && !unpingedOnly) network.post(BDriverComponent.ping, null, null);
      for (Object o : c.getChildren(BDevice.class))
      {
        BDevice d = (BDevice) o;
        if (unpingedOnly && (!d.getHealth().getLastOkTime().isNull() || !d.getHealth().getLastFailTime().isNull()))
          continue;
        if (d.isRunning() && d.getEnabled()) d.post(BDriverComponent.ping, null, null);
      }
      for (Object o : c.getChildren(BDeviceFolder.class))
        pingAll(network, (BComponent) o, unpingedOnly);
    }
    catch (Exception e)
    {
      log.error("ping of " + c.getName() + " failed", e);
    }
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPingMonitor.class);

  /** Milliseconds between the checks for devices that have never been pinged. */
  private static final long NEW_DEVICE_CHECK = 3000L;
  private static final Log log = Log.getLog("driver.ping");
  private volatile Thread thread;
}
