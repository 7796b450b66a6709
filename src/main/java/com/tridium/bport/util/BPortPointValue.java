/*
 * Holds one point value whose type enum says which form applies. It has separate fields for the
 * digital or integer, float, time, system parameter bytes, engineering unit, active state and
 * string forms, each with a plain getter and setter.
 */
package com.tridium.bport.util;

import com.tridium.bport.enums.BBPortPointValueTypeEnum;

import javax.baja.sys.BAbsTime;

public class BPortPointValue
{
  BBPortPointValueTypeEnum mType;
  int mDigOrIntValue;
  float mFloatValue;
  BAbsTime mTimeValue;
  byte[] mSysParValue;
  int mEngUnit;
  int mActiveState;
  String mStringValue;

  public BPortPointValue()
  {
    initFields();
  }

  public BBPortPointValueTypeEnum getType()
  {
    return mType;
  }

  public void setType(BBPortPointValueTypeEnum type)
  {
    this.mType = type;
  }

  public int getDigOrIntValue()
  {
    return mDigOrIntValue;
  }

  public void setDigOrIntValue(int digOrIntValue)
  {
    this.mDigOrIntValue = digOrIntValue;
  }

  public float getFloatValue()
  {
    return mFloatValue;
  }

  public void setFloatValue(float floatValue)
  {
    this.mFloatValue = floatValue;
  }

  public BAbsTime getTimeValue()
  {
    return mTimeValue;
  }

  public void setTimeValue(BAbsTime timeValue)
  {
    this.mTimeValue = timeValue;
  }

  public byte[] getSysParValue()
  {
    // Returns the internal array itself, so writes by the caller change this value's bytes.
    return mSysParValue;
  }

  public void setSysParValue(byte[] sysParValue)
  {
    this.mSysParValue = sysParValue;
  }

  public int getEngUnit()
  {
    return mEngUnit;
  }

  public void setEngUnit(int engUnit)
  {
    this.mEngUnit = engUnit;
  }

  public int getActiveState()
  {
    return mActiveState;
  }

  public void setActiveState(int activeState)
  {
    this.mActiveState = activeState;
  }

  public String getStringValue()
  {
    return mStringValue;
  }

  public void setStringValue(String stringValue)
  {
    this.mStringValue = stringValue;
  }

  private void initFields()
  {
    // Starts as invalid until a caller sets the type.
    mType = BBPortPointValueTypeEnum.invalid;
    mDigOrIntValue = 0;
    mFloatValue = 0.0f;
    mTimeValue = BAbsTime.now();
    // Starts as a zeroed five-byte array. The setter replaces the reference, so no length is
    // enforced.
    mSysParValue = new byte[5];
    mEngUnit = 0;
    // Starts at -1, unlike the other numeric fields, which start at 0.
    mActiveState = -1;
    mStringValue = "";
  }
}
