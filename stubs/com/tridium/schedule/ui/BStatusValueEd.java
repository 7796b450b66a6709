// Stand-in for the framework's com.tridium.schedule.ui.BStatusValueEd (headless), written from this driver's calls.
package com.tridium.schedule.ui;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** An editor of a status value (shown with facets); fires modified when the user changed it. */
public class BStatusValueEd
  extends BWidget
{
  /** Fired when the user changed the value. */
  public static final Topic modified = newTopic(0, null);

  private volatile BStatusValue value;
  private volatile BFacets facets;
  private volatile boolean readonly;

  public BStatusValueEd()
  {
  }

  /** Shows the value with the facets (which may be null). */
  public void load(BStatusValue value, BFacets facets)
  {
    this.value = value;
    this.facets = facets;
  }

  public BStatusValue getValue() { return value; }

  public BFacets getFacets() { return facets; }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStatusValueEd.class);
}
