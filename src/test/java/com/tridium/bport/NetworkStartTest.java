package com.tridium.bport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.tridium.bport.comm.BBPortSerialBaudRate;
import com.tridium.platbport.SimulatedBus;

public class NetworkStartTest
{
  /** The station start opens the link, answers the ping, moves to 38400 baud and comes up. */
  @Test
  public void networkComesUpAt38400()
    throws Exception
  {
    BBPortNetwork network = StationFixture.upNetwork(90);
    assertTrue("network status " + network.getStatus(), network.getStatus().isOk());
    assertEquals(BBPortSerialBaudRate.baud38400, network.getSerialConfig().getBaudRate());
    assertTrue(network.getSerialConfig().getStatus().isOk());
    assertEquals(38400L, SimulatedBus.get().getBaudRate());
  }
}
