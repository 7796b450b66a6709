/*
 * Holds a stored parameter as a component with its file number, parameter number, name, float
 * value and engineering unit. Each is a Baja property with a getter and a setter, and the
 * constructors fill them in one call.
 */
package com.tridium.bport.parameter;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortStoreParam
    extends BComponent
{
  public int getFileNumber() { return getInt(fileNumber); }
  public void setFileNumber(int v) { setInt(fileNumber, v, null); }
  public static final Property fileNumber = newProperty(0, 0, null);

  public int getPNr() { return getInt(pNr); }
  public void setPNr(int v) { setInt(pNr, v, null); }
  public static final Property pNr = newProperty(0, 0, null);

  public String getParameterName() { return getString(parameterName); }
  public void setParameterName(String v) { setString(parameterName, v, null); }
  /**
   * A new store entry shows the name Parameter until one is set.
   */
  public static final Property parameterName = newProperty(0, "Parameter", null);

  public float getParamValue() { return getFloat(paramValue); }
  public void setParamValue(float v) { setFloat(paramValue, v, null); }
  public static final Property paramValue = newProperty(0, 0f, null);

  public String getEnggUnit() { return getString(enggUnit); }
  public void setEnggUnit(String v) { setString(enggUnit, v, null); }
  public static final Property enggUnit = newProperty(0, "", null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortStoreParam.class);

  public BBPortStoreParam()
  {

  }

  /**
   * Each setter writes only its own slot, so the order of these calls does not change the result.
   */
  public BBPortStoreParam(int pFiNo,int pNo,String pName,float val,String eu)
  {
    setPNr(pNo);
    setParameterName(pName);
    setParamValue(val);
    setEnggUnit(eu);
    setFileNumber(pFiNo);
  }

  /**
   * The short form sets only the identifying numbers and the name, leaving the value at 0 and the
   * unit empty.
   */
  public BBPortStoreParam(int pFiNo,int pNo,String pName)
  {
    setPNr(pNo);
    setParameterName(pName);
    setFileNumber(pFiNo);
  }
}
