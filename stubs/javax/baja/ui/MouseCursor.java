// Stand-in for the framework's javax.baja.ui.MouseCursor, written from this driver's calls.
package javax.baja.ui;

/** The shape of the mouse pointer over a widget. */
public final class MouseCursor
{
  public static final MouseCursor normal = new MouseCursor("normal");
  public static final MouseCursor hand = new MouseCursor("hand");
  public static final MouseCursor nResize = new MouseCursor("nResize");
  public static final MouseCursor sResize = new MouseCursor("sResize");
  public static final MouseCursor openHand = new MouseCursor("openHand");
  public static final MouseCursor grabHand = new MouseCursor("grabHand");

  private final String name;

  private MouseCursor(String name) { this.name = name; }

  public String toString() { return name; }
}
