// Stand-in for the framework's javax.baja.sync.Transaction, written from this driver's calls.
package javax.baja.sync;

import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;

/**
 * Groups changes made to a component space. Components here are local, so each change applies at
 * once; the transaction is the context passed along with the changes.
 */
public class Transaction
  extends BasicContext
{
  private final BComponent root;
  private final Context base;

  private Transaction(BComponent root, Context base)
  {
    this.root = root;
    this.base = base;
  }

  public static Context start(BComponent root, Context base)
  {
    return new Transaction(root, base);
  }

  public static void end(BComponent root, Context cx)
  {
    // changes were applied when made
  }

  public BComponent getRoot() { return root; }

  public Context getBase() { return base; }

  public String toString() { return "Transaction on " + (root != null ? root.toPathString() : "null"); }

}
