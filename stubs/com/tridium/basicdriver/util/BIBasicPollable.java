// Stand-in for the framework's com.tridium.basicdriver.util.BIBasicPollable, written from this driver's calls.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;

/** A pollable of a basic network's poll scheduler. */
public interface BIBasicPollable
  extends BIPollable
{
}
