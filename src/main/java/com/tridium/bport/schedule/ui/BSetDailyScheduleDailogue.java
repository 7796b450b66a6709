/*
 * Shows a small dialog that lets the user pick a daily schedule name for a time program, and
 * returns the chosen name. The static open method builds the dialog, centres it on its owner and
 * opens it. If the stored result is then 1 (OK), it reads the selection from the dialog's own
 * drop-down; otherwise it returns an empty string. The constructor finds the time program from the
 * caller's drop-down selection and builds the widgets through createContents. It then fills the
 * dialog's drop-down with "Unassigned" followed by the program's daily schedules, and wires the
 * buttons to okButtonPress and cancelButtonPress, which set result and close.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.schedule.BBPortDailySchedule;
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
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;

public class BSetDailyScheduleDailogue
  extends BDialog
{
  /**
   * Set by the static initializer below from the loaded class, so it is ready before getType is
   * first called.
   */
  public static final Type TYPE;
  
  private static final String TXT_BTNOK = "OK";
  private static final String TXT_BTNCANCEL = "Cancel";

  private BBorderPane bodyPane;

  private BBorderPane pane1;
  
  private BBorderPane pane3;
  
  private BLabel label2;
  
  private BBorderPane pane2;
  
  private BButton btnOk;
  
  private BButton btnCancel;

  /**
   * Dialog outcome: -1 from initFields until something sets it, 1 for OK, and 2 for Cancel or
   * closing the window.
   */
  private int result;

  /**
   * The dialog's own drop-down, created in createPane3; open reads the chosen name from this
   * field, not from the caller's list passed to the constructor.
   */
  BListDropDown lstDsName;

  private BBPortScheduleComponent component;

  private BTable yearlyRowsTable;

  Log mBPortScheduleLog;

  static Class dailogueClass;

  public Type getType()
  {
    return TYPE;
  }


  public int getResult()
  {
    return result;
  }

   /**
    * Returns the selected daily schedule name after OK, or an empty string after Cancel, after
    * closing the window, or when nothing is selected. The caller's lstDsName must have a selected
    * item, because the constructor reads it to find the time program.
    */
   public static String open(BBPortScheduleComponent component, final BListDropDown lstDsName, final BTable yearlyRowsTable, 
      final BWidget parent, final String title, final boolean modal)
  {
   String dailyScheduleName = "";
    BSetDailyScheduleDailogue scheduleDailogue = new BSetDailyScheduleDailogue(component, lstDsName, yearlyRowsTable, parent, title, modal);
    BDialog dlg = scheduleDailogue;
    dlg.setBoundsCenteredOnOwner();
    dlg.open();
    int dialogResult = scheduleDailogue.getResult();
    // 1 = OK pressed
    if (dialogResult == 1)
    {
      Object selectedItem = scheduleDailogue.lstDsName.getSelectedItem();
      if (selectedItem != null)
        dailyScheduleName = selectedItem.toString();

    }
    return dailyScheduleName;
  }

  public void windowClosing (BWindowEvent event)
  {
    // Closing the window counts the same as Cancel, so open returns an empty string.
    result = 2;
    close();
  }

  public void okButtonPress()
  {
    // Called by name through the ReflectCommand set in the constructor, so renaming this method
    // breaks the OK button; the same holds for cancelButtonPress.
    result = 1;
    close();
  }
  
  public void cancelButtonPress()
  {
    result = 2;
    close();
  }

  /**
   * Builds the widget tree under bodyPane: a one-column grid with the selection row (pane1) above
   * the button row (pane2). It must run before the constructor uses lstDsName, btnOk or btnCancel,
   * because those fields are assigned only here.
   */
  protected void createContents()
  {
    bodyPane = new BBorderPane();
    bodyPane.setPadding(BInsets.make(10,10,10,10));
    
    BBPortGridBox parentBox = new BBPortGridBox();
    parentBox.numColumns = 1;
    parentBox.horizontalSpacing = 5;
    parentBox.verticalSpacing = 5;
    bodyPane.setContent(parentBox);

    createPane1(parentBox);
  
    createPane2(parentBox);
   
  }
  
  protected void createPane1(BBPortGridBox parentBox)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(5,5,5,5));
    
    BBPortGridBox pane1Box = new BBPortGridBox();
    pane1Box.numColumns = 1;
    pane1Box.horizontalSpacing = 5;
    pane1Box.verticalSpacing = 5;
    pane1.setContent(pane1Box);

    parentBox.add(null, pane1);
    BPortGridData pane1Data = new BPortGridData(34);
    // A width of 350 with 5 of padding on each side leaves 340, which matches pane3's width hint.
    pane1Data.widthHint = 350;
    pane1Data.heightHint = 58;
    parentBox.setConstraint(pane1, pane1Data);
    
    createPane3(pane1Box);
  
  }

  /**
   * @param pane1Box
   * box of pane1
   */
  protected void createPane3(BBPortGridBox pane1Box)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(0,5,0,5));
    
    BBPortGridBox pane3Box = new BBPortGridBox();
    // Two columns put the label and the drop-down side by side on one row.
    pane3Box.numColumns = 2;
    pane3Box.horizontalSpacing = 5;
    pane3Box.verticalSpacing = 5;
    pane3.setContent(pane3Box);

    pane1Box.add(null, pane3);
    BPortGridData pane3Data = new BPortGridData(34);
    pane3Data.widthHint = 340;
    pane3Data.heightHint = 22;
    pane1Box.setConstraint(pane3, pane3Data);
    
    label2 = new BLabel("Daily Schedule :");
    label2.setHalign(BHalign.left);
    pane3Box.add(null, label2);
    BPortGridData label2Data = new BPortGridData(34);
    label2Data.widthHint = 104;
    label2Data.heightHint = 21;
    pane3Box.setConstraint(label2, label2Data);
    
    label2.setForeground(BBrush.make("#000000"));
    
    lstDsName = new BListDropDown();
    pane3Box.add(null, lstDsName);
    BPortGridData lstDsNameData = new BPortGridData(34);
    lstDsNameData.widthHint = 154;
    lstDsNameData.heightHint = 21;
    pane3Box.setConstraint(lstDsName, lstDsNameData);
    
  }

  /**
   * @param parentBox
   * box of bodyPane
   */
  protected void createPane2(BBPortGridBox parentBox)
  {
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(5,5,5,5));
    
    BBPortGridBox pane2Box = new BBPortGridBox();
    // Two columns put OK and Cancel side by side on one row.
    pane2Box.numColumns = 2;
    pane2Box.horizontalSpacing = 5;
    pane2Box.verticalSpacing = 5;
    pane2.setContent(pane2Box);

    parentBox.add(null, pane2);
    BPortGridData pane2Data = new BPortGridData(34);
    pane2Data.widthHint = 350;
    pane2Data.heightHint = 43;
    parentBox.setConstraint(pane2, pane2Data);
    
    btnOk = new BButton(TXT_BTNOK);
    pane2Box.add(null, btnOk);
    BPortGridData btnOkData = new BPortGridData(34);
    btnOkData.widthHint = 55;
    btnOkData.heightHint = 23;
    pane2Box.setConstraint(btnOk, btnOkData);
    btnOk.setForeground(BBrush.make("#000000"));
    
    btnCancel = new BButton(TXT_BTNCANCEL);
    pane2Box.add(null, btnCancel);
    BPortGridData btnCancelData = new BPortGridData(34);
    btnCancelData.widthHint = 55;
    btnCancelData.heightHint = 23;
    pane2Box.setConstraint(btnCancel, btnCancelData);
    btnCancel.setForeground(BBrush.make("#000000"));
  
  }

  /**
   * Loads the array class named by s and, when isArray is false, returns its element type, so the
   * array name with false yields the dialog class itself. A missing class is rethrown as
   * NoClassDefFoundError.
   */
  static Class loadClass(String s, boolean isArray)
  {
    try
    {
      Class componentClass = Class.forName(s);
      if(!isArray)
        componentClass = componentClass.getComponentType();
      return componentClass;
    }
    catch(ClassNotFoundException ex)
    {
      String s1 = ex.getMessage();
      throw new NoClassDefFoundError(s1);
    }
  }


  static
  {
    if (dailogueClass == null)
    {
      dailogueClass = loadClass("[Lcom.tridium.bport.schedule.ui.BSetDailyScheduleDailogue;", false);
    }
    // Registers the class with the type system; getType returns this value.
    TYPE = Sys.loadType(dailogueClass);
  }

   
    /**
     * Default constructor.
     */
    public BSetDailyScheduleDailogue()
    {
       // Leaves bodyPane and the widget fields null, since this constructor does not call
       // createContents.
       initFields();
    }

    /**
     * Constructor with args.
     */
    public BSetDailyScheduleDailogue(final BBPortScheduleComponent component,final BListDropDown lstDailyScheduleName, 
                                     BTable yearlyRowsTable, final BWidget parent, final String title,
                                     final boolean modal)
    {
        super(parent, title, modal);
        initFields();

        this.component =component;
        this.yearlyRowsTable=yearlyRowsTable;
        // Looks up the time program as a child of the component, using the escaped text of the
        // caller's selected item as the slot name; the else branch below logs an error when this
        // is null.
        BBPortTimeProgram tm = (BBPortTimeProgram) this.component.get(SlotPath.escape(lstDailyScheduleName.getSelectedItem().toString()));
        
        mBPortScheduleLog.trace("Number of selected rows::"+this.yearlyRowsTable.getSelection().getRowCount());
        // Logs the count and each selected row of the yearly table at trace level; the rows are
        // not used for anything else here.
        int r = this.yearlyRowsTable.getSelection().getRowCount();
        for(int i=0; i<r; i++)
           mBPortScheduleLog.trace("Selected Rows+["+i+"]"+this.yearlyRowsTable.getSelection().getRows()[i] );
          
        createContents();
       
        // Wraps the body in a scroll pane, so the content can scroll when the dialog is smaller
        // than it.
        final BScrollPane sp = new BScrollPane();
        sp.setContent(bodyPane);
        setContent(sp);
        
        lstDailyScheduleName.lease();
        BBPortDailySchedule dailySchedules=null;

        if (tm != null)
        {
           dailySchedules = tm.getDailySchedule();
           dailySchedules.lease();
           // Clears the list and puts "Unassigned" at index 0 before the device adds the daily
           // schedules in its order, so selecting index 0 makes "Unassigned" the default. If tm is
           // null, the list stays empty.
           lstDsName.getList().removeAllItems();
           lstDsName.getList().addItem("Unassigned");
           tm.getDevice().getDsOrder().loadDsLstInOrder(SlotPath.unescape(tm.getName()), dailySchedules, lstDsName, true);
           lstDsName.setSelectedIndex(0);
        }
        else
           mBPortScheduleLog.error("Time Program is NULL");


        //Set the commands for pushbuttons
        btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
        btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
        
    }

   
    /**
     * Initializes the field defaults.
     */
    private final void initFields()
    {
        // -1 means no outcome has been set yet, which keeps it apart from 1 and 2.
        result = -1;
        component = null;
        mBPortScheduleLog = Log.getLog("BPortSchedule");
    }
}
