/*
 * Holds sixteen properties describing one change to a control point in a time schedule: the time
 * and daily schedule indexes, old and new start and end times as hours and minutes, point type and
 * index, format info, a float control value, an optimization value and an analog flag. It has only
 * getters and setters and no behaviour, so whoever reads it must fill it first.
 */
package com.tridium.bport.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortModifyControlPoint extends BComponent{
	
	//[0]
	
	public static final Property timeScheuleIndex=newProperty(0,0,null);
	/**
	 * All integer properties default to 0; the bracketed numbers above each one give its slot
	 * order.
	 */
	public int getTimeScheuleIndex() { return getInt(timeScheuleIndex); }
	public void setTimeScheuleIndex(int v) { setInt(timeScheuleIndex,v,null); }
	
	//[1]
	public static final Property dailyScheuleIndex=newProperty(0,0,null);
	public int getDailyScheuleIndex() { return getInt(dailyScheuleIndex); }
	public void setDailyScheuleIndex(int v) { setInt(dailyScheuleIndex,v,null); }
	
	//[2]
	 public static final Property oldStartHour=newProperty(0,0,null);
	 /**
	  * The old start and end times identify the entry as it was, and the new ones give what it
	  * becomes, each as separate hour and minute integers.
	  */
	 public int getOldStartHour() { return getInt(oldStartHour); }
	 public void setOldStartHour(int v) { setInt(oldStartHour,v,null); }
	
	//[3]
	public static final Property oldStartMinute=newProperty(0,0,null);
	public int getOldStartMinute() { return getInt(oldStartMinute); }
	public void setOldStartMinute(int v) { setInt(oldStartMinute,v,null); }
	 
	//[4]
	public static final Property newStartHour=newProperty(0,0,null);
	public int getNewStartHour() { return getInt(newStartHour); }
	public void setNewStartHour(int v) { setInt(newStartHour,v,null); }

	//[5]
	public static final Property newStartMinute=newProperty(0,0,null);
	public int getNewStartMinute() { return getInt(newStartMinute); }
	public void setNewStartMinute(int v) { setInt(newStartMinute,v,null); }
	
	//[6]
	public static final Property oldEndHour=newProperty(0,0,null);
	public int getOldEndHour() { return getInt(oldEndHour); }
	public void setOldEndHour(int v) { setInt(oldEndHour,v,null); }

	//[7]
	public static final Property oldEndMinute=newProperty(0,0,null);
	public int getOldEndMinute() { return getInt(oldEndMinute); }
	public void setOldEndMinute(int v) { setInt(oldEndMinute,v,null); }
	
	//[8]
	public static final Property newEndHour=newProperty(0 ,0,null);
	public int getNewEndHour() { return getInt(newEndHour); }
	public void setNewEndHour(int v) { setInt(newEndHour,v,null); }
	
	//[9]
	public static final Property newEndMinute=newProperty(0,0,null);
	public int getNewEndMinute() { return getInt(newEndMinute); }
	public void setNewEndMinute(int v) { setInt(newEndMinute,v,null); }
	
	//[10]
	public static final Property pointType=newProperty(0,0,null);
	public int getPointType() { return getInt(pointType); }
	public void setPointType(int v) { setInt(pointType,v,null); }
	
	//[11]
	public static final Property pointIndex=newProperty(0,0,null);
	public int getPointIndex() { return getInt(pointIndex); }
	public void setPointIndex(int v) { setInt(pointIndex,v,null); }
	
	//[12]
	public static final Property formatInfo=newProperty(0,0,null);
	public int getFormatInfo() { return getInt(formatInfo); }
	public void setFormatInfo(int v) { setInt(formatInfo,v,null); }
	
	//[13]
	public static final Property controlValue=newProperty(0,0f,null);
	/**
	 * The only float property, defaulting to 0.0.
	 */
	public float getControlValue() { return getFloat(controlValue); }
	public void setControlValue(float v) { setFloat(controlValue,v,null); }
	
	
	//[14]
	public static final Property optimization=newProperty(0,0,null);
	public int getOptimization() { return getInt(optimization); }
	public void setOptimization(int v) { setInt(optimization,v,null); }
	
	//[15]
	public static final Property isAnalog=newProperty(0,false,null);
	/**
	 * Defaults to false, so the point is treated as non-analog unless it is set.
	 */
	public boolean getIsAnalog() { return getBoolean(isAnalog); }
	public void setIsAnalog(boolean v) { setBoolean(isAnalog,v,null); }
	
	
	/**
	 * The TYPE constant registers this class with the Baja type system.
	 */
	public Type getType() { return TYPE; }
	public static final Type TYPE=Sys.loadType(com.tridium.bport.schedule.BBPortModifyControlPoint.class);
}
