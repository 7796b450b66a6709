/*
 * Drives one field-device point for the bus driver: it polls the controller for the point's value,
 * sends writes, keeps the parent control point's facets, operating-mode slot and alarm-status slot
 * in step with the attribute component, and manages this point's records in the file alarm
 * database. poll sends a read command through the network and waits briefly, parseResponse records
 * reply timing and ends that wait, and values are reported through readOk, readBooleanPoint,
 * readEnumPoint or readFail. readOk compares the parent's active priority input with the value
 * read and writes it back when they differ, which also drives the Manual or Auto operating mode
 * sent by doWrite. started must run first, because it builds the slots, facets and auto links and
 * sets mAlarmSupport and mDevice, which the alarm methods use. poll and parseResponse share start,
 * pollThread, isWaitDone and the syncPoll lock.
 */
package com.tridium.bport.point;

import com.tridium.alarm.db.file.BFileAlarmDatabase;
import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.IBPortInterface;
import com.tridium.bport.components.BBPortAnalogEngUnit;
import com.tridium.bport.components.BBPortAnalogEngUnits;
import com.tridium.bport.components.BBPortDiscreteEngUnit;
import com.tridium.bport.components.BBPortDiscreteEngUnits;
import com.tridium.bport.components.BBPortPointAttribute;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortAttribAlarmStatusEnum;
import com.tridium.bport.enums.BBPortAttribOperatingModeEnum;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortCmdReadAttributeValue;
import com.tridium.bport.messages.BPortCmdReadOnlinePointValue;
import com.tridium.bport.messages.BPortCmdReadPointValue;
import com.tridium.bport.messages.BPortCmdWritePointValue;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.messages.IBPortMessageConst;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.driver.point.BITunable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BNumber;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BBPortProxyExt is a proxy point on the server representing a
 * physical point on a cbus field device
 */
public class BBPortProxyExt extends BBasicProxyExt implements IBPortMessageConst,
                                        IBPortInterface,
                                        BIBasicPollable,
                                        BIAlarmSource
{

  /** Property "pollFrequency". */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.slow, null);

  /**
   * Get the {@code pollFrequency} property.
   */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }

  /**
   * Set the {@code pollFrequency} property.
   */
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  /** Property "pointName". */
  public static final Property pointName = newProperty(1, "", null);

  /**
   * Get the {@code pointName} property.
   */
  public String getPointName() { return getString(pointName); }

  /**
   * Set the {@code pointName} property.
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  /** Property "tuningPolicyName". */
  public static final Property tuningPolicyName = newProperty(0, "BPortPointTuningPolicy", BITunable.TUNING_POLICY_NAME_FACETS);

  /**
   * Get the {@code tuningPolicyName} property.
   */
  public String getTuningPolicyName() { return getString(tuningPolicyName); }

  /**
   * Set the {@code tuningPolicyName} property.
   */
  public void setTuningPolicyName(String v) { setString(tuningPolicyName, v, null); }

  /** Property "pointType". */
  public static final Property pointType = newProperty(1, BBPortCBusPointTypeEnum.UndefinedPointType, null);

  /**
   * Get the {@code pointType} property.
   */
  public BBPortCBusPointTypeEnum getPointType() { return (BBPortCBusPointTypeEnum)get(pointType); }

  /**
   * Set the {@code pointType} property.
   */
  public void setPointType(BBPortCBusPointTypeEnum v) { set(pointType, v, null); }

  /** Property "ipbIndex". */
  public static final Property ipbIndex = newProperty(5, 0, null);

  /**
   * Get the {@code ipbIndex} property.
   */
  public int getIpbIndex() { return getInt(ipbIndex); }

  /**
   * Set the {@code ipbIndex} property.
   */
  public void setIpbIndex(int v) { setInt(ipbIndex, v, null); }

  /** Property "formatInfo". */
  public static final Property formatInfo = newProperty(5, 0, null);

  /**
   * Get the {@code formatInfo} property.
   */
  public int getFormatInfo() { return getInt(formatInfo); }

  /**
   * Set the {@code formatInfo} property.
   */
  public void setFormatInfo(int v) { setInt(formatInfo, v, null); }

  /** Property "engUnit". */
  public static final Property engUnit = newProperty(5, 0, null);

  /**
   * Get the {@code engUnit} property.
   */
  public int getEngUnit() { return getInt(engUnit); }

  /**
   * Set the {@code engUnit} property.
   */
  public void setEngUnit(int v) { setInt(engUnit, v, null); }

  /** Property "pointQualifier". */
  public static final Property pointQualifier = newProperty(5, 0, null);

  /**
   * Get the {@code pointQualifier} property.
   */
  public int getPointQualifier() { return getInt(pointQualifier); }

  /**
   * Set the {@code pointQualifier} property.
   */
  public void setPointQualifier(int v) { setInt(pointQualifier, v, null); }

  /** Property "isBoolOrNumeric". */
  public static final Property isBoolOrNumeric = newProperty(5, true, null);

  /**
   * Get the {@code isBoolOrNumeric} property.
   */
  public boolean getIsBoolOrNumeric() { return getBoolean(isBoolOrNumeric); }

  /**
   * Set the {@code isBoolOrNumeric} property.
   */
  public void setIsBoolOrNumeric(boolean v) { setBoolean(isBoolOrNumeric, v, null); }

  /** Property "attributes". */
  public static final Property attributes = newProperty(8, new BBPortProxyAttribute(), null);

  /**
   * Get the {@code attributes} property.
   */
  public BBPortProxyAttribute getAttributes() { return (BBPortProxyAttribute)get(attributes); }

  /**
   * Set the {@code attributes} property.
   */
  public void setAttributes(BBPortProxyAttribute v) { set(attributes, v, null); }

  /** Action "emergencyAuto". */
  public static final Action emergencyAuto = newAction(4, null);

  /**
   * Invoke the emergencyAuto action.
   */
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

  /** Action "auto". */
  public static final Action auto = newAction(4, null);

  /**
   * Invoke the auto action.
   */
  public void auto() { invoke(auto, null, null); }

  /** Action "readAttributes". */
  public static final Action readAttributes = newAction(16, null);

  /**
   * Invoke the readAttributes action.
   */
  public void readAttributes() { invoke(readAttributes, null, null); }

  /** Action "getCBusMode". */
  public static final Action getCBusMode = newAction(4, null);

  /**
   * Invoke the getCBusMode action.
   */
  public BValue getCBusMode() { return invoke(getCBusMode, null, null); }

  /** Action "getRunTimeEnable". */
  public static final Action getRunTimeEnable = newAction(4, null);

  /**
   * Invoke the getRunTimeEnable action.
   */
  public BValue getRunTimeEnable() { return invoke(getRunTimeEnable, null, null); }

  /** Action "getRunTimeCounter". */
  public static final Action getRunTimeCounter = newAction(4, null);

  /**
   * Invoke the getRunTimeCounter action.
   */
  public BValue getRunTimeCounter() { return invoke(getRunTimeCounter, null, null); }

  /** Action "getHoursSinceServiced". */
  public static final Action getHoursSinceServiced = newAction(4, null);

  /**
   * Invoke the getHoursSinceServiced action.
   */
  public BValue getHoursSinceServiced() { return invoke(getHoursSinceServiced, null, null); }

  /** Action "getAlarmStatus". */
  public static final Action getAlarmStatus = newAction(20, null);

  /**
   * Invoke the getAlarmStatus action.
   */
  public void getAlarmStatus() { invoke(getAlarmStatus, null, null); }

  /** Action "createSetPointAlarmStatusSlot". */
  public static final Action createSetPointAlarmStatusSlot = newAction(20, null);

  /**
   * Invoke the createSetPointAlarmStatusSlot action.
   */
  public void createSetPointAlarmStatusSlot() { invoke(createSetPointAlarmStatusSlot, null, null); }

  /** Action "setPointModeSlot". */
  public static final Action setPointModeSlot = newAction(20, null);

  /**
   * Invoke the setPointModeSlot action.
   */
  public void setPointModeSlot() { invoke(setPointModeSlot, null, null); }

  /** Action "updateFacetes". */
  public static final Action updateFacetes = newAction(20, BBoolean.make(false), null);

  /**
   * Invoke the updateFacetes action.
   */
  public void updateFacetes(BBoolean v) { invoke(updateFacetes, v, null); }

  /** Action "setAlarmsForParticularPoint". */
  public static final Action setAlarmsForParticularPoint = newAction(20, BBoolean.make(false), null);

  /**
   * Invoke the setAlarmsForParticularPoint action.
   */
  public void setAlarmsForParticularPoint(BBoolean v) { invoke(setAlarmsForParticularPoint, v, null); }

  /** Action "match". */
  public static final Action match = newAction(4, new BBPortPointDiscoveryEntry(), null);

  /**
   * Invoke the match action.
   */
  public void match(BBPortPointDiscoveryEntry v) { invoke(match, v, null); }

  /** Action "uploadFacets". */
  public static final Action uploadFacets = newAction(16, null);

  /**
   * Invoke the uploadFacets action.
   */
  public void uploadFacets() { invoke(uploadFacets, null, null); }

  /** Action "ackAlarm". */
  public static final Action ackAlarm = newAction(5, new BAlarmRecord(), null);

  /**
   * Invoke the ackAlarm action.
   */
  public BBoolean ackAlarm(BAlarmRecord v) { return (BBoolean)invoke(ackAlarm, v, null); }

  public BBPortProxyExt(){
  }

  /**
   * Gets the BPortNetwork object
   */
  public BBPortNetwork getBPortNetwork()
  {
    // The cast assumes the network above this proxy is a BBPortNetwork; a proxy under any other
    // network type throws ClassCastException here.
    return (BBPortNetwork) getNetwork();
  }

  /**
   * Gets the BPortDevice object to which this point belongs to
   */
  public final BBPortDevice getBPortDevice(){
     return (BBPortDevice) getDevice();
  }

  /**
   * Gets the BPortPointDeviceExt this point belongs to
   */
  public final BBPortPointDeviceExt getBPortPointDeviceExt(){
    return (BBPortPointDeviceExt) getDeviceExt();
   }

  /**
  * getDeviceExtType : This function returns the type identifying the parent
  * @return Type
  */
  public javax.baja.sys.Type getDeviceExtType() { return
  BBPortPointDeviceExt.TYPE; }


  /**
   * Clearing the in-progress flag lets the first poll after a restart run without the busy-poll
   * skips in poll; the average is logged only after more than two polls, because parseResponse
   * starts averaging at the third reply.
   */
  public void stopped() throws Exception{

    super.stopped();

    setisBPortProxyPollingInProgress(false);
    if(pollCount>2)
    {
      mLog.trace("Device::"+getBPortDevice().getControllerName()+", Point::"+getPointName() +
              ", average poll time::"+averagePollTimeMs+", over cycles;:"+pollCount);
    }
  }

  /**
   * updates the point's facets for BOOLEAN and ENUM point on the
   * basis of text info in BPortDiscreteEngUnit
   * @param bTrueFirst whether the first state text is the true text
   */
  public void updateBoolEnumFacets(boolean bTrueFirst)
  {
    // The state texts come from the device's discrete eng unit table; when the device has no
    // table, or no entry matches engUnit, the facets are left unchanged.
    BBPortDiscreteEngUnits dEngUnits =
        getBPortDevice().getDiscreteEngUnits();
    if(dEngUnits == null)
    {
      return;
    }
    int nEUnit = getEngUnit();

    // engUnit is the index copied from the discovery entry in copyProtocolValuesFromLearnEntry,
    // used here as a state-text index.
    BBPortDiscreteEngUnit dEngUnit =
        dEngUnits.GetEngUnitForStateTextIndex(nEUnit);

    if(dEngUnit == null)
    {
      return ;
    }

    String [] eUnits = dEngUnit.getStateTexts();

    //set that text as facets for
    //boolean and enum points
    if(isBoolean())
    {
      // makeBoolean takes the true text first and the false text second, so texts {"On","Off"}
      // give trueText On with bTrueFirst true and trueText Off with it false; the boolean branch
      // reads indexes 0 and 1, so the unit must have at least two texts.
      if(bTrueFirst)
      {
        getParentPoint().setFacets(BFacets.makeBoolean(SlotPath.escape(eUnits[0]), SlotPath.escape(eUnits[1])));
      }
      else
      {
        getParentPoint().setFacets(BFacets.makeBoolean(SlotPath.escape(eUnits[1]), SlotPath.escape(eUnits[0])));
      }
    }
    else if(isEnum()) //if is enum point get it from engUnit
    {
      //create a set of escaped tags for new range
      String [] sTags = new String[eUnits.length];
      // Tags keep the state-text order, so text i becomes ordinal i in the range; each text is
      // escaped so it is usable as a tag, and readEnumPoint later looks up tags in this escaped
      // form.
      for (int i = 0; i < eUnits.length; i++)
      {
        sTags[i] = SlotPath.escape( eUnits[i]);
      }

      // makeEnum builds facets holding only the range, and setFacets replaces the point's whole
      // facet set with it.
      BEnumRange bEnumRange = BEnumRange.make(sTags);
      //replace the current range of state with the new range

      getParentPoint().setFacets(BFacets.makeEnum(bEnumRange));
    }

  }

  /**
   * Passing true forces doUpdateFacetes to replace numeric units even when the point already has
   * them.
   */
  public void doUploadFacets(){
    invoke(updateFacetes, BBoolean.make(true));

  }

  /**
   * updates the point's facets for NUMERIC point on the
   * basis of text info in BPortAnalogEngUnit
   * @param b true to update even when the units are already set
   */
  public void doUpdateFacetes(BBoolean b){
    mLog.trace("START Updating Point Facet for ::"+getPointName());
    // With bForceUpdate false a numeric point keeps units it already has; started and doMatch pass
    // false, while uploadFacets and a successful change of attribute code 24 pass true.
    boolean bForceUpdate = b.getBoolean();

    if(isNumeric()){

       if(!bForceUpdate){
        // A units facet that is missing, or whose text is "null" in any letter case, counts as
        // unset and is replaced below.
        Object units = getParentPoint().getFacets().get("units");
        String sUnits = (units == null) ? null : units.toString();
        if(sUnits != null){
          if(!sUnits.equalsIgnoreCase("null")){
            mLog.trace("FINISH Updating Point Facet, numeric, units not null for ::"+getPointName());
            return;
          }
        }
       }

      BBPortAnalogEngUnits aEngUnits = getBPortDevice().getAnalogUnits();

      if(aEngUnits != null)
      {
        int nEUnit = getEngUnit();

        BBPortAnalogEngUnit aEngUnit =
            aEngUnits.getAnalogEngUnitForIndex(nEUnit);

        if(aEngUnit != null)
        {
          mLog.trace("Updating Point Facet for ::"+getPointName()+", creating UNIT");

          // create BUnit with it
          BUnit unit = BUnit.make(aEngUnit.getUnit(), BDimension.NULL);

          mLog.trace("Updating Point Facet for ::"+getPointName()+", created unit::"+aEngUnit.getUnit());

          getParentPoint().setFacets(BFacets.makeNumeric(unit,
                                           aEngUnit.getDecimalPlace()));
        }
      }
      }
      else{
        mLog.trace("Updating Point Facet for ::"+getPointName()+", BOOL / ENUM point");
        // Boolean and enum points use the second state text as the true text, since false is
        // passed as bTrueFirst.
        updateBoolEnumFacets(false);
        mLog.trace("Updating Point Facet for ::"+getPointName()+", BOOL / ENUM point finished");
      }
      mLog.trace("FINISH Updating Point Facet for ::"+getPointName());
  }

  /**
   * Copies the attribute component's operatingmode value into a new OperatingMode slot on the
   * parent only when that slot is missing; later values are written by doSetPointModeSlot, and
   * newCopy(true) gives the slot its own deep copy.
   */
  public void addPModeSlotInPoint(){
     //add operating mode in the point
      if(getParentPoint().get("OperatingMode") == null){
        BValue currAtt = this.getAttributes().get("operatingmode");
        getParentPoint().add("OperatingMode",currAtt.newCopy(true),8);
      }
   }

  /**
   * Plain pass-through; started, doSetPointModeSlot and doCreateSetPointAlarmStatusSlot call it to
   * set the overridden and alarm bits of the status.
   */
  public void setStatus(BStatus status){

    super.setStatus(status);

  }

  /**
   * Adds the operating mode and alarm status slots to the point,
   * updates its facets and sets up the auto links on writable points.
   */
 public void started()
  throws Exception{

  super.started();

  // The null check keeps a restart from adding a second SetOperatingMode action slot.
  if(getParentPoint().get("SetOperatingMode") == null){
      getParentPoint().add(SlotPath.escape("SetOperatingMode"),new BBPortSetPointModeAction());
  }

   // Shift binds before the mask, so this is (ordinal << 4) & 0xf0: ordinal 3 gives 0x30 (48), and
   // ordinal 17 gives 0x110 & 0xf0 = 0x10, keeping only the low four bits of the ordinal.
   setPointQualifier( getPointType().getOrdinal() << 4 & 0xf0);
   //if the point does not have any analog units defined
   //in the eng units it gets defaulted to enum
   if(isEnum()){
     // An enum-valued parent point is polled with readOnlinePointValue instead of readPointValue;
     // see the branch on isBoolOrNumeric in poll.
     setIsBoolOrNumeric(false);
   }

   //update facets required
   // on restart etc
    invoke(updateFacetes, BBoolean.make(false));

    // set the point in override status whenever the point is in manual mode
    BStatusEnum sEnum = getAttributes().getOperatingmode();
    BStatus sts = getStatus();

    // The overridden bit is set only when the operating mode ordinal is 1; any other ordinal
    // clears it, and the other status bits are kept from sts.
    setStatus(BStatus.makeOverridden(sts, (sEnum.getEnum().getOrdinal() ==1)? true: false));

    // Runs after the status is set; it adds the OperatingMode slot only if it does not exist yet.
    addPModeSlotInPoint();

    // Create Attributes that don't need to be polled, ie. the ones that
    //  only change when the user changes them.
    getAttributes().invoke(BBPortProxyAttribute.createAttributes, null);

    // Builds or refreshes the AlarmStatus text slot and the alarm bit from the current attribute
    // value.
    invoke(createSetPointAlarmStatusSlot, null);

    try{
    // Pushes the newly created attribute slots through the component space; a failure is ignored
    // and start-up carries on.
    getAttributes().getComponentSpace().sync();
    }catch(Exception ec){
     }

    //--use the critical alarm class to create alarm supoort for this point.
    //Note: each alarm is identified to be critical or not using "critical" facet of the alarmdata
     mAlarmSupport = new AlarmSupport(this, getBPortDevice().getCriticalAlarms().getAlarmClass());
     // mAlarmSupport and mDevice are set only here, so clearAlarmsForParticularPoint,
     // doSetAlarmsForParticularPoint and doAckAlarm need started to have run before them.
     mDevice = getBPortDevice();

     // Only these writable point types get the links, as their parents are the ones with auto and
     // emergencyAuto actions to link from.
     if (getParentPoint() instanceof BNumericWritable || getParentPoint() instanceof  BBooleanWritable || getParentPoint() instanceof  BEnumWritable)
     {
          addAutoLink();
          addEmergencyAutoLink();
     }
    
  }

  /**
   * Adds the auto link on the point if it is a writable point
   */
  public void addAutoLink()
  {
    // mAutoLink caches the link, so a second call on the same instance returns at once.
    if (mAutoLink != null)
    {
      return;
    }

    // Leasing the parent to depth 1 for 2000 ms loads its slots so the auto action can be looked
    // up.
    getParentPoint().lease(1, 2000);
    Action sourceAction = getParentPoint().getAction( "auto");
    Action targetAction = getAction("auto");

    // A saved link whose source slot is the parent's auto action is reused, so a station restart
    // does not add a duplicate AutoLink.
    BLink[] aLinks= getLinks(targetAction);
    if ((aLinks != null) && (aLinks.length > 0))
    {
      for (int ind = 0; ind < aLinks.length; ind++)
      {
        if (aLinks[ind].getSourceSlot() == sourceAction)
        {
          mAutoLink = aLinks[ind];
          break;
        }
      }
    }
    if (mAutoLink == null)
    {
      // The link invokes this component's auto action, which runs doAuto, whenever the parent's
      // auto action fires; the handle ord lets the link find its source again after a restart.
      mAutoLink = new BLink(getParentPoint(), sourceAction, targetAction);
      mAutoLink.setSourceOrd(getParentPoint().getHandleOrd());
      add("AutoLink", mAutoLink);
    }

    try
    {
      getParentPoint().getComponentSpace().sync();
    }
    catch(Exception e)
    {}
    // The flags are set after the sync so they apply to the stored AutoLink slot.
    setFlags(getSlot("AutoLink"), 4613);

    // A link found in the saved slots may not be active yet; activation makes it deliver
    // invocations.
    if (!mAutoLink.isActive())
    {
      mAutoLink.activate();
    }
   }

   /**
    * Adds the emergency auto link on the point if it is a writable point
    */
   public void addEmergencyAutoLink()
  {
    // Same steps as addAutoLink for the emergencyAuto action, stored as EAutoLink and cached in
    // mEmergencyAutoLink; the linked doEmergencyAuto runs the same logic as doAuto.
    if (mEmergencyAutoLink != null)
    {
      return;
    }

    getParentPoint().lease(1, 2000);
    Action sourceAction = getParentPoint().getAction( "emergencyAuto");
    Action targetAction = getAction("emergencyAuto");

    BLink[] aLinks= getLinks(targetAction);
    if ((aLinks != null) && (aLinks.length > 0))
    {
      for (int ind = 0; ind < aLinks.length; ind++)
      {
        if (aLinks[ind].getSourceSlot() == sourceAction)
        {
          mEmergencyAutoLink = aLinks[ind];
          break;
        }
      }
    }
    if (mEmergencyAutoLink == null)
    {
      mEmergencyAutoLink = new BLink(getParentPoint(), sourceAction, targetAction);
      mEmergencyAutoLink.setSourceOrd(getParentPoint().getHandleOrd());
      add("EAutoLink", mEmergencyAutoLink);
    }

    try
    {
      getParentPoint().getComponentSpace().sync();
    }
    catch(Exception e)
    {}
    setFlags(getSlot("EAutoLink"), 4613);

    if (!mEmergencyAutoLink.isActive())
    {
      mEmergencyAutoLink.activate();
    }
  }

  /**
   * Sets the Operating mode of the point in point from
   * point proxyext
   */
  public void doSetPointModeSlot()
  {
    // Adds the OperatingMode slot first when missing, so the set below has a target.
    if(getParentPoint().get("OperatingMode") == null)
    {
      addPModeSlotInPoint();
    }

    BStatusEnum sEnum = getAttributes().getOperatingmode();
    BStatus sts = getStatus();
    // Same rule as in started: ordinal 1 sets the overridden bit, any other ordinal clears it.
    setStatus(BStatus.makeOverridden(sts, (sEnum.getEnum().getOrdinal() ==1)? true: false));
    if(sEnum != null)
    {
      //the link is disabled while the mode slot is written so
      //the write is not sent back to the device
      getAttributes().changePModeLinkStatus(false);
      // The write goes between disabling and re-enabling the mode link, so this copy is not sent
      // back to the device as a mode change.
      getParentPoint().set("OperatingMode",sEnum.newCopy());
      getAttributes().changePModeLinkStatus(true);
    }
  }


  public void doCreateSetPointAlarmStatusSlot()
  {
    //slot is created and then its value is set
    final String ATTRIBUTE_ALARM_STATUS = "AlarmStatus";
    // Attribute code 51 gives the name under which the alarm status value is stored on the
    // attribute component; getCurrentAlarmStatusValue and doGetAlarmStatus use the same code.
    BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(51);
    String sProp = SlotPath.escape(pAttr.getAttributeName());
    String alarmStatText = "Normal";
    BValue alarmStatEnum = null;
    alarmStatEnum = getAttributes().get(sProp);
    BStatus sts = getStatus();

        // The alarm bit is set only when the stored value is the InAlarm constant; a null value or
        // any other enum clears it.
        setStatus(BStatus.makeAlarm(sts, ((BBPortAttribAlarmStatusEnum)alarmStatEnum ==  BBPortAttribAlarmStatusEnum.InAlarm)? true: false));


    if(alarmStatEnum != null)
    {
      // The enum tag is unescaped to readable text before it is written as a plain string into
      // AlarmStatus.
      alarmStatText = SlotPath.unescape(((BBPortAttribAlarmStatusEnum)alarmStatEnum).getTag());
      //if slot exists then set it
      BString bAlarmStatText = BString.make(alarmStatText);
      if(getParentPoint().get(ATTRIBUTE_ALARM_STATUS) ==  null)
      {
        // The slot is added only the first time, then synced with errors ignored; later calls just
        // overwrite its text.
        getParentPoint().add(ATTRIBUTE_ALARM_STATUS, bAlarmStatText, 9);
        try
        {
          getParentPoint().getComponentSpace().sync();
        }
        catch(Exception ex)
        {
        }
      }
      else
      {
        getParentPoint().set(ATTRIBUTE_ALARM_STATUS, bAlarmStatText);
      }
    }

  }

  /**
   * returns current alarm status value from the point attributes
   * @return BValue
   */
  public BValue getCurrentAlarmStatusValue()
  {
      // Returns null when the attribute component has no slot by that name, for example before
      // attributes have been read.
      BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(51);
      BValue alarmStatEnum = null;
      String sProp = SlotPath.escape(pAttr.getAttributeName());
      alarmStatEnum = getAttributes().get(sProp);
      return alarmStatEnum;
  }

  ///registers the point with the device's alarm status / mode attribute poller

  public void readSubscribed(Context cx)
  throws Exception
  {
    super.readSubscribed(cx);
  // Registration with the device pairs with the unregister call in readUnsubscribed.
  getBPortDevice().registerAttribAlarmStatPModePollProxyExt(this);
  }

  /**
   * Override for  C-Bus client to remove this point from the points on controller
   * subscribed list and also unregister it from the polling list
   * @param cx
   * @throws Exception
   */
  public void readUnsubscribed(Context cx) throws Exception
  {
    super.readUnsubscribed(cx);

    // Unregistering comes before the controller call, so the point leaves the device's list even
    // when the unsubscribe below throws and is swallowed.
    getBPortDevice().unregisterAttribAlarmStatPModePollProxyExt(this);
    try
    {
      //sets up unsubscribe message for this point
      getBPortNetwork().getBPortProtocolClient().removeUnsubscribeMessages( getBPortDevice().getControllerNumber(), true, getPointType().getOrdinal(), getIpbIndex() );
    }
    catch(Exception e)
    {
    }
  }

  public String getTimeString(BAbsTime absTime)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(absTime.getHour());
    sb.append('.');
    sb.append(absTime.getMinute());
    sb.append('.');
    sb.append(absTime.getSecond());
    sb.append('.');
    sb.append(absTime.getMillisecond());
    return sb.toString();
  }

  /**
   * This method is called to initiate a poll of this point.
   */
  public void poll()
  {
    // A down or disabled point clears the in-progress flag and reports a read failure instead of
    // sending a command.
    if( isDown() || isDisabled() )
    {
      setisBPortProxyPollingInProgress(false);
      readFail( "Point Unoperational" );
      return;
    }

    //skip up to three polls while a previous poll is still in progress
    if(isBPortProxyPollingInProgress )
    {
      // While a poll is still in progress, up to three later calls return at once: busyPollCount
      // goes 0, 1, 2, 3, and the fourth call falls through and sends a new read.
      if(busyPollCount < 3){
        busyPollCount++;
        return;
      }
    }

    // invalidatePoint sets ipbIndex to -1, so every poll of an invalidated point fails here;
    // busyPollCount is not reset on this path.
    if(getIpbIndex() < 0)
    {
      readFail( "Point Name not found on Controller" );
      return;
    }

    busyPollCount = 0;

    setisBPortProxyPollingInProgress(true);

    // start is the reference for both the 50 ms wait below and the poll time that parseResponse
    // measures.
    start = System.currentTimeMillis();
    BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_POLL_START, 1);

    // isBoolOrNumeric is cleared in started for enum points, which are read with the online
    // command.
    if(getIsBoolOrNumeric()){
       readPointValue();
    }
    else{
      readOnlinePointValue();
    }

      try{

        //wait at least 50 ms after sending; parseResponse interrupts the wait
        pollThread = Thread.currentThread();

        isWaitDone = false;
        long currentTime = System.currentTimeMillis();
        // Sleeps only for what remains of 50 ms after the send: if sending took 12 ms the thread
        // sleeps 38 ms, and after 50 ms or more it does not sleep.
        if( currentTime - start  < 50 )
        {
          Thread.sleep(50 - (currentTime - start));
        }
      }
      catch(Exception ec){
          }
      // Setting isWaitDone under the lock stops parseResponse from interrupting once the wait is
      // over, and Thread.interrupted clears an interrupt that arrived just before, so it does not
      // hit later work on this thread.
      synchronized(syncPoll){
        isWaitDone = true;
        Thread.interrupted();
      }

      BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_POLL_START, 2);

  }

  /**
   * Lock shared by poll and parseResponse so the isWaitDone check and the interrupt of pollThread
   * happen as one step.
   */
  Object syncPoll = new Object();
  /**
   * False from just before poll's wait until poll takes the lock afterwards; parseResponse
   * interrupts only while it is false.
   */
  boolean isWaitDone = false;
  boolean isDeviceDown =  false;
  boolean isBPortProxyPollingInProgress = false;
  /**
   * Stores the present write value to this point
   */
  BStatusValue mWriteValue = null;

  /**
   * Sends the command reading the point value
   */
  public void readPointValue()
  {
    // Used for boolean and numeric points; the last argument is true when the device is not local.
    BPortCmdReadPointValue cmd = new BPortCmdReadPointValue( getBPortDevice().getControllerNumber(), this, !getBPortDevice().getLocal());
    this.getBPortNetwork().sendMessage(cmd, this, (com.tridium.bport.BBPortDevice)getDevice() );
  }

  public void readOnlinePointValue()
  {
    // Used for enum points, where isBoolOrNumeric is false.
    BPortCmdReadOnlinePointValue cmd = new BPortCmdReadOnlinePointValue( getBPortDevice().getControllerNumber(), this, !getBPortDevice().getLocal());
    this.getBPortNetwork().sendMessage(cmd, this, getBPortDevice() );
  }

  /**
   * Gets the BPortNetwork
   */
  public BBPortNetwork doGetNetworkAction()
  {
    // Returns the network's static instance instead of walking up from this component as
    // getBPortNetwork does.
    return BBPortNetwork.getBPortNetwork();
  }


  /**
   * Called by the driver framework when a write is to be performed.
   * Converts the write value in the bytes to be written to the MFN
   *
   */

  public void doWrite( BStatusValue wValue )
  {
    // A write on a stopped or unoperational point is dropped without writeFail.
    if(!isRunning())
    {
      return;
    }
    byte []bWriteValue =  null;
    if( isUnoperational() )
    {
      return;
    }

    if(isBoolean()){
      // true gives boolValue 0 and sends 1, false gives boolValue 1 and sends 0, so the bytes
      // carry 1 for true and 0 for false.
      int boolValue = (!((BStatusBoolean)wValue).getValue())?1:0;
      bWriteValue = BPortUtil.GetBytesFromInt(1-boolValue);
    }
    else if(isEnum()){
      BEnum enumValue = ((BStatusEnum)wValue).getValue();
      // An enum is written as its ordinal, so the range order set by updateBoolEnumFacets decides
      // which number goes to the device.
      bWriteValue = BPortUtil.GetBytesFromInt(enumValue.getOrdinal());
    }
    else if(isNumeric()){
      float fValue  = (float)((BStatusNumeric)wValue).getValue();
      // formatInfo 0x80 sends the float bytes; any other format sends the value cast to int, which
      // drops the fraction toward zero, so 21.7 becomes 21 and -3.9 becomes -3.
      if(getFormatInfo() ==0x80){
        bWriteValue = BPortUtil.GetBytesFromFloat(fValue);
      }
      else{
        bWriteValue = BPortUtil.GetBytesFromInt((int)fValue);
      }
    }
    if( bWriteValue != null )
    {
      // When the mode to send differs from the stored operating mode, the attribute and the
      // parent's mode slot are changed first through changeOperatingModeProgrammatically.
      BBPortAttribOperatingModeEnum opMode = getCBusPointModeEnum();
      if ( getAttributes().getOperatingmode().getEnum().getOrdinal() != opMode.getOrdinal() )
      {
        changeOperatingModeProgrammatically( opMode );
      }

      // Kept for parseResponse, which reports it with writeOk and readOk when the write reply
      // succeeds; a second write before that reply replaces it.
      mWriteValue = wValue;
      if (isNumeric()) {
           // The current out value is read only for the trace log and plays no part in the bytes
           // sent.
           float eValue = ((BNumber) getParentPoint().getOutStatusValue().getValueValue()).getFloat();
           double nValue = ((BStatusNumeric) wValue).getValue();

           mLog.trace("doWrite:: existing val::"+ eValue + ", newval::"+ nValue+", mode::"+opMode+", isLastValueOverridden::"+ isLastValueOverridden);
      }
      else if (isBoolean()) {
           boolean eValue = ((BBoolean) getParentPoint().getOutStatusValue().getValueValue()).getBoolean();
           boolean nValue = ((BStatusBoolean) wValue).getValue();

           mLog.trace("doWrite:: existing val::"+ eValue + ", newval::"+ nValue+", mode::"+opMode+", isLastValueOverridden::"+ isLastValueOverridden);
      }
      else if (isEnum()) {
          String eValue = ((BEnum) getParentPoint().getOutStatusValue().getValueValue()).getTag();
          BEnum nValue = ((BStatusEnum) wValue).getValue();

          mLog.trace("doWrite:: existing val::"+ eValue + ", newval::"+ nValue+", mode::"+opMode+", isLastValueOverridden::"+ isLastValueOverridden);
      }

      mLog.trace("doWrite, level::"+((BIWritablePoint)getParentPoint()).getActiveLevel().getTag());

      // Each write takes a sequence number from the device; a reply code 0x65 is reported by
      // parseResponse as an invalid sequence number.
      BPortCmdWritePointValue cmd = new BPortCmdWritePointValue( this, this.getBPortDevice().getPointSequenceNumber(), bWriteValue,opMode.getOrdinal() ,!this.getBPortDevice().getLocal());
     this.getBPortNetwork().sendMessage(cmd, this, this.getBPortDevice() );
    }
  }

  /**
   * Determines the C-Bus operating mode to write along with a point value
   */
  public BBPortAttribOperatingModeEnum getCBusPointModeEnum(){
    // Auto is the starting value, and the rule at the end of the method always replaces it.
    BBPortAttribOperatingModeEnum mode =  BBPortAttribOperatingModeEnum.Auto;
    mLog.trace("getCBusPointModeEnum isoverridden::"+ this.getParentPoint().getOutStatusValue().getStatus().isOverridden());
    mLog.trace("getCBusPointModeEnum isLevelLessOrEqual8::"+ isLevelLessOrEqual8((BIWritablePoint)this.getParentPoint()));

    // In the numeric branch the all-inputs-null result is only traced.
    if(this.getParentPoint() instanceof BNumericWritable)
    {
      BNumericWritable bPoint = (BNumericWritable)getParentPoint();
      boolean isIn1_8_null =  bPoint.getIn1().getStatus().isNull() &
                              bPoint.getIn2().getStatus().isNull() &
                              bPoint.getIn3().getStatus().isNull() &
                              bPoint.getIn4().getStatus().isNull() &
                              bPoint.getIn5().getStatus().isNull() &
                              bPoint.getIn6().getStatus().isNull() &
                              bPoint.getIn7().getStatus().isNull() &
                              bPoint.getIn8().getStatus().isNull();
      mLog.trace("getCBusPointModeEnum isIn1_8_null ::"+ isIn1_8_null + ", isLastValueOverridden::"+isLastValueOverridden);

    }
    else if (this.getParentPoint() instanceof BBooleanWritable) {
      BBooleanWritable bPoint = (BBooleanWritable)getParentPoint();
      boolean isIn1_8_null =  bPoint.getIn1().getStatus().isNull() &
                              bPoint.getIn2().getStatus().isNull() &
                              bPoint.getIn3().getStatus().isNull() &
                              bPoint.getIn4().getStatus().isNull() &
                              bPoint.getIn5().getStatus().isNull() &
                              bPoint.getIn6().getStatus().isNull() &
                              bPoint.getIn7().getStatus().isNull() &
                              bPoint.getIn8().getStatus().isNull();

    }
    else if (this.getParentPoint() instanceof BEnumWritable) {
      BEnumWritable bPoint = (BEnumWritable)getParentPoint();
      boolean isIn1_8_null = bPoint.getIn1().getStatus().isNull() &
                             bPoint.getIn2().getStatus().isNull() &
                             bPoint.getIn3().getStatus().isNull() &
                             bPoint.getIn4().getStatus().isNull() &
                             bPoint.getIn5().getStatus().isNull() &
                             bPoint.getIn6().getStatus().isNull() &
                             bPoint.getIn7().getStatus().isNull() &
                             bPoint.getIn8().getStatus().isNull();
    }

    // Manual when the parent's value comes from level 1 to 8 or any of in1 to in8 is set;
    // otherwise Auto if the last read was overridden; otherwise the stored operating mode. E.g. a
    // value at level 10 after a level 5 override gives Auto.
    if( isLevelLessOrEqual8((BIWritablePoint)this.getParentPoint()) ) {
      mode = BBPortAttribOperatingModeEnum.Manual;
    }
    else if(isLastValueOverridden) {
     mode = BBPortAttribOperatingModeEnum.Auto;
    }else {
     // Maps the stored operating mode to the send enum by ordinal.
     mode =  BBPortAttribOperatingModeEnum.make(getAttributes().getOperatingmode().getEnum().getOrdinal());
    }
    mLog.trace("getCBusPointModeEnum return::"+ mode.getTag());
    return mode;
  }

  /**
   * returns boolean if point data type
   * is boolean or not
   * @return flag - boolean point or not
   */
  public boolean isBoolean(){
  // The type is judged from the parent's out value, not from pointType, so a point discovered as
  // digital but placed under a numeric point is handled as numeric.
  return ( (BStatusBoolean.TYPE).isInstance(this.getParentPoint().getOutStatusValue()) ? true : false );
  }

  /**
   * returns boolean true if point is Numeric
   */
  public boolean isNumeric(){
   return( (BStatusNumeric.TYPE).isInstance(this.getParentPoint().getOutStatusValue()) ? true : false )  ;
  }

  public boolean isString(){
    return ( (BStatusString.TYPE).isInstance(this.getParentPoint().getOutStatusValue()) ? true : false );
  }

  public boolean isEnum(){
    return ( (BStatusEnum.TYPE).isInstance(this.getParentPoint().getOutStatusValue()) ? true : false );
  }

  /**
   * Sets a read boolean value by comparing the read text with the true text facet
   * @param sVal the read state text
   */
  public void readBooleanPoint(String sVal){
  boolean boolVal = false;
    // Expects a trueText facet, as set by updateBoolEnumFacets; the read text counts as true when
    // it equals that text after trimming and ignoring case, and any other text counts as false.
    BString var =  (BString)(getParentPoint().getFacets().getFacet("trueText"));
    if(var.getString().trim().equalsIgnoreCase(sVal.trim()) ){
      boolVal = true;
    }
    else{
      boolVal = false;
     }
     // The stale bit is cleared on the current status for every successful read.
     readOk( new BStatusBoolean(boolVal,BStatus.makeStale(getStatus(),false)));
  }

  /**
   * Handles the read response on successful polling
   * MFN1 command sent for an Online object
   * @param sVal
   */
  public void readEnumPoint(String sVal)
  {
    BEnum newEnum = null;
    boolean bReadOK = false;
    String sFailMsg = "Value{"+sVal+"} could not be set to enum out, ";
    BFacets bFacets = this.getParentPoint().getFacets();
    if(bFacets != null)
    {
      // The range holds the escaped tags built by updateBoolEnumFacets, so sVal is looked up by
      // that tag.
      BEnumRange bEnumRange = (BEnumRange)bFacets.get( "range" );
        if(bEnumRange != null)
        {
          //find the ordinal of the read state text in the range
          newEnum = bEnumRange.get(sVal);
          // The ordinal is wrapped with the point's own range so the out value carries that
          // range's tag.
          newEnum = BDynamicEnum.make(newEnum.getOrdinal(),bEnumRange);
          readOk(new BStatusEnum( newEnum,BStatus.makeStale(getStatus(),false)));
          bReadOK = true;

        }
        else
        {
          sFailMsg = sFailMsg + "range null";
        }
    }
    else
    {
      sFailMsg = sFailMsg + "facets null";
    }

    if(!bReadOK){
      // E.g. reading "3" on a point without a range gives "Value{3} could not be set to enum out,
      // range null".
      readFail(sFailMsg);
    }
  }

  ///reads the alarm status attribute of the point and waits for the response
  public void doGetAlarmStatus(){
    // Skipped while the point is faulted or down; otherwise it reads only attribute code 51.
    if(!isFault() && !isFatalFault() && !isDown() ) {
      BBPortWaitObject waitObj  = new BBPortWaitObject( this.getBPortDevice(), 1, BPortConstants.WAIT_TIMEOUT_1_MTS );
      BPortCmdReadAttributeValue cmd = new BPortCmdReadAttributeValue (this.getBPortDevice().getControllerNumber(), this, new int[]{51}, !this.getBPortDevice().getLocal(), waitObj);
      this.getBPortNetwork().sendMessage(cmd, this, (com.tridium.bport.BBPortDevice)getDevice() );
      // Blocks the calling thread until the reply releases the wait object or its one-minute
      // timeout ends; doAckAlarm relies on this before it reads the value.
      waitObj.Wait();
    }
  }

  /**
   * Action for getCbusMode Returns
   * CBus mode in the case of PEC
   */
  public BValue doGetCBusMode()
  {
    // Returns the stored operating mode as held on the attribute component, without reading the
    // device.
    return (getAttributes().getOperatingmode());
  }

  /**
   * get the value of run time enable from points attributes
   */
  public BValue doGetRunTimeEnable()
   {
     // Returns the value stored under attribute code 57's escaped name, or null when that slot
     // does not exist; the two methods below do the same with codes 12 and 19.
     BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(57);
     String sProp = SlotPath.escape(pAttr.getAttributeName());
     return( getAttributes().get(sProp));
   }

  /**
   * get the value of run time counter from points attributes
   */
  public BValue doGetRunTimeCounter()
   {
     BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(12);
     String sProp = SlotPath.escape(pAttr.getAttributeName());
     return( getAttributes().get(sProp));
   }

  /**
   * get the value of hours since serviced from points attributes
   */
  public BValue doGetHoursSinceServiced()
   {
     BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(19);
     String sProp = SlotPath.escape(pAttr.getAttributeName());
     return( getAttributes().get(sProp));
   }


  public void doReadAttributes()
  {
      // Reads every attribute of the point from the device, subject to the same fault and down
      // checks.
      pollAttribs();
  }

  /**
   * action for reading operating mode and alarm status
   * attributes
   */
  public void pollAlarmStatPModeAttribs()
  {
    // Reads attribute codes 49 and 51, the same codes used here for the operating mode and the
    // alarm status.
    if(!isFault() && !isFatalFault() && !isDown() ) {
         BPortCmdReadAttributeValue cmd = new BPortCmdReadAttributeValue (this.getBPortDevice().getControllerNumber(), this,
                                       new int[]{49, 51}  ,!this.getBPortDevice().getLocal());
         this.getBPortNetwork().sendMessage(cmd, this, this.getBPortDevice() );
      }
  }

  public void pollAttribs()
  {
    if(!isFault() && !isFatalFault() && !isDown() )
    {
      //null reads all attributes
      BPortCmdReadAttributeValue cmd = new BPortCmdReadAttributeValue (this.getBPortDevice().getControllerNumber(), this,
                                                                       null,
                                                                       !this.getBPortDevice().getLocal());
      this.getBPortNetwork().sendMessage(cmd, this, this.getBPortDevice() );
    }
  }

  /**
   * Called after receiving the reply of attrib change
   * from remote device; updates facets when the eng unit changed
   * @param eError
   * @param iAtrCode
   */
  public void parseAttribChangeResponse( BBPortClientJobErrorEnum eError, int iAtrCode ){
  // Only a successful change of attribute code 24 forces a facet refresh; other codes fall to the
  // empty default and do nothing.
  if(eError == BBPortClientJobErrorEnum.success){
        switch(iAtrCode){
          case 24:{
            invoke(updateFacetes, BBoolean.make(true));
          }
          default:{
           }
        }
  } else{
    // Any non-success result throws a localizable exception with the key BPortProxy.AttribChange
    // to the caller.
    throw new LocalizableRuntimeException("bport", "BPortProxy.AttribChange");
  }
}


  public void parseResponse( BBPortClientJobErrorEnum genericError, BPortMessage msg ) {

      if( msg != null ) {
        // Command 255 is handled as the reply to doWrite, settling mWriteValue.
        if(msg.getCommandFromData() == 255) {
          if(genericError == BBPortClientJobErrorEnum.success){
            // writeOk comes first, then the written value is given the current status and reported
            // as read.
            writeOk(mWriteValue);
            // the device does not notify the new value,
            // so report the written value as read
            mWriteValue.setStatus(getStatus());
            readOk(mWriteValue);
          }
          else{
            // Response code 0x65 gives the text "Invalid sequence number"; any other failure is
            // reported with an empty message.
            int cmdCode = msg.getResponseCodeFromData();
            String sFailMess = "";
            if(cmdCode == 0x65){
            sFailMess = "Invalid sequence number";
            }
            writeFail(sFailMess);
          }
        }
        else if(msg.getCommandFromData() == 0xbf || msg.getCommandFromData() == 0x01)
        {
          finish = System.currentTimeMillis();
          pollCount++;
          int cmdCode = 0;
          if (msg != null && msg.getMsgId() != null)
          {
             cmdCode = msg.getMsgId().getBPortMessageId();
          }
          // pollCount is raised before the check, so replies one and two are skipped and averaging
          // starts at the third; a zero-millisecond reply is also left out.
          if(pollCount > 2 && (finish-start) > 0)
          {
            //the first two polls are not used for the average poll time
            float oldAvg = getAveragePollTime();
            if(oldAvg > 0)
            {
              // Each new time is averaged with the previous average, so 40 ms followed by 60 ms
              // gives 50 ms, and the newest poll weighs half.
              setAveragePollTime((oldAvg+(finish-start))/2);
            }
            else
            {
              setAveragePollTime(finish-start);
            }
          }

          try{//end the wait in poll
            synchronized(syncPoll){
              // Interrupts the poll thread only while it is still inside its 50 ms wait; the lock
              // keeps this from racing with poll's own end of wait.
              if(!isWaitDone && pollThread != null ){
                pollThread.interrupt();
              }
            }
          }catch(Exception e)
          {
          }

        }
      }

  }

  /**
   * poll sets this true when it sends; poll and stopped clear it.
   */
  public void setisBPortProxyPollingInProgress(boolean value)
  {
     isBPortProxyPollingInProgress = value;
  }

  /**
   * Checks the override level of the point
   * @param bObject
   */
  public boolean isLevelLessOrEqual8(BIWritablePoint bObject)
  {
    boolean result = false;
    // The active level is read from the parent point while bObject only supplies the inputs
    // checked below; callers pass the parent, so both are the same point.
    mLog.trace("isLevelLessOrEqual8, level::"+ ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getTag());

    int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
    // Levels 1 through 8 count: a value held at level 8 gives true, and level 9 goes on to the
    // input check.
    if( ord >= BPriorityLevel.level_1.getOrdinal() && ord <= BPriorityLevel.level_8.getOrdinal() )
    {
      result = true;
    }
    if(!result)
    {//check inputs 1 to 8
      // Any non-null input among in1 to in8 also gives true, whatever the active level.
      if(bObject instanceof BNumericWritable)
      {
        BNumericWritable bPoint = (BNumericWritable)bObject;
        if(!bPoint.getIn1().getStatus().isNull() || !bPoint.getIn2().getStatus().isNull() || !bPoint.getIn3().getStatus().isNull() || !bPoint.getIn4().getStatus().isNull() ||
           !bPoint.getIn5().getStatus().isNull() || !bPoint.getIn6().getStatus().isNull() || !bPoint.getIn7().getStatus().isNull() || !bPoint.getIn8().getStatus().isNull() )
        {
          result = true;
        }
      }
      else if (bObject instanceof BBooleanWritable)
      {
        BBooleanWritable bPoint = (BBooleanWritable)bObject;

        if(!bPoint.getIn1().getStatus().isNull() || !bPoint.getIn2().getStatus().isNull() || !bPoint.getIn3().getStatus().isNull() || !bPoint.getIn4().getStatus().isNull()||
           !bPoint.getIn5().getStatus().isNull() || !bPoint.getIn6().getStatus().isNull() || !bPoint.getIn7().getStatus().isNull() || !bPoint.getIn8().getStatus().isNull() )
        {
          result = true;
        }
      }
      else if (bObject instanceof BEnumWritable)
      {
        BEnumWritable bPoint = (BEnumWritable)bObject;

        if(!bPoint.getIn1().getStatus().isNull() || !bPoint.getIn2().getStatus().isNull() || !bPoint.getIn3().getStatus().isNull() || !bPoint.getIn4().getStatus().isNull() ||
           !bPoint.getIn5().getStatus().isNull() || !bPoint.getIn6().getStatus().isNull() || !bPoint.getIn7().getStatus().isNull() || !bPoint.getIn8().getStatus().isNull() )
        {
          result = true;
        }
      }
    }
  return result;
  }
  /**
   * Reports the value, then compares it with the parent's active input and writes that input back
   * when they differ; it also keeps isLastValueOverridden, which getCBusPointModeEnum uses to
   * choose Manual or Auto.
   */
  public void readOk(BStatusValue bStatusValue)
  {
    BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_READ_OK, 1);
    super.readOk(bStatusValue);

    if(this.getParentPoint() instanceof BIWritablePoint)
    {
      if( isLevelLessOrEqual8( (BIWritablePoint)this.getParentPoint() ) )
      {
        // Remembered so that the next read outside levels 1 to 8 triggers doAuto once.
        isLastValueOverridden = true;

        if(this.getParentPoint() instanceof BNumericWritable)
        {
          BNumericWritable bPoint = (BNumericWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          // "in" plus the level ordinal names the active input, so level 1 reads in1; only level 1
          // is written back, e.g. in1 = 22.0 while the device reports 21.5 sends 22.0 with the
          // Manual mode.
          float val = ((BNumber) ((BStatusNumeric) bPoint.get("in"+ord)).getValueValue()).getFloat();
          super.readOk(bStatusValue);
          if (ord == 1 && val != ((BNumber) bStatusValue.getValueValue()).getFloat()) {
            doWrite(new BStatusNumeric(val));
          }
        }
        else if(this.getParentPoint() instanceof BBooleanWritable)
        {
          BBooleanWritable bPoint = (BBooleanWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          boolean val = ((BBoolean) ((BStatusBoolean)bPoint.get("in"+ord)).getValueValue()).getBoolean();
          super.readOk(bStatusValue);
          if (ord == 1 && val != ((BBoolean) bStatusValue.getValueValue()).getBoolean()) {
            doWrite(new BStatusBoolean(val));
          }
        }
        else if(this.getParentPoint() instanceof BEnumWritable)
        {
          BEnumWritable bPoint = (BEnumWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          BEnum bEnum = ((BEnum) ((BStatusEnum)bPoint.get("in"+ord)).getValueValue()).getEnum();
          super.readOk(bStatusValue);
          if (ord == 1 && bEnum.getOrdinal() != ((BEnum) bStatusValue.getValueValue()).getOrdinal()) {
            doWrite(new BStatusEnum(bEnum));
          }
        }
        else
        {
          super.readOk(bStatusValue);
        }
      }
      else
      {
        // Leaving an overridden state calls doAuto once, which switches the operating mode to Auto
        // only when in1 to in8 are all null.
        if(isLastValueOverridden)
        {//goto auto
          doAuto();
        }
        isLastValueOverridden = false;
        super.readOk(bStatusValue);

        if(this.getParentPoint() instanceof BNumericWritable)
        {
          BNumericWritable bPoint = (BNumericWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          float val = Float.NaN;
          // Only levels 9 to 16 are written back: e.g. level 10 with in10 = 18.0 and a read of
          // 20.0 sends 18.0, with the stored mode because isLastValueOverridden was just cleared.
          if(ord != 17 && ord > 8 && ord <= 16)
          {
            val = ((BNumber) ((BStatusNumeric)bPoint.get("in"+ord)).getValueValue()).getFloat();
          }
          if(val != Float.NaN && ord > 8 && ord <= 16 && val != ((BNumber) bStatusValue.getValueValue()).getFloat() ) {
            doWrite(new BStatusNumeric(val));
          }
        }
        else if(this.getParentPoint() instanceof BBooleanWritable)
        {
          BBooleanWritable bPoint = (BBooleanWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          boolean val = false;
          if(ord != 17 && ord > 8 && ord <= 16)
          {
            val = ((BBoolean) ((BStatusBoolean)bPoint.get("in"+ord)).getValueValue()).getBoolean();
          }
          // For boolean points the input is written back when it differs from the read value, e.g.
          // in12 false while the device reads true sends false.
          if(ord > 8 && ord <= 16 && val != ((BBoolean) bStatusValue.getValueValue()).getBoolean() ) {
            doWrite(new BStatusBoolean(val));
          }

        }
        else if(this.getParentPoint() instanceof BEnumWritable)
        {
          BEnumWritable bPoint = (BEnumWritable)getParentPoint();
          int ord = ((BIWritablePoint)this.getParentPoint()).getActiveLevel().getOrdinal();
          BEnum bEnum = null;
          if(ord != 17 && ord > 8 && ord <= 16)
          {
            bEnum = ((BEnum) ((BStatusEnum)bPoint.get("in"+ord)).getValueValue()).getEnum();
          }
          if(ord > 8 && ord <= 16 && bEnum.getOrdinal() != ((BEnum) bStatusValue.getValueValue()).getOrdinal() ) {
            doWrite(new BStatusEnum(bEnum));
          }
        }
      }
    }

    BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_READ_OK, 2);
    // Called with false after every successful read, whichever branch ran.
    getBPortDevice().updateFailPointPollCount(false);
  }
  
  /**
   * Routine to handle read fail for bport points.
   */
  public void readFail (String msg)
  {
     // readFail is bracketed by the same start and end performance markers as readOk.
     BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_READ_FAIL, 1);
     super.readFail(msg);
     BBPortNetwork.getBPortNetwork().logPerformance(0, BPortConstants.PERF_JAVA_POINT_READ_FAIL, 2);
  }

  /**
   * Set by poll when it sends; finish is set by parseResponse, and their difference is the poll
   * time passed to setAveragePollTime.
   */
  long start = 0;
  long finish = 0;
  /**
   * Counts read replies in parseResponse; used to skip the first two for averaging and to decide
   * whether stopped logs the average.
   */
  long pollCount = 0;
  float averagePollTimeMs = 0;
  /**
   * Polls skipped while a poll is in progress; reset to 0 once a poll proceeds past the ipbIndex
   * check.
   */
  int busyPollCount = 0;
  boolean isFacetUpdated = false;
  /**
   * Thread of the most recent poll, kept for parseResponse to interrupt.
   */
  Thread pollThread = null;
  /**
   * Cached links; once set, addAutoLink and addEmergencyAutoLink return at once.
   */
  BLink mAutoLink = null;
  BLink mEmergencyAutoLink = null;

  /**
   *  This routine would parse a connection initiated by the field device.
   */
  public void parseUnsolMessage (LinkedList msgList)
  {
   //currently not used; values are handled in parseResponse
  }

  public void copyProtocolValuesFromLearnEntry(BBPortPointDiscoveryEntry learnEntry,boolean skipFrequency)
  {
     //patch the values of learned entry to this point extension.
     this.setPointName(learnEntry.getPointName());
     // Type, index, format and eng unit identify the point on the controller and choose its read
     // and write encoding.
     this.setPointType(learnEntry.getPointType());
     this.setIpbIndex(learnEntry.getIpbIndex());
     this.setFormatInfo(learnEntry.getFormatInfo());
     this.setEngUnit(learnEntry.getEngUnit());

     //now also set the default poll frequency for the point type
      if(skipFrequency==false){
       if(getPointType()==BBPortCBusPointTypeEnum.AnalogInput)
       {
         setPollFrequency(BPollFrequency.slow);
       }
       else if(getPointType() == BBPortCBusPointTypeEnum.AnalogOutput)
       {
          setPollFrequency(BPollFrequency.normal);
       }
       else if(getPointType() == BBPortCBusPointTypeEnum.DigitalInput)
       {
         setPollFrequency(BPollFrequency.fast);
       }
       else if(getPointType() == BBPortCBusPointTypeEnum.DigitalOutput)
       {
         setPollFrequency(BPollFrequency.slow);
       }
      }
    }
  /**
   * Set by readOk while the parent's value comes from level 1 to 8 or inputs 1 to 8;
   * getCBusPointModeEnum and the Auto path in readOk read it.
   */
  boolean isLastValueOverridden = false;

  /**
  * Sets the facet updated flag.
  */
  public void setFacetUpdated( boolean bMatched )
  {
     // Only stores the flag.
     isFacetUpdated = bMatched;
  }

  /**
   * Sets the average time between two polls for this point
   * @param time
   */
  public void setAveragePollTime(float time)
  {
    // Logs every update with the device, point, type and current poll count.
    averagePollTimeMs = time;
    mLog.trace("Device::"+getBPortDevice().getControllerName()+", Point::"+getPointName() +", pType::"+
            getPointType().getTag()+ ", avg poll time::"+getAveragePollTime()+" millisecs, on cycle;:"+pollCount);
  }

  /**
   * Gets the average poll time
   */
  public float getAveragePollTime()
  {
    return averagePollTimeMs;
  }

  Log mLog = Log.getLog("BPortPoint");
  Log mAlarmLog = Log.getLog("BPortAlarm");


  /**
   * Scans the file alarm database for this point's limit alarms and returns them to normal; false
   * treats the point as deleted and acknowledges the record, true only sets it normal; it stops
   * after the first matching record it routes.
   */
  public void clearAlarmsForParticularPoint(boolean isStatusChanged)
  {
      try
      {
        mAlarmLog.trace("clearAlarmsForPoint::"+getPointName());
        // The alarm service is looked up once and kept in mAlarmServ for later calls.
        if(mAlarmServ == null)
        {
          mAlarmServ= (BAlarmService) Sys.getService(BAlarmService.TYPE);
        }

        //get the alarm db.
        BFileAlarmDatabase mAlarmDB = (BFileAlarmDatabase) mAlarmServ.getAlarmDb();
        // The cast requires the station's alarm database to be a BFileAlarmDatabase; anything else
        // lands in the catch below and is only logged.
        Cursor dbCursor = mAlarmDB.scan();
        BAlarmRecord alarmRec ;
        BFacets alrmData = null;
        while (dbCursor.next())
        {
           alarmRec = (BAlarmRecord)dbCursor.get();
           if(alarmRec != null)
           {
             alrmData = alarmRec.getAlarmData();
              BString driverName = (BString) alrmData.get("Driver");
              // Only records whose Driver facet is exactly "BPORT" are considered.
              if (driverName != null && driverName.getString().equals("BPORT"))
              {
                BInteger atrVal1 = (BInteger) alrmData.get("Type");
                BInteger atrVal2= (BInteger) alrmData.get("PointIndex");
                BString atrVal3= (BString) alrmData.get("PointName");
                BString atrVal4 = (BString) alrmData.get("Critical");
                //check if the limit or state tag exists or not
                BString atrVal5 = (BString) alrmData.get("msgText");
                // Type, PointIndex and Critical must all be present; PointName is read but not
                // checked for null.
                if (atrVal1 != null && atrVal2 != null && atrVal4 != null) {
                  //check if its system point (alarm type == 0)
                  if (atrVal1.getInt() != 0) {
                    if (atrVal5 != null) {
                      // Text containing "Manual" or "Auto" marks an operating-mode alarm, which is
                      // kept; any other text is a limit alarm matched to this point by type
                      // ordinal, ipbIndex and point name.
                      if (atrVal5.getString().indexOf("Manual") != -1 ||
                          atrVal5.getString().indexOf("Auto") != -1) {
                        //this is auto manual config alarm. - donot clear
                        mAlarmLog.trace(alarmRec.getUuid().toString() +
                                        ":: Its auto/manual alarm record. so need not be removed");
                      }
                      else if ( atrVal1.getInt() ==
                               this.getPointType().getOrdinal() &&
                               atrVal2.getInt() == this.getIpbIndex() &&
                               atrVal3.getString().equals(this.getPointName())
                                ) {
                        //this is a limit violation alarm and belongs to this point
                        mAlarmLog.trace("Point name::" +
                                        atrVal3 + ",PtIndex::" + atrVal2.getInt() +
                                        ",PtType::" + atrVal1.getInt());
                        // The deleted-point path acknowledges the record and marks it normal at
                        // the current time.
                        if(!isStatusChanged){
                          mAlarmLog.trace("Point is deleted, clearing alarm::" + alarmRec.getUuid().toString());

                          alarmRec.setAckState(BAckState.acked);
                          alarmRec.setAckTime(BAbsTime.now());
                          alarmRec.setSourceState(BSourceState.normal);
                          alarmRec.setNormalTime(BAbsTime.now());
                          // Critical "Yes" routes through the device's critical alarm class, any
                          // other value through the non-critical one, and the method returns after
                          // this first matching record.
                          if(atrVal4.getString().equals("Yes"))
                          {
                              mAlarmSupport.setAlarmClass(mDevice.getCriticalAlarms().getAlarmClass());
                              mDevice.getCriticalAlarms().routeAlarm( alarmRec );
                              mDevice.getCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                              return;
                          }
                          else
                          {
                            mAlarmSupport.setAlarmClass(mDevice.getNonCriticalAlarms().getAlarmClass());
                            mDevice.getNonCriticalAlarms().routeAlarm( alarmRec );
                            mDevice.getNonCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                            return;
                          }

                        }
                        else{
                          // An already-acknowledged record is only returned to normal and routed
                          // again.
                          if(alarmRec.getAckState() == BAckState.acked ){
                            mAlarmLog.trace("Point status changed to normal,user has already acked, clearing the related alarms::" + alarmRec.getUuid().toString());
                            alarmRec.setSourceState(BSourceState.normal);
                            alarmRec.setNormalTime(BAbsTime.now());

                            BBPortDevice bPortDevice = this.getBPortDevice();
                            if(atrVal4.getString().equals("Yes"))
                            {
                              mAlarmSupport.setAlarmClass(bPortDevice.getCriticalAlarms().getAlarmClass());
                              bPortDevice.getCriticalAlarms().routeAlarm( alarmRec );
                              bPortDevice.getCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                              return;
                            }
                            else
                            {
                              mAlarmSupport.setAlarmClass(bPortDevice.getNonCriticalAlarms().getAlarmClass());
                              bPortDevice.getNonCriticalAlarms().routeAlarm( alarmRec );
                              bPortDevice.getNonCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                              return;
                            }
                          }
                          else{
                                mAlarmLog.trace("Point status changed to normal, "+
                                "but ack status is still UNACKED, "+
                                "not clearing the alarm record::" + alarmRec.getUuid().toString());
                                // An unacknowledged record is marked normal but still requires
                                // acknowledgement before it can be cleared.
                                alarmRec.setSourceState(BSourceState.normal);
                                alarmRec.setNormalTime(BAbsTime.now());
                                alarmRec.setAckRequired(true);


                                BBPortDevice bPortDevice = this.getBPortDevice();
                                if(atrVal4.getString().equals("Yes"))
                                {
                                  mAlarmSupport.setAlarmClass(bPortDevice.getCriticalAlarms().getAlarmClass());
                                  bPortDevice.getCriticalAlarms().routeAlarm( alarmRec );
                                  bPortDevice.getCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                                  return;
                                }
                                else
                                {
                                  mAlarmSupport.setAlarmClass(bPortDevice.getNonCriticalAlarms().getAlarmClass());
                                  bPortDevice.getNonCriticalAlarms().routeAlarm( alarmRec );
                                  bPortDevice.getNonCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                                  return;
                                }
                          }

                        }
                      }
                    }
                    else {
                      // Without msgText a record cannot be classed, so it is logged and left in
                      // place.
                      mAlarmLog.error(atrVal3 + ", UUID::" + alarmRec.getUuid().toString() +
                                      "::MSG_TEXT field is null cannot decide whether "+
                                      "its limit based alarm/automanual configuration alarm, not clearing this record");
                    }
                  }
                  else {//system point, nothing to do
                    mAlarmLog.trace(atrVal3 + ", UUID::" + alarmRec.getUuid().toString() +
                                    " is a system point, need not do anything.");
                  }
                }
                else {
                  mAlarmLog.warning("Point type/index/critical - one of the alarm record fields is null");
                }
              }
           }

        }
      }
      catch(Exception ec)
      {
        // Any exception, including a failed cast, ends the scan and is only logged.
        mLog.error("BPortPointProxy-"+getPointName()+" Clear Alarms method gets into exception", ec);
      }

  }

   /**
    * setAlarmsForParticularPoint runs on the network's async queue instead of the normal action
    * thread; all other actions use the default post.
    */
   public IFuture post(Action action, BValue bval, Context cx)
   {
    //setAlarmsForParticularPoint runs on the network's async thread
    if(action.equals(setAlarmsForParticularPoint))
    {
      return getBPortNetwork().postAsync(new Invocation(this, action, bval, cx));
    }
    else
    {
      return super.post(action, bval, cx);
    }

  }
  /**
   * Puts this point's matching limit alarm back in the offnormal state and routes it again; reset
   * true keeps the ack state, false makes it unacknowledged and ack-required; it stops after the
   * first matching record.
   */
  public void doSetAlarmsForParticularPoint(BBoolean reset)
  {
    boolean isAck = reset.getBoolean();

    try
      {
        // Same lazy lookup of the alarm service as in clearAlarmsForParticularPoint.
        if (mAlarmServ == null) mAlarmServ= (BAlarmService) Sys.getService(BAlarmService.TYPE);

        //get the alarm db.
        BFileAlarmDatabase mAlarmDB = (BFileAlarmDatabase) mAlarmServ.getAlarmDb();
        Cursor dbCursor = mAlarmDB.scan();
        BAlarmRecord alarmRec ;
        BFacets alrmData = null;
        while (dbCursor.next())
        {
          alarmRec = (BAlarmRecord)dbCursor.get();
          if(alarmRec != null)
          {
            alrmData = alarmRec.getAlarmData();
            BString driverName = (BString) alrmData.get("Driver");
            if (driverName != null && driverName.getString().equals("BPORT"))
            {
              BInteger atrVal1 = (BInteger) alrmData.get("Type");
              BInteger atrVal2= (BInteger) alrmData.get("PointIndex");
              BString atrVal3= (BString) alrmData.get("PointName");
              BString atrVal4 = (BString) alrmData.get("Critical");
              //check if the limit or state tag exists or not
              BString atrVal5 = (BString) alrmData.get("msgText");
              if (atrVal1 != null && atrVal2 != null && atrVal4 != null) {
                //check if its system point (alarm type == 0)
                if (atrVal1.getInt() != 0) {
                  if (atrVal5 != null) {
                    if (atrVal5.getString().indexOf("Manual") != -1 ||
                        atrVal5.getString().indexOf("Auto") != -1) {
                      //this is auto manual config alarm. - donot clear
                      mAlarmLog.trace(alarmRec.getUuid().toString() +
                                      ":: Its auto/manual alarm record. so need not be removed");
                    }
                    else if ( atrVal1.getInt() ==
                             this.getPointType().getOrdinal() &&
                             atrVal2.getInt() == this.getIpbIndex() &&
                             atrVal3.getString().equals(this.getPointName())
                              ) {
                      //this is a limit violation alarm and belongs to this point

                      mAlarmLog.trace("Point name::" +
                                      atrVal3 + ",PtIndex::" + atrVal2.getInt() +
                                      ",PtType::" + atrVal1.getInt());
                      mAlarmLog.trace("Point reached alarm state, setting alarm state again");

                      // Only a record not already offnormal has its state and times reset; an
                      // offnormal record keeps them but is still routed.
                      if(alarmRec.getSourceState()!= BSourceState.offnormal){
                        alarmRec.setSourceState(BSourceState.offnormal);
                        alarmRec.setNormalTime(BAbsTime.NULL);

                        // With isAck false the record must be acknowledged again; with true it
                        // keeps its current ack state.
                        if(!isAck) {//not point alarm ack
                          mAlarmLog.trace("---not point alarm ack--, setting the ack state to un acked");
                          alarmRec.setAckState(BAckState.unacked);
                          alarmRec.setAckTime(BAbsTime.NULL);
                          alarmRec.setAckRequired(true);
                        }else
                        {
                          mAlarmLog.trace("--- alarm ack--, setting the ack state to acked");
                        }

                      }
                      // Routed through the critical or non-critical class chosen by the Critical
                      // facet, then the method returns.
                      if(atrVal4.getString().equals("Yes"))
                      {
                          mAlarmSupport.setAlarmClass(mDevice.getCriticalAlarms().getAlarmClass());
                          mDevice.getCriticalAlarms().routeAlarm( alarmRec );
                          mDevice.getCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                          return;
                      }
                      else
                      {
                        mAlarmSupport.setAlarmClass(mDevice.getNonCriticalAlarms().getAlarmClass());
                        mDevice.getNonCriticalAlarms().routeAlarm( alarmRec );
                        mDevice.getNonCriticalAlarms().setLastReceivedTime(BAbsTime.make());
                        return;
                      }
                    }
                  }
                  else {
                    mAlarmLog.error(atrVal3 + ", UUID::" + alarmRec.getUuid().toString() +
                                    "::MSG_TEXT field is null cannot decide whether "+
                                    "its limit based alarm/automanual configuration alarm, not clearing this record");
                  }
                }
                else {//system point, nothing to do
                  mAlarmLog.trace(atrVal3 + ", UUID:: is a system point, need not do anything.");
                }
              }
              else {
                mAlarmLog.warning("Point type/index/critical - one of the alarm record fields is null");
              }
            }
         }

      }
      }
      catch(Exception ec)
      {
        mLog.error("BPortPointProxy-"+getPointName()+" Clear Alarms method gets into exception", ec);
      }
   }

  /**
   * Created in started with the device's critical alarm class; methods change its class before
   * each routing or acknowledgement.
   */
  public AlarmSupport mAlarmSupport = null;
  /**
   * Filled lazily by the alarm scan methods.
   */
  private BAlarmService mAlarmServ = null;
  private BBPortDevice mDevice;

  // Method called by the alarm service (BAlarmService)
  public BBoolean doAckAlarm(BAlarmRecord alarmRec)
  {
    // Acknowledges a record: operating-mode alarms and records already normal are cleared, a limit
    // alarm is cleared only when a fresh read of its point's alarm status is not InAlarm or the
    // point cannot be found, and a still-active alarm is acknowledged but kept offnormal.
    try
    {
      boolean clearAlarm = false;
      boolean isAlreadyNormal = false;
      BBPortDevice bPortDevice = this.getBPortDevice();

      BValue atrVal1 = alarmRec.getAlarmFacet("Type");
      BValue atrVal2 = alarmRec.getAlarmFacet("PointIndex");
      BValue atrVal4 = alarmRec.getAlarmFacet("Critical");
      BValue atrVal5 = alarmRec.getAlarmFacet("msgText");

      // A record missing Type or PointIndex is only logged and not acknowledged.
      if(atrVal1 != null && atrVal2 != null )
      {
         if( ((BInteger)atrVal1).getInt() != 0)
         {
           if(atrVal4 != null)
           {
               // The Critical facet decides which alarm class mAlarmSupport uses for the
               // acknowledgement.
               if( ( (BString)atrVal4).getString().equals("Yes"))
               {
                  mAlarmSupport.setAlarmClass(bPortDevice.getCriticalAlarms().getAlarmClass());
               }
               else
               {
                  mAlarmSupport.setAlarmClass(bPortDevice.getNonCriticalAlarms().getAlarmClass());
               }
           }
           // A Manual or Auto text is cleared at once without asking the device.
           if(atrVal5 != null &&
              ( ((BString)atrVal5).getString().indexOf("Manual") != -1 ||
                ( (BString)atrVal5).getString().indexOf("Auto") != -1))
           {
              clearAlarm = true;
              mAlarmLog.trace(this.getPointName()+"::Manual/Auto config alarm removed, GUID::"+ alarmRec.getUuid().toString());
           }
           else
           {
              int pType = ( (BInteger)atrVal1).getInt();
              int pIndex = ( (BInteger)atrVal2).getInt();
              // A record already normal keeps its normal time, as isAlreadyNormal skips resetting
              // it below.
              if(alarmRec.getSourceState() == BSourceState.normal)
              {
                 clearAlarm = true;
                 isAlreadyNormal = true;
                 mAlarmLog.trace(this.getPointName()+"::Alarm record source state is already normal, removing");
              }
              else
              {
                 // The alarm may belong to another point on the device, so the point is found by
                 // type and index among the device's points.
                 BControlPoint cpt = bPortDevice.getControlPointWithTheGivenIndex(bPortDevice.getPoints(), pType, pIndex);
                 if(cpt != null)
                 {
                   ( (BBPortProxyExt) (cpt.getProxyExt())).doGetAlarmStatus();
                   // doGetAlarmStatus blocks until the attribute reply or the wait object releases
                   // (the async getAlarmStatus action would return at once). The comparison
                   // therefore sees the value it read.
                   if(( (BBPortProxyExt) (cpt.getProxyExt())).getCurrentAlarmStatusValue()  == BBPortAttribAlarmStatusEnum.InAlarm)
                   {
                     mAlarmLog.trace("Alarm:: "+alarmRec.getUuid().toString()+ " still in offnormal state, retaining this record");
                     // The alarm is still active, so it is acknowledged but stays offnormal with
                     // no normal time.
                     alarmRec.setAckState(BAckState.acked);
                     alarmRec.setAckTime(BAbsTime.now());
                     alarmRec.setSourceState(BSourceState.offnormal);
                     alarmRec.setNormalTime(BAbsTime.NULL);
                     mAlarmSupport.ackAlarm(alarmRec);
                     return BBoolean.make(true);
                   }
                   else
                   {
                       mAlarmLog.trace("Alarm:: "+alarmRec.getUuid().toString()+
                                       " reached normal state, clearing alarm record");
                       clearAlarm = true;
                   }

                 }
                 else{
                   // When no point with that type and index exists the record is cleared.
                   mAlarmLog.trace("Alarm::"+alarmRec.getUuid().toString()+
                                   ", not able to locate point with this alarm, clearing the alarm record");
                   clearAlarm = true;
                 }
              }
           }
         }
      }
      else
      {
       mAlarmLog.trace("Alarm record ::"+alarmRec.getUuid().toString()+" is not having Point Type or Point Index ");
      }
       // Clearing acknowledges the record and, unless it was already normal, marks it normal now.
       if(clearAlarm)
       {
          alarmRec.setAckState(BAckState.acked);
          if(!isAlreadyNormal)
          {
              alarmRec.setSourceState(BSourceState.normal);
              alarmRec.setNormalTime(BAbsTime.now());
          }
          alarmRec.setAckTime(BAbsTime.now());

          mAlarmSupport.ackAlarm(alarmRec);

       }
     }

     catch (Exception ec)
      {
         mLog.error("BPortPointProxy::"+getPointName()+" doAckAlarm:: gets into exception",ec);
       }
     // Returns true on every path, including after a logged exception.
     return BBoolean.make(true);
  }


  public void doEmergencyAuto()
  {
    doAuto();
  }

  /**
   * Switches the operating mode to Auto only when none of in1 to in8 holds a value; parents that
   * are not writable leave isIn1_8_null false, so nothing happens.
   */
  public void doAuto()
  {
    boolean isIn1_8_null = false;

    if(this.getParentPoint() instanceof BNumericWritable)
    {
      BNumericWritable bPoint = (BNumericWritable)getParentPoint();
      // All eight inputs are checked; e.g. in3 set to 20 gives false and the mode is left
      // unchanged.
      isIn1_8_null =  bPoint.getIn1().getStatus().isNull() &
                      bPoint.getIn2().getStatus().isNull() &
                      bPoint.getIn3().getStatus().isNull() &
                      bPoint.getIn4().getStatus().isNull() &
                      bPoint.getIn5().getStatus().isNull() &
                      bPoint.getIn6().getStatus().isNull() &
                      bPoint.getIn7().getStatus().isNull() &
                      bPoint.getIn8().getStatus().isNull();
    }
    else if (this.getParentPoint() instanceof BBooleanWritable) {
      BBooleanWritable bPoint = (BBooleanWritable)getParentPoint();
      isIn1_8_null =  bPoint.getIn1().getStatus().isNull() &
                      bPoint.getIn2().getStatus().isNull() &
                      bPoint.getIn3().getStatus().isNull() &
                      bPoint.getIn4().getStatus().isNull() &
                      bPoint.getIn5().getStatus().isNull() &
                      bPoint.getIn6().getStatus().isNull() &
                      bPoint.getIn7().getStatus().isNull() &
                      bPoint.getIn8().getStatus().isNull();
    }
    else if (this.getParentPoint() instanceof BEnumWritable) {
      BEnumWritable bPoint = (BEnumWritable)getParentPoint();
      isIn1_8_null = bPoint.getIn1().getStatus().isNull() &
                     bPoint.getIn2().getStatus().isNull() &
                     bPoint.getIn3().getStatus().isNull() &
                     bPoint.getIn4().getStatus().isNull() &
                     bPoint.getIn5().getStatus().isNull() &
                     bPoint.getIn6().getStatus().isNull() &
                     bPoint.getIn7().getStatus().isNull() &
                     bPoint.getIn8().getStatus().isNull();
    }

    if(isIn1_8_null)
    {
     changeOperatingModeProgrammatically(BBPortAttribOperatingModeEnum.Auto);
    }
  }
  public void changeOperatingModeProgrammatically(BBPortAttribOperatingModeEnum newMode)
  {

    // The new mode is stored on the attribute component first; the change event and the parent's
    // slot follow.
    getAttributes().setOperatingmode(new BStatusEnum(newMode));

    BBPortPointAttribute pAttr = getBPortNetwork().getPointAttribs().getPropertyAttribute(49);

    // Fires a committed change on the property named by attribute code 49, the event the attribute
    // component acts on for a mode change.
    getAttributes().changed(getAttributes().getProperty(SlotPath.escape(pAttr.getAttributeName())), Context.commit);

    // Copies the new mode to the parent's OperatingMode slot and updates the overridden bit.
    invoke(setPointModeSlot, null);
  }


  /**
   * Applies the values of a discovered entry to this point and
   * re-subscribes it on the controller
  */
  public void doMatch(BBPortPointDiscoveryEntry learnEntry)
  {
    //copy/ set the properties
    copyProtocolValuesFromLearnEntry( learnEntry,false );

    // Leasing keeps the component loaded while facets and subscriptions are redone; a failure of
    // this first lease is ignored.
    try{
      lease(1);
    }
    catch(Exception ex)
    {
    }

    // Refreshes facets without force, so a numeric point that already has units keeps them.
    invoke(updateFacetes, BBoolean.make(false));

    lease(1);

    //refresh it on the proxy
    try{
      // Unsubscribing then subscribing again re-registers the point with the device and the
      // controller under its new type and index; each failure is logged on the network and does
      // not stop the other step.
      readUnsubscribed(null);
    }
    catch(Exception ex)
    {
      getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,"Device::"+getBPortDevice().getControllerName()+", Point '"+getPointName()+"' Match with '"+learnEntry.getPointName()+"' unsubscribe error::"+ex.getMessage());
    }

    try{
      readSubscribed(null);
    }
    catch(Exception ex)
    {
      getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,"Device::"+getBPortDevice().getControllerName()+", Point '"+getPointName()+"' Match with '"+learnEntry.getPointName()+"' subscribe error::"+ex.getMessage());
    }

  }

  /**
   * Marks the point as no longer found on the controller
   */
  public void invalidatePoint(String errorMsg)
  {
      //mark readfail on the point and unsubscribe it on the controller
      this.setIpbIndex(-1);
      // ipbIndex -1 makes later polls fail at once; the read failure is reported before the
      // controller unsubscribe is attempted.
      readFail(errorMsg);
      try{
            this.readUnsubscribed(null);

          }
          catch(Exception e)
       {
            getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,
                                          "Device::"+getBPortDevice().getControllerName()+", Point '"+getPointName()+"' invalidate point, unsubscribe error::"+e.getMessage());
         }

  }

  /**
   * Type object registered for this class with the framework's type system.
   */
  public static final Type TYPE = Sys.loadType(BBPortProxyExt.class);
  public Type getType() { return TYPE; }

}
