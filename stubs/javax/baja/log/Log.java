// Stand-in for the framework's javax.baja.log.Log, written from this driver's calls.
package javax.baja.log;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named log printing to the console. Messages below the log's severity are dropped; trace is
 * off unless the severity is set to TRACE (also with the system property "log.NAME=trace", or
 * "log.default=trace" for every log).
 */
public class Log
{
  public static final int TRACE = 0;
  public static final int MESSAGE = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 3;
  public static final int NONE = 4;

  private static final String[] LEVELS = { "TRACE", "MESSAGE", "WARNING", "ERROR", "NONE" };
  private static final ConcurrentHashMap<String, Log> logs = new ConcurrentHashMap<>();
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

  private final String name;
  private volatile int severity;

  protected Log(String name)
  {
    this.name = name;
    this.severity = parse(System.getProperty("log." + name, System.getProperty("log.default", "message")));
  }

  private static int parse(String s)
  {
    for (int i = 0; i < LEVELS.length; i++) if (LEVELS[i].equalsIgnoreCase(s.trim())) return i;
    return MESSAGE;
  }

  public static Log getLog(String name)
  {
    return logs.computeIfAbsent(name, Log::new);
  }

  public static Log[] getLogs()
  {
    return logs.values().toArray(new Log[0]);
  }

  public String getLogName() { return name; }

  public int getSeverity() { return severity; }

  public void setSeverity(int s) { severity = s; }

  public boolean isLoggable(int s) { return s >= severity && s < NONE; }

  public boolean isTraceOn() { return isLoggable(TRACE); }

  public void trace(String msg) { log(TRACE, msg, null); }

  public void trace(String msg, Throwable t) { log(TRACE, msg, t); }

  public void message(String msg) { log(MESSAGE, msg, null); }

  public void message(String msg, Throwable t) { log(MESSAGE, msg, t); }

  public void warning(String msg) { log(WARNING, msg, null); }

  public void warning(String msg, Throwable t) { log(WARNING, msg, t); }

  public void error(String msg) { log(ERROR, msg, null); }

  public void error(String msg, Throwable t) { log(ERROR, msg, t); }

  public void log(int s, String msg, Throwable t)
  {
    if (!isLoggable(s)) return;
    String line = LocalDateTime.now().format(TIME) + " " + LEVELS[s] + " [" + name + "] " + msg;
    if (s >= WARNING)
    {
      System.err.println(line);
      if (t != null) t.printStackTrace(System.err);
    }
    else
    {
      System.out.println(line);
      if (t != null) t.printStackTrace(System.out);
    }
  }

  public String toString() { return name + " " + LEVELS[Math.min(severity, NONE)]; }
}
