// Stand-in for the serial line and its controllers behind the platform service (the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * The simulated serial line: it takes the bytes the driver sends (sendMsg chunks), rebuilds the
 * frames, lets the addressed controller answer (SimProtocol) and hands the answers, the link's
 * ping reply and the local controller's unsolicited alarm frames to the registered listener.
 *
 * Answers and alarm frames are delivered by one thread of the bus ("BPortBus"), in order,
 * never from inside a call of the driver: a request is answered a short turnaround time after
 * its last byte arrived, as on a real line. The ping reply comes half a second after the port
 * opens, from a thread of its own ("BPortBus-Link"), because the driver handles it for seconds
 * (baud change, re-open). The listener may call back into the service from receiveMessage; no
 * lock is held while delivering.
 *
 * Addressing: a frame of address type 0 goes to the local controller (the one on the station's
 * line, marked local in the data file), type 2 to the controller numbered by its destination
 * node. A frame for a number no controller has gets no answer (the driver times out).
 *
 * Link: when the port opens the link reports itself with a ping reply (data 1). The driver then
 * asks for 38400 baud (sendBaudRateChange) and re-opens at 38400: the controllers follow. An
 * open at 9600 brings the controllers back to 9600. While the port's rate differs from the
 * controllers', nothing is answered and the ping reply says 0.
 */
public final class SimulatedBus
{
  private static volatile SimulatedBus current;

  /** The bus of the running platform service, or null. */
  public static SimulatedBus get()
  {
    return current;
  }

  static void setCurrent(SimulatedBus bus)
  {
    current = bus;
  }

  /** Loads a bus from a data file (see BusDataFile); source names it in messages. */
  public static SimulatedBus load(InputStream in, String source) throws Exception
  {
    return new SimulatedBus(BusDataFile.read(in, source), source);
  }

  private final class Task implements Delayed
  {
    final long due;
    final long order;
    final int session;
    final BusFrames.Frame request;
    final byte[] deliver;

    Task(long delayMillis, int session, BusFrames.Frame request, byte[] deliver)
    {
      this.due = System.currentTimeMillis() + delayMillis;
      this.order = ++taskCount;
      this.session = session;
      this.request = request;
      this.deliver = deliver;
    }

    public long getDelay(TimeUnit unit)
    {
      return unit.convert(due - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public int compareTo(Delayed o)
    {
      Task t = (Task)o;
      return due != t.due ? Long.compare(due, t.due) : Long.compare(order, t.order);
    }
  }

  private final List<SimController> controllers;
  private final SimProtocol protocol;
  private final BusFrames frames = new BusFrames();
  private final DelayQueue<Task> queue = new DelayQueue<>();
  private final String source;
  private final Thread thread;
  private long taskCount;
  private volatile boolean running = true;
  private volatile BPortUnsolMsgListener listener;
  private volatile boolean open;
  private volatile long openBaud;
  private volatile long controllerBaud = 9600;
  private volatile int session;
  private volatile long turnaroundMillis = 20;
  private volatile boolean perfLog;
  private volatile int requestCount;
  private final Map<Integer, Integer> requestsTo = new ConcurrentHashMap<>();
  private volatile int answerCount;

  SimulatedBus(List<SimController> controllers, String source)
  {
    this.controllers = controllers;
    this.source = source;
    this.protocol = new SimProtocol(controllers);
    for (SimController c : controllers)
      c.bus = this;
    thread = new Thread(this::run, "BPortBus");
    thread.setDaemon(true);
    thread.start();
  }

  ////////////////////////////////////////////////////////////////
  // What tests use
  ////////////////////////////////////////////////////////////////

  public List<SimController> getControllers()
  {
    return new ArrayList<>(controllers);
  }

  /** The controller with that number, or null. */
  public SimController getController(int number)
  {
    for (SimController c : controllers)
      if (c.number == number)
        return c;
    return null;
  }

  /** The controller on the station's line (answers address type 0), or null. */
  public SimController getLocalController()
  {
    for (SimController c : controllers)
      if (c.isLocal())
        return c;
    return null;
  }

  public boolean isOpen()
  {
    return open;
  }

  /** The rate the port is open at (0 when closed). */
  public long getBaudRate()
  {
    return open ? openBaud : 0;
  }

  /** The rate the controllers are at. */
  public long getControllerBaudRate()
  {
    return controllerBaud;
  }

  /** Requests received and answers delivered since the bus was loaded. */
  public int getRequestCount()
  {
    return requestCount;
  }

  /**
   * Requests received for one controller number, answered or not: frames of address type 2 for
   * that node, and frames of type 0 when it is the local controller's number.
   */
  public int getRequestCount(int controllerNumber)
  {
    return requestsTo.getOrDefault(controllerNumber, 0);
  }

  public int getAnswerCount()
  {
    return answerCount;
  }

  /** Milliseconds between the end of a request and its answer (default 20). */
  public void setTurnaroundMillis(long ms)
  {
    turnaroundMillis = Math.max(1, ms);
  }

  public String getSource()
  {
    return source;
  }

  ////////////////////////////////////////////////////////////////
  // What the platform service forwards
  ////////////////////////////////////////////////////////////////

  void register(BPortUnsolMsgListener l)
  {
    listener = l;
  }

  void unregister(BPortUnsolMsgListener l)
  {
    if (l != null && l == listener)
      listener = null;
  }

  boolean open(int port, long baud)
  {
    if (baud != 9600 && baud != 38400)
      return false;
    synchronized (this)
    {
      session++;
      frames.clear();
      if (baud == 9600)
        controllerBaud = 9600;
      openBaud = baud;
      open = true;
      log("port " + port + " open at " + baud + " baud");
      // The ping reply goes on its own thread: the driver handles it for seconds (baud change,
      // re-open) and may wait on answers meanwhile, which the bus thread must stay free to give.
      final int s = session;
      final byte[] ping = BusFrames.ping(baud == controllerBaud);
      Thread link = new Thread(() ->
      {
        try
        {
          Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
          return;
        }
        if (s == session && open)
          deliver(ping);
      }, "BPortBus-Link");
      link.setDaemon(true);
      link.start();
    }
    return true;
  }

  boolean close()
  {
    synchronized (this)
    {
      boolean was = open;
      open = false;
      session++;
      frames.clear();
      if (was)
        log("port closed");
      return true;
    }
  }

  void send(byte[] chunk)
  {
    if (chunk == null || !open)
      return;
    List<BusFrames.Frame> list = frames.add(chunk);
    SimController local = getLocalController();
    for (BusFrames.Frame f : list)
      requestsTo.merge(f.addressType == 2 ? f.destination : local != null ? local.number : -1, 1, Integer::sum);
    synchronized (this)
    {
      for (BusFrames.Frame f : list)
      {
        requestCount++;
        queue.add(new Task(turnaroundMillis, session, f, null));
      }
    }
  }

  /** The driver's request for 38400 baud: the controllers switch to it. */
  void baudRateChange(int localController, int messageId)
  {
    if (open)
    {
      controllerBaud = 38400;
      log("baud rate change to 38400 (local controller " + localController + ")");
    }
  }

  void setPerformanceLog(boolean on)
  {
    perfLog = on;
  }

  /** Queues a controller's unsolicited local alarm frame, when the line is up. */
  void sendLocalAlarm(SimController c, SimController.Alarm a)
  {
    byte[] data;
    synchronized (c)
    {
      data = SimProtocol.localAlarm(c, a);
    }
    boolean sent = false;
    synchronized (this)
    {
      if (open && openBaud == controllerBaud)
      {
        queue.add(new Task(turnaroundMillis, session, null, BusFrames.unsolicited(data)));
        sent = true;
      }
    }
    if (sent)
    {
      synchronized (c)
      {
        // reported: a later central-alarm read of "not read" alarms leaves it out
        a.read = true;
      }
    }
  }

  /** Stops the bus thread. */
  void shutdown()
  {
    running = false;
    close();
    if (current == this)
      current = null;
    if (Thread.currentThread() != thread)
      thread.interrupt();
  }

  ////////////////////////////////////////////////////////////////
  // The bus thread
  ////////////////////////////////////////////////////////////////

  private void run()
  {
    while (running)
    {
      Task t;
      try
      {
        t = queue.take();
      }
      catch (InterruptedException e)
      {
        continue;
      }
      try
      {
        if (t.session != session || !open)
          continue;
        if (t.deliver != null)
          deliver(t.deliver);
        else
          answer(t.request);
      }
      catch (Throwable e)
      {
        log("error: " + e);
        e.printStackTrace();
      }
    }
  }

  private void answer(BusFrames.Frame f)
  {
    if (openBaud != controllerBaud)
      return;
    SimController target = null;
    for (SimController c : controllers)
    {
      if (f.addressType == 2 ? c.number == f.destination : c.isLocal())
      {
        target = c;
        break;
      }
    }
    if (target == null)
    {
      log("no controller for request " + hex(f.data) + " (address type " + f.addressType + ", node " + f.destination + ")");
      return;
    }
    List<SimController.Alarm> raised = new ArrayList<>();
    byte[] answer = protocol.answer(target, f.data, raised);
    if (perfLog || Boolean.getBoolean("bport.bus.trace"))
      log(target.number + " <- " + hex(f.data) + "\n    -> " + hex(answer));
    answerCount++;
    deliver(BusFrames.reply(f, target.number, answer));
    for (SimController.Alarm a : raised)
      target.sendAlarm(a);
  }

  private void deliver(byte[] frame)
  {
    BPortUnsolMsgListener l = listener;
    if (l == null)
      return;
    try
    {
      l.receiveMessage(frame);
    }
    catch (Throwable e)
    {
      log("listener failed on " + hex(frame) + ": " + e);
    }
  }

  static String hex(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    for (byte x : b)
      sb.append(String.format("%02x ", x & 0xFF));
    return sb.toString().trim();
  }

  static void log(String s)
  {
    System.out.println("[BPortBus] " + s);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder("simulated bus from " + source);
    for (SimController c : controllers)
      sb.append("\n  ").append(c);
    return sb.toString();
  }
}
