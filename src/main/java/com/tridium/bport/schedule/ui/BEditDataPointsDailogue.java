/*
 * Shows a dialog for editing the data points of a time program, with one table row per point
 * entry. Each row has editors for the default occupied and unoccupied values, an optimization
 * check box and a units label. The constructor stores the time program and view, builds the layout
 * through createContents, and then binds the OK and Cancel buttons. Points of a numeric type get
 * text fields; all other points get drop-downs filled from the state texts of their discrete unit.
 * On OK, the numeric fields are checked as floats, every row is written back to its point entry,
 * and the view's overview, weekly and daily tab pages are reloaded before the dialog closes.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.schedule.BBPortMasterListOfPoints;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.util.BPortUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.log.Log;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;

/**
 *  This is used to create a editDataPoints Dialogue
 */ 
public class BEditDataPointsDailogue extends BDialog{ 

  private static final String TXT_GROUP1    =  "Name";
  private static final String TXT_LABEL2    =  "Schedule Name";
  private static final String TXT_GROUP2    =  "Assigned Data Points";
  private static final String TXT_LABEL3    =  "Data Point:";
  private static final String TXT_LABEL6    =  "Default Occupied Value";
  private static final String TXT_LABEL7    =  "Default Unoccupied Value";
  private static final String TXT_LABEL8    =  "Optimization";
  private static final String TXT_LABEL9    =  "Units"; 
  private static final String TXT_BTNOK     =  "OK"; 
  private static final String TXT_BTNCANCEL =  "Cancel"; 
    
    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------
  
  /**
   * Type
   */
  public static final Type TYPE = Sys.loadType(BEditDataPointsDailogue.class);
	
	  /**
	   * Get the type.
	   */
  public Type getType() { return TYPE; }

    
  private BBorderPane bodyPane;
  private BBorderPane group1;
  private BLabel label2;
  private BTextField txtScheduleName;
  private BBorderPane group2;
  private BBorderPane pane2;
  private BLabel label3;
  private BBorderPane pane3;
  private BLabel label6;
  private BBorderPane pane4;
  private BLabel label7;
  private BBorderPane pane5;
  private BLabel label8;
  private BBorderPane pane6;
  private BLabel label9;
  private BBorderPane pane7;
  /**
   * pane7 and pane9 to pane12 are reassigned for every table row, so after layout they hold only
   * the last row's cells; label5 likewise holds only the last units label.
   */
  private BBorderPane pane9;
  private BBorderPane pane10;
  private BBorderPane pane11;
  private BBorderPane pane12;
  private BLabel label5;
  private BBorderPane pane1;
  private BLabel label1;
  private BButton btnOk;
  private BButton btnCancel;
  /**
   * Set to -1 by initFields and to 2 only by windowClosing, because the OK and Cancel handlers
   * close without touching it. open() therefore returns 2 when the window is closed by its frame
   * and -1 otherwise.
   */
  private int result;
  
  /**
   * Four parallel arrays, one slot per point entry, in the order returned by the master list's
   * getChildren in createGroup2. Index i in every array belongs to the same row. isValidValues
   * depends on that order matching the list's current child order.
   */
  BCheckBox [] checkBoxArray;
  BLabel [] lblPtNameArray;
  BWidget [] occWidgetArray;
  BWidget [] unOccWidgetArray;
  BBPortTimeProgram timeProgram;
  BTimeProgramView view;
  int oldOccIndex;
  int oldUnOccIndex;

  Log mBPortScheduleLog;
 
  /**
   * Lazily cached element classes for getChildren filters; each is resolved through loadClass on
   * first use and reused afterwards.
   */
  static Class pointEntryClass         =  null;
  static Class discreteStateTextClass  =  null;

//------------------------------------------------------------------------
// Factorymethod
//------------------------------------------------------------------------

  public int getResult(){return result;}

  /**
   * Builds the dialog, centers it on the owner, opens it and then reads result. As noted on the
   * result field, that value is 2 after a window close and -1 after OK or Cancel.
   */
  public static int open(BTimeProgramView view,BBPortTimeProgram timePrg,BWidget owner, String title,boolean modal)
  {
   BEditDataPointsDailogue dialog = new BEditDataPointsDailogue(view,timePrg,owner,title,modal);
   dialog.setBoundsCenteredOnOwner();
   dialog.open();
   return dialog.getResult();
	
  }

//------------------------------------------------------------------------
// Methods
//------------------------------------------------------------------------
  
  public void windowClosing(BWindowEvent e)
  {
	// Marks the dialog as closed from its window frame before closing, so open() can tell this
	// case apart from OK and Cancel.
	result=2;
	close();
	
  }
  
  
  /**
   * Public because the constructor binds it by name through ReflectCommand; renaming it would
   * silently break the OK button.
   */
  public void okButtonPress()
  {
	// Each component is leased before its properties are read, so the values come from the live
	// station component.
	timeProgram.lease();
	BBPortMasterListOfPoints pointsList = timeProgram.getMasterListOfPoints();
	
	pointsList.lease();
	
	// Nothing is written unless every numeric text field parses as a float. On failure, an error
	// dialog is shown and this dialog stays open for correction.
	if(isValidValues(pointsList)){
	  if(lblPtNameArray!=null){
			for(int i=0;i<lblPtNameArray.length;i++){
	 
		lblPtNameArray[i].lease();
	  
		// On save, entries are found by the row label's exact text. Validation uses the
		// row index instead. With duplicate names the first matching entry receives every such
		// row's values.
		BBPortPointEntry pointEntry =  getPointEntryByName(pointsList,lblPtNameArray[i].getText());
		
		if(pointEntry!=null)
		{
		  pointEntry.lease();
		  
		  // Numeric points: the field text is reformatted to the unit's decimal place count before
		  // storing. For example, "72.456" with 1 decimal place goes through getPrecisionValue
		  // using 1.
		  if(BPortUtil.isNumericType(pointEntry.getPointType())){
			pointEntry.lease(); 
			pointEntry.getAnalogEnggUnit().lease();
			pointEntry.setOccupiedValue(BPortUtil.getPrecisionValue(((BTextField)occWidgetArray[i]).getText(),pointEntry.getAnalogEnggUnit().getDecimalPlace()));
			
			pointEntry.setUnOccupiedValue(BPortUtil.getPrecisionValue(((BTextField)unOccWidgetArray[i]).getText(),pointEntry.getAnalogEnggUnit().getDecimalPlace()));
		  }
		  else {
		  	// Discrete points: the drop-downs hold state texts, so each selection is mapped back
		  	// to its digital value by a case-insensitive text match.
		  	String occval = ((BListDropDown)occWidgetArray[i]).getSelectedItem().toString();
		  	String unOccval = ((BListDropDown)unOccWidgetArray[i]).getSelectedItem().toString();
		  	
		  	pointEntry.getDiscreteEnggUnit().lease();
		  	
		  	// loadClass is given an array type descriptor with flag false, so it returns the
		  	// element class BBPortDiscreteStateText. That element class filters getChildren to
		  	// state-text children.
		  	BBPortDiscreteStateText statetext[] = (BBPortDiscreteStateText[])pointEntry.getDiscreteEnggUnit().getChildren((discreteStateTextClass != null) ? discreteStateTextClass : (discreteStateTextClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteStateText;", false)));
		  	
		  	if(statetext!= null)
		  	{		  	  
				  for(int j=0;j<statetext.length;j++)
				  {
				  	statetext[j].lease();
					if(statetext[j].getStateText().equalsIgnoreCase(occval))
					{
					 // The digital value is stored as its string form. The first matching state
					 // wins, and if no state text matches, the occupied value is left unchanged.
					 pointEntry.setOccupiedValue(new StringBuffer().append(statetext[j].getDigitalValue()).toString());
					 break;
				   }
				  }
				  
				  for(int j=0;j<statetext.length;j++)
				  {
					statetext[j].lease(); 
				    if(statetext[j].getStateText().equalsIgnoreCase(unOccval))
					{
					  pointEntry.setUnOccupiedValue(new StringBuffer().append(statetext[j].getDigitalValue()).toString());
					  break; 
					}	
			      } 
		    }
		    else
		    {
			  mBPortScheduleLog.error("EditDataPointsDialog-->StateTexts are null");
			}		 
		  } 
		  
		  // Optimization comes from the check box at the same row index as the label.
		  pointEntry.setOptimization(checkBoxArray[i].getSelected());
		}
		else
		 mBPortScheduleLog.error("EditDataPointsDialog-->Point entry is null");
	  }
	  
	  // The three tab pages are rebuilt from the edited time program so the view shows the new
	  // defaults before the dialog goes away.
	  view.loadOverviewTabPage(timeProgram);
	  view.loadWeeklyScheduleTabPage(timeProgram);
	  view.loadDailyScheduleTabPage(timeProgram);
	 }
	 else
	  mBPortScheduleLog.error("BEditDataPointDailogue->Point entry is null");
	  
  	// Reached after a successful save and also when lblPtNameArray is null; in both cases the
  	// dialog closes.
  	close();
   }
   else
   {
	BDialog.error(null,"Please Enter Numeric Values for TextFields");
   }
  }
  
  /**
   * Returns false if any numeric point's occupied or unoccupied text isn't a float, or if the
   * entry list is null. For example, "12.5" passes, while "abc" or an empty field makes
   * Float.parseFloat throw NumberFormatException.
   */
  private final boolean isValidValues(BBPortMasterListOfPoints pointsList)
  {
   boolean valid=true;
   
   	pointsList.lease();
	BBPortPointEntry[] pointEntryList = (BBPortPointEntry[])pointsList.getChildren((pointEntryClass != null) ? pointEntryClass : (pointEntryClass = loadClass("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false)));

  try{
	 if(pointEntryList != null)
    {	    
	  // Widgets are looked up by the entry's position in the list, not by name. Discrete entries
	  // are skipped because their drop-downs can only hold listed states.
	  for(int i=0;i< pointEntryList.length;i++)
	  {
		if(BPortUtil.isNumericType(pointEntryList[i].getPointType())){
		  Float.parseFloat(((BTextField)occWidgetArray[i]).getText());
		  Float.parseFloat(((BTextField)unOccWidgetArray[i]).getText());
		}
	  }
	
	}
	else
	{
	  mBPortScheduleLog.error("isvalid Values-->>PointEntries are null");
	  valid=false;
	}
		
	}
	catch(NumberFormatException e)
	{
	 valid=false;
	}
	return valid;
 }
  
  
  
  /**
   * Returns the first entry whose name matches exactly, or null when none does.
   */
  private final BBPortPointEntry getPointEntryByName(BBPortMasterListOfPoints pointsList,String pointName){
  	pointsList.lease();
	BBPortPointEntry[] pointEntryList = (BBPortPointEntry[])pointsList.getChildren((pointEntryClass != null) ? pointEntryClass : (pointEntryClass = loadClass("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false)));
	BBPortPointEntry pointEntry;
	
	for(int i=0;i< pointEntryList.length;i++)
	{
	  pointEntry = pointEntryList[i];
	  if(pointEntry.getPointName().equals(pointName))
	  {
		return pointEntry;
	  }
  	}
  			
	return null;
  }
  
  
  
  /**
   * Bound by name through ReflectCommand like okButtonPress. It closes without saving and leaves
   * result unchanged.
   */
  public void cancelButtonPress(){
	close();
  }
  
 
//------------------------------------------------------------------------
// Layout
//------------------------------------------------------------------------

protected void createContents() 
{
  // The whole body is wrapped in a scroll pane by the constructor, so the 10-pixel padding sits
  // inside the scrolled area.
  bodyPane = new BBorderPane();
  bodyPane.setPadding(BInsets.make(10,10,10,10));
  
  // A single-column grid stacks its children top to bottom in the order they are added. The order
  // is the name group, then the points table, then the button row.
  BBPortGridBox grid2 = new BBPortGridBox();
  grid2.numColumns = 1;
  grid2.horizontalSpacing = 5;
  grid2.verticalSpacing = 5;
  bodyPane.setContent(grid2 );
      
  createGroup1(grid2);
  createGroup2(grid2);
  createPane1(grid2);
  
   
}
  
/**
 * Reads timeProgram, so it must run after the constructor has assigned that field.
 */
protected void createGroup1(BBPortGridBox grid2){	
  group1 = new BBorderPane();
  BLabel group1Label = null;
  // Each widget is added to the grid first and then gets its size hints through setConstraint.
  grid2.add(null,group1 );
  BPortGridData group1Data = new BPortGridData(34);
  group1Data.widthHint = 547;
  group1Data.heightHint = 52;
  grid2.setConstraint(group1,group1Data );
  group1.setBorder(BBorder.make("2.0 groove black"));
  group1.setPadding(BInsets.make(5,5,5,5));
  group1Label = new BLabel(TXT_GROUP1);
  group1.setLabel(group1Label);
  group1Label.setForeground(BBrush.make("#000000"));
  BBPortGridBox grid1 = new BBPortGridBox();
  grid1.numColumns = 2;
  grid1.horizontalSpacing = 5;
  grid1.verticalSpacing = 5;
  group1.setContent(grid1 );
  
  label2 = new BLabel(TXT_LABEL2);
  label2.setHalign(BHalign.left);
  grid1.add(null,label2 );
  BPortGridData label2GridData = new BPortGridData(34);
  label2GridData.widthHint = 115;
  label2GridData.heightHint = 21;
  grid1.setConstraint(label2,label2GridData );
  label2.setForeground(BBrush.make("#000000"));

  // Shows the time program's component name read-only; disabling the field keeps the name out of
  // the editable values.
  txtScheduleName = new BTextField(timeProgram.getName());
  txtScheduleName.setEnabled(false);
  grid1.add(null,txtScheduleName );
  BPortGridData schNameGridData = new BPortGridData(34);
  schNameGridData.widthHint = 175;
  schNameGridData.heightHint = 21;
  grid1.setConstraint(txtScheduleName,schNameGridData );

}

/**
 * Builds a five-column grid with zero spacing so adjacent bordered cells join into a table. Five
 * header cells fill the first row, then each point adds five cells in the same column order: name,
 * occupied, unoccupied, optimization and units.
 */
protected void createGroup2(BBPortGridBox prevGrid){		
  group2 = new BBorderPane();
  BPortGridData group2Data = new BPortGridData(34);
  group2Data.widthHint = 527;
  group2Data.heightHint = 214;
  
  // The inner table is wrapped in a scroll pane inside a labelled groove border. Many points then
  // scroll inside the 547 by 224 frame instead of growing the dialog.
  group2.setPadding(BInsets.make(0.0,0.0,0.0,0.0));
  
  BBPortGridBox grid2 = new BBPortGridBox();
  grid2.numColumns = 5;
  grid2.horizontalSpacing = 0;
  grid2.verticalSpacing = 0;
  group2.setContent(grid2 );

  BScrollPane scroller = new BScrollPane();
  scroller.setContent(group2);
  
  BBorderPane pane = new BBorderPane();
  pane.setPadding(BInsets.make(5,5,5,5));
  pane.setBorder(BBorder.make("2.0 groove black"));
  BLabel lbl = new BLabel(TXT_GROUP2);
  pane.setLabel(lbl);
  lbl.setForeground(BBrush.make("#000000"));
  pane.setContent(scroller);
  BPortGridData pane2Data = new BPortGridData(34);
  pane2Data.widthHint = 547;
  pane2Data.heightHint = 224;
  
  prevGrid.add(null,pane );
  prevGrid.setConstraint(pane,pane2Data );

  // The header cells must be created in this order to sit above the matching cells that each row
  // adds below.
  createPane2(grid2);
  createPane3(grid2);
  createPane4(grid2);
  createPane5(grid2);
  createPane6(grid2);
  
 	timeProgram.lease();
 	BBPortMasterListOfPoints pointsList = timeProgram.getMasterListOfPoints();
 	pointsList.lease();
 	BBPortPointEntry pointEntry;
 	 
 	
 	// Same array-descriptor trick as in okButtonPress, here resolving the element class
 	// BBPortPointEntry to filter the master list.
 	BBPortPointEntry[] pointEntryList = (BBPortPointEntry[])pointsList.getChildren((pointEntryClass != null) ? pointEntryClass : (pointEntryClass = loadClass("[Lcom.tridium.bport.schedule.BBPortPointEntry;", false)));
 
 	
 	// Arrays are sized to the entry count so that okButtonPress and isValidValues can index them
 	// by row.
 	checkBoxArray = new BCheckBox[pointEntryList.length];
 	lblPtNameArray = new BLabel[pointEntryList.length];
 	occWidgetArray = new BWidget[pointEntryList.length];
 	unOccWidgetArray = new BWidget[pointEntryList.length];
 	
 	
 	for(int i=0;i< pointEntryList.length;i++)
 	{
 	  pointEntry = pointEntryList[i];
 	  pointEntry.lease();
 	  
 	  lblPtNameArray[i] = new BLabel(pointEntry.getPointName());
 	  createPanePtName(grid2,lblPtNameArray[i]);
 	  // The widget type chosen here is what okButtonPress and the createPaneDef methods later cast
 	  // to, so both places must use the same numeric-type test.
 	  if(BPortUtil.isNumericType(pointEntry.getPointType()))
	    occWidgetArray[i] = new BTextField();
	  else
	  	occWidgetArray[i] = new BListDropDown();
	  	
 	  createPaneDefocc(grid2,pointEntry,occWidgetArray[i]);
	  
	  if(BPortUtil.isNumericType(pointEntry.getPointType()))
	   unOccWidgetArray[i] = new BTextField();
	  else
	    unOccWidgetArray[i] = new BListDropDown();  
	  
	      
	  createPaneDefUnocc(grid2,pointEntry,unOccWidgetArray[i]);

          checkBoxArray[i] = new BCheckBox();
	  checkBoxArray[i].setSelected(pointEntry.getOptimization());
	
	  createPaneOpt(grid2,checkBoxArray[i]);
	  
	  // Numeric points show the analog unit text; other points get an empty units cell so the row
	  // still fills all five columns.
	  if(BPortUtil.isNumericType(pointEntry.getPointType()))
	    createPaneEnggUnits(grid2,pointEntry.getAnalogEnggUnit().getUnit());
	  else
	   createPaneEnggUnits(grid2,"");
	}
  
}

protected void createPane2(BBPortGridBox grid2){	
  pane2 = new BBorderPane();
  BEdgePane pane2a = new BEdgePane();
  pane2.setPadding(BInsets.make(2,5,2,5));
  pane2.setBorder(BBorder.DEFAULT);
  pane2.setContent(pane2a);
  grid2.add(null,pane2 );
  // Header cell widths 113, 136, 156, 70 and 41 match the body cells created for each row, which
  // keeps the columns aligned.
  BPortGridData pane2G = new BPortGridData(34);
  pane2G.widthHint = 113;
  pane2G.heightHint = 25;
  grid2.setConstraint(pane2,pane2G );

  label3 = new BLabel(TXT_LABEL3 );
  label3.setHalign(BHalign.left);
  pane2a.setCenter(label3);
  label3.setForeground(BBrush.make("#000000"));

}

protected void createPane3(BBPortGridBox grid2){
  pane3 = new BBorderPane();
  BEdgePane pane3a = new BEdgePane();
  pane3.setPadding(BInsets.make(2,5,2,5));
  pane3.setBorder(BBorder.DEFAULT);
  pane3.setContent(pane3a);
  grid2.add(null,pane3 );
  BPortGridData pane3Data = new BPortGridData(34);
  pane3Data.widthHint = 136;
  pane3Data.heightHint = 25;
  grid2.setConstraint(pane3,pane3Data );

  label6 = new BLabel(TXT_LABEL6);
  label6.setHalign(BHalign.left);
  pane3a.setCenter(label6);
  label6.setForeground(BBrush.make("#000000"));
}
    
protected void createPane4(BBPortGridBox grid2){	
  pane4 = new BBorderPane();
  BEdgePane pane4a = new BEdgePane();
  pane4.setPadding(BInsets.make(2,5,2,5));
  pane4.setBorder(BBorder.DEFAULT);
  pane4.setContent(pane4a);
  grid2.add(null,pane4 );
  BPortGridData pane4Data = new BPortGridData(34);
  pane4Data.widthHint = 156;
  pane4Data.heightHint = 25;
  grid2.setConstraint(pane4,pane4Data );

  label7 = new BLabel(TXT_LABEL7 );
  label7.setHalign(BHalign.left);
  pane4a.setCenter(label7);
  label7.setForeground(BBrush.make("#000000"));

}

protected void createPane5(BBPortGridBox grid2){
  pane5 = new BBorderPane();
  BEdgePane pane5a = new BEdgePane();
  pane5.setPadding(BInsets.make(2,5,2,5));
  pane5.setBorder(BBorder.DEFAULT);
  pane5.setContent(pane5a);
  grid2.add(null,pane5 );
  BPortGridData pane5Data = new BPortGridData(66);
  pane5Data.widthHint = 70;
  pane5Data.heightHint = 25;
  grid2.setConstraint(pane5,pane5Data );
  
  label8 = new BLabel(TXT_LABEL8);
  label8.setHalign(BHalign.left);
  pane5a.setCenter(label8);
  label8.setForeground(BBrush.make("#000000"));
}    
  
protected void createPane6(BBPortGridBox grid2){
  pane6 = new BBorderPane();
  BEdgePane pane6a = new BEdgePane();
  pane6.setPadding(BInsets.make(2,5,2,5));
  pane6.setBorder(BBorder.DEFAULT);
  pane6.setContent(pane6a);
  grid2.add(null,pane6 );
  BPortGridData pane6Data = new BPortGridData(34);
  pane6Data.widthHint = 41;
  pane6Data.heightHint = 25;
  grid2.setConstraint(pane6,pane6Data );
  
  label9 = new BLabel(TXT_LABEL9 );
  label9.setHalign(BHalign.left);
  pane6a.setCenter(label9);
  label9.setForeground(BBrush.make("#000000"));
}

protected void createPanePtName(BBPortGridBox grid2,BLabel label){    
  pane7 = new BBorderPane();
  BEdgePane pane7a = new BEdgePane();
  pane7.setPadding(BInsets.make(2,5,2,5));
  pane7.setBorder(BBorder.DEFAULT);
  pane7.setContent(pane7a);
  grid2.add(null,pane7 );
  BPortGridData pane7Data = new BPortGridData(34);
  pane7Data.widthHint = 113;
  pane7Data.heightHint = 25;
  grid2.setConstraint(pane7,pane7Data );

  label.setHalign(BHalign.left);
  pane7a.setCenter(label);
  label.setForeground(BBrush.make("#000000"));
}

/**
 * Puts the occupied-value editor into a row cell and preloads it from the entry. The widget must
 * be a BTextField for numeric points and a BListDropDown otherwise, because it is cast here.
 */
protected void createPaneDefocc(BBPortGridBox grid2,BBPortPointEntry pointEntry,BWidget widget){	
  
  pointEntry.lease();
  widget.lease();
  pane9 = new BBorderPane();
  BEdgePane pane9a = new BEdgePane();
  pane9.setPadding(BInsets.make(2,5,2,5));
  pane9.setBorder(BBorder.DEFAULT);
  pane9.setContent(pane9a);
  grid2.add(null,pane9 );
  BPortGridData pane9Data = new BPortGridData(34);
  pane9Data.widthHint = 136;
  pane9Data.heightHint = 25;
  grid2.setConstraint(pane9,pane9Data );

  
  if(BPortUtil.isNumericType(pointEntry.getPointType()))
  {
    ((BTextField)widget).setText(pointEntry.getOccupiedValue());
    pane9a.setCenter(widget);
 }
 else
 {
    pane9a.setCenter(widget);  
    pointEntry.getDiscreteEnggUnit().lease();
 	BBPortDiscreteStateText statetext[] = (BBPortDiscreteStateText[])pointEntry.getDiscreteEnggUnit().getChildren((discreteStateTextClass != null) ? discreteStateTextClass : (discreteStateTextClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteStateText;", false)));
 	BListDropDown listDown;
 	listDown = (BListDropDown)widget;
 	if(statetext!= null)
 	{		  	  			  
      // Every state text is added to the list in child order, so the drop-down offers exactly the
      // discrete unit's states.
      for(int i=0;i<statetext.length;i++)
      {
	  	statetext[i].lease();
	  	listDown.getList().addItem(statetext[i].getStateText());
	  }
    	  	
      // The stored value is parsed as a float and truncated to an int to build a child slot name.
      // For example, "1.0" becomes 1, and the lookup is on "unit1". A value that isn't numeric
      // makes Float.parseFloat throw during dialog construction.
      int value         = (int)Float.parseFloat(pointEntry.getOccupiedValue());
    	
      BBPortDiscreteStateText stateText = (BBPortDiscreteStateText)pointEntry.getDiscreteEnggUnit().get(new StringBuffer().append("unit").append(value).toString());
    	
      String item = stateText.getStateText();
    
      // Selects the state whose slot matches the stored value, so the drop-down opens on the
      // current default.
      listDown.setSelectedItem(item);
	}
   else
   {
    mBPortScheduleLog.error("EditDataPoints-->>Statetexts are null");
   }
	
  }
  
}
    
/**
 * Same construction as createPaneDefocc, but for the unoccupied value. On this path the discrete
 * unit and its state texts are read without leasing, and nothing is logged when the state texts
 * are null.
 */
protected void createPaneDefUnocc(BBPortGridBox grid2,BBPortPointEntry pointEntry,BWidget widget){
  
  pointEntry.lease();
  widget.lease();
  pane10 = new BBorderPane();
  BEdgePane pane10a = new BEdgePane();
  pane10.setPadding(BInsets.make(2,5,2,5));
  pane10.setBorder(BBorder.DEFAULT);
  pane10.setContent(pane10a);
  grid2.add(null,pane10 );
  BPortGridData pane10Data = new BPortGridData(34);
  pane10Data.widthHint = 156;
  pane10Data.heightHint = 25;
  grid2.setConstraint(pane10,pane10Data );
  
  if(BPortUtil.isNumericType(pointEntry.getPointType())){
    ((BTextField)widget).setText(pointEntry.getUnOccupiedValue());
    pane10a.setCenter(widget);
    }
  else
  {
    pane10a.setCenter(widget); 	
    BBPortDiscreteStateText statetext[] = (BBPortDiscreteStateText[])pointEntry.getDiscreteEnggUnit().getChildren((discreteStateTextClass != null) ? discreteStateTextClass : (discreteStateTextClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteStateText;", false)));
    BListDropDown listDown = (BListDropDown)widget;
    if(statetext!= null)
    {		  	  			  
      for(int i=0;i<statetext.length;i++)
      {
   	    listDown.getList().addItem(statetext[i].getStateText());
      }
      // Same mapping as for the occupied value: float parse, truncate, then look up the slot named
      // "unit" followed by the number.
      int value         = (int)Float.parseFloat(pointEntry.getUnOccupiedValue());
      BBPortDiscreteStateText stateText = (BBPortDiscreteStateText)pointEntry.getDiscreteEnggUnit().get(new StringBuffer().append("unit").append(value).toString());
      String item = stateText.getStateText();
      listDown.setSelectedItem(item);
      
    }
      
  }
  
}
    
/**
 * The check box is placed directly in the cell; its initial state was already set from the entry
 * in createGroup2.
 */
protected void createPaneOpt(BBPortGridBox grid2,BCheckBox check){
  pane11 = new BBorderPane();
  BEdgePane pane11a = new BEdgePane();
  pane11.setPadding(BInsets.make(2,5,2,5));
  pane11.setBorder(BBorder.DEFAULT);
  pane11.setContent(pane11a);
  grid2.add(null,pane11 );
  BPortGridData pane11Data = new BPortGridData(68);
  pane11Data.widthHint = 70;
  pane11Data.heightHint = 25;
  grid2.setConstraint(pane11,pane11Data );

  pane11a.setCenter(check);
  check.setForeground(BBrush.make("#000000"));
  
  
}

/**
 * A units cell 41 wide, matching the Units header so the last column lines up.
 */
protected void createPaneEnggUnits(BBPortGridBox grid2,String units){	
  pane12 = new BBorderPane();
  BEdgePane pane12a = new BEdgePane();
  pane12.setPadding(BInsets.make(2,5,2,5));
  pane12.setBorder(BBorder.DEFAULT);
  pane12.setContent(pane12a);
  grid2.add(null,pane12 );
  BPortGridData pane12Data = new BPortGridData(34);
  pane12Data.widthHint = 41;
  pane12Data.heightHint = 25;
  grid2.setConstraint(pane12,pane12Data );
  label5 = new BLabel(units );
  label5.setHalign(BHalign.left);
  pane12a.setCenter(label5);
  label5.setForeground(BBrush.make("#000000"));
}
   
/**
 * Three-column button row. The empty label1 takes 417 pixels and pushes the two 55-pixel buttons
 * to the right: 417 + 55 + 55 + 2×5 spacing = 537, plus 5+5 padding = 547, the dialog's content
 * width.
 */
protected void createPane1(BBPortGridBox grid2){	
  pane1 = new BBorderPane();
  pane1.setPadding(BInsets.make(5,5,5,5));
  BBPortGridBox grid1 = new BBPortGridBox();
  grid1.numColumns = 3;
  grid1.horizontalSpacing = 5;
  grid1.verticalSpacing = 5;
  pane1.setContent(grid1 );
  grid2.add(null,pane1 );
  BPortGridData pane1Data = new BPortGridData(34);
  pane1Data.widthHint = 547;
  pane1Data.heightHint = 46;
  grid2.setConstraint(pane1,pane1Data );

  label1 = new BLabel();
  label1.setHalign(BHalign.left);
  grid1.add(null,label1 );
  BPortGridData label1Data = new BPortGridData(34);
  label1Data.widthHint = 417;
  label1Data.heightHint = 21;
  grid1.setConstraint(label1,label1Data );
  label1.setForeground(BBrush.make("#000000"));

  btnOk = new BButton(TXT_BTNOK);
  grid1.add(null,btnOk );
  BPortGridData okData = new BPortGridData(34);
  okData.widthHint = 55;
  okData.heightHint = 23;
  grid1. setConstraint(btnOk,okData );
  btnOk.setForeground(BBrush.make("#000000"));

  btnCancel = new BButton(TXT_BTNCANCEL );
  grid1.add(null,btnCancel );
  BPortGridData cancelBtnData = new BPortGridData(34);
  cancelBtnData.widthHint = 55;
  cancelBtnData.heightHint = 23;
  grid1.setConstraint(btnCancel,cancelBtnData );
  btnCancel.setForeground(BBrush.make("#000000"));
  
 
}

  /**
   * Resolves a class by name. With flag false it returns the component type, so a descriptor such
   * as "[Lpkg.Name;" yields pkg.Name. A missing class becomes NoClassDefFoundError carrying the
   * original message.
   */
  static Class loadClass(String classname, boolean flag) {
	try {
	  Class class1 = Class.forName(classname);
	  if (!flag) {
	   return class1.getComponentType();
	  }
	  return class1;
	 }
	catch (ClassNotFoundException classnotfoundexception) {
	  String message = classnotfoundexception.getMessage();
	 throw new NoClassDefFoundError(message);
	 }
  }   
    
//------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------


private final void initFields()
{
	// Resets the per-row arrays and sets result to -1, the value open() returns unless
	// windowClosing changes it. Both constructors call this before any layout.
	checkBoxArray  = null;
	lblPtNameArray = null;
	occWidgetArray =null;
	unOccWidgetArray = null;
	result =  -1;
	oldOccIndex = 0;
	oldUnOccIndex=0;
	mBPortScheduleLog = Log.getLog("BPortSchedule");
	}

/**
 * Default constructor.
 */
public BEditDataPointsDailogue()
{
  // Builds no contents and leaves timeProgram and view null, so only the five-argument constructor
  // yields a usable dialog.
  initFields();
}

public BEditDataPointsDailogue(BTimeProgramView view,BBPortTimeProgram timePrg,BWidget owner, String title,boolean modal)
{
  super(owner,title,modal);
  
  // timeProgram must be assigned before createContents, because both createGroup1 and createGroup2
  // read it.
  initFields();
  timeProgram = timePrg;
  this.view = view;
  createContents();
  // The whole body scrolls, in addition to the inner scroller around the points table.
  BScrollPane scroller = new BScrollPane();
  scroller.setContent(bodyPane);
  setContent(scroller);
  // The buttons exist only after createContents, so the commands are bound last. ReflectCommand
  // calls the named public methods by reflection, which ties their names to these strings.
  btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
  btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
  
}


}
