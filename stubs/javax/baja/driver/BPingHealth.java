// Stand-in for the framework's ping health of a network or device (javax.baja.driver), written from this driver's calls.
package javax.baja.driver;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Result of the last pings: ok or not, when it last answered, when and why it last failed. */
public class BPingHealth
  extends BStruct
{
  public static final Property ok = newProperty(Flags.READONLY, true, null);
  public static final Property lastOkTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastFailTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastFailCause = newProperty(Flags.READONLY, "", null);

  public boolean getOk() { return getBoolean(ok); }

  public void setOk(boolean v) { setBoolean(ok, v, null); }

  public BAbsTime getLastOkTime() { return (BAbsTime) get(lastOkTime); }

  public void setLastOkTime(BAbsTime v) { set(lastOkTime, v, null); }

  public BAbsTime getLastFailTime() { return (BAbsTime) get(lastFailTime); }

  public void setLastFailTime(BAbsTime v) { set(lastFailTime, v, null); }

  public String getLastFailCause() { return getString(lastFailCause); }

  public void setLastFailCause(String v) { setString(lastFailCause, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPingHealth.class);
}
