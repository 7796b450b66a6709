/*
 * Frozen enum of two runtime states, Disabled at ordinal 0 and Enabled at ordinal 1; make resolves
 * an ordinal or a tag through the range reached via Disabled.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribRuntimeEnabledEnum
  extends BFrozenEnum
{
  /**
   * Constructor with parameters
   */
  private BBPortAttribRuntimeEnabledEnum(int ordinal)
  {
    // The constructor is private, so Disabled and Enabled, built from their int constants, are the
    // only members.
    super(ordinal);
  }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribRuntimeEnabledEnum make(int ordinal)
  {
    return (BBPortAttribRuntimeEnabledEnum) Disabled.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribRuntimeEnabledEnum make(String tag)
  {
    return (BBPortAttribRuntimeEnabledEnum) Disabled.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  /**
   * make(ENABLED), which is ordinal 1, returns Enabled; Disabled is only the handle to the shared
   * range.
   */
  public static final int DISABLED = 0;
  public static final int ENABLED = 1;

  public static final BBPortAttribRuntimeEnabledEnum Disabled       = new BBPortAttribRuntimeEnabledEnum(DISABLED);
  public static final BBPortAttribRuntimeEnabledEnum Enabled       = new BBPortAttribRuntimeEnabledEnum(ENABLED);

  public static final Type TYPE = Sys.loadType(BBPortAttribRuntimeEnabledEnum.class);
}
