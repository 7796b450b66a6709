// Stand-in for the framework's com.tridium.basicdriver.util.BBasicPollScheduler, written from this driver's calls.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollScheduler;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The poll scheduler of a basic network. */
public class BBasicPollScheduler
  extends BPollScheduler
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);
}
