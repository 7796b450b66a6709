/*
 * Paints the unit labels of a BMyDaySlider in a column beside it, using the slider's font, text
 * brush, unit list and unit-to-y mapping so that each label sits level with its unit line. The
 * preferred size comes from the widest label plus both margins, and from the slider's preferred
 * height. The slider must be set first, and only the three-argument constructor sets it.
 */
package com.tridium.bport.schedule.ui;

import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * MySliderLabels is a widget which paints
 * the unit labels along side a DaySliderWidget.
 */

public class BMySliderLabels
  extends BWidget
{

   private BMyDaySlider slider;
  
  public BMySliderLabels()
  {
    init();
  }

  public BMySliderLabels(BMyDaySlider slider, double cLeft, double cRight)
  {
    init();
    this.slider = slider;
    this.cLeft  = cLeft;
    this.cRight = cRight;
  }

  public void computePreferredSize()
  {
    double pw = 0;
    int[] units = slider.unitLines;
    for(int i=units.length; --i>=0; )
    {
      int unit = units[i];
      String s = slider.getUnitLabel(unit);
      // Width is the widest label plus both margins; for example, labels 24 and 30 wide with cLeft
      // 4 and cRight 2 give 36.
      pw = Math.max(pw, BMyDaySlider.font.width(s) + cLeft + cRight);
    }
    // The slider's size is computed first so that the height read next is current.
    slider.computePreferredSize();
    double ph = slider.getPreferredHeight();
    setPreferredSize(pw, ph);
  } 

  public void paint(Graphics g)
  {
      int [] units=slider.unitLines;
    g.setBrush(BMyDaySlider.widgetTheme.getTextBrush());
    g.setFont(BMyDaySlider.font);
    if (units == null) return;
    double h = getHeight();
    double w = getWidth();
    
    double rh = slider.getHeight();
    // yoff is the extra height this widget has over the slider. Half of it is added to every
    // baseline to centre the labels against the slider: 200 high beside a 180 high slider moves
    // each label down by 10 plus the font's max descent.
    double yoff = h-rh;
    double x  = w - cRight;
    double y =  BMyDaySlider.font.getMaxDescent() + yoff/2;
    // labels are right aligned against the right margin
    for(int i=units.length; --i>=0; )
      {
      int unit = units[i];
      double unity = slider.unitToY(unit);
      String s = slider.getUnitLabel(unit);
      double sw = BMyDaySlider.font.width(s);
      g.drawString(s, x - sw, unity + y);
      }
    
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private double cLeft;
  /**
   * cLeft only widens the preferred size, while cRight also sets the x where the right-aligned
   * labels end.
   */
  private double cRight;

////////////////////////////////////////////////////////////////
// Class Stuff
////////////////////////////////////////////////////////////////
  
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
// Class Support Section
////////////////////////////////////////////////////////////////
  
/**
 * Class Loader portability helper.
 */
  static Class loadClass(String className, boolean array)
  {
    try
    {
      // The name is the array class descriptor, so with array false the component type, which is
      // this class itself, is returned.
      Class c = Class.forName(className);
      if (!array) c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(loadClass("[Lcom.tridium.bport.schedule.ui.BMySliderLabels;", false));

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

private void init() { 
  cLeft = 0.0;
  cRight = 0.0;
}


}
