/*
 * Defines five ordered levels as a Baja frozen enum with ordinals 1 to 5, each paired with one
 * lowercase-named singleton. The make factories resolve an ordinal or a tag to one of those
 * singletons through the range the instances share.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class  BBPortStatusEnum extends BFrozenEnum
{

public static final int LOW = 1;
public static final int MEDIUM = 2;
public static final int NORMAL = 3;
public static final int HIGH = 4;
/**
 * Ordinals rise from LOW (1) to OVER_LOADED (5), so comparing ordinals orders the levels; 0 has no
 * member.
 */
public static final int OVER_LOADED = 5;


public static final BBPortStatusEnum low = new BBPortStatusEnum(LOW);
public static final BBPortStatusEnum medium = new BBPortStatusEnum(MEDIUM);
public static final BBPortStatusEnum normal = new BBPortStatusEnum(NORMAL);
public static final BBPortStatusEnum high = new BBPortStatusEnum(HIGH);
public static final BBPortStatusEnum overLoaded = new BBPortStatusEnum(OVER_LOADED);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/**
 * Static type handle for BBPortStatusEnum.
 */
public final Type getType() { return TYPE; }
/**
 * Declared after the five instances, so textual-order static initialization has built them before
 * the type loads.
 */
public static final Type TYPE = Sys.loadType(BBPortStatusEnum.class);

////////////////////////////////////////////////////////////////
// Factories
////////////////////////////////////////////////////////////////

public static final BBPortStatusEnum make(int ordinal)
{
    // The low instance is only an anchor into the shared range; make(3), for example, yields
    // normal.
    return (BBPortStatusEnum)low.getRange().get(ordinal, false);
}

public static final BBPortStatusEnum make(String tagName)
{
    return (BBPortStatusEnum)low.getRange().get(tagName);
}

/**
 * Private, so the five declared levels are the only instances.
 */
private BBPortStatusEnum(int ordinal)
{
    super(ordinal);
}
}
