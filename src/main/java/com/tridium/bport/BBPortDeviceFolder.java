package com.tridium.bport;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The component allows placing multiple {@link BBPortDevice}s
 * under the {@link BBPortNetwork}
 */

public class BBPortDeviceFolder extends BDeviceFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
  
  
  public Type getType() { return TYPE; }
  
  /**
   * This folder accepts only a BBPortNetwork as its parent (see isParentLegal), so folders cannot
   * nest inside other folders and getBPortNetwork can cast getNetwork() without a check.
   */
  public static final Type TYPE = Sys.loadType(BBPortDeviceFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
////////////////////////////////////////////////////////////////
// BDeviceFolder
////////////////////////////////////////////////////////////////
  
  public final BBPortNetwork getBPortNetwork() {return (BBPortNetwork)this.getNetwork();}
  /**
   * Override to only allow parenting under a BBPortNetwork.
   */
  public boolean isParentLegal(BComponent parent)
  {
     // This component can only be a child of a BBPortNetwork
    return (parent instanceof BBPortNetwork);
  }  
    

  
}
