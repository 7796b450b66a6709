// Stand-in for the framework's javax.baja.license.LicenseManager, written from this driver's calls.
package javax.baja.license;

/**
 * The licence manager of this runtime. It holds no licence: every feature is refused with
 * FeatureNotLicensedException.
 */
public class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager() {}

  public Feature getFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
  }

  public void checkFeature(String vendor, String feature)
  {
    getFeature(vendor, feature);
  }
}
