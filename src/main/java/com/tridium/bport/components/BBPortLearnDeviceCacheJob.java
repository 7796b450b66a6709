/*
 * Refreshes a BPort device's cached configuration files as a background job, then brings the
 * station's proxy points in line with the result. run first does the APPTT read. If that succeeds,
 * the reload choice bitmask forces at most one cache to be reread. Each cache (analog and discrete
 * units, point descriptors, alarm texts, point characteristics, point discovery) is read only when
 * its sequence-changed flag is set and no refresh of it is already under way. A successful
 * discovery fills the learned-name map used by changePointNameReferences, changed units drive
 * changeEngineeringReferences, and schedules are reread last when needed. Every path then resets
 * the device status, settles the job state and publishes the first parse error found.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortCmdDiscoverPoints;
import com.tridium.bport.messages.BPortCmdReadAPPTT;
import com.tridium.bport.messages.BPortCmdReadAlarmTexts;
import com.tridium.bport.messages.BPortCmdReadAnalogEngUnits;
import com.tridium.bport.messages.BPortCmdReadDiscreteEngUnits;
import com.tridium.bport.messages.BPortCmdReadPointCharacteristics;
import com.tridium.bport.messages.BPortCmdReadPointDescriptors;
import com.tridium.bport.point.BBPortPointFolder;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import java.util.HashMap;

import javax.baja.control.BControlPoint;
import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortLearnDeviceCacheJob extends BSimpleJob
{
  public static final Type TYPE = Sys.loadType(BBPortLearnDeviceCacheJob.class);
  /**
   * Device whose caches are refreshed; set by the two-argument constructor and used throughout
   * run.
   */
  BBPortDevice bportDevice = null;
  /**
   * Bitmask supplied by the caller; run acts only on the first set bit, checked in the order 0x20,
   * 0x01, 0x02, 0x04, 0x08, 0x10, 0x40.
   */
  int m_ReloadChoice;
  /**
   * Maps a learned point name to its discovery entry; filled after a successful discovery, read by
   * changePointNameReferences, then cleared.
   */
  HashMap m_LearnPointNamesMap;
  
  public Type getType() { return TYPE; }
  
 
  /**
   * message added to log
   */
  public void addMessgeToLog(String beginEnd, String event, long duration)
  {
    // The message is the current epoch milliseconds, the phase marker, the controller name and the
    // event; a duration of 0 adds no suffix, while 250 appends ", time taken = 250 ms".
    String msg = System.currentTimeMillis() + " "+ beginEnd + " " + bportDevice.getControllerName() + " " + event;
    if (duration> 0) {
      msg = msg + ", time taken = "+ duration + " ms";
    }
      log().message(msg);
  }
  
  
  public void run(Context cx) throws Exception
  {
    long start= System.currentTimeMillis();
    addMessgeToLog("START","Device Cache Job",0);
    // A device that is down, fatally faulted or disabled fails the job without any reads, and
    // execution still falls through to the common cleanup at the end.
    if (bportDevice.isDown() || bportDevice.isFatalFault() || bportDevice.isDisabled()) {
      this.failed(new Throwable("Device is down / disabled, cache discovery failed"));
    } else {
      try
      {
        // Busy is set here and reset to Idle after the try/catch, which catches any Exception, so
        // the status is restored on every normal exit.
        bportDevice.setCommunicationStatus(BBPortDeviceCommStatusEnum.Busy);
        long mStart;
        boolean reloadCache = false;
        BPortCmdDiscoverPoints pointCmd= null;
        addMessgeToLog("START"," APPT", 0);
        mStart= System.currentTimeMillis();

        // Timeouts are in milliseconds: 60 s for the APPTT read, 300 s for each cache file, and
        // 480 s for discovery and schedules.
        int defaultWaitTime = 60000;

        BBPortWaitObject waitObjAPPTT = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
        BPortCmdReadAPPTT apptCmd = new BPortCmdReadAPPTT(bportDevice,!bportDevice.getLocal(),waitObjAPPTT,BPortUtil.getAllApptFileTypes());
        addMessgeToLog("START"," Send Message "+ "APPT ", 0);
        bportDevice.getBPortNetwork().sendMessage(apptCmd, this, bportDevice);
        addMessgeToLog("FINISH"," Send Message "+ "APPT ", 0);
        waitObjAPPTT.Wait();
        addMessgeToLog("FINISH"," APPT", System.currentTimeMillis() - mStart);
        // An incomplete wait, a sequence error or a result other than success fails the job and
        // skips every later read, going straight to cleanup.
        if( waitObjAPPTT.getIsCompleted() == false || apptCmd.mSequenceError || 
            apptCmd.getResultCode() != BBPortClientJobErrorEnum.success)
        {
          this.failed(BPortUtil.getErrorStringForJobErrorEnum("File Read not complete in Device Cache Read ",apptCmd.getResultCode()));
        }
        else
        {
          mStart= System.currentTimeMillis();
          // Only the first matching bit is handled, so a reloadChoice of 0x05 forces the analog
          // units reload and ignores 0x04. A sequence number of -1 together with a true changed
          // flag makes the matching read below run.
          if((m_ReloadChoice & 0x20) >0)
          {
            bportDevice.setPointSequenceNumber(-1);
            bportDevice.setPointSeqChanged(true);
            m_ReloadChoice++;
            m_ReloadChoice += 2;
          }
          else if((m_ReloadChoice & 1)>0)
          {
            bportDevice.setAnalogEngUnitSequenceNumber(-1);
            bportDevice.setAnalogEngUnitSeqChanged(true);
          }
          else if((m_ReloadChoice & 2)>0)
          {
            bportDevice.setDiscreteEngUnitSequenceNumber(-1);
            bportDevice.setDiscreteEngUnitSeqChanged(true);
          }
          else if((m_ReloadChoice & 4)>0)
          {
            bportDevice.setPointDescriptorSequenceNumber(-1);
            bportDevice.setPointDescriptorSeqChanged(true);
          }
          else if((m_ReloadChoice & 8)>0)
          {
            bportDevice.setAlarmTextSequenceNumber(-1);
            bportDevice.setAlarmTextSeqChanged(true);
          }
          else if((m_ReloadChoice & 0x10)>0)
          {
            bportDevice.setPointCharacteristicSequenceNumber(-1);
            bportDevice.setPointCharacteristicSeqChanged(true);
          }
          else if((m_ReloadChoice & 0x40)>0)
          {
            bportDevice.setTimeProgramSequenceNumber(-1);
            bportDevice.setTimeProgramSeqChanged(true);
            // The time-program bit has no file read of its own; reloadCache makes the schedule
            // step at the end run.
            reloadCache = true;	// to update time/schedules
          }
          
          //reload analog units only when not refreshing and their sequence changed
          addMessgeToLog("START"," ANALOG_ENG_UNIT", 0);
          // A cache that is already refreshing is left alone. The analog and discrete reloads set
          // reloadCache, so schedules are reread after them.
          if( bportDevice.getAnalogUnits().getIsRefreshing() == false && 
              bportDevice.getAnalogEngUnitSeqChanged())
          {
            defaultWaitTime = 300000;
  
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            BPortCmdReadAnalogEngUnits cmdAnalogEngUnits = new BPortCmdReadAnalogEngUnits(bportDevice,!bportDevice.getLocal(),waitObj);
            bportDevice.getBPortNetwork().sendMessage(cmdAnalogEngUnits, this, bportDevice);
            waitObj.Wait();
            reloadCache = true;
          }
          addMessgeToLog("FINISH"," ANALOG_ENG_UNIT", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
          
          addMessgeToLog("START"," DISCRETE_ENG_UNIT", 0);
          if( bportDevice.getDiscreteEngUnits().getIsRefreshing() == false && 
              bportDevice.getDiscreteEngUnitSeqChanged())
          {
            defaultWaitTime = 300000;
            
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            BPortCmdReadDiscreteEngUnits cmdDiscreteEngUnits = new BPortCmdReadDiscreteEngUnits(bportDevice,!bportDevice.getLocal(),waitObj);
            bportDevice.getBPortNetwork().sendMessage(cmdDiscreteEngUnits, this, bportDevice);
            waitObj.Wait();
            reloadCache = true;
          }
          addMessgeToLog("FINISH"," DISCRETE_ENG_UNIT", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
        
          addMessgeToLog("START"," POINT_DESCRIPTORS", 0);
          // The point descriptor, alarm text and characteristic reads do not set reloadCache, so
          // on their own they do not trigger the schedule reread.
          if( bportDevice.getPointDescriptors().getIsRefreshing() == false  &&
              bportDevice.getPointDescriptorSeqChanged())
          {
            defaultWaitTime = 300000;
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            //read only point descriptors
            BPortCmdReadPointDescriptors cmdPointDescriptors = new BPortCmdReadPointDescriptors(bportDevice,!bportDevice.getLocal(),waitObj);
            bportDevice.getBPortNetwork().sendMessage(cmdPointDescriptors, this, bportDevice);
            waitObj.Wait();
          }
          addMessgeToLog("FINISH"," POINT_DESCRIPTORS", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
 
          addMessgeToLog("START"," ALARM_TEXT", 0);
          if( bportDevice.getAlarmTexts().getIsRefreshing() == false && 
              bportDevice.getAlarmTextSeqChanged())
          {
            defaultWaitTime = 300000;
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1, defaultWaitTime);
            BPortCmdReadAlarmTexts cmdAlarmText = new BPortCmdReadAlarmTexts(bportDevice,!bportDevice.getLocal(),waitObj);
            bportDevice.getBPortNetwork().sendMessage(cmdAlarmText, this, bportDevice);
            waitObj.Wait();
          }
          addMessgeToLog("FINISH"," ALARM_TEXT", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
         
          addMessgeToLog("START"," PNT_CHARACTERISTIC", 0);
          if( bportDevice.getPointCharacteristics().getIsRefreshing() == false &&
              bportDevice.getPointCharacteristicSeqChanged())
          {
            defaultWaitTime = 300000;
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            BPortCmdReadPointCharacteristics cmdPtCharacteristics = new BPortCmdReadPointCharacteristics(bportDevice,!bportDevice.getLocal(),waitObj);
            bportDevice.getBPortNetwork().sendMessage(cmdPtCharacteristics, this, bportDevice);
            waitObj.Wait();
          }
          addMessgeToLog("FINISH"," PNT_CHARACTERISTIC", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
          
          //point discovery file
          addMessgeToLog("START"," PNT_DICOVERY", 0);
          // Discovery is skipped while another discovery is in progress, even when the point
          // sequence has changed.
          if( bportDevice.isPointDiscInProgress() == false &&
              bportDevice.getPointSeqChanged())
          {
              
            defaultWaitTime = 480000;
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            pointCmd = new BPortCmdDiscoverPoints(bportDevice,bportDevice.getPointSequenceNumber(),!bportDevice.getLocal(),waitObj);
            // The finished flag is cleared before the command is sent, so the device reports
            // discovery as pending while the job waits.
            bportDevice.setIsPointDiscFinished(false);
            ((BBPortNetwork)bportDevice.getNetwork()).sendMessage(pointCmd, this, bportDevice);
            waitObj.Wait();
            reloadCache = true;
            // Learned names are applied only when the wait neither timed out nor hit an error and
            // the command response did not fail.
            if( !waitObj.getIsTimeOutOrError() && !pointCmd.getIsCommandResponseFail() && pointCmd.getIsCommandResponseFail() == false)
            {
              m_LearnPointNamesMap.clear();
              
              // When two learned entries share a point name, the later one replaces the earlier
              // one in the map.
              BBPortPointDiscoveryEntry[] learnEntries = bportDevice.getLearnedPoints().getAllLearnPointEntries();
              if( learnEntries != null && learnEntries.length >0)
              {
                // Populate a hash map for fast search
                for( int i=0; i< learnEntries.length; i++)
                m_LearnPointNamesMap.put(learnEntries[i].getPointName(),learnEntries[i]);
              }
              // This must come after the map is filled, because a point whose name is missing from
              // the map is invalidated.
              changePointNameReferences(bportDevice.getPoints());
              m_LearnPointNamesMap.clear();
              // The changed flag is cleared only on success, so a failed discovery leaves it set.
              bportDevice.setPointSeqChanged(false);
            }
            else
            {
              //discovery not complete, set the point sequence = -1
              bportDevice.setPointSequenceNumber(-1);
            }
          }
          addMessgeToLog("FINISH"," PNT_DICOVERY", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
 
          // The job fails when the sequence is -1 (for example after the failed discovery above)
          // or when discovery reported an error. failed does not return, so the steps below still
          // run.
          if( bportDevice.getPointSequenceNumber() == -1 || 
              (pointCmd != null && pointCmd.getErrorCode() != BBPortClientJobErrorEnum.success) )
          {
            this.failed(pointCmd != null
                ? BPortUtil.getErrorStringForJobErrorEnum("Point Discovery not complete ",pointCmd.getErrorCode())
                : new Throwable("Point Discovery not complete "));
          }
          addMessgeToLog("START"," CHANGE_ANALOG", 0);
          // Facets are refreshed only when the units parsed without error; otherwise the changed
          // flag stays set.
          if( !bportDevice.getAnalogUnits().getIsError() &&
              bportDevice.getAnalogEngUnitSeqChanged())
          {
            changeEngineeringReferences(bportDevice.getPoints(),true);
            bportDevice.setAnalogEngUnitSeqChanged(false);
          }
          addMessgeToLog("FINISH"," CHANGE_ANALOG", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();
          
          addMessgeToLog("START"," CHANGE_DISCRETE", 0);
          if( !bportDevice.getDiscreteEngUnits().getIsError() &&
              bportDevice.getDiscreteEngUnitSeqChanged())
          {
            changeEngineeringReferences(bportDevice.getPoints(),false);
            bportDevice.setDiscreteEngUnitSeqChanged(false);
          }
          addMessgeToLog("FINISH"," CHANGE_DISCRETE", System.currentTimeMillis() - mStart);
          mStart= System.currentTimeMillis();

          addMessgeToLog("START"," SCHEDULE", 0);
          // This runs when time programs changed or when any earlier step set reloadCache: an
          // analog or discrete reload, a discovery, or the 0x40 bit.
          if(bportDevice.getTimeProgramSeqChanged()||reloadCache== true)
          {
            defaultWaitTime = 480000;
            BBPortWaitObject waitObj = new BBPortWaitObject(bportDevice,1,defaultWaitTime);
            BBPortScheduleParser schedReader = new BBPortScheduleParser(bportDevice,waitObj,this);
            schedReader.readSchedules();
            // note we're using the schedule waitObj here
            waitObj.Wait();
          }

          addMessgeToLog("FINISH"," SCHEDULE", System.currentTimeMillis() - mStart);
 
        }
        
      }
      catch( Exception e)
      {
        // The exception is logged and recorded as a failure, so the job state below ends as failed.
        bportDevice.setIsDeviceCacheFetchJobRunning(false);
        bportDevice.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"Device Cache job run exception::" + e.getMessage());
        this.failed(e);
      }
    }
    // This runs on every path, including the early device-down failure and caught exceptions.
    bportDevice.setIsDeviceCacheFetchJobRunning(false);
    addMessgeToLog("FINISH","Device Cache Job",System.currentTimeMillis()-start);

    bportDevice.setCommunicationStatus(BBPortDeviceCommStatusEnum.Idle);
    // Progress is set to 100 whatever the outcome.
    setProgress(100);
    // Canceling and canceled are reported as failed; every other state, including running, becomes
    // success.
    if(getJobState() == BJobState.failed || getJobState() == BJobState.canceling 
          || getJobState() == BJobState.canceled)
      setJobState(BJobState.failed);
    else
      setJobState(BJobState.success);

    // The message is cleared first, so a run with no parse errors leaves it empty. Otherwise the
    // first error found, checked in the order alarm texts, analog units, discrete units,
    // characteristics, descriptors, schedules, is stored.
    bportDevice.setDeviceErrorMessage("");
    String errorString= "";
    if( bportDevice.getAlarmTexts().getIsError())
    {
      errorString = bportDevice.getAlarmTexts().getParseError();
    }
    else if( bportDevice.getAnalogUnits().getIsError())
    {
      errorString = bportDevice.getAnalogUnits().getParseError();
      // Only analog and discrete unit errors also mark the device's ping as failed.
      bportDevice.pingFail(errorString);
    }
    else if( bportDevice.getDiscreteEngUnits().getIsError())
    {
      errorString = bportDevice.getDiscreteEngUnits().getParseError();
      bportDevice.pingFail(errorString);
    }
    else if( bportDevice.getPointCharacteristics().getIsError())
    {
      errorString = bportDevice.getPointCharacteristics().getParseError();
    }
    else if( bportDevice.getPointDescriptors().getIsError())
    {
      errorString = bportDevice.getPointDescriptors().getParseError();
    }
    else if( bportDevice.getSchedules().getIsParseError())
    {
      errorString = bportDevice.getSchedules().getParseError();
    }
    bportDevice.setDeviceErrorMessage(errorString);
 
  }

  /**
   * Refresh the facets of the BPort proxy points under parent, recursing into point folders
   * @param parent component whose points and folders are processed
   * @param readAnalog true for numeric points, false for boolean and enum points
   */
  public void changeEngineeringReferences(BComponent parent, boolean readAnalog )
  {
    // Each control point with a BPort proxy extension is asked to update its facets: numeric
    // points when readAnalog is true, boolean or enum points when it is false. Points without such
    // an extension are skipped.
    BControlPoint[] localPoints = (BControlPoint[])parent.getChildren(BControlPoint.class);
    if(localPoints != null)
    {
      for(int i=0; i<localPoints.length; i++)
      {
        if(localPoints[i].getProxyExt() != null)
        {
          if( localPoints[i].getProxyExt() instanceof BBPortProxyExt)
          {
            if ( readAnalog && ((BBPortProxyExt)localPoints[i].getProxyExt()).isNumeric())
            {
              ((BBPortProxyExt)localPoints[i].getProxyExt()).invoke(BBPortProxyExt.updateFacetes, BBoolean.make(false));
            }
            else if (!readAnalog && (((BBPortProxyExt)localPoints[i].getProxyExt()).isBoolean() || ((BBPortProxyExt)localPoints[i].getProxyExt()).isEnum()))
            {
              ((BBPortProxyExt)localPoints[i].getProxyExt()).invoke(BBPortProxyExt.updateFacetes, BBoolean.make(false));
            }
          }
        }
      }
    }

    // Recursing into each point folder makes the update cover the whole nested point tree.
    BBPortPointFolder[] localFolders = (BBPortPointFolder[])parent.getChildren(BBPortPointFolder.class);
    if( localFolders != null && localFolders.length > 0)
    {
      for(int i=0; i<localFolders.length; i++)
      {
        changeEngineeringReferences((BComponent)localFolders[i], readAnalog);
      }
    }
  }

  /**
   * Update the BPort proxy points under parent from the learned point entries,
   * invalidating those whose name is not found, recursing into point folders
   * @param parent component whose points and folders are processed
   */
  public void changePointNameReferences(BComponent parent)
  {
    // This relies on m_LearnPointNamesMap being filled first; with an empty map, every BPort point
    // is invalidated.
    BControlPoint[] localPoints = (BControlPoint[])parent.getChildren(BControlPoint.class);
    if(localPoints != null)
    {
      for(int i=0; i<localPoints.length; i++)
      {
        if(localPoints[i].getProxyExt() != null)
        {
          if( localPoints[i].getProxyExt() instanceof BBPortProxyExt)
          {
            boolean found = false;
            BBPortProxyExt proxyExt = (BBPortProxyExt)localPoints[i].getProxyExt();
            String ptName = (proxyExt).getPointName();
            // look up map if the point name existed
            if( m_LearnPointNamesMap.containsKey(ptName))
            {
              BBPortPointDiscoveryEntry learEntry = (BBPortPointDiscoveryEntry)m_LearnPointNamesMap.get(ptName);
              // A name match with a different point type counts as not found, so the point is
              // invalidated.
              if( proxyExt.getPointType() == learEntry.getPointType())
              {
                // copy the map values blindly
                proxyExt.copyProtocolValuesFromLearnEntry(learEntry,true);
                // renew the lease
                try
                {
                  // lease(1) is called for each matched point so a long walk keeps renewing the
                  // job; an exception from it does not stop the walk.
                  this.lease( 1);
                }
                catch( Exception e)
                {
                }
                found = true;
              }
            }
            if( found == false)
            {
              //invalidate point
              proxyExt.invalidatePoint("Point Name not found on Controller");
            }
          }
        }
      }
    }

    BBPortPointFolder[] localFolders = (BBPortPointFolder[])parent.getChildren(BBPortPointFolder.class);
    if( localFolders != null && localFolders.length > 0)
    {
      for(int i=0; i<localFolders.length; i++)
      {
        changePointNameReferences((BComponent)localFolders[i]);
      }
    }
  }

  /**
   * Shared by both constructors: the reload choice starts at 0 and the name map starts empty.
   */
  private void initFields()
  {
    m_ReloadChoice = 0;
    m_LearnPointNamesMap = new HashMap();
  }
 
  
  /**
   * No device is set here, while run and addMessgeToLog dereference bportDevice, so a device must
   * be in place before they are used.
   */
  public BBPortLearnDeviceCacheJob()  
  {
    initFields();
    bportDevice = null;
    
  }
  
  public BBPortLearnDeviceCacheJob(BBPortDevice dev, int reloadChoice)
  {
    initFields();
    bportDevice = dev;
    m_ReloadChoice = reloadChoice;
    // The device cache is invalidated when the job is built, before run starts.
    bportDevice.invalidateCache();
    
  }

}
