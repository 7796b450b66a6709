/*
 * Names three job shapes as frozen enum instances: single block at 0, multi-block read at 1, and
 * multi-block write at 2. make resolves any of them from an ordinal or a tag.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortClientJobTypeEnum
  extends BFrozenEnum
{
  public static final int SINGLE_BLOCK = 0;
  public static final int MULTI_BLOCK_READ = 1;
  /**
   * The constant and its instance field keep the spelling MULT_BLOCK_WRITE and multBlockWrite, and
   * callers must refer to them as written.
   */
  public static final int MULT_BLOCK_WRITE = 2;
  
  public static final BBPortClientJobTypeEnum singleBlock = new BBPortClientJobTypeEnum(SINGLE_BLOCK);
  public static final BBPortClientJobTypeEnum multiBlockRead = new BBPortClientJobTypeEnum(MULTI_BLOCK_READ);
  public static final BBPortClientJobTypeEnum multBlockWrite = new BBPortClientJobTypeEnum(MULT_BLOCK_WRITE);

  public static final Type TYPE = Sys.loadType(BBPortClientJobTypeEnum.class);
  public final Type getType() { return TYPE; }



  /** Factory method with ordinal. */
  public static final BBPortClientJobTypeEnum make(int ordinal)
  {
    // make(2) returns multBlockWrite. No ordinal outside 0 to 2 has an instance.
    return (BBPortClientJobTypeEnum)singleBlock.getRange().get(ordinal, false);
  }

  /** Factory method with tag. */
  public static final BBPortClientJobTypeEnum make(String tag)
  {
    return (BBPortClientJobTypeEnum)singleBlock.getRange().get(tag);
  }

  private BBPortClientJobTypeEnum(int ordinal) { super(ordinal); }
}
