/*
 * Holds one alarm entry as package-visible byte fields, all starting at zero.
 */
package com.tridium.bport.util;

public class BPortAlarmEntry
{
  byte mDeviceAddress;
  byte mPointNumber;
  byte mPointQualifier;
  byte mAdvisoryCndnType;
  byte mAdvisoryPriorityLevel;
  byte mAdvisoryCondn;

  public BPortAlarmEntry()
  {
    initFields();
  }

  private void initFields()
  {
    mDeviceAddress = 0;
  }
}
