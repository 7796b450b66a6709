// Stand-in for the framework's javax.baja.driver.point.BProxyExt, written from this driver's calls.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A driver's proxy of a field value. Reads are reported with readOk/readFail (they set the
 * parent point's out), writes with writeOk/writeFail. The status carries down and disabled from
 * the device (and the enabled flag), fault from the last failed read or write, and whatever
 * other bits the driver sets. The proxy is subscribed (readSubscribed) once it and everything
 * below it have started, and unsubscribed (readUnsubscribed) when it stops. A writable parent
 * point hands over the value to write; write(Context) then does the driver's part.
 */
public abstract class BProxyExt
  extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", BITunable.TUNING_POLICY_NAME_FACETS);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  public static final Property conversion = newProperty(0, "default", null);
  public static final Property readValue = newProperty(Flags.READONLY, new BStatusNumeric(), null);
  public static final Property writeValue = newProperty(Flags.READONLY, new BStatusNumeric(), null);

  public BStatus getStatus() { return (BStatus) get(status); }

  public void setStatus(BStatus s) { set(status, s, null); }

  public String getFaultCause() { return getString(faultCause); }

  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public boolean getEnabled() { return getBoolean(enabled); }

  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public String getTuningPolicyName() { return getString(tuningPolicyName); }

  public void setTuningPolicyName(String v) { setString(tuningPolicyName, v, null); }

  /** Facets of the value as the device has it. */
  public BFacets getDeviceFacets() { return (BFacets) get(deviceFacets); }

  /** How the device's value is converted to the point's (kept as its name; "default" passes it on). */
  public String getConversion() { return getString(conversion); }

  public BStatusValue getReadValue() { return (BStatusValue) get(readValue); }

  public BStatusValue getWriteValue() { return (BStatusValue) get(writeValue); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  /** The device of this proxy; NotRunningException when the proxy is not below one. */
  public BDevice getDevice() { return BDevice.findDevice(getParent()); }

  /** The device extension (points extension) this proxy's point is in. */
  public BDeviceExt getDeviceExt()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceExt) return (BDeviceExt) p;
    throw new NotRunningException("not mounted below a device extension");
  }

  public BDeviceNetwork getNetwork() { return BDeviceNetwork.findNetwork(getParent()); }

  private BDevice deviceOrNull()
  {
    try
    {
      return getDevice();
    }
    catch (NotRunningException e)
    {
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////

  public boolean isDown()
  {
    BDevice d = deviceOrNull();
    return d != null && d.isDown();
  }

  public boolean isDisabled()
  {
    if (!getEnabled()) return true;
    BDevice d = deviceOrNull();
    return d != null && d.isDisabled();
  }

  public boolean isFault() { return getStatus().isFault(); }

  public boolean isFatalFault()
  {
    BDevice d = deviceOrNull();
    return d != null && d.isFatalFault();
  }

  public boolean isUnoperational() { return isDown() || isDisabled() || isFault(); }

  /** Recomputes the down, disabled and fault bits; other bits (alarm, overridden, ...) are kept. */
  protected void updateStatus()
  {
    synchronized (statusLock)
    {
      BStatus old = getStatus();
      int bits = old.getBits() & ~(BStatus.DOWN | BStatus.DISABLED | BStatus.FAULT);
      if (isDown()) bits |= BStatus.DOWN;
      if (isDisabled()) bits |= BStatus.DISABLED;
      if (readFault || writeFault) bits |= BStatus.FAULT;
      if (bits != old.getBits()) setStatus(BStatus.make(bits));
    }
  }

////////////////////////////////////////////////////////////////
// Reads and writes
////////////////////////////////////////////////////////////////

  /**
   * A value was read: it becomes the read value and, with this proxy's status bits, the point's
   * out. Down, disabled and fault are this proxy's own (just recomputed), whatever the value carries.
   */
  public void readOk(BStatusValue v)
  {
    if (v == null) return;
    readFault = false;
    if (!writeFault) setFaultCause("");
    updateStatus();
    set(readValue, v.newCopy(), null);
    BStatusValue out = (BStatusValue) v.newCopy();
    int keep = v.getStatus().getBits() & ~(BStatus.DOWN | BStatus.DISABLED | BStatus.FAULT);
    out.setStatus(BStatus.make(keep | getStatus().getBits()));
    setOut(out);
  }

  /** A read failed: fault with that cause; the point's out keeps its value and shows the status. */
  public void readFail(String cause)
  {
    readFault = true;
    setFaultCause(cause == null ? "" : cause);
    updateStatus();
    refreshOutStatus();
  }

  /** The value was written. */
  public void writeOk(BStatusValue v)
  {
    writeFault = false;
    if (!readFault) setFaultCause("");
    updateStatus();
    refreshOutStatus();
  }

  /** A write failed: fault with that cause. */
  public void writeFail(String cause)
  {
    writeFault = true;
    setFaultCause(cause == null ? "" : cause);
    updateStatus();
    refreshOutStatus();
  }

  private void refreshOutStatus()
  {
    BControlPoint p = getParentPoint();
    if (p == null || p.getOutStatusValue() == null) return;
    BStatusValue out = (BStatusValue) p.getOutStatusValue().newCopy();
    int keep = out.getStatus().getBits() & ~(BStatus.DOWN | BStatus.DISABLED | BStatus.FAULT);
    out.setStatus(BStatus.make(keep | getStatus().getBits()));
    setOut(out);
  }

  private void setOut(BStatusValue out)
  {
    BControlPoint p = getParentPoint();
    if (p == null) return;
    try
    {
      p.setOutFromProxy(out);
    }
    catch (IllegalArgumentException e)
    {
      log.error(p.getName() + ": " + e.getMessage());
    }
  }

  /**
   * The parent writable point wants this value written: it becomes the write value and, while
   * running, write(Context) is called.
   */
  public void writeValueChanged(BStatusValue value, Context cx)
  {
    set(writeValue, value.newCopy(), null);
    if (!isRunning()) return;
    try
    {
      write(cx);
    }
    catch (Exception e)
    {
      writeFail(String.valueOf(e));
    }
  }

  /** Writes the write value to the field; true when the write was started. */
  public abstract boolean write(Context cx)
    throws Exception;

////////////////////////////////////////////////////////////////
// Subscription
////////////////////////////////////////////////////////////////

  /** The proxy's value is now wanted: start reading it. */
  public void readSubscribed(Context cx)
    throws Exception
  {
  }

  /** The proxy's value is no longer wanted: stop reading it. */
  public void readUnsubscribed(Context cx)
    throws Exception
  {
  }

  public boolean isSubscribed() { return subscribed; }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    super.started();
    readFault = false;
    writeFault = false;
    // The read and write values take the kind of value the point's out holds.
    BControlPoint p = getParentPoint();
    BStatusValue out = p == null ? null : p.getOutStatusValue();
    if (out != null)
    {
      if (getReadValue().getClass() != out.getClass()) set(readValue, out.newCopy(), null);
      if (getWriteValue().getClass() != out.getClass()) set(writeValue, out.newCopy(), null);
    }
    updateStatus();
  }

  public void descendantsStarted()
    throws Exception
  {
    super.descendantsStarted();
    if (subscribed || getParentPoint() == null) return;
    subscribed = true;
    try
    {
      readSubscribed(null);
    }
    catch (Exception e)
    {
      log.error("subscribe of " + getParentPoint().getName() + " failed", e);
    }
  }

  public void stopped()
    throws Exception
  {
    if (subscribed)
    {
      subscribed = false;
      try
      {
        readUnsubscribed(null);
      }
      catch (Exception e)
      {
        log.error("unsubscribe failed", e);
      }
    }
    super.stopped();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled && isRunning()) updateStatus();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BProxyExt.class);

  private static final Log log = Log.getLog("driver.proxy");
  private final Object statusLock = new Object();
  private volatile boolean readFault;
  private volatile boolean writeFault;
  private volatile boolean subscribed;
}
