/*
 * Writes a holiday-list entry to a device and reads back the result. doWriteHolidaySchedule finds
 * the owning device by walking up the parent chain, builds a write-holiday-list command from the
 * indices in its parameter, and sends it through the device's network. It then blocks on a wait
 * object before checking for a timeout or a failed response. Replies handed to parseResponse are
 * unpacked in three stages: command 255, then offset 21 with response code 0, then command 113.
 * The last stage sets writeHolidayError from the process code. getHolidayScheduleEntry looks up
 * child entries by holiday index.
 */
package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BBPortCmdWriteHolidayList;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;

import java.io.ByteArrayInputStream;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortHolidaySchedule extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "writeHolidayError"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code writeHolidayError} property.
   * @see #getWriteHolidayError
   * @see #setWriteHolidayError
   */
  public static final Property writeHolidayError = newProperty(0, false, null);
  
  /**
   * Get the {@code writeHolidayError} property.
   * @see #writeHolidayError
   */
  public boolean getWriteHolidayError() { return getBoolean(writeHolidayError); }
  
  /**
   * Set the {@code writeHolidayError} property.
   * @see #writeHolidayError
   */
  public void setWriteHolidayError(boolean v) { setBoolean(writeHolidayError, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "isActive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code isActive} property.
   * @see #getIsActive
   * @see #setIsActive
   */
  public static final Property isActive = newProperty(0, true, null);
  
  /**
   * Get the {@code isActive} property.
   * @see #isActive
   */
  public boolean getIsActive() { return getBoolean(isActive); }
  
  /**
   * Set the {@code isActive} property.
   * @see #isActive
   */
  public void setIsActive(boolean v) { setBoolean(isActive, v, null); }
  
////////////////////////////////////////////////////////////////
// Action "writeHolidaySchedule"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code writeHolidaySchedule} action.
   * @see #writeHolidaySchedule(BBPortWriteHolidayListComponent parameter)
   */
  public static final Action writeHolidaySchedule = newAction(4, new BBPortWriteHolidayListComponent(), null);
  
  /**
   * Invoke the {@code writeHolidaySchedule} action.
   * @see #writeHolidaySchedule
   */
  public void writeHolidaySchedule(BBPortWriteHolidayListComponent parameter) { invoke(writeHolidaySchedule, parameter, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortHolidaySchedule.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
  public BBPortHolidaySchedule() { 
    	super();
    	// initialize assigns mBPortScheduleLog, which every other method uses without a null
    	// check, so it has to run here before anything can log.
    	initialize();
  }
  
  
  /**
   * Holds the parameter of the most recent doWriteHolidaySchedule call; each call overwrites it.
   */
  BBPortWriteHolidayListComponent component;
  Log mBPortScheduleLog; 
  
  public void started() throws Exception {			
	  super.started(); 
  }
  
  /**
   * Cache filled by getBPortDevice; it stays null until a lookup finds a BBPortDevice ancestor.
   */
  BBPortDevice device;

/** 
  * Returns BBPortHolidayScheduleEntry.
  * 
  * @param holidayIndex
  */
 
  public BBPortHolidayScheduleEntry getHolidayScheduleEntry(int holidayIndex)
  {
	  BBPortHolidayScheduleEntry bportHolidayScheduleEntry = null;
	  // Linear scan over the child entries that returns the first one whose holidayIndex matches.
	  // If two children share an index, the one earlier in child order wins; with no match the
	  // result is null.
	  BBPortHolidayScheduleEntry[] bportHolidayScheduleEntries = (BBPortHolidayScheduleEntry[])getChildren(BBPortHolidayScheduleEntry.class);
	   if (bportHolidayScheduleEntries != null)
	   {	   		
		   for (int i = 0; i < bportHolidayScheduleEntries.length; i++)
		   {	    	  
			   if (bportHolidayScheduleEntries[i].getHolidayIndex() == holidayIndex)
			   {
				   bportHolidayScheduleEntry = bportHolidayScheduleEntries[i];
				   break;
			   }	    	  
		   }
	   }	   
	   return bportHolidayScheduleEntry;	   
  }
  
  /** 
    * Sends the write holiday list command for the given component to the device
    * and waits for the response. Logs an error on timeout or a failed response.
    */	
   public void doWriteHolidaySchedule(BBPortWriteHolidayListComponent cmp){	  

	  component = cmp; 
	  try
	  { 	
		  	// This local shadows the field, but getBPortDevice stores the same object in the
		  	// field. The catch block can therefore still name the controller; if no ancestor
		  	// device exists, the next call on the null local throws and the catch logs "null".
		  	BBPortDevice device = getBPortDevice();
		  	// The limit argument is computed as 2*60*1000 = 120000.
		  	BBPortWaitObject bPortWaitObject = new BBPortWaitObject(device, 1, 2*60*1000);
		  	// The three indices come from the parameter component; the final flag is the negation
		  	// of the device's local setting.
		  	BBPortCmdWriteHolidayList cmd = new BBPortCmdWriteHolidayList(device, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_HOLIDAY_LIST,  
		  			component.getTimeScheduleIndex(),component.getHolidayIndex(),component.getDailyScheduleIndex(),bPortWaitObject, !getBPortDevice().getLocal());
			device.getBPortNetwork().sendMessage(cmd,this,device);
		  	// The command must be sent before Wait is called, and the result checks below only run
		  	// after Wait returns.
		  	bPortWaitObject.Wait();
		  	// A timeout, a wait error or a failed command response only logs here.
		  	// writeHolidayError is set by parseWriteHolidayResponse, or below when sending throws.
		  	if(bPortWaitObject.getIsTimeOutOrError() || cmd.getIsCommandResponseFail()){   
		  		mBPortScheduleLog.error("Not able to write holiday status for device::" + device.getControllerName());
		  	}
	  	} 
	  	catch(Exception ex)
	  	{
	    	// Here device is the field, not the local from the try block, hence the null guard.
	    	mBPortScheduleLog.error("Not able to write holiday status for device::" + (device != null ? device.getControllerName() : null));
	    	setWriteHolidayError(true);
	  	}	  		  
  }
  
  public BBPortDevice getBPortDevice()
  {
	  if (device == null)
	  {
		  // Walks the ancestors until it reaches a BBPortDevice. Only a successful lookup is
		  // cached, so a failed lookup is repeated on every call.
		  for (BComplex cplx = this.getParent(); cplx != null; cplx = cplx.getParent())
		  {
			  if (cplx instanceof BBPortDevice)
			  {
				  device = (BBPortDevice)cplx;
				  break;
			  }
	      }
	  }
	  return device;
  }
  
  public void parseResponse(BBPortClientJobErrorEnum error, BPortMessage msg)
   {
	  mBPortScheduleLog.trace("parseResponse in BBportPointDaySchedule is invoked....");
	  ByteArrayInputStream byteArray = new ByteArrayInputStream(msg.getData());	  
	  int commandType=msg.getCommandFromData();
	  // Only command type 255 is handled; any other reply falls through without action or logging.
	  if(commandType == 255)
	  {
		  parseWriteOnlineFileCommandResponse(byteArray);
	  }
   }
  
  private final void parseWriteOnlineFileCommandResponse(ByteArrayInputStream byteArray) 
   {
	   // Header bytes are consumed in a fixed order: file number, response code, two skipped
	   // bytes, then offset. At the end of the stream read returns -1, which the byte cast keeps
	   // as -1.
	   byte onlineFileNumber = (byte)byteArray.read();
	   int responseCode = (byte)byteArray.read() ;
	   // Masking and casting back to byte leaves a signed value, so a raw 0xFF becomes -1; only 0
	   // counts as success below.
	   responseCode = (byte) (responseCode&0XFF);
	   byte none1 = (byte)byteArray.read();
	   byte none2 = (byte)byteArray.read();
	   byte offset = (byte)(byteArray.read() & 0xFF);
     
	   // Replies with any offset other than 21 are dropped without a log entry.
	   if (offset == 21)
	   {
		   if (responseCode == 0){	
	           int commandType = (byte)byteArray.read();
	           commandType = (int) (commandType & 0xFF);
	           byte processCode = (byte)(byteArray.read() & 0xFF);
	           // processCode is narrowed to a byte, so a raw 0x80 arrives as -128 and matches no
	           // branch in parseWriteHolidayResponse.
	           if(commandType == 113)
	           {
	        	   parseWriteHolidayResponse(processCode,byteArray);
	           }
		   }
	       else {
	          mBPortScheduleLog.error("BBportHolidaySchedule-->parseWriteOnlineFileCommandResponse-->Response is not valid"); 
	         } 
	   }
    }
  
  private final void parseWriteHolidayResponse(int processCode,ByteArrayInputStream byteArray) 
  {
	  mBPortScheduleLog.trace("parseWriteHolidayResponse invoked....");
	  // On code 0 the three echoed index bytes are read only for the trace line, and the error
	  // flag is cleared. Codes 1, 2, 16, 17 and 18 each log and set the flag; any other code
	  // leaves the flag as it was.
	  if(processCode == 0)
	  {
		 byte timeProgramIndex = (byte)(byteArray.read() & 0xFF);
		 byte HolidayIndex = (byte)(byteArray.read() & 0xFF);
		 byte dailyScheduleIndex = (byte)(byteArray.read() & 0xFF);
		 mBPortScheduleLog.trace("parseWriteHolidayResponse::"+ timeProgramIndex + "::DailyIndex::" + dailyScheduleIndex + ":::HolidayIndex" + HolidayIndex);
		 setWriteHolidayError(false);
	  }
	  else if(processCode == 1)
	  {
		 mBPortScheduleLog.error(" Write HolidayList::Time schedule index does not exist. Code is " + processCode);
		 setWriteHolidayError(true);
	  }
	  else if(processCode == 2)
	  {
		 mBPortScheduleLog.error(" Write HolidayList::Time schedule index does not exist. Code is " + processCode);
		 setWriteHolidayError(true);
	  }
	  else if(processCode == 16)
	  {
		 mBPortScheduleLog.error(" Write HolidayList::Time schedule index does not exist. Code is " + processCode);
		 setWriteHolidayError(true);
	  }
	  else if(processCode == 17)
	  {
		 mBPortScheduleLog.error(" Write HolidayList::Time schedule index does not exist. Code is " + processCode);
		 setWriteHolidayError(true);
	  }
	  else if(processCode == 18)
	  {
		 mBPortScheduleLog.error(" Write HolidayList::Time schedule index does not exist. Code is " + processCode);
		 setWriteHolidayError(true);
	  }	    
  }
   
  /**
   * Initialize some of the member variables.
   */
  private final void initialize()
  {
	  mBPortScheduleLog = Log.getLog("BPortSchedule"); 
	  component = null;
	  device = null;
  }
}
