// Stand-in for the framework's javax.baja.sys.BStruct, written from this driver's calls.
package javax.baja.sys;

/** A complex with frozen slots only, stored by value; a change is a change of it in its parent. */
public class BStruct
  extends BComplex
{
  public BStruct()
  {
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStruct.class);
}
