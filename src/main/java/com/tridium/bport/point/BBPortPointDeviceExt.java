/*
 * Point device extension for a BBPortDevice that ties the driver's point framework to the BPort
 * folder and proxy types. The framework reads getDeviceType, getPointFolderType and
 * getProxyExtType to pair this extension with BBPortDevice, BBPortPointFolder and BBPortProxyExt.
 * The matchPoints action is dispatched to doMatchPoints, which asks the device to poll its cache
 * when the device or network is ok. Removing a control point clears the alarms held by its BPort
 * proxy extension before the normal removal runs.
 */
package com.tridium.bport.point;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point device extension of a BBPortDevice.
 */

public class BBPortPointDeviceExt extends BPointDeviceExt
{
  ////////////////////////////////////////////////////////////////
  // Action
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>matchPoints</code> action
   */
  public static final Action matchPoints = newAction( 16, null );
  
  /**
   * Invoke the <code>matchPoints</code> action
   */
  public void matchPoints() { invoke( matchPoints, null, null ); }
  
  ////////////////////////////////////////////////////////////////
  // Access
  ////////////////////////////////////////////////////////////////
  
  public Type getType()
  {
    return TYPE;
  }
  
  public static final Type TYPE = Sys.loadType(BBPortPointDeviceExt.class);
  
  /**
   * The body is empty, so starting the extension does no work of its own and does not call the
   * superclass's started.
   */
  public void started() throws Exception
  {
  }
  
  //////////////////////////////////////////////////////////////////////////
  // Access and Casting
  //////////////////////////////////////////////////////////////////////////
  
  public final BBPortNetwork getBPortNetwork()
  {
    // The cast holds only while the extension sits in a BBPortNetwork; any other network type
    // raises ClassCastException.
    return (BBPortNetwork)getNetwork();
  }
  
  public final BBPortDevice getBPortDevice()
  {
    return (BBPortDevice)getDevice();
  }
  
  public Type getDeviceType()
  {
    return BBPortDevice.TYPE;
  }
  
  public Type getPointFolderType()
  {
    return BBPortPointFolder.TYPE;
  }
  
  public Type getProxyExtType()
  {
    return BBPortProxyExt.TYPE;
  }
  
  // Actions
  public void doMatchPoints()
  {
    BBPortDevice device = getBPortDevice();
    if(device != null && device.isDeviceOrNetworkOk())
    {
      // The poll is skipped when there is no device or when isDeviceOrNetworkOk is false; the
      // fixed argument 32 is passed to pollDeviceCache unchanged.
      device.pollDeviceCache(32);
    }
  }
  
  //////////////////////////////////////////////////////////
  // Child Removal
  //////////////////////////////////////////////////////////
  
  /**
   * When a control point is removed, clear any outstanding alarms of its BPort proxy extension.
   */
  public void removed( Property property, BValue component, Context context )
  {
    // Any exception while clearing alarms is logged and swallowed, so super.removed still runs and
    // the child removal completes.
    try
    {
      if( component instanceof BControlPoint )
      {
        BControlPoint point = (BControlPoint)component;
        if( point != null && point.getProxyExt() != null && point.getProxyExt() instanceof BBPortProxyExt )
        {
          ((BBPortProxyExt)point.getProxyExt()).clearAlarmsForParticularPoint(false);
        }
      }
    }
    catch(Exception e)
    {
      mPointLog.error( "PointDeviceExt::remove method caught into exception", e );
    }
    super.removed(property,component,context);
  }
  
  ////////////////////////////////////////////////////////////////
  // Initialization
  ////////////////////////////////////////////////////////////////
  
  private final void init()
  {
    // The logger is created in the constructor, so removed can log from the first removal onward.
    mPointLog = Log.getLog("BPortPoint");
  }
  
  public BBPortPointDeviceExt()
  {
    this.init();
  }
  
  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////
  
  Log mPointLog;
  
  /**
   * Make sure the parent is a BBPortDevice.
   */
  public boolean isParentLegal(BComponent c)
  {
    // Restricting the parent to BBPortDevice keeps the cast in getBPortDevice valid.
    if( c instanceof BBPortDevice )
      return true;
    return false;
  }
  
  
}
