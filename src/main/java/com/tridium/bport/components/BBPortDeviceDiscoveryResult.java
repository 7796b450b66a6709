/*
 * Holds one discovered BPort controller as a Baja component with ten typed properties: names,
 * number, firmware, download time, state, type, country and language codes, and a local flag.
 */
package com.tridium.bport.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortDeviceDiscoveryResult
 */
public class BBPortDeviceDiscoveryResult extends BComponent
{
  /**
   * The discovery job uses this value, escaped, as the slot name when it adds the result.
   */
  public String getControllerName() { return getString(controllerName); }
  public void setControllerName(String v) { setString(controllerName, v, null); }
  /**
   * Each getter and setter reads or writes its property through the component's typed slot
   * accessors; setters pass a null context.
   */
  public static final Property controllerName;

  public String getProgramName() { return getString(programName); }
  public void setProgramName(String v) { setString(programName, v, null); }
  public static final Property programName;

  /**
   * Defaults to 1, not 0, as set in the static block.
   */
  public int getControllerNumber() { return getInt(controllerNumber); }
  public void setControllerNumber(int v) { setInt(controllerNumber, v, null); }
  public static final Property controllerNumber;

  public String getFirmwareVersion() { return getString(firmwareVersion); }
  public void setFirmwareVersion(String v) { setString(firmwareVersion, v, null); }
  public static final Property firmwareVersion;

  public String getDownloadedTime() { return getString(downloadedTime); }
  public void setDownloadedTime(String v) { setString(downloadedTime, v, null); }
  public static final Property downloadedTime;

  public String getControllerState() { return getString(controllerState); }
  public void setControllerState(String v) { setString(controllerState, v, null); }
  public static final Property controllerState;

  public String getControllerType() { return getString(controllerType); }
  public void setControllerType(String v) { setString(controllerType, v, null); }
  public static final Property controllerType;

  public String getCountryCode() { return getString(countryCode); }
  public void setCountryCode(String v) { setString(countryCode, v, null); }
  public static final Property countryCode;

  public int getLanguageCode() { return getInt(languageCode); }
  public void setLanguageCode(int v) { setInt(languageCode, v, null); }
  public static final Property languageCode;

  /**
   * Defaults to true.
   */
  public boolean getLocal() { return getBoolean(local); }
  public void setLocal(boolean v) { setBoolean(local, v, null); }
  public static final Property local;

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE;
  static Class resultClass;

  /**
   * Every property is created with flag value 2 and a default: empty strings for text, 1 for
   * controllerNumber, 0 for languageCode and true for local. TYPE is loaded only after all ten
   * properties exist.
   */
  static
  {
    controllerName = newProperty(2, "", null);
    programName = newProperty(2, "", null);
    controllerNumber = newProperty(2, 1, null);
    firmwareVersion = newProperty(2, "", null);
    downloadedTime = newProperty(2, "", null);
    controllerState = newProperty(2, "", null);
    controllerType = newProperty(2, "", null);
    countryCode = newProperty(2, "", null);
    languageCode = newProperty(2, 0, null);
    local = newProperty(2, true, null);
    TYPE = Sys.loadType(resultClass == null ? (resultClass = loadClass("[Lcom.tridium.bport.components.BBPortDeviceDiscoveryResult;", false)) : resultClass);
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
  static Class loadClass(String s, boolean flag)
  {
    try
    {
      Class class1 = Class.forName(s);
      if(!flag)
        class1 = class1.getComponentType();
      return class1;
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      String s1 = classnotfoundexception.getMessage();
      throw new NoClassDefFoundError(s1);
    }
  }
}
