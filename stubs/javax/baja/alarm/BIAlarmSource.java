// Stand-in for the framework's javax.baja.alarm.BIAlarmSource, written from this driver's calls.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;

/** Something that raises alarms and is told when one of its alarms is acknowledged. */
public interface BIAlarmSource
{
  /** A user acknowledged the record; answers whether the ack was taken. */
  BBoolean ackAlarm(BAlarmRecord record);
}
