// Stand-in for the framework's table theme returned by com.tridium.ui.theme.Theme.table(), written from this driver's calls.
package com.tridium.ui.theme;

import javax.baja.gx.BFont;

/** Fonts of tables. */
public class TableTheme
{
  public BFont getCellFont() { return BFont.DEFAULT; }
}
