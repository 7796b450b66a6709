// Stand-in for the framework's javax.baja.ui.transfer.TransferEnvelope, written from this driver's calls.
package javax.baja.ui.transfer;

import javax.baja.space.Mark;

/** What a drag, copy or cut carries: a text or a mark of objects. */
public class TransferEnvelope
{
  private final String text;
  private final Mark mark;

  private TransferEnvelope(String text, Mark mark)
  {
    this.text = text;
    this.mark = mark;
  }

  public static TransferEnvelope make(String text) { return new TransferEnvelope(text, null); }

  public static TransferEnvelope make(Mark mark) { return new TransferEnvelope(null, mark); }

  /** The text carried (null when it carries a mark). */
  public String getText() { return text; }

  /** The mark carried (null when it carries a text). */
  public Mark getMark() { return mark; }

  public String toString() { return text != null ? text : "mark of " + mark.size(); }
}
