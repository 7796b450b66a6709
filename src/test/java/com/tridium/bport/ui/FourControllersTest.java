/*
 * Runs the driver on a bus of four simulated controllers, so that pings, fast polls and user
 * commands are on the line at the same time and each reply has to reach the job that sent the
 * request. The bus file is named through the bport.bus.file system property before the network is
 * brought up. The class set-up also lowers the poll scheduler's fast rate to one second, and the
 * class tear-down restores it. Tests wait with assertWithin until the driver's threads reach the
 * expected state. Points are added the way the point manager adds them, by copying the proxy
 * settings of the device's learned point entry with the same name.
 */
package com.tridium.bport.ui;

import static com.tridium.bport.StationFixture.assertWithin;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.job.BJob;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFloat;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BDialog;
import javax.baja.workbench.mgr.BMgrEditDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortDeviceFolder;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.StationFixture;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.components.BBPortPollScheduler;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * Several controllers at work at once, on a bus of four (four-controllers.txt beside this class):
 * the ping monitor, the poll threads and the user's actions send from their own threads, and
 * each reply must reach its own job.
 */
public class FourControllersTest
{
  /**
   * Shared by every test and set once in the class set-up.
   */
  private static BBPortNetwork network;
  private static SimulatedBus bus;
  private static BBPortPollScheduler scheduler;
  /**
   * The scheduler's fast rate before the tests, kept so that restore can put it back.
   */
  private static BRelTime fastRate;

  @BeforeClass
  public static void upNetwork()
    throws Exception
  {
    // The property is set before the network comes up, so the simulated bus it runs on is the one
    // described by the four-controller file beside this class.
    System.setProperty("bport.bus.file", new File(FourControllersTest.class.getResource("four-controllers.txt").toURI()).getPath());
    network = StationFixture.upNetwork(90);
    bus = SimulatedBus.get();
    scheduler = (BBPortPollScheduler) network.getPollScheduler();
    fastRate = scheduler.getFastRate();
    // A one-second fast rate lets fast-polled points report changes well inside the waits below.
    scheduler.setFastRate(BRelTime.makeSeconds(1));
  }

  @AfterClass
  public static void restore()
  {
    scheduler.setFastRate(fastRate);
    // The dialog open handler is static, and devicesAddedTogetherComeUpByThemselves leaves its
    // handler installed.
    BDialog.setOpenHandler(null);
  }

  /** The four controllers discovered and added at once each come up ok with their own information. */
  @Test
  public void devicesAddedTogetherComeUpByThemselves()
    throws Exception
  {
    BBPortDeviceFolder folder = new BBPortDeviceFolder();
    network.add("AddedTogether", folder);
    try
    {
      BBPortDeviceManager mgr = (BBPortDeviceManager) ManagerJobsTest.open(folder);
      ManagerJobsTest.discoverDevices(mgr);
      // The Add command opens an edit dialog, which this handler accepts unchanged.
      BDialog.setOpenHandler(d -> {
        if (d instanceof BMgrEditDialog) ManagerJobsTest.ok((BMgrEditDialog) d);
      });
      // Selecting every discovered root means a single Add creates all four devices, so their
      // first pings overlap.
      mgr.getLearnTable().selectObjects(mgr.getLearn().getRoots());
      mgr.getController().add.invoke();
      mgr.unloadValue();

      for (SimController c : bus.getControllers())
      {
        BBPortDevice device = (BBPortDevice) folder.get(c.getName());
        // Names are trimmed before comparing. A device that shows another controller's name or
        // program name means a reply went to the wrong job.
        assertWithin(30, () -> device.getStatus().isOk() && c.getName().equals(device.getControllerName().trim())
          && c.getProgramName().equals(device.getProgramName().trim()));
      }
    }
    finally
    {
      // Removing the folder also removes the devices added to it.
      network.remove(folder);
    }
  }

  /** Attributes read on points of two devices at once each take their own controller's values. */
  @Test
  public void readAttributesOnTwoDevicesAtOnce()
    throws Exception
  {
    BBPortProxyExt east = (BBPortProxyExt) addPoint(StationFixture.device(2), "Pump", new BBooleanWritable()).getProxyExt();
    BBPortProxyExt south = (BBPortProxyExt) addPoint(StationFixture.device(3), "Pump", new BBooleanWritable()).getProxyExt();
    // Waits until each proxy's attributes contain the runtime counter before asking for a new
    // read.
    assertWithin(10, () -> east.getAttributes().get("Runtime$20Counter") != null
      && south.getAttributes().get("Runtime$20Counter") != null);

    east.readAttributes();
    south.readAttributes();
    // Each controller gives a different counter value, so a reply delivered to the other device's
    // job would swap the two.
    assertWithin(20, () -> runtime(east) == 202 && runtime(south) == 303);
  }

  /** Deleting a point while its device's ping is on the line leaves the device and its other points polling. */
  @Test
  public void deletingAPointLeavesItsDevicePolling()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(4);
    SimController controller = bus.getController(4);
    BControlPoint temp = addPoint(device, "Temp", new BNumericWritable());
    BControlPoint pump = addPoint(device, "Pump", new BBooleanWritable());
    assertWithin(20, () -> temp.getOutStatusValue().getStatus().isOk() && pump.getOutStatusValue().getStatus().isOk());
    try
    {
      // With a 1.5-second turnaround, the ping is still waiting for its reply when the pump point
      // is removed.
      bus.setTurnaroundMillis(1500);
      device.ping();
      assertWithin(10, device::getIsPingUndergoing);
      device.getPoints().remove(pump);
      bus.setTurnaroundMillis(20);
      assertWithin(20, () -> !device.getIsPingUndergoing());
      // The status text is the failure message, which shows why the device went out of ok.
      assertTrue(device.getStatus().toString(), device.getStatus().isOk());

      controller.setPointValue(1, 25);
      // Temp follows controller point 1, so reading 25 shows that polling continued after the
      // other point was removed.
      assertWithin(20, () -> ((BStatusNumeric) temp.getOutStatusValue()).getValue() == 25);
    }
    finally
    {
      bus.setTurnaroundMillis(20);
      controller.setPointValue(1, 24);
      device.getPoints().remove(temp);
    }
  }

  /** Adds a point for the controller point of that name as the point manager does, polled fast. */
  private static BControlPoint addPoint(BBPortDevice device, String name, BControlPoint point)
    throws Exception
  {
    // Waits for the discovery job to finish so that the learned points are there to copy.
    BJob job = (BJob) device.discoverPoints().resolve().get();
    assertWithin(30, () -> job.getJobState().isComplete());
    BBPortProxyExt ext = new BBPortProxyExt();
    // Copies from every entry whose name matches; if none matches, the proxy keeps its defaults.
    for (BBPortPointDiscoveryEntry e : device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class))
      if (e.getPointName().equals(name)) ext.copyProtocolValuesFromLearnEntry(e, false);
    ext.setPollFrequency(BPollFrequency.fast);
    point.setProxyExt(ext);
    device.getPoints().add(name, point);
    return point;
  }

  private static float runtime(BBPortProxyExt ext)
  {
    // The attributes are read through BComponent to get the counter slot by its escaped name.
    return ((BFloat) ((BComponent) ext.getAttributes()).get("Runtime$20Counter")).getFloat();
  }
}
