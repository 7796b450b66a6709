/*
 * Holds the decoded details of one alarm as public, mutable fields: point identity and type,
 * category, priority, two point values, texts, and the proxy the alarm maps to. The constructor
 * gives each field a default, so a new instance has no null strings or values except the proxy ord
 * and proxy extension.
 */
package com.tridium.bport.util;

import com.tridium.bport.enums.BBPortAlarmCategoryEnum;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;

public class BPortAlarmData
{
  public byte mAlarmMessageID;
  public int mPointIndex;
  public String mPointName;
  public BBPortCBusPointTypeEnum mPointType;
  public BBPortAlarmCategoryEnum mAlarmCategory;
  public boolean mIsSystemAlarm;
  public boolean mIsCriticalAlarm;
  public byte mAlarmQualifier;
  public byte mModeByte;
  public byte mAlarmPriority;
  public int mAlarmCondition;
  public BPortPointValue mPointValue;
  public BAbsTime mTimeStamp;
  public String mAlarmCondnTxt;
  public String mAlarmUserTxt;
  public String mControllerName;
  public byte mModeByte2;
  public BPortPointValue mPointValue2;
  public String mAlarmtext2;
  public String mAlarmClass;
  public BOrd mPointProxyOrd;
  public BBPortProxyExt mProxyExt;

  public BPortAlarmData()
  {
    initFields();
  }

  /**
   * Builds a one-line summary by string concatenation. The timestamp is printed through its own
   * toString, so a null timestamp throws NullPointerException, while other null fields just print
   * as "null". The system and critical flags, alarm class, proxy ord and proxy extension are not
   * included.
   */
  public String toString()
  {
    String retStr = "";
    retStr += " Alarm Message Id = " + mAlarmMessageID;
    retStr += " ; Point number = "   + mPointIndex;
    retStr += " ; Point Type = "     + mPointType;
    retStr += " ; Category = "       + mAlarmCategory;
    retStr += " ; Qualifier = "      + mAlarmQualifier;
    retStr += " ; Mode Byte = "      + mModeByte;
    retStr += " ; Priority = "       + mAlarmPriority;
    retStr += " ; Condition = "      + mAlarmCondition;
    retStr += " ; Point name = "     + mPointName;
    retStr += " ; Point value = "    + mPointValue;
    retStr += " ; Timestamp = "      + mTimeStamp.toString();
    retStr += " ; Condn Text = "     + mAlarmCondnTxt;
    retStr += " ; User Text = "      + mAlarmUserTxt;
    retStr += " ; Controller Name= " + mControllerName;
    retStr += " ; Mode byte2= "      + mModeByte2;
    retStr += " ; Point Value2 = "   + mPointValue2;
    retStr += " ; AlarmText2 = "     + mAlarmtext2;
    return retStr;
  }

  private void initFields()
  {
    mAlarmMessageID = 0;
    mPointIndex = 0;
    mPointName = "";
    mPointType = BBPortCBusPointTypeEnum.AnalogInput;
    mAlarmCategory = BBPortAlarmCategoryEnum.nonRead;
    mIsSystemAlarm = false;
    mIsCriticalAlarm = false;
    mAlarmQualifier = 0;
    mModeByte = 0;
    mAlarmPriority = 0;
    mAlarmCondition = 0;
    // Each alarm gets its own point value objects, so changing one alarm's value does not change
    // another's.
    mPointValue = new BPortPointValue();
    // Defaults to the moment this object was built, not the alarm's own time, until a caller
    // overwrites it.
    mTimeStamp = BAbsTime.now();
    mAlarmCondnTxt = "";
    mAlarmUserTxt = "";
    mControllerName = "";
    mModeByte2 = 0;
    mPointValue2 = new BPortPointValue();
    mAlarmtext2 = "";
    mAlarmClass = "";
    mPointProxyOrd = null;
    mProxyExt = null;
  }
}
