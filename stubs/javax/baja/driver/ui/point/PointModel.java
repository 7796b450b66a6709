// Stand-in for the framework's javax.baja.driver.ui.point.PointModel, written from this driver's calls.
package javax.baja.driver.ui.point;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

/** The model of a point manager: the control points and point folders among the children. */
public class PointModel
  extends MgrModel
{
  public PointModel(BPointManager manager)
  {
    super(manager);
  }

  public Type[] getIncludeTypes() { return new Type[] { Sys.loadType(BControlPoint.class), Sys.loadType(BPointFolder.class) }; }
}
