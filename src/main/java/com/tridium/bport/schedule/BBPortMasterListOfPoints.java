/*
 * Handles a device's responses to two online file commands: a write of a today override and a read
 * of a data point description. The writeTodayOverride action sends a
 * BPortCmdWriteTemporaryOverride that names this component as the handler, then waits. Responses
 * come back through parseResponse, which dispatches on the command code. A write response sets or
 * clears writeTodayOverrideError. A read response decodes a point's engineering unit, stores it on
 * the matching BBPortPointEntry child, and pushes unit or state text into the time schedules of
 * the parent time program's daily schedule.
 */
package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.IBPortInterface;
import com.tridium.bport.components.BBPortAnalogEngUnit;
import com.tridium.bport.components.BBPortDiscreteEngUnit;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BPortCmdWriteTemporaryOverride;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortMasterListOfPoints extends BComponent implements IBPortInterface
{	
	
	

	/**
	 * Set false only by a write response with command status 0; set true by command status 1 or
	 * 17, or by an exception in doWriteTodayOverride; any other status leaves it as it was.
	 */
	public boolean getWriteTodayOverrideError() { return getBoolean(writeTodayOverrideError); }
	public void setWriteTodayOverrideError(boolean v) { setBoolean(writeTodayOverrideError,v,null);}
	public static final Property writeTodayOverrideError= newProperty(0,false,null);
	/**
	 * By the Baja action convention, invoking this action runs doWriteTodayOverride with the given
	 * component.
	 */
	public static final Action writeTodayOverride=newAction(4,new BBPortWriteTodayOverride(),null);
	public void writeTodayOverride(BBPortWriteTodayOverride overrideComp) { invoke(writeTodayOverride,overrideComp,null);}
	public Type getType() { return TYPE;}
	public static final Type TYPE=Sys.loadType(com.tridium.bport.schedule.BBPortMasterListOfPoints.class);
	
	public void started() throws Exception
    {
		super.started();
    }
	
	/**
	 * Scans only the direct BBPortPointEntry children and returns the first one whose index and
	 * type both match, or null if none does; each entry checked is leased first.
	 */
	public BBPortPointEntry getPointEntryByIpIndex(int ipNum, int ipType)
	{
		
		mBPortScheduleLog.trace("Entered method getPointEntryByIpIndex"+ipNum+":::"+ipType);
		BBPortPointEntry[] entries=(BBPortPointEntry[])getChildren(BBPortPointEntry.class);
		if(entries!=null)
		{
			for(int i=0;i<entries.length;i++)
			{
				entries[i].lease();
				if((entries[i].getIPbIndex()==ipNum)&&(entries[i].getPointType()==ipType))
					return entries[i];
			}
		}
		return null;
	}
	
	/**
	 * receive response from server
	 */
	
	public synchronized void parseResponse(BBPortClientJobErrorEnum errorCode, BPortMessage message) 
	 {
		// All parsing reads this stream in order, so every read below must follow the byte layout
		// of the response exactly.
		ByteArrayInputStream bais = new ByteArrayInputStream(message.getData());
        // The two codes are tested separately; data with any other command code is ignored.
        if(message.getCommandFromData()==191) 
    	 {
        	parseReadOnlineFileCommandResponse(bais);
    	 }   
        if(message.getCommandFromData()==255) 
   	 {
       	parseWriteOnlineFileCommandResponse(bais);
   	 }           	
    	 
	 }
	
	private final void parseWriteOnlineFileCommandResponse(ByteArrayInputStream is) 
	{
   	 	// Five header bytes are consumed in a fixed order; only status and fileCategory decide
   	 	// what is parsed next.
   	 	byte invokeId=(byte)is.read();
   		int status=(is.read() & 0xff);
   		byte controlError=(byte)is.read();
   		byte lengthError=(byte)is.read();
   		byte fileCategory=(byte)((is.read() & 0xff));
         switch(fileCategory)
         {
         	// For category 21 with status 0, a section byte and a command status byte follow; only
         	// section 33 is decoded further.
         	case 21:
         		if(status==0)//check for error none
         		{
         			int section=(is.read() & 0xff);
         			int commandStatus=(is.read() & 0xff);
         			if(section==33)
         			{
                    	parseWriteTemporaryOverrideResponse( commandStatus, is);
         			}
         		}
         		else
         		{
         			mBPortScheduleLog.error("BBPortPointDaySchedule->parseWriteOnlineFileCommandResponse->Response is not valid");
         		}
         		break;
    		default:
    			mBPortScheduleLog.error("parseWriteOnlineFileCommandResponse default category");
    			break;
         }
	}
	
	private final void parseWriteTemporaryOverrideResponse(int status,ByteArrayInputStream is) 
	{			
		// On status 0, three more bytes are consumed before the flag is cleared; status 1 and 17
		// set the flag.
		if(status==0)//command status is none
 		{
 			int usedPercentage=(is.read() & 0xff);
 			int saved=(is.read() & 0xff);
 			int specialEvent=(is.read() & 0xff);
 			setWriteTodayOverrideError(false);
 		}
		else if(status==1)
		{
			setWriteTodayOverrideError(true);
		}
		else if(status==17)//transaction not possible
		{
			mBPortScheduleLog.trace("Write Today OVerride::Transaction not possible, Time schedule is already accessed");
			setWriteTodayOverrideError(true);
		}
		
	 }

	
    private final void parseReadOnlineFileCommandResponse(ByteArrayInputStream is) 
    {
    	mBPortScheduleLog.trace("parseReadOnlineFileCommandResponse in BBportMasterlist of Points");
   	 	byte invokeId=(byte)is.read();
    	byte status=(byte)(is.read() & 0xff);
    	byte controlError=(byte)is.read();
    	byte lengthError=(byte)is.read();
    	int fileCategory=(is.read() & 0xff);
        switch(fileCategory)
        {
	        case 22:
	        {
	        	mBPortScheduleLog.trace("Enter case statement BPORT_FILE_TYPE_DATAPOINT_DESCRIPTION"+status);
	    		if(status==0)//check for error none
	    		{
             			// Section and command status are held as bytes; 88 and 85 are below 128,
             			// so the comparisons still match after the cast.
             			byte section=(byte)(is.read() & 0xff);
             			byte commandStatus=(byte)(is.read() & 0xff);
             			mBPortScheduleLog.trace("Section::"+section+"::status::"+commandStatus);
             			if(section==88)
             			{
                 			if(commandStatus==0){
	                 			mBPortScheduleLog.trace("Section::"+section+"::status::"+commandStatus);
	                 			String displayName=null;
	                 			String engUnit=null;
	                 			BBPortPointEntry pointEntry=null;
	                 			// Both fields are read to keep the stream aligned before the
	                 			// point's type and index.
	                 			int reserved=BPortUtil.GetIntFromBytes(is);
	                 			int sequenceNo=BPortUtil.GetIntFromBytes(is);
	                 			mBPortScheduleLog.trace("Reaserved::"+reserved+":::Sequence::"+sequenceNo);
	            				byte IpbType=(byte)(is.read() & 0xff);
	            				int IpbIndex=BPortUtil.getPointIndex(is);
	            				byte numberOfAttributes=(byte)(is.read() & 0xff);
	            				mBPortScheduleLog.trace("IPType::"+IpbType+"::IP Index::"+IpbIndex+"::No of attributes::"+numberOfAttributes);
	            				// The entry may be null; the attribute bytes are still consumed so
	            				// the stream stays in step, but nothing is stored.
	            				pointEntry=getPointEntryByIpIndex(IpbIndex,IpbType);
	            				if(pointEntry!=null)
	            				pointEntry.lease();
	            				for(int a=0;a<numberOfAttributes;a++)
	            				{
	            					// A 0xff marker is followed by a length field, which is
	            					// consumed before the attribute id.
	            					int structType=is.read() & 0xff;
            						if(structType==0xff){
            							int structLength=BPortUtil.GetIntFromBytes(is);
                   					}
            						int attributeId=(is.read() & 0xff);
                   					mBPortScheduleLog.trace("attribId::"+attributeId);
                   					int valueType=(is.read() & 0xff);
                   					mBPortScheduleLog.trace("valueType::"+valueType);
               						byte []b = new byte[4];
               						// Only attribute 24 has its value bytes read here; for any
               						// other id, nothing after valueType is read.
               						if(attributeId==24){//check attrib id=24
	               						// The four wire bytes are stored in reverse, so wire bytes
	               						// 01 02 03 04 reach GetIntFromBytes as 04 03 02 01.
	               						b[3]=(byte)(is.read() & 0xff);
	               						b[2]=(byte)(is.read() & 0xff);
	               						b[1]=(byte)(is.read() & 0xff);
	               						b[0]=(byte)(is.read() & 0xff);
	               						int enggUnitIndex= BPortUtil.GetIntFromBytes(b[0],b[1],b[2],b[3]);
                   						mBPortScheduleLog.trace("EnggUnit index ::"+enggUnitIndex);
	               						// Value type 128 is analog: one decimal-places byte and a
	               						// 3-byte unit string. Any other type is discrete: a count
	               						// byte, then a length byte and a fixed 18-byte string for
	               						// each state.
	               						if(valueType==128)
	               						{	        	      						
	               							byte noDecimalPoint=(byte)(is.read() & 0xff);          						
	               							String unitStr=BPortUtil.GetStringFromBytes(is,3);          	        
    	        							mBPortScheduleLog.trace("Analog unitText ::"+unitStr);
	               							BBPortAnalogEngUnit analogUnit=new BBPortAnalogEngUnit(enggUnitIndex,unitStr,noDecimalPoint);
	               							if(pointEntry!=null){
	               							pointEntry.setAnalogEnggUnit(analogUnit);
	               							pointEntry.lease();	
	               							// Existing effective values are rounded to the new
	               							// decimal places before any unit text is updated.
	               							setSwitchPointEffectiveValueWithPrecision(pointEntry);
	               							//get unit
	               							BBPortTodayOverrideScheduleEntry []scheduleEntries=(BBPortTodayOverrideScheduleEntry[])pointEntry.getChildren(BBPortTodayOverrideScheduleEntry.class);
	               							if((scheduleEntries!=null)&&(scheduleEntries.length>0))
	               							 {
	               								// Only the first today-override entry's time
	               								// schedule is checked. Its unit text is set only
	               								// when finish minus start exceeds 120,000 ms:
	               								// 08:00–08:01 (60,000) is skipped, 08:00–09:00
	               								// (3,600,000) is updated.
	               								BBPortPointDaySchedule pointDaySchedule=(BBPortPointDaySchedule)scheduleEntries[0].get("dataPoint");
	               								BBPortTimeSchedule timeSchedule=(BBPortTimeSchedule)pointDaySchedule.get("ts");
	               								BTime st=timeSchedule.getStart();
	               								BTime ed=timeSchedule.getFinish();
	               								if((ed.getTimeOfDayMillis()-st.getTimeOfDayMillis())>(120*1000))
	               								timeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
	               							 }
	               							}
	               						}
	               						else{
	               							
	               							int stateTextCount=(is.read() & 0xff);  
	               							mBPortScheduleLog.trace("Digital stateTextCount::"+stateTextCount);
	               							// A count of 0 yields an empty array, so the discrete
	               							// unit has no state texts.
	               							String []stateUnits=new String[stateTextCount];
	               							for(int i=0;i<stateTextCount;i++)
	               							{
	               								int length=(is.read() & 0xff);
	               								// Exactly 18 bytes are read for each state, whatever
	               								// the preceding length byte says.
	               								stateUnits[i]=BPortUtil.GetStringFromBytes(is,18);    	            					
	               								mBPortScheduleLog.trace("stateUnitsTexts["+i+"]::"+stateUnits[i]);
	               							}
	               							BBPortDiscreteEngUnit discreteEnggUnit=new BBPortDiscreteEngUnit(enggUnitIndex,stateUnits);
	               							if(pointEntry!=null)
	               							pointEntry.setDiscreteEnggUnit(discreteEnggUnit);	      						
	               						
	               						}
               						}
               						if(pointEntry!=null)
               						pointEntry.lease();
               						lease(4);

               					}
	            				// Requires the parent to be a BBPortTimeProgram. Every daily
	            				// schedule entry is searched for point day schedules with the same
	            				// index and type.
	            				BBPortTimeProgram timeProgram=(BBPortTimeProgram)getParent();
	            				timeProgram.lease();
	            				BBPortDailySchedule dailySchedule=timeProgram.getDailySchedule(); 
	            				BBPortDailyScheduleEntry[]allDailyScheduleEntries=(BBPortDailyScheduleEntry[])dailySchedule.getChildren(BBPortDailyScheduleEntry.class);
	            				if(allDailyScheduleEntries!=null){
	            					for(int i=0;i<allDailyScheduleEntries.length;i++){
	            						allDailyScheduleEntries[i].lease();
	            						BBPortPointDaySchedule allPointDaySchedule=allDailyScheduleEntries[i].getPointDayScheduleByIpIndex(IpbIndex, IpbType);
	            						if(allPointDaySchedule!=null)
	            						{
	            							allPointDaySchedule.lease();
	            							BBPortTimeSchedule []timeSchedules=(BBPortTimeSchedule[])allPointDaySchedule.getChildren(BBPortTimeSchedule.class);
	            							if(timeSchedules!=null)
	            							{
	            								for(int j=0;j<timeSchedules.length;j++)
	            								{
	            									timeSchedules[j].lease();	
	            									// Numeric points get the analog unit text. Other
	            									// points look up the state-text child named "unit"
	            									// plus the digital value, so value 1 reads "unit1";
	            									// if that slot is absent, the effective value is
	            									// left as it was.
	            									if((BPortUtil.isNumericType(IpbType))&&(pointEntry!=null)){
	            										String analogText=pointEntry.getAnalogEnggUnit().getUnit();
	            										mBPortScheduleLog.trace("Analog Text is::"+analogText);
	            										timeSchedules[j].setAnalogText(analogText);
	            									}
	            									else if(pointEntry!=null)
	            									{
	            										BBPortDiscreteStateText stateText=(BBPortDiscreteStateText)pointEntry.getDiscreteEnggUnit().get("unit"+timeSchedules[j].getDigitalValue());
	            										if(stateText!=null)
	            										{
	            											String text=stateText.getStateText();
	            											timeSchedules[j].setEffectiveValue(new BStatusString(text));
	            										}
	            									}
	            									else
	            									{
	            										mBPortScheduleLog.error("PointEntry is NULL");	
	            									}
	            									timeSchedules[j].lease();
	            								}
	            							}
	            						}
	            						allDailyScheduleEntries[i].lease();
	            					}
	            				}
	            				
	                 	}
	             			else if(commandStatus==85){
	             				mBPortScheduleLog.error("BBPortMasterListOfPoints->Invalid Attribute ID");
	             			}
             			}
             		
		    		}
	    			else
	    			{
	    				mBPortScheduleLog.trace("BBPortMasterListOfPoints-->parseReadOnlineFileCommandResponse-->Respone is invalid");
	    			}
	    		break;
	        }
	        
        }
		
		
        
        // Runs after every category, including unhandled ones, leasing the parent and this
        // component four levels deep.
        getParentComponent().lease(4);
        lease(4);
		
	}

     /**
      * Walks up the ancestors and caches the first BBPortDevice found; if there is none, it
      * returns null and searches again on the next call.
      */
     public BBPortDevice getBPortDevice()
    {
    	if(device==null)
        {
        	BComplex data=getParent();
        	 while(data!=null)
        	 {
        		 if(data instanceof BBPortDevice)
        		 {
        			 device=(BBPortDevice)data;
        			 break;
        		 }
        		 data=data.getParent();
        	 }
        	
        }
    	return device;
    }
    
    public void doWriteTodayOverride(BBPortWriteTodayOverride overrideComp)
    {
    	try{
    		// Keeps the override component in a field for the command built below.
    		overComp=overrideComp;
    	
	    	BBPortWaitObject waitObject=new BBPortWaitObject(getBPortDevice(),1,60*(1000L));
	     	// The two 0xff bytes sit between the schedule index and the start time. The last
	     	// argument is the inverse of the device's local flag.
	     	BPortCmdWriteTemporaryOverride writeTodayOverrideCmd=new BPortCmdWriteTemporaryOverride(getBPortDevice(), BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_TEMP_OVERRIDE, overComp.getTimeScheuleIndex(), (byte)0xff,(byte)0xff,overComp.getStartHour(),overComp.getStartMinute(),overComp.getEndHour(),overComp.getEndMinute(),overComp.getPointType(),overComp.getPointIndex(),overComp.getFormatInfo(),overComp.getControlValue(),overComp.getOptimization(),overComp.getIsAnalog(),waitObject,!getBPortDevice().getLocal());
	    	// Relies on the device field that getBPortDevice filled in above.
	    	device.getBPortNetwork().sendMessage(writeTodayOverrideCmd, this, device);
	    	
	     	// The outcome reaches writeTodayOverrideError through parseResponse, not through this
	     	// call.
	     	waitObject.Wait();
    	}catch(Exception e){
    		mBPortScheduleLog.error("BBPortMasterListOfPoints->doWriteTodayOverride failed::"+e);
    		setWriteTodayOverrideError(true);
    	}
    }
    
    /**
     * Unsolicited messages are ignored.
     */
    public void parseUnsolMessage(LinkedList messages) 
	 {
		 
	 }
    /*
     * get the basic point entry to get the precision value acc to the value
     */
    
	public void setSwitchPointEffectiveValueWithPrecision(BBPortPointEntry pointEntry) 
	{
		// For each point day schedule in the daily schedule with this point's index and numeric
		// type, rewrites every time schedule's effective value through getPrecisionValue using the
		// analog unit's decimal places. It requires the analog unit to be set and every effective
		// value to be a BStatusString.
		BBPortTimeProgram timeProgram=(BBPortTimeProgram)getParent();
		pointEntry.lease();
		if(timeProgram!=null)
		{
			timeProgram.lease();
			timeProgram.getDailySchedule().lease();
			ArrayList dataPointList=timeProgram.getDailySchedule().getDataPointsWithSameIndexandType(pointEntry.getIPbIndex(),pointEntry.getPointType());
			if((dataPointList!=null)&&(dataPointList.size()>0))
			{
				for(int i=0;i<dataPointList.size();i++)
				{
					BBPortPointDaySchedule pointDaySchedule=(BBPortPointDaySchedule)dataPointList.get(i);
					pointDaySchedule.lease();
					//check type is numeric
					if(BPortUtil.isNumericType(pointDaySchedule.getIpbType()))
					{
						BBPortTimeSchedule []timeSchedule=(BBPortTimeSchedule[])pointDaySchedule.getChildren(BBPortTimeSchedule.class);
						if(timeSchedule!=null)
						{
							for(int j=0;j<timeSchedule.length;j++)
							{
								timeSchedule[j].lease();
								String effectiveValue=((BStatusString)timeSchedule[j].getEffectiveValue()).getValue();
								pointEntry.getAnalogEnggUnit().lease();								
								timeSchedule[j].setEffectiveValue(new BStatusString(BPortUtil.getPrecisionValue(effectiveValue, pointEntry.getAnalogEnggUnit().getDecimalPlace())));
								timeSchedule[j].lease();
							}
						}
					}
				}
			}
		}
	}
  
   private final void initFields()
  {
         mBPortScheduleLog=Log.getLog("BPortSchedule");
   }
   
   Log mBPortScheduleLog;

   
    public BBPortMasterListOfPoints()
  {
      // Creates the schedule log before any parse or action can write to it.
      initFields();
  }

    	/**
    	 * The override most recently passed to doWriteTodayOverride, and the device cached by
    	 * getBPortDevice.
    	 */
    	BBPortWriteTodayOverride overComp;    
    	BBPortDevice device;  
    	

	
}
