// Stand-in for the framework's com.tridium.basicdriver.BBasicNetwork, written from this driver's calls.
package com.tridium.basicdriver;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.util.BBasicPollScheduler;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A network with one communication channel (made by makeComm()), a worker thread for posted
 * work (writes), a poll scheduler, and the response timeout and retry count of its messages.
 */
public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property retryCount = newProperty(0, 2, BFacets.makeInt(0, 10));
  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);

  public BRelTime getResponseTimeout() { return (BRelTime) get(responseTimeout); }

  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  public int getRetryCount() { return getInt(retryCount); }

  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler) get(pollScheduler); }

  public void setPollScheduler(BBasicPollScheduler v) { set(pollScheduler, v, null); }

  /** The network's worker; it runs while the network runs. */
  public BasicWorker getWorker() { return worker; }

  /** The communication channel made by makeComm() at start, or null. */
  public Comm getComm() { return comm; }

  /** Makes the network's communication channel; null for none. */
  protected Comm makeComm() { return null; }

  public void started()
    throws Exception
  {
    super.started();
    worker.start(getName() + " worker");
    comm = makeComm();
    if (comm != null && !comm.start()) configFail("Communication could not be started");
  }

  public void stopped()
    throws Exception
  {
    if (comm != null) comm.stop();
    comm = null;
    worker.stop();
    super.stopped();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);

  private final BasicWorker worker = new BasicWorker();
  private Comm comm;
}
