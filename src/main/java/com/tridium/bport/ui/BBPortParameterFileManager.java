/*
 * Workbench manager view for a BPort device's parameter extension, pairing a discovery (learn)
 * tree of parameter files and parameters found on the device with a database tree of files already
 * added. Loading a value refreshes the learn roots from the device's learned results and the model
 * roots from the extension's BBPortParameterFile children. The controller starts discovery jobs
 * and registers for their events, and the learn's jobComplete either refreshes learn data or
 * clears a shared wait flag. Expanding a file node stores its file number on the extension, starts
 * a parameter discovery job and blocks, polling that flag until the job completes. Adding groups
 * the selected results by file number in mapTemp and builds one edit row per group. The state
 * object carries learn roots, the job and visible model columns across navigation.
 */
package com.tridium.bport.ui;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.parameter.BBPortParameterDeviceExt;
import com.tridium.bport.parameter.BBPortParameterDiscoveryJob;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResult;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResults;
import com.tridium.bport.parameter.BBPortParameterFile;
import com.tridium.bport.parameter.BBPortParameterFileDiscoveryJob;
import com.tridium.bport.util.BPortUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.baja.driver.ui.point.BPointManager;
import javax.baja.driver.ui.point.PointState;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.Mark;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.treetable.TreeTableSubject;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.nav.menu.NavMenuUtil;

public class BBPortParameterFileManager extends BPointManager 
{
 
	
	/**
	 * Returns the type registered below through Sys.loadType, which the framework uses to identify
	 * this view.
	 */
	public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBPortParameterFileManager.class);
    
    /**
     * Make the model.
     */
    protected MgrModel makeModel() { return new BPortParameterModel(this); }

    /**
     * Make the controller.
     */
    protected MgrController makeController() { return new BPortParameterController(this); }

    /**
     * Make learn mode.
     */
    protected MgrLearn makeLearn() { return new BPortParameterLearn(this); }
       
    /**
     * Make the state object.
     */
    protected MgrState makeState() { return new BPortParameterState(); }
    
    /**
     * Refreshes learn data first and then the database tree each time a value is loaded. Both
     * steps go through getDevice, so when no device is cached yet the loaded value must be a
     * BBPortParameterDeviceExt; otherwise getDevice returns null and the refresh throws.
     */
    public void doLoadValue(BObject obj, Context cx) 
    {
        super.doLoadValue(obj, cx);
        updateLearnData();
        updateModelData();
    }
 
    /**
     * Lazily resolves the device from the current value and caches it in device; once set, the
     * cached device is returned even if a different value is loaded later.
     */
    public BBPortDevice getDevice()
    {    	
    	if (device == null) 
    	{
    		BObject obj = this.getCurrentValue();
            if (obj instanceof BBPortParameterDeviceExt)
            	device = ((BBPortParameterDeviceExt)obj).getBPortDevice();
        }
    	
    	return device;
    } 
    
    void updateLearnData()
    {
    	// Leases the learned results two levels deep before reading their children, so the
    	// discovery results below them are available on this side.
    	getDevice().getLearnedResults().lease(2);
    	BBPortParameterDiscoveryResults results = getDevice().getLearnedResults();	    	
    	BBPortParameterDiscoveryResult[] roots = (BBPortParameterDiscoveryResult[])results.getChildren(BBPortParameterDiscoveryResult.class);    	
    	getLearn().updateRoots(roots);	    	
    	// Column 1 is the parFileNr column declared in the learn's makeColumns, so the learn rows
    	// are ordered by parameter file number.
    	getLearn().getTable().sortByColumn(1, true);
    }
        
    /**
     * Casts a learn node to a discovery result; a node of any other type, such as a
     * BBPortParameterFile, raises ClassCastException.
     */
    private final static BBPortParameterDiscoveryResult x(Object x) { return (BBPortParameterDiscoveryResult)x; } 
    
    /**
     * Same pattern as updateLearnData for the database side: lease the parameter extension two
     * levels deep, then hand its BBPortParameterFile children to the model as its new roots.
     */
    void updateModelData()
    {
    	this.getDevice().getParameters().lease(2);
    	BBPortParameterDeviceExt paramDevExt = this.getDevice().getParameters();	    	
    	BBPortParameterFile[] roots = (BBPortParameterFile[])paramDevExt.getChildren(BBPortParameterFile.class);
    	((BPortParameterModel)getModel()).updateRoots(roots);
    }
    
    public BBPortDevice getParentObject() { return parentobj; }    
        
    /**
     * Keeps learn roots, the file discovery job and the model's visible columns. saveForOrd and
     * restoreForOrd handle only the roots; saveForType and restoreForType handle all three,
     * guarded by comparing device ords.
     */
    public final class BPortParameterState extends PointState {

        protected final void saveForOrd(BAbstractManager manager) 
        {
            super.saveForOrd(manager);
            if (manager.getLearn() != null)
            {
            	roots = manager.getLearn().getRoots();
            }
        }
        
        final protected void restoreForOrd(BAbstractManager manager) 
        {
            super.restoreForOrd(manager);
            // Roots stay null when the learn was missing at save time, and the learn is then left
            // as it is.
            if (roots != null)
            	manager.getLearn().updateRoots(roots);
        }

        protected final void saveForType(BAbstractManager manager) 
        {
            if (manager instanceof BBPortParameterFileManager) 
            {
                BPortParameterLearn learn = (BPortParameterLearn)manager.getLearn();
                // The extension's device ord is stored so that restoreForType can tell whether the
                // newly loaded value belongs to the same device.
                this.paramDevExt = getParamDevExtOrd(manager.getCurrentValue().asComponent());
                this.roots = learn.getRoots();
                this.job = learn.job;
                this.columns = this.saveColumns(((BPortParameterModel)manager.getModel()).getMyTable().dynamicModel);
            }
        }

        protected final void restoreForType(BAbstractManager manager) 
        {
            if (manager instanceof BBPortParameterFileManager) 
            {
                BOrd ext = getParamDevExtOrd(manager.getCurrentValue().asComponent());
                // Restores only when both ords match; a null saved ord skips everything. For
                // example, leaving device A's extension and opening device B's gives unequal ords,
                // so A's roots, job and columns are not applied to B.
                if (paramDevExt != null && paramDevExt.equals(ext))
                {
                	BPortParameterLearn learn = (BPortParameterLearn)manager.getLearn();
                	if (roots != null)
                		learn.updateRoots(roots);
                	learn.job = job;
                	restoreColumns(((BPortParameterModel)manager.getModel()).getMyTable().dynamicModel, columns);
                }
            }
        }
       
        /**
         * Looks up a slot named getDeviceOrd by name and invokes it as an action with a null
         * argument; a target without that slot yields null. The result is cast to BOrd, so the
         * action must return one.
         */
        private final BOrd getParamDevExtOrd(BComponent target) 
        {
            Slot run = target.getSlot("getDeviceOrd");
            if (run == null) 
            {
                return null;
            }
            return (BOrd)target.invoke((Action)run, null);
        }

        /**
         * Records each root column's visibility as a bit; for example, columns 0, 1 and 3 shown
         * out of five gives the set {0, 1, 3}, with bits 2 and 4 clear.
         */
        final BitSet saveColumns(DynamicTableModel model) 
        {
            BitSet bitSet = new BitSet();
            for(int i=0; i<model.getRootColumnCount(); ++i) 
            {
            	if (model.showColumn(i)) 
            	{
            		bitSet.set(i);
            	} 
            	else 
            	{
            		bitSet.clear(i);
            	}
            }
            return bitSet;
        }

        /**
         * A null set means nothing was saved. BitSet.get returns false past the saved bits, so any
         * column added to the model since the save is hidden on restore.
         */
        final void restoreColumns(DynamicTableModel model, BitSet bitSet) 
        {
            if (bitSet == null) 
            {
                return;
            }
            for(int i=0; i<model.getRootColumnCount(); ++i) 
            {
            	model.setShowColumn(i, bitSet.get(i));
            }
        }
        
        // Fields        
        BOrd paramDevExt;
        
        /**
         * Learn roots exactly as the learn table returned them, passed back to updateRoots
         * unchanged.
         */
        Object[] roots;
        BBPortParameterFileDiscoveryJob job;
        BitSet columns;
    }
    
    /**
     * Learn tree over discovery results: results flagged as files are groups that expand by
     * running a parameter discovery job, and every other result is a leaf.
     */
    public class BPortParameterLearn extends MgrLearn
    {    
    	
    	public BPortParameterLearn(BPointManager man) 
    	{
            super(man);
        }

    	/**
    	 * File results show the folder icon, all others the object icon.
    	 */
    	final public BImage getIcon(Object o)
    	{
    		if (x(o).getFile())
    			return folderImg; 
    		return objectImg;
    	}
    	
    	public BComponent getExisting(Object node)
    	{
    		if (isExisting(node))
    			return (BComponent)node;
    		return null;
    	}
    	   		    	
    	/**
    	 * Nothing in the discovery list counts as already present in the database, so getExisting
    	 * always returns null.
    	 */
    	public boolean isExisting(Object node) { return false; }
    	
    	final public boolean isGroup(Object node) { return x(node).getFile(); }
    	
    	final public boolean hasChildren(Object node)
    	{
			if (x(node).getFile())
				return true;
    		return false;
    	}
    	
    	final public boolean isDepthExpandable(int depth) { return true; }
    	
    	/**
    	 * Expanding a learn node blocks the calling thread until its parameters have been
    	 * discovered.
    	 */
    	public Object[] getChildren(Object node)
    	{
    		return getChildrenDiscoveredAlready(node, false);
        }
    	
    	/**
    	 * Works on discovery results when parameters is false and on database files when it is
    	 * true. Only file nodes supply a file number and the busy cursor; for other nodes par
    	 * stays 0, yet the discovery job is still started and waited on. When parameters is true
    	 * and node is not a file, d and f both stay null and null is returned after the wait.
    	 */
    	public BComponent[] getChildrenDiscoveredAlready(Object node, boolean parameters)
    	{
    		int par = 0;
    		boolean bFile = false;
    		BBPortParameterDiscoveryResult d = null;
    		BBPortParameterFile f = null;
    		
    		if (!parameters)
    		{
    			d = x(node);
    			if (d.getFile())
    			{
    				bFile = true;
    				par = d.getParFileNr();
    			}
    		}
    		else if (isFile(node))
			{
    			f = (BBPortParameterFile)node;
				par = f.getFileNumber();
				bFile = true;
			}    		
    		
    		// Busy cursor is entered only for file nodes and matched by exitBusy in the finally
    		// block, so it is released even if the wait throws.
    		if (bFile) BWidget.getApplication().enterBusy();
    		try
    		{
    			//Start discovering Parameters
    			childrenDiscProgress = true;   			
    			
    			// Marks the device as busy with parameter discovery before the job is created.
    			getDevice().setParameterDiscoveryInProgress(true);
    			
    			try
    			{    	    		
    				// The file number is stored on the extension before discoverParameters is
    				// called, and the returned job becomes the learn's current job. A value that
    				// is not the extension leaves the previous job in place, and that job is
    				// registered again.
    				BObject curVal = getManager().getCurrentValue();
    				if (curVal instanceof BBPortParameterDeviceExt)
    				{	 
    	    			((BBPortParameterDeviceExt)curVal).setParameterFileNumber(par);
    	    			getManager().getLearn().setJob(((BBPortParameterDeviceExt)curVal).discoverParameters());	            		
    				}
    				// Registering for the job's events is what leads to jobComplete being called,
    				// and that is where the wait flag is cleared unless starting the job fails.
    				getManager().registerForComponentEvents(getManager().getLearn().getJob());
    			}
    			catch(Exception e) { childrenDiscProgress = false; }
    			
    			//Lease the node being expanded
    			if (d != null) d.lease(10, 1000L);
    			// Leases the expanded node ten levels deep for 1000 ms so its children load while
    			// the loop below waits.
    			if (f != null) f.lease(10, 1000L);

    			//Wait until we get all members
    			while (childrenDiscProgress)
    			{
    				// Polls once a second until jobComplete clears the flag or starting the job
    				// failed; interrupts are swallowed, so the thread keeps waiting.
    				try { Thread.sleep(1000L); }
    				catch(InterruptedException e) { }
    			}
    		}
    		finally
    		{
    			if (bFile) BWidget.getApplication().exitBusy();	
    		}
    		
    		// Children are read only after the wait: result children of a discovery result, or
    		// BBPortParameter children of a file.
    		BComponent[] p = null;

    		if (!parameters)
    		{
        		if (d != null) p = (BComponent[])d.getChildren(BBPortParameterDiscoveryResult.class);
    		}
    		else
    		{
        		if (f != null) p = (BComponent[])f.getChildren(BBPortParameter.class);
    		}
        	
        	return p;
    	}
    	
    	private final boolean isFile(Object x)
    	{
    		return (x instanceof BBPortParameterFile);
    	}
    	
    	/**
    	 * A file discovery job completing refreshes the learn roots from the device's learned
    	 * results; any other job completing clears the wait flag, which releases a thread blocked
    	 * in getChildrenDiscoveredAlready or in the model's getChildren.
    	 */
    	final public void jobComplete(BJob job)
    	{
    		super.jobComplete(job);
    		if ((Object)job instanceof BBPortParameterFileDiscoveryJob)
    			updateLearnData();
    		else if ((Object)job instanceof BBPortParameterDiscoveryJob)
    			childrenDiscProgress = false;
    		else
    			childrenDiscProgress = false;
    	}
    	
    	/**
    	 * Fills an edit row from a discovery result, using the model's columns rather than the
    	 * learn's: default name and name cell from the formatted name, plus file number and module
    	 * name.
    	 */
    	public void toRow(Object node, MgrEditRow row) throws Exception
        {
    		getManager().getCurrentValue();
            BBPortParameterDiscoveryResult p = x(node);
            
            BPortParameterModel model = (BPortParameterModel)getManager().getModel();
            
            row.setDefaultName(p.getFormattedName());
            row.setCell(model.colName, BString.make(p.getFormattedName()));
            row.setCell(model.colFileNo, BInteger.make(p.getParFileNr()));
            row.setCell(model.colModule, BString.make(p.getModuleName()));
        }
    	
    	/**
    	 * Offers the same two types for any node, parameter file first.
    	 */
    	final public MgrTypeInfo[] toTypes(Object node)
        {
    		return new MgrTypeInfo[] 
    		       {
					MgrTypeInfo.make(BBPortParameterFile.TYPE),
					MgrTypeInfo.make(BBPortParameter.TYPE)
    		};
        }
    	
    	/**
    	 * Column order matters: index 1 is parFileNr, the column updateLearnData sorts on.
    	 */
    	protected MgrColumn[] makeColumns()
        {
            return new MgrColumn[] 
            {
            	new MgrColumn.Name(),
            	new MgrColumn.Prop(BBPortParameterDiscoveryResult.parFileNr),
            	new MgrColumn.Prop(BBPortParameterDiscoveryResult.parNr),
            	new MgrColumn.Prop(BBPortParameterDiscoveryResult.moduleName),
            };
        }
    	
    	/**
    	 * The model's getChildren uses this getter and the setter below to share this learn's wait
    	 * flag.
    	 */
    	public boolean isChildrenProgress()
    	{
    		return childrenDiscProgress;
    	}
    	
    	public void setChildrenProgress(boolean pr)
    	{
    		childrenDiscProgress = pr;
    	}
    	
    	
    	//Inner Fields
    	private boolean childrenDiscProgress = false;
    	/**
    	 * Carried across navigation by BPortParameterState.
    	 */
    	BBPortParameterFileDiscoveryJob job;
    	private BImage folderImg  = BImage.make(BIcon.std("folder.png"));
    	private BImage objectImg = BImage.make(BIcon.std("object.png"));
    	
    	/**
    	 * Rebuilds the learn tree from its current roots.
    	 */
    	public void updateTable() { getTable().getTreeTableModel().updateTreeTable(false); }
    } 
    
    /**
     * Starts the view in learn mode with New and Edit disabled; init runs first and only clears
     * mgrEdit.
     */
    public class BPortParameterController extends MgrController
    {
    	public BPortParameterController(BPointManager man) 
    	{
            super(man);
            init();
            newCommand.setEnabled(false);
            edit.setEnabled(false);
            doLearnMode(true);
            this.learnMode.setSelected(true);  
        }   
    	
    	/**
    	 * Runs the add edit for the learn selection; if it returns an artifact, the model roots
    	 * are reloaded from the extension's files and the tree is redrawn. The manager's value is
    	 * then reloaded, refreshing both tables, before the base doAdd runs.
    	 */
    	@Override
    	public final CommandArtifact doAdd(Context cx) throws Exception
    	{   		
    		try
    		{
        		if (doAdd(getLearnTable().getSelectedObjects(), cx) != null)
        		{      			
        			BPortParameterModel model = (BPortParameterModel)getManager().getModel();
        			BBPortParameterDeviceExt p = getDevice().getParameters();
        			model.updateRoots(p.getChildren(BBPortParameterFile.class));        			
        			
        			((BPortParameterModel)getManager().getModel()).getMyTable().getTreeModel().updateTreeTable(false);
        		}
        		BBPortParameterFileManager.this.doLoadValue(getManager().getCurrentValue(), cx);
        		return super.doAdd(cx);		
    		}
    		catch(Exception e)
    		{
    			throw e;
    		}
    	}
    	
    	/**
    	 * Groups the selection by file number in mapTemp, then adds one row per number, passing
    	 * every result in that group to addRows and filling the row from the group's first
    	 * element. Keys come from a HashMap, so rows are not in file-number order. For example,
    	 * selecting file 3, parameter 3.1 and parameter 5.2 gives key 3 with [file 3, 3.1] and key
    	 * 5 with [5.2].
    	 */
    	protected CommandArtifact doAdd(Object[] selected, Context cx) throws Exception
    	{
    		this.mgrEdit = makeMgrEdit(add.getLabel());
    		mapTemp.clear();
    		getDiscoveredListSorted(selected);
    		int i = 0;
    		Set set = mapTemp.keySet();
    		if (set != null && set.size() > 0) {
    			BInteger pfno;
    			ArrayList list;
    			MgrTypeInfo[] infos;
    			Iterator iterator = set.iterator();
    			if (iterator != null) {
    				while(iterator.hasNext()) 
    				{
    					pfno = (BInteger)iterator.next();
    					list = getFileFromDiscoveredMap(pfno);
    					if (list != null) {
    						infos = getManager().getLearn().toTypes(list.get(0));
    						if (infos == null || infos.length == 0) 
    							continue;
    						MgrEditRow params = this.mgrEdit.addRows(pfno.getInt(), list, infos,  (BBPortParameterDeviceExt)getManager().getCurrentValue());
    						getManager().getLearn().toRow(list.get(0), params);    						
						}
						
						i++;
					}
    			}
    		}
    		
    		return this.mgrEdit.invoke(cx);
    	}
    	
    	private final ArrayList getFileFromDiscoveredMap(BInteger map) 
    	{
    		return (ArrayList)mapTemp.get(map);
    	}
    	
    	/**
    	 * Groups the selected discovery results by parameter file number.
    	 */
    	private final void getDiscoveredListSorted(Object[] selected) 
    	{
    		ArrayList list;
    		BBPortParameterDiscoveryResult basicFileData;
    		for(int i = 0; i < selected.length; ++i) 
    		{
    			if (!(selected[i] instanceof BBPortParameterDiscoveryResult))
    				continue;
    			basicFileData = (BBPortParameterDiscoveryResult)selected[i];
    			list = getFileFromDiscoveredMap(BInteger.make(basicFileData.getParFileNr()));
    			// A file result starts a list only when its number has none yet; if parameters of
    			// that file came earlier in the selection, the file result is not added, and the
    			// list's first element, used by toRow, is a parameter.
    			if (basicFileData.getFile()) 
    			{
    				if (list == null) 
    				{
    					list = new ArrayList();
    					list.add(selected[i]);
    					mapTemp.put(BInteger.make(
    							((BBPortParameterDiscoveryResult)selected[i]).getParFileNr()), list);
    				}
    			} 
    			else if (list != null) 
    			{
    				list.add(selected[i]);
    			} 
    			else 
    			{
	    				list = new ArrayList();
	    				list.add(selected[i]);
	    				mapTemp.put(BInteger.make(((BBPortParameterDiscoveryResult)selected[i]).getParFileNr()), list);
    			}
    		}
    	}
        
        /**
         * Empty override, so double-clicking a row does nothing.
         */
        @Override
        protected void cellDoubleClicked(BMouseEvent event, int row, int column) 
        {
        }
        
        /**
         * Rows of the most recent add edit, or null before the first add.
         */
        public MgrEditRow[] getMgrEditRows()
        {
        	if (mgrEdit != null)
        		return mgrEdit.getRows();
        	return null;
        }

    	/**
    	 * Looks only at the active node, so the loop returns on its first pass whenever that node
    	 * has a component. A file gets the Nav menu of the device's file with the same number, a
    	 * parameter the menu of the matching parameter inside its file, and any other component
    	 * null; an empty selection or a missing file ends with the null pmenu.
    	 */
    	public BMenu makePopup(TreeTableSubject subject)
    	{
    		BMenu pmenu = null;
    		Object[] selected = subject.get();
    		BComponent bcom = null;
   		
    		for(int i = 0; i < selected.length; ++i)
    		{
    			BBPortParamModelTable.Node node = (BBPortParamModelTable.Node)subject.getActiveNode();
    			if (node != null && ((bcom = node.getComponent()) != null))
    			{
    				if (!(bcom instanceof BBPortParameter ))
					{
    					if(bcom instanceof BBPortParameterFile)
						{
    						BComponent node1 = (BComponent) ((BBPortParameterFileManager)this.getManager())
    								.getDevice().getParameterFileWithNumber(((BBPortParameterFile)bcom).getFileNumber());
    						return NavMenuUtil.makeMenu(table, node1);
						}
    					return null;
					}
    				
    				BComponent foo = ((BBPortParameterFileManager)
    						this.getManager()).getDevice().getParameterFileWithNumber(((BBPortParameter)bcom).getParFileNr());
    				if(foo != null)
					{
    					BComponent foo1 =  ((BBPortParameterFile)foo).
    							getParameterWithParamNo(((BBPortParameter)bcom).getParNr());    
    					return NavMenuUtil.makeMenu(table, foo1);
					}
				}
    		}	
			return pmenu;
    	}
    	
    	public BPortParamMgrEdit makeMgrEdit(String cmdName)
    	{
    		return new BPortParamMgrEdit(getManager(), cmdName);
    	}
    	
    	/**
    	 * Disables Discover, runs the base discovery, chooses the parameter-file ord, refreshes
    	 * the learn roots, then starts a parameter-file discovery job and registers for its events
    	 * so that jobComplete later refreshes the learn data.
    	 */
    	public final CommandArtifact doDiscover(Context cx) throws Exception
    	{
    		discover.setEnabled(false);   		    		
    		super.doDiscover(cx);
    		
    		BOrd paramFile = null;

			// With file selection on, the user picks a file; if the path fails verification the
			// device's stored ord replaces it, while a null stored ord keeps the chosen one and an
			// empty one shows a warning and also keeps it.
			if (getDevice().getParameterFileSelection()){
				paramFile = BFileChooser.showOpen(getManager());
				if (!BPortUtil.verifyParameterFilePath(paramFile)){
					BOrd fileOrd = getDevice().getParameterFileOrd();
					if (fileOrd != null){
						//Check for empty string
						if (fileOrd.toString().equals(""))
							 BDialog.warning(getManager(), "Incorrect " + "Parameter File Path", "The parameter file chosen was incorrect. Parameter names will not be populated");
						else
							paramFile = fileOrd;
					}
				}
			}
			else {
				// The parameter file ord may be null if none was imported for this device; no warning is shown then.
				BOrd fileOrd = getDevice().getParameterFileOrd();
				// Here the stored ord is used unless its string is empty, which shows a warning
				// and leaves paramFile null.
				if (fileOrd != null){
                  //Check for empty string
					if (fileOrd.toString().equals(""))
						BDialog.warning(getManager(), "Incorrect " + "Parameter File Path", "The parameter file chosen was incorrect. Parameter names will not be populated");
					else
						paramFile = fileOrd;
				}
			}
    		
    		MgrLearn learn = getManager().getLearn();    		
			BBPortParameterDiscoveryResults results = getDevice().getLearnedResults();
			// Takes BBPortParameterFile children of the learned results, whereas updateLearnData
			// takes BBPortParameterDiscoveryResult children.
			learn.updateRoots(results.getChildren(BBPortParameterFile.class));
			getManager().getLearn().updateTable();

    		
			BObject obj = getManager().getCurrentValue();
    		if(obj instanceof BBPortParameterDeviceExt)
    		{		
    		 	//Recurse into first level and set job
    			((BBPortParameterDeviceExt)obj).setParameterFileNumber(-1);
    			getManager().getLearn().setJob(((BBPortParameterDeviceExt)obj).discoverParameterFiles(paramFile));
    		}
    		else if (obj instanceof BBPortParameterFile)
    		{
    			BBPortParameterFile fNet = (BBPortParameterFile)obj;
    			((BBPortParameterDeviceExt)fNet.getParent()).setParameterFileNumber(fNet.getFileNumber());
        		getManager().getLearn().setJob(((BBPortParameterDeviceExt)fNet.getParent()).discoverParameterFiles(paramFile));
    		}   		
    		
    		getManager().registerForComponentEvents(getManager().getLearn().getJob());
    		
    		// Returns null; completion is handled through jobComplete.
    		return null;
    	}        
    	
    	private final void init()
		{
			mgrEdit = null;
		}
    	
    	
    	
    	BPortParamMgrEdit mgrEdit;
    }   
    
  
    /**
     * Database side of the view: its tree table is created in makePane and stored in the outer
     * table field, it subscribes two levels deep, and its roots are set through updateRoots.
     */
    public class BPortParameterModel extends MgrModel
    {
    	public int getSubscribeDepth() { return 2; }
    	
    	/**
    	 * Ignores the component passed in and reloads the table from the device's parameter
    	 * extension.
    	 */
    	public void load(BComponent bcom)
    	{
			table.reload(getDevice().getParameters());
    	}
    	
    	public void updateRoots(Object[] roots)
        {
            // Stores a shallow copy, so later changes to the caller's array do not alter the
            // roots; the elements are shared.
            this.roots = (Object[])roots.clone();
            updateTable();            
        }

        public Object[] getRoots() { return roots; }           
    	
    	/**
    	 * Same blocking discovery as the learn, but the wait flag belongs to the learn and the
    	 * loop polls every 10 ms. Only BBPortParameterFile nodes supply a file number and the busy
    	 * cursor; other nodes still start discovery with number 0.
    	 */
    	public Object[] getChildren(Object node)
    	{
    		int param = 0, par = 0;
    		BComponent d = null;
    		if (isFile(node))
    		{
    			param = 1;
    			d = (BBPortParameterFile)node;
    		   par = ((BBPortParameterFile)d).getFileNumber();
    		}    		
    		
    		if (param != 0) 
    			BWidget.getApplication().enterBusy();
    		try
    		{
    			//Start discovering Parameters
    			((BPortParameterLearn)getLearn()).setChildrenProgress(true);
    			getDevice().setParameterDiscoveryInProgress(true);
    			try
    			{    	    		
    				BObject curVal = getManager().getCurrentValue();
    				if (curVal instanceof BBPortParameterDeviceExt)
    				{
    					((BBPortParameterDeviceExt)curVal).setParameterFileNumber(par);
    					getManager().getLearn().setJob(((BBPortParameterDeviceExt)curVal).discoverParameters());	            		
    				}
    				getManager().registerForComponentEvents(getManager().getLearn().getJob());
    			}
    			catch(Exception e) { ((BPortParameterLearn)getLearn()).setChildrenProgress(false); }
    			// Leases the file node ten levels deep for 1000 ms while waiting; d is null for
    			// nodes that are not files.
    			if (d != null) d.lease(10, 1000L);

    			//Wait until we get all members
    			while (((BPortParameterLearn)getLearn()).isChildrenProgress())
    			{
    				try { Thread.sleep(10L);}
    				catch(InterruptedException e) {  }    					
    			}
    		} 
    		finally 
    		{
    			if (param != 0)
    				BWidget.getApplication().exitBusy();		    			
    		}    		
    		
    		Object[] p = (Object[]) null;

    		// The parameters are fetched, but no children are returned
        	if (d != null) ((BComponent)d).getChildren(com.tridium.bport.parameter.BBPortParameter.class);
    		
    		return p;
    	}	
    	
    	private final boolean isFile(Object x)
    	{
    		return (x instanceof BBPortParameterFile);
    	}
    	
       /**
        * Deselects all rows before rebuilding the tree from the current roots.
        */
       public void updateTable() { table.getSelection().deselectAll();	table.treeTableModel.updateTreeTable(false); }
       
       /**
        * New creates parameter files only, matching the New command the controller disables.
        */
       public MgrTypeInfo[] getNewTypes() 
       { 
       		return new MgrTypeInfo[] { MgrTypeInfo.make(BBPortParameterFile.TYPE) }; 
       }
              
       /**
        * Each new file starts with one BBPortParameter child added under the slot name
        * "ParameterFile?".
        */
       public BComponent newInstance(MgrTypeInfo type) throws Exception
       {
    	   BBPortParameterFile str = (BBPortParameterFile)type.newInstance();
    	   str.add("ParameterFile?", new BBPortParameter());
           return str;
       }
       
       /**
        * Get the model table.
        */
       public BBPortParamModelTable getMyTable()
   	   {
   	    	return table;
   	   }
   	
       /**
        * Collects each row's name and target, renaming a parameter file whose name is null or
        * contains a dot to the name built from its file number and module name, then moves all
        * targets with one Mark into the first row's add container. Requires at least one row,
        * since an empty array fails at rows[0].
        */
       public CommandArtifact addInstances(MgrEditRow[] rows, Context c)
            throws Exception
        {
        	String[] names = new String[rows.length];
			BComponent[] targets = new BComponent[rows.length];
			//join the filename with modulename
			for(int i = 0; i < rows.length; ++i) 
			{
				names[i] = rows[i].getName();
				targets[i] = rows[i].getTarget();
				if (targets[i] instanceof BBPortParameterFile  && (((BBPortParameterFile)targets[i]).getName() == null || (((BBPortParameterFile)targets[i]).getName().indexOf('.') != -1)))
				{
					names[i] = BPortUtil.formatParamFileName(((BBPortParameterFile)targets[i]).getFileNumber(), ((BBPortParameterFile)targets[i]).getModuleName());
					// The name might contain dots, which need to be escaped for the slot path
					names[i] = SlotPath.escape(names[i]);
				}
				
			}

			new Mark(targets, names).moveTo(rows[0].getEdit().getAddContainer(), null);
			return null;
       }

       /**
        * We override makePane to provide our own tree table.
        */
       public BWidget makePane()
       {
           // Stored in the outer manager's table field, which getMyTable and the state object
           // read.
           table = new BBPortParamModelTable(this); //attach the manager to the table
           getManager().attach(table);
           getManager().setTransferWidget(table);
           return BTitlePane.makePane(this.makeTableTitle(), table);
       }
        
       /**
        * Make the model columns.
        */
       protected MgrColumn[] makeColumns() 
       { 
    	   // cols is built by init, which the constructor runs before the columns are requested.
    	   return cols;
       }
                	
       /**
        * colPlant and colControlLoop are created but left out of cols, so the table shows six
        * columns: name, file number, parameter number, value, unit and module. The learn's toRow
        * fills colName, colFileNo and colModule of these.
        */
       private final void init()
       {	   	   
    	   colName = new MgrColumn.Name();
    	   colFileNo = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.parFileNr,1);
    	   colParamNo = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.parNr,1);
    	   colValue = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.value,1);
    	   colUnit = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.engUnit,1);
    	   colModule = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.moduleName,1);
    	   colPlant = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.plant,1);
    	   colControlLoop = new MgrColumn.Prop(com.tridium.bport.parameter.BBPortParameter.controlLoop,1);
    	   cols = new MgrColumn[] {colName, colFileNo, colParamNo, colValue, colUnit, colModule};
       }
       
       public BPortParameterModel(BPointManager pMan)
       { 
    	   super(pMan);
    	   
    	   init();
       }
       
    	// Fields
    	private Object[] roots;
       //Members
       MgrColumn colName;
       MgrColumn colFileNo;
       MgrColumn colParamNo;
       MgrColumn colValue, colUnit;
       MgrColumn colModule;
       MgrColumn colPlant;
       MgrColumn colControlLoop;
       MgrColumn[] cols;
       
       MgrColumn enabled;
       MgrColumn id;
       MgrColumn name;
       MgrColumn type;
    }  
    
    /**
     * table stays null until the model's makePane runs; mapTemp is created once here and cleared
     * by the controller on every add.
     */
    private final void init()
    {
    	this.table = null;
		mapTemp = new HashMap();
    }
    
    public BBPortParameterFileManager()
    { 
    	init(); 
    }
    
    // Fields
    BBPortDevice device;
    BBPortDevice parentobj;
    BBPortParamModelTable table;
    /**
     * Maps a BInteger file number to an ArrayList of selected discovery results with that number.
     */
    HashMap mapTemp;

    
    //Statics
    static Lexicon lex = Lexicon.make(BBPortParameterFileManager.class);
    
}
