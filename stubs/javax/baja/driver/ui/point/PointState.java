// Stand-in for the framework's javax.baja.driver.ui.point.PointState, written from this driver's calls.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrState;

/** The state of a point manager. */
public class PointState
  extends MgrState
{
  public PointState()
  {
  }
}
