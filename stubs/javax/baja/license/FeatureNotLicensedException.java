// Stand-in for the framework's javax.baja.license.FeatureNotLicensedException, written from this driver's calls.
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

/** The licence does not grant a feature. */
public class FeatureNotLicensedException
  extends BajaRuntimeException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
