/*
 * Runs a dialog that renames one daily schedule of a time program and can also move it before
 * another daily schedule. The constructor looks up the time program picked in the caller's
 * time-program drop-down and builds the widgets. It fills the "display before" list with every
 * other daily schedule, and OK and Cancel are bound to methods by name. On OK the input is
 * checked, an edit component is built and written to the device through a blocking job, and the
 * view's tabs are reloaded. References to the old name in weekly, holiday and yearly entries are
 * renamed in between. The static open method builds the dialog, centres it, opens it and returns
 * getResult.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.schedule.BBPortEditDailyScheduleComponent;
import com.tridium.bport.schedule.BBPortHolidaySchedule;
import com.tridium.bport.schedule.BBPortHolidayScheduleEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortWeeklySchedule;
import com.tridium.bport.schedule.BBPortWeeklyScheduleEntry;
import com.tridium.bport.schedule.BBPortYearlySchedule;
import com.tridium.bport.schedule.BBPortYearlyScheduleEntry;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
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

public class BEditDailyScheduleDailogue extends BDialog {
    public static final Type TYPE = Sys.loadType(BEditDailyScheduleDailogue.class);
	
	public Type getType() { return TYPE; }

	/**
	 * Set to -1 by init; within this class only windowClosing changes it, to BDialog.CANCEL.
	 */
	private int result;

	private static final String TXT_LABEL2 = "New Name :";
	private static final String TXT_CHECKDISPLAYBEFORE = "";
	private static final String TXT_LABEL4 = "Display Before";
	private static final String TXT_BTNOK = "OK";
	private static final String TXT_BTNCANCEL = "Cancel";

	private BBorderPane bodyPane = null;

	private BBorderPane pane1 = null;
	private BBorderPane pane3 = null;

	private BLabel label2 = null;
	private BTextField txtNewName = null;
	private BBorderPane pane4 = null;
	private BCheckBox checkDisplayBefore = null;
	private BLabel label4 = null;
	private BListDropDown lstDisplayBefore = null;
	private BBorderPane pane2 = null;

	private BButton btnOk = null;
	private BButton btnCancel = null;

	/**
	 * Read by open once the dialog closes; OK and Cancel leave the value as init set it.
	 */
	public int getResult() {
		return result;
	}

	public static int open(BTimeProgramView obj, BBPortScheduleComponent com,BListDropDown itemList,BListDropDown listDailyScheduleDs, BWidget owner, String title, boolean modal) {
	
		BEditDailyScheduleDailogue ctrl = new BEditDailyScheduleDailogue(obj, com,itemList,listDailyScheduleDs, owner, title, modal);
		ctrl.setBoundsCenteredOnOwner();
		ctrl.open();
		return ctrl.getResult();
	}

	public void windowClosing(BWindowEvent event) {
		result = BDialog.CANCEL;
		close();
	}

	
	/**
	 * Invoked through the ReflectCommand bound in the constructor; any failed check shows an error
	 * and keeps the dialog open so the user can correct the input.
	 */
	public void okButtonPress() throws Exception {
		String newDailyScheduleName=txtNewName.getText().trim();
	    
		if(newDailyScheduleName.equalsIgnoreCase("")){
			BDialog.error(null, "Daily Schedule name can not be empty");
			return;
		}
		
		
		// An unchanged name is rejected only when the check box is disabled, which happens when
		// there is a single daily schedule. Otherwise the same name passes, because the duplicate
		// loop below never sees the selected schedule, so the user can keep the name and only
		// reposition it.
		if(lstDailyScheduleDs.getSelectedItem().toString().trim().equalsIgnoreCase(newDailyScheduleName) && !checkDisplayBefore.isEnabled()){
			BDialog.error(null, "Daily Schedule name is not changed");
			return;
		}
		
		// The list holds every daily schedule except the one being edited, and names are compared
		// trimmed and case-insensitively. For example, " weekday " is rejected when "Weekday"
		// exists.
		for(int i = 0; i < lstDisplayBefore.getList().getItemCount(); i++){
			
			if(lstDisplayBefore.getList().getItem(i).toString().trim().equalsIgnoreCase(newDailyScheduleName)){
				BDialog.error(null,"Daily Schedule name exists already");
				return;
			}
		}
		
		BBPortEditDailyScheduleComponent edsScheduleCom=new BBPortEditDailyScheduleComponent();
		edsScheduleCom.setTimeIndex(timeProgramIndex);
	    edsScheduleCom.setTimeProgramName(timeProgramName);
	    edsScheduleCom.setDailyScheduleName(txtNewName.getText());
		edsScheduleCom.setDailyScheduleOldName(lstDailyScheduleDs.getSelectedItem().toString());
		String oldDailyScheduleName=lstDailyScheduleDs.getSelectedItem().toString();
		// The schedule index is resolved from the old name before anything is written, because the
		// device edit addresses the entry by index within the time program.
		int sID=component.getDailyScheduleEntryIndex(timeProgramIndex,oldDailyScheduleName);
		edsScheduleCom.setDailyScheduleIndex(sID);
		// The position is sent only when the check box is both enabled and ticked and the list is
		// enabled; in any other case the edit component carries only the rename.
		if(checkDisplayBefore.getEnabled() && checkDisplayBefore.getSelected() && lstDisplayBefore.getEnabled()){
		 String displayBefore=lstDisplayBefore.getSelectedItem().toString();
		 int dbIndex=component.getDailyScheduleEntryIndex(timeProgramIndex,displayBefore);
		 edsScheduleCom.setDailyScheduleBeforeName(displayBefore);
		 edsScheduleCom.setDailyScheduleBeforeIndex(dbIndex);
		}

	//write the edited daily schedule to the device.
		
		objView.showHideContent(false);
	 	// Blocks until the write job finishes, with the view content hidden meanwhile so it cannot
	 	// be used against half-written data.
	 	BTimeProgramView.submitAndWait(new BBPortWriteSchedulesJob(this.component, this.component.getAction("editDailySchedule"), edsScheduleCom));
		objView.showHideContent(true);
		 
		
	      // The device's daily-schedule order component is leased to depth 2 before each reload.
	      // The daily tab is reloaded before the local rename, and the other tabs after it, so
	      // that they show the new name.
	      objView.device.getDsOrder().lease(2);
	      objView.loadDailyScheduleTabPage(timeProgram);
	      updateDailyScheduleName(oldDailyScheduleName, txtNewName.getText());
	      objView.device.getDsOrder().lease(2);
	      objView.loadWeeklyScheduleTabPage(timeProgram);
	      objView.loadYearlyScheduleTabPage(timeProgram);
	      objView.loadHolidayScheduleTabPage(timeProgram);
		
		close();
	}
	
	public void cancelButtonPress() {
		close();
	}

	/**
	 * Builds a single-column body with the name and position row on top and the buttons below. It
	 * reads lstDailyScheduleDs, so the constructor must assign that field first.
	 */
	protected void createContents() {
		bodyPane = new BBorderPane();
		bodyPane.setPadding(BInsets.make(10.0, 10.0, 10.0, 10.0));		
		BBPortGridBox bodyPane_BBPortGridBox_GridLayout = new BBPortGridBox();
		bodyPane_BBPortGridBox_GridLayout.numColumns = 1;
		bodyPane_BBPortGridBox_GridLayout.horizontalSpacing = 5;
		bodyPane_BBPortGridBox_GridLayout.verticalSpacing = 5;
		
		bodyPane.setContent(bodyPane_BBPortGridBox_GridLayout);
		createPane1(bodyPane_BBPortGridBox_GridLayout);
		createPane2(bodyPane_BBPortGridBox_GridLayout);
	}

	protected void createPane1(BBPortGridBox bodyPane_BBPortGridBox_GridLayout) {
		pane1 = new BBorderPane();
		pane1.setPadding(BInsets.make(5, 5, 5, 5));
		
		BBPortGridBox pane1_BBPortGridBox_GridLayout = new BBPortGridBox();
		pane1_BBPortGridBox_GridLayout.numColumns = 1;
		pane1_BBPortGridBox_GridLayout.horizontalSpacing = 5;
		pane1_BBPortGridBox_GridLayout.verticalSpacing = 5;
		
		pane1.setContent(pane1_BBPortGridBox_GridLayout);
		bodyPane_BBPortGridBox_GridLayout.add(null, pane1);
		BPortGridData pane1_BBPortGridData_Layout = new BPortGridData(34);
		pane1_BBPortGridData_Layout.widthHint = 350;
		pane1_BBPortGridData_Layout.heightHint = 58;
			
		bodyPane_BBPortGridBox_GridLayout.setConstraint(pane1, pane1_BBPortGridData_Layout);
		createPane3(pane1_BBPortGridBox_GridLayout);
		createPane4(pane1_BBPortGridBox_GridLayout);
	}

	protected void createPane3(BBPortGridBox pane1_BBPortGridBox_GridLayout) {
		pane3 = new BBorderPane();
		pane3.setPadding(BInsets.make(0.0, 5, 0.0, 5));
		
		BBPortGridBox pane3_BBPortGridBox_GridLayout = new BBPortGridBox();
		pane3_BBPortGridBox_GridLayout.numColumns = 2;
		pane3_BBPortGridBox_GridLayout.horizontalSpacing = 5;
		pane3_BBPortGridBox_GridLayout.verticalSpacing = 5;
		
		pane3.setContent(pane3_BBPortGridBox_GridLayout);
		pane1_BBPortGridBox_GridLayout.add(null, pane3);
		BPortGridData pane3_BBPortGridData_Layout = new BPortGridData(34);
		pane3_BBPortGridData_Layout.widthHint = 340;
		pane3_BBPortGridData_Layout.heightHint = 22;
			
		pane1_BBPortGridBox_GridLayout.setConstraint(pane3, pane3_BBPortGridData_Layout);

		label2 = new BLabel(TXT_LABEL2);
		label2.setHalign(BHalign.left);
		
		pane3_BBPortGridBox_GridLayout.add(null, label2);
		BPortGridData label2_BBPortGridData_Layout = new BPortGridData(34);
		label2_BBPortGridData_Layout.widthHint = 104;
		label2_BBPortGridData_Layout.heightHint = 21;
			
		pane3_BBPortGridBox_GridLayout.setConstraint(label2, label2_BBPortGridData_Layout);
		label2.setForeground(BBrush.make("#000000")); //$NON-NLS-1$
		// Pre-filled with the currently selected daily schedule name, so OK without edits trips
		// the unchanged-name check.
		txtNewName = new BTextField(lstDailyScheduleDs.getSelectedItem().toString());
		pane3_BBPortGridBox_GridLayout.add(null, txtNewName);
		BPortGridData textNewName_BBPortGridData_Layout = new BPortGridData(34);
		textNewName_BBPortGridData_Layout.widthHint = 154;
		textNewName_BBPortGridData_Layout.heightHint = 21;
			
		pane3_BBPortGridBox_GridLayout.setConstraint(txtNewName, textNewName_BBPortGridData_Layout);
	}

	protected void createPane4(BBPortGridBox pane1_BBPortGridBox_GridLayout) {
		pane4 = new BBorderPane();
		pane4.setPadding(BInsets.make(0.0, 5, 0.0, 5));
		
		BBPortGridBox pane4_BBPortGridBox_GridLayout = new BBPortGridBox();
		pane4_BBPortGridBox_GridLayout.numColumns = 3;
		pane4_BBPortGridBox_GridLayout.horizontalSpacing = 5;
		pane4_BBPortGridBox_GridLayout.verticalSpacing = 5;
		
		pane4.setContent(pane4_BBPortGridBox_GridLayout);
		pane1_BBPortGridBox_GridLayout.add(null, pane4);
		BPortGridData pane4_BBPortGridData_Layout = new BPortGridData(34);
		pane4_BBPortGridData_Layout.widthHint = 340;
		pane4_BBPortGridData_Layout.heightHint = 22;
			
		pane1_BBPortGridBox_GridLayout.setConstraint(pane4, pane4_BBPortGridData_Layout);

		// Carries no text of its own; label4 beside it supplies the caption.
		checkDisplayBefore = new BCheckBox(TXT_CHECKDISPLAYBEFORE);
		pane4_BBPortGridBox_GridLayout.add(null, checkDisplayBefore);
		BPortGridData btnDislayBefore_BBPortGridData_Layout = new BPortGridData(34);
		btnDislayBefore_BBPortGridData_Layout.widthHint = 22;
		btnDislayBefore_BBPortGridData_Layout.heightHint = 21;
			
		pane4_BBPortGridBox_GridLayout.setConstraint(checkDisplayBefore, btnDislayBefore_BBPortGridData_Layout);
		checkDisplayBefore.setForeground(BBrush.make("#000000")); //$NON-NLS-1$
	     {
		        // the "display before" list is only usable while the check box is selected
		        new WidgetSubscriber()
		        {
		          // Only toggles the list's enabled state; the constructor sets the starting
		          // state, and okButtonPress checks the enabled and selected flags again.
		          public final void actionPerformed(BWidgetEvent event)
		          {
		            if (checkDisplayBefore.isSelected()) {
		            	lstDisplayBefore.setEnabled(true);
		            } else  {
		            	lstDisplayBefore.setEnabled(false);
		            }
		          }
		        }.subscribe(checkDisplayBefore);
		      }

		label4 = new BLabel(TXT_LABEL4);
		label4.setHalign(BHalign.left);
		
		pane4_BBPortGridBox_GridLayout.add(null, label4);
		BPortGridData label3_BBPortGridData_Layout = new BPortGridData(34);
		label3_BBPortGridData_Layout.widthHint = 75;
		label3_BBPortGridData_Layout.heightHint = 21;
			
		pane4_BBPortGridBox_GridLayout.setConstraint(label4, label3_BBPortGridData_Layout);
		label4.setForeground(BBrush.make("#000000")); //$NON-NLS-1$

		lstDisplayBefore = new BListDropDown();
		pane4_BBPortGridBox_GridLayout.add(null, lstDisplayBefore);
		BPortGridData listDisplayBefore_BBPortGridData_Layout = new BPortGridData(34);
		listDisplayBefore_BBPortGridData_Layout.widthHint = 158;
		listDisplayBefore_BBPortGridData_Layout.heightHint = 21;
			
		pane4_BBPortGridBox_GridLayout.setConstraint(lstDisplayBefore, listDisplayBefore_BBPortGridData_Layout);
	}

	protected void createPane2(BBPortGridBox bodyPane_BBPortGridBox_GridLayout) {
		pane2 = new BBorderPane();
		pane2.setPadding(BInsets.make(5, 5, 5, 5));
		
		BBPortGridBox pane2_BBPortGridBox_GridLayout = new BBPortGridBox();
		pane2_BBPortGridBox_GridLayout.numColumns = 2;
		pane2_BBPortGridBox_GridLayout.horizontalSpacing = 5;
		pane2_BBPortGridBox_GridLayout.verticalSpacing = 5;
		
		pane2.setContent(pane2_BBPortGridBox_GridLayout);
		bodyPane_BBPortGridBox_GridLayout.add(null, pane2);
		BPortGridData pane2_BBPortGridData_Layout = new BPortGridData(34);
		pane2_BBPortGridData_Layout.widthHint = 350;
		pane2_BBPortGridData_Layout.heightHint = 43;
			
		bodyPane_BBPortGridBox_GridLayout.setConstraint(pane2, pane2_BBPortGridData_Layout);

		btnOk = new BButton(TXT_BTNOK);
		pane2_BBPortGridBox_GridLayout.add(null, btnOk);
		BPortGridData btnOk_BBPortGridData_Layout = new BPortGridData(34);
		btnOk_BBPortGridData_Layout.widthHint = 55;
		btnOk_BBPortGridData_Layout.heightHint = 23;
			
		pane2_BBPortGridBox_GridLayout.setConstraint(btnOk, btnOk_BBPortGridData_Layout);
		btnOk.setForeground(BBrush.make("#000000")); //$NON-NLS-1$

		btnCancel = new BButton(TXT_BTNCANCEL);
		pane2_BBPortGridBox_GridLayout.add(null, btnCancel);
		BPortGridData btnCancel_BBPortGridData_Layout = new BPortGridData(34);
		btnCancel_BBPortGridData_Layout.widthHint = 55;
		btnCancel_BBPortGridData_Layout.heightHint = 23;
			
		pane2_BBPortGridBox_GridLayout.setConstraint(btnCancel, btnCancel_BBPortGridData_Layout);
		btnCancel.setForeground(BBrush.make("#000000")); //$NON-NLS-1$
	}

    // Renames the daily schedule references in the weekly, holiday and yearly schedules.
    private final void updateDailyScheduleName(String oldName, String newName){
    	
    	// Names are matched with case-sensitive equals here, unlike the case-insensitive checks in
    	// okButtonPress. Null child arrays are skipped.
    	BBPortWeeklySchedule w =timeProgram.getWeeklySchedule();
        BBPortWeeklyScheduleEntry[] ws =(BBPortWeeklyScheduleEntry[])w.getChildren(BBPortWeeklyScheduleEntry.class);
        if(ws!=null){
        for (int i = 0; i < ws.length; i++) {
			if(ws[i].getDailyScheduleEntryName().equals(oldName)){
				ws[i].setDailyScheduleEntryName(newName);
			}
		}
        }
        BBPortHolidaySchedule h=timeProgram.getHolidaySchedule();
        BBPortHolidayScheduleEntry[] hs= (BBPortHolidayScheduleEntry[])h.getChildren(BBPortHolidayScheduleEntry.class);
        if(hs!=null){
        for (int i = 0; i < hs.length; i++) {
        	if(hs[i].getDailyScheduleEntryName().equals(oldName)){
				hs[i].setDailyScheduleEntryName(newName);
			}
		}
        }
        BBPortYearlySchedule y=timeProgram.getYearlySchedule();
        BBPortYearlyScheduleEntry[] ys=(BBPortYearlyScheduleEntry[])y.getChildren(BBPortYearlyScheduleEntry.class);
        if(ys!=null){
        for (int i = 0; i < ys.length; i++) {
        	// Yearly entries keep the daily schedule name in their assigned-schedule field rather
        	// than a daily-schedule-entry-name field.
        	if(ys[i].getAssignedSchedule().equals(oldName)){
        		ys[i].setAssignedSchedule(newName);
			}
		}
    }
 }

    private final void init()
    {
  	  component = null;
  	  timeProgramName = "";
  	  result = -1;
    }
    
    
    public BEditDailyScheduleDailogue() {
    	init();
	}

    /**
     * lstTimeProgram supplies only the selected time program name; lstDailyScheduleDs stays
     * referenced and is read again on OK for the old name.
     */
    public BEditDailyScheduleDailogue(BTimeProgramView obj, BBPortScheduleComponent com,BListDropDown lstTimeProgram,BListDropDown lstDailyScheduleDs, BWidget parent, String title, boolean modal) {
	  super(parent,title,modal);
	  init();
	  objView = obj;
	  component = com;
	  // The selected display name is escaped into a slot name to find the child of the schedule
	  // component; the cast fails if that child is not a time program.
	  timeProgram =(BBPortTimeProgram) component.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
	  // Leases the whole time program subtree so the entries read later by updateDailyScheduleName
	  // are loaded.
	  timeProgram.lease(Integer.MAX_VALUE);
	  timeProgramIndex = timeProgram.getTimeProgramIndex();
	  timeProgramName  = SlotPath.unescape(timeProgram.getName());
	  this.lstDailyScheduleDs=lstDailyScheduleDs;
	  createContents();
      BScrollPane bsp=new BScrollPane();
      bsp.setContent(bodyPane);
      setContent(bsp);
      // Copies every daily schedule except the selected one; for example, items [A, B, C] with B
      // selected give [A, C].
      for(int i=0; i<lstDailyScheduleDs.getList().getItemCount();i++){
    	  if(i!=lstDailyScheduleDs.getSelectedIndex())
    		  lstDisplayBefore.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
      }
      lstDisplayBefore.setSelectedIndex(0);
      lstDisplayBefore.setEnabled(false);
      // With only one daily schedule there is nothing to place it before, so both controls stay
      // disabled.
      if(lstDailyScheduleDs.getList().getItemCount()==1){
    	  checkDisplayBefore.setEnabled(false);
          lstDisplayBefore.setEnabled(false);
      }
      // ReflectCommand finds the handler by method name, so renaming okButtonPress or
      // cancelButtonPress disconnects the buttons without a compile error.
      btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
      btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false); //$NON-NLS-1$ //$NON-NLS-2$
	 }
	  private BBPortScheduleComponent component=null;
	  private BTimeProgramView objView;
	  private int timeProgramIndex;
	  private String timeProgramName;
	  /**
	   * Package-private and set only by the constructor, from the caller's daily-schedule
	   * drop-down.
	   */
	  BListDropDown lstDailyScheduleDs; 
	  BBPortTimeProgram timeProgram;
}
