package com.tridium.bport.schedule;

import com.tridium.bport.enums.BBPortScheduleStatusEnum;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPort TimeSchedule: effective from a start to a finish time of day.
 */
public class BBPortTimeSchedule extends BAbstractSchedule
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "tsName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>tsName</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getTsName
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setTsName
   */
  public static final Property tsName = newProperty(1, "", null);

  /**
   * Get the <code>tsName</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#tsName
   */
  public String getTsName() { return getString(tsName); }

  /**
   * Set the <code>tsName</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#tsName
   */
  public void setTsName(String v) { setString(tsName, v, null); }


////////////////////////////////////////////////////////////////
// Property "start"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>start</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getStart
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setStart
   */
  public static final Property start = newProperty(268435456, BTime.make( 0, 0, 0), null);

  /**
   * Get the <code>start</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#start
   */
  public BTime getStart() { return (BTime)get(start); }

  /**
   * Set the <code>start</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#start
   */
  public void setStart(BTime v) { set(start, v, null); }


////////////////////////////////////////////////////////////////
// Property "finish"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>finish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getFinish
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setFinish
   */
  public static final Property finish = newProperty(268435456, BTime.make( 23, 59, 0), null);

  /**
   * Get the <code>finish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#finish
   */
  public BTime getFinish() { return (BTime)get(finish); }

  /**
   * Set the <code>finish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#finish
   */
  public void setFinish(BTime v) { set(finish, v, null); }


////////////////////////////////////////////////////////////////
// Property "statusFlag"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>statusFlag</code> property.
   * This variable shows the type of change to time schedule.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getStatusFlag
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setStatusFlag
   */
  public static final Property statusFlag = newProperty(5, 0, null);

  /**
   * Get the <code>statusFlag</code> property.
   * This variable shows the type of change to time schedule.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#statusFlag
   */
  public int getStatusFlag() { return getInt(statusFlag); }

  /**
   * Set the <code>statusFlag</code> property.
   * This variable shows the type of change to time schedule.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#statusFlag
   */
  public void setStatusFlag(int v) { setInt(statusFlag, v, null); }


////////////////////////////////////////////////////////////////
// Property "optimization"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>optimization</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getOptimization
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setOptimization
   */
  public static final Property optimization = newProperty(0, false, null);

  /**
   * Get the <code>optimization</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#optimization
   */
  public boolean getOptimization() { return getBoolean(optimization); }

  /**
   * Set the <code>optimization</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#optimization
   */
  public void setOptimization(boolean v) { setBoolean(optimization, v, null); }


////////////////////////////////////////////////////////////////
// Property "oldStart"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>oldStart</code> property.
   * To store the old scheduled time
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getOldStart
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setOldStart
   */
  public static final Property oldStart = newProperty(268435456, BTime.make( 0, 0, 0), null);

  /**
   * Get the <code>oldStart</code> property.
   * To store the old scheduled time
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#oldStart
   */
  public BTime getOldStart() { return (BTime)get(oldStart); }

  /**
   * Set the <code>oldStart</code> property.
   * To store the old scheduled time
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#oldStart
   */
  public void setOldStart(BTime v) { set(oldStart, v, null); }


////////////////////////////////////////////////////////////////
// Property "oldFinish"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>oldFinish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getOldFinish
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setOldFinish
   */
  public static final Property oldFinish = newProperty(268435456, BTime.make( 23, 59, 0), null);

  /**
   * Get the <code>oldFinish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#oldFinish
   */
  public BTime getOldFinish() { return (BTime)get(oldFinish); }

  /**
   * Set the <code>oldFinish</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#oldFinish
   */
  public void setOldFinish(BTime v) { set(oldFinish, v, null); }


////////////////////////////////////////////////////////////////
// Property "analogText"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>analogText</code> property.
   * used to store value in analog Point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getAnalogText
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setAnalogText
   */
  public static final Property analogText = newProperty(1, "", null);

  /**
   * Get the <code>analogText</code> property.
   * used to store value in analog Point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#analogText
   */
  public String getAnalogText() { return getString(analogText); }

  /**
   * Set the <code>analogText</code> property.
   * used to store value in analog Point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#analogText
   */
  public void setAnalogText(String v) { setString(analogText, v, null); }


////////////////////////////////////////////////////////////////
// Property "digitalValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>digitalValue</code> property.
   * used to store value in digital point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getDigitalValue
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setDigitalValue
   */
  public static final Property digitalValue = newProperty(1, 0, null);

  /**
   * Get the <code>digitalValue</code> property.
   * used to store value in digital point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#digitalValue
   */
  public int getDigitalValue() { return getInt(digitalValue); }

  /**
   * Set the <code>digitalValue</code> property.
   * used to store value in digital point
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#digitalValue
   */
  public void setDigitalValue(int v) { setInt(digitalValue, v, null); }


////////////////////////////////////////////////////////////////
// Property "modifiedStatus"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>modifiedStatus</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#getModifiedStatus
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#setModifiedStatus
   */
  public static final Property modifiedStatus = newProperty(0, BBPortScheduleStatusEnum.unchanged, null);

  /**
   * Get the <code>modifiedStatus</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#modifiedStatus
   */
  public BBPortScheduleStatusEnum getModifiedStatus() { return (BBPortScheduleStatusEnum)get(modifiedStatus); }

  /**
   * Set the <code>modifiedStatus</code> property.
   * @see com.tridium.bport.schedule.BBPortTimeSchedule#modifiedStatus
   */
  public void setModifiedStatus(BBPortScheduleStatusEnum v) { set(modifiedStatus, v, null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * The type of this object.
   */
  public static final Type TYPE = Sys.loadType(BBPortTimeSchedule.class);

  /**
   * @see javax.baja.sys.BObject#getType
   */
  public Type getType() { return TYPE; }


  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public static int STATUS_NOCHANGE = 0;
  /**
   * The change codes are plain ints. STATUS_NOCHANGE is 0, which is also the default of the
   * statusFlag property, so a newly built schedule reads as having no change.
   */
  public static int STATUS_CREATE = 1;
  public static int STATUS_MODIFY = 2;
  

  /**
   * Leaves start at 00:00 and finish at 23:59, the property defaults.
   */
  public BBPortTimeSchedule()
  {
  }

  /**
   * Start and finish are stored as given, with no check on their order. A finish of 00:00 means
   * the end of the day, so start 00:00 with finish 00:00 covers the whole day. A start later than
   * the finish gives a range that is never effective.
   */
  public BBPortTimeSchedule( BTime start, BTime finish )
  {
    setStart( start );
    setFinish( finish );
  }

  /**
   * Same as the two-time constructor, and also stores the value the schedule outputs while
   * effective.
   */
  public BBPortTimeSchedule( BTime start, BTime finish , BStatusValue value )
  {
    setStart( start );
    setFinish( finish );
    setEffectiveValue( value );

  }

  /**
   * When alwaysEffective is set, this is true at any time. Otherwise only the time of day of ts is
   * compared; the date is ignored.
   */
  public boolean isEffective( BAbsTime ts )
  {
        if ( getAlwaysEffective() )
            return true;

    return isEffective( ts.getTimeOfDayMillis() );
  }

  /**
   * Same rule as the BAbsTime overload, for a bare time of day.
   */
  public boolean isEffective( BTime time )
  {
        if ( getAlwaysEffective() )
            return true;

    return isEffective( time.getTimeOfDayMillis() );
  }

  /**
   * Returns the next start or finish edge after ts, or null when there is none. Example with start
   * 08:00 and finish 17:00: at 06:00 it gives 08:00 today, at 10:00 it gives 17:00 today, and at
   * 18:00 it gives 08:00 tomorrow. The result keeps the time zone of ts.
   */
  public BAbsTime nextEvent( BAbsTime ts )
  {
        if ( getAlwaysEffective() )
            return null;

    BTime start = getStart();
    BTime finish = getFinish();

    long startMil = start.getTimeOfDayMillis();
    long finishMil = finMillis( finish.getTimeOfDayMillis() );

    // An empty range, or one where start comes after finish (crossing midnight), never changes
    // state, so it has no event.
    if ( startMil >= finishMil )
            return null;

    BTime whichTime = start;
    BAbsTime dayTime = ts;

    long timeOfDay = ts.getTimeOfDayMillis();

    // Before start, the defaults already point at today's start. With finish at 00:00, finishMil
    // is 86400000, so this branch is never taken.
    if ( timeOfDay >= finishMil )
    {
            // part of tomorrow
            dayTime = ts.nextDay();
            whichTime = start;
    }
    else if ( timeOfDay >= startMil )
    {
            // part of today
            if ( finish.getTimeOfDayMillis() == 0 )
                    dayTime = ts.nextDay();
            whichTime = finish;
    }

    return BAbsTime.make( dayTime.getYear(), dayTime.getMonth(), dayTime.getDay(),
                          whichTime.getHour(),
                          whichTime.getMinute(),
                          whichTime.getSecond(),
                          whichTime.getMillisecond(), ts.getTimeZone() );
  }

  /**
   * Half-open range from start up to but not including finish. Example: with 08:00 to 17:00,
   * 16:59:59.999 is effective and 17:00:00.000 is not.
   */
  private final boolean isEffective( long time )
  {
    long finishMil = finMillis( getFinish().getTimeOfDayMillis() );
    return ( getStart().getTimeOfDayMillis() <= time && time < finishMil );
  }


  /**
   * A finish time of 0 means the end of the day.
   */
  private final long finMillis( long time )
  {
    // 86400000 is 24 × 60 × 60 × 1000, the milliseconds in one day. It is greater than any time of
    // day, so isEffective includes 23:59:59.999.
    if ( time == 0 )
    return 86400000L;

    return time;
  }



}
