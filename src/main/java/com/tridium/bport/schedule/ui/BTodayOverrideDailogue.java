/*
 * Lets a user set a one-day override for a single point of a device time program, with the start
 * and end time and value taken from an existing BBPortTimeSchedule and the date taken from the
 * controller's clock. The constructor reads the device time and builds the four panes. It then
 * finds the point's entry in the time program's master list and wires the buttons. okButtonPress
 * validates the input and builds a BBPortWriteTodayOverride request, then runs a job that invokes
 * the master list's writeTodayOverride action and waits for it. If the write succeeds, the same
 * override is copied into the local component tree and the view reloads its overview page. The
 * fields set in the constructor (dp, pointEntry, timeProgram, controllerTime and the input
 * widgets) are the shared state that okButtonPress reads later.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortDiscreteEngUnit;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;
import com.tridium.bport.schedule.BBPortWriteTodayOverride;
import com.tridium.bport.util.BPortUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

/**
 * Modal or modeless dialog, as the caller chooses, that is built once per override edit; it must
 * be made with the five-argument constructor to have any contents.
 */
public class BTodayOverrideDailogue extends BDialog
{
	public static final Type TYPE = Sys.loadType(BTodayOverrideDailogue.class);

	@Override
	public Type getType() { return TYPE; }

	/**
	 * Starts at -1 from initFields and becomes 2 only through windowClosing; neither the OK path
	 * nor the Cancel path changes it.
	 */
	public int getResult()
	{
		return result;
	}

	/**
	 * Builds the dialog, centres it over its owner, opens it and returns getResult afterwards, so
	 * the caller sees whatever result held when open() returned.
	 */
	public static int open(BTimeProgramView view, BBPortTimeSchedule ts, BWidget owner, String title, boolean modal)
	{
		BTodayOverrideDailogue to = new BTodayOverrideDailogue(view,ts, owner, title, modal);
		to.setBoundsCenteredOnOwner();
		to.open();
		return to.getResult();
	}

	/**
	 * Closing from the window frame records 2 in result before closing, which the Cancel button
	 * does not do.
	 */
	public void windowClosing(BWindowEvent e)
	{
		result = 2;
		close();
	}

	/**
	 * Invoked by reflection through the ReflectCommand bound to btnOk, so the method name must
	 * stay as it is. If validation fails the dialog stays open and nothing is written; otherwise
	 * it always closes at the end, whether or not the device write reported an error.
	 */
	public void okButtonPress() throws Exception
	{
		// doValidations has already parsed every field that is read below, so the parseInt and
		// parseFloat calls here are not expected to throw.
		if(doValidations()){
			this.todayOverride = new BBPortWriteTodayOverride();
			// The request identifies its target by the time program index plus the point's index
			// and type, all taken from the day schedule that owns ts.
			this.todayOverride.setTimeScheuleIndex(this.timeProgram.getTimeProgramIndex());
			this.todayOverride.setStartHour(Integer.parseInt(this.txtStartHour.getText()));
			this.todayOverride.setStartMinute(Integer.parseInt(this.txtStartMin.getText()));
			this.todayOverride.setEndHour(Integer.parseInt(this.txtEndHour.getText()));
			this.todayOverride.setEndMinute(Integer.parseInt(this.txtEndMin.getText()));
			this.todayOverride.setPointIndex(this.dp.getIpbIndex());
			this.todayOverride.setPointType(this.dp.getIpbType());	
			// Numeric points send the typed value with format info 128 and the analog flag;
			// discrete points send format info 0 and the digital value of the chosen state text.
			if(BPortUtil.isNumericType(this.dp.getIpbType()))
			{
				this.todayOverride.setFormatInfo(128);
				// The point entry and its analog engineering unit are leased so their current
				// values, such as the decimal-place count, are loaded before they are read.
				this.pointEntry.lease();
				this.pointEntry.getAnalogEnggUnit().lease();
				// The typed text is first passed through BPortUtil.getPrecisionValue with the
				// unit's decimal places, and the resulting string is what gets parsed into the
				// float sent to the device.
				this.todayOverride.setControlValue(Float.parseFloat(BPortUtil.getPrecisionValue(this.textField.getText(),this.pointEntry.getAnalogEnggUnit().getDecimalPlace())));
				this.todayOverride.setIsAnalog(true);
			}else
			{
				this.todayOverride.setFormatInfo(0);
				this.todayOverride.setIsAnalog(false);
				// The dropdown holds the state texts added in the constructor, so the selected
				// item is one of those strings.
				String selectedStatetext = this.lstValue.getList().getSelectedItem().toString();
				this.pointEntry.lease();
				this.pointEntry.getDiscreteEnggUnit().lease();
				BBPortDiscreteEngUnit dis=this.pointEntry.getDiscreteEnggUnit();
				// Each state-text child is leased before its text is compared; the match ignores
				// case and stops at the first hit, so the control value is only set when some
				// child's text equals the selection.
				BBPortDiscreteStateText[] stateTexta = (BBPortDiscreteStateText[])dis.getChildren(BBPortDiscreteStateText.class);
				if(stateTexta!=null)
				{
					for(int nCount = 0;nCount<stateTexta.length;nCount++)
					{
						stateTexta[nCount].lease();
						if(stateTexta[nCount].getStateText().equalsIgnoreCase(selectedStatetext))
						{
							this.todayOverride.setControlValue(stateTexta[nCount].getDigitalValue());
							break;
						}
					}
				}else
					this.mBPortScheduleLog.error("TodayOverride Dialog-->Statetexta are null");
			}
			// The entry's boolean optimization flag is sent to the device as 1 or 0.
			if(this.pointEntry.getOptimization())
			{
				this.todayOverride.setOptimization(1);
			}else
				this.todayOverride.setOptimization(0);
				
			// Leasing the master list before the action is looked up makes its current slots
			// available to the job.
			this.timeProgram.getMasterListOfPoints().lease();
			// The view content is hidden for as long as submitAndWait blocks and is shown again
			// once the job has finished.
			this.view.showHideContent(false);
			// Job that invokes the writeTodayOverride action
			BBPortWriteSchedulesJob writeJob = new BBPortWriteSchedulesJob(this.timeProgram.getMasterListOfPoints(),this.timeProgram.getMasterListOfPoints().getAction("writeTodayOverride"),this.todayOverride);
			BTimeProgramView.submitAndWait(writeJob);
			this.view.showHideContent(true);
			// Lease again before reading the error flag, which the write job has set by now.
			this.timeProgram.getMasterListOfPoints().lease();
			// The write job leaves its outcome in the master list's writeTodayOverride error flag,
			// and that flag is read here rather than any value returned by the job.
			if(this.timeProgram.getMasterListOfPoints().getWriteTodayOverrideError())
			{
				// On failure nothing local is changed; the device's time program sequence number
				// is set to -1 and the dialog then closes.
				BDialog.error(null,"Error in Create Today Override");
				((BBPortDevice)((BBPortScheduleComponent)this.timeProgram.getParent()).getParent()).setTimeProgramSequenceNumber(-1);
			}else
			{
				// dp1 is the same day schedule as dp, fetched again from ts.
				BBPortPointDaySchedule dp1 = ((BBPortPointDaySchedule)this.ts.getParent());
				// An override already dated at controllerTime is edited in place; any other
				// parent, or an override for another date, leads to a new override entry instead.
				if(dp1.getParent() instanceof BBPortTodayOverrideScheduleEntry  && ((BBPortTodayOverrideScheduleEntry)dp1.getParent()).getActiveStartDate().equals(this.controllerTime))
				{
					// The in-place edit rewrites start, finish, optimization and value on the
					// existing ts, and leaves its old start and finish alone.
					this.ts.setStart(BTime.make(Integer.parseInt(this.txtStartHour.getText()), Integer.parseInt(this.txtStartMin.getText()),0));
					this.ts.setFinish(BTime.make(Integer.parseInt(this.txtEndHour.getText()),Integer.parseInt(this.txtEndMin.getText()),0));
					this.ts.setOptimization(this.pointEntry.getOptimization());
					if(BPortUtil.isNumericType(this.dp.getIpbType()))
					{
						this.pointEntry.lease();
						this.pointEntry.getAnalogEnggUnit().lease();
						this.ts.setEffectiveValue(new BStatusString(BPortUtil.getPrecisionValue(this.textField.getText(),this.pointEntry.getAnalogEnggUnit().getDecimalPlace())));
						this.ts.setAnalogText(this.pointEntry.getAnalogEnggUnit().getUnit());
					}
					else 
					{
						// For a discrete point the chosen state text becomes the effective value,
						// and BPortUtil.setDigitalValueforDiscrete is then given the day schedule
						// and ts.
						this.ts.setEffectiveValue(new BStatusString(this.lstValue.getSelectedItem().toString()));
						BPortUtil.setDigitalValueforDiscrete(dp1, this.ts);
					}
				}
				else
				{
					// Builds a new override entry dated controllerTime, holding the point type and
					// index, the times and the value as a string.
					BBPortTodayOverrideScheduleEntry ts1 = new BBPortTodayOverrideScheduleEntry();
					ts1.setActiveStartDate(this.controllerTime);
					ts1.setStartTime(BTime.make(Integer.parseInt(this.txtStartHour.getText()),Integer.parseInt(this.txtStartMin.getText()),0));
					ts1.setEndTime(BTime.make(Integer.parseInt(this.txtEndHour.getText()),Integer.parseInt(this.txtEndMin.getText()),0));
					ts1.setDataPointType(dp1.getIpbType());
					ts1.setDataPointIndex(dp1.getIpbIndex());
					// The child day schedule copies only the point's index, type and name from
					// dp1, so that it describes the same point.
					BBPortPointDaySchedule pds = new BBPortPointDaySchedule();
					pds.setIpbIndex(dp1.getIpbIndex());
					pds.setIpbType(dp1.getIpbType());
					pds.setPointName(dp1.getPointName());
					BBPortTimeSchedule newts = new BBPortTimeSchedule ();
					newts.setStart(BTime.make(Integer.parseInt(this.txtStartHour.getText()), Integer.parseInt(this.txtStartMin.getText()),0));
					newts.setFinish(BTime.make(Integer.parseInt(this.txtEndHour.getText()),Integer.parseInt(this.txtEndMin.getText()),0));
					// A new schedule starts with its old start and finish equal to the new times.
					newts.setOldStart(BTime.make(Integer.parseInt(this.txtStartHour.getText()), Integer.parseInt(this.txtStartMin.getText()),0));
					newts.setOldFinish(BTime.make(Integer.parseInt(this.txtEndHour.getText()),Integer.parseInt(this.txtEndMin.getText()),0));
					newts.setOptimization(this.pointEntry.getOptimization());
					if(BPortUtil.isNumericType(dp.getIpbType()))
					{
						this.pointEntry.lease();
						this.pointEntry.getAnalogEnggUnit().lease();
						ts1.setDataPointValue(BPortUtil.getPrecisionValue(this.textField.getText(),this.pointEntry.getAnalogEnggUnit().getDecimalPlace()));	
						newts.setEffectiveValue(new BStatusString(BPortUtil.getPrecisionValue(this.textField.getText(),this.pointEntry.getAnalogEnggUnit().getDecimalPlace())));						
						newts.setAnalogText(this.pointEntry.getAnalogEnggUnit().getUnit());
					}
					else
					{
						ts1.setDataPointValue(this.lstValue.getSelectedItem().toString());
						newts.setEffectiveValue(new BStatusString(this.lstValue.getSelectedItem().toString()));
						BPortUtil.setDigitalValueforDiscrete(dp1, newts);
					}
						if(BPortUtil.isNumericType(dp1.getIpbType()))
						{
							newts.setAnalogText(this.pointEntry.getAnalogEnggUnit().getUnit());
						}
					// The nesting is pointEntry, then the keyed override entry, then "dataPoint"
					// (a day schedule), then "ts" (the time schedule).
					pds.add("ts", newts);
					
					if(ts1.get("dataPoint")!=null)
						ts1.remove("dataPoint");
					ts1.add("dataPoint",pds);
					// The key joins the day, the one-based month and the year with no separators;
					// for example, day 7 with month ordinal 2 gives "TodayOverrideEntry_73"
					// followed by the year digits.
					StringBuffer strKey = new StringBuffer("TodayOverrideEntry_");
					strKey.append(ts1.getActiveStartDate().getDay());
					strKey.append((ts1.getActiveStartDate().getMonth().getOrdinal() + 1));
					strKey.append(ts1.getActiveStartDate().getYear());	
					// If an entry already has this key it is removed before the new one is added,
					// so each key holds at most one override entry per point.
					if(this.pointEntry.get(strKey.toString())!=null)
						this.pointEntry.remove(strKey.toString());
					this.pointEntry.add(strKey.toString(),ts1);
					this.pointEntry.lease();
				}
				// The overview page is reloaded from the time program only on the success path.
				this.view.loadOverviewTabPage(this.timeProgram);
			}
			close();
		}
	}
	/**
	 * Returns true only when all four time fields hold whole numbers in range, the end is more
	 * than two minutes after the start, and, for numeric points, the value survives precision
	 * formatting and float parsing. It reports the first failure in an error box.
	 */
	private final boolean doValidations()
	{
		// Any exception in this block, including a NumberFormatException from one of the hour or
		// minute fields, is caught below and shown as the value-field message.
		try {
			int startHour = Integer.parseInt(this.txtStartHour.getText());
			// Hours must fall within 0 to 23 and minutes within 0 to 59, and each field is checked
			// in turn, start hour first.
			if (startHour < 0 || startHour > 23) {
				BDialog.error(null, "Please enter valid Start Hour!!");
				return false;
			}
			int startMin = Integer.parseInt(this.txtStartMin.getText());
			if (startMin < 0 || startMin > 59) {
				BDialog.error(null, "Please enter valid start Minute!!");
				return false;
			}
			int endHour = Integer.parseInt(this.txtEndHour.getText());
			if (endHour < 0 || endHour > 23) {
				BDialog.error(null, "Please enter valid End Hour!!");
				return false;
			}
			int endMin = Integer.parseInt(this.txtEndMin.getText());
			if (endMin < 0 || endMin > 59) {
				BDialog.error(null, "Please enter valid End Minute!!");
				return false;
			}
			// The fields are parsed again here to build BTime values, which have already passed
			// the range checks above.
			BTime startTime = BTime.make(Integer.parseInt(this.txtStartHour.getText()), Integer.parseInt(this.txtStartMin.getText()), 0);
			BTime endTime = BTime.make(Integer.parseInt(this.txtEndHour.getText()),Integer.parseInt(this.txtEndMin.getText()), 0);		
			// The times are compared as seconds since midnight, on the same day; for example,
			// 08:00 to 08:02 gives 28920 - 28800 = 120.
			double diff = endTime.getTimeOfDayMillis() * .001 - startTime.getTimeOfDayMillis() * .001;
			// A gap of 120 seconds or less is rejected, so 08:00 to 08:02 fails and 08:00 to 08:03
			// (180) passes. An end at or before the start gives zero or less, so the span cannot
			// cross midnight.
			if(diff <=120)
			{
				BDialog.error(null, "Please enter end time with more than 2 minutes interval");
				return false;
			}
			// For numeric points the same formatting and parsing steps that okButtonPress will use
			// are tried here, so that bad input is caught before anything is written.
			if(BPortUtil.isNumericType(this.dp.getIpbType()))
			{
				this.pointEntry.lease();
				this.pointEntry.getAnalogEnggUnit().lease();
				// only checks that the value parses
				Float.parseFloat(BPortUtil.getPrecisionValue(this.textField.getText(),this.pointEntry.getAnalogEnggUnit().getDecimalPlace()));
			}
		}
		catch(Exception e){
			// The dialog stays open after this message because false is returned to okButtonPress.
			BDialog.error(null, "Please enter valid value in the value feild");
			return false;
		}
		return true;
	}
	/**
	 * Bound by reflection to btnCancel; it closes without touching result or the device.
	 */
	public void cancelButtonPress()
	{
		close();
	}

	/**
	 * Stacks the four panes in a single-column grid inside bodyPane, which the constructor then
	 * wraps in a scroll pane. It expects datePickStart and datePickEnd to exist already, because
	 * createPane2 adds them.
	 */
	protected void createContents(BBPortTimeSchedule ts)
	{
		bodyPane = new BBorderPane();

		bodyPane.setPadding(BInsets.make(10,10,10,10));

		// Each pane gets a BPortGridData constraint with width and height hints after it has been
		// added to its parent grid.
		BBPortGridBox layout7GridBox = new BBPortGridBox();
		layout7GridBox.numColumns = 1;
		layout7GridBox.horizontalSpacing = 5;
		layout7GridBox.verticalSpacing = 5;
		bodyPane.setContent(layout7GridBox);		
		createPane1(layout7GridBox,ts);
		createPane2(layout7GridBox,ts);
		createPane5(layout7GridBox);
		createPane6(layout7GridBox);		
	}

	/**
	 * Shows a two-column row made of the "Data Point :" caption and the name of the point that
	 * owns ts.
	 */
	protected void createPane1(BBPortGridBox parent,BBPortTimeSchedule ts)
	{

		BPortGridData panePaneData;
		BPortGridData label1Data;

		BPortGridData lblPointNameData;
		BBPortPointDaySchedule dp = (BBPortPointDaySchedule)ts.getParent();
		pane1 = new BBorderPane();

		pane1.setPadding(BInsets.make((int)5,(int)5,(int)5,(int)5));

		// The two columns let the caption and the point name sit side by side in one row.
		BBPortGridBox layout8GridBox = new BBPortGridBox();
		layout8GridBox.numColumns = 2;
		layout8GridBox.horizontalSpacing = 5;
		layout8GridBox.verticalSpacing = 5;
		pane1.setContent(layout8GridBox);		
		parent.add(null,pane1);
		panePaneData = new BPortGridData(34);
		panePaneData.widthHint = 309;
		panePaneData.heightHint = 28;
		parent.setConstraint(pane1, panePaneData);

		label1 = new BLabel("Data Point :");
		label1.setHalign(BHalign.left);		
		layout8GridBox.add(null,label1);
		label1Data = new BPortGridData(34);
		label1Data.widthHint = 65;
		label1Data.heightHint = 21;
		layout8GridBox.setConstraint(label1, label1Data);
		label1.setForeground(BBrush.make("#000000"));		


		// The point name comes from the day schedule that is ts's parent, so ts must belong to a
		// BBPortPointDaySchedule or the cast fails.
		lblPointName = new BLabel(dp.getPointName());
		lblPointName.setHalign(BHalign.left);
		layout8GridBox.add(null, lblPointName);
		lblPointNameData = new BPortGridData(34);
		lblPointNameData.widthHint = 189;
		lblPointNameData.heightHint = 21;
		layout8GridBox.setConstraint(lblPointName, lblPointNameData);
		lblPointName.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Lays out a seven-column grid with four full rows: the headers, the start row, the end row
	 * and the value row. Blank labels fill the unused cells so that every row has exactly seven
	 * cells and the columns line up.
	 */
	protected void createPane2(BBPortGridBox parent,BBPortTimeSchedule ts)
	{			
		BPortGridData panePaneData;
		BPortGridData label3Data;		
		BPortGridData label5Data;		
		BPortGridData label6Data;		
		BPortGridData label8Data;
		BPortGridData label9Data;		
		BPortGridData label4Data;		
		BPortGridData label7Data;
		BPortGridData txtStartHourData;		
		BPortGridData txtStartMinData;		
		BPortGridData label11Data;	
		
		BPortGridData datePickEndData;
		BPortGridData txtEndHourData;		
		BPortGridData txtEndMinData;		
		BPortGridData label12Data;	
		BPortGridData lstValueData;		

		BPortGridData datePickStartData;
		BBPortPointDaySchedule dp = (BBPortPointDaySchedule)ts.getParent();

		pane2 = new BBorderPane();

		pane2.setPadding(BInsets.make((int)5,(int)5,(int)5,(int)5));

		// The cells are added in order: the first row is blank, blank, "Date", blank, "Time",
		// blank, blank; the second and third rows are caption, blank, date, blank, hour, blank,
		// minute.
		BBPortGridBox layout5GridBox = new BBPortGridBox();
		layout5GridBox.numColumns = 7;
		layout5GridBox.horizontalSpacing = 5;
		layout5GridBox.verticalSpacing = 5;
		pane2.setContent(layout5GridBox);		
		parent.add(null,pane2);
		panePaneData = new BPortGridData(34);
		panePaneData.widthHint = 309;
		panePaneData.heightHint = 114;
		parent.setConstraint(pane2, panePaneData);

		// Unnamed BLabels that are created with no text act only as spacers in the grid.
		label3 = new BLabel();
		label3.setHalign(BHalign.left);		
		layout5GridBox.add(null, label3);
		label3Data = new BPortGridData(34);
		label3Data.widthHint = 36;
		label3Data.heightHint = 21;
		layout5GridBox.setConstraint(label3, label3Data);
		label3.setForeground(BBrush.make("#000000"));

		label5 = new BLabel();
		label5.setHalign(BHalign.left);		
		layout5GridBox.add(null, label5);
		label5Data = new BPortGridData(34);
		label5Data.widthHint = 13;
		label5Data.heightHint = 21;
		layout5GridBox.setConstraint(label5, label5Data);
		label5.setForeground(BBrush.make("#000000"));

		label6 = new BLabel("Date");
		label6.setHalign(BHalign.left);		
		layout5GridBox.add(null, label6);
		label6Data = new BPortGridData(34);
		label6Data.widthHint = 124;
		label6Data.heightHint = 21;
		layout5GridBox.setConstraint(label6, label6Data);
		label6.setForeground(BBrush.make("#000000"));

		BLabel label50 = new BLabel();
		label50.setHalign(BHalign.left);		
		layout5GridBox.add(null, label50);
		layout5GridBox.setConstraint(label50, new BPortGridData(34));
		label50.setForeground(BBrush.make("#000000"));


		label8 = new BLabel("Time");
		label8.setHalign(BHalign.left);		
		layout5GridBox.add(null, label8);
		label8Data = new BPortGridData(34);
		label8Data.widthHint = 27;
		label8Data.heightHint = 21;
		layout5GridBox.setConstraint(label8, label8Data);
		label8.setForeground(BBrush.make("#000000"));

		label9 = new BLabel();
		label9.setHalign(BHalign.left);		
		layout5GridBox.add(null, label9);
		label9Data = new BPortGridData(34);
		label9Data.widthHint = 10;
		label9Data.heightHint = 21;
		layout5GridBox.setConstraint(label9, label9Data);
		label9.setForeground(BBrush.make("#000000"));

		BLabel label510 = new BLabel();
		label510.setHalign(BHalign.left);		
		layout5GridBox.add(null, label510);
		layout5GridBox.setConstraint(label510, new BPortGridData(34));
		label510.setForeground(BBrush.make("#000000"));

		// Second row: the caption, the read-only date and the editable start hour and minute.
		label4 = new BLabel("Start:");
		label4.setHalign(BHalign.left);		
		layout5GridBox.add(null, label4);
		label4Data = new BPortGridData(34);
		label4Data.widthHint = 45;
		label4Data.heightHint = 21;
		layout5GridBox.setConstraint(label4, label4Data);
		label4.setForeground(BBrush.make("#000000"));

		BLabel label511 = new BLabel();
		label511.setHalign(BHalign.left);		
		layout5GridBox.add(null, label511);
		layout5GridBox.setConstraint(label511, new BPortGridData(34));
		label511.setForeground(BBrush.make("#000000"));

		// The date fields are disabled, since the override date is always the controller date set
		// in the constructor.
		datePickStart.setEnabled(false);
		layout5GridBox.add(null, datePickStart);
		datePickStartData = new BPortGridData(34);
		datePickStartData.widthHint = 129;
		datePickStartData.heightHint = 22;
		layout5GridBox.setConstraint(datePickStart, datePickStartData);
		
		label7 = new BLabel();
		label7.setHalign(BHalign.left);		
		layout5GridBox.add(null, label7);
		label7Data = new BPortGridData(34);
		label7Data.widthHint = 13;
		label7Data.heightHint = 21;
		layout5GridBox.setConstraint(label7, label7Data);
		label7.setForeground(BBrush.make("#000000"));

		// The hour and minute fields are pre-filled from ts without zero padding, so a start of
		// 07:05 shows as "7" and "5".
		txtStartHour = new BTextField(String.valueOf(ts.getStart().getHour()));
		layout5GridBox.add(null, txtStartHour);
		txtStartHourData = new BPortGridData(34);
		txtStartHourData.widthHint = 27;
		txtStartHourData.heightHint = 21;
		layout5GridBox.setConstraint(txtStartHour, txtStartHourData);

		BLabel label512 = new BLabel();
		label512.setHalign(BHalign.left);		
		layout5GridBox.add(null, label512);
		layout5GridBox.setConstraint(label512, new BPortGridData(34));
		label512.setForeground(BBrush.make("#000000"));

		txtStartMin = new BTextField(String.valueOf(ts.getStart().getMinute()));
		layout5GridBox.add(null, txtStartMin);
		txtStartMinData = new BPortGridData(34);
		txtStartMinData.widthHint = 27;
		txtStartMinData.heightHint = 21;
		layout5GridBox.setConstraint(txtStartMin, txtStartMinData);

		label11 = new BLabel("End:");
		label11.setHalign(BHalign.left);		
		layout5GridBox.add(null, label11);
		label11Data = new BPortGridData(34);
		label11Data.widthHint = 45;
		label11Data.heightHint = 21;
		layout5GridBox.setConstraint(label11, label11Data);
		label11.setForeground(BBrush.make("#000000"));

		BLabel label513 = new BLabel();
		label513.setHalign(BHalign.left);		
		layout5GridBox.add(null, label513);
		layout5GridBox.setConstraint(label513, new BPortGridData(34));
		label513.setForeground(BBrush.make("#000000"));
		
		datePickEnd.setEnabled(false);
		layout5GridBox.add(null, datePickEnd);
		datePickEndData = new BPortGridData(34);
		datePickEndData.widthHint = 129;
		datePickEndData.heightHint = 22;
		layout5GridBox.setConstraint(datePickEnd, datePickEndData);

		BLabel label514 = new BLabel();
		label514.setHalign(BHalign.left);		
		layout5GridBox.add(null, label514);
		layout5GridBox.setConstraint(label514, new BPortGridData(34));
		label514.setForeground(BBrush.make("#000000"));

		txtEndHour = new BTextField(String.valueOf(ts.getFinish().getHour()));
		layout5GridBox.add(null, txtEndHour);
		txtEndHourData = new BPortGridData(34);
		txtEndHourData.widthHint = 27;
		txtEndHourData.heightHint = 21;
		layout5GridBox.setConstraint(txtEndHour, txtEndHourData);

		BLabel label515 = new BLabel();
		label515.setHalign(BHalign.left);		
		layout5GridBox.add(null, label515);
		layout5GridBox.setConstraint(label515, new BPortGridData(34));
		label515.setForeground(BBrush.make("#000000"));

		txtEndMin = new BTextField(String.valueOf(ts.getFinish().getMinute()));
		layout5GridBox.add(null, txtEndMin);
		txtEndMinData = new BPortGridData(34);
		txtEndMinData.widthHint = 27;
		txtEndMinData.heightHint = 21;
		layout5GridBox.setConstraint(txtEndMin, txtEndMinData);

		// Fourth row: the caption, one value widget and four trailing spacers, which make up seven
		// cells.
		label12 = new BLabel("Value:");
		label12.setHalign(BHalign.left);		
		layout5GridBox.add(null, label12);
		label12Data = new BPortGridData(34);
		label12Data.widthHint = 45;
		label12Data.heightHint = 21;
		layout5GridBox.setConstraint(label12, label12Data);
		label12.setForeground(BBrush.make("#000000"));

		BLabel label611 = new BLabel();
		label611.setHalign(BHalign.left);		
		layout5GridBox.add(null, label611);
		layout5GridBox.setConstraint(label611, new BPortGridData(34));
		label611.setForeground(BBrush.make("#000000"));

		// A numeric point gets a free-text field filled from ts's effective value, which must be a
		// BStatusString. Any other point gets a dropdown that the constructor fills later. Only
		// one of textField and lstValue is ever created.
		if(BPortUtil.isNumericType(dp.getIpbType())){

			textField = new BTextField();
			textField.setText(((BStatusString)ts.getEffectiveValue()).getValue());
			layout5GridBox.add(null, textField);
			lstValueData = new BPortGridData(34);
			lstValueData.widthHint = 100;
			lstValueData.heightHint = 21;
			layout5GridBox.setConstraint(textField, lstValueData);	

		}else{
			// The dropdown starts empty; the constructor fills it once pointEntry is known.
			lstValue = new BListDropDown();
			layout5GridBox.add(null, lstValue);
			lstValueData = new BPortGridData(34);
			lstValueData.widthHint = 100;
			lstValueData.heightHint = 21;
			layout5GridBox.setConstraint(lstValue, lstValueData);			
		}

		// These four spacers fill columns four to seven of the value row.
		BLabel label613 = new BLabel();
		label613.setHalign(BHalign.left);		
		layout5GridBox.add(null, label613);
		layout5GridBox.setConstraint(label613, new BPortGridData(34));
		label613.setForeground(BBrush.make("#000000"));

		BLabel label6111 = new BLabel();
		label6111.setHalign(BHalign.left);		
		layout5GridBox.add(null, label6111);
		layout5GridBox.setConstraint(label6111, new BPortGridData(34));
		label6111.setForeground(BBrush.make("#000000"));

		BLabel label6112 = new BLabel();
		label6112.setHalign(BHalign.left);		
		layout5GridBox.add(null, label6112);
		layout5GridBox.setConstraint(label6112, new BPortGridData(34));
		label6112.setForeground(BBrush.make("#000000"));

		BLabel label6113 = new BLabel();
		label6113.setHalign(BHalign.left);		
		layout5GridBox.add(null, label6113);
		layout5GridBox.setConstraint(label6113, new BPortGridData(34));
		label6113.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Shows the note text in a single column, split over three labels.
	 */
	protected void createPane5(BBPortGridBox parent)
	{
		BPortGridData panePaneData;
		BPortGridData label16Data;

		BPortGridData label17Data;

		BPortGridData label13Data;


		pane5 = new BBorderPane();

		pane5.setPadding(BInsets.make((int)5,(int)5,(int)5,(int)5));

		BBPortGridBox layout5GridBox = new BBPortGridBox();
		layout5GridBox.numColumns = 1;
		layout5GridBox.horizontalSpacing = 5;
		layout5GridBox.verticalSpacing = 5;
		pane5.setContent(layout5GridBox);		
		parent.add(null,pane5);
		panePaneData = new BPortGridData(34);
		panePaneData.widthHint = 309;
		panePaneData.heightHint = 64;
		parent.setConstraint(pane5, panePaneData);		

		// The three note strings read as one sentence across the labels, so changing one usually
		// means changing the others.
		label16 = new BLabel(TXT_LABEL16);
		label16.setHalign(BHalign.left);		
		layout5GridBox.add(null, label16);
		label16Data = new BPortGridData(34);
		label16Data.widthHint = 254;
		label16Data.heightHint = 13;
		layout5GridBox.setConstraint(label16, label16Data);
		label16.setForeground(BBrush.make("#000000"));

		label17 = new BLabel(TXT_LABEL17);
		label17.setHalign(BHalign.left);		
		layout5GridBox.add(null, label17);
		label17Data = new BPortGridData(34);
		label17Data.widthHint = 299;
		label17Data.heightHint = 11;
		layout5GridBox.setConstraint(label17, label17Data);
		label17.setForeground(BBrush.make("#000000"));

		label13 = new BLabel(TXT_LABEL13);
		label13.setHalign(BHalign.left);		
		layout5GridBox.add(null, label13);
		label13Data = new BPortGridData(34);
		label13Data.widthHint = 299;
		label13Data.heightHint = 9;
		layout5GridBox.setConstraint(label13, label13Data);
		label13.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Puts OK and Cancel side by side; their commands are attached in the constructor, after the
	 * buttons exist.
	 */
	protected void createPane6(BBPortGridBox parent)
	{
		BPortGridData panePaneData;
		BPortGridData btnOkData;

		BPortGridData btnCancelData;


		pane6 = new BBorderPane();

		pane6.setPadding(BInsets.make((int)5,(int)5,(int)5,(int)5));

		BBPortGridBox layout6GridBox = new BBPortGridBox();
		layout6GridBox.numColumns = 2;
		layout6GridBox.horizontalSpacing = 5;
		layout6GridBox.verticalSpacing = 5;
		pane6.setContent(layout6GridBox);		
		parent.add(null,pane6);
		panePaneData = new BPortGridData(34);
		panePaneData.widthHint = 309;
		panePaneData.heightHint = 38;
		parent.setConstraint(pane6, panePaneData);		

		// The button is created without a command here; setCommand in the constructor binds it to
		// okButtonPress.
		btnOk = new BButton(TXT_BTNOK);		
		layout6GridBox.add(null,btnOk);
		btnOkData = new BPortGridData(34);
		btnOkData.widthHint = 55;
		btnOkData.heightHint = 23;
		layout6GridBox.setConstraint(btnOk, btnOkData);
		btnOk.setForeground(BBrush.make("#000000"));

		btnCancel = new BButton(TXT_BTNCANCEL);		
		layout6GridBox.add(null,btnCancel);
		btnCancelData = new BPortGridData(34);
		btnCancelData.widthHint = 55;
		btnCancelData.heightHint = 23;
		layout6GridBox.setConstraint(btnCancel, btnCancelData);
		btnCancel.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Creates the two date fields and sets result to -1 and the log before any other setup, so
	 * both constructors start with these ready.
	 */
	private final void initFields(){
		datePickStart = new BTextField();
		datePickEnd = new BTextField();
		// -1 is the result until windowClosing sets 2.
		result = -1;
		this.mBPortScheduleLog   = Log.getLog("BPortSchedule");
	}
	
	/**
	 * Leaves the dialog without contents, view or schedule, so okButtonPress cannot run on an
	 * instance made this way.
	 */
	public BTodayOverrideDailogue()
	{
		initFields();
	}

	/**
	 * The order matters here: the fields first, then the controller time shown in the date fields,
	 * then the widgets, then the point entry that the dropdown needs, and finally the button
	 * commands.
	 */
	public BTodayOverrideDailogue(BTimeProgramView view,BBPortTimeSchedule ts, BWidget owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initFields();
		this.ts = ts;
		this.view = view;
		if(this.datePickStart==null)
			this.mBPortScheduleLog.error("TodayOverrideDailogue->datePickStart is null");
		// The device clock is read once, and that single value serves as the displayed date, the
		// date of a new override entry and the value compared against an existing entry's date.
		this.controllerTime = this.view.device.readTime();
		this.datePickStart.setText(BPortUtil.readTimeAsString(this.controllerTime));
		this.datePickEnd.setText(BPortUtil.readTimeAsString(this.controllerTime));
		// ts must belong to a BBPortPointDaySchedule; dp supplies the point's index, type and name
		// everywhere else in the dialog.
		this.dp = (BBPortPointDaySchedule)ts.getParent();
		// createContents runs after dp is set, but createPane1 and createPane2 still read ts's
		// parent on their own.
		createContents(ts);
		BScrollPane scrollPane = new BScrollPane();
		scrollPane.setContent(this.bodyPane);
		this.setContent(scrollPane);
		// If no time program is found, pointEntry stays null, and a discrete point then only gets
		// the error log below with an empty dropdown.
		this.timeProgram = this.dp.getTimeProgram(this.dp);
		if(this.timeProgram!=null){
			this.timeProgram.getMasterListOfPoints().lease();
			this.pointEntry = this.timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(this.dp.getIpbIndex(),this.dp.getIpbType());
		}
		// lstValue exists only for non-numeric types, so this block must come after createContents
		// and only for those types.
		if(!BPortUtil.isNumericType(this.dp.getIpbType())){
			if(this.pointEntry!=null){
				this.pointEntry.lease();	
				this.pointEntry.getDiscreteEnggUnit().lease();
				BBPortDiscreteEngUnit dis=this.pointEntry.getDiscreteEnggUnit();
				BBPortDiscreteStateText[] stateTexts =(BBPortDiscreteStateText[]) dis.getChildren(BBPortDiscreteStateText.class);
				if(stateTexts!=null)
				{
					for(int nCount = 0;nCount<stateTexts.length;nCount++)
					{
						stateTexts[nCount].lease();
						// Items are added in the order of the state-text children, which is the
						// order that the index selection below relies on.
						this.lstValue.getList().addItem(stateTexts[nCount].getStateText());					
					}
				}else
					this.mBPortScheduleLog.error("TodayOverride Dialog-->stateTexts is null");
				// The item at the position given by ts's digital value is selected, so that value
				// is used as a position in the list of state texts.
				this.lstValue.setSelectedIndex(ts.getDigitalValue());
			}else
				this.mBPortScheduleLog.error("TodayOverride Dialog-->Point entry is null");
		}

		// ReflectCommand looks up the methods named here by name, so renaming okButtonPress or
		// cancelButtonPress without changing these strings breaks the buttons.
		this.btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
		this.btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
	}
	
	private static final String TXT_LABEL1 = "Data Point :";
	private static final String TXT_LABEL6 = "Date";
	private static final String TXT_LABEL8 = "Time";
	private static final String TXT_LABEL4 = "Start:";
	private static final String TXT_LABEL11 = "End:";
	private static final String TXT_LABEL12 = "Value:";
	/**
	 * Together with the next two constants, this gives the note text that createPane5 places on
	 * three separate labels.
	 */
	private static final String TXT_LABEL16 = "Note: Start Date/Time must start with in 24h with in";
	private static final String TXT_LABEL17 = "controller time. End Date/Time must end with in 24h after ";
	private static final String TXT_LABEL13 = "Start Date/Time";
	private static final String TXT_BTNOK = "OK";
	private static final String TXT_BTNCANCEL = "Cancel";

	private BBorderPane bodyPane,pane1,pane5,pane6,pane2;
	private BLabel label13;
	private BLabel label12;
	private BLabel label11;
	private BLabel label3,label5,label6,label8,label9,label4;
	/**
	 * Read-only display of the controller date, created in initFields rather than in createPane2.
	 */
	BTextField datePickStart;
	private BLabel label7;
	private BTextField txtStartHour,txtStartMin;
	private BLabel lblPointName;
	private BLabel label1;
	private BLabel label16,label17;
	private BButton btnOk,btnCancel;
	/**
	 * -1 before the window closes and 2 after a window-frame close.
	 */
	private int result;
	/**
	 * Only set for non-numeric points.
	 */
	private BListDropDown lstValue;
	/**
	 * Only set for numeric points.
	 */
	private BTextField textField;
	BTextField datePickEnd;
	private BTextField txtEndHour,txtEndMin;
	/**
	 * Found through dp in the constructor; its master list both runs the write and holds the error
	 * flag.
	 */
	BBPortTimeProgram timeProgram;
	/**
	 * The master-list entry for dp's point, which supplies the units, the state texts and the
	 * optimization flag, and which gains any new override entry.
	 */
	BBPortPointEntry pointEntry;
	/**
	 * Rebuilt on each successful validation in okButtonPress and passed to the write job.
	 */
	BBPortWriteTodayOverride todayOverride;
	/**
	 * The day schedule that owns ts, set in the constructor.
	 */
	BBPortPointDaySchedule dp;
	/**
	 * The schedule whose times and value pre-fill the form and which is edited in place when an
	 * override for the same date already exists.
	 */
	BBPortTimeSchedule ts;
	/**
	 * Supplies the device for the clock read, and is used to hide and show content and to reload
	 * the overview page.
	 */
	BTimeProgramView view;
	Log mBPortScheduleLog;
	/**
	 * The device time read in the constructor; it stays fixed for the life of the dialog.
	 */
	BAbsTime controllerTime;

}
