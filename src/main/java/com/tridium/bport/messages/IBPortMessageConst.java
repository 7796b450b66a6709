/*
 * Declares no members; BPortResponse implements it, so it adds no constants there.
 */
package com.tridium.bport.messages;

public interface IBPortMessageConst
{
}
