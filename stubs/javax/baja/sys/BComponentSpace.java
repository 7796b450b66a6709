// Stand-in for the framework's javax.baja.sys.BComponentSpace, written from this driver's calls.
package javax.baja.sys;

/** The space a station's components live in. Everything is local, so sync() has nothing to fetch. */
public class BComponentSpace
  extends BObject
{
  static final BComponentSpace DETACHED = new BComponentSpace(null);

  private final BComponent root;

  BComponentSpace(BComponent root)
  {
    this.root = root;
  }

  public BComponent getRootComponent() { return root; }

  /** Brings a remote proxy up to date; local components are always current. */
  public void sync() {}

  public boolean isProxyComponentSpace() { return false; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
}
