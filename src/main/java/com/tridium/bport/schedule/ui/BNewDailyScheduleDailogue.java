/*
 * A dialog that adds a daily schedule to the time program selected in the caller's drop-down,
 * either blank or as a copy of an existing daily schedule, and optionally placed before another
 * entry. The static open helper builds it. Its constructor finds the time program in the schedule
 * component, stacks five panes and fills the Copy From and Display Before lists from the caller's
 * daily schedule list. The OK button, through a reflected command, checks the name and fills a
 * create or copy request component. It runs that request through a write-schedules job on one of
 * the component's actions, then reloads the view's daily, weekly, yearly and holiday tab pages.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.schedule.BBPortCopyDailyScheduleComponent;
import com.tridium.bport.schedule.BBPortCreateDailyScheduleComponent;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

public class BNewDailyScheduleDailogue extends BDialog
{
	public static final javax.baja.sys.Type TYPE = javax.baja.sys.Sys.loadType(BNewDailyScheduleDailogue.class);
	public javax.baja.sys.Type getType() { return TYPE; }

	private static final String TXT_LABEL1 = "Name:";
	private static final String TXT_TXTDSNAME = "Daily Schedule Name";
	private static final String TXT_LABEL2 = "Create blank Daily Schedule";
	private static final String TXT_LABEL4 = "Copy From";
	private static final String TXT_LABEL6 = "Display Before";
	private static final String TXT_BTNOK = "OK";
	private static final String TXT_BTNCANCEL = "Cancel";

	private BBorderPane bodyPane;

	private BBorderPane pane1;

	private BLabel label1;

	private BTextField txtDSName;

	private BBorderPane pane2;

	private BRadioButton radio1;

	private BRadioButton radio2;

	private BBorderPane pane3;

	private BListDropDown lstCopyFrom;

	private BCheckBox checkDisplayBefore;

	private BBorderPane pane4;

	private BListDropDown lstDisplayBefore;

	private BBorderPane pane5;

	private BButton btnOk;

	private BButton btnCancel;

	/**
	 * Starts at -1 from initFields and is set to 2 only by windowClosing; the OK and Cancel
	 * handlers close without touching it, so in those cases open returns -1.
	 */
	private int result;
	/**
	 * Toggle commands behind the two radio buttons, created in createPane2 and createPane3 and
	 * joined in one RadioGroup that tells them apart by label.
	 */
	ToggleCommand tc1;
	ToggleCommand tc2;

	/**
	 * The caller's list of existing daily schedule names; it is read once to fill both drop-downs
	 * and again at OK time for the duplicate-name check.
	 */
	BListDropDown lstDailyScheduleDs;
	private BBPortScheduleComponent component;
	private BTimeProgramView objView;
	/**
	 * Found in the constructor from the caller's selected time program name; its index and
	 * unescaped name go into every request this dialog sends.
	 */
	BBPortTimeProgram timeProgram;
	private int timeProgramIndex;
	private String timeProgramName; 
	Log mBPortScheduleLog;

	public int getResult()
	{
		return this.result;
	}

	/**
	 * Builds the dialog, centres it on owner and opens it; the value returned is whatever result
	 * holds once open() returns.
	 */
	public static int open(BTimeProgramView objView, BBPortScheduleComponent component, BListDropDown lstTimeProgram, BListDropDown lstDailyScheduleDs, 
			BWidget owner, String title, boolean modal)
	{
		BNewDailyScheduleDailogue dlog = new BNewDailyScheduleDailogue(objView, component, lstTimeProgram, lstDailyScheduleDs, owner, title, modal);
		dlog.setBoundsCenteredOnOwner();
		dlog.open();
		return dlog.getResult();
	}

	/**
	 * Sets result to 2 before closing so that open can report it; no schedule is written on this
	 * path.
	 */
	public void windowClosing(BWindowEvent event)
	{
		result = 2;
		close();

	}

	/**
	 * A failed check shows an error and returns early, leaving the dialog open for another try.
	 */
	public void okButtonPress() throws Exception
	{
		// The name is trimmed before both checks, so whitespace-only text is rejected, and " Mon "
		// clashes with an existing "MON" because the comparison ignores case.
		if((txtDSName.getText().trim()).equalsIgnoreCase("")) {
			BDialog.error(null, "Daily Schedule name can not be Empty");
			return;
		}
		String dsName= txtDSName.getText().trim();
		for(int index = 0; index < lstDailyScheduleDs.getList().getItemCount(); index++) {
			String tempDAilySchName = lstDailyScheduleDs.getList().getItem(index).toString().trim();
			if(tempDAilySchName.equalsIgnoreCase(dsName)) {
				BDialog.error(null,"Daily Schedule name exists already");
				return;
			}
		}

		// Both radio buttons start unselected, so if neither was chosen both branches are skipped
		// and the dialog closes without writing anything.
		if(radio1.getSelected()==true) { // for creating new Daily schedule
			BBPortCreateDailyScheduleComponent comp = new BBPortCreateDailyScheduleComponent();
			comp.setTimeIndex(timeProgramIndex);
			comp.setTimeProgramName(timeProgramName);
			comp.setDailyScheduleName(txtDSName.getText());
			// Display Before applies only when the check box is enabled and ticked and its list is
			// enabled; the chosen entry's index is looked up by name within this time program, and
			// both name and index are sent.
			if(checkDisplayBefore.getEnabled() && checkDisplayBefore.getSelected()) {
				if(lstDisplayBefore.getEnabled()) {
					String displaySchName = lstDisplayBefore.getSelectedItem().toString();
					int displaySchNameIndex = component.getDailyScheduleEntryIndex(timeProgramIndex, displaySchName);
					comp.setDisplayBeforeName(displaySchName);
					comp.setDisplayBeforeIndex(displaySchNameIndex);
				}
			}
			// Content stays hidden while the blocking job runs; if submitAndWait throws, the
			// exception leaves this method before the content is shown again and before the dialog
			// closes.
			objView.showHideContent(false);
			// The request component is passed as the argument of the schedule component's
			// createNewDailySchedule action, which the write job runs.
			BTimeProgramView.submitAndWait(new BBPortWriteSchedulesJob(component, component.getAction("createNewDailySchedule"),comp));
			objView.showHideContent(true);

			// The device's daily schedule order is leased after the write and before the tab pages
			// reload; the copy branch repeats the same sequence.
			objView.device.getDsOrder().lease(2); 

			objView.loadDailyScheduleTabPage(timeProgram);		

			objView.loadWeeklyScheduleTabPage(timeProgram);

			objView.loadYearlyScheduleTabPage(timeProgram);

			objView.loadHolidayScheduleTabPage(timeProgram);

		}
		else if(radio2.getSelected()==true) { // for copying existing daily schedule
			BBPortCopyDailyScheduleComponent copy = new BBPortCopyDailyScheduleComponent();
			copy.setTimeScheuleIndex(timeProgramIndex);
			copy.setTimeScheuleName(timeProgramName);
			// The copy source is the selected Copy From entry; its index within this time program
			// is looked up by name, and both the index and the name of the source are sent.
			String dailyEntryName =lstCopyFrom.getSelectedItem().toString();
			mBPortScheduleLog.trace(new StringBuffer("DailyEntry Name::").append(dailyEntryName).toString());
			int dailyEntryIndex = component.getDailyScheduleEntryIndex(timeProgramIndex, dailyEntryName);
			mBPortScheduleLog.trace(new StringBuffer("Index is::").append(dailyEntryIndex).toString());
			copy.setSourceDailyIndex(dailyEntryIndex);
			copy.setSourceDailyScheduleName(dailyEntryName);
			copy.setDestinationDailyScheduleName(txtDSName.getText());

			mBPortScheduleLog.trace(new StringBuffer("Radio button2 selected::").append(radio2.getSelected()).append("::").append(txtDSName.getText()).
					append(":::").append(lstCopyFrom.getSelectedIndex()).toString());

			if(checkDisplayBefore.getEnabled() && checkDisplayBefore.getSelected()) {
				if(lstDisplayBefore.getEnabled()) {
					String displaySchName = lstDisplayBefore.getSelectedItem().toString();					
					int displaySchNameIndex = component.getDailyScheduleEntryIndex(timeProgramIndex, displaySchName);
					copy.setDisplayBeforeName(displaySchName);
					copy.setDisplayBeforeIndex(displaySchNameIndex);
				}
			}
			objView.showHideContent(false);
			// Same job pattern as the create branch, but with the copyDailySchedule action and the
			// copy request.
			BTimeProgramView.submitAndWait(new BBPortWriteSchedulesJob(component, component.getAction("copyDailySchedule"),copy));
			objView.showHideContent(true);

			objView.device.getDsOrder().lease(2);


			objView.loadDailyScheduleTabPage(timeProgram);		

			objView.loadWeeklyScheduleTabPage(timeProgram);

			objView.loadYearlyScheduleTabPage(timeProgram);

			objView.loadHolidayScheduleTabPage(timeProgram);
		}
		close();
	}

	public void cancelButtonPress()
	{
		close();
	}

	/**
	 * The outer grid has one column, so the five panes stack top to bottom in call order;
	 * createPane2 must run before createPane3, which adds tc1 to the radio group.
	 */
	protected void createContents()
	{
		bodyPane = new BBorderPane();
		bodyPane.setPadding(javax.baja.gx.BInsets.make(10,10,10,10));

		BBPortGridBox gridBox = new BBPortGridBox();
		gridBox.numColumns = 1;
		gridBox.horizontalSpacing = 5;
		gridBox.verticalSpacing = 5;
		bodyPane.setContent(gridBox);

		createPane1(gridBox);

		createPane2(gridBox);

		createPane3(gridBox);

		createPane4(gridBox);

		createPane5(gridBox);
	}


	protected void createPane1( BBPortGridBox gridBox )
	{
		pane1 = new BBorderPane();
		pane1.setPadding(BInsets.make(5,5,5,5));

		BBPortGridBox innerGrid = new BBPortGridBox();
		innerGrid.numColumns = 2;
		innerGrid.horizontalSpacing = 5;
		innerGrid.verticalSpacing = 5;
		pane1.setContent(innerGrid);
		gridBox.add(null, pane1);
		// Outer constraint for the name row, 300 wide by 33 high; the flags resolve to beginning
		// alignment on both axes in BPortGridData.
		BPortGridData gd1 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING);
		gd1.widthHint = 300;
		gd1.heightHint = 33;
		gridBox.setConstraint(pane1, gd1);

		label1 = new BLabel(TXT_LABEL1);
		label1.setHalign(javax.baja.ui.enums.BHalign.left);
		innerGrid.add(null,label1);
		BPortGridData gd2 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd2.widthHint = 51;
		gd2.heightHint = 21;
		innerGrid.setConstraint(label1, gd2);
		label1.setForeground(BBrush.make("#000000"));

		// The field starts with the text "Daily Schedule Name", which passes the empty-name check
		// if left unchanged.
		txtDSName = new BTextField(TXT_TXTDSNAME);
		innerGrid.add(null,txtDSName);
		BPortGridData gd3 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd3.widthHint = 166;
		gd3.heightHint = 22;
		innerGrid.setConstraint(txtDSName, gd3);

	}

	protected void createPane2( BBPortGridBox gridBox )
	{
		pane2 = new BBorderPane();
		pane2.setPadding(BInsets.make(1,5,1,0));

		BBPortGridBox innerGrid = new BBPortGridBox();
		innerGrid.numColumns = 1;
		innerGrid.horizontalSpacing = 5;
		innerGrid.verticalSpacing = 5;
		pane2.setContent(innerGrid);
		gridBox.add(null, pane2);
		BPortGridData gd1 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING);
		gd1.widthHint = 300;
		gd1.heightHint = 20;
		gridBox.setConstraint(pane2, gd1);

		// This label is also the key that RadioGroup.selected compares with TXT_LABEL2, so the
		// constant and that check must stay in step.
		tc1 = new ToggleCommand(this, TXT_LABEL2);
		radio1 = new BRadioButton(tc1);
		radio1.setSelected(false);
		innerGrid.add(null, radio1);
		BPortGridData gd2 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd2.widthHint = 221;
		gd2.heightHint = 22;
		innerGrid.setConstraint(radio1, gd2);
		radio1.setForeground(BBrush.make("#000000"));

	}

	protected void createPane3( BBPortGridBox gridBox )
	{
		pane3 = new BBorderPane();
		pane3.setPadding(BInsets.make(1,5,1,0));

		BBPortGridBox innerGrid = new BBPortGridBox();
		innerGrid.numColumns = 2;
		innerGrid.horizontalSpacing = 5;
		innerGrid.verticalSpacing = 5;
		pane3.setContent(innerGrid);
		gridBox.add(null, pane3);
		BPortGridData gd1 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING);
		gd1.widthHint = 264;
		gd1.heightHint = 22;
		gridBox.setConstraint(pane3, gd1);

		tc2 = new ToggleCommand(this, TXT_LABEL4);
		radio2 = new BRadioButton(tc2);
		radio2.setSelected(false);
		innerGrid.add(null, radio2);
		BPortGridData gd2 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd2.widthHint = 100;
		gd2.heightHint = 20;
		innerGrid.setConstraint(radio2, gd2);
		radio2.setForeground(BBrush.make("#000000"));

		// for adding Radio buttons to Radio Group
		RadioGroup group = new RadioGroup();
		group.add(tc1);
		group.add(tc2);
		// end

		lstCopyFrom = new BListDropDown();
		innerGrid.add(null, lstCopyFrom);
		BPortGridData gd3 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd3.widthHint = 100;
		gd3.heightHint = 19;
		innerGrid.setConstraint(lstCopyFrom, gd3);

	}

	protected void createPane4( BBPortGridBox gridBox )
	{
		pane4 = new BBorderPane();
		pane4.setPadding(BInsets.make(1,5,1,0));

		BBPortGridBox innerGrid = new BBPortGridBox();
		innerGrid.numColumns = 2;
		innerGrid.horizontalSpacing = 5;
		innerGrid.verticalSpacing = 5;
		pane4.setContent(innerGrid);
		gridBox.add(null, pane4);
		BPortGridData gd1 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING);
		gd1.widthHint = 264;
		gd1.heightHint = 22;
		gridBox.setConstraint(pane4, gd1);

		checkDisplayBefore = new BCheckBox(TXT_LABEL6);
		innerGrid.add(null, checkDisplayBefore);
		BPortGridData gd2 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd2.widthHint = 100;
		gd2.heightHint = 15;
		innerGrid.setConstraint(checkDisplayBefore, gd2);
		checkDisplayBefore.setForeground(BBrush.make("#000000"));

		// The listener reads lstDisplayBefore only when the check box fires an action, so
		// subscribing before that field is assigned below works as long as no event arrives during
		// construction.
		new WidgetSubscriber()
		{
			public final void actionPerformed(BWidgetEvent ev)
			{
				if(checkDisplayBefore.isSelected()) {
					lstDisplayBefore.setEnabled(true);
				}
				else {
					lstDisplayBefore.setEnabled(false);
				}
			}
		}.subscribe(checkDisplayBefore);

		lstDisplayBefore = new BListDropDown();
		innerGrid.add(null, lstDisplayBefore);
		BPortGridData gd3 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd3.widthHint = 100;
		gd3.heightHint = 19;
		innerGrid.setConstraint(lstDisplayBefore, gd3);

	}

	protected void createPane5( BBPortGridBox gridBox )
	{
		pane5 = new BBorderPane();
		pane5.setPadding(BInsets.make(5,5,5,5));

		BBPortGridBox innerGrid = new BBPortGridBox();
		innerGrid.numColumns = 2;
		innerGrid.horizontalSpacing = 5;
		innerGrid.verticalSpacing = 5;
		pane5.setContent(innerGrid);
		gridBox.add(null, pane5);
		BPortGridData gd1 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING);
		gd1.widthHint = 300;
		gd1.heightHint = 37;
		gridBox.setConstraint(pane5, gd1);

		btnOk = new BButton(TXT_BTNOK);
		innerGrid.add(null, btnOk);
		BPortGridData gd2 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd2.widthHint = 55;
		gd2.heightHint = 23;
		innerGrid.setConstraint(btnOk, gd2);
		btnOk.setForeground(BBrush.make("#000000"));

		btnCancel = new BButton(TXT_BTNCANCEL);
		innerGrid.add(null, btnCancel);
		BPortGridData gd3 = new BPortGridData( BPortGridData.HORIZONTAL_ALIGN_BEGINNING | BPortGridData.VERTICAL_ALIGN_BEGINNING); 
		gd3.widthHint = 55;
		gd3.heightHint = 23;
		innerGrid.setConstraint(btnCancel, gd3);
		btnCancel.setForeground(BBrush.make("#000000"));



	}

	/**
	 * Only sets field defaults; no widgets are built, so the button handlers and RadioGroup would
	 * meet null fields on an instance made this way.
	 */
	public BNewDailyScheduleDailogue()
	{
		initFields();
	}

	/**
	 * Shared defaults for both constructors; the log handle is needed by the trace calls in the
	 * constructor and the copy branch.
	 */
	private final void initFields()
	{
		result = -1;
		component = null;
		objView = null;
		timeProgramName="";
		mBPortScheduleLog               = Log.getLog("BPortSchedule");
	}

	public BNewDailyScheduleDailogue(BTimeProgramView objView, BBPortScheduleComponent component, BListDropDown lstTimeProgram, BListDropDown lstDailyScheduleDs,
			BWidget owner, String title, boolean modal)
	{
		super(owner, title, modal);
		initFields();

		this.objView = objView;
		this.component = component;
		// The time program slot is found by the escaped form of the selected display name and cast
		// without a check; its name is unescaped again so that requests carry the display form.
		this.timeProgram = (BBPortTimeProgram) this.component.get(javax.baja.naming.SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
		// Leased before its index and name are read from it.
		timeProgram.lease(Integer.MAX_VALUE);
		timeProgramIndex = this.timeProgram.getTimeProgramIndex();
		timeProgramName = javax.baja.naming.SlotPath.unescape(this.timeProgram.getName());
		this.lstDailyScheduleDs = lstDailyScheduleDs;
		createContents();
		BScrollPane panel = new BScrollPane();
		panel.setContent(bodyPane);
		setContent(panel);

		mBPortScheduleLog.trace(new StringBuffer("Item Count is ").append(this.lstDailyScheduleDs.getList().getItemCount()).toString());
		// Both drop-downs get the same items in the caller's order, so index 0 is selected in
		// each.
		for(int index = 0; index < this.lstDailyScheduleDs.getList().getItemCount(); index++) {
			lstCopyFrom.getList().addItem(this.lstDailyScheduleDs.getList().getItem(index));
			lstDisplayBefore.getList().addItem(this.lstDailyScheduleDs.getList().getItem(index));
		}
		lstCopyFrom.setSelectedIndex(0);
		lstDisplayBefore.setSelectedIndex(0);
		// With existing schedules, both lists start disabled until the Copy From radio or the
		// Display Before check box enables them; with none, copying and Display Before are
		// disabled, leaving only the blank option.
		if(lstDailyScheduleDs.getList().getItemCount() > 0) {
			lstCopyFrom.setEnabled(false);
			lstDisplayBefore.setEnabled(false);
		}
		else {
			radio2.setEnabled(false);
			checkDisplayBefore.setEnabled(false);
			lstCopyFrom.setEnabled(false);
			lstDisplayBefore.setEnabled(false);
		}
		// ReflectCommand calls the named public methods on this dialog by reflection, so renaming
		// okButtonPress or cancelButtonPress silently detaches the buttons.
		btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
		btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
	}

	/**
	 * Keeps lstCopyFrom enabled only while the Copy From toggle is selected, by matching the
	 * selected command's label against the two label constants without regard to case; exceptions
	 * from setEnabled are swallowed.
	 */
	class RadioGroup extends ToggleCommandGroup
	{
		protected void selected(ToggleCommand toggleCommand)
		{
			super.selected(toggleCommand);
			if( toggleCommand.getLabel().equalsIgnoreCase(TXT_LABEL2)) {
				try {
					lstCopyFrom.setEnabled(false);
				} catch(Exception e) {}
			} else if (toggleCommand.getLabel().equalsIgnoreCase(TXT_LABEL4)) {
				try {
					lstCopyFrom.setEnabled(true);
				} catch(Exception e) {}
			}
		}

	}
}
