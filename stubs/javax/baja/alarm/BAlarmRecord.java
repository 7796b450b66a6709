// Stand-in for the framework's javax.baja.alarm.BAlarmRecord, written from this driver's calls.
package javax.baja.alarm;

import java.util.UUID;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One alarm: when and where it arose (source ords, the first being the alarm source), its alarm
 * class, the source and ack states with their times, and the driver's alarm data facets. The
 * uuid identifies the alarm in the alarm database; a record routed again with the same uuid
 * updates it.
 */
public class BAlarmRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property uuid = newProperty(0, "", null);
  public static final Property source = newProperty(0, BOrdList.NULL, null);
  public static final Property alarmClass = newProperty(0, "", null);
  public static final Property sourceState = newProperty(0, BSourceState.offnormal, null);
  public static final Property ackState = newProperty(0, BAckState.unacked, null);
  public static final Property ackRequired = newProperty(0, true, null);
  public static final Property ackTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property normalTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property alarmData = newProperty(0, BFacets.NULL, null);

  /** A new record: now, with a new uuid, offnormal and unacked. */
  public BAlarmRecord()
  {
    setTimestamp(BAbsTime.now());
    setString(uuid, UUID.randomUUID().toString(), null);
  }

  public BAbsTime getTimestamp() { return (BAbsTime) get(timestamp); }

  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  public BString getUuid() { return BString.make(getString(uuid)); }

  public BOrdList getSource() { return (BOrdList) get(source); }

  public void setSource(BOrdList v) { set(source, v == null ? BOrdList.NULL : v, null); }

  public String getAlarmClass() { return getString(alarmClass); }

  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  public BSourceState getSourceState() { return (BSourceState) get(sourceState); }

  public void setSourceState(BSourceState v) { set(sourceState, v, null); }

  public BAckState getAckState() { return (BAckState) get(ackState); }

  public void setAckState(BAckState v) { set(ackState, v, null); }

  public boolean getAckRequired() { return getBoolean(ackRequired); }

  public void setAckRequired(boolean v) { setBoolean(ackRequired, v, null); }

  public BAbsTime getAckTime() { return (BAbsTime) get(ackTime); }

  public void setAckTime(BAbsTime v) { set(ackTime, v, null); }

  public BAbsTime getNormalTime() { return (BAbsTime) get(normalTime); }

  public void setNormalTime(BAbsTime v) { set(normalTime, v, null); }

  public BFacets getAlarmData() { return (BFacets) get(alarmData); }

  public void setAlarmData(BFacets v) { set(alarmData, v, null); }

  /** One alarm data facet, or null. */
  public BValue getAlarmFacet(String key)
  {
    BObject v = getAlarmData().get(key);
    return v instanceof BValue ? (BValue) v : null;
  }

  public String toString()
  {
    return getUuid() + " " + getAlarmClass() + " " + getSourceState() + "/" + getAckState() + " " + getAlarmData();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}
