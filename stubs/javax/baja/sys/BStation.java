// Stand-in for the framework's javax.baja.sys.BStation (the station root), written from this driver's calls.
package javax.baja.sys;

/**
 * Root of a station. startStation() makes it the running station (ords "station:|slot:/..."
 * resolve in it, its BIService components register as services) and starts the whole tree;
 * stopStation() stops it.
 */
public class BStation
  extends BComponent
{
  private final BComponentSpace space = new BComponentSpace(this);

  public BStation()
  {
  }

  public BComponentSpace getSpace() { return space; }

  public void startStation()
  {
    Sys.setStation(this);
    start();
  }

  public void stopStation()
  {
    stop();
    if (Sys.getStation() == this) Sys.setStation(null);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStation.class);
}
