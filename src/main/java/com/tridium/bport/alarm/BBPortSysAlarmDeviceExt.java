package com.tridium.bport.alarm;

import com.tridium.bport.BBPortDevice;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.alarm.BSourceState;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *BBPortSysAlarmDeviceExt creates alarm records representing conditions which 
 *must be alarmed but that does not originate from any device.
 */
/*
 This class creates alarm records representing conditions which must be alarmed
 but that does not originate from any device.
 */
public class BBPortSysAlarmDeviceExt extends BAlarmDeviceExt  implements BIAlarmSource
{

////////////////////////////////////////////////////////////////
// Action Definition
////////////////////////////////////////////////////////////////
/*+ 
 action routeAlarm
 @ void routeAlarm(BAlarmRecord alarmRecord)
 +*/
/* 
 ** 4  Method for action routeAlarm.
 */
  /*
   * Invoke the routeAlarm action for the record.
   */
  public void routeAlarm(BAlarmRecord alarmRecord) { invoke(routeAlarm, alarmRecord, null); }
  /* Action instance for routeAlarm. */
  public static final Action routeAlarm = newAction(4, new BAlarmRecord(), null);




////////////////////////////////////////////////////////////////
// Action Definition
////////////////////////////////////////////////////////////////
/*+ 
 action ackAlarm
 @ BBoolean ackAlarm(BAlarmRecord alarmRecord)
 +*/
/* 
 ** 5  Method for action ackAlarm.
 */
  /*
   * Ack the alarm.
   */
  public BBoolean ackAlarm(BAlarmRecord alarmRecord) { return (BBoolean)invoke(ackAlarm, alarmRecord, null); }
  /* Action instance for ackAlarm. */
  public static final Action ackAlarm = newAction(5, new BAlarmRecord(), null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortSysAlarmDeviceExt.class);


////////////////////////////////////////////////////////////////
// Action Method Override
////////////////////////////////////////////////////////////////

/**  
* Creates the AlarmSupport instance used to ack alarm records.
*/
  public void started()
  {
     // doAckAlarm uses mAlarmSupport, so acking a record before this has run fails with a
     // NullPointerException.
     mAlarmSupport = new AlarmSupport(this,getAlarmClass());
   
  }
  
/**
 * Sets this extension's alarm class on the record and routes it 
 * through the alarm service.
 */
  public void doRouteAlarm(BAlarmRecord alarmRecord) throws Exception
   {
      // The service is looked up on every call, and the record's own alarm class is replaced by
      // this extension's.
      BAlarmService aService = (BAlarmService) Sys.getService(BAlarmService.TYPE);   
      alarmRecord.setAlarmClass(getAlarmClass());
      aService.routeAlarm(alarmRecord);   
   }
  
 
  /**
   * Acks a record only when it carries both the "Type" and "PointIndex" facets and Type is 0. Any
   * other record is left unchanged, yet true is still returned.
   */
  public BBoolean doAckAlarm(BAlarmRecord alarmRecord) throws Exception 
   {
  
   // A facet that is present but is not a BInteger throws ClassCastException here.
   BInteger alarmType = (BInteger)alarmRecord.getAlarmFacet("Type");
   BInteger PointIndex =  (BInteger)alarmRecord.getAlarmFacet("PointIndex");
   
   // both facets must be present
   int  count = 1;      
   if ( alarmType == null )
     count = 0;
   if ( PointIndex == null )
     count = 0;
   // PointIndex is only checked for presence. Its value is never read.
   if ( count != 0)
    {  
     
     
     if ( alarmType.getInt() == 0 )
      {
       // Records are returned to normal before AlarmSupport acks them. Each time stamp calls now()
       // separately, so ack and normal time can differ slightly.
       alarmRecord.setSourceState(BSourceState.normal);
       alarmRecord.setAckState(BAckState.acked);
       alarmRecord.setAckTime(BAbsTime.now());
       alarmRecord.setNormalTime(BAbsTime.now());
      //Ack through AlarmSupport 
      //now that the sourcestate is normal
       mAlarmSupport.setAlarmClass(getAlarmClass());
       // Assumes started() has already created mAlarmSupport.
       mAlarmSupport.ackAlarm(alarmRecord);
   
      }
    }
   // True even when the record was skipped.
   return   BBoolean.make(true);
   }

   
// ////////////////////////////////////////////////////////////////
// Handy Accessors
////////////////////////////////////////////////////////////////


  public BBPortDevice getBPortDevice() { return (BBPortDevice)getParent(); }
  

//////////////////////////////////////////////////////////////////////////
// AlarmSupport 
//////////////////////////////////////////////////////////////////////////
   
   /**
    * The AlarmSupport associated with this alarm source.
    */
   public AlarmSupport mAlarmSupport;
  
}
