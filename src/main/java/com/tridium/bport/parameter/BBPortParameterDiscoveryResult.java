/*
 * Holds one discovered parameter as a component. It carries the file and parameter numbers that
 * identify the parameter, its name, value and engineering unit, the module, plant and control loop
 * it belongs to, two boolean markers and a formatted name. Each value is a Baja property with a
 * typed getter and setter, so it can be stored and shown like any other component slot. Every
 * setter passes a null context.
 */
package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortParameterDiscoveryResult
  extends BComponent
{
  public int getParFileNr() { return getInt(parFileNr); }
  public void setParFileNr(int v) { setInt(parFileNr, v, null); }
  /**
   * Together with parNr this forms the identifying pair of numbers. Both start at 0, which is also
   * what a result reports before it is filled in.
   */
  public static final Property parFileNr = newProperty(0, 0, null);

  public int getParNr() { return getInt(parNr); }
  public void setParNr(int v) { setInt(parNr, v, null); }
  public static final Property parNr = newProperty(0, 0, null);

  public String getParameterName() { return getString(parameterName); }
  public void setParameterName(String v) { setString(parameterName, v, null); }
  public static final Property parameterName = newProperty(0, "", null);

  public float getValue() { return getFloat(value); }
  public void setValue(float v) { setFloat(value, v, null); }
  /**
   * Stored as a plain float, unlike the status value on BBPortParameterFile, so it carries no
   * status information.
   */
  public static final Property value = newProperty(0, 0f, null);

  public String getEnggUnit() { return getString(enggUnit); }
  public void setEnggUnit(String v) { setString(enggUnit, v, null); }
  public static final Property enggUnit = newProperty(0, "", null);

  public String getModuleName() { return getString(moduleName); }
  public void setModuleName(String v) { setString(moduleName, v, null); }
  public static final Property moduleName = newProperty(0, "", null);

  public String getPlant() { return getString(plant); }
  public void setPlant(String v) { setString(plant, v, null); }
  public static final Property plant = newProperty(0, "", null);

  public String getControlLoop() { return getString(controlLoop); }
  public void setControlLoop(String v) { setString(controlLoop, v, null); }
  public static final Property controlLoop = newProperty(0, "", null);

  public boolean getKidCheck() { return getBoolean(kidCheck); }
  public void setKidCheck(boolean v) { setBoolean(kidCheck, v, null); }
  public static final Property kidCheck = newProperty(0, false, null);

  public boolean getFile() { return getBoolean(file); }
  public void setFile(boolean v) { setBoolean(file, v, null); }
  public static final Property file = newProperty(0, false, null);

  public String getFormattedName() { return getString(formattedName); }
  public void setFormattedName(String v) { setString(formattedName, v, null); }
  /**
   * Starts empty and is not derived from parameterName by any code here, so it has to be set
   * explicitly.
   */
  public static final Property formattedName = newProperty(0, "", null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterDiscoveryResult.class);

  public BBPortParameterDiscoveryResult()
  {
  }

  public BBPortParameterDiscoveryResult(BBPortDevice device)
  {
  }
}
