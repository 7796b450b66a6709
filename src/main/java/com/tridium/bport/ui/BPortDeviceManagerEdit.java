/*
 * Runs an edit session over a device manager's rows: it gives unnamed rows names that are unique
 * for each row, shows the edit dialog, and commits the rows in one transaction on the add
 * container. prompt() lets the user confirm the edits, and commit() then checks that each name
 * cell is not blank, commits every row, and passes rows whose target is not yet mounted to the
 * manager's model to be added. getTypeIntersection narrows the rows' available types to those that
 * every row offers. The manager and title passed to the constructor are kept in fields.
 */
package com.tridium.bport.ui;

import com.tridium.util.ObjectUtil;

import java.util.ArrayList;

import javax.baja.naming.SlotPath;
import javax.baja.sync.Transaction;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrEditDialog;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BPortDeviceManagerEdit
  extends MgrEdit
{  
  public BAbstractManager getManager() { return manager; }

  public void checkTargetNames()
  {
    MgrEditRow[] rows = getRows();
    // Names are generated only when the first row has a name column, and an empty row set does
    // nothing.
    if (rows.length == 0 || rows[0].getNameColumnIndex() < 0) return;
    for (int i=0; i<rows.length; i++)
    {
      MgrEditRow row = rows[i];
      if (row.getName() == null)
        row.setName(getUniqueName(row));
    }
  }
  
  /**
   * The base name is the slot name of the type that the model maps the row's target to, and
   * NameContainerImpl checks it for uniqueness.
   */
  public String getUniqueName(MgrEditRow row) { return getUniqueName(row, manager.getModel().toType(row.getTarget()).toSlotName()); }

  public String getUniqueName(MgrEditRow row, String baseName)
  {
    // generateUniqueName asks the container whether each candidate is taken, and a name counts as
    // taken when isNameUnique rejects it for this row.
    return ObjectUtil.generateUniqueName(baseName, new NameContainerImpl(row));
  }

  public static MgrTypeInfo[] getTypeIntersection(MgrEditRow[] rows)
  {
    // Null or empty input gives the shared empty array, and so does a first row with no types.
    if (rows == null || rows.length == 0) return noTypes;
    MgrTypeInfo[] t = rows[0].getAvailableTypes();
    if (t == null) t = noTypes;
    for (int i=1; i<rows.length; i++)
      t = intersect(t, rows[i].getAvailableTypes());
    return t;
  }
  
  /**
   * Keeps the entries of array1 that equal some entry of array2, in array1's order; for example
   * {A,B,C} with {C,A} gives {A,C}. A null or empty array on either side gives noTypes.
   */
  private static final MgrTypeInfo[] intersect(MgrTypeInfo[] array1, MgrTypeInfo[] array2)
  {
    if (array1 == null || array1.length == 0 || array2 == null || array2.length == 0)
      return noTypes;
    ArrayList intersection = new ArrayList();
    int n1 = array1.length;
    int n2 = array2.length;
    for (int i=0; i<n1; i++)
    {
      MgrTypeInfo info1 = array1[i];
      for (int j=0; j<n2; j++)
      {
        if (info1.equals(array2[j]))
        {
          intersection.add(info1);
          break;
        }
      }
    }
    if (intersection.size() == 0) return noTypes;
    return (MgrTypeInfo[])intersection.toArray(new MgrTypeInfo[intersection.size()]);
  }
  
  public boolean prompt()
    throws Exception
  {
    BMgrEditDialog dialog = new BMgrEditDialog(this, getSelectAll());
    dialog.setScreenSizeToPreferredSize();
    dialog.setBoundsCenteredOnOwner();
    dialog.open();
    boolean accepted = false;
    // result 1: the dialog was confirmed
    if (dialog.getResult() == 1)
       accepted = true;
    return accepted;
  }  
  
  public CommandArtifact commit() throws Exception
  {
    MgrEditRow[] rows = getRows();
    if (rows.length == 0) return null;
    BComponent addContainer = getAddContainer();
    // All rows commit under one transaction context, so their changes are applied to the add
    // container together when the transaction ends after the loop.
    Context cx = Transaction.start(addContainer, null);
    for (int i=0; i<rows.length; ++i)
    {
      if (rows[i].getNameColumnIndex() != -1)
      {
          // If a row's name cell is blank, an error dialog is shown and the commit returns null
          // without committing that row or any later row.
          if (! checkString(rows[i].getCell(rows[i].getNameColumnIndex()).toString(), "Name"))
              return null;
      }
      rows[i].commit(cx);
      
    }
    Transaction.end(addContainer, cx);

    // check to see if already parented - if so, return null
    if (!rows[0].getTarget().isMounted())
      return manager.getModel().addInstances(rows, null);
    return null;
  }
  
  private final boolean checkString(String str, String name) 
  {
    boolean rc = true;
    String us = SlotPath.unescape(str);
    // Slot names are stored escaped, so the text is unescaped before it is tested, and a name made
    // only of whitespace counts as empty.
    if ((us == "") || (us.trim().length() == 0)) 
    {
        BDialog.error(getManager(), 
            "Please enter a valid "+name+" for the server");    
        rc = false;
    }
    return rc;
  }

  //////////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////////

  public BPortDeviceManagerEdit(BAbstractManager manager, String title)
  {
    super(manager, title);
    this.manager = manager;
    this.title = title;
    cols = makeColumns();
    rows = new ArrayList();
  }

  //////////////////////////////////////////////////////////////////////////
  // NameContainerImpl
  //////////////////////////////////////////////////////////////////////////     
  
  private class NameContainerImpl implements ObjectUtil.NameContainer
  {      
    public boolean contains(String name)
    {
      // contains reports true when the owner says the name is not unique for this row, so the
      // generator moves on to another candidate.
      return !owner.isNameUnique(row, name);
    }

    MgrEditRow row;
    final BPortDeviceManagerEdit owner;
    
    NameContainerImpl(MgrEditRow row)
    {
      this.owner = BPortDeviceManagerEdit.this;
      this.row = row;
    }
  }  

  //////////////////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////////////////

  BAbstractManager manager;
  String title;
  MgrColumn[] cols;
  ArrayList rows;
  boolean selectAll;
  
  /**
   * One shared empty array is returned whenever there are no common types.
   */
  static private MgrTypeInfo[] noTypes = new MgrTypeInfo[0];
  
}
