// Stand-in for the framework's javax.baja.workbench.nav.menu.NavMenuUtil, written from this driver's calls.
package javax.baja.workbench.nav.menu;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

/** Builds the navigation menu of a component: one item per visible action, invoking it. */
public final class NavMenuUtil
{
  private NavMenuUtil() {}

  /** The component's menu (empty for null). */
  public static BMenu makeMenu(BWidget owner, BComponent target)
  {
    BMenu menu = new BMenu();
    if (target == null) return menu;
    for (Action a : target.getActionsArray())
    {
      if ((target.getFlags(a) & Flags.HIDDEN) != 0) continue;
      menu.add(a.getName(), new Command(owner, a.getName())
      {
        public CommandArtifact doInvoke()
        {
          target.invoke(a, null, null);
          return null;
        }
      });
    }
    return menu;
  }
}
