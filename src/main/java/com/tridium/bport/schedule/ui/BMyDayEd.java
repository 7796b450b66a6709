/*
 * Edits the time slots of one or more data points' day schedules within a time program. It shows
 * one slider per point on the overview tab, and on other tabs a spacer slider before each point's
 * slider, with a time schedule editor below them. Slider and editor events are linked to this
 * widget's actions, and their do-methods reload the editor, write the edit into the point's slots
 * and mark slots created, modified or unchanged for download. A slot drawn on a spacer slider is
 * merged through addSwitchPoint, which trims, splits, stretches or deletes overlapping slots;
 * deleting a slot the controller already holds submits a delete job and waits for it. The
 * timeProgram field is shared by most methods and is replaced as a side effect of getTimeProgram.
 * The constructor builds the layout and the tab's heading rows, and setDaySchedule then loads the
 * sliders.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.schedule.BBPortDailySchedule;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortDeleteControlPoint;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortScheduleComponent;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortWeeklySchedule;
import com.tridium.bport.schedule.BBPortWeeklyScheduleEntry;
import com.tridium.bport.util.BPortUtil;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.gx.BSize;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.view.BWbComponentView;

/**
 * BMyDayEd -- Edits a day schedule
 */
public class BMyDayEd extends BAbstractScheduleWidget implements BMyDaySlider.Clipboard
{
    /**
     * Raises the sliderDragged action on this widget, so the work runs in doSliderDragged, the
     * do-method with the matching name. The other slider notifications and tedModified below
     * follow the same pattern: the public method only invokes the action, and the handler holds
     * the logic.
     */
    public void sliderDragged()
    {
        invoke(sliderDragged, null, null);
    }

    /**
     * Raises sliderRemoved, which doSliderRemoved handles by making the editor read-only and
     * firing a modified event.
     */
    public void sliderRemoved()
    {
        invoke(sliderRemoved, null, null);
    }

    /**
     * Raises sliderModified, which ends in doSliderModified, so each call also saves the view and
     * reloads its three tab pages.
     */
    public void sliderModified()
    {
        invoke(sliderModified, null, null);
    }

    /**
     * Raises sliderSelected with the slider as the action argument; doSliderSelected then makes
     * that slider the current one.
     */
    public void sliderSelected(BMyDaySlider tedi)
    {
        invoke(sliderSelected, tedi, null);
    }

    /**
     * Raises tedModified, handled by doTedModified; the constructor links the editor's modified
     * topic to this same action.
     */
    public void tedModified()
    {
        invoke(tedModified, null, null);
    }

    /**
     * Refreshes the time schedule editor so it shows the times of the slot while it is dragged; no
     * slot data is written here.
     */
    public void doSliderDragged()
    {
        ted.reload();
    }

    /**
     * No slot is selected after a removal, so the editor is made read-only before listeners are
     * told that the widget changed.
     */
    public void doSliderRemoved()
    {
        ted.setReadonly(true);
        fireModified(null);
    }

    /**
     * Writes the current slider's edited slot into the component tree. A slot on a spacer slider
     * is merged into the matching data point's schedule through addSwitchPoint. A slot on a data
     * point slider is looked up by its ts name, and its start, finish and value are overwritten.
     * In both cases the view is then saved and its overview, daily and weekly pages are reloaded
     * from the time program.
     */
    public void doSliderModified()
    {
        ted.reload();
        BBPortTimeProgram newTimeProgram = null;
        // Pulls the slider's edits into its selected slot before that slot is read below.
        current.updateSelectedSchedule();

        fireModified(null);

        if (current != null && current.getSelectedSchedule() != null)
        {

            mBPortScheduleLog.trace("MyDayEd -> current start time is " + current.getSelectedSchedule().getStart());
            mBPortScheduleLog.trace("MyDayEd -> current end time is " + current.getSelectedSchedule().getFinish());
            mBPortScheduleLog.trace("MyDayEd -> current effective value is " + current.getSelectedSchedule().getEffectiveValue());
            // A finish of 00:00 is stored as 23:59:00. A slot dragged from 22:00 to the end of the
            // day then becomes 22:00–23:59, so its finish compares after its start in the checks
            // below and in addSwitchPoint.
            if (current.getSelectedSchedule().getFinish().getHour() == 00 && current.getSelectedSchedule().getFinish().getMinute() == 00)
            {
                current.getSelectedSchedule().setFinish(BTime.make(23, 59, 00));
                current.getSelectedSchedule().lease();
            }

            // setDaySchedule gives each spacer slider an empty schedule named Spacer_i. A slot
            // drawn there is a new switch point for data point i, not an edit of an existing slot.
            if (current.isSpacerSlider)
            {
                String strPointName = current.schedule.getPointName();
                // Keeps the text after the first underscore, so Spacer_3 gives 3, which is then
                // used as an index into schedules. A name without a digit suffix makes parseInt
                // throw.
                strPointName = strPointName.substring(strPointName.indexOf("_") + 1, strPointName.length());
                int nSpacerPointIndex = Integer.parseInt(strPointName);
                mBPortScheduleLog.trace("Spacer index is::" + nSpacerPointIndex);
                BBPortPointDaySchedule schedule = schedules[nSpacerPointIndex];
                mBPortScheduleLog.trace("data point name is::" + schedule.getPointName() + "Effective value is::" + current.getSelectedSchedule().getEffectiveValue());
                mBPortScheduleLog.trace("Correpsponding point's children are " + schedule.getChildren(BBPortTimeSchedule.class).length);

                // Merges the new slot's times and value with the point's existing slots;
                // addSwitchPoint decides, slot by slot, what is trimmed, split, stretched, deleted
                // or added.
                addSwitchPoint(schedule, current.getSelectedSchedule().getStart(),
                        current.getSelectedSchedule().getFinish(),
                        current.getSelectedSchedule().getEffectiveValue());

                // getTimeProgram walks up from the point schedule and also replaces the shared
                // timeProgram field with the result.
                newTimeProgram = getTimeProgram(schedule);
            }
            else
            {
                if (current != null && current.schedule != null && current.getSelectedSchedule() != null)
                {
                    // The slot is found in the slider's point schedule by the selected slot's ts
                    // name. If no child has that name, nothing is written and newTimeProgram stays
                    // null.
                    BBPortTimeSchedule arrayFindTimeSchedule = (BBPortTimeSchedule) current.schedule.get(current.getSelectedSchedule().getTsName());
                    if (arrayFindTimeSchedule != null)
                    {
                        arrayFindTimeSchedule.setStart(current.getSelectedSchedule().getStart());
                        arrayFindTimeSchedule.setFinish(current.getSelectedSchedule().getFinish());
                        arrayFindTimeSchedule.setEffectiveValue(current.getSelectedSchedule().getEffectiveValue());
                        arrayFindTimeSchedule.lease();
                        // Slots still marked created are not yet in the controller and keep that
                        // status. Any other slot becomes unchanged when its start and finish hour
                        // and minute equal its old values. Otherwise it becomes modified, which
                        // also enables the download command. Only the times take part in this
                        // check; doTedModified marks a value edit.
                        if (arrayFindTimeSchedule.getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            if (arrayFindTimeSchedule.getOldStart().getHour() == arrayFindTimeSchedule.getStart().getHour() &&
                                    arrayFindTimeSchedule.getOldStart().getMinute() == arrayFindTimeSchedule.getStart().getMinute() &&
                                    arrayFindTimeSchedule.getOldFinish().getHour() == arrayFindTimeSchedule.getFinish().getHour() &&
                                    arrayFindTimeSchedule.getOldFinish().getMinute() == arrayFindTimeSchedule.getFinish().getMinute()
                                    )
                            {
                                arrayFindTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.unchanged);
                            }
                            else
                            {
                                arrayFindTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                                ((BTimeProgramView) view).downloadCommand.setEnabled(true);

                            }
                        }

                        arrayFindTimeSchedule.lease();
                        // The tab pages below are reloaded from the time program found above this
                        // slot.
                        newTimeProgram = getTimeProgram(arrayFindTimeSchedule);
                    }
                }
            }
            // Runs after either branch, so the view is saved and its overview, daily and weekly
            // pages are reloaded even when newTimeProgram stayed null.
            view.invoke(BTimeProgramView.save, null);
            ((BTimeProgramView) view).loadOverviewTabPage(newTimeProgram);
            ((BTimeProgramView) view).loadDailyScheduleTabPage(newTimeProgram);
            ((BTimeProgramView) view).loadWeeklyScheduleTabPage(newTimeProgram);

        }
    }

    /**
     * Merges a new slot, from currentStartTime to currentEndTime with the given value, into a data
     * point's day schedule. Each existing slot is compared with the new one by start and finish.
     * The cases below trim, split, stretch or delete existing slots and add the new slot at most
     * once. New slots are marked created, changed slots the controller already holds are marked
     * modified, and every change enables the download command. currentEffectiveValue must be a
     * BStatusString, because it is cast to one.
     */
    public void addSwitchPoint(BBPortPointDaySchedule schedule, BTime currentStartTime, BTime currentEndTime, BStatusValue currentEffectiveValue)
    {
        int nStartDiff, nFinishDiff;
        String strEffectiveValue, strCurrentValue;
        // Set by each case that matches an existing slot. After that no case adds the new slot
        // again, and the add after the loop is skipped.
        boolean bNewSwitchPointAdded = false;

        BBPortTimeSchedule objTimeSchedule = null;
        // The point's master list entry supplies the optimization and, for numeric points, the
        // unit text that every slot created here receives.
        BBPortPointEntry pointEntry = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(schedule.getIpbIndex(), schedule.getIpbType());

        mBPortScheduleLog.trace("After adding to the Point Day Schedule::: childs are " + schedule.getChildren(BBPortTimeSchedule.class).length);
        mBPortScheduleLog.trace("Added to the Point Day Schedule");

        // Retriving the time slots
        BBPortTimeSchedule[] arraySchedule = (BBPortTimeSchedule[]) schedule.getChildren(BBPortTimeSchedule.class);
        BTime tempST, tempET;
        tempST = currentStartTime;
        tempET = currentEndTime;
        // Each pass of the loop replaces this with the existing slot's value text before any
        // comparison reads it.
        strEffectiveValue = "0";
        strCurrentValue = ((BStatusString) currentEffectiveValue).getValue();
        mBPortScheduleLog.trace("current ST is " + tempST + " :: FT is " + tempET);

        // Java arrays have a fixed size, so slots added during the loop are never visited. The new
        // slot is compared only with the slots present before the loop started, and slots removed
        // along the way remain in the array.
        if (arraySchedule != null)
        {

            for (int i = 0; i < arraySchedule.length; i++)
            {

                BTime eST = arraySchedule[i].getStart();
                BTime eET = arraySchedule[i].getFinish();
                strEffectiveValue = ((BStatusString) ((BAbstractSchedule) arraySchedule[i]).getEffectiveValue()).getValue();

                mBPortScheduleLog.trace("effect ST is " + eST + " :: FT is " + eET);

                // The case tests below read these results, and the later compareTo calls, as
                // exactly -1, 0 or 1. Example: a new slot 09:00–12:00 against an existing
                // 08:00–12:00 gives nStartDiff 1 and nFinishDiff 0, which is case 9.
                nStartDiff = tempST.compareTo(eST);
                nFinishDiff = tempET.compareTo(eET);
                mBPortScheduleLog.trace("nStartDiff is " + nStartDiff + ":::: nFinishDiff is " + nFinishDiff);

                // case 1: current slot equals the existing one
                if (nStartDiff == 0 && nFinishDiff == 0)
                {

                    // A slot counts as the same when its value text matches, ignoring case, and
                    // its optimization equals the point entry's. The same test is repeated in each
                    // case below.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        mBPortScheduleLog.trace("Case 1 with same value");
                    }
                    else
                    {
                        mBPortScheduleLog.trace("Case 1 with different value");
                        // The existing slot keeps its times and takes the new value and the
                        // point's current optimization. The digital value is then derived from
                        // that value for the point.
                        arraySchedule[i].setEffectiveValue(new BStatusString(strCurrentValue));
                        BPortUtil.setDigitalValueforDiscrete(schedule, arraySchedule[i]);
                        arraySchedule[i].setOptimization(pointEntry.getOptimization());
                        // A created slot is not yet in the controller, so it stays created and is
                        // still written as new; any other slot becomes modified.
                        if (arraySchedule[i].getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            arraySchedule[i].setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        }
                        schedule.lease();
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                    }
                    // Neither branch adds the new one; with a different value the existing slot
                    // takes the new value. The flag only keeps the final add below from running,
                    // since a slot with the same times is already there.
                    bNewSwitchPointAdded = true;

                }

                // case 3: same start, current ends before the existing one
                else if (nStartDiff == 0 && nFinishDiff == -1)
                {

                    // With the same value the new slot lies within the existing one, so the
                    // schedule is left as it is.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        mBPortScheduleLog.trace("Case 3 with same value.current is sub entry, so not adding");
                    }
                    else
                    {
                        // Example: an existing 08:00–12:00 On and a new 08:00–10:00 Off. The new
                        // slot is added as 08:00–10:00, and the existing slot is trimmed below to
                        // start at 10:00.
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 3 with diff value.so adding with diff value");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);

                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);


                            // Numeric point types also carry the engineering unit text from the
                            // point entry; the same step follows each slot created in this method.
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }

                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            // already added. so not adding
                            mBPortScheduleLog.trace("Case 3 with diff value.But already added,so not adding");
                        }
                        // Runs even when the new slot was added in an earlier pass, so the
                        // existing slot is still trimmed to start where the new one ends.
                        arraySchedule[i].setStart(tempET);
                        if (arraySchedule[i].getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            arraySchedule[i].setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        }

                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        mBPortScheduleLog.trace("Case 3. Changed effected Start Time");


                    }
                    bNewSwitchPointAdded = true;

                }
                // case 9: current starts after the existing one, same end
                else if (nStartDiff == 1 && nFinishDiff == 0)
                {
                    // Example: an existing 08:00–12:00 On and a new 10:00–12:00 Off. The new slot
                    // is added, and the existing slot is cut below to end at 10:00.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        mBPortScheduleLog.trace("Case 9 with same value.current entry is sub entry. So not adding");
                    }
                    else
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 9 with diff value.so adding with diff value");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            // already added. so not adding
                            mBPortScheduleLog.trace("Case 9 with diff value.But already added,so not adding");
                        }
                        // The existing slot now ends where the new one starts, whether or not the
                        // new slot was added in this pass.
                        arraySchedule[i].setFinish(tempST);
                        if (arraySchedule[i].getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            arraySchedule[i].setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        }
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        mBPortScheduleLog.trace("Case 9. Changed effected End Time");
                    }
                    bNewSwitchPointAdded = true;
                }
                // case 11: current lies strictly inside the existing one
                else if (nStartDiff == 1 && nFinishDiff == -1)
                {
                    // Example: an existing 06:00–18:00 On and a new 09:00–12:00 Off. The result is
                    // the new 09:00–12:00 Off plus a head 06:00–09:00 On and a tail 12:00–18:00
                    // On, and the original slot is deleted.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        mBPortScheduleLog.trace("Case 11 with same value. current is sub entry. so not adding");
                    }
                    else
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 11 with diff value.so adding with diff value");
                            BBPortTimeSchedule objNewTimeSchedule = new BBPortTimeSchedule();
                            objNewTimeSchedule.setStart(currentStartTime);
                            objNewTimeSchedule.setFinish(currentEndTime);
                            objNewTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objNewTimeSchedule);
                            objNewTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objNewTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objNewTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objNewTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            // already added. so not adding
                            mBPortScheduleLog.trace("Case 11 with diff value.But already added,so not adding");
                        }
                        // split the existing slot into the parts before and after the current one
                        objTimeSchedule = new BBPortTimeSchedule();
                        // The head keeps the existing slot's start and value and ends where the
                        // new slot starts. Both head and tail are created slots, and they take the
                        // point entry's optimization, not the existing slot's.
                        objTimeSchedule.setStart(arraySchedule[i].getStart());
                        objTimeSchedule.setFinish(currentStartTime);
                        objTimeSchedule.setEffectiveValue(new BStatusString(strEffectiveValue));
                        BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                        objTimeSchedule.setOptimization(pointEntry.getOptimization());
                        objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        if (BPortUtil.isNumericType(schedule.getIpbType()))
                        {
                            objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                        }
                        schedule.add(objTimeSchedule);
                        schedule.lease();
                        // The tail starts where the new slot ends and runs to the existing slot's
                        // finish, with the existing value.
                        BBPortTimeSchedule objTailTimeSchedule = new BBPortTimeSchedule();
                        objTailTimeSchedule.setStart(currentEndTime);
                        objTailTimeSchedule.setFinish(arraySchedule[i].getFinish());
                        objTailTimeSchedule.setEffectiveValue(new BStatusString(strEffectiveValue));
                        BPortUtil.setDigitalValueforDiscrete(schedule, objTailTimeSchedule);
                        objTailTimeSchedule.setOptimization(timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(schedule.getIpbIndex(), schedule.getIpbType()).getOptimization());
                        objTailTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        if (BPortUtil.isNumericType(schedule.getIpbType()))
                        {
                            objTailTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                        }
                        schedule.add(objTailTimeSchedule);
                        schedule.lease();
                        // The head and tail replace the existing slot. If the controller holds it,
                        // deleteFromController sends a delete job and waits; otherwise the slot is
                        // only removed from the component.
                        deleteFromController(arraySchedule[i]);
                        mBPortScheduleLog.trace("Case 11 with diff value. Effective split into 2 parts and effective is deleted");
                    }
                    bNewSwitchPointAdded = true;
                }
                // cases 2, 4, 5: current covers the existing one
                else if (nStartDiff == 0 && nFinishDiff == 1 || nStartDiff == -1 && nFinishDiff == 1 || nStartDiff == -1 && nFinishDiff == 0)
                {

                    // Example: an existing 09:00–10:00 and a new 08:00–12:00 give nStartDiff -1
                    // and nFinishDiff 1. The value is not compared here: the new slot is added
                    // once, and the covered slot is deleted whatever its value.
                    if (bNewSwitchPointAdded == false)
                    {
                        // adding
                        mBPortScheduleLog.trace("Case 2 or 5 or 4 .so adding");

                        objTimeSchedule = new BBPortTimeSchedule();
                        objTimeSchedule.setStart(currentStartTime);
                        objTimeSchedule.setFinish(currentEndTime);
                        objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                        BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                        objTimeSchedule.setOptimization(pointEntry.getOptimization());
                        objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        if (BPortUtil.isNumericType(schedule.getIpbType()))
                        {
                            objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                        }
                        schedule.add(objTimeSchedule);
                        schedule.lease();
                    }
                    else
                    {
                        // already added. so not adding
                        mBPortScheduleLog.trace("Case 2 or 5or 4.But already added,so not adding");
                    }
                    deleteFromController(arraySchedule[i]);

                    mBPortScheduleLog.trace("Case 2 or 5or 4.effective is a sub entry of current, so deleted.");
                    bNewSwitchPointAdded = true;


                }
                // case 7: current starts where the existing one ends
                else if (nStartDiff == 1 && tempST.compareTo(eET) == 0)
                {
                    // Example with the same value: a new 10:00–12:00 after an existing 08:00–10:00
                    // is added as one created slot 08:00–12:00, and the existing slot is deleted.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 7 with same value .so adding with ST changed, and same ET");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(eST);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 7 with same value.But already added,so not adding");
                        }

                        // Runs even when the flag was already set and this pass added no merged
                        // slot.
                        deleteFromController(arraySchedule[i]);
                        mBPortScheduleLog.trace("Case 7 with same value. effective is deleted");

                    }
                    else
                    {
                        // With a different value the two slots only touch, so the existing slot is
                        // left as it is and the new one is added with its own times.
                        if (bNewSwitchPointAdded == false)
                        {
                            mBPortScheduleLog.trace("Case 7 with different value .so adding");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            // already added, so not adding
                            mBPortScheduleLog.trace("Case 7 with different value.But already added,so not adding");
                        }
                    }
                    bNewSwitchPointAdded = true;

                }
                // case 10: current ends where the existing one starts
                else if (tempET.compareTo(eST) == 0 && nFinishDiff == -1)
                {
                    // Example with the same value: a new 06:00–08:00 before an existing
                    // 08:00–12:00 is added as one slot 06:00–12:00, and the existing slot is
                    // deleted.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 10 with same value .so adding with same ST, ET as effect ET");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(eET);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 10 with same value.But already added,so not adding");
                        }
                        deleteFromController(arraySchedule[i]);

                        mBPortScheduleLog.trace("Case 10 with same value. effective is deleted");

                    }
                    else
                    {
                        //Add the new Point with Time Slot exact as it is
                        if (bNewSwitchPointAdded == false)
                        {
                            //adding
                            mBPortScheduleLog.trace("Case 10 with different value .so adding as it is");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 10 with different value.But already added,so not adding");
                        }
                    }
                    bNewSwitchPointAdded = true;
                }
                // case 6: current starts earlier and ends inside the existing one
                else if (nStartDiff == -1 && tempET.compareTo(eST) == 1 && nFinishDiff == -1)
                {
                    // Example: a new 06:00–10:00 against an existing 08:00–12:00 gives nStartDiff
                    // -1 and nFinishDiff -1, and 10:00 comes after 08:00. With the same value the
                    // merged slot is 06:00–12:00.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 6 with same value .so adding with same ST and effect ET");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(eET);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 6 with same value.But already added,so not adding");
                        }
                        // objTimeSchedule holds the last slot this call created, which can come
                        // from an earlier pass when the flag was already set. Its finish is
                        // stretched to the existing slot's finish before that slot is deleted.
                        if (objTimeSchedule != null)
                        {

                            objTimeSchedule.setFinish(arraySchedule[i].getFinish());
                            objTimeSchedule.lease();
                        }

                        deleteFromController(arraySchedule[i]);

                        mBPortScheduleLog.trace("Case 6 with same value. effective is deleted");

                    }
                    else
                    {
                        //Adding only if already not added
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 6 with different value .so adding as it is");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            // already added. Dont add
                            mBPortScheduleLog.trace("Case 10 with different value.But already added,so not adding");
                        }
                        // With a different value the existing slot now starts where the new one
                        // ends, 10:00–12:00 in the example above.
                        arraySchedule[i].setStart(tempET);
                        if (arraySchedule[i].getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            arraySchedule[i].setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        }
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        mBPortScheduleLog.trace("Case 6 with diff value. Changed effective ST");
                    }

                    bNewSwitchPointAdded = true;
                }
                // case 8: current starts inside the existing one and ends after it
                else if (nStartDiff == 1 && nFinishDiff == 1 && tempST.compareTo(eET) == -1)
                {
                    // Example: a new 10:00–14:00 against an existing 08:00–12:00. With the same
                    // value they merge into 08:00–14:00 and the existing slot is deleted; with a
                    // different value the new slot is added as it is.
                    if (strCurrentValue.equalsIgnoreCase(strEffectiveValue) &&
                            pointEntry.getOptimization() == arraySchedule[i].getOptimization())
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            // adding
                            mBPortScheduleLog.trace("Case 8 with same value .so adding with ST as effect ST, same ET");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(eST);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 8 with same value.But already added,so not adding");
                        }
                        deleteFromController(arraySchedule[i]);
                        mBPortScheduleLog.trace("Case 8 with same value. effective is deleted");

                    }
                    else
                    {
                        if (bNewSwitchPointAdded == false)
                        {
                            mBPortScheduleLog.trace("Case 8 with different value .so adding as it is");
                            objTimeSchedule = new BBPortTimeSchedule();
                            objTimeSchedule.setStart(currentStartTime);
                            objTimeSchedule.setFinish(currentEndTime);
                            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
                            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
                            objTimeSchedule.setOptimization(pointEntry.getOptimization());
                            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            if (BPortUtil.isNumericType(schedule.getIpbType()))
                            {
                                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
                            }
                            schedule.add(objTimeSchedule);
                            schedule.lease();
                        }
                        else
                        {
                            //already added. so not adding
                            mBPortScheduleLog.trace("Case 8 with different value.But already added,so not adding");
                        }
                        // With a different value the existing slot ends where the new one starts,
                        // 08:00–10:00 in the example above.
                        arraySchedule[i].setFinish(tempST);
                        if (arraySchedule[i].getModifiedStatus() != BBPortScheduleStatusEnum.created)
                        {
                            arraySchedule[i].setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        }
                        ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                        mBPortScheduleLog.trace("Case 8 with diff value. Changed effective ST");
                    }

                    bNewSwitchPointAdded = true;
                }
                else
                {
                    // A slot that neither overlaps nor touches the new one is left unchanged. The
                    // new slot is added after the loop when no slot has set the flag.
                    mBPortScheduleLog.trace("Not Effecting. But not adding now");
                }
            }
        }
        else
        {
            mBPortScheduleLog.error("Time Schedule is NULL");
        }
        // Reached when the schedule had no slots array or no existing slot overlapped or touched
        // the new one. The new slot is then added with its own times and value.
        if (bNewSwitchPointAdded == false)
        {
            mBPortScheduleLog.trace("Not effecting any. So Simply adding as it is");

            //Adding switch point
            objTimeSchedule = new BBPortTimeSchedule();
            objTimeSchedule.setStart(currentStartTime);
            objTimeSchedule.setFinish(currentEndTime);
            objTimeSchedule.setEffectiveValue(new BStatusString(strCurrentValue));
            BPortUtil.setDigitalValueforDiscrete(schedule, objTimeSchedule);
            objTimeSchedule.setOptimization(pointEntry.getOptimization());
            objTimeSchedule.setModifiedStatus(BBPortScheduleStatusEnum.created);
            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
            if (BPortUtil.isNumericType(schedule.getIpbType()))
            {
                objTimeSchedule.setAnalogText(pointEntry.getAnalogEnggUnit().getUnit());
            }
            schedule.add(objTimeSchedule);

            schedule.lease();
        }

    }

    /**
     * Makes the given slider the current one and loads its selected slot into the time schedule
     * editor. The previous current slider is deselected first, so only one slider shows a
     * selection. The editor is limited to the range between selectedEarliestStart and
     * selectedLatestFinish, and it is writable only when this widget is.
     */
    public void doSliderSelected(BMyDaySlider slider)
    {
        mBPortScheduleLog.trace("MyDayEd -> doSliderSelected is called");
        if (current != null && current != slider)
        {
            mBPortScheduleLog.trace("Current and Slider are different now.... ####### ");
            current.deselect();
        }
        current = slider;
        if (current.getSelectedSchedule() == null)
        {
            ted.setReadonly(true);
        }
        else
        {
            ted.setReadonly(isReadonly());
            ted.load(current.getSelectedSchedule(), current.selectedEarliestStart(), current.selectedLatestFinish());
            ted.relayout();
        }
    }

    /**
     * Pushes the time editor's edit into the current slider's selected slot and handles it as a
     * slider edit. It requires a current slider with a selected slot.
     */
    public void doTedModified()
    {
        mBPortScheduleLog.trace("MyDayEd -> doTedModified is called");
        current.updateSelectedSchedule();
        mBPortScheduleLog.trace("MyDayEd -> new effective value is " + current.getSelectedSchedule().getEffectiveValue());
        // Spacer sliders give null, because addSwitchPoint merges their edits into the data
        // point's schedule instead of changing a slot in place, so there is no slot to mark here.
        // The slot is taken before doSliderModified runs.
        BBPortTimeSchedule edited = current.isSpacerSlider ? null : current.getSelectedSchedule();
        doSliderModified();
        // The value is edited in place and has no old copy, so an edit that leaves the times as
        // they were is a value change, which the download must still write.
        if (edited != null && edited.getModifiedStatus() == BBPortScheduleStatusEnum.unchanged)
        {
            edited.setModifiedStatus(BBPortScheduleStatusEnum.modified);
            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
        }
    }

    /**
     * Returns the day schedule last stored by set. Together get and set serve as the copy buffer
     * required by the BMyDaySlider.Clipboard interface.
     */
    public BBPortPointDaySchedule get()
    {
        return clipboard;
    }

    /**
     * Supplies the value for a newly drawn slot: a copy of lastEffectiveValue when one is set,
     * otherwise a copy of defaultValue changed as below.
     */
    public BStatusValue newEffectiveValue()
    {
        mBPortScheduleLog.trace("MyDayEd -> newEffectiveValue is called");
        if (lastEffectiveValue != null)
        {
            return (BStatusValue) lastEffectiveValue.newCopy(true);
        }
        else
        {
            // defaultValue holds the default computed for the last schedule passed to
            // getDefaultValue, which in setDaySchedule is the last point.
            BStatusValue newEffectiveValue = (BStatusValue) defaultValue.newCopy(true);
            // A boolean default is inverted, so a new boolean slot starts at the opposite of the
            // default, for example true when the default is false.
            if (newEffectiveValue instanceof BStatusBoolean)
            {
                ((BStatusBoolean) newEffectiveValue).setValue(!((BStatusBoolean) newEffectiveValue).getValue());
            }
            BStatus status = newEffectiveValue.getStatus();
            // A null status flag is cleared on the copy, so the proposed value is not marked null.
            if (status.isNull())
            {
                newEffectiveValue.setStatus(BStatus.makeNull(status, false));
            }
            return newEffectiveValue;
        }
    }

    /**
     * Stores a day schedule for a later get; it is held as given.
     */
    public void set(BBPortPointDaySchedule sch)
    {
        clipboard = sch;
    }

    /**
     * Loads each point's day schedule into its slider and header. The array must have as many
     * entries as the schedules given to the constructor, because sliders and sliderHeaders were
     * sized from that count. Afterwards the editor receives a prototype value and stays read-only
     * until a slot is selected.
     */
    public void setDaySchedule(BBPortPointDaySchedule[] schedule)
    {
        mBPortScheduleLog.trace("MyDayEd -> setDaySchedule is called ::Number of DataPoints are::" + schedule.length);

        schedules = new BBPortPointDaySchedule[schedule.length];
        BBPortPointDaySchedule[] spacerPointDaySchedule = new BBPortPointDaySchedule[schedule.length];
        for (int i = 0; i < schedule.length; i++)
        {
            schedules[i] = schedule[i];
            // Computed for each point and passed to that point's sliders. After the loop it holds
            // the last point's default, which newEffectiveValue uses for the editor's prototype.
            defaultValue = getDefaultValue(schedules[i]);
            // The overview uses one slider per point, so slider i and header i belong to point i.
            if (nTabPage == BTimeProgramView.OVERVIEW)
            {
                sliders[i].load(schedules[i], defaultValue);
                sliderHeaders[i].setText(getPointNameFromDP(schedules[i].getPointName()));
            }
            else
            {
                // Outside the overview, slider 2i shows a new empty schedule named Spacer_i and
                // slider 2i+1 shows point i; point 1 uses sliders 2 and 3. doSliderModified parses
                // the i back out of the spacer's name.
                spacerPointDaySchedule[i] = new BBPortPointDaySchedule();
                spacerPointDaySchedule[i].setPointName("Spacer_" + i);


                sliders[i * 2].load(spacerPointDaySchedule[i], defaultValue);
                sliders[(i * 2) + 1].load(schedules[i], defaultValue);

                sliders[i * 2].relayout();
                sliders[(i * 2) + 1].relayout();

                // Spacer columns get a blank header, and the point's column gets the shortened
                // point name.
                sliderHeaders[i * 2].setText(" ");
                sliderHeaders[(i * 2) + 1].setText(getPointNameFromDP(schedules[i].getPointName()));
                sliderHeaders[i * 2].relayout();
                sliderHeaders[(i * 2) + 1].relayout();


            }
        }
        // The editor gets a prototype value and stays read-only until doSliderSelected loads a
        // selected slot.
        ted.loadProto(newEffectiveValue());
        ted.setReadonly(true);


    }

    /**
     * Returns the point's unoccupied value as a status string, which setDaySchedule passes to the
     * point's sliders. Numeric points return the unoccupied value text as it is; other points look
     * up the discrete state text for it. The result is null when the time program, point entry or
     * state text is missing, or when an exception is thrown, which is printed.
     */
    public BStatusValue getDefaultValue(BBPortPointDaySchedule schedule)
    {
        try
        {
            // Also replaces the shared timeProgram field with the time program above this
            // schedule.
            timeProgram = getTimeProgram(schedule);
            if (timeProgram != null)
            {
                BBPortPointEntry arrayEntry = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(schedule.getIpbIndex(), schedule.getIpbType());
                if (arrayEntry != null)
                {
                    if (BPortUtil.isNumericType(schedule.getIpbType()))
                    {
                        return new BStatusString(arrayEntry.getUnOccupiedValue());
                    }
                    else
                    {
                        // The unoccupied value is parsed as a float and truncated to an int, so
                        // 1.0 looks up the child named unit1. Text that is not a number throws and
                        // ends in the catch, which returns null.
                        BBPortDiscreteStateText proDiscreteText = (BBPortDiscreteStateText) arrayEntry.getDiscreteEnggUnit().get("unit" + ((int) Float.parseFloat(arrayEntry.getUnOccupiedValue())));
                        if (proDiscreteText != null)
                        {
                            return new BStatusString(proDiscreteText.getStateText());
                        }
                        else
                        {
                            mBPortScheduleLog.error("BMyDayEd->getDefaultValue:: Statetext are null... " + arrayEntry.getPointName());

                        }
                    }
                }
                else
                {
                    mBPortScheduleLog.error("Device::" + timeProgram.getDevice().getControllerName() + ", timeProg::" + timeProgram.getTimeProgramIndex() + '-' + timeProgram.getName()
                            + ", pointType-Index::" + schedule.getIpbType() + '-' + schedule.getIpbIndex() + " BMyDayEd->getDefaultValue:: Point Entry is NULL");
                }

            }
            else
            {
                mBPortScheduleLog.error("BMyDayEd->getDefaultValue:: Time Program is NULL");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Names longer than 18 characters are cut to their first 17. A name of exactly 18 characters
     * is kept whole, while one of 19 becomes 17 long.
     */
    public String getPointNameFromDP(String strDpName)
    {
        if (strDpName.length() > 18)
        {
            strDpName = strDpName.substring(0, 17);
        }
        return strDpName;
    }

    /**
     * Sets the widget's own read-only state and passes the same flag to every slider, spacers
     * included.
     */
    public void setReadonly(boolean readonly)
    {
        mBPortScheduleLog.trace("MyDayEd -> setReadonly is called");
        super.setReadonly(readonly);
        for (int i = 0; i < sliders.length; i++)
        {
            sliders[i].setReadonly(readonly);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
//  Implementation
///////////////////////////////////////////////////////////////////////////

    private final void addSlider(BMyDaySlider tedi, BLabel headerLabel, int bottomMargin)
    {
        // Wraps the slider in a padded border, places it in a column under its header, and links
        // its modified, dragged, removed and selected topics to this widget's actions. Slider
        // events therefore arrive at the do-methods above.
        mBPortScheduleLog.trace("MyDayEd -> addSlider is called");
        BBorderPane border = new BBorderPane(tedi);

        border.setPadding(BInsets.DEFAULT);
        border.setBorder(BBorder.DEFAULT);

        sliderContainer.add(makeColumn(headerLabel, border, bottomMargin));

        // Without these links the slider's changes would never reach this widget's handlers, and
        // no save or download marking would follow.
        linkTo(tedi, BMyDaySlider.modified, sliderModified);
        linkTo(tedi, BMyDaySlider.schDragged, sliderDragged);
        linkTo(tedi, BMyDaySlider.schRemoved, sliderRemoved);
        linkTo(tedi, BMyDaySlider.schSelected, sliderSelected);
    }

    /**
     * Stacks an optional header, drawn in the view's heading colour with a default border, above
     * the body, and pads the result only at the bottom by bottomMargin.
     */
    private final BWidget makeColumn(BLabel header, BWidget body, int bottomMargin)
    {
        BEdgePane cell = new BEdgePane();
        if (header != null)
        {
            BBorderPane headerBorder = new BBorderPane(header, 0, 0, 0, 0);
            header.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
            headerBorder.setBorder(BBorder.DEFAULT);
            cell.setTop(headerBorder);
        }
        cell.setCenter(body);
        return new BBorderPane(cell, 0, 0, 0, bottomMargin);
    }

    /**
     * Removes a slot from its point schedule. A created slot exists only in the component, so it
     * is removed at once. Any other slot is first deleted in the controller by a write job and is
     * removed locally only when the point reports no delete error. After a local removal the
     * overview, daily and weekly pages are reloaded. Exceptions are printed and end the call.
     */
    public void deleteFromController(BBPortTimeSchedule existingTimeSchedule)
    {

        boolean bDelete = false;
        BBPortTimeSchedule objSchedule = null;

        try
        {
            objSchedule = existingTimeSchedule;
            BBPortPointDaySchedule schedule = (BBPortPointDaySchedule) objSchedule.getParent();
            if (objSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.created)
            {
                // not yet in the controller: just delete from the component
                if (schedule != null)
                {

                    schedule.remove(existingTimeSchedule);
                    schedule.lease();
                    repaint();
                    ((BTimeProgramView) view).loadOverviewTabPage(getTimeProgram(schedule));
                    ((BTimeProgramView) view).loadDailyScheduleTabPage(getTimeProgram(schedule));
                    ((BTimeProgramView) view).loadWeeklyScheduleTabPage(getTimeProgram(schedule));
                }
                else
                {
                    mBPortScheduleLog.error("DayEd->deleteFromController Data Point is NULL");
                }
            }
            else
            {
                if (schedule != null)
                {
                    timeProgram = getTimeProgram(schedule);
                    if (timeProgram != null)
                    {
                        // The point schedule's parent is the daily schedule entry. Its index, the
                        // time program's index, the start time and the point's index and type
                        // identify the switch point that the controller deletes.
                        BBPortDailyScheduleEntry objDSEntry = (BBPortDailyScheduleEntry) schedule.getParent();
                        BBPortDeleteControlPoint objDeleteControlPoint = new BBPortDeleteControlPoint();
                        objDeleteControlPoint.setTimeScheuleIndex(timeProgram.getTimeProgramIndex());
                        objDeleteControlPoint.setDailyScheuleIndex(objDSEntry.getDailyScheduleIndex());
                        // The start of a modified slot may no longer match what the controller
                        // holds, so its old start is sent; any other slot sends its current start.
                        // Example: a slot moved from 08:00 to 09:00 and marked modified is deleted
                        // by 08:00.
                        if (objSchedule.getModifiedStatus() == BBPortScheduleStatusEnum.modified)
                        {
                            objDeleteControlPoint.setStartHour(objSchedule.getOldStart().getHour());
                            objDeleteControlPoint.setStartMinute(objSchedule.getOldStart().getMinute());
                        }
                        else
                        {
                            objDeleteControlPoint.setStartHour(objSchedule.getStart().getHour());
                            objDeleteControlPoint.setStartMinute(objSchedule.getStart().getMinute());
                        }
                        objDeleteControlPoint.setPointIndex(schedule.getIpbIndex());
                        objDeleteControlPoint.setPointType(schedule.getIpbType());

                        ((BTimeProgramView) view).showHideContent(false);
                        // The job runs the point schedule's deleteControlPoint action with the
                        // filled-in delete record as its argument.
                        BTimeProgramView.submitAndWait(new BBPortWriteSchedulesJob(schedule, schedule.getAction("deleteControlPoint"), objDeleteControlPoint));
                        ((BTimeProgramView) view).showHideContent(true);
                        // The point's delete-error flag is read once the job has ended.
                        // When it is set, the slot stays in the component and the pages are not
                        // reloaded.
                        bDelete = schedule.getIsDeletePointError();
                        if (bDelete == true)
                        {
                            mBPortScheduleLog.error("DayEd->deleteFromController->Error in deleting Switch Point");
                        }
                        else
                        {
                            schedule.remove(existingTimeSchedule);
                            schedule.lease();
                            repaint();
                            ((BTimeProgramView) view).loadOverviewTabPage(timeProgram);
                            ((BTimeProgramView) view).loadDailyScheduleTabPage(timeProgram);
                            ((BTimeProgramView) view).loadWeeklyScheduleTabPage(timeProgram);
                        }
                    }
                    else
                    {
                        mBPortScheduleLog.error("DayEd->Time Program is NULL");
                    }
                }
                else
                {
                    mBPortScheduleLog.error("DayEd->Data Point is NULL");
                }

            }
        }
        catch (Exception dd)
        {
            dd.printStackTrace();
        }
    }

    private final BBPortTimeProgram getTimeProgram(BComponent schedule)
    {
        // Walks up the parent chain to the nearest time program ancestor. When none is cached in
        // timeProgram, or the cached one differs, the one found is leased with Integer.MAX_VALUE
        // and cached. The field is returned, so each caller also changes the time program that
        // other methods here read.
        BComplex parent = schedule.getParent();
        BBPortTimeProgram tp = null;
        while (parent != null)
        {
            if (parent instanceof BBPortTimeProgram)
            {
                tp = (BBPortTimeProgram) parent;
                break;
            }
            parent = parent.getParent();
        }
        if (timeProgram == null)
        {
            tp.lease(Integer.MAX_VALUE);
            timeProgram = tp;
        }
        else if (timeProgram != tp)
        {
            tp.lease(Integer.MAX_VALUE);
            timeProgram = tp;
        }
        return timeProgram;
    }


    /**
     * Called by both constructors; sets up the log used throughout. sliders stays null until the
     * second constructor creates them.
     */
    private final void initFields()
    {
        sliders = null;
        STR_CURRENT_VALUE = "Test1";
        mBPortScheduleLog = Log.getLog("BPortSchedule");

    }

    /**
     * Shows a hand cursor while the mouse is over a subscribed widget. On exit it clears the
     * shell's status text and restores the normal cursor.
     */
    class BPortWidgetSubscriber extends WidgetSubscriber
    {
        public void mouseEntered(BMouseEvent event)
        {
            setMouseCursor(MouseCursor.hand);
        }


        public void mouseExited(BMouseEvent event)
        {
            BWidgetShell shell = getShell();
            // A widget that is not yet in a shell has none, so the status is cleared only when a
            // shell is present.
            if (shell != null) shell.showStatus(null);
            mBPortScheduleLog.trace("Hyperlink mouse exited");
            setMouseCursor(MouseCursor.normal);
            mBPortScheduleLog.trace("mouser cursor now is " + getMouseCursor().toString());

        }
    }

    /**
     * Handles a change in one of the weekly tab's daily schedule drop downs by writing the chosen
     * entry name into that weekday's weekly schedule entry. The weekday comes from the drop down's
     * name, lstDsArray_0 for Monday through lstDsArray_6 for Sunday, as named in
     * loadWeeklyTabPage. The entry is marked modified and the download command enabled only when
     * the name differs, ignoring case. A NullPointerException in the handler is caught and
     * ignored.
     */
    class ListWidgetSubscriber extends WidgetSubscriber
    {
        public void modified(BWidgetEvent event)
        {

            // The event's widget must be a BListDropDown; the handler is subscribed only to the
            // drop downs built in loadWeeklyTabPage.
            BListDropDown lstTempDS = (BListDropDown) event.getWidget();
            try
            {
                // the drop down name ends with the index of its week day
                String strWeekDayName = lstTempDS.getName();
                // Example: lstDsArray_4 gives 4, which the switch below maps to Friday.
                strWeekDayName = strWeekDayName.substring(strWeekDayName.indexOf("_") + 1, strWeekDayName.length());
                int nWeekDay = Integer.parseInt(strWeekDayName);
                mBPortScheduleLog.trace("nWeekDay is " + nWeekDay);

                BBPortWeeklyScheduleEntry objWeeklySchedule = null;

                // Index 0 is Monday and 6 is Sunday, matching the column order of the weekday
                // headings in loadWeeklyTabPage.
                switch (nWeekDay)
                {
                    case 0:

                        objWeeklySchedule = weeklySchedule.getMondayWse();
                        // A selection equal to the stored name, ignoring case, changes nothing, so
                        // reselecting the same entry does not enable the download.
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Monday to " + lstTempDS.getSelectedItem().toString());

                        }
                        break;

                    case 1:
                        objWeeklySchedule = weeklySchedule.getTuesdayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Tuesday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    case 2:
                        objWeeklySchedule = weeklySchedule.getWednesdayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Wednesday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    case 3:
                        objWeeklySchedule = weeklySchedule.getThursdayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Thursday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    case 4:
                        objWeeklySchedule = weeklySchedule.getFridayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Friday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    case 5:
                        objWeeklySchedule = weeklySchedule.getSaturdayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Saturday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    case 6:
                        objWeeklySchedule = weeklySchedule.getSundayWse();
                        if (!((lstTempDS.getSelectedItem().toString()).equalsIgnoreCase(objWeeklySchedule.getDailyScheduleEntryName())))
                        {
                            objWeeklySchedule.setDailyScheduleEntryName(lstTempDS.getSelectedItem().toString());
                            objWeeklySchedule.setIsModified(true);
                            ((BTimeProgramView) view).downloadCommand.setEnabled(true);
                            mBPortScheduleLog.trace("DS Name Changed for Sunday to " + lstTempDS.getSelectedItem().toString());
                        }
                        break;

                    default:
                        mBPortScheduleLog.error("BMyDayEd->Invalid Week Day. Check this.");
                }
                ((BTimeProgramView) view).loadWeeklyScheduleTabPage(getTimeProgram(weeklySchedule));
            }
            catch (NullPointerException ex)
            {
            }

        }
    }

///////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////

    BStatusValue defaultValue, lastEffectiveValue;
    /**
     * The point day schedules given to setDaySchedule; doSliderModified indexes this array with
     * the number parsed from a spacer's name.
     */
    BBPortPointDaySchedule[] schedules;
    /**
     * One slider per point on the overview; on other tabs two per point, with the spacer at the
     * even index.
     */
    BMyDaySlider[] sliders;
    /**
     * Parallel to sliders: header i labels slider i.
     */
    BLabel[] sliderHeaders;
    /**
     * Set by doSliderSelected; the do-methods read and update its selected slot.
     */
    BMyDaySlider current; // my simple slider to select slots within the schedules day
    /**
     * A single row with one column per slider, sized in the constructor.
     */
    BMyLatticePane sliderContainer;
    BMyTimeScheduleEd ted; // my time schedule editor
    /**
     * The copy buffer read by get and written by set.
     */
    BBPortPointDaySchedule clipboard;
    /**
     * Cast to BTimeProgramView wherever its download command, save action, tab pages or time
     * program list are used.
     */
    public BWbComponentView view;
    /**
     * Compared with BTimeProgramView.OVERVIEW and WEEKLY to choose the slider layout and the
     * heading rows.
     */
    int nTabPage;
    String STR_CURRENT_VALUE;
    /**
     * Set by loadWeeklyTabPage and edited by ListWidgetSubscriber when a drop down changes.
     */
    BBPortWeeklySchedule weeklySchedule;

    Log mBPortScheduleLog;
    /**
     * The cached time program, replaced as a side effect of getTimeProgram and read by
     * addSwitchPoint and both tab page loaders.
     */
    public BBPortTimeProgram timeProgram;

    /**
     * Each action has flags 0, and invoking one runs the do-method with the matching name;
     * sliderSelected also carries a BMyDaySlider argument.
     */
    public static final Action sliderDragged = newAction(0, null);
    public static final Action sliderRemoved = newAction(0, null);
    public static final Action sliderModified = newAction(0, null);
    public static final Action sliderSelected = newAction(0, new BMyDaySlider(), null);
    public static final Action tedModified = newAction(0, null);

///////////////////////////////////////////////////////////////////////////
// type
///////////////////////////////////////////////////////////////////////////

    public Type getType()
    {
        return TYPE;
    }

    /**
     * Registers the class with the Niagara type system; getType returns this type.
     */
    public static final Type TYPE = Sys.loadType(BMyDayEd.class);

    /**
     * Builds the overview tab's heading above the sliders. The first row has a TimeProgram label
     * and then one named cell per time program that has points to show; the second row has a
     * Source label and then one hyperlink cell per such time program. The view's content pane is
     * topped with the result.
     */
    public void loadOverviewTabPage(BEdgePane pane)
    {

        BGridPane dataPointPane;
        BLabel lblDataPoint;
        BCanvasPane canCellDP, canCellDS;
        BBorderPane bdpDPTSPane = null;
        BBPortDailyScheduleEntry objCurrentDS;
        BBPortPointDaySchedule[] arrayOverrideDP;
        BEdgePane pno = new BEdgePane(); // Parent canvas
        BGridPane gdpGrandPane = new BGridPane(1);// Grand parent pane.
        BBPortTimeProgram[] arrayUITimeProgram = null;
        // A selected index other than 0 shows only the cached time program. Index 0 asks the view
        // for every time program flagged for display.
        if (((BTimeProgramView) view).lstTimeProgram.getSelectedIndex() != 0)
        {
            arrayUITimeProgram = new BBPortTimeProgram[1];
            arrayUITimeProgram[0] = timeProgram;
        }
        else
        {
            arrayUITimeProgram = ((BTimeProgramView) view).checkForTpConfigDisplayFlag();
        }
        if (arrayUITimeProgram != null && arrayUITimeProgram.length > 0)
        {
            // Determining the count of the tables to be displayed.
            int nColCount = 0;
            // Counts the time programs that will get a cell, using the same tests as the two cell
            // loops below. The grid wraps after nColCount + 1 cells, so the Source row starts in
            // the first column only when the counts match.
            for (int i = 0; i < arrayUITimeProgram.length; i++)
            {
                // When the view returns an override array, even an empty one, today's override
                // points replace the priority daily schedule entry's points; an empty override
                // counts nothing.
                arrayOverrideDP = ((BTimeProgramView) view).getDPsFromTodayOverride(arrayUITimeProgram[i]);
                if (arrayOverrideDP == null)
                {
                    objCurrentDS = ((BTimeProgramView) view).getPriorityDsEntry(arrayUITimeProgram[i]);
                    if (objCurrentDS != null && ((BTimeProgramView) view).checkForDpConfigDisplayFlag(arrayUITimeProgram[i], objCurrentDS, BTimeProgramView.OVERVIEW).length != 0)
                    {
                        nColCount++;
                    }
                }
                else if (arrayOverrideDP.length != 0)
                {
                    nColCount++;
                }
            }
            // One extra column holds the row labels.
            dataPointPane = new BGridPane(nColCount + 1); // Actual count of the tables to be displayed.
            dataPointPane.setColumnGap(0);
            dataPointPane.setRowGap(0);
            lblDataPoint = new BLabel("TimeProgram:");
            canCellDP = new BCanvasPane();
            canCellDP.add(null, lblDataPoint);
            canCellDP.setViewSize(BSize.make(66, 17));
            dataPointPane.add(null, canCellDP);

            for (int i = 0; i < arrayUITimeProgram.length; i++)
            {
                mBPortScheduleLog.trace("TimeProgram name is " + arrayUITimeProgram[i].getName());
                arrayOverrideDP = ((BTimeProgramView) view).getDPsFromTodayOverride(arrayUITimeProgram[i]);
                if (arrayOverrideDP == null)
                {
                    objCurrentDS = ((BTimeProgramView) view).getPriorityDsEntry(arrayUITimeProgram[i]);
                    if (objCurrentDS != null)
                    {
                        int nDPCount = ((BTimeProgramView) view).checkForDpConfigDisplayFlag(arrayUITimeProgram[i], objCurrentDS, BTimeProgramView.OVERVIEW).length;
                        if (nDPCount != 0)
                        {
                            mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                            double dblTextWidth = Theme.widget().getTextFont().width(BMyDaySlider.STR_LABEL_WIDTH) + 1;
                            double dbHeight = 25;
                            canCellDS = new BCanvasPane();
                            BLabel lblDS = new BLabel(SlotPath.unescape(arrayUITimeProgram[i].getName()));
                            lblDS.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
                            canCellDS.add(null, lblDS);
                            // The width spans the point columns below: the label-width text plus
                            // one per point, plus nDPCount - 2. With a text width of 60 and 3
                            // points, 61 × 3 + 1 = 184.
                            canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount + (nDPCount - 2), dbHeight));
                            //for drawing an encircled block for table
                            bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                            bdpDPTSPane.setBorder(BBorder.DEFAULT);
                            dataPointPane.add(null, bdpDPTSPane);
                        }
                        else
                        {
                            mBPortScheduleLog.error(new StringBuffer("DayEd->loadOverview Data Points are 0 ").append(arrayUITimeProgram[i].getName()).toString());
                        }


                    }
                }
                else
                {
                    int nDPCount = arrayOverrideDP.length;
                    if (nDPCount != 0)
                    {
                        mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                        //for Name shape of the table
                        double dblTextWidth = Theme.widget().getTextFont().width(BMyDaySlider.STR_LABEL_WIDTH) + 1;
                        double dbHeight = 25;
                        canCellDS = new BCanvasPane();
                        BLabel lblDS = new BLabel(SlotPath.unescape(arrayUITimeProgram[i].getName()));
                        lblDS.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
                        canCellDS.add(null, lblDS);
                        canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount + (nDPCount - 2), dbHeight));

                        //for drawing an encircled block for table
                        bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                        bdpDPTSPane.setBorder(BBorder.DEFAULT);
                        dataPointPane.add(null, bdpDPTSPane);


                    }
                    else
                    {
                        mBPortScheduleLog.error("DayEd->loadOverview Data Points are 0");
                    }
                }
            }

            // The second row starts here; because of the wrap at nColCount + 1 cells, its label
            // falls in the first column.
            BLabel lblSource = new BLabel("Source:");
            canCellDS = new BCanvasPane();
            canCellDS.add(null, lblSource);
            canCellDS.setViewSize(BSize.make(66, 17));
            dataPointPane.add(null, canCellDS);

            for (int i = 0; i < arrayUITimeProgram.length; i++)
            {
                arrayOverrideDP = ((BTimeProgramView) view).getDPsFromTodayOverride(arrayUITimeProgram[i]);
                if (arrayOverrideDP == null)
                {
                    objCurrentDS = ((BTimeProgramView) view).getPriorityDsEntry(arrayUITimeProgram[i]);
                    if (objCurrentDS != null)
                    {
                        int nDPCount = ((BTimeProgramView) view).checkForDpConfigDisplayFlag(arrayUITimeProgram[i], objCurrentDS, BTimeProgramView.OVERVIEW).length;
                        if (nDPCount != 0)
                        {
                            mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                            //for Name shape of the table
                            double dblTextWidth = Theme.widget().getTextFont().width(BMyDaySlider.STR_LABEL_WIDTH) + 1;
                            double dbHeight = 20;
                            canCellDS = new BCanvasPane();
                            // Source cells are hyperlink labels that carry the time program's
                            // source and name; their height is 20 instead of 25.
                            BMyHyperlinkLabel lblDS = new BMyHyperlinkLabel(view, arrayUITimeProgram[i].getSourceFrom());
                            lblDS.setSourceName(arrayUITimeProgram[i].getSourceFrom());
                            lblDS.setTpName(arrayUITimeProgram[i].getName());
                            lblDS.setFont(BFont.make("Arial", 12, 4));
                            lblDS.setForeground(BBrush.makeSolid(BColor.blue));
                            lblDS.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
                            canCellDS.add(null, lblDS);
                            canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount + (nDPCount - 2), dbHeight));

                            //for drawing an encircled block for table
                            bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                            bdpDPTSPane.setBorder(BBorder.DEFAULT);
                            dataPointPane.add(null, bdpDPTSPane);
                        }
                        else
                        {
                            mBPortScheduleLog.error("DayEd->loadOverview Data Points are 0");
                        }
                    }
                }
                else
                {
                    int nDPCount = arrayOverrideDP.length;
                    if (nDPCount != 0)
                    {
                        mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                        //for Name shape of the table
                        double dblTextWidth = Theme.widget().getTextFont().width(BMyDaySlider.STR_LABEL_WIDTH) + 1;
                        double dbHeight = 20;
                        canCellDS = new BCanvasPane();
                        BMyHyperlinkLabel lblDS = new BMyHyperlinkLabel(view, arrayUITimeProgram[i].getSourceFrom());
                        lblDS.setSourceName(arrayUITimeProgram[i].getSourceFrom());
                        lblDS.setTpName(arrayUITimeProgram[i].getName());
                        lblDS.setFont(BFont.make("Arial", 12, 4));
                        lblDS.setForeground(BBrush.makeSolid(BColor.blue));
                        lblDS.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
                        canCellDS.add(null, lblDS);
                        canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount + (nDPCount - 2), dbHeight));

                        //for drawing an encircled block for table
                        bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                        bdpDPTSPane.setBorder(BBorder.DEFAULT);
                        dataPointPane.add(null, bdpDPTSPane);
                    }
                    else
                    {
                        mBPortScheduleLog.error("DayEd->loadOverview Data Points are 0");
                    }
                }
            }


            gdpGrandPane.add(null, dataPointPane);
            gdpGrandPane.setColumnGap(0);
            gdpGrandPane.setRowGap(0);
            pno.setLeft(gdpGrandPane);
            pane.setTop(new BBorderPane(pno, 0, 0, 0, 0));


        }
        else
        {
            mBPortScheduleLog.error("DayEd->loadOverview Tab Page -> Time Programs are NULL");
        }


    }

    /**
     * Builds the weekly tab's heading: a row of weekday names, and below it a row of drop downs
     * that choose each day's daily schedule entry. It runs only when the time program list has an
     * index other than 0 selected. It also caches the time program's weekly schedule, which
     * ListWidgetSubscriber edits.
     */
    public void loadWeeklyTabPage(BEdgePane pane)
    {

        if (((BTimeProgramView) view).lstTimeProgram.getSelectedIndex() != 0)
        {

            BGridPane dataPointPane;
            BCanvasPane canCellDS;
            BBorderPane bdpDPTSPane = null;

            BEdgePane pno = new BEdgePane(); // Parent canvas
            BGridPane gdpGrandPane = new BGridPane(2);// Grand parent pane.

            BListDropDown lstDsArray[];

            BBPortDailySchedule objDailySchedule;
            canCellDS = new BCanvasPane();
            BLabel lblDS = new BLabel("");
            canCellDS.add(null, lblDS);
            canCellDS.setViewSize(BSize.make(66, 17));
            // An empty 66 by 17 cell fills the first of the two columns, the same size as the
            // label cells on the overview.
            gdpGrandPane.add(null, canCellDS);

            objDailySchedule = timeProgram.getDailySchedule();


            weeklySchedule = timeProgram.getWeeklySchedule();
            BBPortDailyScheduleEntry[] objectArrayDS = new BBPortDailyScheduleEntry[7];

            // Each weekday's entry is looked up in the daily schedule by the escaped name stored
            // in the weekly schedule. A name with no matching child gives null, and that day gets
            // no cell.
            objectArrayDS[0] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getMondayWse().getDailyScheduleEntryName()));
            objectArrayDS[1] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getTuesdayWse().getDailyScheduleEntryName()));
            objectArrayDS[2] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getWednesdayWse().getDailyScheduleEntryName()));
            objectArrayDS[3] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getThursdayWse().getDailyScheduleEntryName()));
            objectArrayDS[4] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getFridayWse().getDailyScheduleEntryName()));
            objectArrayDS[5] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getSaturdayWse().getDailyScheduleEntryName()));
            objectArrayDS[6] = (BBPortDailyScheduleEntry) objDailySchedule.get(SlotPath.escape(weeklySchedule.getSundayWse().getDailyScheduleEntryName()));

            lstDsArray = new BListDropDown[7];
            BGridPane gdpChildGrandPane1 = new BGridPane(1);
            gdpChildGrandPane1.setColumnGap(0);
            gdpChildGrandPane1.setRowGap(0);
            dataPointPane = new BGridPane(7);
            dataPointPane.setColumnGap(0);
            dataPointPane.setRowGap(0);

            // A day with a null entry or with no displayed points is skipped in both rows, so the
            // two rows stay aligned but the following days move left.
            for (int i = 0; i < 7; i++)
            {
                if (objectArrayDS[i] != null)
                {
                    //Determining the tables count.
                    int nDPCount = ((BTimeProgramView) view).checkForDpConfigDisplayFlag(timeProgram, objectArrayDS[i], BTimeProgramView.WEEKLY).length;
                    if (nDPCount != 0)
                    {
                        mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                        String strSingleWidth = BMyDaySlider.STR_LABEL_WIDTH + BMyDaySlider.STR_LABEL_SINGLE_WIDTH;
                        double dblTextWidth = Theme.widget().getTextFont().width(strSingleWidth) + 4;
                        double dbHeight = 25;
                        canCellDS = new BCanvasPane();
                        // Column 0 is Monday: BWeekday.make((0 + 1) % 7) is Monday, and column 6
                        // gives make(0), Sunday.
                        lblDS = new BLabel(BWeekday.make((i + 1) % 7).toString());
                        lblDS.setBackground(BBrush.makeSolid(BTimeProgramView.headingColor));
                        canCellDS.add(null, lblDS);
                        // The width is the text width of the label string plus the single-width
                        // string, plus 4, times the points, minus 2. With 50 and 2 points, 54 × 2
                        // - 2 = 106.
                        canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount - 2, dbHeight));
                        bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                        bdpDPTSPane.setBorder(BBorder.DEFAULT);
                        dataPointPane.add(null, bdpDPTSPane);
                    }
                    else
                    {
                        mBPortScheduleLog.error("DayEd->loadWeekly Data Points are 0");
                    }
                }
                else
                {
                    mBPortScheduleLog.error("DayEd->loadWeekly Daily Schedule Entry is NULL " + i);
                }
            }

            gdpChildGrandPane1.add(null, dataPointPane);
            dataPointPane = new BGridPane(7);
            dataPointPane.setColumnGap(0);
            dataPointPane.setRowGap(0);

            for (int i = 0; i < 7; i++)
            {
                if (objectArrayDS[i] != null)
                {
                    //Determining the tables count.
                    int nDPCount = ((BTimeProgramView) view).checkForDpConfigDisplayFlag(timeProgram, objectArrayDS[i], BTimeProgramView.WEEKLY).length;
                    if (nDPCount != 0)
                    {
                        mBPortScheduleLog.trace("Number of Data Points in the current Ds Entry are " + nDPCount);
                        String strSingleWidth = BMyDaySlider.STR_LABEL_WIDTH + BMyDaySlider.STR_LABEL_SINGLE_WIDTH;
                        double dblTextWidth = Theme.widget().getTextFont().width(strSingleWidth) + 4;
                        double dbHeight = 20;
                        canCellDS = new BCanvasPane();

                        // Each drop down gets its own subscriber, so a selection change reaches
                        // ListWidgetSubscriber.modified.
                        lstDsArray[i] = new BListDropDown();
                        ListWidgetSubscriber listWidgetSubscriber = new ListWidgetSubscriber();
                        listWidgetSubscriber.subscribe(lstDsArray[i]);
                        // On the weekly tab the items are copied from the view's daily schedule
                        // list; otherwise they are loaded from the device's daily schedule order
                        // for this time program.
                        if (nTabPage == BTimeProgramView.WEEKLY && view instanceof BTimeProgramView)
                        {
                            BTimeProgramView objBTimeProgramView = (BTimeProgramView) view;
                            objBTimeProgramView.copyItemsFromDropDrownList(objBTimeProgramView.getLstDailyScheduleDS(), lstDsArray[i]);
                        }
                        else
                        {
                            timeProgram.getDevice().getDsOrder().loadDsLstInOrderWithTz(SlotPath.unescape(timeProgram.getName()), timeProgram.getDailySchedule(), lstDsArray[i], false);
                        }
                        // The stored entry name is escaped, so it is unescaped to match the
                        // displayed items.
                        lstDsArray[i].setSelectedItem(SlotPath.unescape(objectArrayDS[i].getName()));
                        // The name lstDsArray_i is what ListWidgetSubscriber parses to find the
                        // weekday.
                        canCellDS.add("lstDsArray_" + i, lstDsArray[i]);


                        canCellDS.setViewSize(BSize.make(dblTextWidth * nDPCount - 2, dbHeight));
                        bdpDPTSPane = new BBorderPane(canCellDS, 0, 0, 0, 0);
                        bdpDPTSPane.setBorder(BBorder.DEFAULT);
                        dataPointPane.add(null, bdpDPTSPane);
                    }
                    else
                    {
                        mBPortScheduleLog.error("DayEd->loadWeekly Data Points are 0");
                    }
                }
                else
                {
                    mBPortScheduleLog.error("DayEd->loadWeekly Daily Schedule Entry is NULL " + i);
                }
            }
            gdpChildGrandPane1.add(null, dataPointPane);


            gdpGrandPane.add(null, gdpChildGrandPane1);
            gdpGrandPane.setColumnGap(0);
            gdpGrandPane.setRowGap(0);
            pno.setLeft(gdpGrandPane);
            pane.setTop(new BBorderPane(pno, 0, 0, 0, 0));


        }

    }


    /**
     * Climbs from the first schedule until the parent is a time program, and returns that time
     * program's parent as a schedule component. The array must have at least one entry.
     */
    public BBPortScheduleComponent getParentComponent(BBPortPointDaySchedule[] schedules)
    {
        BComponent parentComponent = schedules[0];
        while (!(parentComponent.getParent() instanceof BBPortTimeProgram))
        {
            parentComponent = (BComponent) parentComponent.getParent();
        }
        return (BBPortScheduleComponent) parentComponent.getParent().getParent();
    }

    /**
     * Sets up only the log and fields; no sliders, editor or content are built.
     */
    public BMyDayEd()
    {
        initFields();
    }

    /**
     * Builds the slider row, the time labels, the tab's heading rows and the time schedule editor
     * for the given points, but loads no schedule into the sliders; setDaySchedule does that
     * afterwards. schedules must not be empty, because the time labels are bound to the first
     * slider.
     */
    public BMyDayEd(BBPortTimeProgram timeProgram, BWbComponentView view, BBPortPointDaySchedule[] schedules, int nTabPage)
    {
        initFields();


        mBPortScheduleLog.trace("MyDayEd -> slider length is " + schedules.length);
        this.view = view;
        this.nTabPage = nTabPage;
        sliderContainer = new BMyLatticePane();
        sliderContainer.rows = 1;
        this.timeProgram = timeProgram;

        if (this.nTabPage == BTimeProgramView.OVERVIEW)
        {
            // The overview has one column per point.
            sliderContainer.cols = schedules.length;
            sliders = new BMyDaySlider[schedules.length];
            sliderHeaders = new BLabel[schedules.length];
            for (int i = 0; i < schedules.length; i++)
            {
                sliders[i] = new BMyDaySlider(timeProgram, this, nTabPage, false);
                sliderHeaders[i] = new BLabel();
                // Every column gets a bottom margin of 0.
                addSlider(sliders[i], sliderHeaders[i], (i == 0) ? 0 : 0);

            }
        }
        else
        {
            // every data point slider is preceded by a spacer slider
            sliderContainer.cols = schedules.length * 2;
            sliders = new BMyDaySlider[schedules.length * 2];
            sliderHeaders = new BLabel[schedules.length * 2];
            for (int i = 0; i < (schedules.length * 2); i++)
            {
                if (i % 2 == 0)
                {

                    // Even indices get true as the last argument and become the spacer sliders
                    // that setDaySchedule loads with Spacer_i schedules.
                    sliders[i] = new BMyDaySlider(timeProgram, this, nTabPage, true);

                }
                else
                {
                    sliders[i] = new BMyDaySlider(timeProgram, this, nTabPage, false);
                }
                sliderHeaders[i] = new BLabel();
                addSlider(sliders[i], sliderHeaders[i], (i == 0) ? 0 : 0);

            }
        }


        mBPortScheduleLog.trace("Length in DayEd is " + schedules.length);


        BEdgePane sliderPane = new BEdgePane();
        sliderPane.setCenter(sliderContainer);

        // add time labels
        BEdgePane labelContainer = new BEdgePane();
        labelContainer.setTop(new BLabel("Datapoint:   "));
        // The time labels down the left side are drawn against the first slider.
        labelContainer.setCenter(new BMySliderLabels(sliders[0], 10.0, 5));
        sliderPane.setLeft(new BBorderPane(labelContainer, 0, 0, 0, 6));

        // Only the overview and weekly tabs get heading rows; other tabs show the sliders without
        // them.
        if (this.nTabPage == BTimeProgramView.OVERVIEW)
        {
            loadOverviewTabPage(sliderPane);
        }
        else if (this.nTabPage == BTimeProgramView.WEEKLY)
        {
            loadWeeklyTabPage(sliderPane);
        }

        //Add the time schedule editor
        ted = new BMyTimeScheduleEd();
        // The editor sits below the sliders with 10 pixels of top padding.
        sliderPane.setBottom(new BBorderPane(ted, 10, 0, 0, 0));

        // Editor changes reach doTedModified through this link, which pushes them into the current
        // slider's slot.
        linkTo(ted, BMyTimeScheduleEd.modified, tedModified);



        // The assembled pane becomes the widget's content only after every part, the editor
        // included, is in place.
        setContent(sliderPane);

    }


}
