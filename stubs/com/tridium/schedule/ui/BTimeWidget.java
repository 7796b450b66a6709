// Stand-in for the framework's com.tridium.schedule.ui.BTimeWidget (headless), written from this driver's calls.
package com.tridium.schedule.ui;

import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** A field editor of a time of day (BTime). */
public class BTimeWidget
  extends BWbFieldEditor
{
  public BTimeWidget()
  {
  }

  /** The time shown (null before a value was loaded). */
  public BTime getTime() { return (BTime) getValue(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTimeWidget.class);
}
