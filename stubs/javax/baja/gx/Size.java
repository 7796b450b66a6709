// Stand-in for the framework's javax.baja.gx.Size, written from this driver's calls.
package javax.baja.gx;

/** A mutable width and height. */
public class Size
{
  public double width;
  public double height;

  public Size()
  {
  }

  public Size(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public String toString() { return width + "," + height; }
}
