/*
 * A vertical day-timeline widget that draws the time schedules (switch points) of one point day
 * schedule as coloured ranges on a 48-unit day and lets the user add, resize, move, edit and
 * delete them with the mouse, the keyboard and a popup menu. load builds a doubly linked list of
 * Range objects, sorted by start unit, each wrapping one BBPortTimeSchedule child. The drag
 * handlers change the ranges' units and write the converted times back into those children. On
 * release, the dragged range is merged with a touching neighbour of equal value, or that neighbour
 * is flagged modified. The clipboard given to the four-argument constructor is cast to BMyDayEd
 * throughout, and its view, a BTimeProgramView, receives the save, download-enable and tab-reload
 * calls. Switch points already on the controller are deleted through a submitted write job before
 * their range is removed locally.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWriteSchedulesJob;
import com.tridium.bport.enums.BBPortScheduleStatusEnum;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;
import com.tridium.bport.schedule.BBPortDeleteControlPoint;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.bport.schedule.BBPortTodayOverrideScheduleEntry;
import com.tridium.bport.schedule.BBPortWriteTodayOverride;
import com.tridium.bport.util.BPortUtil;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.ui.UiEnv;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.theme.WidgetTheme;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.log.Log;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * Works in units of one day divided into units equal rows. unitY holds the pixel row of each unit
 * boundary, and the tab page, nTabPage, decides whether mouse editing, overrides or plain deletion
 * are offered.
 */
public class BMyDaySlider extends BAbstractScheduleWidget
{
    ////////////////////////////////////////////////////////////////
    // Event Topics
    ////////////////////////////////////////////////////////////////

    /**
     * Schedule Dragged [slider (BMyDaySlider)]
     */
    public static final Topic schDragged = newTopic(0, null);

    /**
     * fire of schedule Dragged
     */
    public void fireSchDragged(BValue value)
    {
        // handleDrag fires this with a null value on each drag step that actually moves a
        // boundary.
        fire(schDragged, value, null);
    }

    /**
     * Schedule Removed
     */
    public static final Topic schRemoved = newTopic(0, null);

    /**
     * fire of schedule Removed
     */
    public void fireSchRemoved(BValue value)
    {
        // remove fires this with the removed range's time schedule, before the view's save action
        // runs.
        fire(schRemoved, value, null);
    }

    /**
     * Schedule Selected
     */
    public static final Topic schSelected = newTopic(0, null);

    /**
     * fire of schedule Selected
     */
    public void fireSchSelected(BMyDaySlider slider)
    {
        // select fires this with the slider itself, and only when a non-null range that differs
        // from the current selection is selected.
        fire(schSelected, slider, null);
    }

    ////////////////////////////////////////////////////////////////
    // Convenience access
    ////////////////////////////////////////////////////////////////

    public interface Clipboard
    {
        public BBPortPointDaySchedule get();

        public void set(BBPortPointDaySchedule value);

        public abstract BStatusValue newEffectiveValue();

    }

    /**
     * Only init runs here, so clipboard stays null, and any path that casts clipboard to BMyDayEd
     * needs the four-argument constructor.
     */
    public BMyDaySlider()
    {
        init();
    }

    /**
     * timeProgram seeds the cache that getTimeProgram otherwise fills by walking up the parents.
     * nTab is compared against BTimeProgramView.OVERVIEW and WEEKLY to pick the allowed
     * interactions. isSpacer selects the narrow, shorter preferred size and makes
     * setDragValueatEndTime skip its merge step.
     */
    public BMyDaySlider(BBPortTimeProgram timeProgram, Clipboard clipboard, int nTab, boolean isSpacer)
    {
        // init runs first because it resets isSpacerSlider to false; the assignments after it keep
        // the constructor arguments.
        init();
        this.clipboard = clipboard;
        week = false;
        nTabPage = nTab;
        isSpacerSlider = isSpacer;
        this.timeProgram  = timeProgram ;
    }

    private void init()
    {
        // Each unit is 86,400,000 / 48 = 1,800,000 ms. doLayout allocates unitY with units+1
        // entries only once, so units must be set before the first layout.
        units    = 48; // default to 30 minute units
        // At 30 minutes per unit, these seven marks fall every six units, that is every three
        // hours from 03:00 to 21:00; the day's two edges get no line.
        unitLines = new int[] { 6, 12, 18, 24, 30, 36, 42 };
        dragHappened = false;
        isSpacerSlider = false;
        // All diagnostics of this widget go to the log named "BPortSchedule".
        mBPortScheduleLog =Log.getLog("BPortSchedule");
    }

    ////////////////////////////////////////////////////////////////
    // Component
    ////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BMyDaySlider.class);

    public Type getType()
    {
        return TYPE;
    }

    ////////////////////////////////////////////////////////////////
    // Load
    ////////////////////////////////////////////////////////////////

    /**
     * Load the ranges of the given point day schedule.
     */
    public void load(BBPortPointDaySchedule schedule, BStatusValue defaultValue)
    {
        // The old ranges are dropped by resetting first rather than through remove, so reloading
        // fires no schRemoved events and invokes no save.
        this.schedule = schedule;
        this.defaultValue = defaultValue;
        first = null;
        dragging = null;
        selected = null;
        // The facets slot of the root schedule formats every value label in valueText, and
        // doLayout refreshes it.
        facets = (BFacets)schedule.getRootSchedule().get("facets");
        // A null result is only logged, which leaves the slider with no ranges.
        BBPortTimeSchedule[] tss = (BBPortTimeSchedule[])schedule.getChildren(BBPortTimeSchedule.class);
        if(tss == null)
        {
            mBPortScheduleLog.error("Slider->Time Schedules are null");
            return;
        }
        for(int i=0; i<tss.length; i++)
        {
            BBPortTimeSchedule ts = tss[i];
            // A start of 0 ms maps to unit 0 and a finish of 0 ms maps to unit units, the end of
            // the day; for example, 08:00–17:30 gives units 16–35. For the two-minute filter, a
            // midnight finish counts as 86,400,000 ms, so 23:00–00:00 spans 3,600,000 ms and is
            // shown, while 10:00–10:02 spans exactly 120,000 ms and is skipped.
            Range r = new Range(this, ts, millisToUnit(ts.getStart().getTimeOfDayMillis(), true),
                    millisToUnit(ts.getFinish().getTimeOfDayMillis(), false));
            // ranges of two minutes or less are not shown
            if((ts.getFinish().getTimeOfDayMillis() == 0L ? 0x5265c00L : ts.getFinish().getTimeOfDayMillis()) - ts.getStart().getTimeOfDayMillis() > 120000L)
                add(r);
        }
    }

    /**
     * Remove all ranges.
     */
    public void clearDay()
    {
        // Each call goes through remove, so every range fires schRemoved, loses its child slot in
        // schedule and triggers the view's save action, once per range.
        while(first != null)
            remove(first);
    }

    /**
     * Replace the current ranges by copies of the given schedule's ranges.
     */
    public void copy(BBPortPointDaySchedule src)
    {
        // clearDay removes only the children that have ranges. removeAll then clears whatever is
        // left in schedule, such as switch points too short for load to show.
        clearDay();
        schedule.removeAll(null);
        BBPortTimeSchedule[] tss = (BBPortTimeSchedule[])src.getChildren(BBPortTimeSchedule.class);
        for(int i=0; i<tss.length; i++)
        {
            // The source's children are copied deeply and added to this slider's schedule, so src
            // keeps its own children. Unlike load, no two-minute filter applies here.
            BBPortTimeSchedule ts = (BBPortTimeSchedule)tss[i].newCopy(true);
            schedule.add(ts);
            add(new Range(this, ts, millisToUnit(ts.getStart().getTimeOfDayMillis(), true),
                    millisToUnit(ts.getFinish().getTimeOfDayMillis(), false)));
        }
    }

    ////////////////////////////////////////////////////////////////
    // WFrame
    ////////////////////////////////////////////////////////////////

    public boolean isFocusTraversable()
    {
        // The slider takes focus only when it has at least one range, which is what Tab navigation
        // in keyPressed steps through.
        boolean focusable = false;
        if (first != null)
            focusable = true;
        return focusable;
    }

    public void computePreferredSize()
    {
        // Width is measured from the label strings in the theme's text font: one "W" for spacer
        // sliders and eleven otherwise. Heights are 150 and 290 pixels.
        if (isSpacerSlider)
            setPreferredSize(font.width(STR_LABEL_SINGLE_WIDTH), 150);
        else
            setPreferredSize(font.width(STR_LABEL_WIDTH), 290);
    }

    /**
     * Precomputes the pixel row of every unit boundary so that painting and hit-testing only read
     * unitY.
     */
    public void doLayout(BWidget[] kids)
    {
        if(schedule != null)
            facets = (BFacets)schedule.getRootSchedule().get("facets");

        // unitY is allocated on the first layout and reused afterwards, with one more entry than
        // units for the end of the day.
        if (unitY == null) unitY = new int[units+1];

        // At a height of 290, each unit is 290/48 ≈ 6.04 px, so unit 16 lands at round(96.67) =
        // 97. The last entry is set to 289 rather than 290, which keeps the bottom boundary inside
        // the widget.
        double h = getHeight();
        double unitH = h / units;
        for (int i=0; i<units; i++)
            unitY[i] = (int)Math.round(i*unitH);
        unitY[units] = (int)h-1;
    }

    public void paint(Graphics g)
    {
        // The background goes first so that the ranges paint over the hour lines.
        paintBackground(g);
        paintForeground(g);
    }

    protected void paintBackground(Graphics g)
    {
        double w = getWidth();
        double h = getHeight();

        //paint background color
        if(isReadonly() || !isEnabled())
            g.setBrush(Utils.clrRoBg);
        else
            g.setBrush(Utils.clrBg);
        // Read-only or disabled sliders get the separate clrRoBg background.
        g.fillRect(0, 0, w, h);

        //paint hour lines
        if (unitLines != null)
        {
            // Before the first layout unitToY returns 0, so all hour lines are drawn along the top
            // edge.
            g.setBrush(Utils.clrFg);
            for (int i=unitLines.length; --i>=0;)
            {
                double y = unitToY(unitLines[i]);
                g.strokeLine(0, y, w, y);
            }
        }

        // if week then paint default text
        if (defaultValue != null)
        {
            // The default value is written at the top only when week is set, one font offset below
            // the edge.
            g.setFont(font);
            g.setBrush(Utils.clrFg);
            if (week)
                g.drawString(valueText(defaultValue), 2, 2+fontOffset);
        }
    }

    protected void paintForeground(Graphics g)
    {
        g.setFont(font);
        // The list is kept in start order, so the ranges paint from the top down.
        Range r = first;
        double w = getWidth();
        while(r != null)
        {
            // fill rect
            double y = r.startY();
            // The extra pixel puts the bottom border exactly on finishY. For startY 97 and finishY
            // 145, the height is 48, h is 49 and y2 is 97 + 49 − 1 = 145.
            double h = r.height()+1;
            // set clip to prevent paint bleeding past the range boundaries
            g.push();
            try
            {
                g.clip(0, y, w, h);
                // The first matching test sets the colour: a today override (overview tab only) is
                // red, a value at or below the unoccupied value is blue, the occupied test gives
                // orange, and anything else is yellow. Each test looks up the point entry again on
                // every paint.
                if(isTodayOverride(r))
                    g.setBrush(Utils.clrSPRed);
                else if(isSwitchPointLessThanUnocc(r))
                    g.setBrush(Utils.clrSPBlue);
                else if(isSwithcPointGreaterThanOcc(r))
                    g.setBrush(Utils.clrSPOrange);
                else
                    g.setBrush(Utils.clrSPYellow);

                // The fill stays inside the clip set above, so a range cannot paint over its
                // neighbours.
                g.fillRect(0, y, w, h);
                g.setBrush(BColor.black);

                double y2 = y + h - 1;
                g.strokeLine(0, y, w, y);
                g.strokeLine(0, y2, w, y2);

                // setup and draw label
                String time = rangeTime(r);   // note: may be null
                // Three text rows, each fontOffset apart, show the time span, the value and the
                // optimization flag.
                if (time != null) g.drawString(time, 2, y+fontOffset);

                String label = rangeText(r);   // note: may be null
                if (label != null) g.drawString(label, 2, y+(fontOffset*2));

                String optIndicator="";
                String optimized;
                // The time schedule's optimization boolean is shown as On or Off.
                if(r.sch.getOptimization())
                    optimized = "On";
                else
                    optimized = "Off";

                g.drawString("(Optimized="+optimized+")", 2, y+(fontOffset*3));
            }
            finally
            {
                // pop runs in finally, so the clip and brush are restored even when a label lookup
                // throws.
                g.pop();
            }

            r = r.next;
        }
    }

    /**
     * This method will check if the given time slot in schedule UI
     * represents a switch point less than Unocc value for the
     * data point in this point day schedule.
     * @param r Range corresponding to the given time slot in schedule UI
     * @return true if it is a switch point less than Unocc, false otherwise
     */
    private final boolean isSwitchPointLessThanUnocc(Range r)
    {
        // The time schedule is leased before its parent and values are read, so the component is
        // subscribed while they are read.
        BBPortTimeSchedule ts = r.sch;
        ts.lease();
        BBPortPointDaySchedule bp = (BBPortPointDaySchedule)ts.getParent();
        // getTimeProgram returns the cached field once it is set, so this assignment changes
        // nothing after the first lookup.
        timeProgram = getTimeProgram(ts);
        if(timeProgram == null || bp == null)
            return false;
        // The point entry is found in the master list by the day schedule's ipb index and type.
        // With no entry, the range gets no blue colour.
        BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(bp.getIpbIndex(),bp.getIpbType());
        if(bpe == null)
            return false;
        // The effective value must be a BStatusString holding a number; text that does not parse
        // throws NumberFormatException out of the paint.
        if(BPortUtil.isNumericType(bp.getIpbType()))
        {
            float value = Float.parseFloat(((BStatusString)ts.getEffectiveValue()).getValue());
            mBPortScheduleLog.trace("isSwitchPointLessThanUnocc::"+value+
                    "PointEntry unOcc::"+bpe.getUnOccupiedValue());
            // The comparison is inclusive. With an unoccupied value of "16.0", both 15.5 and 16.0
            // paint blue.
            if(value <= Float.parseFloat(bpe.getUnOccupiedValue()))
                return true;
            else
                return false;
        }
        else
        {
            // Discrete points compare their integer digitalValue with the parsed unoccupied value
            // instead of the status text.
            if(ts.getDigitalValue() <= Float.parseFloat(bpe.getUnOccupiedValue()))
                return true;
            else
                return false;
        }
    }

    /**
     * This method will check if the given time slot in schedule UI
     * represents a switch point greater than Occ value for the
     * data point in this point day schedule.
     * @param r Range corresponding to the given time slot in schedule UI
     * @return true if it is a switch point greater than Occ, false otherwise
     */
    private final boolean isSwithcPointGreaterThanOcc(Range r)
    {
        // Mirrors the unoccupied test, but compares against the point entry's occupied value.
        BBPortTimeSchedule ts = r.sch;
        ts.lease();
        BBPortPointDaySchedule bp = (BBPortPointDaySchedule)ts.getParent();
        timeProgram = getTimeProgram(ts);
        if(bp == null || timeProgram == null)
            return false;
        BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(bp.getIpbIndex(),bp.getIpbType());
        if(bpe == null)
            return false;
        if(BPortUtil.isNumericType(bp.getIpbType()))
        {
            float value = Float.parseFloat(((BStatusString)ts.getEffectiveValue()).getValue());
            mBPortScheduleLog.trace("isSwitchPointGreaterThanocc::"+value+
                    "PointEntry Occ::"+bpe.getOccupiedValue());
            // With an occupied value of "22.0", an effective value of 22.0 or more returns true.
            if(value >= Float.parseFloat(bpe.getOccupiedValue()))
                return true;
            else
                return false;
        }
        else
        {
            // The discrete branch compares digitalValue with the parsed occupied value.
            if(ts.getDigitalValue() <= Float.parseFloat(bpe.getOccupiedValue()))
                return true;
            else
                return false;
        }
    }

    /**
     * This method will check if the given time slot in schedule UI
     * represents Today Override for the data point in this point day
     * schedule.
     * @param r Range corresponding to the given time slot in schedule UI
     * @return true if the given time slot represents Today Override, false otherwise
     */
    private final boolean isTodayOverride(Range r)
    {
        // Overrides are shown only on the overview tab; every other tab returns false at once.
        if(nTabPage != BTimeProgramView.OVERVIEW)
            return false;
        BBPortTimeSchedule ts = r.sch;
        ts.lease();
        BBPortPointDaySchedule bp = (BBPortPointDaySchedule)ts.getParent();
        timeProgram = getTimeProgram(ts);
        if(timeProgram == null)
        {
            mBPortScheduleLog.error("Slider->Time Program is NULL");
            return false;
        }
        // The date being checked comes from the view's overview date text field, reached through
        // the BMyDayEd cast of clipboard, so that field must hold text that readStringAsTime can
        // parse.
        BAbsTime todayDate = BPortUtil.readStringAsTime(((BTimeProgramView)((BMyDayEd)clipboard).view).txtDateOverview.getText().trim());
        BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(bp.getIpbIndex(),bp.getIpbType());
        if(bpe == null)
            return false;
        // Override entries are children of the point entry, and they match when their active start
        // date has the same year and day of year as the shown date.
        BBPortTodayOverrideScheduleEntry hpe[] = (BBPortTodayOverrideScheduleEntry[]) bpe.getChildren(BBPortTodayOverrideScheduleEntry.class);
        for(int i=0 ;i<hpe.length; i++)
        {
            if((todayDate.getYear() == hpe[i].getActiveStartDate().getYear()) &&
                    (todayDate.getDayOfYear() == hpe[i].getActiveStartDate().getDayOfYear()))
            {
                // The override's time schedule is reached through its "dataPoint" slot and then
                // its "ts" slot; a missing slot skips that entry.
                BBPortPointDaySchedule pds= (BBPortPointDaySchedule)hpe[i].get("dataPoint");
                if(pds != null)
                {
                    BBPortTimeSchedule tds =(BBPortTimeSchedule)pds.get("ts");
                    if(tds!=null)
                    {
                        // An override whose start and finish share an hour and lie less than two
                        // minutes apart, such as 00:00–00:00, does not count; 10:00–11:00 does.
                        // The range's own times are not compared, so a live override for the shown
                        // date makes every range of that point red.
                        if(!(tds.getStart().getHour() == tds.getFinish().getHour() && (tds.getFinish().getMinute() - tds.getStart().getMinute()) < 2))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks up from bc to the nearest BBPortTimeProgram ancestor and caches it in timeProgram.
     * Once cached, it is returned for every later argument, and leasing for Integer.MAX_VALUE
     * keeps it subscribed.
     */
    private final BBPortTimeProgram getTimeProgram(BComponent bc)
    {
        if(timeProgram== null)
        {
            BComplex parent = bc.getParent();
            while(parent != null)
            {
                if(parent instanceof BBPortTimeProgram)
                {
                    timeProgram = (BBPortTimeProgram)parent ;
                    break;
                }
                parent = parent.getParent();
            }
            timeProgram.lease(Integer.MAX_VALUE);
        }
        return timeProgram;
    }
    ////////////////////////////////////////////////////////////////
    // Events
    ////////////////////////////////////////////////////////////////

    public void deselect()
    {
        // Clears the highlight without firing schSelected.
        selected = null;
        repaint();
    }

    public void mouseDragged(BMouseEvent event)
    {
        // Motion events go to processMouseMotionEvent, while button, enter and exit events go to
        // processMouseEvent.
        processMouseMotionEvent(event);
    }

    public void mouseEntered(BMouseEvent event)
    {
        processMouseEvent(event);
    }

    public void mouseExited(BMouseEvent event)
    {
        processMouseEvent(event);
    }

    public void mouseMoved(BMouseEvent event)
    {
        processMouseMotionEvent(event);
    }

    public void mousePressed(BMouseEvent event)
    {
        processMouseEvent(event);
    }

    public void mousePulsed(BMouseEvent event)
    {
        processMouseEvent(event);
    }

    public void mouseReleased(BMouseEvent event)
    {
        // The release is handled first because its merge step reads dragHappened. The flag is
        // cleared only afterwards, so each drag fires fireModified once.
        processMouseEvent(event);
        if(dragHappened)
        {
            dragHappened = false;
            fireModified(null);
        }
    }

    /**
     * Backspace and delete delete the selected range, on the controller too, as the popup's
     * Delete does without asking. Tab moves to the next range and stops at the
     * last one without wrapping. At the last range the event is left unconsumed.
     */
    public void keyPressed(BKeyEvent event)
    {
        // A disabled or read-only slider leaves every key unconsumed.
        if(!isEnabled() || isReadonly())
            return;
        switch(event.getKeyCode())
        {
            case 8: // '\b'
            case 127: // '\177'
            {
                // With nothing selected, the delete keys pass the event on.
                if(selected == null)
                {
                    return;
                }
                else
                {
                    event.consume();
                    // For an existing switch point, this submits the controller delete job at
                    // once, unlike CmdDelete, which asks first.
                    deleteFromController(selected.sch);
                    repaint();
                    return;
                }
            }
            case 9:// '\t'
            {
                // With no selection, Tab selects the first range, or does nothing on an empty
                // slider.
                if(selected == null)
                {
                    if(first != null)
                    {
                        select(first);
                        event.consume();
                    }
                    break;
                }
                if(selected.next != null)
                {
                    select(selected.next);
                    event.consume();
                }
                break;
            }
            default:
                // Every other key returns unconsumed.
                return;
        }
    }

    /**
     * Handles presses, releases and enter/exit events. It opens the popup, starts drags from a
     * press, merges on release and keeps the resize cursor in step with the pointer.
     */
    private final void processMouseEvent(BMouseEvent e)
    {
        // The popup check comes before the tab guards, so the menu stays available on the overview
        // tab and on default weekly rows.
        if(e.isPopupTrigger())
        {
            popup(e);
            return;
        }
        //do nothing on the overview tab
        if(nTabPage == BTimeProgramView.OVERVIEW)
            return;
        //if weekly schedule tab is selected and
        //this point day schedule is for default state,
        //do nothing.
        if(nTabPage == BTimeProgramView.WEEKLY)
        {
            BBPortPointDaySchedule tempDS = null;
            // Spacer sliders are named "Spacer_<n>", and the text after the first underscore
            // indexes the editor's schedules array; "Spacer_3" resolves to schedules[3].
            String pName = schedule.getPointName();
            if(pName.startsWith("Spacer_"))
            {
                int index = Integer.parseInt(pName.substring(pName.indexOf("_") + 1, pName.length()));
                tempDS = ((BMyDayEd)clipboard).schedules[index];
            }
            else
                tempDS = schedule;
            // The resolved schedule's parent daily schedule entry decides the case: index 0 means
            // no mouse editing on the weekly tab.
            if(tempDS.getParent() instanceof BBPortDailyScheduleEntry && ((BBPortDailyScheduleEntry)tempDS.getParent()).getDailyScheduleIndex() == 0)
                return;
        }

        switch (e.getId())
        {
            case 501: // pressed
                // pressedY is kept for the later drag threshold, for startDrag's choice of edge
                // and for newEffectiveValue's time lookup.
                pressedY = e.getY();
                // a double click edits the range under the cursor
                if (e.getClickCount() == 2 && yToRange(pressedY) != null)
                {
                    // The edit dialog opens for the range selected by the first click of the
                    // double-click, because select(dragging) runs only further down.
                    new CmdSetValue(this).doInvoke();

                }

                // check if we are dragging already
                if (e.isButton1Down()) dragging = yToRange(pressedY);
                // Without button 1 held down, dragging keeps its earlier value, which is null
                // after a release.
                if (dragging == null)
                {
                    // with a mouse, new ranges are added by dragging instead
                    if (UiEnv.get().hasMouse() || !e.isButton1Down()) return;

                    // add a new empty event to the schedule
                    int s = yToUnit(pressedY);
                    // s equals f only when the press is at the very bottom (unit units), where no
                    // range can start.
                    int f = Math.min(units, s+1);
                    if (s == f) return; // avoid bottom of range less
                    if (yToRange(unitToY(s+1)) != null) return; // avoid if range at start already
                    // The new range takes the occupied value where the press falls in an
                    // unoccupied period, and add marks it as created.
                    dragging = add(newEffectiveValue(), s, f);
                }
                select(dragging);
                // start the drag instead of a mouse up
                if(isEnabled() && !isReadonly())
                {
                    // startDrag picks the edge from pressedY, and requestFocus lets Tab and Delete
                    // act on the new selection.
                    startDrag(pressedY, false);
                    requestFocus();
                }
                else
                    dragging = null;
                return;

            case 502: // released
                // A drag that moved something is merged with its neighbours before dragging is
                // cleared.
                if(isEnabled() && !isReadonly())
                {
                    if(dragHappened)
                        setDragValueatEndTime();
                    dragging = null;
                    checkCursor(e.getY());
                }
                return;
            case 504: // entered
                // While no drag is in progress, entering the slider sets the resize or hand cursor
                // for the pointer's position.
                if(isEnabled() && !isReadonly())
                {
                    if(dragging == null)
                        checkCursor(e.getY());
                }
                break;
            case 505: // exited
                // While no drag is in progress, leaving an editable slider restores the normal
                // cursor.
                if(isEnabled() && !isReadonly())
                {
                    if(dragging == null)
                        setMouseCursor(MouseCursor.normal);
                    break;
                }
                return;
        }
    }

    /**
     * After a drag, merges the dragged range with a touching neighbour that holds the same value
     * text (ignoring case) and the same optimization flag. For example, 08:00–10:00 "21" meeting
     * 10:00–12:00 "21" becomes 08:00–12:00. Otherwise a neighbour not newly created whose times
     * differ from its old times is marked modified, and download is enabled.
     */
    private final void setDragValueatEndTime()
    {
        // Spacer sliders skip the merge entirely.
        if(isSpacerSlider)
            return;
        BBPortTimeSchedule currentTs = null;
        if(dragging == null)
        {
            mBPortScheduleLog.error("Slider->setDragValueatEndTime -> dragging is null");
            return;
        }

        currentTs = dragging.sch;
        if(currentTs == null)
        {
            mBPortScheduleLog.error("Slider->setDragValueatEndTime -> currentTs is null");
            return;
        }
        currentTs.lease();
        // The following neighbour is handled first, then the preceding one; both can merge into
        // the same dragged range.
        if(dragging.next != null)
        {
            BBPortTimeSchedule nextTs = dragging.next.sch;
            if(nextTs != null)
            {
                nextTs.lease();
                if(currentTs.getFinish().compareTo(nextTs.getStart()) == 0)
                {
                    if(((BStatusString)currentTs.getEffectiveValue()).getValue().equalsIgnoreCase(((BStatusString)nextTs.getEffectiveValue()).getValue()) && currentTs.getOptimization() == nextTs.getOptimization())
                    {
                        // Both the time and the unit finish are extended before remove unlinks the
                        // neighbour, drops its child slot and saves the view.
                        currentTs.setFinish(nextTs.getFinish());
                        dragging.finish = dragging.next.finish;
                        currentTs.lease();
                        remove(dragging.next);
                    }
                    else
                    if(nextTs.getModifiedStatus() != BBPortScheduleStatusEnum.created && (nextTs.getOldStart().compareTo(nextTs.getStart()) != 0 || nextTs.getOldFinish().compareTo(nextTs.getFinish()) != 0))
                    {
                        // Touching neighbours with different values are only marked modified when
                        // their times moved since the last download.
                        nextTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        ((BTimeProgramView)((BMyDayEd)clipboard).view).downloadCommand.setEnabled(true);
                        nextTs.lease();
                    }
                }
                else
                if(nextTs.getModifiedStatus() != BBPortScheduleStatusEnum.created && (nextTs.getOldStart().compareTo(nextTs.getStart()) != 0 || nextTs.getOldFinish().compareTo(nextTs.getFinish()) != 0))
                {
                    // A neighbour that does not touch the dragged range is checked the same way,
                    // since a push during the drag may have moved it.
                    nextTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).downloadCommand.setEnabled(true);
                    nextTs.lease();
                }
            }
        }
        if(dragging.prev != null)
        {
            BBPortTimeSchedule prevTs = dragging.prev.sch;
            if(prevTs != null)
            {
                prevTs.lease();
                if(currentTs.getStart().compareTo(prevTs.getFinish()) == 0)
                {
                    if(((BStatusString)currentTs.getEffectiveValue()).getValue().equalsIgnoreCase(((BStatusString)prevTs.getEffectiveValue()).getValue()) && currentTs.getOptimization() == prevTs.getOptimization())
                    {
                        // The start is pulled back to the preceding range's start, and the
                        // preceding range is removed the same way as a merged following one.
                        currentTs.setStart(prevTs.getStart());
                        dragging.start = dragging.prev.start;
                        remove(dragging.prev);
                    }
                    else
                    if(prevTs.getModifiedStatus() != BBPortScheduleStatusEnum.created && (prevTs.getOldStart().compareTo(prevTs.getStart()) != 0 || prevTs.getOldFinish().compareTo(prevTs.getFinish()) != 0))
                    {
                        prevTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                        ((BTimeProgramView)((BMyDayEd)clipboard).view).downloadCommand.setEnabled(true);
                        prevTs.lease();
                    }
                }
                else
                if(prevTs.getModifiedStatus() != BBPortScheduleStatusEnum.created && (prevTs.getOldStart().compareTo(prevTs.getStart()) != 0 || prevTs.getOldFinish().compareTo(prevTs.getFinish()) != 0))
                {
                    prevTs.setModifiedStatus(BBPortScheduleStatusEnum.modified);
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).downloadCommand.setEnabled(true);
                    prevTs.lease();
                }
            }
        }
    }

    /**
     * Handles motion: dragging extends the current drag or creates a range, and plain moves update
     * the cursor. Guards match processMouseEvent, with read-only and disabled checks added.
     */
    private final void processMouseMotionEvent(BMouseEvent event)
    {
        if(!isEnabled() || isReadonly())
            return;
        //do nothing on the overview tab
        if(nTabPage == BTimeProgramView.OVERVIEW)
            return;
        //if weekly schedule tab is selected and
        //this point day schedule is for default state,
        //do nothing.
        if(nTabPage == BTimeProgramView.WEEKLY)
        {
            BBPortPointDaySchedule tempDS = null;
            String pName = schedule.getPointName();
            if(pName.startsWith("Spacer_"))
            {
                // The spacer name is resolved to the real schedule with the same "Spacer_<n>" rule
                // used for presses.
                int index = Integer.parseInt(pName.substring(pName.indexOf("_") + 1, pName.length()));
                tempDS = ((BMyDayEd)clipboard).schedules[index];
            }
            else
                tempDS = schedule;
            if(tempDS.getParent() instanceof BBPortDailyScheduleEntry && ((BBPortDailyScheduleEntry)tempDS.getParent()).getDailyScheduleIndex() == 0)
                return;
        }
        switch(event.getId())
        {
            default:
                return;
            case 506: // dragged
                // Motion without button 1 held is ignored.
                if (!event.isButton1Down()) return;
                double y = event.getY();
                if (dragging != null)
                {
                    // An existing drag, either a new one or one started on a range, continues
                    // through handleDrag.
                    handleDrag(y);
                }
                else if (y - pressedY >= 1.0)
                {
                    // A downward move of at least one pixel from an empty press creates a range
                    // from the press unit to the current unit. At a height of 290, a press at y 97
                    // moved to y 145 gives units 16–24, 08:00–12:00. Upward moves create nothing.
                    dragging = add(newEffectiveValue(), yToUnit(pressedY), yToUnit(y));
                    select(dragging);
                    startDrag(y, true);
                }
                return;

            case 503: // moved
                // Plain moves update the cursor on every motion event.
                checkCursor(event.getY());
                return;
        }
    }

    /**
     * Remove the selected range.
     */
    public void remove(Range remove)
    {
        // Removing the head promotes its successor; otherwise the neighbours are linked past the
        // removed range.
        if (remove == first)
        {
            first = remove.next;
            if (first != null) first.prev = null;
        }
        else
        {
            remove.prev.next = remove.next;
            if (remove.next != null)
                remove.next.prev = remove.prev;
        }
        if (remove == selected)
            selected = null;
        // The child slot and the schedule's hash map entry are both keyed by the time schedule's
        // tsName.
        schedule.remove(remove.sch.getTsName());
        schedule.hashMap.remove(remove.sch.getTsName());

        // The event fires before the view's save action runs.
        fireSchRemoved(remove.sch);

        // invoke the save command of the view
        ((BTimeProgramView)((BMyDayEd)clipboard).view).invoke(BTimeProgramView.save,null);
    }

    /**
     * Handle selection.  Select the range and repaint.
     */
    public final void select(Range r)
    {
        // Reselecting the current range does nothing. A null argument deselects and repaints
        // without an event.
        if (selected == r) return;
        selected = r;
        repaint();
        if(r!=null)
            fireSchSelected(this);
    }

    /**
     * Get the earliest allowed start time for selected range.
     */
    public final BTime selectedEarliestStart()
    {
        // Midnight when the selected range is first, else the previous range's finish; a selection
        // is required.
        if (selected.prev == null) return BTime.make(0, 0, 0, 0);
        else  return selected.prev.sch.getFinish();
    }

    /**
     * Get the latest allowed finish time for selected range.
     */
    public final BTime selectedLatestFinish()
    {
        // When the selected range is last, this returns 00:00, the same zero that millisToUnit
        // reads as end of day for a finish.
        if(selected.next == null)
            return BTime.make(0, 0, 0, 0);
        else  return selected.next.sch.getStart();
    }

    ////////////////////////////////////////////////////////////////
    // Model Mapping
    ////////////////////////////////////////////////////////////////

    /**
     * Map a millis to a default unit.
     */
    public int millisToUnit(long millis, boolean start)
    {
        // A zero time means the day's start for a start and the day's end (unit units) for a
        // finish. Other times round to the nearest 1,800,000 ms unit: 08:14 (29,640,000 ms) gives
        // 16.47, so 16, and 08:15 gives 16.5, so 17.
        if(millis == 0L)
            return start ? 0 : units;
        else
        {
            double r = (float)millis / (0x5265c00 / units);
            return Math.round((float)r);
        }
    }

    /**
     * Map a default unit to a millis.
     */
    public long unitToMillis(int unit, boolean start)
    {
        // Unit 0 converts to 0 ms as a start and to the full day of 86,400,000 ms as a finish.
        // Other units multiply: unit 35 gives 63,000,000 ms, which is 17:30.
        if(unit == 0)
            return start ? 0L : 0x5265c00L;
        else
            return (long)((float)(0x5265c00 / units) * unit);
    }

    /**
     * Map a unit to an y pixel.
     */
    public final int unitToY(int unit)
    {
        // Reads the table built in doLayout, and returns 0 before the first layout. The unit must
        // lie between 0 and units inclusive.
        if (unitY == null) return 0;
        else               return unitY[unit];
    }

    /**
     * Map a unit to an y pixel.
     */
    public final int unitToY(int unit, int height)
    {
        // Computes the pixel row without the table: height 290 and unit 16 give round(16 × 6.04) =
        // 97.
        return Math.round(unit*((float)height/units));
    }

    /**
     * Map y to unit.
     */
    public final int yToUnit(double y)
    {
        // Rounds to the nearest boundary and caps the result at units. At height 290, y 100 gives
        // 48 × 0.345 = 16.55, so unit 17.
        double ratio = y / getHeight();
        return (int)Math.min(Math.round(units * ratio), units);
    }

    /**
     * Map y to range.
     */
    public final Range yToRange(double y)
    {
        // Both edges are inclusive, so a pixel shared by two touching ranges belongs to the
        // earlier one, which is found first.
        for (Range r=first; r!=null; r=r.next)
            if (y >= r.startY() && y <= r.finishY())
                return r;
        return null;
    }

    ////////////////////////////////////////////////////////////////
    // Selected Schedule
    ////////////////////////////////////////////////////////////////

    private class CmdSetValue extends Command
    {
        /**
         * The slider field is set only by the second constructor and is passed on to the edit
         * dialog.
         */
        BMyDaySlider slider;
        CmdSetValue() { super(BMyDaySlider.this, "Set value"); }
        CmdSetValue(BMyDaySlider slider){ super(BMyDaySlider.this, "Set value"); this.slider=slider;}

        public CommandArtifact doInvoke()
        {
            // Requires a selection; the double-click path only invokes this when the pointer is
            // over a range.
            BBPortTimeSchedule ts = selected.sch;
            BEditSwitchPointDailogue.open(((BMyDayEd)clipboard).view, ts , getShell(),  "Edit Switch Point", true,slider);
            return null;
        }
    }

    private class CmdDelete extends Command
    {
        CmdDelete() { super(BMyDaySlider.this, "Delete"); }

        public CommandArtifact doInvoke()
        {
            // The popup's Delete asks for confirmation first, then goes through the same
            // controller deletion as the Delete key.
            int result = BDialog.confirm(null, "Delete Switch Point", "Do you Want to delete the Switch Point?", BDialog.YES|BDialog.NO);
            if(BDialog.YES != result)
                return null;
            deleteFromController(selected.sch);
            return null;
        }
    }

    private class CmdCreateOverride extends Command
    {
        CmdCreateOverride() { super(BMyDaySlider.this, "Create Override"); }

        public CommandArtifact doInvoke()
        {
            // Without a selection, the first today override entry of this point supplies the time
            // schedule; a point with no entries opens nothing.
            if(selected == null || selected.sch == null)
            {
                // schedule is used here for the lookup, not the spacer-resolved schedule used
                // elsewhere.
                timeProgram = getTimeProgram(schedule);
                BBPortPointEntry pe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(schedule.getIpbIndex(),schedule.getIpbType());
                if(pe != null)
                {
                    BBPortTodayOverrideScheduleEntry hpe[] = (BBPortTodayOverrideScheduleEntry[]) pe.getChildren(BBPortTodayOverrideScheduleEntry.class);
                    if(hpe == null || hpe.length == 0)
                        return null;
                    BBPortPointDaySchedule pds = (BBPortPointDaySchedule)hpe[0].get("dataPoint");
                    if(pds != null)
                    {
                        BBPortTimeSchedule ts1 = (BBPortTimeSchedule)pds.get("ts");
                        if(ts1 != null)
                            BTodayOverrideDailogue.open(((BTimeProgramView)((BMyDayEd)clipboard).view), ts1, getShell(),  "Create Today Override", true);
                    }
                }
            }
            else
            {
                BBPortTimeSchedule ts = selected.sch;
                BTodayOverrideDailogue.open(((BTimeProgramView)((BMyDayEd)clipboard).view), ts, getShell(), "Create Today Override", true);
            }
            return null;
        }
    }

    private class CmdDeleteOverride extends Command
    {
        CmdDeleteOverride() { super(BMyDaySlider.this, "Delete Override"); }

        public CommandArtifact doInvoke() throws Exception
        {
            // A confirmed deletion writes the override removal to the controller through
            // deleteOverride.
            int result = BDialog.confirm(null, "Delete Today Override", "Do you Want to delete Today Override?", BDialog.YES|BDialog.NO);
            if(BDialog.YES != result)
                return null;
            deleteOverride();
            return null;
        }
    }

    private class CmdConfigureDisplay extends Command
    {
        CmdConfigureDisplay() { super(BMyDaySlider.this, "Configure Display"); }

        public CommandArtifact doInvoke()
        {
            // Opens the display settings dialog for this slider's schedule, parented to the view.
            BConfigureDisplayDailogue.open(((BTimeProgramView)((BMyDayEd)clipboard).view),schedule, getShell(),  "Configure Display", true);
            return null;
        }
    }

    /**
     * Right click popup menu.
     */
    public void popup(BMouseEvent e)
    {
        // Read-only sliders get no menu at all, not even Configure Display.
        if(isReadonly())
            return;
        BMenu menu = new BMenu();

        // The menu targets the range under the pointer, which is also selected, so the commands
        // act on it.
        pressedY = e.getY();
        BMyDaySlider.Range r = yToRange(pressedY);
        if (r != null)
        {
            if (selected != r)
                select(r);
            menu.add(null, new CmdConfigureDisplay());
            // On the overview tab, a range offers overrides, with Delete Override only when
            // isTodayOverride is true. On other tabs, it offers Delete instead.
            if(nTabPage == BTimeProgramView.OVERVIEW )
            {
                menu.add(null, new CmdCreateOverride());
                if(isTodayOverride(r))
                    menu.add(null, new CmdDeleteOverride());

            }
            else
            {
                menu.add(null, new CmdDelete());
            }
        }
        else
        {
            // A right click on empty space offers Configure Display, plus Create Override on the
            // overview tab.
            menu.add(null, new CmdConfigureDisplay());
            if(nTabPage == BTimeProgramView.OVERVIEW)
                menu.add(null, new CmdCreateOverride());
        }
        //spacer sliders get an empty menu; if weekly schedule tab
        //is selected and this point day schedule is for default
        //state, only Configure Display is offered.
        BBPortPointDaySchedule tempDS = null;
        String pName = schedule.getPointName();
        if(pName.startsWith("Spacer_"))
        {
            int index = Integer.parseInt(pName.substring(pName.indexOf("_") + 1, pName.length()));
            tempDS = ((BMyDayEd)clipboard).schedules[index];
            // The spacer's menu is replaced by an empty one after being built.
            menu = new BMenu();
        }
        else
            tempDS = schedule;
        // The default daily schedule row on the weekly tab is limited to Configure Display, which
        // overrides the spacer's empty menu.
        if(nTabPage == BTimeProgramView.WEEKLY && tempDS.getParent() instanceof BBPortDailyScheduleEntry && ((BBPortDailyScheduleEntry)tempDS.getParent()).getDailyScheduleIndex() == 0)
        {
            menu = new BMenu();
            menu.add(null, new CmdConfigureDisplay());
        }
        int len = schedule.getChildren(BAbstractSchedule.class).length;
        // The menu opens at the click position in this widget's coordinates.
        menu.open(this, e.getX(), e.getY());
    }

    /**
     * Convenience for add custom event.
     */
    public Range add(Object value, BTime start, BTime finish)
    {
        // Units come from the given times through updateUnits. Unlike the unit-based overload, the
        // value is passed to setEffectiveValue without newCopy, and no modified status,
        // optimization or analog text is set.
        BBPortTimeSchedule ts = new BBPortTimeSchedule();
        ts.setStart(start);
        ts.setFinish(finish);
        ts.setEffectiveValue((BStatusValue)value);
        schedule.add(ts);
        Range r = new Range(this, ts);
        add(r);
        return r;
    }

    /**
     * Convenience for add default event.
     */
    public Range add(Object value, int start, int finish)
    {
        // Builds a created switch point from unit positions, taking optimization and, for numeric
        // points, the engineering unit text from the point entry of the spacer-resolved schedule.
        BBPortTimeSchedule ts = new BBPortTimeSchedule();
        // Both boundaries use unitToMillis's start and finish rules, so a finish at unit units
        // becomes the full day.
        ts.setStart(BTime.make(BRelTime.make(unitToMillis(start, true))));
        ts.setFinish(BTime.make(BRelTime.make(unitToMillis(finish, false))));
        // A copy is stored, so the shared defaultValue object is not placed in the new time
        // schedule.
        ts.setEffectiveValue((BStatusValue)((BStatusValue)value).newCopy(true));
        String pName = schedule.getPointName();
        if(pName.startsWith("Spacer_"))
        {
            int index = Integer.parseInt(pName.substring(pName.indexOf("_") + 1, pName.length()));
            BBPortPointDaySchedule tempDS = ((BMyDayEd)clipboard).schedules[index];
            timeProgram= getTimeProgram(tempDS);
            if(timeProgram != null)
            {
                BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(tempDS.getIpbIndex(),tempDS.getIpbType());
                // Spacer sliders take their point entry from the real schedule that their name
                // resolves to.
                ts.setOptimization(bpe.getOptimization());
                if(BPortUtil.isNumericType(tempDS.getIpbType()))
                    ts.setAnalogText(bpe.getAnalogEnggUnit().getUnit());
                ts.lease();
            }
            else
                mBPortScheduleLog.error("1. slider->add time program is null");
            // The discrete digital value is set from the resolved schedule in both branches.
            BPortUtil.setDigitalValueforDiscrete(tempDS,ts);
        }
        else
        {
            BBPortPointDaySchedule tempDS = schedule;
            timeProgram= getTimeProgram(tempDS);
            if(timeProgram != null)
            {
                BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(tempDS.getIpbIndex(),tempDS.getIpbType());
                if(BPortUtil.isNumericType(tempDS.getIpbType()))
                    ts.setAnalogText(bpe.getAnalogEnggUnit().getUnit());
                ts.setOptimization(bpe.getOptimization());
                ts.lease();
            }
            else
                mBPortScheduleLog.error("2. slider->add time program is null");
            BPortUtil.setDigitalValueforDiscrete(tempDS,ts);
        }
        // The created status lets deleteFromController remove this switch point locally, without a
        // controller job, until it is downloaded. Enabling the download command marks the view as
        // having changes.
        ts.setModifiedStatus(BBPortScheduleStatusEnum.created);
        ((BTimeProgramView)((BMyDayEd)clipboard).view).downloadCommand.setEnabled(true);
        ts.lease();
        // The new time schedule goes under the slider's own schedule, which for spacers is the
        // spacer's schedule, not the resolved one.
        schedule.add(ts);
        schedule.lease();
        // The range keeps the given units as they are, so it is not rounded through the time
        // conversion.
        Range r = new Range(this, ts, start, finish);
        add(r);
        return r;
    }

    /**
     * The value for a new range depends on where the press happened: the press's unit, read as a
     * finish time, is looked up in the resolved schedule. For example, a press at unit 16 looks up
     * 08:00.
     */
    private final BStatusValue newEffectiveValue()
    {
        String pName = schedule.getPointName();
        BBPortPointDaySchedule tempDS = null;
        if(pName.startsWith("Spacer_"))
        {
            int index = Integer.parseInt(pName.substring(pName.indexOf("_") + 1, pName.length()));
            tempDS = ((BMyDayEd)clipboard).schedules[index];
        }
        else
            tempDS = schedule;
        /* used only  for current values*/
        BTime tstime= BTime.make(BRelTime.make(unitToMillis(yToUnit(pressedY), false)));
        // getCurrentValueFromOccUnOcc reads the old defaultValue as its fallback before this line
        // replaces it.
        defaultValue = new BStatusString(getCurrentValueFromOccUnOcc(tempDS,tstime));
        return defaultValue;
    }

    /**
     * Returns "" when there is no defaultValue, and otherwise defaults to its text. The first
     * switch point covering tstime that holds the unoccupied value yields the occupied value
     * instead: a numeric point returns the occupied text, and a discrete point returns the state
     * text of slot "unit<n>", with n the integer occupied value. With occupied "1.0", that is
     * "unit1".
     */
    public String getCurrentValueFromOccUnOcc(BBPortPointDaySchedule ipbDS, BTime tstime)
    {
        String value = "";
        if(defaultValue == null)
            return value;
        value = ((BStatusString)defaultValue).getValue();
        if(ipbDS == null)
            return value;
        timeProgram = getTimeProgram(ipbDS);
        BBPortPointEntry bpe = timeProgram.getMasterListOfPoints().getPointEntryByIpIndex(ipbDS.getIpbIndex(),ipbDS.getIpbType());
        if(bpe == null)
            return value;
        BBPortTimeSchedule[] tss = (BBPortTimeSchedule[])ipbDS.getChildren(BBPortTimeSchedule.class);
        for(int i =0; i<tss.length; i++)
        {
            if(tss[i] == null)
                continue;
            // A switch point covers tstime when it starts exactly there, or starts before it and
            // finishes at or after it.
            if(tss[i].getStart().getTimeOfDayMillis()== tstime.getTimeOfDayMillis() || (tss[i].getStart().isBefore(tstime)&& (tss[i].getFinish().isAfter(tstime)||tss[i].getFinish().getTimeOfDayMillis()==tstime.getTimeOfDayMillis())))
            {
                if(BPortUtil.isNumericType(ipbDS.getIpbType()))
                {
                    String analogval = ((BStatusString)tss[i].getEffectiveValue()).getValue();
                    // Numeric values are compared as text, ignoring case, so "16" and "16.0" do
                    // not match.
                    if(analogval.equalsIgnoreCase(bpe.getUnOccupiedValue()))
                        return bpe.getOccupiedValue();
                }
                else
                {
                    if(tss[i].getDigitalValue() == (int)Float.parseFloat(bpe.getUnOccupiedValue()))
                        return ((BBPortDiscreteStateText)bpe.getDiscreteEnggUnit().get("unit"+(int)Float.parseFloat(bpe.getOccupiedValue()))).getStateText();
                }
            }

        }
        return value;
    }

    ////////////////////////////////////////////////////////////////
    // SortedList
    ////////////////////////////////////////////////////////////////

    private final Range predecessor(double y)
    {
        // Finds the last range whose start unit lies below y; a range that starts at y or later
        // ends the scan.
        Range pred = null;
        Range temp;
        for (temp=first; temp!=null; temp=temp.next)
        {
            if (y <= temp.start) break;
            pred = temp;
        }
        return pred;
    }

    private final void add(Range add)
    {
        // Inserting after the predecessor keeps the list sorted by start unit, and a new range
        // goes before any existing range with the same start. With starts 10 and 20, adding 20
        // links it between them.
        Range pred = predecessor(add.start);
        if (pred == null)
        {
            add.next = first;
            if (first != null) first.prev = add;
            first = add;
        }
        else
        {
            add.next = pred.next;
            if (add.next != null) add.next.prev = add;
            add.prev = pred;
            pred.next = add;
        }
    }

    ////////////////////////////////////////////////////////////////
    // Range Actions
    ////////////////////////////////////////////////////////////////

    private static final int BOTTOM = 0;
    /**
     * Drag modes stored in dragType: BOTTOM (0) moves the finish, CENTER (1) moves the whole range
     * and TOP (2) moves the start.
     */
    private static final int CENTER = 1;
    private static final int TOP   = 2;

    /**
     * Pixel band inside each edge of a range that counts as a resize grip.
     */
    private static int RANGE_BORDER = 4;

    ////////////////////////////////////////////////////////////////
    // Drag
    ////////////////////////////////////////////////////////////////

    private final void checkCursor(double y)
    {
        // The top band is tested first, so in a range eight pixels tall or less most of the area
        // shows the north-resize cursor.
        if(isEnabled() && !isReadonly())
        {

            Range r = yToRange(y);
            if(r == null)
                setMouseCursor(MouseCursor.normal);
            else
            if(y <= r.startY() + RANGE_BORDER)
                setMouseCursor(MouseCursor.nResize);
            else
            if(y >= r.finishY() - RANGE_BORDER)
                setMouseCursor(MouseCursor.sResize);
            else
            if(y > r.startY() && y < r.finishY())
                setMouseCursor(MouseCursor.openHand);
            else
                setMouseCursor(MouseCursor.normal);
        }
    }

    /**
     * Start a drag (either top, middle, bottom depending on cursor).
     */
    private final void startDrag(double y, boolean add)
    {
        // Sets dragType and the unit bounds minU and maxU that handleDrag clamps to, using the
        // pointer's position or the add flag.
        Range r = dragging;
        if(r != null)
        {
            if(y >= r.finishY() - RANGE_BORDER || add)
            {
                dragType = BOTTOM;
                // The finish stays at least one unit past the start and may push the following
                // range down, as long as that range keeps one unit. For 16–20 followed by 24–30,
                // the bounds are 17–29.
                minU = r.start + 1;
                maxU = (r.next == null) ? units : r.next.finish -1;
                setMouseCursor(MouseCursor.sResize);
            }
            else
            if(y <= r.startY() + RANGE_BORDER)
            {
                setMouseCursor(MouseCursor.nResize);
                dragType = TOP;
                // The start may pull the preceding range's finish back, as long as that range
                // keeps one unit, and must stay one unit above the finish.
                minU = (r.prev == null) ? 0 : r.prev.start + 1;
                maxU = r.finish - 1;
            }
            else
            {
                setMouseCursor(MouseCursor.grabHand);
                dragType = CENTER;
                // The grab offset lets the range move with the cursor rather than jump its top to
                // the pointer.
                pressedOffset = y - r.startY();
                int len = dragging.finish - dragging.start;
                minU = (r.prev == null) ? 0 : r.prev.start + 1;
                // maxU keeps the whole length inside the day or the following range's bounds. A
                // length of 4 and a following finish of 30 allow starts up to 25.
                maxU = (r.next == null) ? units - len :
                        r.next.finish -1 - len;
            }
        }
        else
        {
            Range pred = predecessor(y);
            if(pred == null)
            {
                minU = 0;
                maxU = (first == null) ? units : first.start;
            }
            else
            {
                minU = pred.finish;
                maxU = (pred.next == null) ? units : pred.start;
            }
            setMouseCursor(MouseCursor.sResize);
        }
    }

    /**
     * Handle a drag.
     */
    private final void handleDrag(double y)
    {
        // Moves one edge or the whole range inside the bounds from startDrag, and pushes a
        // neighbour's boundary when the range overlaps it. Both the Range units and the time
        // schedules are updated.
        boolean changed = false;
        switch (dragType)
        {
            // bottom
            case BOTTOM:

                // adjust my dragging.finish point
                int finish = yToUnit(y);
                // The bounds keep the finish inside the limits computed by startDrag.
                finish = (finish < minU) ? minU :
                        (finish > maxU) ? maxU : finish;
                if (dragging.next != null && finish > dragging.next.start)
                {
                    dragging.next.start = finish;
                    dragging.next.updateStartTime();
                    // The neighbour's child is looked up by tsName and its start written again
                    // with the finish conversion, which changes only a neighbour pushed to unit 0.
                    BBPortTimeSchedule ts =(BBPortTimeSchedule)schedule.get(dragging.next.sch.getTsName());
                    ts.setStart(BTime.make(BRelTime.make(unitToMillis(dragging.next.start, false))));
                }
                if (finish != dragging.finish)
                    changed = true;
                // A step that leaves the finish unchanged returns before the repaint, the drag
                // flag and the event.
                if (dragging.finish == finish)
                    return;
                dragging.finish = finish;
                dragging.updateFinishTime();
                break;

            // center drag
            case CENTER:
                int len = dragging.finish - dragging.start;
                // The grab offset is removed first, so the unit under the range's top follows the
                // pointer.
                int start = yToUnit(y-pressedOffset);
                start = (start < minU) ? minU :
                        (start > maxU) ? maxU : start;

                // make sure we not go past prev
                if (dragging.prev != null && start < dragging.prev.finish)
                {
                    // The preceding range is shortened to end at the new start, in both the Range
                    // and its time schedule.
                    dragging.prev.finish = start;
                    dragging.prev.updateFinishTime();
                    BBPortTimeSchedule ts =(BBPortTimeSchedule)schedule.get(dragging.prev.sch.getTsName());
                    ts.setFinish(BTime.make(BRelTime.make(unitToMillis(dragging.prev.finish, false))));
                }

                // make sure we not go past next
                if (dragging.next != null && start+len > dragging.next.start)
                {
                    // The following range's start is pushed to the moved range's new finish.
                    dragging.next.start = start+len;
                    dragging.next.updateStartTime();
                    BBPortTimeSchedule ts =(BBPortTimeSchedule)schedule.get(dragging.next.sch.getTsName());
                    ts.setStart(BTime.make(BRelTime.make(unitToMillis(dragging.next.start, false))));
                }

                if (start != dragging.start)
                    changed = true;
                // Nothing happens unless the start or the finish actually changed.
                if (dragging.start == start && dragging.finish == start+len)
                    return;
                dragging.start = start;
                dragging.finish = start+len;
                dragging.updateStartTime();
                dragging.updateFinishTime();
                break;

            // top
            case TOP:
                int start2 = yToUnit(y);
                start2  = (start2 < minU) ? minU :
                        (start2 > maxU) ? maxU : start2;

                // adjust my dragging.prev.finish
                if (dragging.prev != null && start2 < dragging.prev.finish)
                {
                    // Like the centre case, the preceding range gives way to the new start.
                    dragging.prev.finish = start2;
                    dragging.prev.updateFinishTime();
                    BBPortTimeSchedule ts =(BBPortTimeSchedule)schedule.get(dragging.prev.sch.getTsName());
                    ts.setFinish(BTime.make(BRelTime.make(unitToMillis(dragging.prev.finish, false))));
                }

                if (start2 != dragging.start)  changed = true;
                if (dragging.start == start2)  return;
                dragging.start = start2;
                dragging.updateStartTime();
                break;
        }

        if(changed)
            repaint();
        // The flag tells the release handler to merge and fire fireModified; schDragged fires on
        // every step.
        dragHappened = true;
        fireSchDragged(null);
    }

    /**
     * This method is for deleting a switch point.
     * @param bts - Time Schedule for the switch point.
     * @return true when the switch point was removed.
     */
    public boolean deleteFromController(BBPortTimeSchedule bts)
    {
        // Deletes a switch point. One never downloaded is removed locally. One already on the
        // controller gets a delete request first, with the view's content hidden while waiting,
        // and is removed locally only if the request reports no error. Both paths reload all three
        // tabs after removing. Returns true once bts has no parent.
        try
        {
            bts.lease();
            BBPortPointDaySchedule ipbDS = (BBPortPointDaySchedule)bts.getParent();
            // Created switch points do not exist on the controller yet, so no job is sent for
            // them.
            if(bts.getModifiedStatus() == BBPortScheduleStatusEnum.created)
            {
                if(ipbDS != null)
                {
                    removeTimeSchedule(bts);
                    repaint();
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).
                            loadOverviewTabPage(getTimeProgram(ipbDS));
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).
                            loadDailyScheduleTabPage(getTimeProgram(ipbDS));
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).
                            loadWeeklyScheduleTabPage(getTimeProgram(ipbDS));

                }
                else
                    mBPortScheduleLog.error("DayEd->deleteFromController Data Point is NULL");
            }
            else
            {
                if(ipbDS != null)
                {
                    timeProgram = getTimeProgram(ipbDS);
                    if(timeProgram== null)
                    {
                        mBPortScheduleLog.error("Slider->Time Program is NULL");
                        return false;
                    }
                    // The day schedule's parent must be a daily schedule entry, since its index
                    // addresses the delete on the controller.
                    BBPortDailyScheduleEntry dse = (BBPortDailyScheduleEntry)ipbDS.getParent();

                    BBPortDeleteControlPoint dcp = new BBPortDeleteControlPoint();
                    dcp.setTimeScheuleIndex(timeProgram.getTimeProgramIndex());
                    dcp.setDailyScheuleIndex(dse.getDailyScheduleIndex());
                    if(bts.getModifiedStatus() == BBPortScheduleStatusEnum.modified)
                    {
                        // A modified switch point is still stored under its old start on the
                        // controller. If 08:00 was moved to 09:00 but not downloaded, the delete
                        // names 08:00.
                        dcp.setStartHour(bts.getOldStart().getHour());
                        dcp.setStartMinute(bts.getOldStart().getMinute());
                    }
                    else
                    {
                        dcp.setStartHour(bts.getStart().getHour());
                        dcp.setStartMinute(bts.getStart().getMinute());
                    }
                    dcp.setPointIndex(ipbDS.getIpbIndex());
                    dcp.setPointType(ipbDS.getIpbType());
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).showHideContent(false);
                    // The job runs the day schedule's deleteControlPoint action and blocks until
                    // it completes. The content is shown again afterwards, and in the catch block
                    // if it throws.
                    BTimeProgramView.submitAndWait(new BBPortWriteSchedulesJob(ipbDS,ipbDS.getAction("deleteControlPoint"),dcp));
                    ((BTimeProgramView)((BMyDayEd)clipboard).view).showHideContent(true);
                    // The day schedule's error flag, set by the job, decides whether the local
                    // copy is removed.
                    if(ipbDS.getIsDeletePointError())
                        mBPortScheduleLog.error("Slider->Error in deleting Switch Point");
                    else
                    {
                        removeTimeSchedule(bts);
                        ipbDS.lease();
                        BBPortTimeSchedule[] tsa = (BBPortTimeSchedule[])ipbDS.getChildren(BBPortTimeSchedule.class);
                        repaint();
                        ((BTimeProgramView)((BMyDayEd)clipboard).view).
                                loadOverviewTabPage(timeProgram);
                        ((BTimeProgramView)((BMyDayEd)clipboard).view).
                                loadDailyScheduleTabPage(timeProgram);
                        ((BTimeProgramView)((BMyDayEd)clipboard).view).
                                loadWeeklyScheduleTabPage(timeProgram);


                    }
                }
                else
                    mBPortScheduleLog.error("Slider->Data Point is NULL");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ((BTimeProgramView)((BMyDayEd)clipboard).view).showHideContent(true);
        }
        // Success is judged by bts no longer having a parent, so it also reflects removals done
        // elsewhere.
        return bts.getParent() == null;
    }

    /**
     * Delete a today override from Due Date Schedule.
     */
    public void deleteOverride() throws Exception
    {

        // Requires a selection and a cached timeProgram. It writes a two-minute today override
        // from the selected start, for example 10:00–10:02, matching the length that load hides.
        BBPortTimeSchedule ts = selected.sch;
        ts.lease();
        BBPortPointDaySchedule ipbDS = (BBPortPointDaySchedule)ts.getParent();
        BBPortWriteTodayOverride wto = new BBPortWriteTodayOverride();
        wto.setTimeScheuleIndex(timeProgram.getTimeProgramIndex());
        wto.setStartHour(ts.getStart().getHour());
        wto.setStartMinute(ts.getStart().getMinute());
        wto.setEndHour(ts.getStart().add(BRelTime.makeMinutes(2)).getHour());
        wto.setEndMinute(ts.getStart().add(BRelTime.makeMinutes(2)).getMinute());
        wto.setPointIndex(ipbDS.getIpbIndex());
        wto.setPointType(ipbDS.getIpbType());
        // Numeric points send their parsed text value with one format code, and discrete points
        // send digitalValue as a float with another.
        if(BPortUtil.isNumericType(ipbDS.getIpbType()))
        {
            wto.setFormatInfo((short) 0x0080);
            wto.setControlValue(Float.parseFloat(((BStatusString)ts.getEffectiveValue()).getValue()));
            wto.setIsAnalog(true);
        }
        else
        {
            wto.setFormatInfo((short) 0x0000);
            wto.setControlValue((float)ts.getDigitalValue());
            wto.setIsAnalog(false);
        }
        if(ts.getOptimization())
            wto.setOptimization((byte) 0x01);
        else
            wto.setOptimization((byte) 0x00);

        timeProgram.getMasterListOfPoints().writeTodayOverride(wto);
        timeProgram.getMasterListOfPoints().lease();
        // The master list's error flag, set by the write, decides whether the time schedule is
        // reset.
        if(timeProgram.getMasterListOfPoints().getWriteTodayOverrideError())
            mBPortScheduleLog.error("Slider->Error in Delete Today Override");
        else
        {
            // On success, the time schedule is reset to 00:00:00–00:00:01 with zero old times and
            // value "0.0", and only the overview tab is reloaded.
            ts.setStart(BTime.make(0, 0 , 0));
            ts.setFinish(BTime.make(0, 0, 1));
            ts.setOldStart(BTime.make(0, 0, 0));
            ts.setOldFinish(BTime.make(0, 0, 0));
            ts.setEffectiveValue(new BStatusString("0.0"));
            ts.lease();

            ((BTimeProgramView)((BMyDayEd)clipboard).view).
                    loadOverviewTabPage(timeProgram);
        }
    }

    //removing the Switch Point from allocation.
    public void removeTimeSchedule(BBPortTimeSchedule ts)
    {
        // Matches by start, finish and value text, ignoring case, rather than by identity, and
        // removes the first match through remove, which saves the view.
        Range rg = first;
        while(rg != null)
        {
            if(rg.sch!= null)
            {
                BBPortTimeSchedule tds = rg.sch;
                if(tds.getStart().compareTo(ts.getStart()) == 0 &&
                        tds.getFinish().compareTo(ts.getFinish()) == 0 &&
                        ((BStatusString)tds.getEffectiveValue()).getValue().
                                equalsIgnoreCase(((BStatusString)ts.getEffectiveValue()).getValue()))
                {
                    remove(rg);
                    break;
                }
                rg = rg.next;
            }
        }
    }


    ////////////////////////////////////////////////////////////////
    // Range
    ////////////////////////////////////////////////////////////////

    public class Range
    {
        /**
         * Each Range ties one time schedule to its unit span. prev and next are maintained only by
         * add(Range) and remove.
         */
        BMyDaySlider slider;
        BBPortTimeSchedule sch;
        int start;
        int finish;
        Range prev, next;

        /**
         * Units are derived from the schedule's current times.
         */
        Range(BMyDaySlider slider, BBPortTimeSchedule sch)
        {
            this.slider = slider;
            this.sch  = sch;

            updateUnits();
        }

        /**
         * The given units are kept without being reconciled against the schedule's times.
         */
        Range(BMyDaySlider slider, BBPortTimeSchedule sch, int start, int finish)
        {
            this.slider = slider;
            this.sch  = sch;
            this.start   = start;
            this.finish  = finish;
        }

        public int getFinish()
        {
            return finish;
        }

        public int getStart()
        {
            return start;
        }

        final double finishY()
        {
            return slider.unitToY(finish);
        }

        public BMyDaySlider getSlider()
        {
            return slider;
        }

        public Object getValue()
        {
            return sch.getEffectiveValue();
        }

        final double height()
        {
            // A range at least one pixel tall stays visible and clickable even at a small height.
            return Math.max((double)slider.unitToY(finish) - slider.unitToY(start), 1);
        }

        final double startY()
        {
            return slider.unitToY(start);
        }

        final void updateFinishTime()
        {
            // A finish at unit units, or at 0, becomes the full day of 86,400,000 ms.
            sch.setFinish(BTime.make(BRelTime.make(unitToMillis(finish, false))));
        }

        final void updateStartTime()
        {
            sch.setStart(BTime.make(BRelTime.make(unitToMillis(start, true))));
        }

        final void updateUnits()
        {
            // Inverse of the update methods, used after a dialog edits the times. The list is not
            // re-sorted.
            start = millisToUnit(sch.getStart().getTimeOfDayMillis() , true);
            finish = millisToUnit(sch.getFinish().getTimeOfDayMillis(), false);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Paint
    ////////////////////////////////////////////////////////////////

    private final String rangeText(Range r)
    {
        // Returns "???" without a time schedule, "" without a value and "-" when formatting
        // throws.
        String s = null;
        try
        {
            BBPortTimeSchedule ts = r.sch;
            if(ts == null)
                return "???";
            ts.lease();
            BStatusValue e = ts.getEffectiveValue();
            if(e == null)
            {
                mBPortScheduleLog.error("slider->rangeText e is null");
                return  "";
            }
            s = "";
            BBPortPointDaySchedule tempDS = (BBPortPointDaySchedule)ts.getParent();
            if (tempDS != null && BPortUtil.isNumericType(tempDS.getIpbType()))
            {
                // Numeric points with engineering unit text get that text appended to the
                // formatted value.
                if(!ts.getAnalogText().equalsIgnoreCase(""))
                    s = valueText(ts);
                else
                    s = valueText(e);
            }
            else
                s = valueText(e);
        }
        catch (Exception ee)
        {
            Utils.error(this, ee);
            ee.printStackTrace();
            return "-";
        }
        return s;
    }

    private final String rangeTime(Range r)
    {
        String s;
        try
        {
            BBPortTimeSchedule ts = r.sch;
            if(ts == null)
                return "???";
            if(ts.getEffectiveValue() == null)
                return "";
            // Hours and minutes are not zero-padded, so 08:05–17:30 reads "8:5-17:30".
            s = Integer.toString(ts.getStart().getHour())+":"
                    +Integer.toString(ts.getStart().getMinute());
            s = s+'-'+Integer.toString(ts.getFinish().getHour())+
                    ":"+Integer.toString(ts.getFinish().getMinute());
        }
        catch (Exception e)
        {
            Utils.error(this, e);
            return "-";
        }
        return s;
    }

    private final String valueText(BStatusValue value)
    {
        // A null status shows the lexicon text "day.null"; otherwise the value is formatted with
        // the schedule's facets.
        if(value.getStatus().isNull())
            return lex("day.null");
        return value.getValueValue().toString(facets);
    }

    private final String valueText(BBPortTimeSchedule ts)
    {
        if(ts.getEffectiveValue().getStatus().isNull())
            return lex("day.null");
        // The analog text is appended directly, with no separator.
        return ts.getEffectiveValue().getValueValue().toString(facets) + ts.getAnalogText();
    }

    public String getUnitLabel(int unit)
    {
        // The unit is converted as a finish, and the minutes are always printed as "00": unit 17
        // (08:30) labels "8:00".
        BTime temp = BTime.make(BRelTime.make(unitToMillis(unit, false)));
        return   new StringBuffer().append(temp.getHour()).append(":").append("00").toString();
    }

    public BBPortTimeSchedule getSelectedSchedule()
    {
        if(selected == null)
            return null;
        return selected.sch;
    }

    public void updateSelectedSchedule()
    {
        // Refreshes the selected range's units from its time schedule after an external edit, and
        // repaints either way.
        if(selected != null)
            selected.updateUnits();
        repaint();
    }

    private Clipboard clipboard;             // owning day editor
    public BStatusValue defaultValue;        // if non-null then we label default range
    int          units;                     // number of units per day
    int[]        unitLines;                 // list of units to paint lines
    BBPortPointDaySchedule   schedule;      // current editing schedule
    private Range         first;                   // linked list of ranges
    public Range         selected;                // selected range
    private BFacets       facets;                 // facets metadata for value display
    private Range         dragging;               // current dragging range
    private double        pressedY;               // last pressed down y px
    private double        pressedOffset;          // offset of pressedY from top
    private int           minU;                   // min unit for current drag
    private int           maxU;                   // max unit for current drag
    private int           dragType;               // 0=bottom, 1=center, 2=top
    private int[]         unitY;                  // lazy initialized y pixel positions
    /**
     * Set by neither constructor; when true, the default value is written at the top.
     */
    private boolean week;
    /**
     * Set by handleDrag, and read and cleared on mouse release.
     */
    private boolean       dragHappened;
    /**
     * Compared with BTimeProgramView.OVERVIEW and WEEKLY to choose the allowed interactions.
     */
    int nTabPage;
    /**
     * Spacer sliders resolve their real schedule from their "Spacer_<n>" point name and skip the
     * merge on release.
     */
    boolean isSpacerSlider;
    /**
     * Cache filled by getTimeProgram or the constructor, and shared by every lookup in this
     * slider.
     */
    private BBPortTimeProgram timeProgram;

    Log mBPortScheduleLog;

    ////////////////////////////////////////////////////////////////
    // Statics
    ////////////////////////////////////////////////////////////////

    static WidgetTheme widgetTheme = Theme.widget();
    static BFont font   = widgetTheme.getTextFont();
    /**
     * One line of the theme's text font plus a pixel: the step between the three label rows of a
     * range.
     */
    static double fontOffset = font.getMaxAscent()+1;

    /**
     * Measured by computePreferredSize to size the slider's width.
     */
    public static String STR_LABEL_WIDTH       = "WWWWWWWWWWW";
    public static String STR_LABEL_SINGLE_WIDTH = "W";
}
