package com.tridium.bport.schedule;

import com.tridium.util.ObjectUtil;

import java.util.HashMap;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

/**
 * TargetNameContainer is an implementation of the NameContainer
 * interface providing checks to see if a name exists in the target
 * container or the specified HashMap.
 */
public class TargetNameContainer
  implements ObjectUtil.NameContainer
{
  public TargetNameContainer(BComponent target, HashMap dups)
  {
    this.target = target;
    this.dups   = dups;
  }
  
  public boolean contains(String name)
  {
    name = SlotPath.escape(name);
    boolean containsInTarget = target.asComponent().getSlot(name) != null;
    boolean containsInDups = (dups.get(name) != null);
    // Checking also records the escaped name in dups, so a second query for the same name reports
    // it taken even when the target lacks it.
    if (!containsInDups) dups.put(name, new Object());
    return containsInTarget || containsInDups;
  }

  BComponent target;
  HashMap dups;
}
