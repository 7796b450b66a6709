/*
 * Edits the start time, finish time and output value of one BBPortTimeSchedule through two time
 * widgets and a status value editor laid out in a grid. Edits in the child widgets fire the
 * startModified, finishModified and outputModified actions. Their do handlers clamp the times and
 * write them back to the schedule, then fire a modification. The loading flag makes these handlers
 * ignore the change events caused by load and reload. load must run before any start or finish
 * edit, because the handlers read the schedule and the bounds that it stores.
 */
package com.tridium.bport.schedule.ui;

import com.tridium.bport.schedule.BBPortTimeSchedule;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.schedule.ui.BStatusValueEd;
import com.tridium.schedule.ui.BTimeWidget;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * MyTimeScheduleEd allows the user to edit the
 * time range and output value of a schedule.
 */
public class BMyTimeScheduleEd
  extends BAbstractScheduleWidget
{

  public BMyTimeScheduleEd()
  {
    init();
    BTime now = BTime.make(Clock.time());

    start = new BTimeWidget();
    // Both times start read-only and show the current time until load or loadProto supplies real
    // values.
    start.setReadonly(true);
    start.loadValue(now);

    finish = new BTimeWidget();
    finish.setReadonly(true);
    finish.loadValue(now);

    output = new BStatusValueEd();

    BGridPane p = new BGridPane(2);
    p.setValign(BValign.center);
    p.setHalign(BHalign.left);
    p.add("start", start);
    p.add("finish", finish);
    p.add("output", output);
    setContent(p);

    // Each child's change event invokes the matching action, which runs the do method of the same
    // name below.
    linkTo(start,  BTimeWidget.pluginModified, startModified);
    linkTo(finish, BTimeWidget.pluginModified, finishModified);
    linkTo(output, BStatusValueEd.modified,    outputModified);    
  }
  
  public void load(BBPortTimeSchedule schedule, BTime minTime, BTime maxTime)
  {
    try
    {
      this.schedule       = schedule;
      this.earliestStart  = minTime;
      this.latestFinish   = maxTime;
      // Set before any widget is loaded so that the modification events raised by loadValue and
      // output.load reach the handlers while it is true and are ignored. The finally block clears
      // it even if loading throws.
      loading = true;
      start .loadValue(this.schedule.getStart(), null);
      finish.loadValue(this.schedule.getFinish(), null);
      // The facets are read from the root schedule's "facets" slot and kept so that doLayout can
      // tell when they change.
      facets = (BFacets)schedule.getRootSchedule().get("facets");
      output.load(this.schedule.getEffectiveValue(), facets);
    }
    finally
    {
      loading = false;
    }
  }
  
  public void loadProto(BStatusValue proto)
  {
    this.prototype = proto;
    // Uses whatever facets a previous load or doLayout stored. The output stays read-only, and the
    // times are reset to now.
    output.load(prototype, facets);
    output.setReadonly(true);
    BTime now = BTime.make(Clock.time());
    start .loadValue(now, null);
    finish.loadValue(now, null);
  }

  public void reload()
  {
    if (schedule == null ) return;
    try
    {
      loading = true;
      start .loadValue(this.schedule.getStart(), null);
      finish.loadValue(this.schedule.getFinish(), null);
      start.repaint();
      finish.repaint();
    }
    finally
    {
      loading = false;
    }
  }
  
  public void setReadonly(boolean readonly)
  {
    super.setReadonly(readonly);
    // Returns early if called before the child widgets have been created.
    if (start == null) return;
    start.setReadonly(readonly);
    finish.setReadonly(readonly);
    output.setReadonly(readonly);    
  }
  
//////////////////////////////////////////////////////////////////////////
// Property Modified
//////////////////////////////////////////////////////////////////////////
    
  public void doOutputModified()
  {
    if (loading) return;
    fireModified(null);
  }
  
  public void doStartModified()
  {
    if (loading) return;
    try
    {
      BTime newStart = (BTime)start.saveValue();
      // A start before earliestStart snaps to it, and in that case the finish limit is not
      // checked.
      if (newStart.isBefore(earliestStart))
      {
        newStart = earliestStart;
        start.loadValue(newStart, null);
      }
      else
      { 
        long schedEnd = schedule.getFinish().getTimeOfDayMillis();
        // A finish of 0 ms counts as end of day, 86,400,000 ms. The start is capped one minute
        // before the finish: a finish of 17:00 (61,200,000) caps the start at 16:59 (61,140,000),
        // and a finish of 00:00 caps it at 23:59.
        if (schedEnd == 0) schedEnd = 24*60*60*1000;
        long maxStart = schedEnd - 60000;
        if (newStart.getTimeOfDayMillis() > maxStart)
        {
          newStart = BTime.make(BRelTime.make(maxStart));
          start.loadValue(newStart, null);
        }           
      }

      // The clamped value goes to the schedule only after the widget has been corrected. A failed
      // cast or save is printed, and the schedule is then left unchanged.
      schedule.setStart(newStart);
      
      fireModified(null);    
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }      
  
  public void doFinishModified()
  {
    if (loading) return;
    try
    {
      BTime newFinish = (BTime)finish.saveValue();
      // A latestFinish of 0 ms imposes no upper limit. Otherwise a finish past it snaps back to
      // it.
      if (latestFinish.getTimeOfDayMillis() > 0 && newFinish.isAfter(latestFinish))
      {
        newFinish = latestFinish;
        finish.loadValue(newFinish, null);
      }
      else
      { 
        // The finish must be at least one minute after the schedule's start; for example, a start
        // of 08:00 (28,800,000) gives a minimum finish of 08:01 (28,860,000).
        long minFinish = schedule.getStart().getTimeOfDayMillis()+60000;
        if (newFinish.getTimeOfDayMillis() < minFinish)
        {
          newFinish = BTime.make(BRelTime.make(minFinish));
          finish.loadValue(newFinish, null);
        }           
      }
      schedule.setFinish(newFinish);
      fireModified(null);    
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }    

  public void doLayout(BWidget[] kids)
  {
    if (schedule != null)
    {
      BFacets f = (BFacets)schedule.getRootSchedule().get("facets");
      // The facets are compared by identity. When the root schedule holds a different facets
      // object, the output is reloaded with it before layout.
      if (f != null && f != facets)
      {
        facets = f;
        if (output != null) output.load(schedule.getEffectiveValue(), facets);
      }
    }
    super.doLayout(kids);
  }
    
//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////
  
  boolean loading;
  /**
   * These are the bounds for start and finish edits, stored by load.
   */
  BTime earliestStart;
  BTime latestFinish;
  BStatusValue prototype;
  BBPortTimeSchedule schedule;
  /**
   * Declared as field editors but built as BTimeWidget instances, whose saved values the handlers
   * cast to BTime.
   */
  BWbFieldEditor start;
  BWbFieldEditor finish;
  BStatusValueEd output;
  BFacets facets;
  
////////////////////////////////////////////////////////////////
// Class Stuff
////////////////////////////////////////////////////////////////
  
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
// Class Support Section
////////////////////////////////////////////////////////////////
  
/**
 * Class Loader portability helper.
 */
  static Class loadClass(String className, boolean array)
  {
    try
    {
      Class c = Class.forName(className);
      if (!array) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
  
/**
 * Slot for the <code>finishModified</code> action.
 */
public static final Action finishModified = newAction(0, null);

/** Invoke the <code>finishModified</code> action. */
public void finishModified() { invoke(finishModified, null, null); }

/**
 * Slot for the <code>outputModified</code> action.
 */
public static final Action outputModified = newAction(0, null);

/** Invoke the <code>outputModified</code> action. */
public void outputModified() { invoke(outputModified, null, null); }

/**
 * Slot for the <code>startModified</code> action.
 */
public static final Action startModified = newAction(0, null);

/** Invoke the <code>startModified</code> action. */
public void startModified() { invoke(startModified, null, null); }

  ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(loadClass("[Lcom.tridium.bport.schedule.ui.BMyTimeScheduleEd;", false));

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////
  
  private void init() { loading = false; }  

}
