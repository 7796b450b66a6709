package com.tridium.bport.alarm;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BNumericPoint;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.job.BJob;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortConstants;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * Alarm jobs on the simulated bus. Controller 1 (local) sends its alarms as 0xDE frames;
 * controller 2 (remote) keeps them in its central alarm buffer. Each controller has alarm points
 * of its own (index 40 and up in the bus data file), put back to normal after each test.
 */
public class AlarmJobsTest
{
  private static BBPortDevice local;
  private static BBPortDevice remote;

  @BeforeClass
  public static void devices()
    throws Exception
  {
    local = StationFixture.device(1);
    remote = StationFixture.device(2);
    for (BBPortDevice d : new BBPortDevice[] { local, remote })
    {
      d.getCriticalAlarms().setAlarmClass("critical");
      d.getNonCriticalAlarms().setAlarmClass("nonCritical");
      d.getSystemAlarms().setAlarmClass("system");
    }
  }

  /** AL1: a 0xDE alarm becomes a record in the alarm service, through the extension of its category. */
  @Test
  public void controllerAlarmReachesAlarmService()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(1);
    BAlarmRecord critical, nonCritical, system;
    try
    {
      c.setPointValue(40, 95);  // critical, above the high limit 90
      c.setPointValue(41, 2);   // below the low limit 5
      c.setPointValue(42, 1);   // system alarm state
      critical = awaitRecord("BoilerTempAlm", BSourceState.offnormal);
      nonCritical = awaitRecord("TankLevelAlm", BSourceState.offnormal);
      system = awaitRecord("BusFaultAlm", BSourceState.offnormal);
    }
    finally
    {
      c.setPointValue(40, 60);
      c.setPointValue(41, 50);
      c.setPointValue(42, 0);
    }
    assertRecord(critical, local.getCriticalAlarms(), 1, 40, "BoilerTempAlm High alarm, Overheat, value 95.0");
    assertRecord(nonCritical, local.getNonCriticalAlarms(), 1, 41, "TankLevelAlm Low alarm, Sensor fault, value 2.0");
    assertRecord(system, local.getSystemAlarms(), 0, 42, "BusFaultAlm State alarm, Fan failure, value 1");
    assertEquals(BAckState.unacked, critical.getAckState());

    // the return to normal routes the same records as normal
    assertEquals(critical.getUuid(), awaitRecord("BoilerTempAlm", BSourceState.normal).getUuid());
    assertEquals(nonCritical.getUuid(), awaitRecord("TankLevelAlm", BSourceState.normal).getUuid());
    assertEquals(system.getUuid(), awaitRecord("BusFaultAlm", BSourceState.normal).getUuid());
  }

  /**
   * AL2: the device polls the remote controller's central alarm buffer. A user acks a critical and
   * a non-critical alarm of it: each is acked in the alarm database by its extension, and its
   * return to normal keeps the ack.
   */
  @Test
  public void centralAlarmBufferIsPolledAndItsAlarmsAcked()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(2);
    BRelTime interval = remote.getAlarmPollInterval();
    remote.setAlarmPollInterval(BRelTime.makeSeconds(1));
    remote.setAlarmPollEnabled(true);
    try
    {
      c.setPointValue(40, 40);  // above the high limit 35
      c.setPointValue(42, 45);  // critical, above the high limit 40
      BAlarmRecord r = awaitRecord("ZoneTempAlm", BSourceState.offnormal);
      BAlarmRecord critical = awaitRecord("ZoneFrostAlm", BSourceState.offnormal);
      assertRecord(r, remote.getNonCriticalAlarms(), 1, 40, "ZoneTempAlm High alarm, Overheat, value 40.0");
      assertEquals(remote.getCriticalAlarms().getHandleOrd(), critical.getSource().get(0));
      for (BAlarmRecord a : new BAlarmRecord[] { r, critical })
      {
        assertTrue(service().ackAlarm(a).getBoolean());
        assertEquals(BAckState.acked, service().getAlarmDb().getRecord(a.getUuid().toString()).getAckState());
      }

      c.setPointValue(40, 22);
      c.setPointValue(42, 10);
      BAlarmRecord normal = awaitRecord("ZoneTempAlm", BSourceState.normal);
      assertEquals(r.getUuid(), normal.getUuid());
      assertEquals(BAckState.acked, normal.getAckState());
      assertEquals(BAckState.acked, awaitRecord("ZoneFrostAlm", BSourceState.normal).getAckState());
    }
    finally
    {
      c.setPointValue(40, 22);
      c.setPointValue(42, 10);
      remote.setAlarmPollEnabled(false);
      remote.setAlarmPollInterval(interval);
    }
  }

  /**
   * AL3: the proxy's alarm status (attribute 51, read by the device's alarm-status poll) sets the
   * point's record normal and offnormal again; no alarm frame comes from the remote controller.
   */
  @Test
  public void pointAlarmStatusSetsRecordOffnormalAndNormal()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(2);
    BNumericPoint point = addProxyPoint(remote, 41, "ZoneHumAlm");
    BBPortProxyExt proxy = (BBPortProxyExt)point.getProxyExt();
    BRelTime interval = remote.getAlarmStatusPollInterval();
    try
    {
      c.setPointValue(41, 90);  // above the high limit 80
      BAlarmRecord r = readCentralAlarms("ZoneHumAlm");
      remote.setAlarmStatusPollInterval(BRelTime.makeSeconds(1));
      awaitAlarmBit(proxy, true);

      c.setPointValue(41, 45);
      assertEquals(r.getUuid(), awaitRecord("ZoneHumAlm", BSourceState.normal).getUuid());
      assertFalse(proxy.getStatus().isAlarm());
      assertTrue(service().ackAlarm(r).getBoolean());
      assertEquals(BAckState.acked, r.getAckState());

      c.setPointValue(41, 90);
      assertEquals(r.getUuid(), awaitRecord("ZoneHumAlm", BSourceState.offnormal).getUuid());
      assertEquals(BAckState.unacked, r.getAckState());
      assertTrue(r.getNormalTime().isNull());
    }
    finally
    {
      c.setPointValue(41, 45);
      remote.setAlarmStatusPollInterval(interval);
      remote.getPoints().remove(point.getName());
    }
  }

  /** AL5: a user acks a point alarm; the proxy reads the alarm status and keeps a point still in alarm offnormal. */
  @Test
  public void ackPointAlarm()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(1);
    BNumericPoint point = addProxyPoint(local, 43, "AckTestAlm");
    BBPortProxyExt proxy = (BBPortProxyExt)point.getProxyExt();
    try
    {
      c.setPointValue(43, 120);  // above the high limit 100
      BAlarmRecord r = awaitRecord("AckTestAlm", BSourceState.offnormal);
      assertEquals(proxy.getHandleOrd(), r.getSource().get(0));
      assertTrue(service().ackAlarm(r).getBoolean());
      assertEquals(BAckState.acked, r.getAckState());
      assertEquals(BSourceState.offnormal, r.getSourceState());
      assertEquals("critical", r.getAlarmClass());

      c.setPointValue(43, 70);
      awaitRecord("AckTestAlm", BSourceState.normal);
      assertEquals(BAckState.acked, r.getAckState());
    }
    finally
    {
      c.setPointValue(43, 70);
      local.getPoints().remove(point.getName());
    }
  }

  /** AL6: a user acks a system alarm; the system extension sets it normal and acked. */
  @Test
  public void systemAlarmIsAckedByItsExtension()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(1);
    try
    {
      c.setPointValue(42, 1);
      BAlarmRecord r = awaitRecord("BusFaultAlm", BSourceState.offnormal);
      assertTrue(service().ackAlarm(r).getBoolean());
      assertEquals(BAckState.acked, r.getAckState());
      assertEquals(BSourceState.normal, r.getSourceState());
      assertFalse(r.getAckTime().isNull());
    }
    finally
    {
      c.setPointValue(42, 0);
    }
  }

  /** AL4: deleting a proxy point acks and clears its open alarm, also when the point alarmed before. */
  @Test
  public void deletingPointClearsItsAlarms()
    throws Exception
  {
    SimController c = SimulatedBus.get().getController(1);
    BNumericPoint point = addProxyPoint(local, 43, "AckTestAlm");
    try
    {
      c.setPointValue(43, 2);  // below the low limit 10
      awaitRecord("AckTestAlm", BSourceState.offnormal);
      c.setPointValue(43, 70);
      awaitRecord("AckTestAlm", BSourceState.normal);
      c.setPointValue(43, 2);
      BAlarmRecord r = awaitRecord("AckTestAlm", BSourceState.offnormal);
      local.getPoints().remove(point.getName());
      assertEquals(BSourceState.normal, r.getSourceState());
      assertEquals(BAckState.acked, r.getAckState());
    }
    finally
    {
      c.setPointValue(43, 70);
      if (point.getParent() != null)
        local.getPoints().remove(point.getName());
    }
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  static BAlarmService service()
  {
    return (BAlarmService)Sys.getService(BAlarmService.TYPE);
  }

  /**
   * A numeric point for a point of the controller, made as the point manager makes it from the
   * device's learned points (discovered first when the point is not among them).
   */
  static BNumericPoint addProxyPoint(BBPortDevice device, int index, String name)
    throws Exception
  {
    BBPortPointDiscoveryEntry entry = learnedEntry(device, index);
    if (entry == null)
    {
      BJob job = (BJob)device.discoverPoints().resolve().get();
      waitFor(30, () -> job.getJobState().isComplete());
      entry = learnedEntry(device, index);
    }
    assertNotNull("learned point " + index, entry);
    BNumericPoint point = new BNumericPoint();
    BBPortProxyExt proxy = new BBPortProxyExt();
    point.setProxyExt(proxy);
    proxy.copyProtocolValuesFromLearnEntry(entry, false);
    device.getPoints().add(name, point);
    waitFor(10, () -> proxy.getCurrentAlarmStatusValue() != null);
    return point;
  }

  static BBPortPointDiscoveryEntry learnedEntry(BBPortDevice device, int index)
  {
    BBPortPointDiscoveryEntry[] entries =
      (BBPortPointDiscoveryEntry[])device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class);
    for (int i = 0; i < entries.length; i++)
      if (entries[i].getIpbIndex() == index)
        return entries[i];
    return null;
  }

  static void awaitAlarmBit(BBPortProxyExt proxy, boolean alarm)
    throws InterruptedException
  {
    waitFor(15, () -> proxy.getStatus().isAlarm() == alarm);
    assertEquals("alarm bit of " + proxy.getStatus(), alarm, proxy.getStatus().isAlarm());
  }

  /** The newest BPORT record of the point, once it is in that state (waits up to 15 s). */
  static BAlarmRecord awaitRecord(String pointName, BSourceState state)
    throws InterruptedException
  {
    BAlarmRecord r = null;
    for (int i = 0; i < 150; i++)
    {
      r = newestRecord(pointName);
      if (r != null && r.getSourceState() == state)
        return r;
      Thread.sleep(100);
    }
    throw new AssertionError("no " + state + " record of " + pointName + ", newest: " + r);
  }

  /**
   * Reads the remote controller's central alarm buffer, as one tick of the device's alarm poll,
   * until the point's record is offnormal (waits up to 15 s).
   */
  static BAlarmRecord readCentralAlarms(String pointName)
    throws InterruptedException
  {
    for (int i = 0; i < 50; i++)
    {
      remote.doPollingForChoice(BPortConstants.BPORT_POLL_ALARM);
      Thread.sleep(300);
      BAlarmRecord r = newestRecord(pointName);
      if (r != null && r.getSourceState() == BSourceState.offnormal)
        return r;
    }
    throw new AssertionError("no offnormal record of " + pointName + " from the central alarm buffer");
  }

  static BAlarmRecord newestRecord(String pointName)
  {
    BAlarmRecord newest = null;
    Cursor cursor = service().getAlarmDb().scan();
    while (cursor.next())
    {
      BAlarmRecord r = (BAlarmRecord)cursor.get();
      BString name = (BString)r.getAlarmData().get("PointName");
      if (name != null && name.getString().equals(pointName))
        newest = r;
    }
    return newest;
  }

  static void assertRecord(BAlarmRecord r, BAlarmDeviceExt ext, int type, int index, String text)
  {
    BFacets data = r.getAlarmData();
    assertEquals(ext.getAlarmClass(), r.getAlarmClass());
    assertEquals(ext.getHandleOrd(), r.getSource().get(0));
    assertEquals("BPORT", data.get("Driver").toString());
    assertEquals(type, ((BInteger)data.get("Type")).getInt());
    assertEquals(index, ((BInteger)data.get("PointIndex")).getInt());
    assertEquals(text, data.get("msgText").toString());
  }
}
