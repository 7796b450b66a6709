// Stand-in for the framework's javax.baja.ui.transfer.TransferContext, written from this driver's calls.
package javax.baja.ui.transfer;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;

/** A transfer (drop or paste) in progress: the base context, the action asked and the envelope. */
public class TransferContext
  implements Context
{
  private final Context base;
  private final int action;
  private final TransferEnvelope envelope;

  public TransferContext(Context base, int action, TransferEnvelope envelope)
  {
    this.base = base;
    this.action = action;
    this.envelope = envelope;
  }

  public Context getBase() { return base; }

  public int getAction() { return action; }

  public TransferEnvelope getEnvelope() { return envelope; }

  public BFacets getFacets() { return base != null ? base.getFacets() : BFacets.NULL; }
}
