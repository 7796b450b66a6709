// Stand-in for the framework's javax.baja.ui.BLabel (headless), written from this driver's calls.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;

/** A text with an optional icon. */
public class BLabel
  extends BWidget
{
  /**
   * Holds the label's text, icon, font and alignments as properties; the preferred size is the
   * text's width in the font plus 4, by 1.5 times the font size.
   */
  public static final Property text = newProperty(0, "", null);
  public static final Property image = newProperty(0, BImage.NULL, null);
  public static final Property font = newProperty(0, BFont.DEFAULT, null);
  public static final Property halign = newProperty(0, BHalign.center, null);
  public static final Property textToIconAlign = newProperty(0, BAlign.right, null);

  public BLabel()
  {
  }

  public BLabel(String text)
  {
    setText(text);
  }

  public String getText() { return getString(text); }

  public void setText(String v) { setString(text, v == null ? "" : v, null); }

  public BImage getImage() { return (BImage) get(image); }

  public void setImage(BImage v) { set(image, v == null ? BImage.NULL : v, null); }

  public BFont getFont() { return (BFont) get(font); }

  public void setFont(BFont v) { set(font, v, null); }

  public BHalign getHalign() { return (BHalign) get(halign); }

  public void setHalign(BHalign v) { set(halign, v, null); }

  public BAlign getTextToIconAlign() { return (BAlign) get(textToIconAlign); }

  public void setTextToIconAlign(BAlign v) { set(textToIconAlign, v, null); }

  /** Preferred size from the text and font. */
  public void computePreferredSize()
  {
    BFont f = getFont();
    setPreferredSize(f.width(getText()) + 4, f.getSize() * 1.5);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLabel.class);
}
