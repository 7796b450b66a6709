/*
 * Frozen enum of two online states, Online at ordinal 0 and NotOnline at ordinal 1, with make
 * resolving an ordinal or a tag through the range reached via Online.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortAttribNoResponseEnum
  extends BFrozenEnum
{
  /**   * Constructor with parameters *  */  private BBPortAttribNoResponseEnum(int ordinal)    {    super(ordinal);    }

  /**
   * Get an enum instance by its ordinal (java int).
   */
  public static final BBPortAttribNoResponseEnum make(int ordinal)
  {
    // Online is only the handle to the range both members share, so make(NOT_ONLINE), which is
    // ordinal 1, returns NotOnline.
    return (BBPortAttribNoResponseEnum) Online.getRange().get(ordinal, false);
  }

  /**
   * Get an enum instance by its tag (java String).
   */
  public static final BBPortAttribNoResponseEnum make(String tag)
  {
    return (BBPortAttribNoResponseEnum) Online.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }

  public static final int ONLINE = 0;
  public static final int NOT_ONLINE = 1;

  public static final BBPortAttribNoResponseEnum Online       = new BBPortAttribNoResponseEnum(ONLINE);
  public static final BBPortAttribNoResponseEnum NotOnline = new BBPortAttribNoResponseEnum(NOT_ONLINE);

  public static final Type TYPE = Sys.loadType(BBPortAttribNoResponseEnum.class);
}
