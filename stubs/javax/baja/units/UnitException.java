// Stand-in for the framework's javax.baja.units.UnitException, written from this driver's calls.
package javax.baja.units;

import javax.baja.sys.BajaRuntimeException;

public class UnitException
  extends BajaRuntimeException
{
  public UnitException(String msg) { super(msg); }
}
