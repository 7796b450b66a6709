// Stand-in for the framework's javax.baja.timezone.BTimeZone, written from this driver's calls.
package javax.baja.timezone;

import java.time.ZoneId;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A time zone (a java.time ZoneId). NULL stands for the local zone of this runtime. */
public class BTimeZone
  extends BSimple
{
  public static final BTimeZone NULL = new BTimeZone(null);
  public static final BTimeZone UTC = new BTimeZone(ZoneId.of("UTC"));
  public static final BTimeZone DEFAULT = NULL;

  private final ZoneId zone;

  private BTimeZone(ZoneId zone)
  {
    this.zone = zone;
  }

  public static BTimeZone make(String id) { return new BTimeZone(ZoneId.of(id)); }

  public static BTimeZone make(ZoneId zone) { return new BTimeZone(zone); }

  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault()); }

  public boolean isNull() { return zone == null; }

  /** The zone to compute with: the local zone for NULL. */
  public ZoneId getZoneId() { return zone != null ? zone : ZoneId.systemDefault(); }

  public String getId() { return getZoneId().getId(); }

  public boolean equals(Object o) { return o instanceof BTimeZone && java.util.Objects.equals(((BTimeZone) o).zone, zone); }

  public int hashCode() { return zone == null ? 0 : zone.hashCode(); }

  public String toString() { return zone == null ? "null" : zone.getId(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTimeZone.class);
}
