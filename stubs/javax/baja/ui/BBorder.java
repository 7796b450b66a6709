// Stand-in for the framework's javax.baja.ui.BBorder, written from this driver's calls.
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A border around a pane, kept as its text (e.g. "2.0 groove black"). */
public final class BBorder
  extends BSimple
{
  public static final BBorder NULL = new BBorder("none");
  public static final BBorder DEFAULT = new BBorder("1.0 solid black");

  public static BBorder make(String s) { return new BBorder(s); }

  private final String text;

  private BBorder(String text) { this.text = text; }

  public boolean equals(Object o) { return o instanceof BBorder && ((BBorder) o).text.equals(text); }

  public int hashCode() { return text.hashCode(); }

  public String toString() { return text; }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBorder.class);
}
