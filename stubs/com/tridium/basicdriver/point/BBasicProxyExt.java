// Stand-in for the framework's com.tridium.basicdriver.point.BBasicProxyExt, written from this driver's calls.
package com.tridium.basicdriver.point;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A proxy of a basic network: while subscribed, a pollable proxy is in the network's poll
 * scheduler; a write runs doWrite(value) on the network's worker.
 */
public abstract class BBasicProxyExt
  extends BProxyExt
{
  public void readSubscribed(Context cx)
    throws Exception
  {
    super.readSubscribed(cx);
    BBasicNetwork n = basicNetwork();
    if (n == null || !(this instanceof BIBasicPollable)) return;
    BBasicPollScheduler s = n.getPollScheduler();
    if (scheduler != null && scheduler != s) scheduler.unsubscribe((BIBasicPollable) this);
    scheduler = s;
    s.subscribe((BIBasicPollable) this);
  }

  public void readUnsubscribed(Context cx)
    throws Exception
  {
    super.readUnsubscribed(cx);
    // The scheduler subscribed to is kept, so a proxy already taken out of the tree still leaves it.
    BBasicPollScheduler s = scheduler;
    scheduler = null;
    if (s != null) s.unsubscribe((BIBasicPollable) this);
  }

  /** Posts doWrite(write value) on the network's worker (or runs it here when it cannot be posted). */
  public boolean write(Context cx)
    throws Exception
  {
    final BStatusValue value = (BStatusValue) getWriteValue().newCopy();
    Runnable r = () ->
    {
      try
      {
        doWrite(value);
      }
      catch (Exception e)
      {
        writeFail(String.valueOf(e));
      }
    };
    BBasicNetwork n = basicNetwork();
    if (n == null || !n.getWorker().post(r)) r.run();
    return true;
  }

  /** Sends the value to the field; the driver reports the result with writeOk or writeFail. */
  public void doWrite(BStatusValue value)
    throws Exception
  {
    writeFail("Writing is not supported");
  }

  /** The basic network above, or null when there is none. */
  private BBasicNetwork basicNetwork()
  {
    try
    {
      BDeviceNetwork n = getNetwork();
      return n instanceof BBasicNetwork ? (BBasicNetwork) n : null;
    }
    catch (NotRunningException e)
    {
      return null;
    }
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);

  private volatile BBasicPollScheduler scheduler;
}
