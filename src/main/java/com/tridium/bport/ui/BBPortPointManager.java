/*
 * A point-manager view for a BPort device. It resolves the device from the point extension or
 * point folder it is loaded on. It shows control points in a table whose columns reach into each
 * point's BBPortProxyExt, and it turns learned discovery entries into control points. Discovery
 * runs as a job started by the nested controller; when a BBPortLearnPointsJob completes, the learn
 * helper reloads the device's learned points through updateLearnData and re-enables discover.
 * Matching a point to an entry invokes its extension's match action and renames the point to the
 * entry's escaped name.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortLearnPointsJob;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.point.BBPortPointDeviceExt;
import com.tridium.bport.point.BBPortPointFolder;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointController;
import javax.baja.driver.ui.point.PointModel;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BLearnTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * BBPortPointManager provides point table UI for BPortNetwork.
 *
 */
public class BBPortPointManager
  extends BPointManager
{

////////////////////////////////////////////////////////////////
//Constructors
////////////////////////////////////////////////////////////////

  /** Public no arg constructor. */
  public BBPortPointManager()
  {
  }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE;

  static
  {
    TYPE = Sys.loadType(BBPortPointManager.class);
  }

////////////////////////////////////////////////////////////////
//Device
////////////////////////////////////////////////////////////////

  /**
   * Get the device.
   */
  public BBPortDevice getDevice() { return device; }

  /**
   * Set by doLoadValue from the loaded extension or folder; a load of any other object leaves it
   * unchanged, and it starts out null.
   */
  public BBPortDevice device;

////////////////////////////////////////////////////////////////
//Runtime
////////////////////////////////////////////////////////////////

  /**
   * Resolves the device from the loaded value and refreshes the learn data.
   */
  public void doLoadValue(BObject o, Context cx)
  {
    super.doLoadValue(o, cx);
    // The device is taken from whichever of the two BPort containers the view was loaded on.
    if (o instanceof BBPortPointDeviceExt)
    {
      device = ((BBPortPointDeviceExt)o).getBPortDevice();
    }
    else
    {
      if (o instanceof BBPortPointFolder)
      {
        device = ((BBPortPointFolder)o).getBPortDevice();
      }
    }
    // The learn table is rebuilt from the device on every load, not only after discovery.
    updateLearnData();
  }

  protected MgrModel makeModel() { return new BPortModel(this); }
  protected MgrController makeController() { return new BPortController(this); }
  protected MgrLearn makeLearn() { return new BPortLearn(this); }

////////////////////////////////////////////////////////////////
//Columns
////////////////////////////////////////////////////////////////

  MgrColumn colPath = new MgrColumn.Path(2);
  MgrColumn colName = new MgrColumn.Name();
  MgrColumn colType = new MgrColumn.Type();
  MgrColumn colToString = new MgrColumn.ToString("Out", 0);
  /**
   * Each PropPath column reads a property nested inside the point, following the property array in
   * order, here the proxy extension's enabled slot; the trailing integer is passed through as
   * column flags.
   */
  MgrColumn colEnabled = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.enabled}, 3);
  MgrColumn colFacets = new MgrColumn.PropPath(new Property[] {BControlPoint.facets}, 3);
  MgrColumn colTuning = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.tuningPolicyName}, 2);
  MgrColumn colDeviceFacets = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.deviceFacets}, 3);
  MgrColumn colConversion = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.conversion}, 3);
  MgrColumn colFaultCause = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.faultCause}, 2);
  MgrColumn colReadValue = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.readValue}, 2);
  MgrColumn colWriteValue = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BProxyExt.writeValue}, 2);
  /**
   * These paths name slots declared on BBPortProxyExt rather than on the base BProxyExt.
   */
  MgrColumn colPointType = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BBPortProxyExt.pointType}, 4);
  MgrColumn colIpbIndex = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BBPortProxyExt.ipbIndex}, 2);
  MgrColumn colFormatInfo = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BBPortProxyExt.formatInfo}, 2);
  MgrColumn colEngUnit = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BBPortProxyExt.engUnit}, 2);
  MgrColumn colPollFreq = new MgrColumn.PropPath(new Property[] {BControlPoint.proxyExt, BBPortProxyExt.pollFrequency}, 1);

  /**
   * The display order of the point table; BPortModel.makeColumns returns this same array instance
   * rather than a copy.
   */
  MgrColumn[] cols =
    new MgrColumn[] {colPath, colName, colToString, colPointType, colPollFreq, colIpbIndex, colFormatInfo,
                                colEngUnit, colEnabled, colFacets, colTuning, colDeviceFacets, colConversion, colFaultCause,
                                colReadValue, colWriteValue};

////////////////////////////////////////////////////////////////
//PointModel
////////////////////////////////////////////////////////////////

  /**
   * Our manager holds extended points
   */
  class BPortModel
    extends PointModel
  {
    // Constructor
    BPortModel(BPointManager manager) { super(manager); }

    protected MgrColumn[] makeColumns() { return cols; }

    /**
     * Eight types are offered for new points: the read-only and writable variants of boolean,
     * enum, numeric and string points.
     */
    public MgrTypeInfo[] getNewTypes()
    {
      return new MgrTypeInfo[] {
        MgrTypeInfo.make(BBooleanPoint.TYPE),
        MgrTypeInfo.make(BBooleanWritable.TYPE),
        MgrTypeInfo.make(BEnumPoint.TYPE),
        MgrTypeInfo.make(BEnumWritable.TYPE),
        MgrTypeInfo.make(BNumericPoint.TYPE),
        MgrTypeInfo.make(BNumericWritable.TYPE),
        MgrTypeInfo.make(BStringPoint.TYPE),
        MgrTypeInfo.make(BStringWritable.TYPE)};
    }

    public BComponent newInstance(MgrTypeInfo typeInfo) throws Exception
    {
      // Each point made here gets a fresh BBPortProxyExt, so the BBPortProxyExt casts in this
      // class hold for points created through the model.
      BControlPoint point = (BControlPoint)typeInfo.newInstance();
      point.setProxyExt(new BBPortProxyExt());
      return point;
    }
  }

////////////////////////////////////////////////////////////////
//Controller
////////////////////////////////////////////////////////////////

  /**
    * The point controller
   */
  class BPortController
    extends PointController
  {
    BPortController(BPointManager manager)
    {
      super(manager);
      // The New command is disabled each time this controller is built.
      newCommand.setEnabled(false);
      // Discovery also starts disabled while the device reports Busy communication status; the
      // null check covers a controller built before any load has set device.
      if (device != null && device.getCommunicationStatus() == BBPortDeviceCommStatusEnum.Busy)
      {
        discover.setEnabled(false);
      }
    }

    public final CommandArtifact doMatch(Object db, BComponent target, Context cx) throws Exception
    {
      // Only control points with a BBPortProxyExt get the custom match; every other target goes
      // straight to the framework match.
      if (target instanceof BControlPoint &&
          ((BControlPoint)target).getProxyExt() instanceof BBPortProxyExt)
      {
        BBPortPointDiscoveryEntry lpt = (BBPortPointDiscoveryEntry)db;

        BBPortProxyExt pext = (BBPortProxyExt)((BControlPoint)target).getProxyExt();
        BComponent parent = (BComponent)target.getParent();
        
        // Rejects the match when a different sibling already holds the entry's escaped name,
        // because the rename below would collide; for example, matching entry "Temp 1" to point
        // "A" while a sibling named "Temp$201" exists throws PointNameExists.
        if (parent.get(SlotPath.escape(lpt.getPointName())) != null &&
            parent.get(SlotPath.escape(lpt.getPointName())) != target)
        {
            throw new LocalizableRuntimeException("bport", "BPortDevice.PointNameExists");
        }
        else
        {
          // The framework match runs first, then the extension's match action receives the entry,
          // and finally the point is renamed unless it already carries the escaped name.
          super.doMatch(db, target, cx);
          pext.invoke(BBPortProxyExt.match, lpt);
          if (!target.getName().equals(SlotPath.escape(lpt.getPointName())))
            parent.rename(parent.getProperty(target.getName()), SlotPath.escape(lpt.getPointName()));
        }
      }
      else super.doMatch(db, target, cx);
      return null;
    }

    public CommandArtifact doDiscover(Context cx) throws Exception
    {
      super.doDiscover(cx);
      // Discover stays disabled until jobComplete sees the BBPortLearnPointsJob and enables it
      // again.
      discover.setEnabled(false);
      BOrd jOrd = device.discoverPoints();
      // The job ord returned by the device is handed to the learn helper so that it follows this
      // job.
      getLearn().setJob(jOrd);
      return null;
    }
  }

////////////////////////////////////////////////////////////////
//Learn Utility
////////////////////////////////////////////////////////////////

  /**
   * Learn
   */
  class BPortLearn
    extends MgrLearn
  {
    BPortLearn(BPointManager manager) { super(manager); }
    /**
     * Every learn entry shows the same point icon, whatever its type.
     */
    public final BImage getIcon(Object demoDb) { return pointIconImg; }
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[] {
        new MgrColumn.Prop(BBPortPointDiscoveryEntry.pointName),
        new MgrColumn.Prop(BBPortPointDiscoveryEntry.pointType)};
    }

    public MgrTypeInfo[] toTypes(Object demoDb)
    {
      try
      {
        BBPortPointDiscoveryEntry specPt = (BBPortPointDiscoveryEntry)demoDb;
        Type pt = null;

        // The entry's pointType ordinal is converted by BPortUtil and the result grouped: 1 or 2
        // gives a numeric writable, 4 or 8 a boolean writable, and 16 or 32 an enum writable; for
        // 64 the state-text count decides, so 2 state texts give a boolean writable and 3 give an
        // enum writable.
        switch (BPortUtil.getNiagaraPointType(specPt.getPointType().getOrdinal()))
        {
          case 1:
          case 2:
            pt = BNumericWritable.TYPE;
            break;
          case 4:
          case 8:
            pt = BBooleanWritable.TYPE;
            break;
          case 16:
          case 32:
            pt = BEnumWritable.TYPE;
            break;
          case 64:
            int nStates = specPt.getStateTextCount();
            if (nStates == 2)
            {
              pt = BBooleanWritable.TYPE;
            }
            else
            {
              pt = BEnumWritable.TYPE;
            }
            break;
          default:
        }
        // Any other converted value leaves pt null, so no type is offered for the entry.
        if (pt == null)
        {
          return null;
        }
        else
        {
          return MgrTypeInfo.makeArray(new TypeInfo [] {pt.getTypeInfo()});
        }
      }
      catch (Exception ex)
      {
        // A failure here, such as demoDb not being a BBPortPointDiscoveryEntry, is logged as an
        // error on the device's network, and the entry is offered no type.
        device.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,
                                                     "Exception occured while getting point type::" +
                                                     ex.getMessage());
      }
      return null;
    }

    // point creation
    public void toRow(Object demoDb, MgrEditRow row)
    {
      BBPortPointDiscoveryEntry lpt = (BBPortPointDiscoveryEntry)demoDb;

      BControlPoint pt = (BControlPoint)row.getTarget();

      BBPortProxyExt pExt = (BBPortProxyExt)pt.getProxyExt();
      // Copies the entry's protocol values into the new point's BBPortProxyExt, passing false; the
      // cast assumes the row target carries that extension type.
      pExt.copyProtocolValuesFromLearnEntry(lpt, false);

      // Uses the same escaped form of the entry name as doMatch, so "Temp 1" becomes the default
      // name "Temp$201".
      row.setDefaultName(SlotPath.escape(lpt.getPointName()));
      
      // poll frequency as copied from the learn entry
      BPollFrequency server_pollFreq = pExt.getPollFrequency();
      // The cell reads the poll frequency back from the extension after the copy above, so the row
      // editor starts from the value taken from the learn entry.
      row.setCell(colPollFreq, server_pollFreq);
    }

    public void jobComplete(BJob job)
    {
      // Other job types get only the base handling; point-learn jobs also trigger a table reload
      // and re-enable discover.
      super.jobComplete(job);
      // once point learn is complete, refresh local cache
      if (job instanceof BBPortLearnPointsJob)
      {
        updateLearnData();
        // This re-enables the discover command that doDiscover disabled.
        BBPortPointManager.this.getController().discover.setEnabled(true);
      }
    }
    
    /**
     * A point matches a discovery entry when both point type and IPB index are equal. The name is
     * not compared. Control points without a BBPortProxyExt never match.
     */
    public final boolean isExisting(Object demoDb, BComponent pt)
    {
      BBPortPointDiscoveryEntry lpt = (BBPortPointDiscoveryEntry)demoDb;

      boolean found = false;

      if (pt instanceof BControlPoint && ((BControlPoint)pt).getProxyExt() instanceof BBPortProxyExt)
      {
        BBPortProxyExt proxyExt = (BBPortProxyExt)((BControlPoint)pt).getProxyExt();
        if (proxyExt.getPointType() == lpt.getPointType() && proxyExt.getIpbIndex() == lpt.getIpbIndex())
         {found = true;}
      }
      return found;
    }
  }

  /**
   * updateLearnData
   *   Removes the cached discovery entries from the learn table,
   *   then reloads the learned points of the device into it.
   */
  void updateLearnData()
  {
    try
    {
      BLearnTable table = getLearn().getTable();
      BBPortPointDiscoveryEntry[] childCache = (BBPortPointDiscoveryEntry[])table.getChildren(BBPortPointDiscoveryEntry.class);
      // Names are collected first, then each cached entry is removed from the table by name.
      if (childCache != null && childCache.length > 0)
      {
        String[] names = new String[childCache.length];
        for (int ii = 0; ii < names.length; ii++)
        {
          names[ii] = new String(childCache[ii].getName());
        }
        for (int ii = 0; ii < names.length; ii++)
        {
          getLearn().getTable().remove(names[ii]);
        }
      }
    }
    catch (Exception e)
    {
      // ignored
    }

    // Leases the device and its learned-points container, at depths 1 and 2, so the learned
    // children can be read in the next step.
    device.lease(1);
    device.getLearnedPoints().lease(2);
    
    BBPortPointDiscoveryEntry[] validEntries = (BBPortPointDiscoveryEntry[])device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class);

    // The learn table's roots become exactly the device's current learned-point entries.
    getLearn().updateRoots(validEntries);
  }

////////////////////////////////////////////////////////////////
//Class Fields
////////////////////////////////////////////////////////////////

  static Lexicon lex;
  private static BImage pointIconImg;
  static
  {
    lex = Lexicon.make(BBPortDeviceManager.class);
    // A shared icon image, built once per class load and returned by BPortLearn.getIcon.
    pointIconImg = BImage.make(BIcon.std("object.png"));
  }
}
