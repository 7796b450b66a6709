/*
 * Defines a three-state Baja frozen enum with ordinals 0, 1 and 2, whose lowercase-named
 * singletons are its only instances. The make factories map an ordinal or a tag back to one of
 * those singletons through the range they share.
 */
package com.tridium.bport.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBPortScheduleStatusEnum extends BFrozenEnum
{

public static final int UNCHANGED = 0;
public static final int CREATED = 1;
/**
 * Ordinals are consecutive from 0, so make(0) to make(2) each find a member and no other int does.
 */
public static final int MODIFIED = 2;

public static final BBPortScheduleStatusEnum unchanged = new BBPortScheduleStatusEnum(UNCHANGED);
public static final BBPortScheduleStatusEnum created = new BBPortScheduleStatusEnum(CREATED);
public static final BBPortScheduleStatusEnum modified = new BBPortScheduleStatusEnum(MODIFIED);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

/**
 * Static type handle for BBPortScheduleStatusEnum.
 */
public final Type getType() { return TYPE; }
/**
 * Declared after the three instances, so textual-order static initialization has built them before
 * the type loads.
 */
public static final Type TYPE = Sys.loadType(BBPortScheduleStatusEnum.class);

////////////////////////////////////////////////////////////////
// Factories
////////////////////////////////////////////////////////////////

public static final BBPortScheduleStatusEnum make(int ordinal)
{
    // The unchanged instance is only an anchor into the range that every instance shares; false is
    // passed through to the lookup.
    return (BBPortScheduleStatusEnum)unchanged.getRange().get(ordinal, false);
}

public static final BBPortScheduleStatusEnum make(String tagName)
{
    return (BBPortScheduleStatusEnum)unchanged.getRange().get(tagName);
}

/**
 * Private, so the three declared values are the only instances.
 */
private BBPortScheduleStatusEnum(int ordinal)
{
    super(ordinal);
}
}
