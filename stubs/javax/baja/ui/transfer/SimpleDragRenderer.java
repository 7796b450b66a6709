// Stand-in for the framework's javax.baja.ui.transfer.SimpleDragRenderer, written from this driver's calls.
package javax.baja.ui.transfer;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;

/** Shows what is dragged: an icon and a text per item. */
public class SimpleDragRenderer
{
  public BFont font = BFont.DEFAULT;

  private final BImage[] images;
  private final String[] texts;

  public SimpleDragRenderer(BImage[] images, String[] texts)
  {
    this.images = images.clone();
    this.texts = texts.clone();
  }

  public BImage[] getImages() { return images.clone(); }

  public String[] getTexts() { return texts.clone(); }
}
