// Stand-in for the framework's javax.baja.driver.ui.point.PointController, written from this driver's calls.
package javax.baja.driver.ui.point;

import javax.baja.workbench.mgr.MgrController;

/** The controller of a point manager. */
public class PointController
  extends MgrController
{
  public PointController(BPointManager manager)
  {
    super(manager);
  }
}
