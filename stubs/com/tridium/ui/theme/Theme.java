// Stand-in for the framework's com.tridium.ui.theme.Theme, written from this driver's calls.
package com.tridium.ui.theme;

/** The look of the user interface: fonts and colours of widgets and tables. */
public final class Theme
{
  private static final WidgetTheme widget = new WidgetTheme();
  private static final TableTheme table = new TableTheme();

  private Theme() {}

  public static WidgetTheme widget() { return widget; }

  public static TableTheme table() { return table; }
}
