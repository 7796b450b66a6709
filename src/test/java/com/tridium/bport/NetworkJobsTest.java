package com.tridium.bport;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.job.BJobState;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.bport.comm.BBPortSerialBaudRate;
import com.tridium.bport.components.BBPortDeviceDiscoveryJob;
import com.tridium.bport.components.BBPortDeviceDiscoveryResult;
import com.tridium.bport.enums.BBPortStatusEnum;
import com.tridium.bport.messages.BPortCmdLogOnOff;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * The network's jobs from the station on the simulated bus: controller discovery, adding
 * devices, the logins file commands need, reset communication, settings, bandwidth and
 * diagnostics.
 */
public class NetworkJobsTest
{
  /** What a workbench user's edit carries. */
  private static final Context USER = new BasicContext();

  private static BBPortNetwork network;
  private static SimulatedBus bus;

  @BeforeClass
  public static void upNetwork()
    throws Exception
  {
    network = StationFixture.upNetwork(90);
    assertTrue("network status " + network.getStatus(), network.getStatus().isOk());
    bus = SimulatedBus.get();
  }

  /** Runs the discovery job as the device manager does and waits for its end. */
  private static BBPortDeviceDiscoveryJob discover()
    throws Exception
  {
    BBPortDeviceDiscoveryJob job = (BBPortDeviceDiscoveryJob) network.submitDeviceDiscoveryJob(BString.make("")).resolve().get();
    assertTrue("job end", waitFor(30, () -> job.getJobState().isComplete()));
    return job;
  }

  /** A device as the device manager adds it, for a controller number. */
  private static BBPortDevice addDevice(BBPortDeviceFolder folder, String name, int number)
  {
    BBPortDevice device = new BBPortDevice();
    device.setControllerNumber(number);
    folder.add(name, device);
    return device;
  }

  private static void userSet(Property prop, int value)
  {
    network.set(prop, BInteger.make(value), USER);
  }

  /** Discovery lists every controller of the bus, once per run, and the network's counters follow. */
  @Test
  public void discoverControllers()
    throws Exception
  {
    List<Integer> counts = new ArrayList<>();
    AtomicInteger progress = new AtomicInteger();
    Subscriber watch = new Subscriber()
    {
      public void event(BComponentEvent e)
      {
        if ("discoveredControllers".equals(e.getSlotName())) counts.add(network.getDiscoveredControllers());
        if ("discoveryProgress".equals(e.getSlotName())) progress.accumulateAndGet(network.getDiscoveryProgress(), Math::max);
      }
    };
    watch.subscribe(network);
    try
    {
      for (int run = 0; run < 2; run++)
      {
        counts.clear();
        progress.set(0);
        BBPortDeviceDiscoveryJob job = discover();
        assertEquals(job.getFailureCause(), BJobState.success, job.getJobState());
        assertEquals(100, job.getProgress());
        assertEquals(bus.getControllers().size(), job.getChildren(BBPortDeviceDiscoveryResult.class).length);
        for (SimController c : bus.getControllers())
        {
          BBPortDeviceDiscoveryResult r = (BBPortDeviceDiscoveryResult) job.get(c.getName());
          assertNotNull(c.getName(), r);
          assertEquals(c.getNumber(), r.getControllerNumber());
          assertEquals(c.getNumber() == 1 ? "controllerXL500" : "controllerXLSeries", r.getControllerType());
        }
        assertEquals("counts during the job", bus.getControllers().size(), (int) counts.get(0));
        assertEquals(5 * bus.getControllers().size(), progress.get());
        assertEquals(-1, network.getDiscoveredControllers());
        assertEquals(0, network.getDiscoveryProgress());
      }
    }
    finally
    {
      watch.unsubscribeAll();
    }
  }

  /**
   * A device in a folder for a discovered controller pings ok and takes the controller's
   * information; one for a number no controller answers goes down with a fault cause.
   */
  @Test
  public void addDevice()
    throws Exception
  {
    int remote = network.getRemoteResponseTimeout();
    int retries = network.getRetryCount();
    BBPortDeviceFolder folder = new BBPortDeviceFolder();
    network.add("NetJobsAdd", folder);
    try
    {
      BBPortDevice floor = addDevice(folder, "Floor", 2);
      assertTrue("ping ok", waitFor(20, () -> floor.getStatus().isOk() && !floor.getProgramName().isEmpty()));
      SimController c = bus.getController(2);
      assertEquals(c.getName(), floor.getControllerName());
      assertEquals(c.getProgramName(), floor.getProgramName());
      assertEquals("1.12", floor.getFirmwareVersion());

      // short timeouts keep the unanswered device's wait short
      userSet(BBPortNetwork.remoteResponseTimeout, 1);
      userSet(BBasicNetwork.retryCount, 0);
      BBPortDevice nobody = addDevice(folder, "Nobody", 9);
      assertTrue("down", waitFor(20, () -> nobody.getStatus().isDown()));
      assertFalse(nobody.getFaultCause().isEmpty());
      assertTrue(floor.getStatus().isOk());
    }
    finally
    {
      network.remove("NetJobsAdd");
      userSet(BBPortNetwork.remoteResponseTimeout, remote);
      userSet(BBasicNetwork.retryCount, retries);
    }
  }

  /** The network login and a device's login come before their file commands, on their own. */
  @Test
  public void loginsBeforeFileCommands()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    network.resetLogin();
    device.resetLogin();
    assertEquals(BJobState.success, discover().getJobState());
    assertTrue(network.getIsLoggedIn());

    int requests = bus.getRequestCount(2);
    device.ping();
    assertTrue("device login", waitFor(20, () -> device.getIsLoggedIn() && !device.getIsPingUndergoing()));
    assertTrue(device.getStatus().isOk());
    assertTrue("login and controller information", bus.getRequestCount(2) >= requests + 2);
  }

  /** Reset communication reopens the link at 9600, moves to 38400 again and the network comes back up. */
  @Test
  public void resetCommunication()
    throws Exception
  {
    StationFixture.device(2);
    network.resetCommunication();
    assertTrue("down", waitFor(15, () -> !network.getStatus().isOk()));
    assertTrue("reopened at 9600", waitFor(80, () -> bus.getBaudRate() == 9600));
    assertTrue("up again", waitFor(60, () -> network.getStatus().isOk() && bus.getBaudRate() == 38400));
    assertEquals(BBPortSerialBaudRate.baud38400, network.getSerialConfig().getBaudRate());
    assertTrue(network.getSerialConfig().getStatus().isOk());
    for (BBPortDevice d : network.getChildren(BBPortDevice.class))
      assertTrue(d.getName() + " up again", waitFor(20, () -> d.getStatus().isOk()));
  }

  /**
   * The response timeouts reach the devices (also in folders), the retry count reaches the
   * protocol client: an unanswered login is sent once plus once per retry.
   */
  @Test
  public void settingsReachDevicesAndClient()
    throws Exception
  {
    BBPortDevice local = StationFixture.device(1);
    BBPortDevice remote = StationFixture.device(2);
    int localTimeout = network.getLocalResponseTimeout();
    int remoteTimeout = network.getRemoteResponseTimeout();
    int retries = network.getRetryCount();
    BBPortDeviceFolder folder = new BBPortDeviceFolder();
    network.add("NetJobsSettings", folder);
    try
    {
      userSet(BBPortNetwork.localResponseTimeout, 4);
      userSet(BBPortNetwork.remoteResponseTimeout, 1);
      userSet(BBasicNetwork.retryCount, 1);
      BBPortDevice nobody = addDevice(folder, "Nobody", 8);
      assertEquals(4, local.getResponseTimeout());
      assertEquals(1, remote.getResponseTimeout());
      assertEquals(1, nobody.getResponseTimeout());

      AtomicInteger sentWhenDown = new AtomicInteger(-1);
      Subscriber watch = new Subscriber()
      {
        public void event(BComponentEvent e)
        {
          if ("status".equals(e.getSlotName()) && nobody.getStatus().isDown())
            sentWhenDown.compareAndSet(-1, bus.getRequestCount(8));
        }
      };
      watch.subscribe(nobody);
      assertTrue("down", waitFor(20, () -> sentWhenDown.get() >= 0));
      watch.unsubscribeAll();
      assertEquals(2, sentWhenDown.get());
    }
    finally
    {
      network.remove("NetJobsSettings");
      userSet(BBPortNetwork.localResponseTimeout, localTimeout);
      userSet(BBPortNetwork.remoteResponseTimeout, remoteTimeout);
      userSet(BBasicNetwork.retryCount, retries);
    }
    assertEquals(localTimeout, local.getResponseTimeout());
    assertEquals(remoteTimeout, remote.getResponseTimeout());
  }

  /** Bandwidth usage and status rise while many messages are in flight and fall back after. */
  @Test
  public void bandwidthFollowsLoad()
    throws Exception
  {
    BBPortDeviceFolder folder = new BBPortDeviceFolder();
    network.add("NetJobsLoad", folder);
    try
    {
      BBPortDevice device = addDevice(folder, "Load", 2);
      bus.setTurnaroundMillis(3000);
      for (int i = 0; i < 700; i++)
        assertTrue(network.sendMessage(new BPortCmdLogOnOff(2, true, true), device, device));
      // the poll scheduler samples the message count every 10 s, or 20 s when a sample's sleep
      // ends within the millisecond it was due
      assertTrue("usage high " + network.getBandWidthUsage(), waitFor(25, () -> network.getBandWidthUsage() >= 50
        && network.getBandWidthStatus() == BBPortStatusEnum.high));
      bus.setTurnaroundMillis(20);
      assertTrue("usage low " + network.getBandWidthUsage(), waitFor(40, () -> network.getBandWidthUsage() < 15
        && network.getBandWidthStatus() == BBPortStatusEnum.low));
    }
    finally
    {
      bus.setTurnaroundMillis(20);
      network.remove("NetJobsLoad");
    }
  }

  /**
   * dumpJobs writes its job lists under baja.home; with measurePerformance on, messages keep
   * flowing (the performance log opens only where its file can be created), and off closes it.
   */
  @Test
  public void diagnostics()
    throws Exception
  {
    File home = Files.createTempDirectory("bport-home").toFile();
    String old = System.getProperty("baja.home");
    System.setProperty("baja.home", home.getPath());
    try
    {
      network.dumpJobs();
      String[] files = { "AllJobsInfo.txt", "LoginJobs.txt", "ReadyToSendJobs.txt", "GettingSentJobs.txt",
        "HoldedJobs.txt", "CompletedJobs.txt", "QueueJobs.txt", "HashMapIds.txt" };
      assertTrue("dump files", waitFor(10, () -> new File(home, files[files.length - 1]).length() > 0));
      for (String f : files)
        assertTrue(f, new File(home, f).length() > 0);
    }
    finally
    {
      if (old == null) System.clearProperty("baja.home");
      else System.setProperty("baja.home", old);
    }

    BBPortDevice device = StationFixture.device(2);
    network.set(BBPortNetwork.measurePerformance, BBoolean.TRUE, USER);
    try
    {
      assertEquals(BJobState.success, discover().getJobState());
      device.ping();
      assertTrue(waitFor(20, () -> !device.getIsPingUndergoing() && device.getStatus().isOk()));
    }
    finally
    {
      network.set(BBPortNetwork.measurePerformance, BBoolean.FALSE, USER);
    }
    assertFalse(network.isPerfLogEnabled());
  }

  /** A ping that reaches the login list while a write pass is under way is sent once the pass ends. */
  @Test
  public void jobPostedDuringAWritePassIsSent()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BPortClient client = network.getBPortProtocolClient();
    assertTrue("quiet", waitFor(30, () -> client.getActiveJobsSize() == 0 && !device.getIsPingUndergoing()));
    client.lockReadyToSendJobsList();
    try
    {
      // a pass under way: the write thread waits for the held list
      client.mSyncWriteFlag = true;
      Thread.sleep(200);
      device.ping();
      assertTrue("in the login list", waitFor(5, () -> client.mJobsLoginCmdListSize > 0));
    }
    finally
    {
      client.releaseReadyToSendJobsList();
    }
    assertTrue("ping ends", waitFor(10, () -> !device.getIsPingUndergoing()));
    assertTrue(device.getStatus().isOk());
  }

  /**
   * The engine's list locks are taken by the write, notify and timer threads and by every thread
   * that posts a job: while one thread holds the login list, no other may change it.
   */
  @Test
  public void listLockIsHeldByOneThreadAtATime()
    throws Exception
  {
    BPortClient client = new BPortClient(network);
    Thread[] threads = new Thread[6];
    for (int t = 0; t < threads.length; t++)
    {
      threads[t] = new Thread(() -> {
        for (int i = 0; i < 20000; i++)
        {
          client.lockLoginJobsList().add(Integer.valueOf(i));
          client.releaseLoginJobsList();
        }
      });
      threads[t].start();
    }
    for (Thread t : threads)
      t.join();
    assertEquals(6 * 20000, client.lockLoginJobsList().size());
  }

  /** While one thread holds the completed list, the notify thread's passes do not hand it to another. */
  @Test
  public void completedListStaysWithItsHolder()
    throws Exception
  {
    BPortClient client = network.getBPortProtocolClient();
    AtomicBoolean taken = new AtomicBoolean();
    Thread other = new Thread(() -> {
      client.lockCompletedJobsList();
      taken.set(true);
      client.releaseCompletedJobsList();
    });
    client.lockCompletedJobsList();
    try
    {
      other.start();
      Thread.sleep(300);
      assertFalse("taken while held", taken.get());
    }
    finally
    {
      client.releaseCompletedJobsList();
    }
    other.join(5000);
    assertTrue(taken.get());
  }
}
