// Stand-in for the framework's javax.baja.ui.pane.BBorderPane (headless), written from this driver's calls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/** A pane around one content widget, with padding, a border, an optional title label and a fill. */
public class BBorderPane
  extends BPane
{
  public static final Property fill = newProperty(0, BBrush.NULL, null);

  private volatile BInsets padding = BInsets.NULL;
  private volatile BBorder border = BBorder.NULL;

  public BBorderPane()
  {
  }

  public BBorderPane(BWidget content)
  {
    setContent(content);
  }

  /** A pane with the content and the padding (top, right, bottom, left). */
  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setContent(content);
    setPadding(BInsets.make(top, right, bottom, left));
  }

  public BBrush getFill() { return (BBrush) get(fill); }

  public void setFill(BBrush v) { set(fill, v, null); }

  /** The content widget, the child named "content", or null. */
  public BWidget getContent() { return getChildWidget("content"); }

  public void setContent(BWidget content) { setChildWidget("content", content); }

  /** The title label of the group, the child named "label", or null. */
  public BLabel getLabel() { return (BLabel) getChildWidget("label"); }

  public void setLabel(BLabel label) { setChildWidget("label", label); }

  public BInsets getPadding() { return padding; }

  public void setPadding(BInsets padding) { this.padding = padding == null ? BInsets.NULL : padding; }

  public BBorder getBorder() { return border; }

  public void setBorder(BBorder border) { this.border = border == null ? BBorder.NULL : border; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
}
