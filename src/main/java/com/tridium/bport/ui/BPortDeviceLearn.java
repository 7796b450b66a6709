/*
 * A learn helper for the BPort device manager. When a discovery job finishes, it shows the job's
 * child components as BBPortDeviceDiscoveryResult rows and offers BBPortDevice as the only type
 * for each. A new device row is filled with the result's trimmed controller name and its
 * controller number. A result counts as an existing device only when both the controller number
 * and the controller name are equal, and any device component may be matched to any result.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortDeviceDiscoveryResult;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BPortDeviceLearn extends MgrLearn
{

//  Constructors
////////////////////////////////////////////////////////////////

  public BPortDeviceLearn(BBPortDeviceManager manager)
  {
    super(manager);
  }


//  Access
////////////////////////////////////////////////////////////////

  public final BImage getIcon(Object demoDb) { return iconImg; }

//  Mapping
////////////////////////////////////////////////////////////////

  /** Mapping routine to determine if learn db object exists in manager. */
  public final boolean isExisting(Object demoDb, BComponent e)
  {
    // Non-device components never count as existing, and the result is cast only after this check.
    if (!(e instanceof BBPortDevice))
    {
       return false;
    }
    BBPortDeviceDiscoveryResult d = (BBPortDeviceDiscoveryResult)demoDb;
    BBPortDevice m = (BBPortDevice)e;
    // The name check is an exact String.equals on the untrimmed discovered name.
    return (d.getControllerNumber() == m.getControllerNumber() &&
            d.getControllerName().equals(m.getControllerName()));
  }

  /** Is this component matchable */
  public final boolean isMatchable(Object demoDb, BComponent e)
  {
    return true;
  }
  
  public final void jobComplete(BJob job)
  {
    // Leases the job with depth Integer.MAX_VALUE, so the whole subtree under it is loaded before
    // its child components are read.
    job.lease(Integer.MAX_VALUE);

    BComponent[] existingRoots = job.getChildComponents();
    // The learn roots are replaced by the job's children on every completion, whatever the job's
    // type.
    updateRoots(existingRoots);
  }

//  Mapping
////////////////////////////////////////////////////////////////

  /** All the permissable types this demoDb can be.
   * @return a null or empty array means nothing learned. */

  public final MgrTypeInfo[] toTypes(Object demoDb) { return new MgrTypeInfo[] { MgrTypeInfo.make(BBPortDevice.TYPE) }; }

  public void toRow(Object demoDb, MgrEditRow row) throws Exception
  {
    BBPortDeviceDiscoveryResult dr = (BBPortDeviceDiscoveryResult)demoDb;
    BPortDeviceModel bm = (BPortDeviceModel)getManager().getModel();
    // Surrounding whitespace is removed, so a discovered name " Boiler " gives the default row
    // name "Boiler".
    String newName = dr.getControllerName().trim();

    row.setDefaultName(newName);
    // The controller number goes into the model's controllerNumber column, boxed as a BInteger.
    row.setCell(bm.controllerNumber, BInteger.make(dr.getControllerNumber()));
  }

  /** Learn table columns. */
  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] {
      new MgrColumn.Prop(BBPortDeviceDiscoveryResult.controllerName, 4),
      new MgrColumn.Prop(BBPortDeviceDiscoveryResult.controllerNumber),
      new MgrColumn.Prop(BBPortDeviceDiscoveryResult.controllerType, 4)
    };
  }

//  UI
/////////////////////////////////////////////////////////////////////////

  private static BImage iconImg = BImage.make(BIcon.std("device.png"));

}
