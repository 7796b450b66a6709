package com.tridium.bport;

import com.tridium.alarm.db.file.BFileAlarmDatabase;
import com.tridium.basicdriver.BBasicDevice;
import com.tridium.bport.alarm.BBPortCriticalAlarmDeviceExt;
import com.tridium.bport.alarm.BBPortNonCriticalAlarmDeviceExt;
import com.tridium.bport.alarm.BBPortSysAlarmDeviceExt;
import com.tridium.bport.components.BBPortAlarmTexts;
import com.tridium.bport.components.BBPortAnalogEngUnits;
import com.tridium.bport.components.BBPortClockViewJob;
import com.tridium.bport.components.BBPortDiscreteEngUnits;
import com.tridium.bport.components.BBPortFlashApplications;
import com.tridium.bport.components.BBPortLearnDeviceCacheJob;
import com.tridium.bport.components.BBPortLearnPointsJob;
import com.tridium.bport.components.BBPortPointCharacteristics;
import com.tridium.bport.components.BBPortPointDescriptors;
import com.tridium.bport.components.BBPortPointDiscoveryEntries;
import com.tridium.bport.components.BBPortScheduleOrderConfig;
import com.tridium.bport.components.BBPortScheduleParser;
import com.tridium.bport.components.BBPortTimeProgramLoadJob;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortAlarmCategoryEnum;
import com.tridium.bport.enums.BBPortAlarmPollingModeEnum;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortControllerStatusEnum;
import com.tridium.bport.enums.BBPortControllerTypeEnum;
import com.tridium.bport.enums.BBPortCountryCodeEnum;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortPointValueTypeEnum;
import com.tridium.bport.messages.BPortCmdControllerInfo;
import com.tridium.bport.messages.BPortCmdDeviceControl;
import com.tridium.bport.messages.BPortCmdReadCentralAlarm;
import com.tridium.bport.messages.BPortCmdReadDayLightSaving;
import com.tridium.bport.messages.BPortCmdReadFlashApplications;
import com.tridium.bport.messages.BPortCmdReadParameter;
import com.tridium.bport.messages.BPortCmdReadTime;
import com.tridium.bport.messages.BPortCmdWriteDayLightSaving;
import com.tridium.bport.messages.BPortCmdWriteTime;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.parameter.BBPortParameterDeviceExt;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResult;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResults;
import com.tridium.bport.parameter.BBPortParameterFile;
import com.tridium.bport.point.BBPortPointDeviceExt;
import com.tridium.bport.point.BBPortPointFolder;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.schedule.BBPortConfigDisplayComponent;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.util.BPortAlarmData;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.control.BControlPoint;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.InvalidEnumException;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * One controller on the B-Port bus. It sits under the BBPortNetwork, directly or in a
 * BBPortDeviceFolder. It holds the controller information read by its ping, the login and
 * read-file state the protocol client asks for, the file sequence numbers of its cached tables,
 * its extensions (points, parameters, alarms, schedules) and the tables the points and schedules
 * are built from. It runs the device poll thread and starts the device's learn and clock jobs.
 */
public class BBPortDevice extends BBasicDevice implements IBPortInterface
{
////////////////////////////////////////////////////////////////
// Controller information, filled from the controller-information file on each ping
////////////////////////////////////////////////////////////////

  /** Controller name as the controller reports it. Never null, "" until the first ping. */
  public static final Property controllerName = newProperty(Flags.READONLY, "", null);
  /** C-Bus address of the controller, given to every command. */
  public static final Property controllerNumber = newProperty(0, 1, BFacets.makeInt(1, BPortConstants.BPORT_MAX_CONTROLLERS));
  public static final Property controllerType = newProperty(Flags.READONLY, BBPortControllerTypeEnum.controllerXL500, null);
  public static final Property programName = newProperty(Flags.READONLY, "", null);
  public static final Property firmwareVersion = newProperty(Flags.READONLY, "", null);
  public static final Property downloadTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property controllerStatus = newProperty(Flags.READONLY, BBPortControllerStatusEnum.controllerStateOk, null);
  public static final Property countryCode = newProperty(Flags.READONLY, BBPortCountryCodeEnum.undefined, null);
  public static final Property languageCode = newProperty(Flags.READONLY, 0, null);
  /** True when the controller hangs directly on the station's serial port (no extended addressing). */
  public static final Property local = newProperty(0, false, null);
  public static final Property communicationStatus = newProperty(Flags.READONLY | Flags.TRANSIENT, BBPortDeviceCommStatusEnum.Idle, null);
  public static final Property deviceErrorMessage = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  /** Job timeout in seconds, taken from the network's local or remote response timeout. */
  public static final Property responseTimeout = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, 10,
    BFacets.make("units", BUnit.getUnit("second")));

////////////////////////////////////////////////////////////////
// Clock settings
////////////////////////////////////////////////////////////////

  /** When true the controller clock is set to the station time whenever they differ by more than autoClockDiff. */
  public static final Property isClockUpdate = newProperty(0, BBoolean.FALSE, null);
  /** Allowed clock difference in minutes. */
  public static final Property autoClockDiff = newProperty(0, BInteger.make(2), null);

////////////////////////////////////////////////////////////////
// Parameter settings
////////////////////////////////////////////////////////////////

  public static final Property parameterPollEnabled = newProperty(0, false, null);
  public static final Property parameterPollInterval = newProperty(0, BRelTime.makeMinutes(1), null);
  /** True: ask for the CARE parameter text file on Discover; false: use parameterFileOrd. */
  public static final Property parameterFileSelection = newProperty(0, true, null);
  public static final Property parameterFileOrd = newProperty(0, BOrd.make(""), null);

////////////////////////////////////////////////////////////////
// Poll settings of the device poll thread
////////////////////////////////////////////////////////////////

  /** Periodic read of all attributes of the points whose attributes are watched. */
  public static final Property attribPollEnabled = newProperty(0, true, null);
  public static final Property attribPollInterval = newProperty(0, BRelTime.makeMinutes(2), null);
  /** Periodic read of operating mode and alarm status of the subscribed points. */
  public static final Property alarmStatusPollEnabled = newProperty(0, true, null);
  public static final Property alarmStatusPollInterval = newProperty(0, BRelTime.makeSeconds(30), null);
  /** Periodic read of the controller's central alarm buffer. */
  public static final Property alarmPollEnabled = newProperty(0, false, null);
  public static final Property alarmPollInterval = newProperty(0, BRelTime.makeMinutes(1), null);
  public static final Property alarmPollingMode = newProperty(0, BBPortAlarmPollingModeEnum.pointAlarmsOnly, null);
  /** Periodic refresh of the cached tables (only tables whose file sequence changed are read). */
  public static final Property deviceCachePollEnabled = newProperty(0, false, null);
  public static final Property deviceCachePollInterval = newProperty(0, BRelTime.makeMinutes(30), null);

  /** Enables parsing of the old CARE file formats 1.0.0 and 1.1.0. */
  public static final Property requireLegacyCARESupport = newProperty(0, false, null);

////////////////////////////////////////////////////////////////
// File sequence numbers of the cached tables, -1 = invalid (forces a re-read)
////////////////////////////////////////////////////////////////

  public static final Property pointSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property parameterSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property pointDescriptorSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property alarmTextSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property analogEngUnitSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property discreteEngUnitSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property timeProgramSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);
  public static final Property pointCharacteristicSequenceNumber = newProperty(Flags.HIDDEN | Flags.READONLY, -1, null);

////////////////////////////////////////////////////////////////
// Extensions and tables
////////////////////////////////////////////////////////////////

  public static final Property points = newProperty(0, new BBPortPointDeviceExt(), null);
  public static final Property parameters = newProperty(0, new BBPortParameterDeviceExt(), null);
  public static final Property criticalAlarms = newProperty(0, new BBPortCriticalAlarmDeviceExt(), null);
  public static final Property nonCriticalAlarms = newProperty(0, new BBPortNonCriticalAlarmDeviceExt(), null);
  public static final Property systemAlarms = newProperty(0, new BBPortSysAlarmDeviceExt(), null);
  public static final Property schedules = newProperty(0, new BBPortScheduleComponent(), null);
  public static final Property learnedPoints = newProperty(Flags.HIDDEN, new BBPortPointDiscoveryEntries(), null);
  public static final Property analogUnits = newProperty(Flags.HIDDEN, new BBPortAnalogEngUnits(), null);
  public static final Property discreteEngUnits = newProperty(Flags.HIDDEN, new BBPortDiscreteEngUnits(), null);
  public static final Property alarmTexts = newProperty(Flags.HIDDEN, new BBPortAlarmTexts(), null);
  public static final Property pointDescriptors = newProperty(Flags.HIDDEN, new BBPortPointDescriptors(), null);
  public static final Property pointCharacteristics = newProperty(Flags.HIDDEN, new BBPortPointCharacteristics(), null);
  /** Show/hide flags of the time programs and their points, edited by the user. */
  public static final Property configDisplayComponent = newProperty(Flags.HIDDEN, new BBPortConfigDisplayComponent(), null);
  /** User order of the daily schedules of each time program. */
  public static final Property dsOrder = newProperty(Flags.HIDDEN, new BBPortScheduleOrderConfig(), null);
  public static final Property learnedResults = newProperty(Flags.HIDDEN | Flags.TRANSIENT, new BBPortParameterDiscoveryResults(), null);
  /** Parameter file names read from the CARE parameter text file (slots module/plant/loop + file number). */
  public static final Property paramFilesWithNames = newProperty(Flags.HIDDEN | Flags.TRANSIENT, new BComponent(), null);
  /** Parameter names read from the CARE parameter text file (slots param + file + _ + parameter). */
  public static final Property paramsWithNames = newProperty(Flags.HIDDEN | Flags.TRANSIENT, new BComponent(), null);
  /** The applications stored in the controller flash, as last read by getFlashedApps. */
  public static final Property flashedApplications = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, new BBPortFlashApplications(), null);

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /** Submits the point learn job; returns its ord. */
  public static final Action discoverPoints = newAction(Flags.HIDDEN, (BFacets)null);
  /** Submits the job that reads the daylight-saving settings; returns its ord. */
  public static final Action getClockData = newAction(Flags.HIDDEN, (BFacets)null);
  /** Submits the job that reads all time programs; returns its ord. */
  public static final Action loadTimePrograms = newAction(Flags.HIDDEN, (BFacets)null);
  /** Reads the controller clock; returns null when it could not be read. */
  public static final Action readTime = newAction(Flags.HIDDEN, (BFacets)null);
  public static final Action writeTime = newAction(Flags.HIDDEN, BAbsTime.DEFAULT, null);
  /** The blob is the section byte followed by the daylight-saving data. */
  public static final Action writeDayLightSaving = newAction(Flags.HIDDEN, BBlob.make(new byte[0]), null);
  public static final Action isDeviceNetworkOk = newAction(Flags.HIDDEN, (BFacets)null);
  /** Reads the list of applications stored in the controller flash; null when it could not be read. */
  public static final Action getFlashedApps = newAction(Flags.HIDDEN, (BFacets)null);
  /** Restarts the controller with the flashed application of the given index. */
  public static final Action reloadFlashApp = newAction(Flags.HIDDEN, BInteger.make(0), null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BBPortDevice.class);
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Property accessors
////////////////////////////////////////////////////////////////

  public String getControllerName() { return getString(controllerName); }
  public void setControllerName(String v) { setString(controllerName, v, null); }

  public int getControllerNumber() { return getInt(controllerNumber); }
  public void setControllerNumber(int v) { setInt(controllerNumber, v, null); }

  public BBPortControllerTypeEnum getControllerType() { return (BBPortControllerTypeEnum)get(controllerType); }
  public void setControllerType(BBPortControllerTypeEnum v) { set(controllerType, v, null); }

  public String getProgramName() { return getString(programName); }
  public void setProgramName(String v) { setString(programName, v, null); }

  public String getFirmwareVersion() { return getString(firmwareVersion); }
  public void setFirmwareVersion(String v) { setString(firmwareVersion, v, null); }

  public BAbsTime getDownloadTime() { return (BAbsTime)get(downloadTime); }
  public void setDownloadTime(BAbsTime v) { set(downloadTime, v, null); }

  public BBPortControllerStatusEnum getControllerStatus() { return (BBPortControllerStatusEnum)get(controllerStatus); }
  public void setControllerStatus(BBPortControllerStatusEnum v) { set(controllerStatus, v, null); }

  public BBPortCountryCodeEnum getCountryCode() { return (BBPortCountryCodeEnum)get(countryCode); }
  public void setCountryCode(BBPortCountryCodeEnum v) { set(countryCode, v, null); }

  public int getLanguageCode() { return getInt(languageCode); }
  public void setLanguageCode(int v) { setInt(languageCode, v, null); }

  public boolean getLocal() { return getBoolean(local); }
  public void setLocal(boolean v) { setBoolean(local, v, null); }

  public BBPortDeviceCommStatusEnum getCommunicationStatus() { return (BBPortDeviceCommStatusEnum)get(communicationStatus); }
  public void setCommunicationStatus(BBPortDeviceCommStatusEnum v) { set(communicationStatus, v, null); }

  public String getDeviceErrorMessage() { return getString(deviceErrorMessage); }
  public void setDeviceErrorMessage(String v) { setString(deviceErrorMessage, v, null); }

  public int getResponseTimeout() { return getInt(responseTimeout); }
  public void setResponseTimeout(int v) { setInt(responseTimeout, v, null); }

  public BBoolean getIsClockUpdate() { return (BBoolean)get(isClockUpdate); }
  public void setIsClockUpdate(BBoolean v) { set(isClockUpdate, v, null); }

  public BInteger getAutoClockDiff() { return (BInteger)get(autoClockDiff); }
  public void setAutoClockDiff(BInteger v) { set(autoClockDiff, v, null); }

  public boolean getParameterPollEnabled() { return getBoolean(parameterPollEnabled); }
  public void setParameterPollEnabled(boolean v) { setBoolean(parameterPollEnabled, v, null); }

  public BRelTime getParameterPollInterval() { return (BRelTime)get(parameterPollInterval); }
  public void setParameterPollInterval(BRelTime v) { set(parameterPollInterval, v, null); }

  public boolean getParameterFileSelection() { return getBoolean(parameterFileSelection); }
  public void setParameterFileSelection(boolean v) { setBoolean(parameterFileSelection, v, null); }

  public BOrd getParameterFileOrd() { return (BOrd)get(parameterFileOrd); }
  public void setParameterFileOrd(BOrd v) { set(parameterFileOrd, v, null); }

  public boolean getAttribPollEnabled() { return getBoolean(attribPollEnabled); }
  public void setAttribPollEnabled(boolean v) { setBoolean(attribPollEnabled, v, null); }

  public BRelTime getAttribPollInterval() { return (BRelTime)get(attribPollInterval); }
  public void setAttribPollInterval(BRelTime v) { set(attribPollInterval, v, null); }

  public boolean getAlarmStatusPollEnabled() { return getBoolean(alarmStatusPollEnabled); }
  public void setAlarmStatusPollEnabled(boolean v) { setBoolean(alarmStatusPollEnabled, v, null); }

  public BRelTime getAlarmStatusPollInterval() { return (BRelTime)get(alarmStatusPollInterval); }
  public void setAlarmStatusPollInterval(BRelTime v) { set(alarmStatusPollInterval, v, null); }

  public boolean getAlarmPollEnabled() { return getBoolean(alarmPollEnabled); }
  public void setAlarmPollEnabled(boolean v) { setBoolean(alarmPollEnabled, v, null); }

  public BRelTime getAlarmPollInterval() { return (BRelTime)get(alarmPollInterval); }
  public void setAlarmPollInterval(BRelTime v) { set(alarmPollInterval, v, null); }

  public BBPortAlarmPollingModeEnum getAlarmPollingMode() { return (BBPortAlarmPollingModeEnum)get(alarmPollingMode); }
  public void setAlarmPollingMode(BBPortAlarmPollingModeEnum v) { set(alarmPollingMode, v, null); }

  public boolean getDeviceCachePollEnabled() { return getBoolean(deviceCachePollEnabled); }
  public void setDeviceCachePollEnabled(boolean v) { setBoolean(deviceCachePollEnabled, v, null); }

  public BRelTime getDeviceCachePollInterval() { return (BRelTime)get(deviceCachePollInterval); }
  public void setDeviceCachePollInterval(BRelTime v) { set(deviceCachePollInterval, v, null); }

  public boolean getRequireLegacyCARESupport() { return getBoolean(requireLegacyCARESupport); }
  public void setRequireLegacyCARESupport(boolean v) { setBoolean(requireLegacyCARESupport, v, null); }

  public int getPointSequenceNumber() { return getInt(pointSequenceNumber); }
  public void setPointSequenceNumber(int v) { setInt(pointSequenceNumber, v, null); }

  public int getParameterSequenceNumber() { return getInt(parameterSequenceNumber); }
  public void setParameterSequenceNumber(int v) { setInt(parameterSequenceNumber, v, null); }

  public int getPointDescriptorSequenceNumber() { return getInt(pointDescriptorSequenceNumber); }
  public void setPointDescriptorSequenceNumber(int v) { setInt(pointDescriptorSequenceNumber, v, null); }

  public int getAlarmTextSequenceNumber() { return getInt(alarmTextSequenceNumber); }
  public void setAlarmTextSequenceNumber(int v) { setInt(alarmTextSequenceNumber, v, null); }

  public int getAnalogEngUnitSequenceNumber() { return getInt(analogEngUnitSequenceNumber); }
  public void setAnalogEngUnitSequenceNumber(int v) { setInt(analogEngUnitSequenceNumber, v, null); }

  public int getDiscreteEngUnitSequenceNumber() { return getInt(discreteEngUnitSequenceNumber); }
  public void setDiscreteEngUnitSequenceNumber(int v) { setInt(discreteEngUnitSequenceNumber, v, null); }

  public int getTimeProgramSequenceNumber() { return getInt(timeProgramSequenceNumber); }
  public void setTimeProgramSequenceNumber(int v) { setInt(timeProgramSequenceNumber, v, null); }

  public int getPointCharacteristicSequenceNumber() { return getInt(pointCharacteristicSequenceNumber); }
  public void setPointCharacteristicSequenceNumber(int v) { setInt(pointCharacteristicSequenceNumber, v, null); }

  public BBPortPointDeviceExt getPoints() { return (BBPortPointDeviceExt)get(points); }
  public BBPortParameterDeviceExt getParameters() { return (BBPortParameterDeviceExt)get(parameters); }
  public BBPortCriticalAlarmDeviceExt getCriticalAlarms() { return (BBPortCriticalAlarmDeviceExt)get(criticalAlarms); }
  public BBPortNonCriticalAlarmDeviceExt getNonCriticalAlarms() { return (BBPortNonCriticalAlarmDeviceExt)get(nonCriticalAlarms); }
  public BBPortSysAlarmDeviceExt getSystemAlarms() { return (BBPortSysAlarmDeviceExt)get(systemAlarms); }
  public BBPortScheduleComponent getSchedules() { return (BBPortScheduleComponent)get(schedules); }

  public BBPortPointDiscoveryEntries getLearnedPoints() { return (BBPortPointDiscoveryEntries)get(learnedPoints); }
  public void setLearnedPoints(BBPortPointDiscoveryEntries v) { set(learnedPoints, v, null); }

  public BBPortAnalogEngUnits getAnalogUnits() { return (BBPortAnalogEngUnits)get(analogUnits); }
  public BBPortDiscreteEngUnits getDiscreteEngUnits() { return (BBPortDiscreteEngUnits)get(discreteEngUnits); }
  public BBPortAlarmTexts getAlarmTexts() { return (BBPortAlarmTexts)get(alarmTexts); }
  public BBPortPointDescriptors getPointDescriptors() { return (BBPortPointDescriptors)get(pointDescriptors); }
  public BBPortPointCharacteristics getPointCharacteristics() { return (BBPortPointCharacteristics)get(pointCharacteristics); }
  public BBPortConfigDisplayComponent getConfigDisplayComponent() { return (BBPortConfigDisplayComponent)get(configDisplayComponent); }
  public BBPortScheduleOrderConfig getDsOrder() { return (BBPortScheduleOrderConfig)get(dsOrder); }
  public BBPortParameterDiscoveryResults getLearnedResults() { return (BBPortParameterDiscoveryResults)get(learnedResults); }
  public BComponent getParamFilesWithNames() { return (BComponent)get(paramFilesWithNames); }
  public BComponent getParamsWithNames() { return (BComponent)get(paramsWithNames); }
  public BBPortFlashApplications getFlashedApplications() { return (BBPortFlashApplications)get(flashedApplications); }

  /**
   * The discrete unit table. Kept under this name for BBPortPointDiscoveryEntry, which calls it
   * directly.
   */
  public BBPortDiscreteEngUnits doGetDiscreteUnits() { return getDiscreteEngUnits(); }

////////////////////////////////////////////////////////////////
// Action invokers
////////////////////////////////////////////////////////////////

  public BOrd discoverPoints() { return (BOrd)invoke(discoverPoints, null, null); }
  public BOrd getClockData() { return (BOrd)invoke(getClockData, null, null); }
  public BOrd loadTimePrograms() { return (BOrd)invoke(loadTimePrograms, null, null); }
  public BAbsTime readTime() { return (BAbsTime)invoke(readTime, null, null); }
  public BBoolean writeTime(BAbsTime time) { return (BBoolean)invoke(writeTime, time, null); }
  public BBoolean writeDayLightSaving(BBlob data) { return (BBoolean)invoke(writeDayLightSaving, data, null); }
  public BBoolean isDeviceNetworkOk() { return (BBoolean)invoke(isDeviceNetworkOk, null, null); }
  public BBPortFlashApplications getFlashedApps() { return (BBPortFlashApplications)invoke(getFlashedApps, null, null); }
  public void reloadFlashApp(BInteger index) { invoke(reloadFlashApp, index, null); }

////////////////////////////////////////////////////////////////
// BDevice
////////////////////////////////////////////////////////////////

  public Type getNetworkType() { return BBPortNetwork.TYPE; }

  /**
   * A device lives directly under the BPort network or in one of its device folders.
   */
  public boolean isParentLegal(BComponent parent)
  {
    return (parent instanceof BBPortNetwork) || (parent instanceof BBPortDeviceFolder);
  }

  public void started() throws Exception
  {
    super.started();
    updateResponseTimeout();
    // The reload-application action is a dynamic action slot of the device.
    if (get("ReloadApplication") == null)
      add("ReloadApplication", new BBPortReloadApplicationAction());
    ensurePollThread();
  }

  public void stopped() throws Exception
  {
    stopPollThread();
    synchronized (mPollSync)
    {
      mAttribPollProxies.clear();
      mAlarmStatPModePollProxies.clear();
      mParamPolls.clear();
    }
    resetLogin();
    super.stopped();
  }

  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    if (!isRunning() || cx == Context.decoding)
      return;

    if (prop == local)
    {
      updateResponseTimeout();
      resetLogin();
    }
    else if (prop == controllerNumber)
    {
      // Another controller: its login, read-file and ping state start over.
      resetLogin();
      setIsReadFileProgressing(false);
      setIsPingUndergoing(false);
    }
    else if (prop == status)
    {
      // The parameters take their disabled, down and fault bits from this device.
      getParameters().updateStatus();
    }
    else if (prop == attribPollEnabled || prop == attribPollInterval
          || prop == alarmStatusPollEnabled || prop == alarmStatusPollInterval
          || prop == alarmPollEnabled || prop == alarmPollInterval
          || prop == deviceCachePollEnabled || prop == deviceCachePollInterval
          || prop == parameterPollEnabled || prop == parameterPollInterval)
    {
      restartPollThread();
    }
  }

  /**
   * Pings the controller by reading its controller-information file. The reply is parsed in
   * parseResponse (command 33), which fills the information slots and calls pingOk; errors end in
   * pingFail (BPortCmdControllerInfo). Called by the monitor and directly by the network, so it
   * throws nothing.
   */
  public void doPing()
  {
    try
    {
      if (isDisabled())
        return;
      BBPortNetwork network = getBPortNetwork();
      if (network == null)
        return;

      synchronized (mPingSync)
      {
        // A ping whose reply never came (lost job) does not block later pings for ever.
        if (mIsPingUndergoing && (System.currentTimeMillis() - mPingStartTime) < PING_STALE_TIME)
          return;
        mIsPingUndergoing = true;
        mPingStartTime = System.currentTimeMillis();
      }

      BPortCmdControllerInfo cmd = new BPortCmdControllerInfo(getControllerNumber(), !getLocal());
      if (!network.sendMessage(cmd, this, this))
      {
        setIsPingUndergoing(false);
        pingFail("Ping not sent, network down or communication not open");
      }
    }
    catch (Exception e)
    {
      setIsPingUndergoing(false);
      logDevice(BBPortLogTypeEnum.error, "doPing exception::" + e.getMessage());
    }
  }

  public void pingOk()
  {
    super.pingOk();
    if (getCommunicationStatus() == BBPortDeviceCommStatusEnum.Down)
      setCommunicationStatus(BBPortDeviceCommStatusEnum.Idle);
    // A poll thread that ended while nothing was registered is started again when needed.
    ensurePollThread();
  }

  public void pingFail(String reason)
  {
    super.pingFail(reason);
    setCommunicationStatus(BBPortDeviceCommStatusEnum.Down);
    // The controller logs a station out when it is lost; the next job logs in again.
    resetLogin();
  }

////////////////////////////////////////////////////////////////
// Network access and health
////////////////////////////////////////////////////////////////

  /**
   * The BPort network above this device (directly or through a device folder), or null when the
   * device is not mounted under one.
   */
  public BBPortNetwork getBPortNetwork()
  {
    BComplex parent = getParent();
    while (parent != null)
    {
      if (parent instanceof BBPortNetwork)
        return (BBPortNetwork)parent;
      parent = parent.getParent();
    }
    return null;
  }

  /**
   * True when neither this device nor its network is down, in fatal fault or disabled.
   */
  public boolean isDeviceOrNetworkOk()
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return false;
    if (network.isDown() || network.isFatalFault() || network.isDisabled())
      return false;
    return !(isDown() || isFatalFault() || isDisabled());
  }

  public BBoolean doIsDeviceNetworkOk()
  {
    return BBoolean.make(isDeviceOrNetworkOk());
  }

  /**
   * Counts point polls that got no reply in a row. After POLL_FAIL_LIMIT of them the controller is
   * pinged, which takes the device down if the controller is really gone.
   */
  public void updateFailPointPollCount(boolean failed)
  {
    boolean ping = false;
    synchronized (mPingSync)
    {
      if (!failed)
        mFailedPointPollCount = 0;
      else if (++mFailedPointPollCount >= POLL_FAIL_LIMIT)
      {
        mFailedPointPollCount = 0;
        ping = true;
      }
    }
    if (ping)
      doPing();
  }

////////////////////////////////////////////////////////////////
// Login and read-file state (asked for by BPortClient)
////////////////////////////////////////////////////////////////

  /**
   * Read-file (33), write-file (96), online read (191) and online write (255) need a login; a
   * login is valid for 3 minutes.
   */
  public boolean isToBeLoggedInForCommand(int cmd)
  {
    if (cmd != 33 && cmd != 96 && cmd != 191 && cmd != 255)
      return false;
    if (mLastLoginTime.add(BRelTime.makeMinutes(3)).isBefore(BAbsTime.now()))
    {
      mIsLoggedIn = false;
      return true;
    }
    return !mIsLoggedIn;
  }

  public boolean getIsLoggingIn() { return mIsLoggingIn; }
  public void setIsLoggingIn(boolean v) { mIsLoggingIn = v; }
  public boolean getIsLoggedIn() { return mIsLoggedIn; }
  public void setIsLoggedIn(boolean v) { mIsLoggedIn = v; }

  /** True after the controller refused the login because another user is logged in. */
  public boolean isOtherUserLoggedIn() { return mOtherUserLoggedIn; }

  /** Forgets the login, so the next job that needs one logs in again. */
  public void resetLogin()
  {
    mIsLoggedIn = false;
    mIsLoggingIn = false;
    mOtherUserLoggedIn = false;
  }

  public boolean getIsPingUndergoing() { return mIsPingUndergoing; }
  public void setIsPingUndergoing(boolean v)
  {
    synchronized (mPingSync)
    {
      mIsPingUndergoing = v;
    }
  }

  public void setIsReadFileProgressing(boolean v)
  {
    synchronized (mReadFileSync)
    {
      mIsReadFileProgressing = v;
      if (!v)
        mReadFileMsgId = -1;
    }
  }

  /**
   * Only one read-file transfer runs per controller. Returns true when another one is in progress
   * (the caller parks its job); otherwise marks the job with this message id as the running one
   * and returns false.
   */
  public boolean waitReadFileProgressing(int msgId)
  {
    synchronized (mReadFileSync)
    {
      if (mIsReadFileProgressing && mReadFileMsgId != msgId)
        return true;
      mIsReadFileProgressing = true;
      mReadFileMsgId = msgId;
      return false;
    }
  }

  public int getReadFileCommandMessageId()
  {
    synchronized (mReadFileSync)
    {
      return mReadFileMsgId;
    }
  }

  public String getDebugFileReadInfo()
  {
    return new StringBuffer("Device::").append(getControllerName())
      .append(" (controller ").append(getControllerNumber()).append(getLocal() ? ", local" : ", remote")
      .append("), loggedIn::").append(mIsLoggedIn)
      .append(", loggingIn::").append(mIsLoggingIn)
      .append(", otherUserLoggedIn::").append(mOtherUserLoggedIn)
      .append(", pingUndergoing::").append(mIsPingUndergoing)
      .append(", readFileProgressing::").append(mIsReadFileProgressing)
      .append(", readFileMsgId::").append(mReadFileMsgId < 0 ? "none" : Integer.toHexString(mReadFileMsgId))
      .toString();
  }

////////////////////////////////////////////////////////////////
// File sequence bookkeeping (set by BPortCmdReadAPPTT and the cache jobs)
////////////////////////////////////////////////////////////////

  public boolean getPointSeqChanged() { return mPointSeqChanged; }
  public void setPointSeqChanged(boolean v) { mPointSeqChanged = v; }
  public void setParameterSeqChanged(boolean v) { mParameterSeqChanged = v; }
  public boolean getPointDescriptorSeqChanged() { return mPointDescriptorSeqChanged; }
  public void setPointDescriptorSeqChanged(boolean v) { mPointDescriptorSeqChanged = v; }
  public boolean getAlarmTextSeqChanged() { return mAlarmTextSeqChanged; }
  public void setAlarmTextSeqChanged(boolean v) { mAlarmTextSeqChanged = v; }
  public boolean getAnalogEngUnitSeqChanged() { return mAnalogEngUnitSeqChanged; }
  public void setAnalogEngUnitSeqChanged(boolean v) { mAnalogEngUnitSeqChanged = v; }
  public boolean getDiscreteEngUnitSeqChanged() { return mDiscreteEngUnitSeqChanged; }
  public void setDiscreteEngUnitSeqChanged(boolean v) { mDiscreteEngUnitSeqChanged = v; }
  public boolean getTimeProgramSeqChanged() { return mTimeProgramSeqChanged; }
  public void setTimeProgramSeqChanged(boolean v) { mTimeProgramSeqChanged = v; }
  public boolean getPointCharacteristicSeqChanged() { return mPointCharacteristicSeqChanged; }
  public void setPointCharacteristicSeqChanged(boolean v) { mPointCharacteristicSeqChanged = v; }

  /** Set after each read of the file header table. */
  public void setReadAPPTTFinished(boolean v) { mReadAPPTTFinished = v; }

  /**
   * The cached tables count as current only after the next read of the file header table.
   */
  public void invalidateCache()
  {
    mReadAPPTTFinished = false;
  }

////////////////////////////////////////////////////////////////
// Point discovery and device cache
////////////////////////////////////////////////////////////////

  public boolean isPointDiscInProgress() { return !mIsPointDiscFinished; }
  public boolean isPointDiscFinished() { return mIsPointDiscFinished; }
  public void setIsPointDiscFinished(boolean v) { mIsPointDiscFinished = v; }
  public int getLastDicoveredPointBlockNum() { return mLastDiscoveredPointBlockNum; }
  public void setLastDicoveredPointBlockNum(int v) { mLastDiscoveredPointBlockNum = v; }

  public BOrd doDiscoverPoints()
  {
    return new BBPortLearnPointsJob(this).submit(null);
  }

  /**
   * Submits the device cache job unless one is running. reloadChoice holds the
   * BPortConstants.DEVICE_CACHE_REFRESH_* bits of the tables to read even if unchanged.
   */
  public void pollDeviceCache(int reloadChoice)
  {
    synchronized (mCacheSync)
    {
      if (mIsDeviceCacheFetchJobRunning)
        return;
      mIsDeviceCacheFetchJobRunning = true;
    }
    try
    {
      new BBPortLearnDeviceCacheJob(this, reloadChoice).submit(null);
    }
    catch (Exception e)
    {
      setIsDeviceCacheFetchJobRunning(false);
      logDevice(BBPortLogTypeEnum.error, "Device cache job not started::" + e.getMessage());
    }
  }

  public void setIsDeviceCacheFetchJobRunning(boolean v)
  {
    synchronized (mCacheSync)
    {
      mIsDeviceCacheFetchJobRunning = v;
    }
  }

  /**
   * The control point below parent (searched through its BPort point folders) whose BPort proxy
   * has the given C-Bus point type and index, or null.
   */
  public BControlPoint getControlPointWithTheGivenIndex(BComponent parent, int pointType, int pointIndex)
  {
    if (parent == null)
      return null;
    BControlPoint[] pts = (BControlPoint[])parent.getChildren(BControlPoint.class);
    for (int i = 0; pts != null && i < pts.length; i++)
    {
      if (pts[i].getProxyExt() instanceof BBPortProxyExt)
      {
        BBPortProxyExt proxy = (BBPortProxyExt)pts[i].getProxyExt();
        if (proxy.getPointType().getOrdinal() == pointType && proxy.getIpbIndex() == pointIndex)
          return pts[i];
      }
    }
    BBPortPointFolder[] folders = (BBPortPointFolder[])parent.getChildren(BBPortPointFolder.class);
    for (int i = 0; folders != null && i < folders.length; i++)
    {
      BControlPoint found = getControlPointWithTheGivenIndex(folders[i], pointType, pointIndex);
      if (found != null)
        return found;
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Schedules
////////////////////////////////////////////////////////////////

  /**
   * The time program with the given index (compared as an unsigned byte, the way the controller
   * numbers them), or null.
   */
  public BBPortTimeProgram getTimeProgramByIndex(int index)
  {
    BBPortTimeProgram[] programs = (BBPortTimeProgram[])getSchedules().getChildren(BBPortTimeProgram.class);
    for (int i = 0; programs != null && i < programs.length; i++)
    {
      if ((programs[i].getTimeProgramIndex() & 0xFF) == (index & 0xFF))
        return programs[i];
    }
    return null;
  }

  public BOrd doLoadTimePrograms()
  {
    return new BBPortTimeProgramLoadJob(this).submit(null);
  }

  /**
   * Reads all time programs of the controller into getSchedules(); run by
   * BBPortTimeProgramLoadJob, blocks until the schedule parser is done.
   */
  public void doReadSchedules(BBPortTimeProgramLoadJob job)
  {
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_8_MTS);
    new BBPortScheduleParser(this, waitObj, job).readSchedules();
    waitObj.Wait();
  }

////////////////////////////////////////////////////////////////
// Clock and daylight saving
////////////////////////////////////////////////////////////////

  public BOrd doGetClockData()
  {
    return new BBPortClockViewJob(this).submit(null);
  }

  public BAbsTime doReadTime()
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return null;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_1_MTS);
    BPortCmdReadTime cmd = new BPortCmdReadTime(getControllerNumber(), !getLocal(), waitObj);
    if (!network.sendMessage(cmd, this, this))
      return null;
    waitObj.Wait();
    if (waitObj.getIsTimeOutOrError() || cmd.getIsCommandResponseFail())
      return null;
    return cmd.getControllerTime();
  }

  public BBoolean doWriteTime(BAbsTime time)
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null || time == null)
      return BBoolean.FALSE;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_1_MTS);
    BPortCmdWriteTime cmd = new BPortCmdWriteTime(getControllerNumber(), !getLocal(), time, waitObj);
    if (!network.sendMessage(cmd, this, this))
      return BBoolean.FALSE;
    waitObj.Wait();
    return BBoolean.make(!waitObj.getIsTimeOutOrError() && cmd.getIsCommandResponseOk());
  }

  /**
   * The daylight-saving data of the controller: an empty blob when it could not be read, a
   * one-byte blob 0x48 when the controller does not support it. Never null.
   */
  public BBlob readDayLightSaving()
  {
    BBlob empty = BBlob.make(new byte[0]);
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return empty;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_2_MTS);
    BPortCmdReadDayLightSaving cmd = new BPortCmdReadDayLightSaving(this, waitObj, !getLocal());
    if (!network.sendMessage(cmd, this, this))
      return empty;
    waitObj.Wait();
    BBlob blob = cmd.getResponseDataBlob();
    return (blob == null) ? empty : blob;
  }

  public BBoolean doWriteDayLightSaving(BBlob data)
  {
    BBPortNetwork network = getBPortNetwork();
    byte[] bytes = (data == null) ? null : data.copyBytes();
    // The first byte is the section; without it there is nothing to write.
    if (network == null || bytes == null || bytes.length < 1)
      return BBoolean.FALSE;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_2_MTS);
    BPortCmdWriteDayLightSaving cmd = new BPortCmdWriteDayLightSaving(this, !getLocal(), bytes, waitObj);
    if (!network.sendMessage(cmd, this, this))
      return BBoolean.FALSE;
    waitObj.Wait();
    return BBoolean.make(!waitObj.getIsTimeOutOrError() && cmd.getIsCommandResponseOk());
  }

  /**
   * With isClockUpdate on, a successful ping checks the controller clock (at most once per
   * CLOCK_CHECK_PERIOD) on the network's async thread and sets it to the station time when the two
   * differ by more than autoClockDiff minutes.
   */
  private void checkControllerClock()
  {
    if (!getIsClockUpdate().getBoolean())
      return;
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return;
    synchronized (mClockSync)
    {
      long now = System.currentTimeMillis();
      if (mIsClockCheckRunning || (now - mLastClockCheck) < CLOCK_CHECK_PERIOD)
        return;
      mIsClockCheckRunning = true;
      mLastClockCheck = now;
    }
    network.postAsync(new Runnable()
    {
      public void run()
      {
        try
        {
          BAbsTime controllerTime = doReadTime();
          if (controllerTime == null)
            return;
          BAbsTime now = BAbsTime.now();
          long diff = Math.abs(now.getMillis() - controllerTime.getMillis());
          long allowed = getAutoClockDiff().getInt() * 60000L;
          if (allowed > 0 && diff > allowed)
          {
            boolean ok = doWriteTime(now).getBoolean();
            logDevice(BBPortLogTypeEnum.message, "Controller clock differed by " + (diff / 1000) + " s, set to station time::" + ok);
          }
        }
        catch (Exception e)
        {
          logDevice(BBPortLogTypeEnum.error, "Controller clock update failed::" + e.getMessage());
        }
        finally
        {
          synchronized (mClockSync)
          {
            mIsClockCheckRunning = false;
          }
        }
      }
    });
  }

////////////////////////////////////////////////////////////////
// Flash applications
////////////////////////////////////////////////////////////////

  /**
   * Reads the applications stored in the controller flash. The list is also kept in the
   * flashedApplications slot. Returns null when it could not be read.
   */
  public BBPortFlashApplications doGetFlashedApps()
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null || !isDeviceOrNetworkOk())
      return null;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_2_MTS);
    BPortCmdReadFlashApplications cmd = new BPortCmdReadFlashApplications(this, !getLocal(), waitObj);
    if (!network.sendMessage(cmd, this, this))
      return null;
    waitObj.Wait();
    BBPortFlashApplications apps = cmd.mFlashApps;
    if (waitObj.getIsTimeOutOrError() || apps == null)
      return null;
    set(flashedApplications, apps, null);
    return apps;
  }

  /**
   * Restarts the controller with the flashed application of the given index (its position in
   * the getFlashedApps list); the index goes in the new-device-number byte of the device-control
   * command.
   */
  public synchronized void doReloadFlashApp(BInteger index)
  {
    BBPortNetwork network = getBPortNetwork();
    if (index == null || network == null || !isDeviceOrNetworkOk())
      throw new LocalizableRuntimeException("bport", "BPortDevice.FlashReloadFail");

    mIsDeviceControlOk = false;
    BBPortWaitObject waitObj = new BBPortWaitObject(this, 1, BPortConstants.WAIT_TIMEOUT_1_MTS);
    BPortCmdDeviceControl cmd = new BPortCmdDeviceControl(getControllerNumber(),
      BPortConstants.DCC_RESTART_WITH_OTHER_APPLIC, 0, index.getInt(), 0, !getLocal(), waitObj);
    boolean sent = network.sendMessage(cmd, this, this);
    if (sent)
      waitObj.Wait();
    if (!sent || waitObj.getIsTimeOutOrError() || !mIsDeviceControlOk)
      throw new LocalizableRuntimeException("bport", "BPortDevice.FlashReloadFail");

    // The controller restarts with the other application; its login is gone.
    resetLogin();
    logDevice(BBPortLogTypeEnum.message, "Controller restarted with flashed application " + index.getInt());
  }

////////////////////////////////////////////////////////////////
// Parameters
////////////////////////////////////////////////////////////////

  public boolean getParameterDiscoveryInProgress() { return mParameterDiscoveryInProgress; }
  public void setParameterDiscoveryInProgress(boolean v) { mParameterDiscoveryInProgress = v; }
  public boolean getParameterFileDiscoveryInProgress() { return mParameterFileDiscoveryInProgress; }
  public void setParameterFileDiscoveryInProgress(boolean v) { mParameterFileDiscoveryInProgress = v; }

  public int getParameterDiscoveredCount()
  {
    synchronized (mParamDiscSync)
    {
      return mParameterDiscoveredCount;
    }
  }

  public void setParameterDiscoveredCount(int v)
  {
    synchronized (mParamDiscSync)
    {
      mParameterDiscoveredCount = v;
    }
  }

  public int getParameterFileDiscoveredCount()
  {
    synchronized (mParamDiscSync)
    {
      return mParameterFileDiscoveredCount;
    }
  }

  public void setParameterFileDiscoveredCount(int v)
  {
    synchronized (mParamDiscSync)
    {
      mParameterFileDiscoveredCount = v;
    }
  }

  /**
   * Starts a parameter discovery. With -1 it looks for the parameter files: it reads parameter 0
   * of files 0..126. With a file number it reads parameters 0..126 of that file. Each reply comes
   * back to parseResponse (command 191), adds a result to getLearnedResults() and counts once, so
   * the discovery jobs end after 127 replies.
   */
  public void browseParameters(int parameterFileNumber)
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return;

    mBrowseFileNumber = parameterFileNumber;
    if (parameterFileNumber >= 0)
    {
      // The parameters of the file are discovered afresh under its file result.
      BBPortParameterDiscoveryResult fileResult = getParameterDiscResultWithNumber(parameterFileNumber);
      if (fileResult == null)
        addFileResult(parameterFileNumber);
      else
        fileResult.removeAll();
    }

    for (int n = 0; n < PARAMETER_DISCOVERY_REQUESTS; n++)
    {
      int fileNo = (parameterFileNumber < 0) ? n : parameterFileNumber;
      int parNo = (parameterFileNumber < 0) ? 0 : n;
      BPortCmdReadParameter cmd = new BPortCmdReadParameter(this, fileNo, parNo, !getLocal(), getParameterSequenceNumber(), null);
      if (!network.sendMessage(cmd, this, this))
      {
        logParameter(BBPortLogTypeEnum.error, "Parameter discovery stopped, request not sent for file " + fileNo + ", parameter " + parNo);
        break;
      }
    }
  }

  /**
   * Reads the CARE parameter text file at location into getParamFilesWithNames() and
   * getParamsWithNames(). Empty lines and lines starting with '#' are skipped; fields are
   * separated by ';' or a tab:
   * <pre>
   *   fileNo;module name[;plant[;control loop]]
   *   fileNo.paramNo;parameter name
   * </pre>
   * A null or empty location reads nothing; one that is not a .txt file or cannot be read is
   * reported in the parameter log and reads nothing.
   */
  public void fillupParamFileNamesReadFromTextFile(BOrd location)
  {
    if (location == null || location.toString().trim().length() == 0)
      return;
    if (!BPortUtil.verifyParameterFilePath(location))
    {
      logParameter(BBPortLogTypeEnum.error, "Parameter text file " + location + " is not a .txt file; parameter names not read");
      return;
    }

    BufferedReader reader = null;
    try
    {
      BIFile file = (BIFile)location.resolve().get();
      reader = new BufferedReader(new InputStreamReader(file.getInputStream(), StandardCharsets.ISO_8859_1));
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        if (line.length() == 0 || line.charAt(0) == '#')
          continue;
        String[] fields = line.split("[;\t]", -1);
        String number = fields[0].trim();
        try
        {
          int dot = number.indexOf('.');
          if (dot < 0)
          {
            int fileNo = Integer.parseInt(number);
            putName(getParamFilesWithNames(), "module" + fileNo, field(fields, 1));
            putName(getParamFilesWithNames(), "plant" + fileNo, field(fields, 2));
            putName(getParamFilesWithNames(), "loop" + fileNo, field(fields, 3));
          }
          else
          {
            int fileNo = Integer.parseInt(number.substring(0, dot).trim());
            int parNo = Integer.parseInt(number.substring(dot + 1).trim());
            putName(getParamsWithNames(), "param" + fileNo + "_" + parNo, field(fields, 1));
          }
        }
        catch (NumberFormatException e)
        {
          logParameter(BBPortLogTypeEnum.warning, "Parameter text file line skipped::" + line);
        }
      }
    }
    catch (Exception e)
    {
      logParameter(BBPortLogTypeEnum.error, "Parameter text file " + location + " not read::" + e.getMessage());
    }
    finally
    {
      try
      {
        if (reader != null)
          reader.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  /** The parameter file below getParameters() with the given number, or null. */
  public BBPortParameterFile getParameterFileWithNumber(int fileNumber)
  {
    BBPortParameterFile[] files = (BBPortParameterFile[])getParameters().getChildren(BBPortParameterFile.class);
    for (int i = 0; files != null && i < files.length; i++)
    {
      if (files[i].getFileNumber() == fileNumber)
        return files[i];
    }
    return null;
  }

  /** The file result in getLearnedResults() with the given file number, or null. */
  public BBPortParameterDiscoveryResult getParameterDiscResultWithNumber(int fileNumber)
  {
    BBPortParameterDiscoveryResult[] results =
      (BBPortParameterDiscoveryResult[])getLearnedResults().getChildren(BBPortParameterDiscoveryResult.class);
    for (int i = 0; results != null && i < results.length; i++)
    {
      if (results[i].getFile() && results[i].getParFileNr() == fileNumber)
        return results[i];
    }
    return null;
  }

  /**
   * A reply to a discovery read: D6 status, D7 file, D8 parameter, D9 format, then the value (1
   * byte for format 0, 4 bytes float for 0x60/0x80), 2 bytes and a 3-byte unit.
   */
  private void parseParameterDiscoveryResponse(BBPortClientJobErrorEnum err, BPortMessage msg, boolean fileProbe)
  {
    byte[] data = msg.getData();
    if (data == null || data.length < 9)
      return;
    int status = data[6] & 0xFF;
    int fileNo = data[7] & 0xFF;
    int parNo = data[8] & 0xFF;

    if (fileProbe)
    {
      // Status 23 (register does not exist) still means the file itself exists.
      if ((status == BPortConstants.BPORT_PARAMETER_READ_VALID || status == BPortConstants.BPORT_PARAMETER_REGISTER_DOESNOT_EXIST) && getParameterDiscResultWithNumber(fileNo) == null)
        addFileResult(fileNo);
      return;
    }

    if (status != BPortConstants.BPORT_PARAMETER_READ_VALID || err != BBPortClientJobErrorEnum.success || data.length < 10)
      return;

    ByteArrayInputStream in = new ByteArrayInputStream(data, 9, data.length - 9);
    int format = in.read();
    float value = 0;
    if (format == 0x00)
      value = in.read() & 0x01;
    else if (format == 0x60 || format == 0x80)
    {
      // Same byte order as BBPortParameter.parseResponse.
      byte b1 = (byte)in.read();
      byte b2 = (byte)in.read();
      byte b3 = (byte)in.read();
      byte b4 = (byte)in.read();
      value = BPortUtil.GetFloatFromBytes(b4, b3, b2, b1);
    }
    in.read();
    in.read();
    String unit = BPortUtil.GetStringFromBytes(in, 3);

    BBPortParameterDiscoveryResult fileResult = getParameterDiscResultWithNumber(fileNo);
    if (fileResult == null)
      fileResult = addFileResult(fileNo);

    String name = nameOf(getParamsWithNames(), "param" + fileNo + "_" + parNo);
    BBPortParameterDiscoveryResult result = new BBPortParameterDiscoveryResult(this);
    result.setFile(false);
    result.setParFileNr(fileNo);
    result.setParNr(parNo);
    result.setParameterName(name);
    result.setValue(value);
    result.setEnggUnit(unit);
    result.setModuleName(fileResult.getModuleName());
    result.setPlant(fileResult.getPlant());
    result.setControlLoop(fileResult.getControlLoop());
    result.setFormattedName(BPortUtil.formatParamName(fileNo, parNo, name));
    String slotName = SlotPath.escape(result.getFormattedName());
    if (fileResult.get(slotName) == null)
      fileResult.add(slotName, result);
  }

  private BBPortParameterDiscoveryResult addFileResult(int fileNo)
  {
    BBPortParameterDiscoveryResult result = new BBPortParameterDiscoveryResult(this);
    String module = nameOf(getParamFilesWithNames(), "module" + fileNo);
    result.setFile(true);
    result.setParFileNr(fileNo);
    result.setModuleName(module);
    result.setParameterName(module);
    result.setPlant(nameOf(getParamFilesWithNames(), "plant" + fileNo));
    result.setControlLoop(nameOf(getParamFilesWithNames(), "loop" + fileNo));
    result.setFormattedName(BPortUtil.formatParamFileName(fileNo, module));
    getLearnedResults().add(SlotPath.escape(result.getFormattedName()), result);
    return result;
  }

  private static String field(String[] fields, int i)
  {
    return (i < fields.length) ? fields[i].trim() : "";
  }

  private static void putName(BComponent table, String key, String name)
  {
    if (table.get(key) == null)
      table.add(key, BString.make(name));
    else
      table.set(key, BString.make(name));
  }

  private static String nameOf(BComponent table, String key)
  {
    BValue v = table.get(key);
    return (v instanceof BString) ? ((BString)v).getString() : "";
  }

////////////////////////////////////////////////////////////////
// Polling (BPortPollThread)
////////////////////////////////////////////////////////////////

  public void registerAttribPollProxyExt(BBPortProxyExt proxy)
  {
    synchronized (mPollSync)
    {
      mAttribPollProxies.add(proxy);
    }
    ensurePollThread();
  }

  public void unregisterAttribPollProxyExt(BBPortProxyExt proxy)
  {
    synchronized (mPollSync)
    {
      mAttribPollProxies.remove(proxy);
    }
  }

  public void registerAttribAlarmStatPModePollProxyExt(BBPortProxyExt proxy)
  {
    synchronized (mPollSync)
    {
      mAlarmStatPModePollProxies.add(proxy);
    }
    ensurePollThread();
  }

  public void unregisterAttribAlarmStatPModePollProxyExt(BBPortProxyExt proxy)
  {
    synchronized (mPollSync)
    {
      mAlarmStatPModePollProxies.remove(proxy);
    }
  }

  public void registerParamPoll(BBPortParameter param)
  {
    synchronized (mPollSync)
    {
      mParamPolls.add(param);
    }
    ensurePollThread();
  }

  public void unregisterParamPoll(BBPortParameter param)
  {
    synchronized (mPollSync)
    {
      mParamPolls.remove(param);
    }
  }

  /**
   * A choice is enabled when its poll is switched on and, for the registered kinds, something is
   * registered for it.
   */
  public boolean isPollEnabledForChoice(short choice)
  {
    synchronized (mPollSync)
    {
      switch (choice)
      {
        case BPortConstants.BPORT_POLL_DEVICE_CACHE:
          return getDeviceCachePollEnabled();
        case BPortConstants.BPORT_POLL_PARAMETER:
          return getParameterPollEnabled() && !mParamPolls.isEmpty();
        case BPortConstants.BPORT_POLL_ALARM:
          return getAlarmPollEnabled();
        case BPortConstants.BPORT_POLL_ATTRIBS:
          return getAttribPollEnabled() && !mAttribPollProxies.isEmpty();
        case BPortConstants.BPORT_POLL_ALARM_PMODE_ATTRIBS:
          return getAlarmStatusPollEnabled() && !mAlarmStatPModePollProxies.isEmpty();
        default:
          return false;
      }
    }
  }

  public boolean isAtLeastOnePollEnabled()
  {
    for (int i = 0; i < POLL_CHOICES.length; i++)
    {
      if (isPollEnabledForChoice(POLL_CHOICES[i]))
        return true;
    }
    return false;
  }

  /**
   * Runs one poll of a choice on the poll thread; nothing is sent while the device or network is
   * not ok.
   */
  public void doPollingForChoice(short choice)
  {
    if (!isRunning() || !isDeviceOrNetworkOk())
      return;
    try
    {
      switch (choice)
      {
        case BPortConstants.BPORT_POLL_DEVICE_CACHE:
          pollDeviceCache(BPortConstants.DEVICE_CACHE_REFRESH_NONE);
          break;

        case BPortConstants.BPORT_POLL_PARAMETER:
        {
          Object[] params;
          synchronized (mPollSync)
          {
            params = mParamPolls.toArray();
          }
          for (int i = 0; i < params.length; i++)
            ((BBPortParameter)params[i]).doRead();
          break;
        }

        case BPortConstants.BPORT_POLL_ALARM:
          pollCentralAlarms();
          break;

        case BPortConstants.BPORT_POLL_ATTRIBS:
        {
          Object[] proxies;
          synchronized (mPollSync)
          {
            proxies = mAttribPollProxies.toArray();
          }
          for (int i = 0; i < proxies.length; i++)
            ((BBPortProxyExt)proxies[i]).pollAttribs();
          break;
        }

        case BPortConstants.BPORT_POLL_ALARM_PMODE_ATTRIBS:
        {
          Object[] proxies;
          synchronized (mPollSync)
          {
            proxies = mAlarmStatPModePollProxies.toArray();
          }
          for (int i = 0; i < proxies.length; i++)
            ((BBPortProxyExt)proxies[i]).pollAlarmStatPModeAttribs();
          break;
        }
      }
    }
    catch (Exception e)
    {
      logDevice(BBPortLogTypeEnum.error, "Poll of choice " + choice + " failed::" + e.getMessage());
    }
  }

  /**
   * Starts the poll thread when the device runs, something is to be polled and no thread is
   * polling.
   */
  private void ensurePollThread()
  {
    if (!isRunning() || !isAtLeastOnePollEnabled())
      return;
    synchronized (mPollSync)
    {
      if (mPollThread != null && mPollThread.isAlive() && mPollThread.isToBeRun)
        return;
      BRelTime[] intervals =
      {
        getDeviceCachePollInterval(), getParameterPollInterval(), getAlarmPollInterval(),
        getAttribPollInterval(), getAlarmStatusPollInterval()
      };
      long[] millis = new long[intervals.length];
      for (int i = 0; i < intervals.length; i++)
        millis[i] = intervals[i].getMillis();
      mPollThread = new BPortPollThread(this, millis, POLL_CHOICES);
      mPollThread.setDaemon(true);
      mPollThread.start();
    }
  }

  private void stopPollThread()
  {
    synchronized (mPollSync)
    {
      if (mPollThread != null)
      {
        mPollThread.setThreadToBeRun(false);
        mPollThread.interrupt();
        mPollThread = null;
      }
    }
  }

  private void restartPollThread()
  {
    stopPollThread();
    ensurePollThread();
  }

////////////////////////////////////////////////////////////////
// Alarms
////////////////////////////////////////////////////////////////

  /**
   * Reads the controller's central alarm buffer; the category follows alarmPollingMode.
   */
  private void pollCentralAlarms()
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null)
      return;
    BBPortAlarmCategoryEnum category = BBPortAlarmCategoryEnum.nonRead;
    if (getAlarmPollingMode() == BBPortAlarmPollingModeEnum.pointAndSystemAlarmsAll)
      category = BBPortAlarmCategoryEnum.all;
    network.sendMessage(new BPortCmdReadCentralAlarm(getControllerNumber(), !getLocal(), category), this, this);
  }

  /**
   * Decodes the alarm records of a central alarm reply (offset 4: record count, then records) or
   * of a local alarm frame (offset 5: records) and routes each one.
   */
  private void parseAlarmRecords(byte[] data, int offset, boolean isCentral)
  {
    if (data == null || data.length <= offset)
      return;
    ByteArrayInputStream in = new ByteArrayInputStream(data, offset, data.length - offset);
    if (isCentral)
      in.read(); // record count; the records are read while bytes remain
    while (in.available() >= ALARM_RECORD_MIN_LENGTH)
    {
      BPortAlarmData alarm = new BPortAlarmData();
      boolean active;
      try
      {
        int pointType = in.read();
        alarm.mPointIndex = BPortUtil.getPointIndex(in);
        alarm.mAlarmMessageID = (byte)in.read();
        int flags = in.read();
        alarm.mIsCriticalAlarm = (flags & 0x01) != 0;
        alarm.mIsSystemAlarm = (flags & 0x02) != 0 || pointType == 0;
        alarm.mAlarmQualifier = (byte)in.read();
        alarm.mModeByte = (byte)in.read();
        alarm.mAlarmPriority = (byte)in.read();
        alarm.mAlarmCondition = in.read();
        int format = in.read();
        byte[] value = BPortUtil.readBytesFromReader(in, 4);
        alarm.mPointValue.setType(valueType(format));
        if (format == BBPortPointValueTypeEnum.FLOAT_TYPE)
          alarm.mPointValue.setFloatValue(BPortUtil.GetFloatFromReader(new ByteArrayInputStream(value)));
        else
          alarm.mPointValue.setDigOrIntValue(BPortUtil.GetIntFromReader(new ByteArrayInputStream(value)));
        try
        {
          alarm.mTimeStamp = BPortUtil.GetBAbsTimeFromHrMntScndMonthDayYear(in);
        }
        catch (Exception e)
        {
          alarm.mTimeStamp = BAbsTime.now();
        }
        alarm.mAlarmCondnTxt = BPortUtil.GetStringFromBytes(in, 18);
        alarm.mAlarmUserTxt = BPortUtil.GetStringFromBytes(in, 18);
        alarm.mControllerName = BPortUtil.GetStringFromBytes(in, 15);
        alarm.mPointName = BPortUtil.GetStringFromBytes(in, 18);
        try
        {
          alarm.mPointType = BBPortCBusPointTypeEnum.make(pointType);
        }
        catch (InvalidEnumException e)
        {
          alarm.mPointType = BBPortCBusPointTypeEnum.UndefinedPointType;
        }
        active = alarm.mAlarmCondition != 0;
      }
      catch (Exception e)
      {
        logAlarm(BBPortLogTypeEnum.error, "Alarm record not decoded::" + e.getMessage());
        return;
      }

      if (isCentral && alarm.mIsSystemAlarm && getAlarmPollingMode() == BBPortAlarmPollingModeEnum.pointAlarmsOnly)
        continue;
      // Central reads of all records return the same records again; each is routed once.
      if (isCentral && !isNewCentralAlarm(alarm))
        continue;

      logAlarm(BBPortLogTypeEnum.trace, "Alarm received::" + alarm);
      findAlarmDevice(alarm.mControllerName).routeAlarmData(alarm, active);
    }
  }

  /**
   * The device whose controller sent the alarm: the device below the network with that controller
   * name, else this device.
   */
  private BBPortDevice findAlarmDevice(String ctrlName)
  {
    BBPortNetwork network = getBPortNetwork();
    if (network == null || ctrlName == null || ctrlName.length() == 0 || ctrlName.equals(getControllerName()))
      return this;
    BBPortDevice found = findDeviceByName(network, ctrlName);
    return (found != null) ? found : this;
  }

  private static BBPortDevice findDeviceByName(BComponent parent, String ctrlName)
  {
    BBPortDevice[] devs = (BBPortDevice[])parent.getChildren(BBPortDevice.class);
    for (int i = 0; devs != null && i < devs.length; i++)
    {
      if (ctrlName.equals(devs[i].getControllerName()))
        return devs[i];
    }
    BBPortDeviceFolder[] folders = (BBPortDeviceFolder[])parent.getChildren(BBPortDeviceFolder.class);
    for (int i = 0; folders != null && i < folders.length; i++)
    {
      BBPortDevice d = findDeviceByName(folders[i], ctrlName);
      if (d != null)
        return d;
    }
    return null;
  }

  private boolean isNewCentralAlarm(BPortAlarmData alarm)
  {
    String key = new StringBuffer().append(alarm.mAlarmMessageID).append('/').append(alarm.mPointType.getOrdinal())
      .append('/').append(alarm.mPointIndex).append('/').append(alarm.mAlarmCondition)
      .append('/').append(alarm.mTimeStamp).toString();
    synchronized (mRoutedCentralAlarms)
    {
      if (mRoutedCentralAlarms.containsKey(key))
        return false;
      mRoutedCentralAlarms.put(key, Boolean.TRUE);
      return true;
    }
  }

  /**
   * An alarm that came sets the point's record offnormal and to be acked (a new record for the
   * point's first alarm); an alarm that returned sets the open records of that point to normal.
   * Each point keeps one record, as BBPortProxyExt raises, clears and acks the first record of the
   * point it finds. Records go through the system, critical or non-critical alarm extension; their
   * alarm data are the facets BBPortProxyExt reads back.
   */
  void routeAlarmData(BPortAlarmData alarm, boolean active)
  {
    int pointType = alarm.mIsSystemAlarm ? 0 : alarm.mPointType.getOrdinal();
    BAlarmDeviceExt ext = alarm.mIsSystemAlarm ? (BAlarmDeviceExt)getSystemAlarms()
      : alarm.mIsCriticalAlarm ? (BAlarmDeviceExt)getCriticalAlarms() : (BAlarmDeviceExt)getNonCriticalAlarms();

    // The proxy of the point is the alarm source that acks the record.
    BOrd source = ext.getHandleOrd();
    if (!alarm.mIsSystemAlarm)
    {
      BControlPoint point = getControlPointWithTheGivenIndex(getPoints(), pointType, alarm.mPointIndex);
      if (point != null)
      {
        alarm.mProxyExt = (BBPortProxyExt)point.getProxyExt();
        alarm.mPointProxyOrd = alarm.mProxyExt.getHandleOrd();
        source = alarm.mPointProxyOrd;
        if (alarm.mPointName.length() == 0)
          alarm.mPointName = alarm.mProxyExt.getPointName();
      }
    }

    try
    {
      if (!active)
      {
        returnAlarmsToNormal(pointType, alarm.mPointIndex, alarm.mPointName);
        return;
      }

      String text = alarm.mPointName + ' ' + alarm.mAlarmCondnTxt;
      if (alarm.mAlarmUserTxt.length() > 0)
        text += ", " + alarm.mAlarmUserTxt;
      text += ", value " + valueText(alarm);

      BFacets alarmData = BFacets.make(
        new String[] { "Driver", "Type", "PointIndex", "PointName", "Critical", "msgText" },
        new BObject[] { BString.make("BPORT"), BInteger.make(pointType), BInteger.make(alarm.mPointIndex),
          BString.make(alarm.mPointName), BString.make(alarm.mIsCriticalAlarm ? "Yes" : "No"), BString.make(text) });

      ArrayList own = pointRecords(pointType, alarm.mPointIndex, alarm.mPointName, false);
      BAlarmRecord record = own.isEmpty() ? new BAlarmRecord() : (BAlarmRecord)own.get(0);
      record.setSource(BOrdList.make(source));
      record.setTimestamp(alarm.mTimeStamp);
      record.setSourceState(BSourceState.offnormal);
      record.setNormalTime(BAbsTime.NULL);
      record.setAckState(BAckState.unacked);
      record.setAckTime(BAbsTime.NULL);
      record.setAckRequired(true);
      record.setAlarmData(alarmData);
      routeThrough(ext, record);
    }
    catch (Exception e)
    {
      logAlarm(BBPortLogTypeEnum.error, "Alarm not routed for point " + alarm.mPointName + "::" + e.getMessage());
    }
  }

  /**
   * Sets every open (offnormal) limit record of the point to normal and routes it again.
   */
  private void returnAlarmsToNormal(int pointType, int pointIndex, String pointName)
  {
    ArrayList matches = pointRecords(pointType, pointIndex, pointName, true);
    for (int i = 0; i < matches.size(); i++)
    {
      BAlarmRecord rec = (BAlarmRecord)matches.get(i);
      rec.setSourceState(BSourceState.normal);
      rec.setNormalTime(BAbsTime.now());
      BString critical = (BString)rec.getAlarmData().get("Critical");
      BAlarmDeviceExt ext = (pointType == 0) ? (BAlarmDeviceExt)getSystemAlarms()
        : (critical != null && critical.getString().equals("Yes")) ? (BAlarmDeviceExt)getCriticalAlarms()
        : (BAlarmDeviceExt)getNonCriticalAlarms();
      routeThrough(ext, rec);
    }
  }

  /**
   * The point's limit records in the alarm database (only the offnormal ones when openOnly), in
   * database order. The matching is the one BBPortProxyExt uses: type, index and point name;
   * auto/manual records are left out.
   */
  private ArrayList pointRecords(int pointType, int pointIndex, String pointName, boolean openOnly)
  {
    ArrayList matches = new ArrayList();
    BAlarmService service = (BAlarmService)Sys.getService(BAlarmService.TYPE);
    if (service == null)
      return matches;
    BFileAlarmDatabase db = (BFileAlarmDatabase)service.getAlarmDb();
    Cursor cursor = db.scan();
    while (cursor.next())
    {
      BAlarmRecord rec = (BAlarmRecord)cursor.get();
      if (rec == null || (openOnly && rec.getSourceState() != BSourceState.offnormal))
        continue;
      BFacets data = rec.getAlarmData();
      BString driver = (BString)data.get("Driver");
      BInteger type = (BInteger)data.get("Type");
      BInteger index = (BInteger)data.get("PointIndex");
      BString name = (BString)data.get("PointName");
      BString text = (BString)data.get("msgText");
      if (driver == null || !driver.getString().equals("BPORT") || type == null || index == null)
        continue;
      if (type.getInt() != pointType || index.getInt() != pointIndex)
        continue;
      if (name != null && pointName.length() > 0 && !name.getString().equals(pointName))
        continue;
      if (text != null && (text.getString().indexOf("Manual") != -1 || text.getString().indexOf("Auto") != -1))
        continue;
      matches.add(rec);
    }
    return matches;
  }

  private void routeThrough(BAlarmDeviceExt ext, BAlarmRecord record)
  {
    if (ext instanceof BBPortCriticalAlarmDeviceExt)
      ((BBPortCriticalAlarmDeviceExt)ext).routeAlarm(record);
    else if (ext instanceof BBPortNonCriticalAlarmDeviceExt)
      ((BBPortNonCriticalAlarmDeviceExt)ext).routeAlarm(record);
    else
      ((BBPortSysAlarmDeviceExt)ext).routeAlarm(record);
    ext.setLastReceivedTime(BAbsTime.now());
  }

  private static BBPortPointValueTypeEnum valueType(int format)
  {
    try
    {
      return BBPortPointValueTypeEnum.make(format);
    }
    catch (InvalidEnumException e)
    {
      return BBPortPointValueTypeEnum.invalid;
    }
  }

  private static String valueText(BPortAlarmData alarm)
  {
    if (alarm.mPointValue.getType() == BBPortPointValueTypeEnum.floatType)
      return String.valueOf(alarm.mPointValue.getFloatValue());
    return String.valueOf(alarm.mPointValue.getDigOrIntValue());
  }

////////////////////////////////////////////////////////////////
// IBPortInterface
////////////////////////////////////////////////////////////////

  /**
   * Replies of the commands this device sent, and the local alarm frame pushed to the local
   * device: 33 controller information (ping), 35 central alarms, 73 login, 96 device control, 191
   * parameter discovery, 222 local alarm.
   */
  public void parseResponse(BBPortClientJobErrorEnum err, BPortMessage msg)
  {
    if (msg == null)
      return;
    switch (msg.getCommandFromData())
    {
      case 33:
        parseControllerInfo(err, msg);
        break;

      case 35:
        if (err == BBPortClientJobErrorEnum.success)
          parseAlarmRecords(msg.getData(), BPortConstants.BPORT_PARSE_OFFSET_READ_CENTRAL_ALARM, true);
        else
          logAlarm(BBPortLogTypeEnum.error, "Central alarm read failed for " + getControllerName() + "::" + err.getTag());
        break;

      case 73:
        parseLoginResponse(err, msg);
        break;

      case 96:
        mIsDeviceControlOk = (err == BBPortClientJobErrorEnum.success);
        break;

      case 191:
      {
        boolean fileDiscovery = getParameterFileDiscoveryInProgress();
        try
        {
          // A browse of all files probes them; a browse of one file reads its parameters.
          parseParameterDiscoveryResponse(err, msg, mBrowseFileNumber < 0);
        }
        finally
        {
          synchronized (mParamDiscSync)
          {
            if (fileDiscovery)
              mParameterFileDiscoveredCount++;
            else if (getParameterDiscoveryInProgress())
              mParameterDiscoveredCount++;
          }
        }
        break;
      }

      case 222:
        parseAlarmRecords(msg.getData(), BPortConstants.BPORT_PARSE_OFFSET_READ_LOCAL_ALARM, false);
        break;
    }
  }

  /**
   * Unsolicited local alarm frames, parsed as those of command 222.
   */
  public void parseUnsolMessage(LinkedList unsolMessageList)
  {
    if (unsolMessageList == null)
      return;
    Iterator it = unsolMessageList.iterator();
    while (it.hasNext())
    {
      Object o = it.next();
      if (o instanceof BPortMessage && ((BPortMessage)o).getCommandFromData() == 222)
        parseResponse(BBPortClientJobErrorEnum.success, (BPortMessage)o);
    }
  }

  /**
   * Controller-information file, merged data: D4 file type 4, D6 controller number, D7 name (15),
   * D22 program name (18), D40 software id, D41/D42 firmware major/minor, D43 download time (hour,
   * minute, second, month, day, year), D49 controller status (LE16, signed), D51 country code
   * (LE16), D53 language code.
   */
  private void parseControllerInfo(BBPortClientJobErrorEnum err, BPortMessage msg)
  {
    if (err != BBPortClientJobErrorEnum.success)
    {
      pingFail("Controller information not read::" + err.getTag());
      return;
    }
    byte[] data = msg.getData();
    if (data == null || data.length < CONTROLLER_INFO_LENGTH || data[4] != BPortConstants.BPORT_FILE_TYPE_CONTROLLER_INFO)
    {
      pingFail("Controller information invalid");
      return;
    }

    ByteArrayInputStream in = new ByteArrayInputStream(data, 7, data.length - 7);
    String ctrlName = BPortUtil.GetStringFromBytes(in, BPortConstants.BPORT_READ_FILE_CONTROLLER_NAME_LENGTH);
    String progName = BPortUtil.GetStringFromBytes(in, BPortConstants.BPORT_READ_FILE_PROGRAM_NAME_LENGTH);
    int softwareId = in.read();
    int fwMajor = in.read();
    int fwMinor = in.read();
    BAbsTime loaded = BAbsTime.NULL;
    try
    {
      loaded = BPortUtil.GetBAbsTimeFromHrMntScndMonthDayYear(in);
    }
    catch (Exception e)
    {
      logDevice(BBPortLogTypeEnum.warning, "Controller download time invalid::" + e.getMessage());
    }
    int state = (short)BPortUtil.GetIntFromBytes(in);
    int country = BPortUtil.GetIntFromBytes(in);
    int language = in.read();

    setControllerName(ctrlName);
    setProgramName(progName);
    setFirmwareVersion(fwMajor + "." + (fwMinor < 10 ? "0" : "") + fwMinor);
    setDownloadTime(loaded);
    setLanguageCode(language);
    try
    {
      setControllerType(BBPortControllerTypeEnum.make(softwareId));
    }
    catch (InvalidEnumException e)
    {
      logDevice(BBPortLogTypeEnum.warning, "Unknown controller software id::" + softwareId);
    }
    try
    {
      setControllerStatus(BBPortControllerStatusEnum.make(state));
    }
    catch (InvalidEnumException e)
    {
      logDevice(BBPortLogTypeEnum.warning, "Unknown controller state::" + state);
    }
    try
    {
      setCountryCode(BBPortCountryCodeEnum.make(country));
    }
    catch (InvalidEnumException e)
    {
      logDevice(BBPortLogTypeEnum.warning, "Unknown country code::" + country);
    }

    pingOk();
    checkControllerClock();
  }

  /**
   * Login reply: D1 0 = logged in; 0x84 = another user is logged in.
   */
  private void parseLoginResponse(BBPortClientJobErrorEnum err, BPortMessage msg)
  {
    byte[] data = msg.getData();
    int code = (data != null && data.length > 1) ? (data[1] & 0xFF) : -1;
    if (code == (BPortConstants.BPORT_ERROR_LOGON_INUSE & 0xFF))
    {
      mOtherUserLoggedIn = true;
      mIsLoggedIn = false;
      logDevice(BBPortLogTypeEnum.warning, "Login refused, another user is logged in on " + getControllerName());
    }
    else if (err == BBPortClientJobErrorEnum.success)
    {
      mOtherUserLoggedIn = false;
      mIsLoggedIn = true;
      mLastLoginTime = BAbsTime.now();
    }
    else
      mIsLoggedIn = false;
    mIsLoggingIn = false;
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  private void updateResponseTimeout()
  {
    BBPortNetwork network = getBPortNetwork();
    if (network != null)
      setResponseTimeout(getLocal() ? network.getLocalResponseTimeout() : network.getRemoteResponseTimeout());
  }

  private void logDevice(BBPortLogTypeEnum level, String text)
  {
    BBPortNetwork network = getBPortNetwork();
    String line = "Device::" + getControllerName() + " " + text;
    if (network != null)
      network.logBPortDeviceMsg(level, line);
    else
      BBPortNetwork.logBPortDeviceMsg(level.getOrdinal(), line);
  }

  private void logAlarm(BBPortLogTypeEnum level, String text)
  {
    BBPortNetwork network = getBPortNetwork();
    String line = "Device::" + getControllerName() + " " + text;
    if (network != null)
      network.logBPortAlarmMsg(level, line);
    else
      BBPortNetwork.logBPortAlarmMsg(level.getOrdinal(), line);
  }

  private void logParameter(BBPortLogTypeEnum level, String text)
  {
    BBPortNetwork network = getBPortNetwork();
    String line = "Device::" + getControllerName() + " " + text;
    if (network != null)
      network.logBPortParameterMsg(level, line);
    else
      BBPortNetwork.logBPortParamMsg(level.getOrdinal(), line);
  }

  /** Choices of the poll thread, in the order of their intervals. */
  private static final short[] POLL_CHOICES =
  {
    BPortConstants.BPORT_POLL_DEVICE_CACHE, BPortConstants.BPORT_POLL_PARAMETER, BPortConstants.BPORT_POLL_ALARM,
    BPortConstants.BPORT_POLL_ATTRIBS, BPortConstants.BPORT_POLL_ALARM_PMODE_ATTRIBS
  };
  /** Requests per parameter discovery, the count the discovery jobs wait for. */
  private static final int PARAMETER_DISCOVERY_REQUESTS = BPortConstants.PARAMETER_DISCOVERY_COUNT - 1;
  /** Merged controller-information data up to and including the language code. */
  private static final int CONTROLLER_INFO_LENGTH = 54;
  /** Shortest alarm record: type, 1-byte index and the 86 bytes that follow it. */
  private static final int ALARM_RECORD_MIN_LENGTH = 88;
  private static final int POLL_FAIL_LIMIT = 3;
  private static final long PING_STALE_TIME = BPortConstants.WAIT_TIMEOUT_5_MTS;
  private static final long CLOCK_CHECK_PERIOD = BPortConstants.WAIT_TIMEOUT_1_MTS;
  private static final int ROUTED_ALARMS_KEPT = 256;

  // login
  private volatile boolean mIsLoggedIn;
  private volatile boolean mIsLoggingIn;
  private volatile boolean mOtherUserLoggedIn;
  private volatile BAbsTime mLastLoginTime;
  // ping
  private Object mPingSync;
  private volatile boolean mIsPingUndergoing;
  private long mPingStartTime;
  private int mFailedPointPollCount;
  // read file
  private Object mReadFileSync;
  private boolean mIsReadFileProgressing;
  private int mReadFileMsgId;
  // file sequences and cache
  private volatile boolean mPointSeqChanged;
  private volatile boolean mParameterSeqChanged;
  private volatile boolean mPointDescriptorSeqChanged;
  private volatile boolean mAlarmTextSeqChanged;
  private volatile boolean mAnalogEngUnitSeqChanged;
  private volatile boolean mDiscreteEngUnitSeqChanged;
  private volatile boolean mTimeProgramSeqChanged;
  private volatile boolean mPointCharacteristicSeqChanged;
  private volatile boolean mReadAPPTTFinished;
  private Object mCacheSync;
  private boolean mIsDeviceCacheFetchJobRunning;
  // point discovery
  private volatile boolean mIsPointDiscFinished;
  private volatile int mLastDiscoveredPointBlockNum;
  // parameter discovery
  private Object mParamDiscSync;
  private volatile boolean mParameterDiscoveryInProgress;
  private volatile boolean mParameterFileDiscoveryInProgress;
  private int mParameterDiscoveredCount;
  private int mParameterFileDiscoveredCount;
  private volatile int mBrowseFileNumber;
  // polling
  private Object mPollSync;
  private BPortPollThread mPollThread;
  private LinkedHashSet mAttribPollProxies;
  private LinkedHashSet mAlarmStatPModePollProxies;
  private LinkedHashSet mParamPolls;
  // clock, device control, alarms
  private Object mClockSync;
  private boolean mIsClockCheckRunning;
  private long mLastClockCheck;
  private volatile boolean mIsDeviceControlOk;
  private Map mRoutedCentralAlarms;

  /** Show/hide entries of the time-program configuration, kept by the schedule parser. */
  public Vector configDisplayVector;

  private final void initFields()
  {
    mIsLoggedIn = false;
    mIsLoggingIn = false;
    mOtherUserLoggedIn = false;
    mLastLoginTime = BAbsTime.now();
    mPingSync = new Object();
    mIsPingUndergoing = false;
    mPingStartTime = 0;
    mFailedPointPollCount = 0;
    mReadFileSync = new Object();
    mIsReadFileProgressing = false;
    mReadFileMsgId = -1;
    mPointSeqChanged = false;
    mParameterSeqChanged = false;
    mPointDescriptorSeqChanged = false;
    mAlarmTextSeqChanged = false;
    mAnalogEngUnitSeqChanged = false;
    mDiscreteEngUnitSeqChanged = false;
    mTimeProgramSeqChanged = false;
    mPointCharacteristicSeqChanged = false;
    mReadAPPTTFinished = false;
    mCacheSync = new Object();
    mIsDeviceCacheFetchJobRunning = false;
    mIsPointDiscFinished = true;
    mLastDiscoveredPointBlockNum = 0;
    mParamDiscSync = new Object();
    mParameterDiscoveryInProgress = false;
    mParameterFileDiscoveryInProgress = false;
    mParameterDiscoveredCount = 0;
    mParameterFileDiscoveredCount = 0;
    mBrowseFileNumber = -1;
    mPollSync = new Object();
    mPollThread = null;
    mAttribPollProxies = new LinkedHashSet();
    mAlarmStatPModePollProxies = new LinkedHashSet();
    mParamPolls = new LinkedHashSet();
    mClockSync = new Object();
    mIsClockCheckRunning = false;
    mLastClockCheck = 0;
    mIsDeviceControlOk = false;
    mRoutedCentralAlarms = new LinkedHashMap(ROUTED_ALARMS_KEPT, 0.75f, false)
    {
      protected boolean removeEldestEntry(Map.Entry eldest)
      {
        return size() > ROUTED_ALARMS_KEPT;
      }
    };
    configDisplayVector = new Vector();
  }

  public BBPortDevice()
  {
    initFields();
  }
}
