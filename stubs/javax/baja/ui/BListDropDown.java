// Stand-in for the framework's javax.baja.ui.BListDropDown (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A drop-down whose choices are the items of its list widget. */
public class BListDropDown
  extends BWidget
{
  public static final Property list = newProperty(Flags.HIDDEN, new BListWidget(), null);

  public BListWidget getList() { return (BListWidget) get(list); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
}
