// Stand-in for the framework's javax.baja.ui.util.UiLexicon, written from this driver's calls.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

/** The lexicons of the user interface modules. */
public final class UiLexicon
{
  private UiLexicon() {}

  /** The lexicon of the "bajaui" module. */
  public static Lexicon bajaui() { return Lexicon.make("bajaui"); }
}
