// Stand-in for the framework's javax.baja.util.BFolder, written from this driver's calls.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A plain container component. */
public class BFolder
  extends BComponent
{
  public BFolder()
  {
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFolder.class);
}
