package com.tridium.bport.schedule.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BTabbedPane;

/**
 * My tabbed pane override is necessary to intercept the mouse events
 * on a disabled tab.
 */
public class BMyTabbedPane
  extends BTabbedPane
{
  BTimeProgramView view;
  
  public BMyTabbedPane()
  {
    super();
  }
  
  /**
   * The view must be set before any mouse press. The no-arg constructor leaves it null, and
   * mousePressed reads it.
   */
  public BMyTabbedPane(BTimeProgramView view)
  {
    super();
    this.view=view;
  }
  /**
   * While entry 0 is selected, the whole press is dropped, tab switching included. Any other
   * index, including -1 for no selection, goes to BTabbedPane.
   */
  public void mousePressed(BMouseEvent event)
  {
    // ignore clicks while the first time program entry is selected
    if (view.lstTimeProgram.getSelectedIndex()==0) return;
    super.mousePressed(event);
  }
  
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
      // "[Lx;" names an array of x, so getComponentType returns the pane class itself.
      if (!array) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
/**
 * Slot for the <code>tpName</code> property.
 */
public static final Property tpName = newProperty(0, "", null);

/** Get the <code>tpName</code> property. */
public String getTpName() { return getString(tpName); }

/** Set the <code>tpName</code> property. */
public void setTpName(String v) { setString(tpName, v, null); }

  ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(loadClass("[Lcom.tridium.bport.schedule.ui.BMyTabbedPane;", false));

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
