// Stand-in for the framework's com.tridium.ui.theme.WidgetTheme, written from this driver's calls.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

/** Fonts and colours of widgets: black text on white, white on blue when selected. */
public class WidgetTheme
{
  public BFont getTextFont() { return BFont.DEFAULT; }

  public BBrush getTextBrush() { return BBrush.makeSolid(BColor.black); }

  public BBrush getWindowBackground() { return BBrush.makeSolid(BColor.white); }

  public BBrush getWindowForeground() { return BBrush.makeSolid(BColor.black); }

  public BBrush getSelectionBackground() { return BBrush.makeSolid(BColor.blue); }

  public BBrush getSelectionForeground() { return BBrush.makeSolid(BColor.white); }

  /** Colours of a table a drag may be dropped on. */
  public BBrush getDropOkBackground() { return BBrush.makeSolid(BColor.darkSeaGreen); }

  public BBrush getDropOkForeground() { return BBrush.makeSolid(BColor.black); }
}
