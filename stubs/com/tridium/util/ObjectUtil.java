// Stand-in for the framework's com.tridium.util.ObjectUtil, written from this driver's calls.
package com.tridium.util;

/** Object helpers. */
public final class ObjectUtil
{
  private ObjectUtil() {}

  /** Says whether a name is taken. */
  public interface NameContainer
  {
    boolean contains(String name);
  }

  /**
   * The base if it is free, else base1, base2, ... (each candidate is asked once, in order).
   */
  public static String generateUniqueName(String base, NameContainer c)
  {
    if (!c.contains(base)) return base;
    for (int i = 1; ; i++)
    {
      String n = base + i;
      if (!c.contains(n)) return n;
    }
  }
}
