// Stand-in for the status model the framework's javax.baja.driver.BDeviceNetwork and BDevice share, written from this driver's calls.
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A network or a device: a status made of the down (ping failed), fault (configuration failed or
 * fatal fault) and disabled (not enabled) bits, a fault cause, the ping health, and the ping
 * action whose handler is doPing().
 */
public abstract class BDriverComponent
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Action ping = newAction(Flags.ASYNC, null);

  public BStatus getStatus() { return (BStatus) get(status); }

  public void setStatus(BStatus s) { set(status, s, null); }

  public String getFaultCause() { return getString(faultCause); }

  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public boolean getEnabled() { return getBoolean(enabled); }

  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public BPingHealth getHealth() { return (BPingHealth) get(health); }

  public void ping() { invoke(ping, null, null); }

  /** Handler of the ping action: ask the field side, then report pingOk() or pingFail(). */
  public abstract void doPing()
    throws Exception;

  public boolean isDown() { return getStatus().isDown(); }

  public boolean isFault() { return getStatus().isFault(); }

  public boolean isDisabled() { return getStatus().isDisabled(); }

  public boolean isFatalFault() { return fatalFault; }

  public boolean isUnoperational() { return isDown() || isDisabled() || isFault(); }

  /** The field side answered: clears the down bit and records the time. */
  public void pingOk()
  {
    BPingHealth h = getHealth();
    h.setOk(true);
    h.setLastOkTime(BAbsTime.now());
    synchronized (statusLock)
    {
      down = false;
      if (!configFault && !fatalFault) setFaultCause("");
    }
    updateStatus();
  }

  /** The field side did not answer: sets the down bit and keeps the cause. */
  public void pingFail(String cause)
  {
    BPingHealth h = getHealth();
    h.setOk(false);
    h.setLastFailTime(BAbsTime.now());
    h.setLastFailCause(cause == null ? "" : cause);
    synchronized (statusLock)
    {
      down = true;
      setFaultCause(cause == null ? "" : cause);
    }
    updateStatus();
  }

  /** The configuration is wrong: sets the fault bit until the component is restarted. */
  public void configFail(String cause)
  {
    synchronized (statusLock)
    {
      configFault = true;
      setFaultCause(cause == null ? "" : cause);
    }
    updateStatus();
  }

  /** The component cannot work at all (e.g. a device outside any network): fault until restarted. */
  protected void fatalFault(String cause)
  {
    synchronized (statusLock)
    {
      fatalFault = true;
      setFaultCause(cause == null ? "" : cause);
    }
    updateStatus();
  }

  /** Recomputes the down, fault and disabled bits; other bits are kept. */
  protected void updateStatus()
  {
    synchronized (statusLock)
    {
      BStatus old = getStatus();
      int bits = old.getBits() & ~(BStatus.DOWN | BStatus.FAULT | BStatus.DISABLED);
      if (!getEnabled()) bits |= BStatus.DISABLED;
      if (down) bits |= BStatus.DOWN;
      if (configFault || fatalFault) bits |= BStatus.FAULT;
      if (bits != old.getBits()) setStatus(BStatus.make(bits));
    }
  }

  public void started()
    throws Exception
  {
    super.started();
    synchronized (statusLock)
    {
      configFault = false;
      fatalFault = false;
    }
    updateStatus();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled && isRunning()) updateStatus();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDriverComponent.class);

  private final Object statusLock = new Object();
  private boolean down;
  private boolean configFault;
  private boolean fatalFault;
}
