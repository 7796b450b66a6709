package com.tridium.bport;

import static com.tridium.bport.StationFixture.assertWithin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.baja.job.BJobState;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;

import org.junit.Test;

import com.tridium.bport.components.BBPortClockViewJob;
import com.tridium.bport.components.BBPortFlashApplication;
import com.tridium.bport.components.BBPortFlashApplications;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * The clock, daylight-saving and flashed-application jobs of a device on the simulated bus
 * (controller 1 "PLANT_ROOM", local; controller 2 "FLOOR_2", remote, clock 3 minutes behind).
 * Each test puts back the controller state it changes.
 */
public class ClockFlashJobsTest
{
  /** readTime returns the controller's own clock, not the station's. */
  @Test
  public void readTimeReturnsTheControllerClock()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    SimController sim = SimulatedBus.get().getController(2);
    BAbsTime read = device.readTime();
    assertNotNull(read);
    assertNear(sim.getClock(), read, 3);
  }

  /** writeTime sets the controller's clock. */
  @Test
  public void writeTimeSetsTheControllerClock()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    Duration offset = Duration.between(LocalDateTime.now(), sim.getClock());
    try
    {
      BAbsTime time = BAbsTime.make(2031, BMonth.make(6), 14, 7, 45, 30);
      assertTrue(device.writeTime(time).getBoolean());
      assertNear(LocalDateTime.of(2031, 7, 14, 7, 45, 30), absTime(sim.getClock()), 3);
      assertNear(sim.getClock(), device.readTime(), 3);
    }
    finally
    {
      sim.setClock(LocalDateTime.now().plus(offset));
    }
  }

  /** With isClockUpdate on, a ping sets a controller clock that is off by more than autoClockDiff. */
  @Test
  public void clockUpdateCorrectsAControllerClockThatDiffers()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    Duration offset = Duration.between(LocalDateTime.now(), sim.getClock());
    BInteger diff = device.getAutoClockDiff();
    try
    {
      sim.setClock(LocalDateTime.now().minusMinutes(10));
      device.setAutoClockDiff(BInteger.make(2));
      device.setIsClockUpdate(BBoolean.TRUE);
      device.ping();
      assertWithin(20, () -> Math.abs(Duration.between(LocalDateTime.now(), sim.getClock()).getSeconds()) < 5);
    }
    finally
    {
      device.setIsClockUpdate(BBoolean.FALSE);
      device.setAutoClockDiff(diff);
      sim.setClock(LocalDateTime.now().plus(offset));
    }
  }

  /** getClockData runs the clock view job, whose result holds the controller's daylight-saving data. */
  @Test
  public void clockDataJobReadsTheDaylightSavingSettings()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    assertArrayEquals(bytes(sim.getDaylightSaving()), readDaylightSaving(device));
  }

  /** writeDayLightSaving writes the settings; the controller and a new read show them. */
  @Test
  public void writeDayLightSavingChangesTheSettings()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    byte[] before = bytes(sim.getDaylightSaving());
    try
    {
      byte[] written = { 1, 4, 1, 5, 9, 4, 27 };
      assertTrue(device.writeDayLightSaving(BBlob.make(section(0x93, written))).getBoolean());
      assertArrayEquals(written, bytes(sim.getDaylightSaving()));
      assertArrayEquals(written, readDaylightSaving(device));
    }
    finally
    {
      assertTrue(device.writeDayLightSaving(BBlob.make(section(0x93, before))).getBoolean());
    }
  }

  /**
   * A controller without daylight saving answers "invalid section" (0x48): the clock job's
   * result is the one byte 0x48 (the view's "not supported"), and a write reports failure.
   */
  @Test
  public void daylightSavingNotSupported()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    SimController sim = SimulatedBus.get().getController(2);
    byte[] before = bytes(sim.getDaylightSaving());
    sim.setDaylightSavingSupported(false);
    try
    {
      assertArrayEquals(new byte[] { 0x48 }, readDaylightSaving(device));
      assertFalse(device.writeDayLightSaving(BBlob.make(section(0x93, new byte[] { 1, 4, 1, 5, 9, 4, 27 }))).getBoolean());
      assertArrayEquals(before, bytes(sim.getDaylightSaving()));
    }
    finally
    {
      sim.setDaylightSavingSupported(true);
    }
  }

  /** On a disabled device the clock job does not read and ends failed, not successful. */
  @Test
  public void clockDataJobFailsOnADisabledDevice()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    device.setEnabled(false);
    try
    {
      BBPortClockViewJob job = clockDataJob(device, 10);
      assertEquals(BJobState.failed, job.getJobState());
      assertEquals(0, job.getDayLightSavingData().copyBytes().length);
    }
    finally
    {
      device.setEnabled(true);
    }
  }

  /** The getFlashedApps action lists the applications in the controller's flash store. */
  @Test
  public void getFlashedAppsListsTheStoredApplications()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    BBPortFlashApplications apps = (BBPortFlashApplications)device.invoke(BBPortDevice.getFlashedApps, null);
    BBPortFlashApplication[] list = apps.getFlashApplications();
    assertEquals(2, list.length);
    assertEquals("AHU_MAIN", list[0].getAppName());
    assertEquals("AHU_TEST", list[1].getAppName());
    assertEquals(BAbsTime.make(2023, BMonth.make(4), 10, 8, 30, 0), list[0].getAppBurnStamp());
    assertEquals(BAbsTime.make(2023, BMonth.make(2), 1, 12, 0, 0), list[1].getAppBurnStamp());
    assertSame(apps, device.getFlashedApplications());
  }

  /** The reload action offers the stored applications and restarts the controller with the chosen one. */
  @Test
  public void reloadApplicationActionRunsTheChosenApplication()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    SimController sim = SimulatedBus.get().getController(1);
    Action reload = device.getAction("ReloadApplication");
    BDynamicEnum choices = (BDynamicEnum)reload.getParameterDefault();
    assertEquals(SlotPath.escape("AHU_MAIN 5/10/2023 8.30.0"), choices.getRange().getTag(0));
    assertEquals(SlotPath.escape("AHU_TEST 3/1/2023 12.0.0"), choices.getRange().getTag(1));
    try
    {
      device.invoke(reload, BDynamicEnum.make(1, choices.getRange()));
      assertEquals("AHU_TEST", sim.getProgramName());
    }
    finally
    {
      device.invoke(reload, BDynamicEnum.make(0, choices.getRange()));
      assertEquals("AHU_MAIN", sim.getProgramName());
    }
  }

  ////////////////////////////////////////////////////////////////
  // Helpers
  ////////////////////////////////////////////////////////////////

  private static byte[] readDaylightSaving(BBPortDevice device)
    throws Exception
  {
    return clockDataJob(device, 30).getDayLightSavingData().copyBytes();
  }

  /** Runs the device's clock job (getClockData) and waits up to the seconds for its end. */
  private static BBPortClockViewJob clockDataJob(BBPortDevice device, int seconds)
    throws Exception
  {
    BBPortClockViewJob job = (BBPortClockViewJob)device.getClockData().resolve().get();
    assertWithin(seconds, () -> job.isJobCompleted().getBoolean());
    return job;
  }

  private static byte[] section(int section, byte[] data)
  {
    byte[] b = new byte[data.length + 1];
    b[0] = (byte)section;
    System.arraycopy(data, 0, b, 1, data.length);
    return b;
  }

  private static byte[] bytes(int[] v)
  {
    byte[] b = new byte[v.length];
    for (int i = 0; i < v.length; i++)
      b[i] = (byte)v[i];
    return b;
  }

  private static BAbsTime absTime(LocalDateTime t)
  {
    return BAbsTime.make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  private static void assertNear(LocalDateTime expected, BAbsTime actual, int seconds)
  {
    long diff = Math.abs(absTime(expected).getMillis() - actual.getMillis());
    assertTrue("expected " + expected + " got " + actual, diff <= seconds * 1000L);
  }
}
