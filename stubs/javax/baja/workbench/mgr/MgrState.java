// Stand-in for the framework's javax.baja.workbench.mgr.MgrState, written from this driver's calls.
package javax.baja.workbench.mgr;

/**
 * What a manager keeps when it is closed, to give back when a manager is opened again: per
 * component (saveForOrd/restoreForOrd) and per manager type (saveForType/restoreForType).
 * Subclasses keep what they need; the base keeps nothing.
 */
public class MgrState
{
  public MgrState()
  {
  }

  protected void saveForOrd(BAbstractManager manager) {}

  protected void restoreForOrd(BAbstractManager manager) {}

  protected void saveForType(BAbstractManager manager) {}

  protected void restoreForType(BAbstractManager manager) {}

  void save(BAbstractManager manager)
  {
    saveForOrd(manager);
    saveForType(manager);
  }

  void restoreType(BAbstractManager manager) { restoreForType(manager); }

  void restoreOrd(BAbstractManager manager) { restoreForOrd(manager); }
}
