/*
 * Holds one discovered point's description as component properties, filled by the six-argument
 * constructor from raw bytes read off a device. Each byte is masked to 0..255 before it is stored.
 * The point-type byte is mapped to an enum, falling back to UndefinedPointType and logging if the
 * mapping throws. When the type maps to Niagara point type 64, the number of state texts is taken
 * from the device's discrete units for the stored engineering unit. The no-argument constructor
 * keeps the property defaults and has no device, and both message handlers do nothing.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.IBPortInterface;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortPointDiscoveryEntry extends BComponent implements IBPortInterface
{
  public static final Property   pointType              =  newProperty(0,BBPortCBusPointTypeEnum.UndefinedPointType,null);
  public static final Property   ipbIndex               =  newProperty(0,0,null);
  public static final Property   pointName              =  newProperty(0,"",null);
  public static final Property   formatInfo             =  newProperty(0,0,null);
  public static final Property   engUnit                =  newProperty(0,0,null);
  public static final Property   stateTextCount         =  newProperty(0,2,null);

  public BBPortCBusPointTypeEnum getPointType()                { return(BBPortCBusPointTypeEnum)get(pointType);}
  public void                    setPointType(BBPortCBusPointTypeEnum v)                { set(pointType, v, null); }

  public int                     getIpbIndex()                 { return(getInt(ipbIndex));}
  public void                    setIpbIndex(int v)            { setInt(ipbIndex, v, null); }

  public String                  getPointName()                { return(getString(pointName));}
  public void                    setPointName(String v)        { setString(pointName, v, null); }

  public int                     getFormatInfo()               { return(getInt(formatInfo));}
  public void                    setFormatInfo(int v)          { setInt(formatInfo, v, null); }

  public int                     getEngUnit()                  { return(getInt(engUnit)); }
  public void                    setEngUnit(int v)             { setInt(engUnit, v, null); }

  public int                     getStateTextCount()           { return(getInt(stateTextCount)); }
  public void                    setStateTextCount(int v)      { setInt(stateTextCount, v, null); }

  /**
   * Set only by the six-argument constructor, so it is null for entries made with the no-argument
   * constructor.
   */
  BBPortDevice bportDevice;

  public BBPortPointDiscoveryEntry()
  {
  }

  public BBPortPointDiscoveryEntry(BBPortDevice device, byte pointInfo, int tmpIpbAddr, String tmpName, byte fInfo,
                                   byte eUnit)
  {
    bportDevice = device;

    //Set PointType
    try
    {
      // The mask turns a signed byte into its unsigned value before the lookup, e.g. byte -1
      // becomes ordinal 255 rather than -1.
      setPointType(BBPortCBusPointTypeEnum.make(pointInfo&0xff));
    }
    catch (Exception e)
    {
      // The entry is still built when the type byte cannot be mapped, so discovery carries on with
      // an undefined type.
      setPointType(BBPortCBusPointTypeEnum.UndefinedPointType);
      BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer("Device::").append(bportDevice.getControllerName()).append(", pointname::").append(tmpName).append(" BPortPointDiscoveryEntry Exception ::").append(e.getMessage()).toString());
    }

    //Set IPB Addr
    setIpbIndex(tmpIpbAddr&0xff);

    //Set Name
    setPointName(tmpName);

    //Set fInfo
    setFormatInfo((int)fInfo&0xff);

    //Set eUnit
    setEngUnit((int)eUnit&0xff);

    // This must run after setEngUnit, because the state-text lookup uses the stored unit. For any
    // other type the count keeps its default of 2.
    if (BPortUtil.getNiagaraPointType(getPointType().getOrdinal()) == 64)
    {
      setStateTextCount(bportDevice.doGetDiscreteUnits().GetEngUnitForStateTextIndex(getEngUnit()).getStateTextsCount());
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortPointDiscoveryEntry.class);

  public void parseResponse(BBPortClientJobErrorEnum error, BPortMessage msg)
  {
  }

  public void parseUnsolMessage(LinkedList list)
  {
  }
}
