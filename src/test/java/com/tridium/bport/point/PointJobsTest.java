package com.tridium.bport.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.bport.components.BBPortDiscreteEngUnit;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.components.BBPortPollScheduler;
import com.tridium.bport.enums.BBPortAttribOperatingModeEnum;
import com.tridium.bport.enums.BBPortAttribRuntimeEnabledEnum;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimPoint;
import com.tridium.platbport.SimulatedBus;

/**
 * The point jobs of the local controller (device 1) on the simulated bus: learning its points,
 * refreshing the device cache, polling, writing, attributes, facets and poll statistics. The
 * controller points PtValve (30), PtPump (31) and PtMode (32) are kept for these tests.
 */
public class PointJobsTest
{
  private static final int VALVE = 30;
  private static final int PUMP = 31;
  private static final int MODE = 32;

  private static BBPortDevice device;
  private static SimController controller;
  private static BBPortPollScheduler scheduler;
  private static BRelTime fastRate;
  private static final List<String> added = new ArrayList<>();

  @BeforeClass
  public static void setUp()
    throws Exception
  {
    device = StationFixture.device(1);
    controller = SimulatedBus.get().getController(1);
    scheduler = (BBPortPollScheduler)StationFixture.network().getPollScheduler();
    fastRate = scheduler.getFastRate();
    scheduler.setFastRate(BRelTime.makeSeconds(1));
  }

  @AfterClass
  public static void tearDown()
  {
    for (String name : added)
      if (device.getPoints().get(name) != null)
        device.getPoints().remove(name);
    scheduler.setFastRate(fastRate);
  }

  /**
   * Learn points: one entry per controller point with its name, type, index, format and unit; a
   * unit table is read again only when its sequence number changed.
   */
  @Test
  public void learnPoints()
    throws Exception
  {
    assertEquals(BJobState.success, runJob(device.discoverPoints()).getJobState());
    BComponent analogUnit = (BComponent)device.getAnalogUnits().get("EngUnit1");
    BBPortDiscreteEngUnit discreteUnit = device.getDiscreteEngUnits().getChildren(BBPortDiscreteEngUnit.class)[0];
    controller.bumpSequence(26);
    device.getLearnedPoints().removeAll();

    BJob job = runJob(device.discoverPoints());

    assertEquals(job.getFailureCause(), BJobState.success, job.getJobState());
    List<SimPoint> points = controller.getPoints();
    assertEquals(points.size(), device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class).length);
    for (SimPoint p : points)
    {
      BBPortPointDiscoveryEntry e = entry(p.getName());
      assertNotNull(p.getName(), e);
      assertEquals(p.getName(), p.getType(), e.getPointType().getOrdinal());
      assertEquals(p.getName(), p.getIndex(), e.getIpbIndex());
      assertEquals(p.getName(), p.getFormat(), e.getFormatInfo());
      if (p.isAnalog())
        assertEquals(p.getName(), p.getUnit(), e.getEngUnit());
      else
        assertEquals(p.getName(), p.getUnit(), device.getDiscreteEngUnits().GetEngUnitForStateTextIndex(e.getEngUnit()).getId());
    }
    assertEquals(3, entry("PtMode").getStateTextCount());
    assertNotSame("analog units read again", analogUnit, device.getAnalogUnits().get("EngUnit1"));
    assertEquals("%", device.getAnalogUnits().getAnalogEngUnitForIndex(2).getUnit().trim());
    assertSame("discrete units kept", discreteUnit, device.getDiscreteEngUnits().getChildren(BBPortDiscreteEngUnit.class)[0]);
  }

  /**
   * Refresh the device cache (matchPoints): the changed tables are read, a proxy is matched again
   * by name and one whose name the controller does not have is invalidated.
   */
  @Test
  public void matchPointsRefreshesCache()
    throws Exception
  {
    BNumericPoint moved = stalePoint("CacheMoved", "PtValve", 77);
    BNumericPoint gone = stalePoint("CacheGone", "PtGone", 78);
    BValue[] tables = tableEnums();
    for (int fileType = 23; fileType <= 27; fileType++)
      controller.bumpSequence(fileType);

    device.getPoints().matchPoints();

    BBPortProxyExt movedExt = (BBPortProxyExt)moved.getProxyExt();
    BBPortProxyExt goneExt = (BBPortProxyExt)gone.getProxyExt();
    waitFor("re-match", () -> movedExt.getIpbIndex() == VALVE && goneExt.getIpbIndex() == -1);
    BValue[] read = tableEnums();
    for (int i = 0; i < tables.length; i++)
      assertNotSame("table " + i + " read", tables[i], read[i]);
    assertTrue(text(device.getPointDescriptors().getDescriptorEnums()).contains("Hot water"));
    assertTrue(text(device.getAlarmTexts().getAlarmTextEnums()).contains("Frost danger"));
    assertTrue(text(device.getPointCharacteristics().getCharacteristicsEnums()).contains("NTC20k"));
    assertTrue(text(device.getDiscreteEngUnits().getDiscreteEnums()).contains("Occupied"));
    assertTrue(goneExt.getStatus().isFault());
    assertEquals("Point Name not found on Controller", goneExt.getFaultCause());
    waitFor("job end", () -> device.getCommunicationStatus() == BBPortDeviceCommStatusEnum.Idle);
  }

  /**
   * Poll: matched boolean, numeric and enum points show the controller's values with status ok
   * and follow its changes.
   */
  @Test
  public void pollShowsControllerValues()
    throws Exception
  {
    BControlPoint valve = matchPoint("PollValve", "PtValve", new BNumericWritable());
    BControlPoint pump = matchPoint("PollPump", "PtPump", new BBooleanWritable());
    BControlPoint mode = matchPoint("PollMode", "PtMode", new BEnumWritable());
    try
    {
      waitFor("first values", () -> isOk(valve, pump, mode) && number(valve) == 40 && !bool(pump) && ordinal(mode) == 1);
      controller.setPointValue(VALVE, 62.5);
      controller.setPointValue(PUMP, 1);
      controller.setPointValue(MODE, 2);
      waitFor("changed values", () -> isOk(valve, pump, mode) && number(valve) == 62.5 && bool(pump) && ordinal(mode) == 2);
      assertEquals("Standby", ((BEnum)mode.getOutStatusValue().getValueValue()).getTag());
    }
    finally
    {
      controller.setPointValue(VALVE, 40);
      controller.setPointValue(PUMP, 0);
      controller.setPointValue(MODE, 1);
    }
  }

  /** A proxy whose index the controller does not have reads as fault. */
  @Test
  public void pollOfMissingIndexIsFault()
    throws Exception
  {
    BNumericPoint missing = stalePoint("PollMissing", "PtValve", 99);
    BBPortProxyExt ext = (BBPortProxyExt)missing.getProxyExt();
    ext.setPollFrequency(BPollFrequency.fast);
    waitFor("fault", () -> ext.getStatus().isFault() && missing.getOutStatusValue().getStatus().isFault());
  }

  /**
   * Write: SetOperatingMode sets the controller's mode; a value at level 8 goes to the controller
   * in manual mode and auto gives the point back to the controller; likewise level 1 and
   * emergency auto.
   */
  @Test
  public void writeValuesAndModes()
    throws Exception
  {
    BNumericWritable valve = (BNumericWritable)addPoint("WriteValve", "PtValve", new BNumericWritable());
    SimPoint sim = controller.getPoint(VALVE);
    try
    {
      valve.invoke(valve.getAction("SetOperatingMode"), BBPortAttribOperatingModeEnum.Manual);
      waitFor("set mode manual", () -> sim.getMode() == 1
        && ((BStatusEnum)valve.get("OperatingMode")).getValue() == BBPortAttribOperatingModeEnum.Manual);
      valve.invoke(valve.getAction("SetOperatingMode"), BBPortAttribOperatingModeEnum.Auto);
      waitFor("set mode auto", () -> sim.getMode() == 0);

      valve.set("in8", new BStatusNumeric(55));
      waitFor("manual 55", () -> sim.getValue() == 55 && sim.getMode() == 1);
      valve.auto();
      waitFor("auto", () -> sim.getMode() == 0);

      valve.set("in1", new BStatusNumeric(66));
      waitFor("manual 66", () -> sim.getValue() == 66 && sim.getMode() == 1);
      valve.emergencyAuto();
      waitFor("emergency auto", () -> sim.getMode() == 0);
    }
    finally
    {
      controller.setPointValue(VALVE, 40);
    }
  }

  /**
   * Attributes: readAttributes fills the slots from the controller, an edited slot is written to
   * it, and the set-runtime-counter, hours-serviced and runtime-enable actions write theirs.
   */
  @Test
  public void attributes()
    throws Exception
  {
    BControlPoint pump = addPoint("AttrPump", "PtPump", new BBooleanWritable());
    BBPortProxyAttribute attrs = ((BBPortProxyExt)pump.getProxyExt()).getAttributes();
    SimPoint sim = controller.getPoint(PUMP);
    waitFor("attribute slots", () -> attrs.get("Runtime$20Counter") != null);

    try
    {
      ((BBPortProxyExt)pump.getProxyExt()).readAttributes();
      waitFor("attributes read", () -> floatSlot(attrs, "Runtime$20Counter") == 120
        && floatSlot(attrs, "Hours$20since$20serviced") == 10
        && ((BEnum)attrs.get("Runtime$20Enabled")).getOrdinal() == 1);

      attrs.set("Service$20Interval", BInteger.make(500), Context.commit);
      waitFor("edited attribute written", () -> sim.getAttribute(17) == 500);

      pump.invoke(pump.getAction("Set$20Runtime$20Counter"), BFloat.make(7));
      pump.invoke(pump.getAction("Set$20Hours$20since$20serviced"), BFloat.make(3));
      pump.invoke(pump.getAction("Set$20Runtime$20Enabled"), BBPortAttribRuntimeEnabledEnum.make(0));
      waitFor("actions written", () -> sim.getAttribute(12) == 7 && sim.getAttribute(19) == 3 && sim.getAttribute(57) == 0);
    }
    finally
    {
      controller.setPointAttribute(PUMP, 12, 120);
      controller.setPointAttribute(PUMP, 19, 10);
      controller.setPointAttribute(PUMP, 57, 1);
      controller.setPointAttribute(PUMP, 17, 0);
    }
  }

  /** Facets: updateFacetes and uploadFacets take units and state texts from the device tables. */
  @Test
  public void facetsFromDeviceTables()
    throws Exception
  {
    BControlPoint valve = addPoint("FacetValve", "PtValve", new BNumericWritable());
    BControlPoint pump = addPoint("FacetPump", "PtPump", new BBooleanWritable());
    BControlPoint mode = addPoint("FacetMode", "PtMode", new BEnumWritable());
    BBPortProxyExt valveExt = (BBPortProxyExt)valve.getProxyExt();
    valve.setFacets(BFacets.makeNumeric(BUnit.make("x", BDimension.NULL), 1));
    pump.setFacets(BFacets.NULL);
    mode.setFacets(BFacets.NULL);

    valveExt.updateFacetes(BBoolean.FALSE);
    ((BBPortProxyExt)pump.getProxyExt()).updateFacetes(BBoolean.FALSE);
    ((BBPortProxyExt)mode.getProxyExt()).updateFacetes(BBoolean.FALSE);
    waitFor("state texts", () -> "Open".equals(String.valueOf(pump.getFacets().get("trueText")))
      && "Closed".equals(String.valueOf(pump.getFacets().get("falseText")))
      && text(mode.getFacets().get("range")).contains("Standby"));
    assertEquals("units kept", "x", String.valueOf(valve.getFacets().get("units")));

    valveExt.uploadFacets();
    waitFor("units", () -> "%".equals(String.valueOf(valve.getFacets().get("units"))));
  }

  /**
   * Poll statistics: the points' average poll times (a value and an online enum read) show in the
   * scheduler; resetStatistics clears them.
   */
  @Test
  public void pollStatistics()
    throws Exception
  {
    BBPortProxyExt valve = (BBPortProxyExt)addPoint("StatsValve", "PtValve", new BNumericWritable()).getProxyExt();
    BBPortProxyExt mode = (BBPortProxyExt)addPoint("StatsMode", "PtMode", new BEnumWritable()).getProxyExt();
    waitFor("average poll times", () -> valve.getAveragePollTime() > 0 && mode.getAveragePollTime() > 0
      && scheduler.getFastAveragePollTime().endsWith(" ms"));

    scheduler.resetStatistics();

    assertEquals(0f, valve.getAveragePollTime() + mode.getAveragePollTime(), 0f);
    assertEquals("", scheduler.getFastAveragePollTime());
  }

  /** The first value read after the device came back up shows status ok, not the down it had. */
  @Test
  public void firstReadAfterDeviceUpIsOk()
    throws Exception
  {
    BControlPoint valve = addPoint("UpValve", "PtValve", new BNumericWritable());
    waitFor("value", () -> isOk(valve) && number(valve) == 40);
    try
    {
      try
      {
        device.pingFail("test: controller lost");
        waitFor("down", () -> valve.getOutStatusValue().getStatus().isDown());
        controller.setPointValue(VALVE, 41);
      }
      finally
      {
        device.doPing();
      }
      waitFor("read after up", () -> number(valve) == 41);
      assertTrue(valve.getOutStatusValue().toString(), valve.getOutStatusValue().getStatus().isOk());
    }
    finally
    {
      controller.setPointValue(VALVE, 40);
    }
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  /** Runs a job to its end (60 s at most). */
  private static BJob runJob(BOrd ord)
    throws Exception
  {
    BJob job = (BJob)ord.get();
    for (int i = 0; i < 600 && job.isAlive(); i++)
      Thread.sleep(100);
    return job;
  }

  private static BBPortPointDiscoveryEntry entry(String name)
  {
    for (BBPortPointDiscoveryEntry e : device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class))
      if (e.getPointName().equals(name))
        return e;
    return null;
  }

  /** A learned entry, learning the points first when the entry is not there. */
  private static BBPortPointDiscoveryEntry learned(String name)
    throws Exception
  {
    if (entry(name) == null)
      runJob(device.discoverPoints());
    return entry(name);
  }

  /**
   * Adds a learned point as the point manager does: the new point's proxy takes the learned
   * entry's values, then the point goes into the device's points; it is polled fast.
   */
  private static BControlPoint addPoint(String slot, String pointName, BControlPoint point)
    throws Exception
  {
    BBPortProxyExt ext = new BBPortProxyExt();
    ext.copyProtocolValuesFromLearnEntry(learned(pointName), false);
    ext.setPollFrequency(BPollFrequency.fast);
    point.setProxyExt(ext);
    device.getPoints().add(slot, point);
    added.add(slot);
    return point;
  }

  /** Adds a point with an empty proxy and matches it to a learned point (action match); polled fast. */
  private static BControlPoint matchPoint(String slot, String pointName, BControlPoint point)
    throws Exception
  {
    BBPortPointDiscoveryEntry e = learned(pointName);
    point.setProxyExt(new BBPortProxyExt());
    device.getPoints().add(slot, point);
    added.add(slot);
    BBPortProxyExt ext = (BBPortProxyExt)point.getProxyExt();
    ext.match(e);
    ext.setPollFrequency(BPollFrequency.fast);
    return point;
  }

  /** A numeric point whose proxy carries an analog output's name and an index, as a station saved it. */
  private static BNumericPoint stalePoint(String slot, String pointName, int index)
  {
    BNumericPoint point = new BNumericPoint();
    BBPortProxyExt ext = new BBPortProxyExt();
    ext.setPointName(pointName);
    ext.setPointType(BBPortCBusPointTypeEnum.AnalogOutput);
    ext.setIpbIndex(index);
    ext.setFormatInfo(0x80);
    point.setProxyExt(ext);
    device.getPoints().add(slot, point);
    added.add(slot);
    return point;
  }

  private static BValue[] tableEnums()
  {
    return new BValue[] { device.getAnalogUnits().getAnalogEnums(), device.getDiscreteEngUnits().getDiscreteEnums(),
      device.getPointDescriptors().getDescriptorEnums(), device.getAlarmTexts().getAlarmTextEnums(),
      device.getPointCharacteristics().getCharacteristicsEnums() };
  }

  private static String text(Object o)
  {
    return String.valueOf(o instanceof BEnum ? ((BEnum)o).getRange() : o).replace("$20", " ");
  }

  private static boolean isOk(BControlPoint... points)
  {
    for (BControlPoint p : points)
      if (!p.getOutStatusValue().getStatus().isOk() || !((BBPortProxyExt)p.getProxyExt()).getStatus().isOk())
        return false;
    return true;
  }

  private static double number(BControlPoint p)
  {
    return ((BStatusNumeric)p.getOutStatusValue()).getValue();
  }

  private static boolean bool(BControlPoint p)
  {
    return ((BStatusBoolean)p.getOutStatusValue()).getValue();
  }

  private static int ordinal(BControlPoint p)
  {
    return ((BEnum)p.getOutStatusValue().getValueValue()).getOrdinal();
  }

  private static float floatSlot(BComponent c, String name)
  {
    BValue v = c.get(name);
    return v instanceof BFloat ? ((BFloat)v).getFloat() : Float.NaN;
  }

  /** Waits up to 20 s for the condition. */
  private static void waitFor(String what, BooleanSupplier condition)
    throws InterruptedException
  {
    for (int i = 0; i < 200; i++)
    {
      if (condition.getAsBoolean())
        return;
      Thread.sleep(100);
    }
    fail("timed out waiting for " + what);
  }
}
