/*
 * Lets the user choose which time programs or data points a time-program view shows, and saves
 * each choice as a hidden flag on the device's config display component. The constructor reads the
 * view's selected time program. createBpTop then builds a two-column grid of checkbox and name
 * rows from one of three sources: every time program of the schedule when "<All>" is selected, the
 * point day schedules of a daily entry, or the master point list above a today-override entry.
 * okButtonPress reads the parallel arrays back by index, writes each row's flag, refreshes three
 * view tabs and closes.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortMasterListOfPoints;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;

public class BConfigureDisplayDailogue extends BDialog
{

  private static final String TXT_LABEL6 = "HIDE";
  private static final String TXT_LABEL3 = "Data Point";
  private static final String TXT_BTNOK = "OK";
  private static final String TXT_BTNCANCEL = "Cancel";
  private BBorderPane bodyPane;
  private BBorderPane bpTop;
  private BBorderPane pane3;
  private BBorderPane pane1;
  private BLabel label6;
  private BBorderPane pane2;
  private BLabel label3;
  private BBorderPane pane4;
  private BBorderPane bpBtnPane;
  private BButton btnOk;
  private BButton btnCancel;
  /**
   * Starts at -1 from initState, and only windowClosing changes it, to 2. The OK and Cancel
   * buttons leave it untouched.
   */
  private int result;
  /**
   * Parallel with lblPtNameArray: row i's checkbox and name label share index i. In the
   * today-override case a point with no config key leaves null at its index in both arrays.
   */
  BCheckBox[] checkBoxArray ;
  BLabel[] lblPtNameArray;
  BTimeProgramView view;
  BBPortPointDaySchedule pointDaySchedule;
  /**
   * Text of the view's selected list item. The literal "<All>", compared ignoring case, switches
   * both row building and saving to the all-time-programs mode.
   */
  String strSelectedTP;
  /**
   * device, dailySchEntry, tOSE and timeProgram are filled in by createBpTop while it walks up
   * from pointDaySchedule. okButtonPress relies on device and timeProgram and logs an error for
   * each row when either is null.
   */
  BBPortDevice device;
  BBPortDailyScheduleEntry dailySchEntry;
  BBPortTodayOverrideScheduleEntry tOSE;
  BBPortTimeProgram timeProgram;
  Log mBPortScheduleLog ;
  public static final Type TYPE = Sys.loadType(BConfigureDisplayDailogue.class);
  
  public Type getType() { return TYPE; }
  
  public int getResult()
  {
    return result;
  }

  public BConfigureDisplayDailogue()
  { 
	 initState();
     
  }
  /**
   * Shared by both constructors, so every field starts from null, an empty selection and result -1
   * before any content is built.
   */
  private final void initState() {
		result = -1;
		checkBoxArray=null;
		lblPtNameArray=null;
		pointDaySchedule=null;
		strSelectedTP="";
		device=null;
		dailySchEntry=null;
		tOSE=null;
		timeProgram=null;
		mBPortScheduleLog	= Log.getLog("BPortSchedule");
		
	}
  /**
   * Builds the dialog, centres it on its owner and opens it, then returns whatever result holds
   * after open() returns.
   */
  public static int open(BTimeProgramView view,BBPortPointDaySchedule pointDaySchedule,BWidget owner, String title, boolean isModal)
  {
    BConfigureDisplayDailogue w = new BConfigureDisplayDailogue(view,pointDaySchedule,owner, title, isModal);

    w.setBoundsCenteredOnOwner();
    w.open();

    return w.getResult();
  }

  /**
   * Preconditions: pointDaySchedule is non-null and view.lstTimeProgram has a selected item, since
   * both are dereferenced before any check.
   */
  public BConfigureDisplayDailogue(BTimeProgramView view,BBPortPointDaySchedule pointDaySchedule,BWidget owner, String title, boolean isModal)
  {
	
	 super(owner, title, isModal);
	 initState();
    // pointDaySchedule, view and strSelectedTP must be set before createContents, because
    // createBpTop reads them to decide which rows to build.
    this.pointDaySchedule=pointDaySchedule;
    this.view=view;
    strSelectedTP=view.lstTimeProgram.getSelectedItem().toString();
    // initState has just cleared timeProgram, so this lookup always runs here.
    if (timeProgram==null)
    	this.timeProgram=pointDaySchedule.getTimeProgram(pointDaySchedule);
    
    mBPortScheduleLog.trace("Time Program name in Dailog is "+(this.timeProgram==null?null:this.timeProgram.getName()));
    // Must run before the setCommand calls below, because createContents is where btnOk and
    // btnCancel are created.
    createContents();
    BScrollPane scrollPane = new BScrollPane();
    scrollPane.setContent(bodyPane);

    setContent(scrollPane);
    
    // ReflectCommand binds by method name, so renaming okButtonPress or cancelButtonPress also
    // requires changing these strings.
    btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
    btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
  }

  public void windowClosing(BWindowEvent event)
  {
    // Closing from the window frame is the only path that sets result to 2.
    result = 2;
    close();
  }

  public void okButtonPress()
  {

	  // Store the hidden state of each listed time program or data point
	  int flag=0;
	  
	  // checkBoxArray is still null when createBpTop hit a missing schedule, device or time
	  // program, or when the master point list was empty.
	  if(checkBoxArray !=null)
	  {
		  for (int k=0;k<checkBoxArray.length;k++)
		  {
			  if(checkBoxArray[k] != null){
				  flag =flag|((checkBoxArray[k].getSelected()==true && flag==0)?0:1);
			  }
		  }
		  if (flag ==0){
			  BDialog.error(null,"Atleast one TimeProgram/Data Point should be shown.");
			  return;
		  }else{
			  // Writes one flag per row. The stored value is the inverse of the checkbox: checked
			  // stores false, unchecked stores true, so the config slot records "hidden".
			  for (int k=0;k<checkBoxArray.length;k++)
			  {
				  if(device!=null)
				  {
					  // The key is the escaped label text. The label holds the unescaped time
					  // program name from createBpTop, so escaping it again gives back the slot
					  // name that was read.
					  if (strSelectedTP.equalsIgnoreCase("<All>"))
					  {
						  //selected time program is All time program display All time programs
						  device.getConfigDisplayComponent().set(SlotPath.escape(lblPtNameArray[k].getText()),(checkBoxArray[k].getSelected()==true?BBoolean.make(false):BBoolean.make(true)));
					  }
					  else
					  {
						  if(timeProgram != null)
						  {
							  // The key is the time program name, '_' and the escaped point name.
							  // For example, time program "TP1" and point "Fan" give "TP1_Fan",
							  // the same key createBpTop read.
							  if (pointDaySchedule.getParent() instanceof BBPortDailyScheduleEntry)
							  {
								  String dpCompleteName= timeProgram.getName()+'_'+SlotPath.escape(lblPtNameArray[k].getText());
								  mBPortScheduleLog.trace("DP complete name is "+dpCompleteName);
								  device.getConfigDisplayComponent().set(dpCompleteName,(checkBoxArray[k].getSelected()==true?BBoolean.make(false):BBoolean.make(true)));
							  }
							  else if(pointDaySchedule.getParent() instanceof BBPortTodayOverrideScheduleEntry){
									  
								  // A null label marks a master-list point that got no row because
								  // it had no config key, so that index is skipped.
								  if(lblPtNameArray[k] != null)
								  {
									  String dpCompleteName= timeProgram.getName()+'_'+SlotPath.escape(lblPtNameArray[k].getText());
									  mBPortScheduleLog.trace("DP complete name is "+dpCompleteName);
									  device.getConfigDisplayComponent().set(dpCompleteName,(checkBoxArray[k].getSelected()==true?BBoolean.make(false):BBoolean.make(true)));

								  }
							  }
						  }else{
							  mBPortScheduleLog.error("BConfigDisplayDailogue->okButtonPress->TimeProgram is null");
						  }
					  }
				  }else{
					  mBPortScheduleLog.error("BConfigDisplayDailogue->device is null");
				  }
			  }

		  }
	  }else{
		  mBPortScheduleLog.error("BConfigDisplayDailogue->checkBoxArray is null");
	  }
    // Runs after any logged errors as well, so the three tabs are always reloaded with the current
    // timeProgram before the dialog closes. Only the early return above keeps the dialog open.
    view.loadOverviewTabPage(timeProgram);
    view.loadDailyScheduleTabPage(timeProgram);
    view.loadWeeklyScheduleTabPage(timeProgram);
    close();
  }

  /**
   * Closes without writing any flags or reloading the view.
   */
  public void cancelButtonPress()
  {
    close();
  }

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

  protected void createContents()
  {
    // Builds a one-column outer grid. The point list is added before the button row, which puts
    // the list above the buttons.
    bodyPane = new BBorderPane();
    bodyPane.setPadding(BInsets.make(10.0, 10.0, 10.0, 10.0));
    BBPortGridBox gridBox1 = new BBPortGridBox();
    gridBox1.numColumns = 1;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    bodyPane.setContent(gridBox1);
    createBpTop(gridBox1);
    createBpBtnPane(gridBox1);
  }
  
  /**
   * The inner grid has two columns and fills cells left to right. The two header cells are added
   * first, and each row must then add its checkbox cell before its name cell so they land in the
   * matching columns.
   */
  protected void createBpTop(BBPortGridBox gridBox1)
  {
    bpTop = new BBorderPane();
    bpTop.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox gridBox = new BBPortGridBox();
    gridBox.numColumns = 2;
    gridBox.horizontalSpacing = 0;
    gridBox.verticalSpacing = 0;
    bpTop.setContent(gridBox);
    // The row grid sits in its own scroll pane, sized by the 208 by 260 hint, so a long list
    // scrolls inside a fixed area.
    BScrollPane scrollPane = new BScrollPane();
    scrollPane.setContent(bpTop);
    BBorderPane bpScroll = new BBorderPane();
    bpScroll.setPadding(BInsets.make(5, 5, 5, 5));
    bpScroll.setContent(scrollPane);
    BPortGridData gdTop = new BPortGridData(34);
    gdTop.widthHint = 208;
    gdTop.heightHint = 260;
    gridBox1.add(null, bpScroll);
    gridBox1.setConstraint(bpScroll, gdTop);
    createPane1(gridBox);
    createPane2(gridBox);
    
      mBPortScheduleLog.trace("Selected TP Name is "+strSelectedTP);
      // Any null along the chain from point day schedule to time program, schedule and device only
      // logs an error. The arrays then stay null and the grid shows headers alone.
      if(pointDaySchedule != null && pointDaySchedule.getTimeProgram(pointDaySchedule) != null)
      {
        BBPortScheduleComponent schedule = (BBPortScheduleComponent)pointDaySchedule.getTimeProgram(pointDaySchedule).getParent();
        if(schedule!=null)
        {
        	// Each component is leased before its children or config slots are read below.
        	schedule.lease();
          device = schedule.getBPortDevice();
          if(device != null){
        	  device.lease();
        	  device.getConfigDisplayComponent().lease();
        	  BBPortTimeProgram timeProgramArray[] = null;
			  if (strSelectedTP.equalsIgnoreCase("<All>"))
			  {
					  //selected time program is All time program display All time programs
					  timeProgramArray = (BBPortTimeProgram[])schedule.getChildren(BBPortTimeProgram.class);
					  // One row per time program child of the schedule, so both arrays are sized
					  // to that count.
					  checkBoxArray= new BCheckBox[timeProgramArray.length];
					  lblPtNameArray=new BLabel[timeProgramArray.length];
					  for(int i=0;i<timeProgramArray.length;i++)
					  {
						  timeProgramArray[i].lease();
						  checkBoxArray[i]=new BCheckBox();
						  // Reads the flag stored under the time program's slot name. The checkbox
						  // is checked when the stored flag is false.
						  checkBoxArray[i].setSelected(!((BBoolean)device.getConfigDisplayComponent().get(timeProgramArray[i].getName())).getBoolean());
						  createPaneCheckBox(gridBox,checkBoxArray[i]);
						  // The label shows the unescaped slot name. okButtonPress escapes it back
						  // to build the key.
						  lblPtNameArray[i]=new BLabel(SlotPath.unescape(timeProgramArray[i].getName()));
						  createPanePtName(gridBox,lblPtNameArray[i]);
					  }
				  }

			else
			{
				//Specific Time Program
				if(pointDaySchedule.getParent() instanceof BBPortDailyScheduleEntry)
				{
					//Selected Time program belongs to daily schedule Entry.Display points shown in Daily schedule entry.
					this.dailySchEntry=(BBPortDailyScheduleEntry)pointDaySchedule.getParent();
					dailySchEntry.lease();

					// One row per point day schedule under the daily entry, in child order.
					BBPortPointDaySchedule pointDayScheduleArray[]=(BBPortPointDaySchedule[])dailySchEntry.getChildren(BBPortPointDaySchedule.class);

					this.timeProgram=pointDaySchedule.getTimeProgram(pointDaySchedule);
					checkBoxArray= new BCheckBox[pointDayScheduleArray.length];
					lblPtNameArray=new BLabel[pointDayScheduleArray.length];
					for(int i=0;i<pointDayScheduleArray.length;i++)
					{
						pointDayScheduleArray[i].lease();
						checkBoxArray[i]=new BCheckBox();
						// The key has the same form as in okButtonPress: time program name, '_'
						// and the escaped point name.
						checkBoxArray[i].setSelected(!((BBoolean)device.getConfigDisplayComponent().get(timeProgram.getName()+'_'+SlotPath.escape(pointDayScheduleArray[i].getPointName()))).getBoolean());
						createPaneCheckBox(gridBox,checkBoxArray[i]);
						lblPtNameArray[i]=new BLabel(pointDayScheduleArray[i].getPointName());
						createPanePtName(gridBox,lblPtNameArray[i]);
					}
				}
				else if(pointDaySchedule.getParent() instanceof BBPortTodayOverrideScheduleEntry){
					//Selected Time program belongs to today override entry.Display points shown in Today Override entry.
					tOSE=(BBPortTodayOverrideScheduleEntry)pointDaySchedule.getParent();
					tOSE.lease();
					// The master list of points is the grandparent of the today-override entry,
					// and its point entries supply the rows.
					BBPortMasterListOfPoints bpMaster=(BBPortMasterListOfPoints)tOSE.getParent().getParent();
					if(bpMaster !=null)
					{
						BBPortPointEntry arrayPointEntry[]=(BBPortPointEntry[])bpMaster.getChildren(BBPortPointEntry.class);

						// A null or empty point list leaves both arrays null, and okButtonPress
						// then saves nothing.
						if(arrayPointEntry !=null && arrayPointEntry.length >0)
						{
							this.timeProgram=pointDaySchedule.getTimeProgram(pointDaySchedule);
							checkBoxArray= new BCheckBox[arrayPointEntry.length];
							lblPtNameArray=new BLabel[arrayPointEntry.length];
							for(int i=0;i<arrayPointEntry.length;i++)
							{
								arrayPointEntry[i].lease();
								// Only points that already have a config key get a row. The others
								// leave null slots, so the grid can have fewer rows than the array
								// length.
								if(device.getConfigDisplayComponent().get(timeProgram.getName()+'_'+SlotPath.escape(arrayPointEntry[i].getPointName()))!=null)
								{
									checkBoxArray[i]=new BCheckBox();
									checkBoxArray[i].setSelected(!((BBoolean)device.getConfigDisplayComponent().get(timeProgram.getName()+'_'+SlotPath.escape(arrayPointEntry[i].getPointName()))).getBoolean());
									createPaneCheckBox(gridBox,checkBoxArray[i]);
									lblPtNameArray[i]=new BLabel(arrayPointEntry[i].getPointName());
									createPanePtName(gridBox,lblPtNameArray[i]);
								}
							}
						}

					}
				}

			}
          }else{
        	  mBPortScheduleLog.error("Configure Display Dailogue -> Device is NULL");
          }
        }
        else{
        	  mBPortScheduleLog.error("Configure Display Dailogue -> Schedule is NULL");
        }
      }
      else{
    	  mBPortScheduleLog.error("Configure Display Dailogue -> PointDaySchedule or Time Program is NULL");
      }

  }
  
  /**
   * Adds one bordered checkbox cell. Its 36-wide hint matches the "HIDE" header cell, which keeps
   * the column aligned.
   */
  protected void createPaneCheckBox(BBPortGridBox gridBox, BCheckBox checkBox)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(5, 5, 5, 5));
    pane3.setBorder(BBorder.DEFAULT);
    BEdgePane edgePane = new BEdgePane();
    pane3.setContent(edgePane);
    gridBox.add(null, pane3);
    BPortGridData gdPane = new BPortGridData(34);
    gdPane.widthHint = 36;
    gdPane.heightHint = 26;
    gridBox.setConstraint(pane3, gdPane);
    edgePane.setCenter(checkBox);
    checkBox.setForeground(BBrush.make("#000000"));
 
    
  }
  /**
   * Adds one left-aligned name cell. Its 135-wide hint matches the "Data Point" header cell.
   */
  protected void createPanePtName(BBPortGridBox gridBox, BLabel label)
  {
    pane4 = new BBorderPane();
    pane4.setPadding(BInsets.make(5, 5, 5, 5));
    pane4.setBorder(BBorder.DEFAULT);
    BEdgePane edgePane = new BEdgePane();
    pane4.setContent(edgePane);
    gridBox.add(null, pane4);
    BPortGridData gdPane = new BPortGridData(34);
    gdPane.widthHint = 135;
    gdPane.heightHint = 26;
    gridBox.setConstraint(pane4, gdPane);
    label.setHalign(BHalign.left);
    edgePane.setCenter(label);
    label.setForeground(BBrush.make("#000000"));
 
    
  }
  

  /**
   * Header cell for the checkbox column, filled with the view's heading colour to set it apart
   * from the data rows.
   */
  protected void createPane1(BBPortGridBox gridBox)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(5, 5, 5, 5));
    pane1.setBorder(BBorder.DEFAULT);
    pane1.setFill(BBrush.makeSolid(BTimeProgramView.headingColor));
    BEdgePane edgePane = new BEdgePane();
    pane1.setContent(edgePane);
    gridBox.add(null, pane1);
    BPortGridData gdPane = new BPortGridData(34);
    gdPane.widthHint = 36;
    gdPane.heightHint = 26;
    gridBox.setConstraint(pane1, gdPane);
    label6 = new BLabel("HIDE");
    label6.setHalign(BHalign.left);
    edgePane.setCenter(label6);
    label6.setForeground(BBrush.make("#000000"));
 
    
  }
  
  /**
   * Header cell for the name column, with the same fill and border as the checkbox header.
   */
  protected void createPane2(BBPortGridBox gridBox)
  {
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(5, 5, 5, 5));
    pane2.setBorder(BBorder.DEFAULT);
    pane2.setFill(BBrush.makeSolid(BTimeProgramView.headingColor));
    BEdgePane edgePane = new BEdgePane();
    pane2.setContent(edgePane);
    gridBox.add(null, pane2);
    BPortGridData gdPane = new BPortGridData(34);
    gdPane.widthHint = 135;
    gdPane.heightHint = 26;
    gridBox.setConstraint(pane2, gdPane);
    label3 = new BLabel(TXT_LABEL3);
    label3.setHalign(BHalign.left);
    edgePane.setCenter(label3);
    label3.setForeground(BBrush.make("#000000"));
 
  }
  
  
  
  /**
   * Builds a two-column row holding OK and then Cancel. Their commands are attached later by the
   * constructor.
   */
  protected void createBpBtnPane(BBPortGridBox gridBox1)
  {
    bpBtnPane = new BBorderPane();
    bpBtnPane.setPadding(BInsets.make(5, 5, 5, 5));
    BBPortGridBox gridBox = new BBPortGridBox();
    gridBox.numColumns = 2;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 5;
    bpBtnPane.setContent(gridBox);
    gridBox1.add(null, bpBtnPane);
    BPortGridData gdBtnPane = new BPortGridData(34);
    gdBtnPane.widthHint = 208;
    gdBtnPane.heightHint = 66;
    gridBox1.setConstraint(bpBtnPane, gdBtnPane);
    btnOk = new BButton(TXT_BTNOK);
    gridBox.add(null, btnOk);
    BPortGridData gdBtnOk = new BPortGridData(34);
    gdBtnOk.widthHint = 55;
    gdBtnOk.heightHint = 23;
    gridBox.setConstraint(btnOk, gdBtnOk);
    btnOk.setForeground(BBrush.make("#000000"));
 
    
    btnCancel = new BButton(TXT_BTNCANCEL);
    gridBox.add(null, btnCancel);
    BPortGridData gdBtnCancel = new BPortGridData(34);
    gdBtnCancel.widthHint = 55;
    gdBtnCancel.heightHint = 23;
    gridBox.setConstraint(btnCancel, gdBtnCancel);
    btnCancel.setForeground(BBrush.make("#000000"));
 
  }
}
