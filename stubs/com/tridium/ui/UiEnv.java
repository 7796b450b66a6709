// Stand-in for the framework's com.tridium.ui.UiEnv, written from this driver's calls.
package com.tridium.ui;

/** What the user interface runs on. Here it runs headless: there is no mouse. */
public class UiEnv
{
  private static final UiEnv INSTANCE = new UiEnv();

  public static UiEnv get() { return INSTANCE; }

  /** Whether a pointing device is attached (no: headless). */
  public boolean hasMouse() { return false; }
}
