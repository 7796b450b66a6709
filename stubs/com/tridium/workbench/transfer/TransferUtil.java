// Stand-in for the framework's com.tridium.workbench.transfer.TransferUtil, written from this driver's calls.
package com.tridium.workbench.transfer;

import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.TransferContext;

/** The workbench's paste and delete of components. */
public final class TransferUtil
{
  private TransferUtil() {}

  /**
   * Pastes what the transfer carries into the container: the objects of its mark are copied
   * there (under unique names). A text carries nothing to paste.
   */
  public static CommandArtifact insert(BWidget widget, TransferContext cx, BComponent container, Object options)
    throws Exception
  {
    Mark mark = cx.getEnvelope() != null ? cx.getEnvelope().getMark() : null;
    if (mark != null && container != null) mark.copyTo(container, cx);
    return null;
  }

  /** Deletes the marked objects from their parents. */
  public static CommandArtifact delete(BWidget widget, Mark mark)
    throws Exception
  {
    mark.delete(null);
    return null;
  }
}
