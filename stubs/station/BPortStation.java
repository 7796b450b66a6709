// Stand-in for the host station that runs this driver: builds, starts and keeps a station.
package station;

import javax.baja.alarm.BAlarmService;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJobService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;

import com.tridium.bport.BBPortNetwork;
import com.tridium.platbport.BBPortPlatformServiceQnx;

/**
 * The station example: Services (alarm service, job service and the QNX serial platform
 * service, which plays the simulated bus) and Drivers with the network at /Drivers/BPortNetwork.
 * main() starts it and prints the network's status whenever it changes.
 */
public final class BPortStation
{
  private BPortStation() {}

  /** Builds the station's component tree; nothing is started. */
  public static BStation build()
  {
    // The host's home folder, where the driver writes its diagnostics (dumpJobs).
    if (System.getProperty("baja.home") == null) System.setProperty("baja.home", System.getProperty("user.dir"));
    BStation station = new BStation();
    BComponent services = new BComponent();
    services.add("AlarmService", new BAlarmService());
    services.add("JobService", new BJobService());
    services.add("BPortPlatformService", new BBPortPlatformServiceQnx());
    station.add("Services", services);
    BDriverContainer drivers = new BDriverContainer();
    drivers.add("BPortNetwork", new BBPortNetwork());
    station.add("Drivers", drivers);
    return station;
  }

  public static BBPortNetwork getNetwork(BStation station)
  {
    return (BBPortNetwork) ((BComponent) station.get("Drivers")).get("BPortNetwork");
  }

  public static void main(String[] args)
    throws InterruptedException
  {
    BStation station = build();
    station.startStation();
    BBPortNetwork network = getNetwork(station);
    String last = null;
    while (true)
    {
      String now = network.getStatus() + " " + network.getSerialConfig().getBaudRate();
      if (!now.equals(last)) System.out.println("BPortNetwork status: " + now);
      last = now;
      Thread.sleep(1000);
    }
  }
}
