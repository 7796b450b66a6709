package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.parameter.BBPortParameterDeviceExt;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResult;
import com.tridium.bport.parameter.BBPortParameterFile;

import java.util.ArrayList;

import javax.baja.naming.SlotPath;
import javax.baja.sync.Transaction;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class BPortParamMgrEdit
  extends MgrEdit
{
  
  /**
   * Names are filled before commit, so no row reaches commit with a null name.
   */
  public CommandArtifact invoke(Context cx) throws Exception
  {
    if (getRows().length == 0) return null;
    checkTargetNames();
    return commit();
  }
    
  /**
   * Builds a parameter file numbered fileNr, or reuses the device's existing one, and fills it
   * from results. It returns one row for that file. The manager must be a
   * BBPortParameterFileManager, because it is cast to one. With empty results, the row is made for
   * the bare file with a null result.
   */
  public MgrEditRow addRows(int fileNr, ArrayList results, MgrTypeInfo[] availableTypes, BBPortParameterDeviceExt dExt)
    throws Exception
  {
    BBPortParameterDiscoveryResult paramDiscResultToMake = null;
    boolean paramFileAlreadyExists = false;
    boolean nonFileParent = false; // set to true when the discovery result of the file has no child parameters

    // if the file already exists, the already existing file is reused for later addition of parameters
    BBPortParameterFile newParameterFile = getParameterFileAlreadyAdded(fileNr);
    // Only when the device has no file with this number is a new one created, with just its number
    // set.
    if (newParameterFile == null)
    {
      newParameterFile = new BBPortParameterFile();
      newParameterFile.setFileNumber(fileNr);
    }
    else paramFileAlreadyExists = true;
    // go over all the results and add them to the parameterfile
    BBPortParameterDiscoveryResult theResult = null;
    for (int i = 0; i < results.size(); i++)
    {
      theResult = (BBPortParameterDiscoveryResult) results.get(i);
      // A file result brings its child parameters along. Any other result adds one parameter.
      if (theResult.getFile() == true)
      {
         BBPortParameter[] newParameterList = null; // parameters created for the children of theResult
         if (paramFileAlreadyExists == true)
         {
           // ** add the child parameters found below the discovery result of this file
           paramDiscResultToMake = ((BBPortParameterFileManager) manager).device.
             getParameterDiscResultWithNumber(theResult.getParFileNr());
           if (paramDiscResultToMake != null)
           {
             BBPortParameterDiscoveryResult[] childrenParamDiscResults = (BBPortParameterDiscoveryResult[]) paramDiscResultToMake.getChildren(BBPortParameterDiscoveryResult.class);
             newParameterList = new BBPortParameter[childrenParamDiscResults.length];
             if (childrenParamDiscResults != null)
             {
               for (int o = 0; o < childrenParamDiscResults.length; o++)
               {
                 // check if parameter already exists in this file otherwise add it
                 int actParNr = childrenParamDiscResults[o].getParNr();
                 int actParFileNr = childrenParamDiscResults[o].getParFileNr();
                 // A parameter the device file already holds is skipped, and its slot in
                 // newParameterList stays null.
                 if (getParameterAlreadyAdded(actParFileNr, actParNr) == null)
                 {
                   // ** the parameter is new
                   BBPortParameter newParameter = new BBPortParameter();
                   newParameter.setParNr(actParNr);
                   newParameter.setParFileNr(actParFileNr);
                   // copy the properties from its parent file
                   newParameter.setModuleName(newParameterFile.getModuleName());
                   newParameter.setControlLoop(newParameterFile.getControlLoop());
                   newParameter.setPlant(newParameterFile.getPlant());
                   newParameterFile.add(SlotPath.escape(childrenParamDiscResults[o].getFormattedName()), newParameter);
                   newParameterList[o] = newParameter;
                 }
               }
             }
           }
         }
         else
         {
           // the file is new: take over the properties of the result
           newParameterFile.setModuleName(theResult.getModuleName());
           newParameterFile.setControlLoop(theResult.getControlLoop());
           newParameterFile.setPlant(theResult.getPlant());  // File

           paramDiscResultToMake = ((BBPortParameterFileManager) manager).device.
             getParameterDiscResultWithNumber(theResult.getParFileNr());
           if (paramDiscResultToMake != null)
           {
             // ** add all child parameters that exist in the parameter discovery tree below this result
             BBPortParameterDiscoveryResult[] childrenParamDiscResults = (BBPortParameterDiscoveryResult[]) paramDiscResultToMake.getChildren(BBPortParameterDiscoveryResult.class);
             newParameterList = new BBPortParameter[childrenParamDiscResults.length];
             // A discovery result without children sets nonFileParent, so the learn tree is used
             // instead.
             if ((childrenParamDiscResults != null) && (newParameterList.length > 0))
             {
               for (int o = 0; o < childrenParamDiscResults.length; o++)
               {
                 // check if parameter already exists in this file otherwise add it
                 int actParNr = childrenParamDiscResults[o].getParNr();
                 int actParFileNr = childrenParamDiscResults[o].getParFileNr();
                 if (getParameterAlreadyAdded(actParFileNr, actParNr) == null)
                 {
                   // ** the parameter is new
                   BBPortParameter newParameter = new BBPortParameter();
                   newParameter.setParNr(actParNr);
                   newParameter.setParFileNr(actParFileNr);
                   // copy the properties from its parent file
                   newParameter.setModuleName(newParameterFile.getModuleName());
                   newParameter.setControlLoop(newParameterFile.getControlLoop());
                   newParameter.setPlant(newParameterFile.getPlant());
                   newParameterFile.add(SlotPath.escape(childrenParamDiscResults[o].getFormattedName()), newParameter);
                   newParameterList[o] = newParameter;
                 }
               }
             }
             else nonFileParent = true;
           }
           // This fallback runs when no discovery result has that number, or when it has no
           // children.
           if ((paramDiscResultToMake == null) || (nonFileParent == true))
           {
             // ** add the parameters that the learn tree already holds below this result
             BComponent[] childrenObjDiscResults = ((BBPortParameterFileManager.BPortParameterLearn) manager.getLearn()).getChildrenDiscoveredAlready(theResult, false);
             newParameterList = new BBPortParameter[childrenObjDiscResults.length];

             for (int o = 0; o < childrenObjDiscResults.length; o++)
             {
               // check if parameter already exists in this file otherwise add it
               int actParNr = ((BBPortParameterDiscoveryResult) childrenObjDiscResults[o]).getParNr();
               int actParFileNr = ((BBPortParameterDiscoveryResult) childrenObjDiscResults[o]).getParFileNr();
               if (getParameterAlreadyAdded(actParFileNr, actParNr) == null)
               {
                 // ** the parameter is new
                 BBPortParameter newParameter = new BBPortParameter();
                 newParameter.setParNr(actParNr);
                 newParameter.setParFileNr(actParFileNr);
                 // copy the properties from its parent file
                 newParameter.setModuleName(newParameterFile.getModuleName());
                 newParameter.setControlLoop(newParameterFile.getControlLoop());
                 newParameter.setPlant(newParameterFile.getPlant());
                 newParameterFile.add(SlotPath.escape(((BBPortParameterDiscoveryResult) childrenObjDiscResults[o]).getFormattedName()), newParameter);
                 newParameterList[o] = newParameter;
               }
             }
           }
         }

         // ** delete the previous parameterFileObject from the ParametersContainer
         if (paramFileAlreadyExists == true)
         {
           // The reused file is removed from the device's Parameters container at commit, after it
           // has been filled.
           filesToReplace.add(new Integer(newParameterFile.getFileNumber()));
         }
      } // end if parameterFile
      else
      {
        // add the parameter unless its file already has it
        if (newParameterFile.getParameterWithParamNo(theResult.getParNr()) == null)
        {
          BBPortParameter newParameter = new BBPortParameter();
          newParameter.setParNr(theResult.getParNr());
          newParameter.setParFileNr(theResult.getParFileNr()); // Parameter
          // copy the properties from the result
          newParameter.setControlLoop(theResult.getControlLoop());
          newParameter.setPlant(theResult.getPlant()); // Parameter
          newParameter.setModuleName(theResult.getModuleName());
          // the file takes over the module name of the parameter
          newParameterFile.setModuleName(theResult.getModuleName());
          newParameterFile.add(SlotPath.escape(theResult.getFormattedName()), newParameter);
        }
        // The existing file is removed whether or not the parameter was added.
        if (paramFileAlreadyExists == true)
        {
          // ** delete the file object
          filesToReplace.add(new Integer(newParameterFile.getFileNumber()));
        }
      }
    } // end for
    // theResult is the last entry of results, or null if results was empty.
    return addRow(makeRow(newParameterFile, theResult, availableTypes));
  }
  
  ////////////////////////////////////////////////////////
  // Commit
  ////////////////////////////////////////////////////////
  
  public CommandArtifact commit() throws Exception
  {
    CommandArtifact command = null;
    MgrEditRow[] rows = getRows();
    if (rows.length == 0) return null;
    BComponent addContainer = getAddContainer();
    // Every row commits in one transaction on the add container, applied at Transaction.end.
    Context cx = Transaction.start(addContainer, null);
    for (int i = 0; i < rows.length; ++i)
    {
      rows[i].commit(cx);
    }
    Transaction.end(addContainer, cx);
    for (int i = 0; i < filesToReplace.size(); i++)
      deletePreviousParameterFile(((Integer) filesToReplace.get(i)).intValue());
    filesToReplace.clear();
    // ** rows not yet parented are added through the model
    if (!rows[0].getTarget().isMounted())
      command = manager.getModel().addInstances(rows, null);
    return command;
    
  }
  

  
  ////////////////////////////////////////////////////////////////////
  //  Initialize
  ////////////////////////////////////////////////////////////////////
  
  private final void init()
  {
    manager = null;
    tempFilesList = new ArrayList();
    tempCommitedList = new ArrayList();
  }
  
  ////////////////////////////////////////////////////////////////////
  //  ParameterOperation
  ////////////////////////////////////////////////////////////////////

  // ** remove the parameterFile from the ParametersContainer
  private final void deletePreviousParameterFile(int fileNumber)
  {
    BBPortParameterFile paramFile = null;
    if (manager != null)
    {
      BBPortDevice theDevice = ((BBPortParameterFileManager) manager).device;
      if (theDevice != null)
      {
        paramFile = theDevice.getParameterFileWithNumber(fileNumber);
        if (paramFile != null)
        {
           theDevice.getParameters().remove(paramFile);
        }
      }
    }
  }

  // ==== get functions ========================================================

  private final BBPortParameterFile getParameterFileAlreadyAdded(int paramFileNr)
  {

    BBPortParameterFile parameterFile = null;

    if (manager != null)
    {
      BBPortDevice theDevice = ((BBPortParameterFileManager) manager).device;
      if (theDevice != null)
      {
        parameterFile = theDevice.getParameterFileWithNumber(paramFileNr);
      }
    }
    return parameterFile;
  }


  /**
   * Returns null when the file or the parameter number is not on the device.
   */
  private final BBPortParameter getParameterAlreadyAdded(int paramFileNr, int paramNr)
  {
    BBPortParameter theParameter = null;

    if ((manager != null) && (((BBPortParameterFileManager) manager).device != null))
    {
      BBPortParameterFile theParameterFile = getParameterFileAlreadyAdded(paramFileNr);
      if (theParameterFile != null)
        theParameter = theParameterFile.getParameterWithParamNo(paramNr);
    }
    return theParameter;
  }

  ////////////////////////////////////////////////////////////////////
  //  Attributes
  ////////////////////////////////////////////////////////////////////

  BAbstractManager manager;
  public ArrayList tempFilesList, tempCommitedList;
  private ArrayList filesToReplace = new ArrayList();

  public BPortParamMgrEdit(BAbstractManager manager, String title)
  {
    super(manager, title);
    // init clears manager, so it must run before manager is assigned.
    init();
    this.manager = manager;
  }
  
}
