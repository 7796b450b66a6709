/*
 * Provides a label that acts as a link inside a BTimeProgramView. A mouse press selects the time
 * program named by tpName in the view's drop-down and switches the view to the tab that sourceName
 * names. Hovering shows a hand cursor and sets a flag that isMouseOver reports.
 */
package com.tridium.bport.schedule.ui;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.view.BWbComponentView;

public class BMyHyperlinkLabel extends BLabel {

  /**
   * Compared case-insensitively with the view's weekly, yearly and holiday constants; any other
   * value only changes the selected time program.
   */
  public static final Property sourceName = newProperty(0, "", null);

  /**
   * Held in slot-escaped form; mousePressed unescapes it to match the drop-down's display names.
   */
  public static final Property tpName = newProperty(0, "", null);

  ///////////////////////////////////////////////////////////////
  // Property "sourceName"
  ///////////////////////////////////////////////////////////////

  /**
   * Get the <code>sourceName</code> property.
   * @see com.tridium.bport.schedule.ui.BMyHyperlinkLabel#sourceName
   */
  public String getSourceName() {
    return getString(sourceName);
  }

  /**
   * Set the <code>sourceName</code> property.
   * @see com.tridium.bport.schedule.ui.BMyHyperlinkLabel#sourceName
   */
  public void setSourceName(String v) {
    setString(sourceName, v, null);
  }

  ///////////////////////////////////////////////////////////////
  // Property "tpName"
  ///////////////////////////////////////////////////////////////

  /**
   * Get the <code>tpName</code> property.
   * Name of the time program component
   * @see com.tridium.bport.schedule.ui.BMyHyperlinkLabel#tpName
   */
  public String getTpName() {
    return getString(tpName);
  }

  /**
   * Set the <code>tpName</code> property.
   * Name of the time program component
   * @see com.tridium.bport.schedule.ui.BMyHyperlinkLabel#tpName
   */
  public void setTpName(String v) {
    setString(tpName, v, null);
  }

  public static final Type TYPE = Sys.loadType(BMyHyperlinkLabel.class);

  public Type getType() {
    return TYPE;
  }

  
  public boolean isMouseOver()
  {
    return mouseOver;
  }
  
  /**
   * Returning true makes the widget receive the mouse events handled below.
   */
  public boolean receiveInputEvents() {
    return true;
  }

  // Selects the linked time program and switches to the tab named by sourceName.
  public void mousePressed(BMouseEvent event) {
    // The time program is selected before the tab is switched, so the chosen tab shows that
    // program's data.
    view.lstTimeProgram.setSelectedItem(SlotPath.unescape(getTpName())) ;
       
    if (getSourceName().equalsIgnoreCase(BTimeProgramView.STR_WEEKLY)) {
    	view.tabFolder13.selectLabelPane(view.tPageWeekly);
    } else if (getSourceName().equalsIgnoreCase(BTimeProgramView.STR_YEARLY)) {
    	view.tabFolder13.selectLabelPane(view.tPageYearly);
    } else if (getSourceName().equalsIgnoreCase(BTimeProgramView.STR_HOLIDAY)) {
    	view.tabFolder13.selectLabelPane(view.tPageHoliday);
    }
  }


  public void mouseEntered(BMouseEvent event)
  {
    setMouseCursor(MouseCursor.hand);
    mouseOver = true;
  }

  public void mouseExited(BMouseEvent event)
  {
    // Clears any status text from the shell; a widget not in a shell skips this step.
    BWidgetShell shell = getShell();
    if (shell != null)
      shell.showStatus(null);
  
    mouseOver = false;
    setMouseCursor(MouseCursor.normal);
  
  }

  private final void init()
  {
	  mouseOver = false;
     
  }

  /**
   * Constructor.
   */
  public BMyHyperlinkLabel()
  {
    init();
  }
  /**
   * The view must be a BTimeProgramView or the cast throws. The no-argument constructor leaves
   * view unset, and mousePressed needs it.
   */
  public BMyHyperlinkLabel(BWbComponentView obj,String str) {
	  super(str);
	  init();
	  view = (BTimeProgramView)obj;
  }

  BTimeProgramView  view;

  
  private boolean mouseOver;
  
}
