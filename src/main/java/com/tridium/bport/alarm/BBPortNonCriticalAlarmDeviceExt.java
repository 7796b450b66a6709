package com.tridium.bport.alarm;

import com.tridium.bport.BBPortDevice;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.driver.alarm.BAlarmDeviceExt;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *BBPortNonCriticalAlarmDeviceExt routes non-Critical alarms.
 *
 */
/*
 Routes all non-critical alarms: the alarm class of this extension is set 
 * on the record and the record is handed to the alarm service.

 */
public class BBPortNonCriticalAlarmDeviceExt extends BAlarmDeviceExt  implements BIAlarmSource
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
  /* Invoke the routeAlarm action for the record.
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
  public static final Type TYPE = Sys.loadType(BBPortNonCriticalAlarmDeviceExt.class);


////////////////////////////////////////////////////////////////
// Action Method Override
////////////////////////////////////////////////////////////////

  /**  
* Nothing to do on start.
*/
  public void started()
  {}
  
/**
 * Sets this extension's alarm class on the record and routes it 
 * through the alarm service.
 */
  public void doRouteAlarm(BAlarmRecord alarmRecord) throws Exception
   {
      // The service is looked up on every call, so whichever alarm service is installed at routing
      // time receives the record.
      BAlarmService aService = (BAlarmService) Sys.getService(BAlarmService.TYPE);   
      // Any alarm class the caller set is overwritten, so every record routed here ends up in this
      // extension's alarm class.
      alarmRecord.setAlarmClass(getAlarmClass());
      // The record goes to the service only after its class is set.
      aService.routeAlarm(alarmRecord);   
   }
  
 
  /**
   * Alarm Ack processing for the record.
   */
  public BBoolean doAckAlarm(BAlarmRecord alarmRecord) throws Exception 
   {
     // Acked through AlarmSupport in this extension's alarm class; success is reported.
     new AlarmSupport(this, getAlarmClass()).ackAlarm(alarmRecord);
     return BBoolean.make(true);
   }

   
// ////////////////////////////////////////////////////////////////
// Handy Accessors
////////////////////////////////////////////////////////////////


  public BBPortDevice getBPortDevice() { return (BBPortDevice)getParent(); }
}
