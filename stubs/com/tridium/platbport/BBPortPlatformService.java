// Stand-in for the serial platform service's com.tridium.platbport.BBPortPlatformService, written from this driver's calls.
package com.tridium.platbport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The station service that owns the serial port of the bus driver. Here there is no port: the
 * service carries the simulated bus (SimulatedBus) with the controllers its data file
 * describes, and every call the driver makes is forwarded to it.
 *
 * The data file is the one in the dataFile property (a file path) when set, else the file named
 * by the system property "bport.bus.file", else the bundled simulated-bus.txt (a class-path
 * resource of this package, or stubs/com/tridium/platbport/simulated-bus.txt under the working
 * directory). It is read when the service starts. SimulatedBus.get() gives tests the running bus.
 */
public abstract class BBPortPlatformService
  extends BComponent
  implements BIService
{
  /** Path of the data file describing the controllers; empty for the bundled one. */
  public static final Property dataFile = newProperty(0, "");

  public String getDataFile() { return getString(dataFile); }

  public void setDataFile(String v) { setString(dataFile, v); }

  public static final Type TYPE = Sys.loadType(BBPortPlatformService.class);

  public Type getType() { return TYPE; }

  static final String RESOURCE = "simulated-bus.txt";
  static final String SOURCE_FILE = "stubs/com/tridium/platbport/simulated-bus.txt";

  private static final Log log = Log.getLog("bport.platform");

  private SimulatedBus bus;

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public void started() throws Exception
  {
    loadBus();
  }

  public void stopped() throws Exception
  {
    SimulatedBus b;
    synchronized (this)
    {
      b = bus;
      bus = null;
    }
    if (b != null)
      b.shutdown();
  }

  /** The running bus, read from the data file on first use; null when it cannot be read. */
  private synchronized SimulatedBus loadBus()
  {
    if (bus != null)
      return bus;
    String path = getDataFile();
    if (path == null || path.isEmpty())
      path = System.getProperty("bport.bus.file", "");
    try
    {
      InputStream in;
      String source;
      if (!path.isEmpty())
      {
        in = new FileInputStream(path);
        source = path;
      }
      else
      {
        in = BBPortPlatformService.class.getResourceAsStream(RESOURCE);
        source = "resource " + RESOURCE;
        if (in == null)
        {
          in = new FileInputStream(new File(SOURCE_FILE));
          source = SOURCE_FILE;
        }
      }
      try
      {
        bus = SimulatedBus.load(in, source);
      }
      finally
      {
        in.close();
      }
      SimulatedBus.setCurrent(bus);
      log.message("simulated bus loaded: " + bus);
    }
    catch (Exception e)
    {
      log.error("cannot load the simulated bus: " + e, e);
    }
    return bus;
  }

  private synchronized SimulatedBus bus()
  {
    return bus;
  }

////////////////////////////////////////////////////////////////
// What the driver calls
////////////////////////////////////////////////////////////////

  /** True once the bus is loaded. */
  public boolean isServiceLoaded()
  {
    return loadBus() != null;
  }

  /** Makes sure the data file is read; true when the bus is there. */
  public boolean loadPlatformServiceProperties()
  {
    return loadBus() != null;
  }

  public void registerUnsolicited(BPortUnsolMsgListener listener)
  {
    SimulatedBus b = bus();
    if (b != null)
      b.register(listener);
  }

  /** No frame reaches that listener afterwards; null is allowed. */
  public void unRegisterUnsolicited(BPortUnsolMsgListener listener)
  {
    SimulatedBus b = bus();
    if (b != null)
      b.unregister(listener);
  }

  /**
   * Opens the port. Data bits, stop bits and parity (enum ordinals) are accepted as they come;
   * the baud rate must be 9600 or 38400.
   */
  public boolean initDriverComm(int comPort, long baudRate, byte dataBits, byte stopBits, byte parity)
  {
    SimulatedBus b = bus();
    return b != null && b.open(comPort, baudRate);
  }

  public boolean stopDriverComm()
  {
    SimulatedBus b = bus();
    return b != null && b.close();
  }

  /** Bytes of the outgoing frames, at most 240 per call; the answers come later, from the bus thread. */
  public void sendMsg(byte[] chunk)
  {
    SimulatedBus b = bus();
    if (b != null)
      b.send(chunk);
  }

  /** Tells the controllers to go to 38400 baud; no answer is expected. */
  public void sendBaudRateChange(int localControllerNumber, int messageId)
  {
    SimulatedBus b = bus();
    if (b != null)
      b.baudRateChange(localControllerNumber, messageId);
  }

  /** 1 on, 0 off: the bus then logs every request and answer. */
  public void enableDisablePerfLog(int onOff)
  {
    SimulatedBus b = bus();
    if (b != null)
      b.setPerformanceLog(onOff != 0);
  }
}
