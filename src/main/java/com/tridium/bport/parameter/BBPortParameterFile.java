/*
 * Represents one parameter file as a point folder beneath a BPort device, with its file number,
 * module, plant, control loop, value and unit kept as properties. It finds its device by walking
 * up the component tree and reaches the network through that device. It also looks up child
 * parameters by number and hides the point manager from the agents offered for it. Public parsing
 * flags and a parameter array are held for use while a file is being read.
 */
package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;

import javax.baja.agent.AgentList;
import javax.baja.driver.point.BPointFolder;
import javax.baja.file.BFileSystem;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortParameterFile
  extends BPointFolder
{
  public int getFileNumber() { return getInt(fileNumber); }
  public void setFileNumber(int v) { setInt(fileNumber, v, null); }
  /**
   * A newly created folder reports file number 5 until it is set.
   */
  public static final Property fileNumber = newProperty(1, 5, null);
  public String getModuleName() { return getString(moduleName); }
  public void setModuleName(String v) { setString(moduleName, v, null); }
  public static final Property moduleName = newProperty(1, "", null);

  public String getPlant() { return getString(plant); }
  public void setPlant(String v) { setString(plant, v, null); }
  public static final Property plant = newProperty(1, "", null);

  public String getControlLoop() { return getString(controlLoop); }
  public void setControlLoop(String v) { setString(controlLoop, v, null); }
  public static final Property controlLoop = newProperty(1, "", null);

  public BStatusNumeric getValue() { return (BStatusNumeric)get(value); }
  public void setValue(BStatusNumeric v) { set(value, v, null); }
  public static final Property value = newProperty(7, new BStatusNumeric(0.0, BStatus.nullStatus), null);

  public String getEnggUnit() { return getString(enggUnit); }
  public void setEnggUnit(String v) { setString(enggUnit, v, null); }
  public static final Property enggUnit = newProperty(5, "", null);



  public static BFileSystem bfs = BFileSystem.INSTANCE;
  protected BBPortParameter learnedParams[] = new BBPortParameter[0];
  public boolean isHeaderParsed = false, isModuleFound = false, isParaFilenumberFound = false, isParameterParsingStarted = false;

  ///////////////////////////////////////////
  // Baja interface
  ///////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterFile.class);

    public void started()
  {
  }

  public void stopped()
  {
  }

  /**
   * Relies on the folder sitting somewhere beneath a BBPortDevice, because getBPortDevice returns
   * null otherwise.
   */
  public final BBPortNetwork getBPortNetwork()
  {
    return getBPortDevice().getBPortNetwork();
  }
  /**
   * Gets the list of agents for the parameter file, without the point manager.
   */
  public AgentList getAgents(Context cx)
  {
    // drop the first agent that is a driver:PointManager
    TypeInfo pmTypeInfo = Sys.getRegistry().getType("driver:PointManager");
    // Only the first agent whose type is or extends driver:PointManager is removed. The loop stops
    // right after that removal, so any later matches stay in the list.
    AgentList alAgents = super.getAgents(cx);
    int i = 0;
    for(; i < alAgents.size(); i++)
    {
      if(alAgents.get(i).getAgentType().is(pmTypeInfo) == true)
      {
        alAgents.remove(i);
        break;
      }
    }

    return alAgents;
  }

  public final BBPortDevice getBPortDevice()
  {
    // Checks the direct parent first and climbs one level at a time, so the nearest enclosing
    // device wins. A null result means there is no device above this folder.
    for(BComplex complex = getParent(); complex != null; complex = complex.getParent())
      if(complex instanceof BBPortDevice)
        return (BBPortDevice)complex;

    return null;
  }

  public Type getDeviceType()
  {
    return BBPortDevice.TYPE;
  }

  public BBPortParameter getParameterWithParamNo(int i)
  {
    // Scans direct BBPortParameter children only and returns the first one whose parameter number
    // matches, or null. Parameters inside nested folders are not searched.
    BBPortParameter aParameters[] = (BBPortParameter[])getChildren(BBPortParameter.class);
    for(int j = 0; j < aParameters.length; j++)
      if(aParameters[j].getParNr() == i)
        return aParameters[j];

    return null;
  }

  //////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("objects.png");
}
