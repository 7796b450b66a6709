/*
 * Shows a dialog for copying switch points from one daily schedule to another, within the time
 * program selected in the caller's list. The constructor looks up that time program on the
 * component by its selected name. It then builds the radio-button and drop-down layout and fills
 * both drop-downs from the caller's daily-schedule list. Selecting a radio button enables its own
 * drop-down and disables the other. On OK, the chosen schedule names become indices through the
 * component and are packed into a copy-switch-points component. That component goes out with a job
 * that runs the component's copySwitchPoints action, and then the view reloads its tab pages and
 * the dialog closes.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.schedule.BBPortCopySwitchPointsComponent;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

/**
 * BCopySwitchPointsDailogue
 * <br><br>
 * Dailogue class for allowing users to copy switch points
 *
 */
public class BCopySwitchPointsDailogue  extends BDialog  {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCopySwitchPointsDailogue.class);
  
  
////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

	private static final String TXT_LABEL1 = "Load Switch Points From";
	private static final String TXT_LABEL2 = "Copy Switch Point To";

	private static final String TXT_BTNOK="OK";
	private static final String TXT_BTNCANCEL="Cancel";			

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////  

	private BBorderPane bodyPane;
		private BBorderPane pane1;
			private BRadioButton radio1;
			private BListDropDown  lstLoadSwitchPts;
			private BRadioButton radio2;
			private BListDropDown  lstCopySwitchPts;
		private BBorderPane pane2;
			private BButton btnOk;
			private BButton btnCancel;
			/**
			 * Starts at -1 from initState and is set to 2 only in windowClosing; it is the value
			 * open returns.
			 */
			private int 			result;

	private BBPortScheduleComponent 					component;		
	private BTimeProgramView 								objView;
	/**
	 * Taken from the leased time program in the constructor and passed to every daily-schedule
	 * index lookup and to the copy component.
	 */
	private int 															timeProgramIndex;
/**
 * The caller's daily-schedule list; its selected entry is the destination under radio1 and the
 * source under radio2.
 */
BListDropDown	lstDailyScheduleDs;	
BBPortTimeProgram	timeProgram;	
Log mBPortScheduleLog; 	
		
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

   public int getResult(){
   	return result;
   }
  
   
   /**
    * Builds the dialog, centres it on the owner and opens it, then returns getResult once open()
    * returns.
    */
   public static int open(BTimeProgramView timeProgramView, BBPortScheduleComponent component,BListDropDown lstTPrgs ,BListDropDown lstDailyScheduleDs ,BWidget owner, String title, boolean modal){
 	   BCopySwitchPointsDailogue dialog=new BCopySwitchPointsDailogue(timeProgramView,
 	   component,lstTPrgs,lstDailyScheduleDs, owner,title, modal);
   	dialog.setBoundsCenteredOnOwner();
   	dialog.open();
   	return dialog.getResult();
   }
    
	/**
	 * Closing the window by its frame marks the result as 2 before closing.
	 */
	public void windowClosing(BWindowEvent we){
		result=2;
		close();
	}
    
    /**
     * Maps the two chosen schedule names to indices, runs the copy job and refreshes the view. If
     * neither radio button is selected, no source or destination index is set before the job is
     * submitted.
     */
    public void okButtonPress()throws Exception 
    {
    		 BBPortCopySwitchPointsComponent switchCompObj= new BBPortCopySwitchPointsComponent();
    		 switchCompObj.setTimeScheuleIndex(timeProgramIndex);
    		 
    		 // Load mode: the source is the schedule picked in lstLoadSwitchPts and the
    		 // destination is the caller's current schedule. For example, with Monday shown and
    		 // Tuesday picked, Tuesday's points go into Monday.
    		 if(radio1.getSelected()){
    		 	
			  String sourceName=lstLoadSwitchPts.getSelectedItem().toString();
					
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio1...Source daily schedule name::").append(sourceName).toString());
			  // Resolves the name to its entry index within this time program, so names must match
			  // the component's entries exactly.
			  int sourceSecheduleIndex=component.getDailyScheduleEntryIndex(timeProgramIndex,sourceName);
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio1...Source index is::").append(sourceSecheduleIndex).toString());
			  switchCompObj.setSourceDailyIndex(sourceSecheduleIndex); 
			  
			  sourceName=lstDailyScheduleDs.getSelectedItem().toString();
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio1...Destination daily schedule name::").append(sourceName).toString());
			  int destinationSecheduleIndex=component.getDailyScheduleEntryIndex(timeProgramIndex,sourceName);
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio1...Destination Index name::").append(destinationSecheduleIndex).toString());
			  switchCompObj.setDestinationDailyIndex(destinationSecheduleIndex); 

			 	 	
    		 } else	if(radio2.getSelected()){
			  // Copy mode reverses the direction: the caller's current schedule is the source and
			  // the lstCopySwitchPts choice is the destination.
			  String sourceName=lstDailyScheduleDs.getSelectedItem().toString();
				
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio2...Source daily schedule name::").append(sourceName).toString());
			  int sourceSecheduleIndex=component.getDailyScheduleEntryIndex(timeProgramIndex,sourceName);
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio2...Source index is::").append(sourceSecheduleIndex).toString());
			  switchCompObj.setSourceDailyIndex(sourceSecheduleIndex); 
			  
			  sourceName=lstCopySwitchPts.getSelectedItem().toString();
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio2...Destination daily schedule name::").append(sourceName).toString());
			  int destinationSecheduleIndex=component.getDailyScheduleEntryIndex(timeProgramIndex,sourceName);
			  mBPortScheduleLog.trace(new StringBuffer().append("Radio2...Destination Index name::").append(destinationSecheduleIndex).toString());
			  switchCompObj.setDestinationDailyIndex(destinationSecheduleIndex); 
    		 	
    		 }		
		
// Hides the view while the job runs; the finally block restores it even if submitAndWait throws.
objView.showHideContent(false);


// The job carries the component, its copySwitchPoints action and switchCompObj as that action's
// argument.
BBPortWriteSchedulesJob job = new BBPortWriteSchedulesJob(component, 
						component.getAction("copySwitchPoints"),
						switchCompObj);		
try {
BTimeProgramView.submitAndWait(job);
} finally {
objView.showHideContent(true);
}



//reload the tab pages
		objView.loadDailyScheduleTabPage(timeProgram);		
		// The tab reloads and close() are reached only if the job completes without throwing,
		// since an exception propagates past the finally; on failure the dialog stays open.
		objView.loadOverviewTabPage(timeProgram);
		objView.loadWeeklyScheduleTabPage(timeProgram);
		
		close();
    	
    }	
    
    /**
     * Closes without touching result, so open returns -1 here.
     */
    public void cancelButtonPress()  { 
    	close();	
    }	
    
   /**
    * A single-column grid stacks the panes in call order, so pane1 (choices) appears above pane2
    * (buttons).
    */
   protected void createContents()		{
   	  bodyPane = new BBorderPane();
   	  bodyPane.setPadding(BInsets.make(10d, 10d, 10d, 10d ));

		  BBPortGridBox gridBoxPane;	
		  gridBoxPane = new BBPortGridBox();
	    gridBoxPane.numColumns = 1;
		  gridBoxPane.horizontalSpacing = 5; 
		  gridBoxPane.verticalSpacing = 5;     	  
		  
    	  
		  bodyPane.setContent(gridBoxPane );
   	  
   	  	  
   	  createPane1(gridBoxPane);
   	  createPane2(gridBoxPane);
   	  
   }
     
   /**
    * The inner grid has two columns, so the add order radio1, load list, radio2, copy list puts
    * each radio button beside its own drop-down.
    */
   protected void createPane1(BBPortGridBox gridBoxPane)	{
   	pane1 = new BBorderPane();
        pane1.setPadding(BInsets.make(5, 5, 5, 5 ));
		  BBPortGridBox insideGridBoxPane;	
		  insideGridBoxPane = new BBPortGridBox();
	       insideGridBoxPane.numColumns = 2;
		  insideGridBoxPane.horizontalSpacing = 5; 
		  insideGridBoxPane.verticalSpacing = 5;     	  
		  pane1.setContent(insideGridBoxPane );
	gridBoxPane.add(null, this.pane1);
	//grid data
	BPortGridData pane1GridData=new BPortGridData(34);
	// Fixed size hints; the inner widgets' widths (140 + 5 spacing + 100) fit inside this 267-wide
	// pane with its 5-pixel padding.
	pane1GridData.widthHint=267;
	pane1GridData.heightHint=57;
	gridBoxPane.setConstraint(this.pane1, pane1GridData);	
 ToggleCommand tmpCmd=new ToggleCommand(this, TXT_LABEL1) ;
 radio1=new BRadioButton(tmpCmd) ;
 radio1.setSelected(false);
 insideGridBoxPane.add(null, radio1);
 BPortGridData radioGridData=new BPortGridData(34);
 radioGridData.widthHint=140;
 radioGridData.heightHint=21;
 insideGridBoxPane.setConstraint(radio1, radioGridData);	
 radio1.setForeground(BBrush.make("#000000"));

 //drop down
 lstLoadSwitchPts=new BListDropDown( ); 
 insideGridBoxPane.add(null, lstLoadSwitchPts);
 BPortGridData listDropDownGridData=new BPortGridData(34);
 listDropDownGridData.widthHint=100;
 listDropDownGridData.heightHint=21;
 insideGridBoxPane.setConstraint(lstLoadSwitchPts, listDropDownGridData);	

 ToggleCommand tmpCmd1= new ToggleCommand(this, TXT_LABEL2) ;
 radio2=new BRadioButton(tmpCmd1) ;
 radio2.setSelected(false);
 insideGridBoxPane.add(null, radio2);
 BPortGridData radioGridData1=new BPortGridData(34);
 radioGridData1.widthHint=140;
 radioGridData1.heightHint=21;
 insideGridBoxPane.setConstraint(radio2, radioGridData1);	
 radio2.setForeground(BBrush.make("#000000"));


 	// Grouping the two toggle commands makes their selection exclusive, and RadioGroup's override
 	// switches the drop-downs when one is chosen.
 	ToggleCommandGroup group = new RadioGroup();
 	group.add(tmpCmd);
 	group.add(tmpCmd1);
 	//drop down
 	lstCopySwitchPts=new BListDropDown( ); 
 	insideGridBoxPane.add(null, lstCopySwitchPts);
 	BPortGridData listDropDownGridData1=new BPortGridData(34);
 	listDropDownGridData1.widthHint=100;
 	listDropDownGridData1.heightHint=21;
 	insideGridBoxPane.setConstraint(lstCopySwitchPts, listDropDownGridData1);	
  }      

  /**
   * Inner class, so it reads the dialog's drop-downs and log directly.
   */
  class RadioGroup extends ToggleCommandGroup
  { 
    protected void selected(ToggleCommand command) { // callback when buttons in group selected
      super.selected(command);
      mBPortScheduleLog.trace(new StringBuffer().append("command is ").append(command.isSelected()).toString());
				// Matches commands by label text, case-insensitively, against TXT_LABEL1 and
				// TXT_LABEL2, so the labels and constants must stay in step.
				if(command.getLabel().equalsIgnoreCase(TXT_LABEL1)){
						try{
						lstLoadSwitchPts.setEnabled(true);//source
						lstCopySwitchPts.setEnabled(false);//destination
						}catch(Exception e){
						}
				}else if(command.getLabel().equalsIgnoreCase(TXT_LABEL2)){
							try{
							lstLoadSwitchPts.setEnabled(false);
							lstCopySwitchPts.setEnabled(true);
							}catch(Exception e){
						}
				}        
    }
  }
      
   /**
    * Lays the OK and Cancel buttons side by side; their commands are attached at the end of the
    * constructor, after this runs.
    */
   protected void createPane2(BBPortGridBox gridBoxPane)	{
   	pane2 = new BBorderPane();
        pane2.setPadding(BInsets.make(5, 5, 5, 5 ));
		  BBPortGridBox insideGridBoxPane;	
		  insideGridBoxPane = new BBPortGridBox();
	       insideGridBoxPane.numColumns = 2;
		  insideGridBoxPane.horizontalSpacing = 5; 
		  insideGridBoxPane.verticalSpacing = 5;     	  
		  pane2.setContent(insideGridBoxPane );
	gridBoxPane.add(null, this.pane2);
	//grid data
	BPortGridData pane2GridData=new BPortGridData(34);
	pane2GridData.widthHint=267;
	pane2GridData.heightHint=35;
	gridBoxPane.setConstraint(this.pane2, pane2GridData);	
	
	btnOk =new BButton(TXT_BTNOK);
	insideGridBoxPane.add(null, btnOk );
	BPortGridData btnOkGridData=new BPortGridData(34);
	btnOkGridData.widthHint=55;
	btnOkGridData.heightHint=23;
	insideGridBoxPane.setConstraint(this.btnOk, btnOkGridData);	
	btnOk.setForeground(BBrush.make("#000000"));
	
	btnCancel =new BButton(TXT_BTNCANCEL);
	insideGridBoxPane.add(null, btnCancel);
	BPortGridData btnCancelGridData=new BPortGridData(34);
	btnCancelGridData.widthHint=55;
	btnCancelGridData.heightHint=23;
	insideGridBoxPane.setConstraint(this.btnCancel, btnCancelGridData);	
	btnCancel.setForeground(BBrush.make("#000000"));
			
  }      
  
/**
 * Both constructors call this first, so result is -1 and the log is available before any widget is
 * built.
 */
private final void initState() {
	this.result=-1;
		this.component=null;
		this.objView=null;
		mBPortScheduleLog=Log.getLog("BPortSchedule");
	}

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
	public BCopySwitchPointsDailogue() { //Default Constructor
		super();
		initState();
	}
	
	/**
	 * Order matters here: createContents must run before the drop-downs are filled and before the
	 * buttons get their commands, because it creates those fields.
	 */
	public BCopySwitchPointsDailogue(BTimeProgramView timeProgramView, BBPortScheduleComponent component,	
		BListDropDown lstTPrgs ,BListDropDown lstDailyScheduleDs ,BWidget owner, String title, boolean modal) {
		super(owner, title, modal);
		initState();
		objView=timeProgramView;
		this.component=component;

		// Uses the slot-escaped display name selected in the caller's time-program list as the
		// child slot name, and casts the child to BBPortTimeProgram.
		timeProgram=(BBPortTimeProgram)this.component.get(SlotPath.escape(lstTPrgs.getSelectedItem().toString()));
		// Leased with the largest int value as its lease time before its index is read.
		timeProgram.lease(Integer.MAX_VALUE);
		timeProgramIndex=timeProgram.getTimeProgramIndex();
		this.lstDailyScheduleDs=lstDailyScheduleDs; 	
		createContents();
    	BScrollPane scrollPane=new BScrollPane();
    	scrollPane.setContent(bodyPane);
    	setContent(scrollPane);
   	// offer every daily schedule except the currently selected one
   	for (int i=0;i<lstDailyScheduleDs.getList().getItemCount();i++){
   		// Skips the caller's currently selected schedule, so neither drop-down offers it. For
   		// example, caller items [Mon, Tue, Wed] with Tue selected give both drop-downs [Mon, Wed].
   		if(i!=lstDailyScheduleDs.getSelectedIndex()){
   			lstLoadSwitchPts.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
			lstCopySwitchPts.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
   		}//if
   	   }//for     

	// Both drop-downs start at their first entry. Only the copy list is disabled, which is the
	// same state RadioGroup sets for radio1, even though neither radio button is selected yet.
	lstLoadSwitchPts.setSelectedIndex(0);
	lstCopySwitchPts.setSelectedIndex(0);
	lstCopySwitchPts.setEnabled(false);

    	// The handlers are named by string, so renaming okButtonPress or cancelButtonPress means
    	// updating these strings too.
    	btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
    	btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
	}

}
