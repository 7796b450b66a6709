package com.tridium.bport;

import javax.baja.sys.BStation;

import station.BPortStation;

/**
 * One station, built and started with the station example's code, shared by the tests of this
 * JVM: the network's start waits tens of seconds by design (serial settle delays).
 */
public final class StationFixture
{
  private static BStation station;

  private StationFixture() {}

  public static synchronized BStation station()
  {
    if (station == null)
    {
      station = BPortStation.build();
      station.startStation();
    }
    return station;
  }

  public static BBPortNetwork network()
  {
    return BPortStation.getNetwork(station());
  }

  /** Waits up to the given seconds for the network to be up (status ok). */
  public static BBPortNetwork upNetwork(int seconds)
    throws InterruptedException
  {
    BBPortNetwork network = network();
    for (int i = 0; i < seconds * 10 && !network.getStatus().isOk(); i++) Thread.sleep(100);
    return network;
  }
}
