// Stand-in for the framework's javax.baja.driver.ui.point.BPointManager (headless), written from this driver's calls.
package javax.baja.driver.ui.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

/** The manager of the proxy points of a device's point extension or point folder. */
public class BPointManager
  extends BAbstractManager
{
  public BPointManager()
  {
  }

  protected MgrModel makeModel() { return new PointModel(this); }

  protected MgrController makeController() { return new PointController(this); }

  protected MgrLearn makeLearn() { return new MgrLearn(this); }

  protected MgrState makeState() { return new PointState(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BPointManager.class);
}
