// Stand-in for the framework's javax.baja.driver.BDriverContainer, written from this driver's calls.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's "Drivers" container; networks live directly below it. */
public class BDriverContainer
  extends BComponent
{
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDriverContainer.class);
}
