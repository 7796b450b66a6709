package com.tridium.bport;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.baja.sys.BStation;

import station.BPortStation;

/**
 * One station, built and started with the station example's code, shared by the tests of this
 * JVM (the build gives each test class its own): the network's start waits tens of seconds by
 * design (serial settle delays).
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
    waitFor(seconds, () -> network.getStatus().isOk());
    return network;
  }

  /**
   * The shared device for a controller of the simulated bus (1 is the local one, 2 the remote
   * one), added under the network on first use as the device manager adds it, and waited for
   * until the ping monitor's first ping has filled the controller's name.
   */
  public static synchronized BBPortDevice device(int number)
    throws InterruptedException
  {
    BBPortNetwork network = upNetwork(90);
    String name = "Controller" + number;
    BBPortDevice device = (BBPortDevice) network.get(name);
    if (device == null)
    {
      // A second after it reaches 38400 baud the network re-pings every device and clears its
      // login: let that pass before the device is added and the tests send their commands.
      Thread.sleep(3000);
      device = new BBPortDevice();
      device.setControllerNumber(number);
      device.setLocal(number == 1);
      network.add(name, device);
    }
    BBPortDevice added = device;
    waitFor(30, () -> added.getStatus().isOk() && !added.getControllerName().isEmpty());
    return device;
  }

  /** Polls the condition every 100 ms for up to the given seconds; answers whether it held. */
  public static boolean waitFor(int seconds, BooleanSupplier condition)
    throws InterruptedException
  {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() >= end) return false;
      Thread.sleep(100);
    }
    return true;
  }

  /** As {@link #waitFor}, failing the test when the condition has not held within the seconds. */
  public static void assertWithin(int seconds, BooleanSupplier condition)
    throws InterruptedException
  {
    assertTrue("condition not met within " + seconds + " s", waitFor(seconds, condition));
  }
}
