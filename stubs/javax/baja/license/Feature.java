// Stand-in for the framework's javax.baja.license.Feature, written from this driver's calls.
package javax.baja.license;

/** A licensed feature. */
public interface Feature
{
  String getVendorName();

  String getFeatureName();

  void check() throws FeatureNotLicensedException;
}
