/*
 * Folder that groups BPort control points under a BBPortPointDeviceExt and can nest to any depth
 * through other BBPortPointFolder parents. Removing a control point from the folder clears the
 * alarms of its BBPortProxyExt.
 */
package com.tridium.bport.point;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point folder for BPort points.
 */

public class BBPortPointFolder extends BPointFolder
{
  
  public Type getType()
  {
    return TYPE;
  }
  
  public static final Type TYPE = Sys.loadType(BBPortPointFolder.class);
  
  
  public final BBPortNetwork getBPortNetwork()
  {
    return (BBPortNetwork)getNetwork();
  }
  
  public final BBPortDevice getBPortDevice()
  {
    return (BBPortDevice)getDevice();
  }
  
  //////////////////////////////////////////////////////////
  // IsParentLegal
  //////////////////////////////////////////////////////////
  
  /**
   * The parent must be a BBPortPointDeviceExt or another BBPortPointFolder.
   */
  public boolean isParentLegal(BComponent c)
  {
    // Accepting another folder as parent is what lets folders nest; any other parent is rejected.
    if( (c instanceof BBPortPointDeviceExt) || (c instanceof BBPortPointFolder) )
      return true;
    else
      return false;
  }
  
  public void removed( Property property, BValue component, Context context )
  {
    // Unlike the device extension, the superclass removal runs first and the alarm clearing comes
    // after it with no try block, so an exception from clearAlarmsForParticularPoint reaches the
    // caller.
    super.removed(property, component, context);
    //Clear the alarm of the removed point, if any.
    if( component instanceof BControlPoint )
    {
      BControlPoint point = (BControlPoint) component;
      if( point.getProxyExt() != null && point.getProxyExt() instanceof BBPortProxyExt )
      {
        ((BBPortProxyExt) point.getProxyExt()).clearAlarmsForParticularPoint(false);
      }
    }
  }
}
