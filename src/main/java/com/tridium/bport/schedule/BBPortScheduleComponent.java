/*
 * Mirrors daily and yearly schedule changes between the station and the parent device. Each do*
 * action stores its argument in a field, builds a BPortCmd message for the time-program file and
 * hands it to the device's network together with this component; all but the delete action then
 * block on a BBPortWaitObject. parseResponse decodes the reply header and dispatches on the
 * function code to a parse method. That method reads the stored argument fields, updates the local
 * tree of time programs, daily schedule entries and point day schedules, and sets the status
 * flags. The create and copy actions read newDailySchedIndex after their wait returns, and only
 * parseCreateDailySchedule writes it, so their follow-up steps depend on the create reply having
 * been parsed by then.
 */
package com.tridium.bport.schedule;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BPortCmdCopyDailySchedule;
import com.tridium.bport.messages.BPortCmdCreateDailySchedule;
import com.tridium.bport.messages.BPortCmdDeleteDailySchedule;
import com.tridium.bport.messages.BPortCmdWriteDailyScheduleName;
import com.tridium.bport.messages.BPortCmdWriteYearlySchedule;
import com.tridium.bport.messages.BPortCmdWriteYearlyWithWeekly;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;

import javax.baja.driver.BDeviceExt;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device extension that must sit directly under a BBPortDevice: isParentLegal rejects any other
 * parent, and getBPortDevice, which every action and parser uses, returns null when the parent is
 * not a BBPortDevice. Except for the slot accessors and the two counting helpers at the end, the
 * public methods are the action bodies and the reply entry point parseResponse.
 */
public class BBPortScheduleComponent extends BDeviceExt {

  /**
   * Slot for the <code>isParsingSucceeded</code> property.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#getIsParsingSucceeded
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#setIsParsingSucceeded
   */
  public static final Property isParsingSucceeded = newProperty(5, false, null);
  public boolean getIsParsingSucceeded() { return getBoolean(isParsingSucceeded); }
  public void setIsParsingSucceeded(boolean v) { setBoolean(isParsingSucceeded, v, null); }

  /**
   * Slot for the <code>isEmptyTimePrograms</code> property.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#getIsEmptyTimePrograms
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#setIsEmptyTimePrograms
   */
  public static final Property isEmptyTimePrograms = newProperty(5, false, null);
  public boolean getIsEmptyTimePrograms() { return getBoolean(isEmptyTimePrograms); }
  public void setIsEmptyTimePrograms(boolean v) { setBoolean(isEmptyTimePrograms, v, null); }

  /**
   * Slot for the <code>createNewDailySchedule</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#createNewDailySchedule(BBPortCreateDailyScheduleComponent p)
   */
  public static final Action createNewDailySchedule = newAction(4, new BBPortCreateDailyScheduleComponent(),null);

  /**
   * Slot for the <code>copyDailySchedule</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#copyDailySchedule(BBPortCopyDailyScheduleComponent p)
   */
  public static final Action copyDailySchedule = newAction(4,new BBPortCopyDailyScheduleComponent(),null);

  /**
   * Slot for the <code>editDailySchedule</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#editDailySchedule(BBPortEditDailyScheduleComponent p)
   */
  public static final Action editDailySchedule = newAction(4,new BBPortEditDailyScheduleComponent(),null);

  /**
   * Slot for the <code>copySwitchPoints</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#copySwitchPoints(BBPortCopySwitchPointsComponent p)
   */
  public static final Action copySwitchPoints = newAction(4,new BBPortCopySwitchPointsComponent(),null);

  /**
   * Slot for the <code>deleteDailySchedule</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#deleteDailySchedule(BBPortDeleteDailyScheduleComponent p)
   */
  public static final Action deleteDailySchedule = newAction(4,new BBPortDeleteDailyScheduleComponent(),null);

  /**
   * Slot for the <code>writeYearlySchedule</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#writeYearlySchedule(BBPortWriteYearlyScheduleComponent p)
   */
  public static final Action writeYearlySchedule = newAction(4,new BBPortWriteYearlyScheduleComponent(),null);

  /**
   * Slot for the <code>writeYearlyScheduleWithWeekly</code> action.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#writeYearlyScheduleWithWeekly(BBPortWriteYearlyScheduleWithWeeklyComponent p)
   */
  public static final Action writeYearlyScheduleWithWeekly = newAction(4,new BBPortWriteYearlyScheduleWithWeeklyComponent(),null);

  /**
   * Slot for the <code>parseError</code> property.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#getParseError
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#setParseError
   */
  public static final Property parseError = newProperty(0, new String(""),null);
  public String getParseError() { return getString(parseError); }
  public void setParseError(String v) { setString(parseError, v, null); }

  /**
   * Slot for the <code>isParseError</code> property.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#getIsParseError
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#setIsParseError
   */
  public static final Property isParseError = newProperty(5, false,null);
  public boolean getIsParseError(){ return getBoolean(isParseError);}
  public void setIsParseError(boolean val){ setBoolean(isParseError,val,null);}

  /**
   * Slot for the <code>isFormatError</code> property.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#getIsFormatError
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#setIsFormatError
   */
  public static final Property isFormatError = newProperty(0, false,null);
  public boolean getIsFormatError(){ return getBoolean(isFormatError);}
  public void setIsFormatError(boolean val){ setBoolean(isFormatError,val,null);}

  /**
   * Slot for the <code>isRefreshing</code> property.
   */
  public static final Property isRefreshing = newProperty(5, false,null);

  /**
   * Slot for the <code>isDeleteDailySchedError</code> property.
   */
  public static final Property isDeleteDailySchedError = newProperty(7, false,null);

  /**
   * Filled once by init and returned as is by getIcon, so every instance shows the same schedule
   * image.
   */
  BIcon icon;
  @Override
   public BIcon getIcon() { return icon; }


  /*-----------------------Declaration of state variables--------------------------------*/
  BBPortCreateDailyScheduleComponent objComponent;
  /**
   * This field and the others down to writeYrlyWithWkly hold the argument of the most recent call
   * to the matching action. The parse methods read them when a reply arrives, and nothing else
   * ties a reply to a request, so each reply is applied to whichever argument was stored last.
   */
  BBPortCopyDailyScheduleComponent copyComp;
  BBPortEditDailyScheduleComponent editComp;
  BBPortCopySwitchPointsComponent copySPComp;
  BBPortDeleteDailyScheduleComponent delComp;
  BBPortWriteYearlyScheduleComponent writeYrlyComp;
  BBPortWriteYearlyScheduleWithWeeklyComponent writeYrlyWithWkly;
  /**
   * Set by doCopyDailySchedule before its create command goes out, so that the create reply adds
   * an entry with no points named after the copy destination. The copy branch of
   * parseCreateDailySchedule and the create action set it back to false.
   */
  boolean isCopyCommand;
  /**
   * Log named BPortSchedule; the actions and parsers write trace lines for progress and error
   * lines for failed statuses, timeouts and caught exceptions.
   */
  Log mBPortScheduleLog;
  /**
   * Daily schedule index taken from the last create reply with status 0. As a signed byte, a
   * device index above 127 reads as negative (200 becomes -56) and fails every > 0 test. It keeps
   * its value until the next such reply overwrites it.
   */
  byte newDailySchedIndex;

  /**
   * Called from the only constructor, so each new instance starts with its icon set, isCopyCommand
   * false, newDailySchedIndex zero and its log bound.
   */
  private final void init()
  {
   icon = BIcon.make(BOrd.make("local:|module://bport/com/tridium/bport/images/schedule.gif"));
   isCopyCommand = false;
   mBPortScheduleLog = Log.getLog("BPortSchedule");
   newDailySchedIndex = (byte)0;
  }

  /*---------------------End of Declaration of state variables-----------------------------*/

  //--------------------------------------------------------------------------
  // Construction
  //--------------------------------------------------------------------------

  public BBPortScheduleComponent() {init();}

  /**
   * @exclude
   */
  public static final Type TYPE = Sys.loadType(BBPortScheduleComponent.class);

  /**
   * @return current value of the property <code>isRefreshing</code>.
   */
  public boolean getIsRefreshing() { return getBoolean(isRefreshing); }
    public void setIsRefreshing(boolean newValue) { setBoolean(isRefreshing, newValue, null); }

  /**
   * Only parseDeleteDailySchedule sets this flag. Because doDeleteDailySchedule returns without
   * waiting, the flag reflects the latest delete reply parsed, which may belong to an earlier
   * delete.
   */
  public boolean getIsDeleteDailySchedError() { return getBoolean(isDeleteDailySchedError); }
  public void setIsDeleteDailySchedError(boolean newValue) { setBoolean(isDeleteDailySchedError, newValue, null); }

  /**
   * Invoke action specified by <code>createNewDailySchedule</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#createNewDailySchedule
   */
  public void createNewDailySchedule(BBPortCreateDailyScheduleComponent p) { invoke(createNewDailySchedule, p, null); }

  /**
   * Invoke action specified by <code>copyDailySchedule</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#copyDailySchedule
   */
  public void copyDailySchedule(BBPortCopyDailyScheduleComponent p) { invoke(copyDailySchedule, p, null); }

  /**
   * Invoke action specified by <code>editDailySchedule</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#editDailySchedule
   */
  public void editDailySchedule(BBPortEditDailyScheduleComponent p) { invoke(editDailySchedule, p, null); }

  /**
   * Invoke action specified by <code>copySwitchPoints</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#copySwitchPoints
   */
  public void copySwitchPoints(BBPortCopySwitchPointsComponent p) { invoke(copySwitchPoints, p, null); }

  /**
   * Invoke action specified by <code>deleteDailySchedule</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#deleteDailySchedule
   */
  public void deleteDailySchedule(BBPortDeleteDailyScheduleComponent p) { invoke(deleteDailySchedule, p, null); }

  /**
   * Invoke action specified by <code>writeYearlySchedule</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#writeYearlySchedule
   */
  public void writeYearlySchedule(BBPortWriteYearlyScheduleComponent p) { invoke(writeYearlySchedule, p, null); }

  /**
   * Invoke action specified by <code>writeYearlyScheduleWithWeekly</code> slot.
   * @see com.tridium.bport.schedule.BBPortScheduleComponent#writeYearlyScheduleWithWeekly
   */
  public void writeYearlyScheduleWithWeekly(BBPortWriteYearlyScheduleWithWeeklyComponent p) { invoke(writeYearlyScheduleWithWeekly, p, null); }

  //--------------------------------------------------------------------------
  // BComponent
  //--------------------------------------------------------------------------

  @Override
   public Type getType() { return TYPE; }

    @Override
    public void started() throws Exception {
        super.started();
    }



    /**
     * Returns true only for a BBPortDevice parent. Any other parent raises a
     * LocalizableRuntimeException with the bport lexicon instead of returning false.
     */
    public boolean isParentLegal(BComponent parent) throws LocalizableRuntimeException
    {
	// The result from the superclass is ignored; only an exception thrown there can stop the check
	// before the type test.
	super.isParentLegal(parent);

	if(!(parent instanceof BBPortDevice))
	      throw new LocalizableRuntimeException("bport","ScheduleComponent should be under BBport device");

	return true;

    }


  /**------------------------------------------------------------------------------
  Code of all action method starts from here
  -------------------------------------------------------------------------------**/

  /**Create Daily Schedule action**/

  public synchronized void doCreateNewDailySchedule(BBPortCreateDailyScheduleComponent objComponent)
  {
	// Asks the device to create an empty daily schedule named getDailyScheduleName under the time
	// program at getTimeIndex. If the reply yields a positive index, it then records the name in
	// the device's display order. The method is synchronized, so on one instance it cannot overlap
	// doCopyDailySchedule, which shares newDailySchedIndex and isCopyCommand with it.
	mBPortScheduleLog.trace("Create Daily Action invoked..."+objComponent.getTimeIndex()+"::::::"+objComponent.getDailyScheduleName());

	// Stored so that parseCreateDailySchedule can take the new entry's name from it when the reply
	// arrives.
	this.objComponent =objComponent;
	// With the flag false, the create reply builds a full entry holding one point day schedule per
	// master-list point instead of the empty entry used for copies.
	isCopyCommand = false;

    BBPortDevice dvc=getBPortDevice();
    // The third argument works out to 1000*60*1 = 60000, half the 120000 used by every other
    // waiting action here.
    BBPortWaitObject wObj = new BBPortWaitObject(dvc,1, ((1000*60) * 1));
    BPortCmdCreateDailySchedule bCmd = new BPortCmdCreateDailySchedule(dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_CREATAE_DAILY_SCHEDULE,this.objComponent.getTimeIndex(),this.objComponent.getDailyScheduleName(),wObj,!this.getBPortDevice().getLocal());
    // The command is handed over together with this component; the reply reaches the tree only
    // through parseResponse.
    dvc.getBPortNetwork().sendMessage(bCmd, this,dvc);

    // Blocks the calling thread until the wait object is released or times out; everything below
    // runs after that point.
    wObj.Wait();

    // Success needs the wait to end without timeout or error, the command not to report a failed
    // response, and a positive index from the create reply; otherwise nothing is added to the
    // display order.
    if( !wObj.getIsTimeOutOrError() && !bCmd.getIsCommandResponseFail() ) {
          if(newDailySchedIndex > (byte) 0)
          {
	// The three-argument form, which places the new name before another one, is used only when
	// getDisplayBeforeIndex is above -1 and the before name is non-empty. For example, index 0
	// with an empty name falls to the two-argument form.
	if(this.objComponent.getDisplayBeforeIndex() >-1 && !"".equals(this.objComponent.getDisplayBeforeName()))
	  dvc.getDsOrder().insertIntoTPConfigEntry(this.objComponent.getTimeProgramName(),this.objComponent.getDailyScheduleName(),this.objComponent.getDisplayBeforeName());
	else
	  dvc.getDsOrder().insertIntoTPConfigEntry(this.objComponent.getTimeProgramName(),this.objComponent.getDailyScheduleName());
          }
	    }
  }

  /**Copy Daily Schedule action**/

   public synchronized void doCopyDailySchedule(BBPortCopyDailyScheduleComponent copyComp) throws Exception
   {
      // Copies a daily schedule in two round trips. It first creates the destination by name,
      // exactly like doCreateNewDailySchedule, and then sends a copy command from the source index
      // to the index that the create reply returned.
      mBPortScheduleLog.trace("Copy Daily schedule Action invoked..."+copyComp.getDestinationDailyScheduleName()+"::::::"+copyComp.getSourceDailyIndex()+"::Destination index::"+copyComp.getDestinationDailyIndex());
      // Stored so that parseCreateDailySchedule can write the new index into it with
      // setDestinationDailyIndex and take the destination name from it for the empty entry.
      this.copyComp = copyComp;
      isCopyCommand = true;
      BBPortDevice dvc=getBPortDevice();
      /**copy internally creates a daily schedule with copy name and then copies existing schedule into it
      Hence this as it is create daily schedule creation**/
      BBPortWaitObject wObj = new BBPortWaitObject(dvc,1, ((1000*60) * 2));
      // Same create command and section as the plain create, but it carries the destination name
      // and the time program index from the copy argument.
      BPortCmdCreateDailySchedule bCmd = new BPortCmdCreateDailySchedule( dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_CREATAE_DAILY_SCHEDULE,this.copyComp.getTimeScheuleIndex(),this.copyComp.getDestinationDailyScheduleName(),wObj,!this.getBPortDevice().getLocal());
      dvc.getBPortNetwork().sendMessage(bCmd, this,dvc);

      wObj.Wait();

      // The copy step runs only when the create succeeded and produced an index above zero.
      // Otherwise no copy command is sent and a single error line is logged.
      if( !wObj.getIsTimeOutOrError() && !bCmd.getIsCommandResponseFail() && newDailySchedIndex > (byte) 0)
      {
              if(this.copyComp.getDisplayBeforeIndex() >-1 && !"".equals(this.copyComp.getDisplayBeforeName()))
            dvc.getDsOrder().insertIntoTPConfigEntry(this.copyComp.getTimeScheuleName(),this.copyComp.getDestinationDailyScheduleName(),this.copyComp.getDisplayBeforeName());
              else
            dvc.getDsOrder().insertIntoTPConfigEntry(this.copyComp.getTimeScheuleName(),this.copyComp.getDestinationDailyScheduleName());

              // A separate wait object is used for the second round trip; it also works out to
              // 120000.
              BBPortWaitObject wObj1 = new BBPortWaitObject(dvc,1, ((1000*60) * 2));
              mBPortScheduleLog.trace("Copy Daily schedule Action invoked..."+copyComp.getDestinationDailyScheduleName()+"::::::"+copyComp.getSourceDailyIndex()+"::Destination index::"+this.copyComp.getDestinationDailyIndex());
              // The destination index read here is the one parseCreateDailySchedule stored into
              // copyComp, so this line must run after the create reply has been parsed; before
              // that it still holds the value the argument arrived with.
              BPortCmdCopyDailySchedule cmd = new BPortCmdCopyDailySchedule(dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_COPY_DAILY_SCHEDULE,copyComp.getTimeScheuleIndex(),copyComp.getSourceDailyIndex(),copyComp.getDestinationDailyIndex(),wObj1,!this.getBPortDevice().getLocal());
              dvc.getBPortNetwork().sendMessage(cmd,this,dvc);

              wObj1.Wait();
              // A failed copy is only logged. The empty destination created in the first step
              // stays both in the tree and in the display order.
              if( wObj1.getIsTimeOutOrError() || cmd.getIsCommandResponseFail() )
              {
              mBPortScheduleLog.error("Copy Daily schedule Action error, device::"+dvc.getControllerName()+", "+copyComp.getDestinationDailyScheduleName()+"::::::"+copyComp.getSourceDailyIndex()+"::Destination index::"+this.copyComp.getDestinationDailyIndex());

              }
      }
      else
      {
              mBPortScheduleLog.error("Copy Daily schedule Action, create daily schedule error, device::"+dvc.getControllerName()+", "+copyComp.getDestinationDailyScheduleName()+"::::::"+copyComp.getSourceDailyIndex()+"::Destination index::"+this.copyComp.getDestinationDailyIndex());
      }
   }

  /**Edit Daily Schedule action**/

  public void doEditDailySchedule(BBPortEditDailyScheduleComponent editComp)
	{
		// Renames the daily schedule at getDailyScheduleIndex on the device. On success it renames
		// the entry in the display order and may move it. The local slot itself is renamed by
		// parseWriteScheduleName when the reply is parsed. Unlike create and copy, this method is
		// not synchronized.
		mBPortScheduleLog.trace("editDailySchedule acyion invoked::"+editComp.getDailyScheduleIndex()+"::"+editComp.getDailyScheduleName());

		  // Stored because parseWriteScheduleName takes the new name from editComp rather than
		  // from the reply.
		  this.editComp =editComp;
		  BBPortDevice dvc=getBPortDevice();

		  BBPortWaitObject wObj = new BBPortWaitObject(dvc,1, ((1000*60) * 2));

		  BPortCmdWriteDailyScheduleName bCmd = new BPortCmdWriteDailyScheduleName( dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_SCHEDULE_NAME,this.editComp.getTimeIndex(),this.editComp.getDailyScheduleIndex(),this.editComp.getDailyScheduleName(),wObj,!this.getBPortDevice().getLocal());
				    dvc.getBPortNetwork().sendMessage(bCmd, this,dvc);

				    wObj.Wait();

				    if( !wObj.getIsTimeOutOrError() && !bCmd.getIsCommandResponseFail() )
	{
	  // The display-order rename needs the old name from the argument, because the order is keyed
	  // by name and not by index.
	  dvc.getDsOrder().renameDsEntry(this.editComp.getTimeProgramName(),this.editComp.getDailyScheduleOldName(),this.editComp.getDailyScheduleName());
	  dvc.getDsOrder().lease(2);
	  // The entry is moved only when the before index is above -1 and the before name is
	  // non-empty. Otherwise it keeps its position under its new name.
	  if(this.editComp.getDailyScheduleBeforeIndex() >-1 && !"".equals(this.editComp.getDailyScheduleBeforeName()))
	  {
	  	dvc.getDsOrder().insertIntoTPConfigEntry(this.editComp.getTimeProgramName(), this.editComp.getDailyScheduleName(),this.editComp.getDailyScheduleBeforeName());
		dvc.getDsOrder().lease(2);
	  }
    	}

}


  /**Copy SwitchPoints action**/

  public void doCopySwitchPoints(BBPortCopySwitchPointsComponent copySPComp)
  {
	    // Copies the points of one existing daily schedule onto another existing one with a single
	    // copy command. The reply, function code 52, goes through parseCopyDailySchedule, which
	    // replaces the destination's points locally. There is no create step and no display-order
	    // change.
	    mBPortScheduleLog.trace("doCopySwitchPoints::"+copySPComp.getSourceDailyIndex()+"::"+copySPComp.getDestinationDailyIndex());
	  this.copySPComp = copySPComp;
      BBPortDevice dvc=getBPortDevice();

	  BBPortWaitObject wObj1 = new BBPortWaitObject(dvc,1, ((1000*60) * 2));
	  BPortCmdCopyDailySchedule cmd = new BPortCmdCopyDailySchedule(dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_COPY_DAILY_SCHEDULE,this.copySPComp.getTimeScheuleIndex(),this.copySPComp.getSourceDailyIndex(),this.copySPComp.getDestinationDailyIndex(),wObj1,!this.getBPortDevice().getLocal());
	  dvc.getBPortNetwork().sendMessage(cmd,this,dvc);
	  wObj1.Wait();

	  // Timeout, error or a failed response is only logged; nothing local is undone, since the
	  // local tree changes only when a reply is parsed.
	  if( wObj1.getIsTimeOutOrError() || cmd.getIsCommandResponseFail() )
           {
	             mBPortScheduleLog.error("Error in CopySwitchPoints, device::"+dvc.getControllerName()+", ::"+copySPComp.getSourceDailyIndex()+"::"+this.copySPComp.getDestinationDailyIndex());
           }
  }


  /**Delete Dailys Schedule action**/
  public void doDeleteDailySchedule(BBPortDeleteDailyScheduleComponent delComp)
  {
	  // Sends the delete and returns immediately, with no wait object. The outcome shows up later
	  // in isDeleteDailySchedError once parseDeleteDailySchedule handles the reply.
	  this.delComp = delComp;

	  BBPortDevice dvc=getBPortDevice();

	  BPortCmdDeleteDailySchedule bCmd = new BPortCmdDeleteDailySchedule( dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_DELETE_DAILY_SCHEDULE,this.delComp.getTimeIndex(),this.delComp.getDailyIndex(),!dvc.getLocal());
	    dvc.getBPortNetwork().sendMessage(bCmd, this,dvc);

}

   /**Write Yearly Schedule With WeeklySchedule**/

   public void doWriteYearlyScheduleWithWeekly(BBPortWriteYearlyScheduleWithWeeklyComponent writeYrlyWithWkly)
   {
	   // Sends a yearly range, given as start and end day, month and year, for the time program
	   // index and blocks until the wait ends. The result is not inspected here.
	   // parseWriteYearlyScheduleWithWeeklySchedule clears isResponseProper on the stored argument
	   // for the error statuses it knows.
	   this.writeYrlyWithWkly = writeYrlyWithWkly;

           BBPortDevice dvc=getBPortDevice();

	   BBPortWaitObject wObj1 = new BBPortWaitObject(dvc,1, ((1000*60) * 2));

	   BPortCmdWriteYearlyWithWeekly cmd = new BPortCmdWriteYearlyWithWeekly(dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY,writeYrlyWithWkly.getTimeScheuleIndex(),writeYrlyWithWkly.getStartDay(),writeYrlyWithWkly.getStartMonth(),writeYrlyWithWkly.getStartYear(),writeYrlyWithWkly.getEndDay(),writeYrlyWithWkly.getEndMonth(),writeYrlyWithWkly.getEndYear(),wObj1,!dvc.getLocal());
	   dvc.getBPortNetwork().sendMessage(cmd, this,dvc);


	   // The method returns the same way whether the wait ended by reply or by timeout; callers
	   // see a failure only through isResponseProper.
	   wObj1.Wait();
    }


  /**Write Yearly Schedule **/

  public void doWriteYearlySchedule(BBPortWriteYearlyScheduleComponent writeYrlyComp)
	{
		// Like doWriteYearlyScheduleWithWeekly, but the command also carries the daily schedule
		// index to apply over the date range. Errors reach the caller only through
		// isResponseProper, set by parseWriteYearlySchedule.
		this.writeYrlyComp = writeYrlyComp;


                BBPortDevice dvc=getBPortDevice();


		BBPortWaitObject wObj1 = new BBPortWaitObject(dvc,1, ((1000*60) * 2));

		// The argument order is the time program index, the six date fields, the daily schedule
		// index, the wait object, and the inverted local flag of the device.
		BPortCmdWriteYearlySchedule cmd = new BPortCmdWriteYearlySchedule(dvc, BPortConstants.BPORT_FILE_TYPE_TIME_PROGRAM, BPortConstants.BPORT_SECTION_WRITE_YEARLY_SCHEDULE ,this.writeYrlyComp.getTimeScheuleIndex(),this.writeYrlyComp.getStartDay(),this.writeYrlyComp.getStartMonth(),this.writeYrlyComp.getStartYear(),this.writeYrlyComp.getEndDay(),this.writeYrlyComp.getEndMonth(),this.writeYrlyComp.getEndYear(),this.writeYrlyComp.getDailyScheduleIndex(),wObj1,!this.getBPortDevice().getLocal());
		dvc.getBPortNetwork().sendMessage(cmd, this,dvc);


		wObj1.Wait();
       }


  /**
   * Returns the parent cast to BBPortDevice, or null when there is no parent or it has another
   * type. The actions and parsers dereference the result without checking, so they depend on the
   * parent rule in isParentLegal.
   */
  public BBPortDevice getBPortDevice() {
        BBPortDevice dvc = null;
      if(getParent() instanceof BBPortDevice)
        dvc  = ((BBPortDevice)(getParent()));

        return dvc;

    }


  /*-----------------Response Parsing Method starts from heere-----------------------------------*/

  public void parseResponse(BBPortClientJobErrorEnum error, BPortMessage msg) {
      // The parse methods read this stream strictly in sequence, so the order of their read calls
      // must match the byte layout of the reply.
      ByteArrayInputStream inStream = new ByteArrayInputStream( msg.getData());
      // Only command 255 is handled; its replies go to parseWriteOnlineFileCommandResponse, and
      // any other command is logged as an error and dropped.
      int cmd = msg.getCommandFromData();

      switch (cmd) {
        case 255:
          parseWriteOnlineFileCommandResponse(inStream);
            break;
        default:
          mBPortScheduleLog.error("Parser->parseResponse-> CommandFromData is not matcing with the WRITE_ONLINE_FILE");
      }

  }

  /* switch case to check for the respective command codes */

  private final void parseWriteOnlineFileCommandResponse(ByteArrayInputStream valuesInByte) {
    // Reads a five-byte header: request id, error, info, data length and data code. Only the error
    // and the data code decide what happens next.
    mBPortScheduleLog.trace("parseWriteOnlineFileCommandResponse in BBportSchedule");
          // The request id, info and length bytes are read only to move the stream past them.
          int request_id = (int)(valuesInByte.read());
          // read returns -1 at the end of the stream, and masking turns that into 255. A reply cut
          // short before this byte therefore counts as an error instead of as success.
          int transform_error = (int) (valuesInByte.read() & 0xff);
          int transform_info = (int)(valuesInByte.read());
          int transform_data_length = (int)(valuesInByte.read());
          int transform_data_code = (int)(valuesInByte.read() & 0xff);
          // Replies with any data code other than 21 are dropped without a log line.
          if ( transform_data_code == 21)
          {
            if (transform_error == 0 ) {
                // Next come the function code and the status byte; each parser then reads its own
                // payload from the same stream.
                int fn_code = (int)(valuesInByte.read() & 0xff);
                // Switch based on the command code to the appropriate cmd handle in this class
                byte status = (byte)(valuesInByte.read() & 0xff);
                // 50 is create, 52 is copy (used by both doCopyDailySchedule and
                // doCopySwitchPoints), 49 is rename, 97 is yearly, 98 is yearly with weekly and 51
                // is delete. Any other code is ignored.
                switch(fn_code) {
                  case 50 :
                    parseCreateDailySchedule(status, valuesInByte);
                      break;
                  case 52 :
                    parseCopyDailySchedule(status, valuesInByte);
                     break;
                  case 49:
                    parseWriteScheduleName(status, valuesInByte);
                    break;
                  case 97:
                    parseWriteYearlySchedule(status, valuesInByte);
                    break;
                  case 98:
                    parseWriteYearlyScheduleWithWeeklySchedule(status, valuesInByte);
                    break;
                   case 51:
                    parseDeleteDailySchedule(status, valuesInByte);
                     break;
                }
            } else {
              mBPortScheduleLog.error("BPortScheduleComponent->parseWriteOnlineFileCommandResponse->Response is not valid");
            }
          }


  }


  /**Parse the response for DAILYSCED COMMAND*/

  private final void parseCreateDailySchedule(int status, ByteArrayInputStream valuesInByte)
  {
    // Handles the create reply. On status 0 it records the new index and adds either a fully
    // populated entry (plain create) or an empty one (copy) under the time program. Other statuses
    // are only logged, and they leave newDailySchedIndex unchanged.
    mBPortScheduleLog.trace("parseCreateDailySchedule::Status::"+status);
   byte timeIndex;
   byte dailyIndex;

   if( status == 0)
   {
     // The payload echoes the time program index followed by the new daily schedule index, one
     // byte each.
     timeIndex = (byte) (valuesInByte.read() & 0xff);
  	 dailyIndex = (byte) (valuesInByte.read() & 0xff);
  	 // This is written before the > 0 test, so a zero index also replaces the earlier value and
  	 // makes the waiting action skip its follow-up.
  	 newDailySchedIndex = dailyIndex;
  	 if(newDailySchedIndex > (byte) 0)
  	 {
             mBPortScheduleLog.trace("Time Schedule Index::"+timeIndex+"DailySchedule index::"+dailyIndex);

         // Sets the destination index that doCopyDailySchedule reads back when it builds its copy
         // command.
         if(this.copyComp != null)
         {

	    mBPortScheduleLog.trace("Setting destination index....");

            this.copyComp.setDestinationDailyIndex(dailyIndex);
            this.copyComp.lease( );
         }
         else
         {
            mBPortScheduleLog.error("BBPortScheduleComponent->Not able to set destination index....");

         }
  	 	try{

  	 	    mBPortScheduleLog.trace("Create DS, isCopyCommand::"+this.isCopyCommand);

  	 		// Plain create: the new entry receives one blank point day schedule for each point in
  	 		// the time program's master list.
  	 		if(this.isCopyCommand == false){
  	 			BBPortTimeProgram tp =this.getBPortDevice().getTimeProgramByIndex(timeIndex);

  	 		    if(tp != null){
  	 		    	tp.lease();
  	 			// The entry takes its index from the reply and its name from the argument stored
  	 			// by doCreateNewDailySchedule.
  	 			BBPortDailyScheduleEntry dailyDs = new BBPortDailyScheduleEntry();
  	 			dailyDs.lease();
  	 			dailyDs.setDailyScheduleIndex(dailyIndex);
  	 			dailyDs.setDailyScheduleName(objComponent.getDailyScheduleName());

  	 	   		BBPortMasterListOfPoints masterList = tp.getMasterListOfPoints();
  	 	   		masterList.lease();

  	 	   		BBPortPointEntry pointEntries[] = (BBPortPointEntry[])masterList.getChildren(BBPortPointEntry.class);


  	 	   		for(int i = 0;i<pointEntries.length;i++)
  	 	   		{
  	 	   			// Each point day schedule copies only the index, type and name of its
  	 	   			// master-list point; no switch points are added here.
  	 	   			BBPortPointDaySchedule existingDp = new BBPortPointDaySchedule();
  	 	   			existingDp.setIpbIndex(pointEntries[i].getIPbIndex());
  	 	   			existingDp.setIpbType(pointEntries[i].getPointType());
  	 	   			existingDp.setPointName(pointEntries[i].getPointName());
  	 	   			existingDp.lease();

  	 				// Child names join the point index and type with an underscore, so index 1 with
  	 				// type 13 ("DP_1_13") and index 11 with type 3 ("DP_11_3") stay apart.
  	 				if(dailyDs.get("DP_"+pointEntries[i].getIPbIndex()+"_"+pointEntries[i].getPointType()) == null)
  	 				{
  	 					dailyDs.add("DP_"+pointEntries[i].getIPbIndex()+"_"+pointEntries[i].getPointType(),existingDp);
  	 				}
  	 				dailyDs.lease();

                // Called for every master-list point, including one whose add was skipped because
                // a child with that name already existed.
                BPortUtil.addDpToConfigComponent(this.getBPortDevice(),tp,existingDp);

  	 		    }
                  dailyDs.lease( );
                  tp.getDailySchedule().lease();
  	 			// The slot name is the escaped daily schedule name. getDailyScheduleEntryIndex and
  	 			// parseWriteScheduleName look entries up with the same escaping, so names holding
  	 			// characters not allowed in slot names still map back.
  	 			tp.getDailySchedule().add(SlotPath.escape(objComponent.getDailyScheduleName()),dailyDs);
  	 			mBPortScheduleLog.trace("New Blank DailyEntry added");
  	 			tp.getDailySchedule().lease();
                  tp.lease( );

  	 		    }
  	 		    else
                      mBPortScheduleLog.error("Schedule Component -> parseCreateDailySchedule -> Time Program is NULL");

  	 		}
  	 		else{
          // Copy branch: adds an empty entry under the destination name; its points arrive later,
          // when parseCopyDailySchedule handles the copy reply.
          BBPortTimeProgram tp =this.getBPortDevice().getTimeProgramByIndex(timeIndex);
  	 			if(tp != null)
        {
  	 				BBPortDailyScheduleEntry dsEntry = new BBPortDailyScheduleEntry();
  	 				dsEntry.setDailyScheduleIndex(dailyIndex);
  	 				dsEntry.setDailyScheduleName(copyComp.getDestinationDailyScheduleName());
  	 				dsEntry.lease( );

  	 				tp.getDailySchedule().add(SlotPath.escape(copyComp.getDestinationDailyScheduleName()),dsEntry);
  	 				mBPortScheduleLog.trace("New Blank DailyEntry added");
  	 				tp.getDailySchedule().lease(3);
            tp.lease( );
  	 				// Cleared here so that a later create reply is handled as a plain create
  	 				// unless another copy sets the flag again.
  	 				this.isCopyCommand = false;
            tp.lease( );
  	 			}
  	 			else
                      mBPortScheduleLog.error("Schedule Component -> parseCreateDailySchedule -> Time Program is NULL");
  	 		}

  	 	}catch(Exception e){
      // Any exception is logged and dropped. newDailySchedIndex was already set, so the waiting
      // action still proceeds as if the entry had been added.
      mBPortScheduleLog.error("Schedule Component -> parseCreateDailySchedule -> Exception::"+e.getMessage());
  	 	}

      }
      else
      {
        // Reached for a zero or negative index, including any device index above 127; it is logged
        // at trace level only.
        mBPortScheduleLog.trace("Time Schedule Index::"+timeIndex+"DailySchedule index::"+dailyIndex+", IS NOT CREATED, returnign");

      }
   }
   else if( status == 1){
   	// Statuses 1, 8, 16 and 17 are logged. Any other non-zero status passes silently.
   	mBPortScheduleLog.error("CreateDailySchedule->Time schedule index does not exist");
   }
  else if( status == 8)
   {
        mBPortScheduleLog.error("CreateDailySchedule->Daily schedule name already exists");
   }
   else if( status == 16)
   {
        mBPortScheduleLog.error("CreateDailySchedule->No storage space available");
   }
   else if( status == 17)
   {
        mBPortScheduleLog.error("CreateDailySchedule->Transaction not possible, Time schedule is already accessed");
   }
  }



  /**Parse the response for COPYDAILYSCED COMMAND*/

  private final void parseCopyDailySchedule(int status, ByteArrayInputStream valuesInByte)
  {
      // Handles a copy reply by replacing every point of the destination entry with a copy of each
      // point of the source entry, including its switch points. Both entries are found by the
      // indices the reply echoes.
      mBPortScheduleLog.trace("parseCopyDailySchedule::STATUSSSSS::"+status);
    byte timeIndex;
    byte srcIndex;
    byte destinationIndex;


  if( status == 0)
  { try{
   // The payload is the time program index, the source index and the destination index, one byte
   // each.
   timeIndex = (byte) (valuesInByte.read() & 0xff);
   srcIndex = (byte) (valuesInByte.read() & 0xff);
   destinationIndex = (byte) (valuesInByte.read() & 0xff);
   mBPortScheduleLog.trace("Time Program index::"+timeIndex+"::Src:::"+srcIndex+"::Destination::"+destinationIndex);

    // A null time program fails on the lease call below; the catch at the end logs it, and nothing
    // is changed.
    BBPortTimeProgram tp = this.getBPortDevice().getTimeProgramByIndex(timeIndex);

     tp.lease();

    // Despite its name, this variable holds the source entry. If it is missing, the destination is
    // left untouched, because the removal below runs only inside this branch.
    BBPortDailyScheduleEntry targetDsEntry = tp.getDailySchedule().getDailyScheduleEntry(srcIndex);
    if(targetDsEntry != null)
    {
    targetDsEntry.lease( );

   /* Only one daily schedule is copied to a destination,
	so the existing points of the destination are removed first */

	BBPortDailyScheduleEntry destDsExistingEntry = tp.getDailySchedule().getDailyScheduleEntry(destinationIndex);
	if(destDsExistingEntry != null)
	{
     destDsExistingEntry.lease( );
	BBPortPointDaySchedule existingDp[] =(BBPortPointDaySchedule[])destDsExistingEntry.getChildren(BBPortPointDaySchedule.class);

	if(existingDp != null && existingDp.length>0)
	{
	     for(int i=0;i<existingDp.length;i++)
       {
	      // Children are removed by the same DP_index_type name they are added under, so the name
	      // is rebuilt from each child's own index and type.
	      destDsExistingEntry.remove("DP_"+existingDp[i].getIpbIndex()+"_"+existingDp[i].getIpbType());
	     }
	  }
    }

        // The source's point day schedules; each one is copied into a new object rather than
        // moved, so the source keeps its points.
        BBPortPointDaySchedule dataPoints[] = (BBPortPointDaySchedule[])targetDsEntry.getChildren(BBPortPointDaySchedule.class);


        if(dataPoints != null)
        {
            mBPortScheduleLog.trace("DataPoints length is::"+dataPoints.length);

  				for(int i=0;i<dataPoints.length;i++)
            {
  					BBPortPointDaySchedule destDataPoint = new BBPortPointDaySchedule();

                 destDataPoint.setIpbIndex(dataPoints[i].getIpbIndex());

                 destDataPoint.setIpbType(dataPoints[i].getIpbType());

                 destDataPoint.setPointName(dataPoints[i].getPointName());

                 destDataPoint.lease( );

  					BBPortPointDaySchedule srcDataPoint = dataPoints[i];
  						BBPortTimeSchedule switchPoints[] = (BBPortTimeSchedule[])srcDataPoint.getChildren(BBPortTimeSchedule.class);
                     if(switchPoints != null)
                     {
                        mBPortScheduleLog.trace("SwitchPoints Length is::"+switchPoints.length);

                            for(int j=0;j<switchPoints.length;j++)
                            {
                              BBPortTimeSchedule destTimePrgSch = new BBPortTimeSchedule();

                              // Every field of the source switch point is copied as is; only the
                              // effective value is rebuilt below, according to the point type.
                              switchPoints[j].lease( );

                              destTimePrgSch.setTsName(switchPoints[j].getTsName());
                              destTimePrgSch.setStart(switchPoints[j].getStart());
                              destTimePrgSch.setFinish(switchPoints[j].getFinish());
                              destTimePrgSch.setOldStart(switchPoints[j].getOldStart());
                              destTimePrgSch.setOptimization(switchPoints[j].getOptimization());
                              destTimePrgSch.setStatusFlag(switchPoints[j].getStatusFlag());
                              destTimePrgSch.setAnalogText(switchPoints[j].getAnalogText());
                              destTimePrgSch.setDigitalValue(switchPoints[j].getDigitalValue());


                              // For numeric types, the displayed string is copied. The cast
                              // assumes the effective value is a BStatusString; any other type
                              // throws, and the catch then stops the copy of all remaining points.
                              if(BPortUtil.isNumericType(destDataPoint.getIpbType()))
                              {
                                 String analogVal = ((BStatusString)switchPoints[j].getEffectiveValue()).getValue();

                        mBPortScheduleLog.trace("Analogvalue is::"+analogVal);

                                 destTimePrgSch.setEffectiveValue(new BStatusString(analogVal));

                                 destTimePrgSch.lease( );
                              }
                              else
                              {
                                 tp.getMasterListOfPoints().lease();

                                 // For other types, the effective value is the state text of the
                                 // matching unit in the master-list point's discrete engineering
                                 // units.
                                 BBPortPointEntry pointEntry = tp.getMasterListOfPoints().getPointEntryByIpIndex(destDataPoint.getIpbIndex(),destDataPoint.getIpbType());

                                 if(pointEntry != null)
                                 {
                                    pointEntry.lease( );

                                    // The unit slot is named "unit" followed by the digital value,
                                    // so a digital value of 2 reads "unit2". If there is no such
                                    // slot, the effective value stays as the new object created
                                    // it.
                                    BBPortDiscreteStateText pt = (BBPortDiscreteStateText)pointEntry.getDiscreteEnggUnit().get("unit"+(switchPoints[j].getDigitalValue()));
                                    if(pt != null)
                                    {
                                        String pointval = pt.getStateText();


                        mBPortScheduleLog.trace("in else condition::pointval::"+pointval);

                                        destTimePrgSch.setEffectiveValue(new BStatusString(pointval));
                                    }
   												destTimePrgSch.lease( );
                                 }
                                 else
                                 {
                                    mBPortScheduleLog.error("Schedule Component->parseCopyDaily Schedule -> Point Entry is NULL");
   										}
  									}
                              destTimePrgSch.lease();

                              mBPortScheduleLog.trace("Inside for loop");

                              mBPortScheduleLog.trace("Before adding SwithcPoint");

                              // Switch points are keyed by their tsName. A name that is already
                              // present makes add throw, and that ends the copy in the catch
                              // below.
                              destDataPoint.add(destTimePrgSch.getTsName(),destTimePrgSch);

                              mBPortScheduleLog.trace("SwitchPoint added");
  								   }
                       }

  					// Without a destination entry, each point is built and then dropped, with one
  					// error line for each point.
  					if(destDsExistingEntry != null)
                {
  						destDataPoint.lease( );

                 // Uses the same DP_index_type naming as the create path, so a later copy onto
                 // this entry can find these points and remove them again.
                 destDsExistingEntry.add("DP_"+dataPoints[i].getIpbIndex()+"_"+dataPoints[i].getIpbType(),destDataPoint);
  						mBPortScheduleLog.trace("DataPoint added");
                BPortUtil.addDpToConfigComponent(this.getBPortDevice(),tp,destDataPoint);

                }
               else
               {
                  mBPortScheduleLog.error("BBPortScheduleComponent->Destination entry is null");
                }
            }
        }

       if(destDsExistingEntry!=null)
        	destDsExistingEntry.lease();

    }
    else{
      mBPortScheduleLog.error("ScheduleComponent->parseCopyDailySchedule -> Daily Schedule Entry is NULL");
    }
  }
  catch(Exception ex){

    mBPortScheduleLog.error("BBPortScheduleComponent->ParseCopyDS error::"+ex.getMessage());
  }

}

else if( status == 1){
          mBPortScheduleLog.error("parseCopyDailySchedule->Time schedule index does not exist");
   	}
  else if( status == 2)
  {
         mBPortScheduleLog.error("parseCopyDailySchedule->Daily schedule index does not exist");
  }
  else if( status == 7 || status == 12 ||  status == 13 || status == 14)
  {
         mBPortScheduleLog.error("parseCopyDailySchedule->Daily schedule may not be deleted");
  }
  else if( status == 16)
  {
         mBPortScheduleLog.error("parseCopyDailySchedule->No storage space available");
   }
  else if( status == 17)
  {
         mBPortScheduleLog.error("parseCopyDailySchedule->Transaction not possible, Time schedule is already accessed");
  }
 }


  /**Parse the response for WRITEDAILYSCED NAME*/

  private final void parseWriteScheduleName(int status, ByteArrayInputStream valuesInByte)
  {
      // Handles a rename reply. The reply gives only the indices; the new name comes from the
      // argument that doEditDailySchedule stored last.
      mBPortScheduleLog.trace("writeSchedulename invoked...");

  if( status == 0)
  {
    try
    {
      byte tIndex = (byte) (valuesInByte.read() & 0xff);
      byte dsIndex = (byte) (valuesInByte.read() & 0xff);

        mBPortScheduleLog.trace("parseWriteScheduleName::"+tIndex+":::"+dsIndex);

      // A missing time program fails on the lease call; the catch logs it, and nothing is renamed.
      BBPortTimeProgram tpEntry = this.getBPortDevice().getTimeProgramByIndex(tIndex);

       tpEntry.lease();

        mBPortScheduleLog.trace("TimeProgram is::"+tpEntry.getName());

      BBPortDailyScheduleEntry dailyEntry = tpEntry.getDailySchedule().getDailyScheduleEntry(dsIndex);

      if(dailyEntry != null)
      {
       dailyEntry.lease( );

           mBPortScheduleLog.trace("Dailyentry is::"+dailyEntry.getDailyScheduleName());

        // Renames the slot from the escaped current entry name to the escaped new name, then
        // stores the new name in the entry, so that the slot name and the name property match
        // again.
        tpEntry.getDailySchedule().rename(tpEntry.getDailySchedule().getProperty(SlotPath.escape(dailyEntry.getDailyScheduleName())),SlotPath.escape(editComp.getDailyScheduleName()));
      dailyEntry.setDailyScheduleName(editComp.getDailyScheduleName());
      dailyEntry.lease( );

      }
      tpEntry.getDailySchedule().lease();
    }catch(Exception ex){
        mBPortScheduleLog.error("ParseWriteDs error::"+ex.getMessage());
    }
  }
  else if( status == 1){
        mBPortScheduleLog.error("WriteSchedule Name->Time schedule index does not exist");
  }
   else if( status == 2)
    {
      mBPortScheduleLog.error("WriteSchedule Name->Daily schedule name already exists");
    }
   else if( status == 8)
   {
      mBPortScheduleLog.error("WriteSchedule Name->Daily schedule name already exists");
   }
  else if( status == 17)
  {
      mBPortScheduleLog.error("WriteSchedule Name->Transaction not possible, Time schedule is already accessed");
  }

}


  /**Parse the response for WriteYearlySchedWithWkly COMMAND*/

  private final void parseWriteYearlyScheduleWithWeeklySchedule(int status, ByteArrayInputStream valuesInByte)
  {
    // Handles a yearly-with-weekly reply. Status 0 only decodes the echoed range for a trace line;
    // nothing in the tree changes.
    byte timeIndex;
    byte startDay;
    byte startMonth;
    int startYear;
    byte endDay;
    byte endMonth;
    int endYear;

    if( status == 0){
      timeIndex = (byte) (valuesInByte.read() & 0xff);
      startDay = (byte) (valuesInByte.read() & 0xff);
      startMonth = (byte) (valuesInByte.read() & 0xff);
      // The years come from BPortUtil.GetIntFromBytes, while the day and month fields are single
      // bytes; the reads must keep this order.
      startYear = BPortUtil.GetIntFromBytes(valuesInByte);
      endDay = (byte) (valuesInByte.read() & 0xff);
      endMonth = (byte) (valuesInByte.read() & 0xff);
      endYear = BPortUtil.GetIntFromBytes(valuesInByte);

        mBPortScheduleLog.trace("parseWriteYearlySchedule::"+timeIndex+":::::"+startDay+":::"+startMonth+":::"+startYear+"::"+endDay+":::"+endMonth+":::"+endYear);

    }
    else if( status == 1){
          // The listed error statuses clear isResponseProper on the last stored argument. Status 0
          // and any unlisted status leave the flag as it was.
          writeYrlyWithWkly.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Time schedule index does not exist");
    }
    else if( status == 15){
        writeYrlyWithWkly.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Date1 > Date2");
    }
   else if( status == 16)
   {
       writeYrlyWithWkly.setIsResponseProper(false);

        mBPortScheduleLog.error("WriteYearlySchedule->Overflow of the time schedule storage space");
    }
  else if( status == 17)
  {
          writeYrlyWithWkly.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Transaction not possible, Time schedule is already accessed");
  }
}


   /**Parse the response for WriteYearlySched command*/

  private final void parseWriteYearlySchedule(int status, ByteArrayInputStream valuesInByte)
  {
    // Handles a yearly reply. The payload has the same layout as the weekly variant, followed by
    // one daily schedule index byte, and it too is only traced.
    byte timeIndex;
    byte startDay;
    byte startMonth;
    int startYear;
    byte endDay;
    byte endMonth;
    int endYear;
    byte dailyScheduleIndex;

    if( status == 0){
      timeIndex = (byte) (valuesInByte.read() & 0xff);
      startDay = (byte) (valuesInByte.read() & 0xff);
      startMonth = (byte) (valuesInByte.read() & 0xff);
      startYear = BPortUtil.GetIntFromBytes(valuesInByte);
      endDay = (byte) (valuesInByte.read() & 0xff);
      endMonth = (byte) (valuesInByte.read() & 0xff);
      endYear = BPortUtil.GetIntFromBytes(valuesInByte);
      dailyScheduleIndex = (byte) (valuesInByte.read() & 0xff);

        mBPortScheduleLog.trace("parseWriteYearlySchedule::"+timeIndex+":::"+dailyScheduleIndex+"::"+startDay+":::"+startMonth+":::"+startYear+"::"+endDay+":::"+endMonth+":::"+endYear);

    }
    else if( status == 1){
          // Same rule as the weekly variant: only statuses 1, 2, 15, 16 and 17 clear
          // isResponseProper on the stored argument.
          writeYrlyComp.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Time schedule index does not exist");
    }
    else if( status == 2){
          writeYrlyComp.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Daily schedule Index does not exist");
    }
    else if( status == 15){
          writeYrlyComp.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Date1 > Date2");
    }
   else if( status == 16)
   {
          writeYrlyComp.setIsResponseProper(false);

        mBPortScheduleLog.error("WriteYearlySchedule->Overflow of the time schedule storage space");
    }
  else if( status == 17)
  {
          writeYrlyComp.setIsResponseProper(false);

          mBPortScheduleLog.error("WriteYearlySchedule->Transaction not possible, Time schedule is already accessed");
  }
}


  /**Parse the response for DELDAILYSCED COMMAND*/

  private final void parseDeleteDailySchedule(int status, ByteArrayInputStream valuesInByte)
  {
    // Handles a delete reply. On status 0 it removes the entry from the tree and from the display
    // order, renumbers the entries above it and reports the result through
    // isDeleteDailySchedError.
    byte timeIndex;
    byte dailyIndex;

  if( status == 0){
   try{
     timeIndex = (byte) (valuesInByte.read() & 0xff);
    dailyIndex = (byte) (valuesInByte.read() & 0xff);

        mBPortScheduleLog.trace("TimeIndex::"+timeIndex+"::DailyIndex::"+dailyIndex);

    BBPortTimeProgram tp = this.getBPortDevice().getTimeProgramByIndex(timeIndex);
    // A missing time program throws here; the catch then sets the error flag to true.
    tp.lease();
    tp.getDailySchedule().lease();
    BBPortDailyScheduleEntry dailyEntry = tp.getDailySchedule().getDailyScheduleEntry(dailyIndex);
    if(dailyEntry != null)
    {
     dailyEntry.lease( );
    // The display order is keyed by the time program's unescaped slot name and the entry's name,
    // so both lookups use plain names.
    getBPortDevice().getDsOrder().deleteDsEntryFromTpOrder(SlotPath.unescape(tp.getName()), dailyEntry.getDailyScheduleName());
    tp.getDailySchedule().remove(dailyEntry);
    // The controller moves every later daily schedule down by one index.
    BBPortDailyScheduleEntry[] later = (BBPortDailyScheduleEntry[])tp.getDailySchedule().getChildren(BBPortDailyScheduleEntry.class);
    // Mirrors the device's renumbering. Deleting index 3 from entries 1 to 5 turns 4 into 3 and 5
    // into 4, and leaves 1 and 2 unchanged.
    for (int i = 0; i < later.length; i++)
      if (later[i].getDailyScheduleIndex() > dailyIndex) later[i].setDailyScheduleIndex(later[i].getDailyScheduleIndex() - 1);
    tp.getDailySchedule().lease(2);
    }
    else
    {
        mBPortScheduleLog.error("parseDeleteDailySchedule::Delete Daily Schedule -> dailyEntry is NULL");
    }
	tp.getDailySchedule().lease();
    // Cleared even when the entry was not found locally, since the device itself reported the
    // delete as done.
    setIsDeleteDailySchedError(false);
   }catch(Exception ex){
          mBPortScheduleLog.error("ParseDelDs error::"+ex.getMessage());
          setIsDeleteDailySchedError(true);
    }
  }
  else if( status == 1){
          mBPortScheduleLog.error("DeleteDailySchedule->Time schedule index does not exist");
          // Statuses 1, 2, 9, 12, 14 and 17 set the flag; any other non-zero status leaves it
          // unchanged.
          setIsDeleteDailySchedError(true);
        }
  else if( status == 2)
  {
      mBPortScheduleLog.error("DeleteDailySchedule->Daily schedule index does not exist");
      setIsDeleteDailySchedError(true);
  }
  else if( status == 9 || status == 12 || status == 14)
   {
      mBPortScheduleLog.error("DeleteDailySchedule->Daily schedule index does not exist");
      setIsDeleteDailySchedError(true);
    }
  else if( status == 17)
  {
      mBPortScheduleLog.error("DeleteDailySchedule->Daily schedule index does not exist");
      setIsDeleteDailySchedError(true);
  }

}

  /* Method to return the index of a daily schedule in the time program + the Method to count the number of time program*/

    public int getDailyScheduleEntryIndex(int timeIndex,String dailyEntryName){
     // Finds a daily schedule by name under the time program at timeIndex and returns the device
     // index stored in it. It returns -1 when either the time program or the entry is missing.
     BBPortTimeProgram tp = this.getBPortDevice().getTimeProgramByIndex(timeIndex);
     if(tp != null){
        tp.lease(2);

     tp.getDailySchedule().lease(2);
     // The lookup escapes the name the same way parseCreateDailySchedule did when it added the
     // entry, so callers pass the plain name.
     BBPortDailyScheduleEntry dsEntry = (BBPortDailyScheduleEntry)tp.getDailySchedule().get(SlotPath.escape(dailyEntryName));
     if(dsEntry != null){
       dsEntry.lease( );
     return dsEntry.getDailyScheduleIndex();
     }
     else{
         mBPortScheduleLog.error("BBPortSchedule Comp-->getDailyScheduleEntryIndex:: ENTRY IS NULLLLL");
         return -1;
     }
     }
    return -1;
}


    /**
     * Counts only BBPortTimeProgram children placed directly on this component and returns 0 when
     * there are none.
     */
    public int getTimeProgramsCount(){

        BBPortTimeProgram timeProg[] = (BBPortTimeProgram[])this.getChildren(BBPortTimeProgram.class);
       return ((timeProg != null)?timeProg.length:0);

}

}
