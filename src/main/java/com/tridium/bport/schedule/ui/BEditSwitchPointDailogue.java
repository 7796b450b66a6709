/*
 * Shows a dialog that edits one switch point (a BBPortTimeSchedule inside a point day schedule):
 * its value, start time, optional end time and optimization flag. The constructor builds the
 * widget grid from the stored point, fills the value text field or drop-down from the point
 * entry's engineering units, and binds OK and Cancel by reflection. On OK the input is validated
 * and compared with the stored point. Changed input goes into a BBPortModifyControlPoint, which a
 * BBPortWriteSchedulesJob sends through the day schedule's modifyControlPoint action while the
 * view's content is hidden. After a successful write, setSwitchPointNewValues updates the station
 * copy and adjusts neighbouring switch points through the day slider, sending each adjusted
 * neighbour with sendModifyControlPointCommand, and the view's tabs are then reloaded.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortModifyControlPoint;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.util.BPortUtil;
import com.tridium.schedule.ui.BTimeWidget;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.status.BStatusString;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Dialog for editing the value, times and optimization of a switch point.
 */
public class BEditSwitchPointDailogue extends BDialog
{
	/**
	 * Value that open returns. init sets it to -1 and windowClosing sets it to 2; no other code
	 * here assigns it, so closing through OK or Cancel leaves -1.
	 */
	private int result;
	private BBorderPane bodyPane, pane1, pane2;
	private BLabel label1, label2, label3, label4, label5;
	private BListDropDown lstValue;
	private BTextField textFeild;
	private BCheckBox checkEndTime;
	private BCheckBox checkOptimization;
	private BButton btnOk, btnCancel;
	/**
	 * Time program that owns dp, looked up in the constructor. setSwitchPointNewValues leases it;
	 * okButtonPress works with a local variable of the same name.
	 */
	BBPortTimeProgram timeProgram;
	/**
	 * Master-list entry for dp's point, or null when no time program was found. It supplies the
	 * analog decimal places and the discrete state texts.
	 */
	BBPortPointEntry pointEntry;
	BBPortTimeSchedule timeSchedule;
	BTimeWidget startTime, endTime;
	/**
	 * The view passed to the constructor, cast to BTimeProgramView. Its content is hidden while a
	 * write job runs, and its tabs are reloaded after a successful edit.
	 */
	BTimeProgramView objView;
	/**
	 * Day slider whose selected entry links to the previous and next switch points through prev
	 * and next; deleteFromController removes a neighbour.
	 */
	BMyDaySlider slider;
	/**
	 * Command built by okButtonPress. setSwitchPointNewValues reads the new times and control
	 * value from it, so okButtonPress must fill it before that method runs.
	 */
	BBPortModifyControlPoint  modifyCntrlPt;
	/**
	 * Day schedule that is the parent of the edited point. The constructor and okButtonPress set
	 * it, and sendModifyControlPointCommand overwrites it with the parent of whichever point it
	 * sends.
	 */
	BBPortPointDaySchedule dp;
	/**
	 * Neighbouring switch points, taken from the slider in setSwitchPointNewValues and advanced as
	 * overlapped neighbours are deleted.
	 */
	BBPortTimeSchedule nextTs,prevTs;
	/**
	 * Set by validValue and validTime, then read after a failed validation to choose which error
	 * message to show.
	 */
	boolean isValueCorrect;
	boolean isTimeCorrect;
	Log mBPortScheduleLog;
	public static final Type TYPE = Sys.loadType(BEditSwitchPointDailogue.class);
	public Type getType() { return TYPE; }
	
	private static final String TXT_LABEL2             ="Value:";
	private static final String TXT_LABEL3             ="Start Time:";
	private static final String TXT_CHECKENDTIME       ="";
	private static final String TXT_LABEL4             ="End Time:";
	private static final String TXT_CHECKOTIMIZATION   ="";
	private static final String TXT_LABEL5             ="Optimization";
	private static final String TXT_BTNOK             ="OK";
	private static final String TXT_BTNCANCEL         ="Cancel";
	
	/**
	 * Returns the dialog result.
	 */
	public int getResult() { return result; }
	/**
	 * Launch dialog.
	 */
	public static int open(BWbComponentView view,BBPortTimeSchedule timeSchedule, BWidget owner, String title, boolean isServerModal,BMyDaySlider slider )
	{
		// A point that was created or modified must be downloaded before it can be edited
		if(timeSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.created || timeSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.modified) 
		{
			// Returns -1 without building the dialog, so a point with unsent changes can't be
			// edited here.
			BDialog.message(null,"Switch Point is either Created or Modified. Download to the controller before editing its value.");
			return -1;
		}
		
		BEditSwitchPointDailogue myDialog = new BEditSwitchPointDailogue(view,timeSchedule, owner, title, isServerModal,slider);
		// Control comes back from open() only after the dialog closes, and getResult then reports
		// how it was closed.
		myDialog.setBoundsCenteredOnOwner();
		myDialog.open();
		return myDialog.getResult();
	}
	
	/**
	 * Window closing
	 */
	public void windowClosing(BWindowEvent event)
	{
		// Closing from the window frame gives 2, so the caller can tell it apart from OK and
		// Cancel, which leave -1.
		result = 2;
		close(); 
	}
		
	/**
	 * Ok button press event
	 */
	public void okButtonPress() throws Exception
	{
		// Both flags are reset first, so the messages below reflect only this press.
		isValueCorrect = true;
		isTimeCorrect  = true;
		// With && short-circuiting, validTime runs only if the value is valid. On a bad value
		// isTimeCorrect stays true, so only the value error is shown.
		if(validValue() && validTime())
		 {
			dp  = (BBPortPointDaySchedule)  timeSchedule.getParent();
	         
	         // only send a command if something has been changed
	         if(areValuesChanged(timeSchedule, dp, pointEntry))
	         {
		         BBPortDailyScheduleEntry dailyScheduleEntry  = (BBPortDailyScheduleEntry)dp.getParent();
		         // The indices set below identify the time program, daily schedule and point on
		         // the controller.
		         BBPortTimeProgram timeProgram  = dp.getTimeProgram(dp);
		         
		         modifyCntrlPt = new BBPortModifyControlPoint();
		         
		         modifyCntrlPt.setTimeScheuleIndex(timeProgram.getTimeProgramIndex());
		         modifyCntrlPt.setDailyScheuleIndex(dailyScheduleEntry.getDailyScheduleIndex());
		         // The old start comes from getOldStart, the start the controller currently holds.
		         // It can differ from getStart after local moves.
		         modifyCntrlPt.setOldStartHour(timeSchedule.getOldStart().getHour());
		         modifyCntrlPt.setOldStartMinute(timeSchedule.getOldStart().getMinute());
		         // The new start is the start widget's value. Only hour and minute are sent, so
		         // seconds are dropped.
		         modifyCntrlPt.setNewStartHour(((BTime)startTime.saveValue()).getHour());
		         modifyCntrlPt.setNewStartMinute(((BTime)startTime.saveValue()).getMinute());
		         modifyCntrlPt.setPointIndex(dp.getIpbIndex());
		         modifyCntrlPt.setPointType(dp.getIpbType());
		         
		        // the end time is only sent when its check box is selected
		        if(checkEndTime.isSelected())
		         {
		         	 // Here the old end is the stored finish, not getOldFinish as in
		         	 // sendModifyControlPointCommand. With the box unticked, the end fields keep
		         	 // the new command's defaults.
		         	 modifyCntrlPt.setOldEndHour(timeSchedule.getFinish().getHour());
			         modifyCntrlPt.setOldEndMinute(timeSchedule.getFinish().getMinute());
			         modifyCntrlPt.setNewEndHour(((BTime)endTime.saveValue()).getHour());
			         modifyCntrlPt.setNewEndMinute(((BTime)endTime.saveValue()).getMinute());
		         }
		         
		         // A numeric point sends format 128 with a float value. A discrete point sends
		         // format 0 with the digital value of the matching state text.
		         if(BPortUtil.isNumericType(dp.getIpbType()))
		         {
		         	 modifyCntrlPt.setFormatInfo(128);
		         	 String controlValue      = textFeild.getText();
		         	 // The entry is adjusted to the analog unit's decimal places before parsing.
		         	 // Text that still won't parse throws out of okButtonPress.
		         	 controlValue = BPortUtil.getPrecisionValue(controlValue,pointEntry.getAnalogEnggUnit().getDecimalPlace());
		         	 modifyCntrlPt.setControlValue(Float.parseFloat(controlValue)); 
		         	 modifyCntrlPt.setIsAnalog(true);
		         }
		         else
		         {
		         	 modifyCntrlPt.setFormatInfo(0);
		         	 // The state text is matched case-insensitively. If no child matches, the
		         	 // control value is never set on the command.
		         	 String strValue = lstValue.getList().getSelectedItem().toString();
		         	 BBPortDiscreteStateText[] children =  (BBPortDiscreteStateText[]) pointEntry.getDiscreteEnggUnit().getChildren(BBPortDiscreteStateText.class);
		         	 if(children != null)
		         	 	for(int i=0; i < children.length; i++)
		         	         {
		         	         	if(children[i].getStateText().equalsIgnoreCase(strValue))
		         	         	{
		         	         		modifyCntrlPt.setControlValue(children[i].getDigitalValue());
							break;
		         	         	}
		         	         }
		         }
		         
			if(checkOptimization.isSelected()) //setting the property in ControlPoint        	   	   
		   		modifyCntrlPt.setOptimization(1);
		   	else
		   	  	modifyCntrlPt.setOptimization(0);	
		         modifyCntrlPt.lease();
		      
		         // A point still marked created is not sent; the dialog only closes. open refuses
		         // such points, so this catches a status set after opening.
		         if(timeSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.created)
		         {
		         	close();
		         	return;
		         }
		        // submitAndWait blocks until the job ends. The content stays hidden for that time
		        // and is shown again afterwards.
		        objView.showHideContent(false);
		         BBPortWriteSchedulesJob job = new BBPortWriteSchedulesJob(dp, dp.getAction("modifyControlPoint"),modifyCntrlPt);
		         BTimeProgramView.submitAndWait(job);
			objView.showHideContent(true);
		         
		         // The error flag on the point day schedule is read once the job has ended. On
		         // failure the station copy is left as it was, and the device's time
		         // program sequence number is set to -1.
		         if(!dp.getIsError()) 
		         {
			         // The optimization flag is stored locally only after the controller accepted
			         // the command.
			         timeSchedule.setOptimization(checkOptimization.isSelected());
			         timeSchedule.lease();
			         // The controller now holds the point at the new start, which later commands
			         // for this point name as the old start.
			         timeSchedule.setOldStart(BTime.make(modifyCntrlPt.getNewStartHour(),modifyCntrlPt.getNewStartMinute(),0));
			         	
			         // Applies the sent value and times to the station copy and reconciles
			         // neighbours. It needs modifyCntrlPt, dp and the old start set just above.
			         setSwitchPointNewValues();
			         
				// After reconciling, the stored start and finish become the baseline that the next
				// command names as old.
				timeSchedule.setOldStart(timeSchedule.getStart());
				timeSchedule.setOldFinish(timeSchedule.getFinish());
				
				timeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.unchanged);      
			        timeSchedule.lease();
			        
		        	// The three tabs are rebuilt from the same time program so they all show the
		        	// edited point.
		        	objView.loadDailyScheduleTabPage(timeProgram);
		        	objView.loadWeeklyScheduleTabPage(timeProgram);
		        	objView.loadOverviewTabPage(timeProgram);
			 } 
			 else 
			 {
				// The device found two parents above the time program gets sequence number -1, and
				// the dialog still closes below.
				BDialog.error(null,"Error in Edit Switch point. Please reload the page");
				((BBPortDevice)((BBPortScheduleComponent)timeProgram.getParent()).getParent()).setTimeProgramSequenceNumber(-1);
			}
		   	// Closing here covers both outcomes of the write. The no-change branch keeps the
		   	// dialog open.
		   	close();
	         }
	         else
	         {
	         	// Nothing is sent and the dialog stays open, so the user can edit again or cancel.
	         	BDialog.message(null, "No values changed");
	         }
	     }
	else
	{
		// The time message appears only when the end box is ticked, because validTime checks times
		// only in that case.
		if(checkEndTime.isSelected() && !isTimeCorrect)
			BDialog.error(null, "End Time Should be greater than StartTime by atleast 2 Minutes");

		if(!isValueCorrect)
			BDialog.error(null, "Please enter numeric values for TextField");
	}
	}
	
	/**
	 * Builds and sends a modify command from the stored start, finish and optimization of the
	 * given point. The end fields are always included, with getOldFinish as the old end. The
	 * control value is the given point's own value. The command is its own, so the dialog's
	 * command stays as it was. Exceptions are printed and swallowed, so the caller continues
	 * either way. On success the status is reset and old start and finish take the sent times.
	 */
	private final void sendModifyControlPointCommand(BBPortTimeSchedule timeSchedule)
	{
	  
	try{	
			// This overwrites the shared dp field with the given point's parent, which later steps
			// of setSwitchPointNewValues then use.
			dp  =(BBPortPointDaySchedule) timeSchedule.getParent();
	         BBPortDailyScheduleEntry dailyScheduleEntry  = (BBPortDailyScheduleEntry)dp.getParent();
	         BBPortTimeProgram timeProgram  = dp.getTimeProgram(dp);
	         
	         BBPortModifyControlPoint modifyCntrlPt = new BBPortModifyControlPoint();
	         
	         modifyCntrlPt.setTimeScheuleIndex(timeProgram.getTimeProgramIndex());
	         modifyCntrlPt.setDailyScheuleIndex(dailyScheduleEntry.getDailyScheduleIndex());
	         
	         // The old start and old end here both come from the point's getOldStart and
	         // getOldFinish baseline. The new times are its current start and finish.
	         modifyCntrlPt.setOldStartHour(timeSchedule.getOldStart().getHour());
	         modifyCntrlPt.setOldStartMinute(timeSchedule.getOldStart().getMinute());
	         modifyCntrlPt.setNewStartHour(timeSchedule.getStart().getHour());
	         modifyCntrlPt.setNewStartMinute(timeSchedule.getStart().getMinute());
	         modifyCntrlPt.setPointIndex(dp.getIpbIndex());
	         modifyCntrlPt.setPointType(dp.getIpbType());
	         
		   	modifyCntrlPt.setOldEndHour(timeSchedule.getOldFinish().getHour());
		   	modifyCntrlPt.setOldEndMinute(timeSchedule.getOldFinish().getMinute());
		   	modifyCntrlPt.setNewEndHour(timeSchedule.getFinish().getHour());
		   	modifyCntrlPt.setNewEndMinute(timeSchedule.getFinish().getMinute());

	         if(BPortUtil.isNumericType(dp.getIpbType()))
	         {
	         	 modifyCntrlPt.setFormatInfo(128);
	         	 // The value comes from the point's own stored effective value, but the decimal
	         	 // places still come from the dialog's pointEntry.
	         	 String controlValue      = ((BStatusString)timeSchedule.getEffectiveValue()).getValue();
	         	 controlValue = BPortUtil.getPrecisionValue(controlValue,pointEntry.getAnalogEnggUnit().getDecimalPlace());
	         	 modifyCntrlPt.setControlValue(Float.parseFloat(controlValue)); 
	         	 modifyCntrlPt.setIsAnalog(true);
	         }
	         else
	         {
	         	 modifyCntrlPt.setFormatInfo(0);
	         	 // A discrete point's stored text is matched against the state texts in the same
	         	 // way as in okButtonPress.
	         	 String strValue = ((BStatusString)timeSchedule.getEffectiveValue()).getValue();
	         	 BBPortDiscreteStateText[] children =  (BBPortDiscreteStateText[]) pointEntry.getDiscreteEnggUnit().getChildren(BBPortDiscreteStateText.class);
	         	 if(children != null)
	         	 	for(int i=0; i < children.length; i++)
	         	         {
	         	         	if(children[i].getStateText().equalsIgnoreCase(strValue))
	         	         	{
	         	         		modifyCntrlPt.setControlValue(children[i].getDigitalValue());
						break;
	         	         	}
	         	         }
	         }
	         
	     if(timeSchedule.getOptimization())   	   	   
				modifyCntrlPt.setOptimization(1);
			else
			  	modifyCntrlPt.setOptimization(0);	
	         modifyCntrlPt.lease();
	      
	      // A point marked created is not sent, and its status and old times are left as they
	      // were.
	      if(timeSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.created)
	      	return;
		objView.showHideContent(false); 
	      BBPortWriteSchedulesJob job = new BBPortWriteSchedulesJob(dp, dp.getAction("modifyControlPoint"),modifyCntrlPt);
	      BTimeProgramView.submitAndWait(job);
	      objView.showHideContent(true); 
	      
	      // On failure the stored status and old times stay unchanged, so the point keeps its
	      // modified status.
	      if(dp.getIsError())
	      {
			      BDialog.error(null,"Error in Edit Switch point. Please reload the page");
			((BBPortDevice)((BBPortScheduleComponent)timeProgram.getParent()).getParent()).setTimeProgramSequenceNumber(-1);
	      }
	      else
	      {
	      	// On success the point counts as in step with the controller, and its baseline moves
	      	// to the sent times.
	      	timeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.unchanged);
	      	timeSchedule.setOldStart(timeSchedule.getStart());
	      	timeSchedule.setOldFinish(timeSchedule.getFinish());
	      }
	      
	     }catch(Exception e)
	    	{
	    	// Any failure, including an unparsable value, is printed only. The calling reconcile
	    	// loop goes on either way.
	    	e.printStackTrace();
	    	}
	}
	
   /**
    * Reports whether value, start, end or optimization differ from the stored point, checked in
    * that order. The nested tests return true at the first difference, so later checks and their
    * widget reads run only when the earlier ones find no change.
    */
   private final boolean areValuesChanged(BBPortTimeSchedule timeSchedule,BBPortPointDaySchedule dp, BBPortPointEntry pointEntry) throws Exception
   {
   	if(isValueChanged(timeSchedule, dp) == false)
   	{
   		if(isStartTimechanged(timeSchedule) == false)
   		{
   			if(isEndTimeChanged(timeSchedule) == false)
			{
				if( isOptChanged(timeSchedule)  == false)
					return false;
   				else 
   					return true;
   			}
   			else
   				return true;
   		}
   		else
   			return true;
   	}
   	else
		return true;
	
   }	
   
 	/**
 	 * Compares the stored optimization flag with the check box, which createPane1 set from that
 	 * flag.
 	 */
 	private final boolean isOptChanged(BBPortTimeSchedule timeSchedule)
   {
   	if(timeSchedule.getOptimization() == checkOptimization.isSelected())
   		return false;
   	else
   		return true;
   } 
   /**
    * Compares only hour and minute of the stored start with the start widget. A failure to read
    * the widget counts as unchanged.
    */
   private final boolean isStartTimechanged(BBPortTimeSchedule timeSchedule)
   {
   	try
   	{
   		if((timeSchedule.getStart().getHour() != ((BTime)startTime.saveValue()).getHour()) ||
   		   (timeSchedule.getStart().getMinute() != ((BTime)startTime.saveValue()).getMinute()))
   			return true;
   		else
   			return false;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		return false;
    	}
   }
   
    /**
     * A different widget time returns true. Otherwise, a stored finish of 23:59 returns false.
     * Otherwise an unticked box returns true, because OK would then extend the point to 23:59. For
     * example, with stored 17:30, widget 17:30 and the box unticked, the result is true; with
     * stored 23:59 and the box unticked, it is false.
     */
    private final boolean isEndTimeChanged(BBPortTimeSchedule timeSchedule)
    {
    	try
   	{
    		if((timeSchedule.getFinish().getHour() != ((BTime)endTime.saveValue()).getHour()) ||
   		   (timeSchedule.getFinish().getMinute() != ((BTime)endTime.saveValue()).getMinute()))
   			return true;
   		else if((timeSchedule.getFinish().getHour() == 23) && (timeSchedule.getFinish().getMinute() == 59) )
   			return false;
   		else if(checkEndTime.isSelected() == false)
   			return true;
   		else
   			return false;
	 }
   	catch (Exception e)
   	{
   		e.printStackTrace();
   		return false;
   	}
    	
    }
    
   /**
    * A numeric point compares the parsed stored value with the adjusted, parsed entry. A discrete
    * point compares its stored text with the selected item, ignoring case, so "On" and "ON" count
    * as equal.
    */
   private final boolean isValueChanged(BBPortTimeSchedule timeSchedule,BBPortPointDaySchedule dp)
   {
   	float value;
   	
	String strValue = ((BStatusString)timeSchedule.getEffectiveValue()).getValue();
	if(BPortUtil.isNumericType(dp.getIpbType()))
      {
      	value = Float.parseFloat(strValue);
      		String controlValue      = textFeild.getText();
	        controlValue = BPortUtil.getPrecisionValue(controlValue,pointEntry.getAnalogEnggUnit().getDecimalPlace());
		if(Float.parseFloat(controlValue) != value)
			return true;
		else
		 	return false;
   	}
   	else
   	     if(strValue.equalsIgnoreCase(lstValue.getSelectedItem().toString()))
   	     	return false;
   	     else
   	     	return true;

   }
   
	/**
	 * Function to decide whether entered values are valid.
	 */
	private final boolean validValue()
	{
		// Only a numeric point's text is parsed, and only to test it; the parsed value is
		// discarded. Discrete selections always pass. This reads dp, which the constructor sets.
		float value;
		try
		{
			if(BPortUtil.isNumericType(dp.getIpbType()))
	      		value = Float.parseFloat(textFeild.getText());
			isValueCorrect = true;
		}
		catch (Exception e)
		{
			isValueCorrect = false;
		}
		return isValueCorrect;
	}
	/**
	 * With the end box unticked, the flag keeps the true value set by okButtonPress. With it
	 * ticked, the end must come more than 120 seconds after the start. For example, 08:00 to 08:02
	 * gives 120 and fails, while 08:00 to 08:03 gives 180 and passes. An end before or equal to
	 * the start also fails.
	 */
	private final boolean validTime()
	{
		try
		{
			if(checkEndTime.isSelected() )
        		{
        			if(((BTime)endTime.saveValue()).isBefore((BTime)startTime.saveValue()))
        			   	isTimeCorrect  = false;      // If endTime is Before StrTime or endTime-StartTime is Less than equals to 2 Minutes
        			else if((((BTime)endTime.saveValue()).getTimeOfDayMillis()*0.001 - ((BTime)startTime.saveValue()).getTimeOfDayMillis()*0.001) <= 120.0)
        				isTimeCorrect  = false;
           		else
        				isTimeCorrect = true;
			}
		}
		catch(Exception e)
		{
			isTimeCorrect = false;
		}
		return isTimeCorrect;
	}
	
	/*
	 * This method will update time schedule values in station database 
	 */	
	public void setSwitchPointNewValues()
	{
	        // The float is stored in its string form, so a control value of 21 is stored as
	        // "21.0".
	        if(BPortUtil.isNumericType(dp.getIpbType()))
	            timeSchedule.setEffectiveValue(new BStatusString(new StringBuffer().append(modifyCntrlPt.getControlValue()).toString()));
	        else
	    		{
	    			// The state text is fetched by the slot name "unit" followed by the integer
	    			// control value; a value of 2.0 looks up "unit2". If that slot is missing, the
	    			// value is left as it was and an error is logged.
	    			BBPortDiscreteStateText stateText=(BBPortDiscreteStateText)pointEntry.getDiscreteEnggUnit().get(new StringBuffer().append("unit").append((int)modifyCntrlPt.getControlValue()).toString());
	    			if (stateText != null)
					{				
						String str = stateText.getStateText();
						timeSchedule.setEffectiveValue(new BStatusString(str));
	                	timeSchedule.setDigitalValue(stateText.getDigitalValue());		
	                	}
					else
					{
						mBPortScheduleLog.error("BEditSwitchPointDailogue ->Statetext are null...");
					}
	    		}
			       
	        timeProgram.lease();
	         
	        // Neighbours are captured from the slider before any times change, so the checks below
	        // compare against them.
	        if(slider.selected.next != null)
        			nextTs = slider.selected.next.sch;
        
		if(slider.selected.prev != null)
			prevTs = slider.selected.prev.sch;
			
		// Start and finish first take the sent times. Finish becomes 23:59 when the end box is
		// unticked, matching the run-to-end-of-day case below.
		timeSchedule.setStart(BTime.make(modifyCntrlPt.getNewStartHour(),modifyCntrlPt.getNewStartMinute(),0));
		if(checkEndTime.isSelected())
			timeSchedule.setFinish(BTime.make(modifyCntrlPt.getNewEndHour(),modifyCntrlPt.getNewEndMinute(),0));
		else
			timeSchedule.setFinish(BTime.make(23,59,0));
			
		timeSchedule.lease();
		// The old start is the time the controller held before this edit, and comparing it with
		// the new start tells whether the point moved earlier.
		BTime oldStart = BTime.make(modifyCntrlPt.getOldStartHour(),modifyCntrlPt.getOldStartMinute(),0);
		BTime newStart = BTime.make(modifyCntrlPt.getNewStartHour(),modifyCntrlPt.getNewStartMinute(),0);
		// When the point moved earlier, previous points are walked backwards. A neighbour the new
		// start covers entirely is deleted. A neighbour the new start falls inside is absorbed
		// when value and optimization match, and trimmed otherwise. For example, with previous
		// 06:00–08:00 and this point moved from 08:00 to 07:00, the previous point ends at 07:00,
		// or is absorbed so that this point starts at 06:00.
		if(newStart.isBefore(oldStart))
		{
		    boolean foundIt = false;
                    if(prevTs == null)
                     foundIt = true;
                     
                     while(!foundIt)
                     {
			if(prevTs != null && newStart.isBefore(prevTs.getFinish())) 
                         {
                         	if(newStart.isBefore(prevTs.getStart()))
                         	{
	                        	      	// A failed delete stops the walk, and any remaining
	                        	      	// overlap is left as it is.
	                        	      	if(!slider.deleteFromController(slider.selected.prev.sch)) break;
        	                      	if(slider.selected.prev != null)
		                      	    	prevTs = slider.selected.prev.sch;
				    	else
					{
					  foundIt = true;
					}
                         	}
                         	else 
                         	{
					// Values count as equal when the parsed numbers match for a numeric point, or
					// when the digital values match for a discrete point.
					float tmpTSvalue=0.0F;
					float tmpPrvTSvalue=0.0F;
					boolean equalVlue=false;
					if(BPortUtil.isNumericType(dp.getIpbType())) 
					{
						tmpTSvalue = Float.parseFloat(((BStatusString)timeSchedule.getEffectiveValue()).getValue());
						tmpPrvTSvalue = Float.parseFloat(((BStatusString)prevTs.getEffectiveValue()).getValue());
						if(tmpTSvalue==tmpPrvTSvalue)
							 equalVlue=true;
					}
					else 
					{
					  tmpTSvalue=timeSchedule.getDigitalValue();
					  tmpPrvTSvalue=prevTs.getDigitalValue();
						
						if(tmpTSvalue==tmpPrvTSvalue)
							equalVlue=true;
					}
					if(equalVlue)
					{
					  if(timeSchedule.getOptimization()==prevTs.getOptimization())
					  {
					     // Absorbing takes over the neighbour's start, deletes the neighbour and
					     // sends this point with its wider span.
					     timeSchedule.setStart(prevTs.getStart());
	                                     timeSchedule.lease();
	                                     slider.deleteFromController(slider.selected.prev.sch);
					     sendModifyControlPointCommand(timeSchedule);
					     foundIt = true;
					     break;
					  }
					}
					timeSchedule.setStart(newStart);
        		                                timeSchedule.lease();
        		                
					// The previous point is cut back to end where this point now starts, and then
					// sent.
					prevTs.setFinish(newStart);
        		                
                         		// A created point keeps its status, so
                         		// sendModifyControlPointCommand skips it instead of sending it as
                         		// modified.
                         		if(prevTs.getModifiedStatus() != BBPortScheduleStatusEnum.created) prevTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                         		prevTs.lease();
					sendModifyControlPointCommand(prevTs);
					foundIt = true;
				}
                         }
                         else
                         {
         	               // No overlap with the previous point, so only this point's start
         	               // changes.
         	               timeSchedule.setStart(newStart);
        	                foundIt = true;
                         }
                     }
		    timeSchedule.lease();
		    
		}
		else
		{
		    // merge with the previous switch point if it ends where this one starts
		    if((prevTs != null) && (prevTs.getFinish().compareTo(timeSchedule.getStart()) == 0))		    	        
			{
				   float tmpTSvalue=0.0F;
					float tmpPrvTSvalue=0.0F;
					boolean equalVlue=false;
					if(BPortUtil.isNumericType(dp.getIpbType())) 
					{
						tmpTSvalue = Float.parseFloat(((BStatusString)timeSchedule.getEffectiveValue()).getValue());
						tmpPrvTSvalue = Float.parseFloat(((BStatusString)prevTs.getEffectiveValue()).getValue());
						if(tmpTSvalue==tmpPrvTSvalue)
							 equalVlue=true;
					}
					else 
					{
					  tmpTSvalue=timeSchedule.getDigitalValue();
					  tmpPrvTSvalue=prevTs.getDigitalValue();
						
						if(tmpTSvalue==tmpPrvTSvalue)
							equalVlue=true;
					}
				
				if(equalVlue)
					{
					  if(timeSchedule.getOptimization()==prevTs.getOptimization())
					  {
                                		timeSchedule.setStart(prevTs.getStart());
                                      	timeSchedule.lease();
                               		
                                		// After the delete, prevTs follows the slider's new
                                		// previous entry, or becomes null when there is none.
                                		slider.deleteFromController(slider.selected.prev.sch);
						if(slider.selected.prev != null)
							prevTs = slider.selected.prev.sch;
						else
							prevTs = null;
			
                                		sendModifyControlPointCommand(timeSchedule);
					  }
       		    	   	 }
      		    	 }
    		     else 
	       	  	timeSchedule.setStart(newStart);
	       
	       	 timeSchedule.lease();
	    	}
	    	timeSchedule.lease();
	    	// The end side mirrors the start side: when the end moved later, following points are
	    	// walked forwards. For example, with next 17:00–19:00 and the end moved from 17:00 to
	    	// 18:00, the next point starts at 18:00.
	    	if(checkEndTime.isSelected()) 
		{
                         BTime oldEnd = BTime.make(modifyCntrlPt.getOldEndHour(),modifyCntrlPt.getOldEndMinute(),0);
                         BTime newEnd = BTime.make(modifyCntrlPt.getNewEndHour(),modifyCntrlPt.getNewEndMinute(),0);
                         if(newEnd.isAfter(oldEnd))
                         {
			     	boolean foundIt = false;
                         	if(nextTs == null)
                             		foundIt = true;
                           	
                           	while(!foundIt)
                           	{
       	                   		if(nextTs != null && newEnd.isAfter(nextTs.getStart()))
			   	{
        		                                if(newEnd.isAfter(nextTs.getFinish()))
        		                                {
        		                                   // A following point the new end covers entirely is
        		                                   // deleted. A failed delete leaves the loop.
        		                                   if(!slider.deleteFromController(slider.selected.next.sch)) break;
						 
						    if(slider.selected.next != null)
                		                                	nextTs = slider.selected.next.sch;
						    else
							foundIt = true;
        		                                }
        		                                else 
        		                                {        		                               
					float tmpTSvalue=0.0F;
					float tmpPrvTSvalue=0.0F;
					boolean equalVlue=false;
					if(BPortUtil.isNumericType(dp.getIpbType())) 
					{
						tmpTSvalue = Float.parseFloat(((BStatusString)timeSchedule.getEffectiveValue()).getValue());
						tmpPrvTSvalue = Float.parseFloat(((BStatusString)nextTs.getEffectiveValue()).getValue());
						if(tmpTSvalue==tmpPrvTSvalue)
							 equalVlue=true;
					}
					else 
					{
					  tmpTSvalue=timeSchedule.getDigitalValue();
					  tmpPrvTSvalue=nextTs.getDigitalValue();
						
						if(tmpTSvalue==tmpPrvTSvalue)
							equalVlue=true;
					}
					if(equalVlue)
					{
					  if(timeSchedule.getOptimization()==nextTs.getOptimization())
					  {
        		                                	// Absorbing takes over the next point's finish,
        		                                	// deletes the next point and sends this point.
        		                                	timeSchedule.setFinish(nextTs.getFinish());
						 
					    slider.deleteFromController(slider.selected.next.sch);
					    sendModifyControlPointCommand(timeSchedule); 
					    foundIt = true;
					  
					    break; 
					  }
					}
                                			timeSchedule.setFinish(newEnd);
       	         	                           	timeSchedule.lease();
       	                                 	// The next point is moved to start at the new end,
       	                                 	// marked modified unless it is still created, and
       	                                 	// sent.
       	                                 	nextTs.setStart(newEnd);
      	                           	if(nextTs.getModifiedStatus() != BBPortScheduleStatusEnum.created) nextTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
        	                            	nextTs.lease();
					
					sendModifyControlPointCommand(nextTs);
    			                            	foundIt = true;
    		                     		}
    		                     	}
    		                     	else
    		                     	{
    	                		    	timeSchedule.setFinish(newEnd);
    		                        	foundIt = true;
    	                		}
                            }
                		   	timeSchedule.lease();
                		}
                		else //merge with next stamp
                		{
                    				// When the end did not move later, the point merges only with
                    				// a next point that starts exactly at this finish and has
                    				// equal value and optimization.
                    				if((nextTs != null) && (nextTs.getStart().compareTo(timeSchedule.getFinish()) == 0))
                    				{
                    				    float tmpTSvalue=0.0F;
								float tmpPrvTSvalue=0.0F;
								boolean equalVlue=false;
								if(BPortUtil.isNumericType(dp.getIpbType())) 
								{
									tmpTSvalue = Float.parseFloat(((BStatusString)timeSchedule.getEffectiveValue()).getValue());
									tmpPrvTSvalue = Float.parseFloat(((BStatusString)nextTs.getEffectiveValue()).getValue());
									if(tmpTSvalue==tmpPrvTSvalue)
										 equalVlue=true;
								}
								else 
								{
								  tmpTSvalue=timeSchedule.getDigitalValue();
								  tmpPrvTSvalue=nextTs.getDigitalValue();
									
									if(tmpTSvalue==tmpPrvTSvalue)
										equalVlue=true;
								}
								if(equalVlue)
								{
								  if(timeSchedule.getOptimization()==nextTs.getOptimization())
								  { 
									 	timeSchedule.setFinish(nextTs.getFinish());
					     			        timeSchedule.lease();
					     			if(slider != null)
									{
										// After the delete, nextTs follows the slider's new next
										// entry, or becomes null.
										slider.deleteFromController(slider.selected.next.sch);
						
									  if(slider.selected != null)
		                			                 {
		                			                   if(slider.selected.next != null)
					                	                		nextTs = slider.selected.next.sch;
						                	           else
							                   		nextTs = null;
		                			                 }
									
									timeSchedule.lease();
								}
					     							
					     			sendModifyControlPointCommand(timeSchedule); 	  
                		     	           }
						}
                    				timeSchedule.lease();  
    		    			     }
    		    			     else
    		    			     	timeSchedule.setFinish(newEnd);
    		    	             }
    		    	             timeSchedule.lease();
    		    	         }
    		    	         else // no end time: the point runs until the end of the day
    		    	         {
    		    	         	// remove all following switch points
    		    	         	if(slider != null)
    		    	         	{
    		    	         		if(slider.selected != null)
    		    	         		{
    		    	         			// This deletes every following switch point. The loop ends
    		    	         			// once deleteFromController leaves slider.selected.next
    		    	         			// null, or when a delete fails.
    		    	         			while((slider != null) && (slider.selected != null) && (slider.selected.next != null))
    		    	         			{
			                                	if(!slider.deleteFromController(slider.selected.next.sch)) break;
			                                }
		                                }
	                                }
    		    	           	// The finish is set to 23:59 after the following points have been
    		    	           	// removed.
    		    	           	timeSchedule.setFinish(BTime.make(23,59,0));
    		    	         }
    		    	         timeSchedule.lease();
  	}
    	/**
	 * Function to handle cancel button press. It hides the dialog box without performing any other functionality.
	 */
	public void cancelButtonPress()
	{
		close();
	}
	
	/**
	 * Enables the end time widget to match the check box whenever the box fires an action.
	 */
	class widSub extends WidgetSubscriber
	{
		public void  actionPerformed(BWidgetEvent event)
		{
			endTime.setEnabled(checkEndTime.isSelected());
		}
	}
	
	/**
	 * Create contents of the dialog.
	 */
	protected void createContents(BBPortTimeSchedule timeSchedule, BBPortPointDaySchedule dp)
	{
		// The outer grid has one column holding the field pane and then the button pane. The
		// constructor wraps bodyPane in a scroll pane.
		bodyPane = new BBorderPane();
		bodyPane.setPadding(BInsets.make(10,10,10,10));
		BBPortGridBox gridLayout = new BBPortGridBox();
		gridLayout.numColumns = 1;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 5;
		bodyPane.setContent(gridLayout);
	
		createPane1(gridLayout, dp, timeSchedule); 
		createPane2(gridLayout);
	}
	/**
	 * Create the first pane.
	 */
	protected void createPane1(BBPortGridBox gridLayout, BBPortPointDaySchedule dp, BBPortTimeSchedule timeSchedule) 
	{
		// The field pane is a three-column grid filled row by row: a leading cell (a blank label
		// or a check box), a caption, then an editor. The rows are value, start time, end time
		// with its box, and the optimization box with its caption followed by a blank cell.
		pane1 = new BBorderPane();
		pane1.setPadding(BInsets.make(5,5,5,5));
		BBPortGridBox gridLayout2 = new BBPortGridBox();
		gridLayout2.numColumns = 3;
		gridLayout2.horizontalSpacing = 5;
		gridLayout2.verticalSpacing = 5;
		pane1.setContent(gridLayout2);
		
		gridLayout.add(null,pane1);
		BPortGridData data;
		data = new BPortGridData(34);
		data.widthHint = 300;
		data.heightHint = 108;
		gridLayout.setConstraint(pane1, data);
		
		gridLayout2.add(null,(label1 = new BLabel()));
			label1.setHalign(BHalign.left);
		data = new BPortGridData(34);
		data.widthHint = 25;
		data.heightHint = 21;
		gridLayout2.setConstraint(label1, data);
		label1.setForeground(BBrush.make("#000000"));
		
		gridLayout2.add(null,(label2 = new BLabel(TXT_LABEL2)));
		label2.setHalign(BHalign.left);
		data = new BPortGridData(34);
		data.widthHint = 70;
		data.heightHint = 21;
		gridLayout2.setConstraint(label2, data);
		label2.setForeground(BBrush.make("#000000"));
		
		// Only one of textFeild and lstValue is created, and later code chooses between them with
		// the same isNumericType test on dp.
		if(BPortUtil.isNumericType(dp.getIpbType()))//if numeric then display textfeild for values.
		{
			textFeild = new BTextField();
			// The text field starts with the stored effective value text, which isValueChanged
			// compares against.
			textFeild.setText(((BStatusString)timeSchedule.getEffectiveValue()).getValue().toString());
			gridLayout2.add(null,(textFeild));
			data = new BPortGridData(34);
			data.widthHint = 103;
			data.heightHint = 21;
			gridLayout2.setConstraint(textFeild, data);
		}
		else
		{
			// The drop-down starts empty. The constructor fills it once pointEntry is known.
			lstValue = new BListDropDown();
			gridLayout2.add(null,(lstValue));
			data = new BPortGridData(34);
			data.widthHint = 103;
			data.heightHint = 21;
			gridLayout2.setConstraint(lstValue, data);
		}
		
		BLabel label;
		gridLayout2.add(null,(label = new BLabel()));
			label.setHalign(BHalign.left);
		data = new BPortGridData(34);
		gridLayout2.setConstraint(label, data);
		label.setForeground(BBrush.make("#000000"));
		
		gridLayout2.add(null,(label3 = new BLabel(TXT_LABEL3)));
		label3.setHalign(BHalign.left);
		data = new BPortGridData(34);
		data.widthHint = 70;
		data.heightHint = 21;
		gridLayout2.setConstraint(label3, data);
		label3.setForeground(BBrush.make("#000000"));
		startTime = new BTimeWidget();
		startTime.loadValue(timeSchedule.getStart());
		gridLayout2.add(null,(startTime));
		data = new BPortGridData(34);
		data.widthHint =103;
		data.heightHint = 21;
		gridLayout2.setConstraint(startTime, data);
		
		// the end time widget is enabled only while this check box is selected
		checkEndTime = new BCheckBox(TXT_CHECKENDTIME);
		// The box starts ticked when the stored finish is not 23:59, so that pressing OK keeps that
		// end. Unticking it extends the point to 23:59 and deletes every later switch point.
		checkEndTime.setSelected(timeSchedule.getFinish().getHour() != 23 || timeSchedule.getFinish().getMinute() != 59);
		widSub sub = new widSub();
		sub.subscribe(checkEndTime);
		
		gridLayout2.add(null,(checkEndTime));
		data = new BPortGridData(34);
		data.widthHint = 25;
		data.heightHint = 21;
		gridLayout2.setConstraint(checkEndTime, data);
		checkEndTime.setForeground(BBrush.make("#000000"));
		
		gridLayout2.add(null,(label4 = new BLabel(TXT_LABEL4)));
		label4.setHalign(BHalign.left);
		data = new BPortGridData(34);
		data.widthHint = 70;
		data.heightHint = 21;
		gridLayout2.setConstraint(label4, data);
		label4.setForeground(BBrush.make("#000000"));
		endTime = new BTimeWidget();
		endTime.loadValue(timeSchedule.getFinish());
		// The end widget starts enabled only when the box starts ticked; widSub keeps the two in
		// step after that.
		endTime.setEnabled(checkEndTime.isSelected());
		gridLayout2.add(null,(endTime));
		data = new BPortGridData(34);
		data.widthHint = 103;
		data.heightHint = 21;
		gridLayout2.setConstraint(endTime, data);
		
		checkOptimization = new BCheckBox(TXT_CHECKOTIMIZATION);
		gridLayout2.add(null,(checkOptimization));
		data = new BPortGridData(34);
		data.widthHint = 25;
		data.heightHint = 21;
		gridLayout2.setConstraint(checkOptimization, data);
		checkOptimization.setForeground(BBrush.make("#000000"));
		// The box starts from the stored flag, so leaving it untouched means isOptChanged reports
		// no change.
		checkOptimization.setSelected(timeSchedule.getOptimization());
		
		label5 = new BLabel(TXT_LABEL5);
		label5.setHalign(BHalign.left);
		gridLayout2.add(null,(label5));
		data = new BPortGridData(34);
		data.widthHint = 70;
		data.heightHint = 21;
		gridLayout2.setConstraint(label5, data);
		label5.setForeground(BBrush.make("#000000"));
		
		gridLayout2.add(null,(label = new BLabel()));
			label.setHalign(BHalign.left);
		data = new BPortGridData(34);
		gridLayout2.setConstraint(label, data);
		label.setForeground(BBrush.make("#000000"));
	}
	/**
	 * Create the second pane.
	 */
	protected void createPane2(BBPortGridBox gridLayout) 
	{
		// The button pane is a two-column grid with OK then Cancel. Their commands are attached at
		// the end of the constructor.
		pane2 = new BBorderPane();
		pane2.setPadding(BInsets.make(5,5,5,5));
		BBPortGridBox gridLayout2 = new BBPortGridBox();
		gridLayout2.numColumns = 2;
		gridLayout2.horizontalSpacing = 5;
		gridLayout2.verticalSpacing = 5;
		pane2.setContent(gridLayout2);
		
		gridLayout.add(null,pane2);
		BPortGridData data;
		data = new BPortGridData(34);
		data.widthHint = 300;
		data.heightHint = 49;
		gridLayout.setConstraint(pane2, data);
		
		btnOk = new BButton(TXT_BTNOK);
		gridLayout2.add(null,(btnOk));
		data = new BPortGridData(34);
		data.widthHint = 55;
		data.heightHint = 23;
		gridLayout2.setConstraint(btnOk, data);
		btnOk.setForeground(BBrush.make("#000000"));
		
		btnCancel = new BButton(TXT_BTNCANCEL);
		gridLayout2.add(null,(btnCancel));
		data = new BPortGridData(34);
		data.widthHint = 55;
		data.heightHint = 23;
		gridLayout2.setConstraint(btnCancel, data);
		btnCancel.setForeground(BBrush.make("#000000"));
	}
	/**
	 * Initialize the default values.
	 */
	private final void init()
	{
		// Both constructors call this first. The log it sets up records missing state texts.
		result    = -1;
		timeProgram = null;
		pointEntry = null;
		timeSchedule = null;
		objView = null;
		slider = null;
		isValueCorrect = true;
		isTimeCorrect  = true;
		mBPortScheduleLog = Log.getLog("BPortSchedule");
	}	
	
	/**
	 * Create the dialog.
	 */
	public BEditSwitchPointDailogue()
	{
		// Builds no contents or commands; only the other constructor creates the widgets and binds
		// the buttons.
		super();
		init();
	}
	
	/**
	 * Create the widget with parent window handle and initialize other variables.
	 */
	public BEditSwitchPointDailogue(BWbComponentView view,BBPortTimeSchedule timeSchedule, BWidget parentWidget,String  strtitle, boolean isServerModal,BMyDaySlider slider)
	{
		super(parentWidget,strtitle,isServerModal);
		init();
		this.objView = (BTimeProgramView)view;
		this.timeSchedule  = timeSchedule;
		this.slider = slider;
		// dp must be set before createContents, which uses it to choose the value editor.
		dp  = (BBPortPointDaySchedule)  timeSchedule.getParent();
		createContents(timeSchedule, dp);
		BScrollPane scroll = new BScrollPane();
		scroll.setContent(bodyPane);
		setContent(scroll);
		// The time program and point entry are looked up after the widgets exist, because filling
		// the drop-down needs both the list and the entry.
		timeProgram  = dp.getTimeProgram(dp);
		if(timeProgram != null)
			pointEntry = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(dp.getIpbIndex(),dp.getIpbType());
		if(!BPortUtil.isNumericType(dp.getIpbType()) && pointEntry != null) //if string then display list of values.
		{
		// Every state text of the discrete unit becomes a drop-down item, in child order.
		BBPortDiscreteStateText[] children =  (BBPortDiscreteStateText[]) pointEntry.getDiscreteEnggUnit().getChildren(BBPortDiscreteStateText.class);
		String strValue;
		if(children != null)
		       for(int i=0; i < children.length; i++)
		       {
		               strValue = children[i].getStateText();
		           lstValue.getList().addItem(strValue);
		       }
		// Selects the item whose position equals the stored digital value.
		lstValue.setSelectedIndex(timeSchedule.getDigitalValue());
		}
		
		// ReflectCommand calls the named methods on this dialog, so okButtonPress and
		// cancelButtonPress must stay public and keep these names.
		btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
		btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
	}
}
