// Stand-in for the framework's javax.baja.driver.ui.device.BDeviceManager (headless), written from this driver's calls.
package javax.baja.driver.ui.device;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;

/** The manager of the devices of a network or device folder. */
public class BDeviceManager
  extends BAbstractManager
{
  public BDeviceManager()
  {
  }

  protected MgrModel makeModel() { return new DeviceModel(this); }

  protected MgrController makeController() { return new DeviceController(this); }

  protected MgrLearn makeLearn() { return new MgrLearn(this); }

  protected MgrState makeState() { return new DeviceState(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDeviceManager.class);
}
