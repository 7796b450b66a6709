/*
 * Table model for the device manager that lists and creates only BBPortDevice components and
 * defines the columns shown for them. makeColumns builds the column array in display order and
 * also stores most columns in package fields.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;

import javax.baja.driver.BDevice;
import javax.baja.driver.ui.device.DeviceExtsColumn;
import javax.baja.driver.ui.device.DeviceModel;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BPortDeviceModel extends    DeviceModel

{
  public Type[] getIncludeTypes() { return new Type[] {BBPortDevice.TYPE}; }
  
  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[] { MgrTypeInfo.make(BBPortDevice.TYPE) }; }
  
  /**
   * Each field is assigned while the array is built, so the fields stay null until makeColumns
   * runs. The second argument of each Prop column is a flag value that is passed on to MgrColumn.
   */
  protected MgrColumn[] makeColumns() 
  {
    return new MgrColumn[]
    {
      new MgrColumn.Type(), 
      Name = new MgrColumn.Name(), 
      new DeviceExtsColumn(new BBPortDevice()),
      new MgrColumn.Prop(BDevice.faultCause),
      enabled = new MgrColumn.Prop(BDevice.enabled, 1),
      controllerName = new MgrColumn.Prop(BBPortDevice.controllerName, 4),
      commStatus = new MgrColumn.Prop(BBPortDevice.communicationStatus, 4),
      controllerNumber = new MgrColumn.Prop(BBPortDevice.controllerNumber, 1),
      controllerType = new MgrColumn.Prop(BBPortDevice.controllerType, 4),
      programName = new MgrColumn.Prop(BBPortDevice.programName, 4),
      firmwareVersion = new MgrColumn.Prop(BBPortDevice.firmwareVersion, 4),
      downloadTime = new MgrColumn.Prop(BBPortDevice.downloadTime, 4),
      controllerState = new MgrColumn.Prop(BBPortDevice.controllerStatus, 4),
      countryCode = new MgrColumn.Prop(BBPortDevice.countryCode, 4),
      langCode = new MgrColumn.Prop(BBPortDevice.languageCode, 4),
      local = new MgrColumn.Prop(BBPortDevice.local, 1)
    };
  }
  
  /**
   * Set only by makeColumns. The type, device-extension and fault-cause columns have no field.
   */
  MgrColumn Name;
  MgrColumn controllerName;
  MgrColumn commStatus;
  MgrColumn programName;
  MgrColumn controllerNumber;
  MgrColumn controllerState;
  MgrColumn downloadTime;
  MgrColumn firmwareVersion;
  MgrColumn controllerType;
  MgrColumn countryCode;
  MgrColumn langCode;
  MgrColumn local;
  MgrColumn enabled;
  
  ////////////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////////////
  
  public BPortDeviceModel(BBPortDeviceManager mgr) { super(mgr); }
  
}
