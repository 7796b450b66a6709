// Stand-in for the framework's javax.baja.driver.alarm.BAlarmDeviceExt, written from this driver's calls.
package javax.baja.driver.alarm;

import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The device extension through which a device's alarms are routed, in its alarm class. */
public class BAlarmDeviceExt
  extends BDeviceExt
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public static final Property lastReceivedTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public String getAlarmClass() { return getString(alarmClass); }

  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  public BAbsTime getLastReceivedTime() { return (BAbsTime) get(lastReceivedTime); }

  public void setLastReceivedTime(BAbsTime v) { set(lastReceivedTime, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAlarmDeviceExt.class);
}
