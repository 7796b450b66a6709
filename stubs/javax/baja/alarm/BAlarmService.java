// Stand-in for the framework's javax.baja.alarm.BAlarmService, written from this driver's calls.
package javax.baja.alarm;

import com.tridium.alarm.db.file.BFileAlarmDatabase;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station's alarm service: routed records go into its alarm database (in memory) and are
 * logged. A user ack (ackAlarm) goes to the record's source when its first source ord resolves to a
 * BIAlarmSource, which acks through its AlarmSupport; otherwise the record is acked here.
 */
public class BAlarmService
  extends BComponent
  implements BIService
{
  public BFileAlarmDatabase getAlarmDb() { return db; }

  /** Stores (or updates, by uuid) the record. */
  public void routeAlarm(BAlarmRecord record)
  {
    if (record.getTimestamp().isNull()) record.setTimestamp(BAbsTime.now());
    db.append(record);
    log.message("alarm " + record);
  }

  /** A user acknowledges the record of that uuid (or the record itself when not stored). */
  public BBoolean ackAlarm(BAlarmRecord record)
  {
    BAlarmRecord stored = db.getRecord(record.getUuid().toString());
    BAlarmRecord r = stored != null ? stored : record;
    BIAlarmSource src = resolveSource(r.getSource());
    if (src != null) return src.ackAlarm(r);
    r.setAckState(BAckState.acked);
    r.setAckTime(BAbsTime.now());
    ackRecord(r);
    return BBoolean.TRUE;
  }

  /** Stores an acknowledged record (AlarmSupport.ackAlarm comes here). */
  public void ackRecord(BAlarmRecord record)
  {
    db.append(record);
    log.message("ack " + record);
  }

  private static BIAlarmSource resolveSource(BOrdList ords)
  {
    if (ords == null || ords.isNull()) return null;
    BOrd ord = ords.get(0);
    if (ord == null || ord.isNull()) return null;
    try
    {
      BObject o = ord.resolve().get();
      return o instanceof BIAlarmSource ? (BIAlarmSource) o : null;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  private static final Log log = Log.getLog("alarm");
  private final BFileAlarmDatabase db = new BFileAlarmDatabase();
}
