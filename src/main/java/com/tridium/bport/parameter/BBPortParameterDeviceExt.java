package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BPortParameterDeviceExt
 */
public class BBPortParameterDeviceExt extends BPointDeviceExt
{
    /**
     * Defaults to -1 and is handed unchanged to both discovery jobs.
     */
    public int getParameterFileNumber() { return getInt(parameterFileNumber); }

    public void setParameterFileNumber(int v) { setInt(parameterFileNumber, v, null); }
    /**
     * Parameter file number handed to the discovery jobs.
     */
    public static final Property parameterFileNumber = newProperty(4, -1, null);
 //--------------------------------------------------------------
  // Action: discoverParameterFiles
  // Description: Discovery of list of parameter files from controller
  //--------------------------------------------------------------
  /**
   * This action discovers list of parameter files from controller
   * @param v
   */
  public BOrd discoverParameterFiles(BOrd v)
  {
      return (BOrd) invoke(discoverParameterFiles, v, null);
  }

  /**
   *
   * @see  doDiscoverParameterFiles
   * @see  javax.baja.sys.BComponent
   */
  public static final Action discoverParameterFiles = newAction(4, BOrd.make(""), null);

  //--------------------------------------------------------------
  // Action: discoverParameters
  // Description: Discovery of list of parameters from controller
  // and assigning point to object
  //--------------------------------------------------------------
  /**
   * This action discovers list of parameters from controller and assigning point to object
   */
  public BOrd discoverParameters()
  {
      return (BOrd) invoke(discoverParameters, null, null);
  }

  /**
   *
   * @see  doDiscoverParameters
   * @see  javax.baja.sys.BComponent
   */
  public static final Action discoverParameters = newAction(4, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterDeviceExt.class);

  /**
   * This method returns the BPortNetwork
   *
   * @return  The BPortNetwork.
   */
  public final BBPortNetwork getBPortNetwork()
  {
      BBPortNetwork bPortNetwork = null;
      // Walks up through the ancestors and returns the nearest BBPortNetwork, or null when none is
      // found.
      for(BComplex obj = getParent(); obj !=null; obj = obj.getParent())
      {
          if (obj instanceof BBPortNetwork)
          {
              bPortNetwork = (BBPortNetwork)obj;
              break;
          }
      }
      return bPortNetwork;
  }

  /**
   * This method returns the BPortDevice
   *
   * @return  The BPortDevice.
   */
  public final BBPortDevice getBPortDevice()
  {
      BBPortDevice mDevice = null;
      // Walks up through the ancestors and returns the nearest BBPortDevice, or null when none is
      // found; both discovery jobs are bound to it.
      for(BComplex obj = getParent(); obj !=null; obj = obj.getParent())
      {
          if (obj instanceof BBPortDevice)
          {
              mDevice = (BBPortDevice)obj;
              break;
          }
      }
      return mDevice;
  }

  //--------------------------------------------------------------
  // inherited methods from BPointDeviceExt
  //
  //--------------------------------------------------------------

  public Type getDeviceType()   {  return BBPortDevice.TYPE;  }
  /**
   * No proxy extension type and no point folder type are given for this extension.
   */
  public Type getProxyExtType() {  return null; }
  public BIcon getIcon()        {  return icon;  }
  public Type getPointFolderType() { return null; }

  //--------------------------------------------------------------
  // doDiscoverParameterFiles
  // Description :  Discovers List of Parameter Files from
  //   the controller when doDiscoverParameterFiles() is called to initialize job.
  //--------------------------------------------------------------
  /**
   * doDiscoverParameterFiles  method for the DeviceExt
   * @param v the ord handed to the discovery job
   */
  public BOrd doDiscoverParameterFiles(BOrd v)
  {
    // Submits a job for the nearest device with the given ord and the configured file number, and
    // returns the ord of the submitted job.
    return new BBPortParameterFileDiscoveryJob(getBPortDevice(), v,getParameterFileNumber()).submit(null);
  }

  //--------------------------------------------------------------
  //doDiscoverParameters
  // Description :  Discovers List of Parameters
  //   when doDiscoverParameters() is called to initialize job.
  //--------------------------------------------------------------
  /**
   * doDiscoverParameters  method for the DeviceExt
   */
  public BOrd doDiscoverParameters()
  {
      // Uses the same file number property as file discovery, so that property must be set before
      // parameters can be found in a given file.
      return new BBPortParameterDiscoveryJob(getBPortDevice(), getParameterFileNumber()).submit(null);
  }

  /**
   * updateStatus()  method for the DeviceExt
   */
  public void updateStatus()
  {
      // Refreshes the status of every parameter from its device. Only BBPortParameter objects that
      // are direct children of a parameter file are reached.
      BBPortParameterFile[] parFileList = getParamFiles();
      if (parFileList != null)
      {
          for(int p = 0;p<parFileList.length;p++)
          {
              BBPortParameterFile parFile = parFileList[p];
              BBPortParameter[] parameters = (BBPortParameter[])parFile.getChildren(BBPortParameter.class);
              if (parameters != null)
              {
                  for(int z = 0;z<parameters.length;z++)
                  {
                      parameters[z].computeNewStatus();
                  }
              }
          }
      }
  }
  /**
   * The method takes no arguments but returns  the ParameterFiles Children in an array of BParameterFile objects.
   * @return BBPortParameterFile[]
   */
  public BBPortParameterFile[] getParamFiles()
  {
     // Only direct children of this extension are returned; parameter files nested deeper are not
     // included.
     return (BBPortParameterFile[])getChildren(BBPortParameterFile.class);
  }
  private static final BIcon icon = BIcon.std("objects.png");

}
