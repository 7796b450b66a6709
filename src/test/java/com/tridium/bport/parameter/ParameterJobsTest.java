package com.tridium.bport.parameter;

import static com.tridium.bport.StationFixture.assertWithin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Subscriber;

import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * The parameter jobs of a device on the simulated bus: discovering the parameter files and the
 * parameters of one file, reading and writing parameters (controller 1, parameter files 1 "AHU"
 * and 2 "Boiler").
 */
public class ParameterJobsTest
{
  /** The discovery lists one result per parameter file, named from the parameter-name text file. */
  @Test
  public void discoverParameterFilesNamesThemFromTheTextFile()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BOrd before = device.getParameterFileOrd();
    device.setParameterFileOrd(namesFile(""));
    try
    {
      BBPortParameterDiscoveryResult[] files = discoverFiles(device, device.getParameterFileOrd());
      assertEquals(2, files.length);
      assertFile(files[0], 1, "Air handling", "Plant room", "Supply loop");
      assertFile(files[1], 2, "Boiler", "Plant room", "");
    }
    finally
    {
      device.setParameterFileOrd(before);
    }
  }

  /** A missing or wrongly named text file leaves the files unnamed; the discovery still runs. */
  @Test
  public void discoverParameterFilesWithoutUsableTextFile()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    for (BOrd ord : new BOrd[] { namesFile("missing.txt"), namesFile(".csv") })
    {
      BBPortParameterDiscoveryResult[] files = discoverFiles(device, ord);
      assertEquals(ord.toString(), 2, files.length);
      assertFile(files[0], 1, "", "", "");
      assertFile(files[1], 2, "", "", "");
    }
  }

  /** The discovery of one file lists its parameters with their names, values and units. */
  @Test
  public void discoverParametersListsTheFileParameters()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    discoverFiles(device, namesFile(""));
    BBPortParameterDeviceExt ext = device.getParameters();
    ext.setParameterFileNumber(1);
    BJob job = await(ext.discoverParameters());
    assertEquals(BJobState.success, job.getJobState());

    BBPortParameterDiscoveryResult file = null;
    for (BBPortParameterDiscoveryResult r : device.getLearnedResults().getChildren(BBPortParameterDiscoveryResult.class))
      if (r.getFile() && r.getParFileNr() == 1) file = r;
    assertNotNull(file);
    BBPortParameterDiscoveryResult[] params = file.getChildren(BBPortParameterDiscoveryResult.class);
    assertEquals(4, params.length);
    assertEquals(1, params[0].getParNr());
    assertEquals("Flow setpoint", params[0].getParameterName());
    assertEquals(65f, params[0].getValue(), 0.001f);
    assertEquals("°C", params[0].getEnggUnit());
    assertEquals(3, params[2].getParNr());
    assertEquals(30f, params[2].getValue(), 0.001f);
  }

  /**
   * The read action reads the value with status ok (a float and a digital parameter); a parameter
   * the controller does not have reads as fault, and a later read of that parameter still runs.
   */
  @Test
  public void readReadsTheValue()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortParameterFile file = file(device, "ReadFile", 1);
    BBPortParameter frost = parameter(file, "FrostLimit", 1, 2);
    BBPortParameter night = parameter(file, "NightMode", 1, 4);
    BBPortParameter missing = parameter(file, "Missing", 1, 9);
    try
    {
      frost.read();
      night.read();
      missing.read();
      assertWithin(10, () -> frost.getValue().getStatus().isOk() && night.getValue().getStatus().isOk()
        && missing.getValue().getStatus().isFault());
      assertEquals(5, frost.getValue().getValue(), 0.001);
      assertEquals("°C", frost.getEngUnit());
      assertEquals(0, night.getValue().getValue(), 0.001);

      missing.setParNr(3);
      missing.read();
      assertWithin(10, () -> missing.getValue().getStatus().isOk());
      assertEquals(30, missing.getValue().getValue(), 0.001);
    }
    finally
    {
      device.getParameters().remove(file);
    }
  }

  /**
   * A read that gets no answer (the device was added with a number no controller has) does not
   * block the parameter: once the number is put right, a later read gets the value.
   */
  @Test
  public void readAfterUnansweredReadStillRuns()
    throws Exception
  {
    BBPortDevice device = unansweredDevice("ParamNoAnswer");
    try
    {
      BBPortParameter flow = parameter(file(device, "Files", 1), "FlowSetpoint", 1, 1);
      flow.read();
      assertWithin(10, device::getIsLoggingIn);
      device.setControllerNumber(1);
      for (int i = 0; i < 30 && !flow.getValue().getStatus().isOk(); i++)
      {
        flow.read();
        Thread.sleep(500);
      }
      assertTrue(flow.getValue().getStatus().isOk());
      assertEquals(65, flow.getValue().getValue(), 0.001);
    }
    finally
    {
      StationFixture.network().remove(device);
    }
  }

  /** With polling enabled the parameter reads on start, and periodically while subscribed. */
  @Test
  public void readOnStartAndWhileSubscribed()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    BRelTime interval = device.getParameterPollInterval();
    device.setParameterPollInterval(BRelTime.makeSeconds(1));
    device.setParameterPollEnabled(true);
    Subscriber subscriber = new Subscriber();
    BBPortParameterFile file = file(device, "PollFile", 2);
    try
    {
      BBPortParameter flow = parameter(file, "MaxFlow", 2, 1);
      assertWithin(10, () -> flow.getValue().getStatus().isOk());
      assertEquals(80, flow.getValue().getValue(), 0.001);

      sim.setParameter(2, 1, 81);
      subscriber.subscribe(flow);
      assertWithin(10, () -> flow.getValue().getValue() == 81);
      sim.setParameter(2, 1, 82);
      assertWithin(10, () -> flow.getValue().getValue() == 82);
    }
    finally
    {
      subscriber.unsubscribeAll();
      device.getParameters().remove(file);
      sim.setParameter(2, 1, 80);
      device.setParameterPollEnabled(false);
      device.setParameterPollInterval(interval);
    }
  }

  /**
   * paramWrite, the Set action, a linked value and the tunable write each write the value to the
   * controller, and the parameter shows it; a format 0x60 parameter too.
   */
  @Test
  public void writeReachesTheController()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    BBPortParameterFile file = file(device, "WriteFile", 1);
    BBPortParameter flow = parameter(file, "FlowSetpoint", 1, 1);
    BBPortParameter delay = parameter(file, "StartDelay", 1, 3);
    try
    {
      flow.read();
      delay.read();
      assertWithin(10, () -> flow.getValue().getStatus().isOk() && delay.getValue().getStatus().isOk());

      // format 0x60 reads as a float, and is written as one
      delay.paramWrite(new BStatusNumeric(45, BStatus.ok));
      assertWithin(10, () -> sim.getParameter(1, 3) == 45 && delay.getValue().getValue() == 45);

      flow.paramWrite(new BStatusNumeric(61.5, BStatus.ok));
      assertWithin(10, () -> sim.getParameter(1, 1) == 61.5 && flow.getValue().getValue() == 61.5);

      flow.invoke(flow.getAction("Set"), BDouble.make(62.5), null);
      assertWithin(10, () -> sim.getParameter(1, 1) == 62.5 && flow.getValue().getValue() == 62.5);

      BComponent source = new BComponent();
      source.add("out", new BStatusNumeric(0, BStatus.ok));
      file.add("Source", source);
      flow.linkTo("ValueLink", source, source.getSlot("out"), flow.getSlot("value"));
      source.set("out", new BStatusNumeric(63.5, BStatus.ok));
      assertWithin(10, () -> sim.getParameter(1, 1) == 63.5 && flow.getValue().getValue() == 63.5);
      flow.remove("ValueLink");

      sim.setParameter(1, 1, 65);
      flow.write(null);
      assertWithin(10, () -> sim.getParameter(1, 1) == 63.5);
    }
    finally
    {
      device.getParameters().remove(file);
      sim.setParameter(1, 1, 65);
      sim.setParameter(1, 3, 30);
    }
  }

  /**
   * Parameters take their status from their device: down while no controller answers it, ok once
   * one does, disabled (sending no read) while the device is disabled.
   */
  @Test
  public void parametersFollowTheirDeviceStatus()
    throws Exception
  {
    SimulatedBus bus = SimulatedBus.get();
    BBPortDevice device = unansweredDevice("ParamStatus");
    try
    {
      BBPortParameter comfort = parameter(file(device, "Files", 1), "Comfort", 1, 1);
      assertWithin(40, () -> comfort.getStatus().isDown());

      device.setControllerNumber(2);
      device.ping();
      assertWithin(20, () -> comfort.getStatus().isOk());

      device.setEnabled(false);
      assertTrue(comfort.getStatus().toString(), comfort.getStatus().isDisabled());
      int requests = bus.getRequestCount(2);
      comfort.read();
      assertFalse("read sent", StationFixture.waitFor(2, () -> bus.getRequestCount(2) > requests));
      device.setEnabled(true);
      assertTrue(comfort.getStatus().toString(), comfort.getStatus().isOk());
    }
    finally
    {
      StationFixture.network().remove(device);
    }
  }

  /** A write the controller refuses (a parameter file it does not have) leaves the value fault. */
  @Test
  public void refusedWriteIsFault()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortParameterFile file = file(device, "RefusedFile", 5);
    try
    {
      BBPortParameter missing = parameter(file, "Missing", 5, 1);
      missing.paramWrite(new BStatusNumeric(12, BStatus.ok));
      assertWithin(10, () -> missing.getValue().getStatus().isFault());
    }
    finally
    {
      device.getParameters().remove(file);
    }
  }

  private static BBPortParameterDiscoveryResult[] discoverFiles(BBPortDevice device, BOrd names)
    throws Exception
  {
    BBPortParameterDeviceExt ext = device.getParameters();
    ext.setParameterFileNumber(-1);
    BJob job = await(ext.discoverParameterFiles(names));
    assertEquals(BJobState.success, job.getJobState());
    return device.getLearnedResults().getChildren(BBPortParameterDiscoveryResult.class);
  }

  /**
   * A file: ord beside the test's parameter-name text file: the file itself for "", else the
   * given name, or the text file's name with the given extension in place of ".txt".
   */
  private BOrd namesFile(String other)
    throws Exception
  {
    File names = new File(getClass().getResource("parameter-names.txt").toURI());
    if (other.startsWith("."))
      names = new File(names.getPath().replace(".txt", other));
    else if (!other.isEmpty())
      names = new File(names.getParentFile(), other);
    return BOrd.make("file:" + names.getAbsolutePath());
  }

  private static void assertFile(BBPortParameterDiscoveryResult r, int number, String module, String plant, String loop)
  {
    assertTrue(r.getFile());
    assertEquals(number, r.getParFileNr());
    assertEquals(module, r.getModuleName());
    assertEquals(plant, r.getPlant());
    assertEquals(loop, r.getControlLoop());
  }

  /** A device added for a number no controller has, with a short response timeout. */
  private static BBPortDevice unansweredDevice(String name)
    throws InterruptedException
  {
    BBPortDevice device = new BBPortDevice();
    device.setControllerNumber(9);
    StationFixture.upNetwork(90).add(name, device);
    device.setResponseTimeout(1);
    return device;
  }

  private static BBPortParameterFile file(BBPortDevice device, String name, int number)
  {
    BBPortParameterFile file = new BBPortParameterFile();
    file.setFileNumber(number);
    device.getParameters().add(name, file);
    return file;
  }

  private static BBPortParameter parameter(BBPortParameterFile file, String name, int fileNo, int parNo)
  {
    BBPortParameter p = new BBPortParameter();
    p.setParFileNr(fileNo);
    p.setParNr(parNo);
    file.add(name, p);
    return p;
  }

  private static BJob await(BOrd jobOrd)
    throws Exception
  {
    BJob job = (BJob)jobOrd.resolve().get();
    assertWithin(60, () -> job.getJobState().isComplete());
    return job;
  }
}
