/*
 * Records one flash application's name, which may include its version, together with the time
 * stamp of its burn. The two-argument constructor sets both, and both properties stay writable.
 */
package com.tridium.bport.components;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortFlashApplication
  extends BComponent
{
  public BBPortFlashApplication()
  {
  }
  
  public BBPortFlashApplication(String appNameAndVer, BAbsTime burnStamp)
  {
    setAppName(appNameAndVer);
    setAppBurnStamp(burnStamp);
  }
  
  public String getAppName() { return getString(appName); }
  public void setAppName(String v) { setString(appName, v, null); }
  public static final Property appName = newProperty(0, "", null);

  public BAbsTime getAppBurnStamp() { return (BAbsTime)get(appBurnStamp); }
  public void setAppBurnStamp(BAbsTime v) { set(appBurnStamp, v, null); }
  /**
   * The default comes from a single BAbsTime.now() call when the property is created at class
   * load, so every component given no stamp shares that load time.
   */
  public static final Property appBurnStamp = newProperty(0, BAbsTime.now(), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortFlashApplication.class);
}
