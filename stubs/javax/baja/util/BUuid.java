// Stand-in for the framework's javax.baja.util.BUuid, written from this driver's calls.
package javax.baja.util;

import java.util.UUID;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A universally unique id. */
public final class BUuid
  extends BSimple
{
  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));

  private final UUID uuid;

  private BUuid(UUID uuid)
  {
    this.uuid = uuid;
  }

  public static BUuid make() { return new BUuid(UUID.randomUUID()); }

  public static BUuid make(String s) { return new BUuid(UUID.fromString(s)); }

  public boolean equals(Object o) { return o instanceof BUuid && ((BUuid) o).uuid.equals(uuid); }

  public int hashCode() { return uuid.hashCode(); }

  public String toString() { return uuid.toString(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BUuid.class);
}
