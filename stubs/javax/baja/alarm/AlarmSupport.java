// Stand-in for the framework's javax.baja.alarm.AlarmSupport, written from this driver's calls.
package javax.baja.alarm;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;

/** Helps an alarm source route its records in its alarm class and acknowledge them. */
public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, String alarmClass)
  {
    this.source = source;
    this.alarmClass = alarmClass;
  }

  public String getAlarmClass() { return alarmClass; }

  public void setAlarmClass(String alarmClass) { this.alarmClass = alarmClass; }

  /** Marks the record acknowledged (now, unless the caller set a time) and stores it. */
  public void ackAlarm(BAlarmRecord record)
  {
    record.setAlarmClass(alarmClass);
    record.setAckState(BAckState.acked);
    if (record.getAckTime().isNull()) record.setAckTime(BAbsTime.now());
    service().ackRecord(record);
  }

  private static BAlarmService service()
  {
    return (BAlarmService) Sys.getService(BAlarmService.TYPE);
  }

  private final BIAlarmSource source;
  private String alarmClass;
}
