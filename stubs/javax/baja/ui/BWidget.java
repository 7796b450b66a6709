// Stand-in for the framework's javax.baja.ui.BWidget (headless: state and children, nothing painted), written from this driver's calls.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.Graphics;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.transfer.SimpleDragRenderer;
import javax.baja.ui.transfer.TransferEnvelope;

/**
 * A user interface element. Here it keeps its state (bounds, preferred size, enabled, colours,
 * cursor) and its child widgets, and paints nothing. Input hooks (mouse, key) do nothing by
 * default; a caller fires an event by calling the hook. Calls may come from any thread.
 */
public class BWidget
  extends BComponent
{
  private static final Application application = new Application();
  private static volatile BWidget focusOwner;
  private static volatile TransferEnvelope dragEnvelope;

  private volatile double x, y, width, height;
  private volatile double preferredWidth, preferredHeight;
  private volatile boolean enabled = true;
  private volatile boolean layoutValid;
  private volatile int repaintCount;
  private volatile BBrush foreground = BBrush.NULL;
  private volatile BBrush background = BBrush.NULL;
  private volatile MouseCursor mouseCursor = MouseCursor.normal;

  /** The application the widgets run in (busy state). */
  public static Application getApplication() { return application; }

  /** The nearest enclosing shell (window), or null when the widget is in none. */
  public BWidgetShell getShell()
  {
    BComplex p = this;
    while (p != null && !(p instanceof BWidgetShell)) p = p.getParent();
    return (BWidgetShell) p;
  }

  /** The widget children, in slot order. */
  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** The widget child of the name, or null (the panes' and windows' content, edges, label). */
  protected BWidget getChildWidget(String name)
  {
    BValue v = get(name);
    return v instanceof BWidget ? (BWidget) v : null;
  }

  /** Puts the widget in the named child slot (replacing the old one; null removes it). */
  protected void setChildWidget(String name, BWidget w)
  {
    if (get(name) != null) remove(name);
    if (w != null) add(name, w);
  }

////////////////////////////////////////////////////////////////
// Painting and layout
////////////////////////////////////////////////////////////////

  /** Asks for a repaint; nothing is painted here, the request is only counted. */
  public void repaint() { repaintCount++; }

  public int getRepaintCount() { return repaintCount; }

  /** Hook: paints the widget (nothing by default). */
  public void paint(Graphics g) {}

  /** Marks the layout out of date; layout() brings it up to date. */
  public void relayout() { layoutValid = false; }

  public boolean isLayoutValid() { return layoutValid; }

  /** Lays out the children with doLayout. */
  public void layout()
  {
    doLayout(getChildWidgets());
    layoutValid = true;
  }

  /** Hook: places the children; by default each child fills this widget and is laid out. */
  public void doLayout(BWidget[] kids)
  {
    for (BWidget kid : kids)
    {
      kid.setBounds(0, 0, getWidth(), getHeight());
      kid.layout();
    }
  }

  /** Hook: computes the preferred size; by default the largest preferred size of the children. */
  public void computePreferredSize()
  {
    BWidget[] kids = getChildWidgets();
    if (kids.length == 0) return;
    double w = 0;
    double h = 0;
    for (BWidget kid : kids)
    {
      kid.computePreferredSize();
      w = Math.max(w, kid.getPreferredWidth());
      h = Math.max(h, kid.getPreferredHeight());
    }
    setPreferredSize(w, h);
  }

  public void setPreferredSize(double w, double h)
  {
    preferredWidth = w;
    preferredHeight = h;
  }

  public double getPreferredWidth() { return preferredWidth; }

  public double getPreferredHeight() { return preferredHeight; }

  public void setBounds(double x, double y, double w, double h)
  {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }

  public double getX() { return x; }

  public double getY() { return y; }

  public double getWidth() { return width; }

  public double getHeight() { return height; }

////////////////////////////////////////////////////////////////
// State
////////////////////////////////////////////////////////////////

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isEnabled() { return enabled; }

  public boolean getEnabled() { return enabled; }

  public void setForeground(BBrush brush) { foreground = brush == null ? BBrush.NULL : brush; }

  public BBrush getForeground() { return foreground; }

  public void setBackground(BBrush brush) { background = brush == null ? BBrush.NULL : brush; }

  public BBrush getBackground() { return background; }

  public void setMouseCursor(MouseCursor cursor) { mouseCursor = cursor == null ? MouseCursor.normal : cursor; }

  public MouseCursor getMouseCursor() { return mouseCursor; }

  /** Makes this widget the focus owner. */
  public void requestFocus() { focusOwner = this; }

  public boolean hasFocus() { return focusOwner == this; }

  /** Hook: whether the widget takes the keyboard focus when tabbing. */
  public boolean isFocusTraversable() { return false; }

  /** Hook: whether the widget takes mouse and key input. */
  public boolean receiveInputEvents() { return false; }

////////////////////////////////////////////////////////////////
// Input hooks
////////////////////////////////////////////////////////////////

  public void mousePressed(BMouseEvent event) {}

  public void mouseReleased(BMouseEvent event) {}

  public void mouseEntered(BMouseEvent event) {}

  public void mouseExited(BMouseEvent event) {}

  public void mouseMoved(BMouseEvent event) {}

  public void mouseDragged(BMouseEvent event) {}

  public void mousePulsed(BMouseEvent event) {}

  public void mouseDragStarted(BMouseEvent event) {}

  public void keyPressed(BKeyEvent event) {}

  /** Starts a drag of the envelope; headless, the envelope is kept as the current drag. */
  public void startDrag(BMouseEvent event, TransferEnvelope envelope, SimpleDragRenderer renderer)
  {
    dragEnvelope = envelope;
  }

  /** What the last startDrag carries (null when none). */
  public static TransferEnvelope getDragEnvelope() { return dragEnvelope; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BWidget.class);
}
