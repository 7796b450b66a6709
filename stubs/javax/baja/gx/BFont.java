// Stand-in for the framework's javax.baja.gx.BFont, written from this driver's calls.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A font: name, size in points and style bits (1 = bold, 2 = italic). Nothing is drawn here, so
 * the metrics are plain estimates from the size: a character is 0.6 of the size wide, the ascent
 * 0.8 and the descent 0.2 of it.
 */
public final class BFont
  extends BSimple
{
  public static final int BOLD = 1;
  public static final int ITALIC = 2;
  public static final BFont DEFAULT = new BFont("sans-serif", 12.0, 0);

  public static BFont make(String name, double size, int style) { return new BFont(name, size, style); }

  private BFont(String name, double size, int style)
  {
    this.name = name;
    this.size = size;
    this.style = style;
  }

  public String getName() { return name; }

  public double getSize() { return size; }

  public int getStyle() { return style; }

  public boolean isBold() { return (style & BOLD) != 0; }

  /** Width of the text in this font. */
  public double width(String s) { return s == null ? 0 : s.length() * size * 0.6; }

  public double getMaxAscent() { return size * 0.8; }

  public double getMaxDescent() { return size * 0.2; }

  public boolean equals(Object o)
  {
    if (!(o instanceof BFont)) return false;
    BFont f = (BFont) o;
    return f.name.equals(name) && f.size == size && f.style == style;
  }

  public int hashCode() { return name.hashCode() ^ (int) size ^ style; }

  public String toString() { return name + " " + size + (isBold() ? " bold" : "") + ((style & ITALIC) != 0 ? " italic" : ""); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFont.class);

  private final String name;
  private final double size;
  private final int style;
}
