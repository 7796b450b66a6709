package com.tridium.bport.util;

import com.tridium.bport.BBPortNetwork;

import javax.baja.job.BJob;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public abstract class BBPortDiscoveryJob extends BJob
{
/*-
   class BBPortDiscoveryJob
   {
     action   discover
   }
-*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Action: discover
////////////////////////////////////////////////////////////////
  
  public static final Action discover = newAction(16, null);
  
  /**
   * Invoke discover action
   * @see com.tridium.bport.util.BBPortDiscoveryJob#discover
   */
  public void discover() { invoke(discover, null, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortDiscoveryJob.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
//  Fields
////////////////////////////////////////////////////////////////
  
  private volatile boolean canceled = false;

  private BBPortNetwork network;

////////////////////////////////////////////////////////////////
//  Constructor
////////////////////////////////////////////////////////////////

  public BBPortDiscoveryJob()
  {
  }

  /** Convenience constructor */
  public BBPortDiscoveryJob(BBPortNetwork network)
  {
    this.network = network;
  }

////////////////////////////////////////////////////////////////
//  Implementation
////////////////////////////////////////////////////////////////

  /**
   * Actual implementation for discovery of stations.
   */
  public abstract void doDiscover();

  /**
   * Cancel only sets a flag and interrupts nothing, so doDiscover has to poll isCanceled to stop
   * early.
   */
  public void doCancel(Context cx) { this.canceled = true; }

  public void doRun(Context cx)
  {
    // Clear the flag at the start of each run so that a cancel from an earlier run does not stop
    // this one.
    this.canceled = false;
    // This only triggers the discover action; subclasses do the actual work in doDiscover.
    discover();
  }

  /**
   *  Convenience method for a sub-class to add a result to this job.  The result will
   *  be added as a slot in this job with the specified name (escaped
   *  if necessary) followed by '?'.
   */
  public void addResult(String key, BValue result)
  {
    // Keys are slot-escaped before '?' is appended, so "Station 1" becomes "Station$201?".
    this.add(SlotPath.escape(key) + '?', result, 2);
  }
  
  
  public BBPortNetwork getNetwork()
  {
    return this.network;
  }

  /**
   * Returns whether or not this job has been canceled. This must be used carefully since there are
   * threads flying all over the place.
   */
  public boolean isCanceled()
  {
    // Read without synchronization while other threads may be setting it.
    return canceled;
  }
  
  /** The discover action is queued on the network instead of being posted normally. */
  public IFuture post(Action a, BValue arg, Context cx)
  {
    if (a == discover)
    {
      // Discover is queued on the network rather than posted to the job, so this path needs a
      // non-null network and must use the convenience constructor.
      network.enqueue(new Invocation(this, discover, arg, cx));
      // No future is returned for a queued discover, so callers must not wait on it.
      return null;
    }
    else
    {
      return super.post(a, arg, cx);
    }
  }

}
