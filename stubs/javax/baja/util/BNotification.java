// Stand-in for the framework's javax.baja.util.BNotification, written from this driver's calls.
package javax.baja.util;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A notification for the station's users: its dynamic slots (e.g. "title", "message") say what
 * it is about; raise() publishes it on the "sys.notification" log.
 */
public class BNotification
  extends BComponent
{
  private static final Log log = Log.getLog("sys.notification");

  public BNotification()
  {
  }

  public void raise(boolean persistent)
  {
    StringBuilder sb = new StringBuilder();
    for (Property p : getDynamicPropertiesArray())
    {
      if (sb.length() > 0) sb.append("; ");
      sb.append(p.getName()).append('=').append(get(p));
    }
    log.message((persistent ? "persistent " : "") + "notification: " + sb);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BNotification.class);
}
