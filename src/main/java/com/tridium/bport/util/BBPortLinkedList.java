/*
 * Wraps a plain java.util.LinkedList in a Baja struct so a list can travel as a Baja value. The
 * list lives in an ordinary field, not a property slot, so it is not one of the struct's Baja
 * properties.
 */
package com.tridium.bport.util;

import java.util.LinkedList;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortLinkedList extends BStruct 
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }

public static final Type TYPE = Sys.loadType(BBPortLinkedList.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  LinkedList m_List;

///////////////////////////////////////////////////////////////
//  Constructor
//////////////////////////////////////////////////////////////

  public BBPortLinkedList()
  {
    m_List = new LinkedList();
  }

  /**
   * Keeps the caller's list object itself, not a copy, so changes made through either reference
   * show up in both; the setter below works the same way.
   */
  public BBPortLinkedList(LinkedList list)
  {
    m_List = list;
  }
    
///////////////////////////////////////////////////////////////
//  Generic Accessors
//////////////////////////////////////////////////////////////

  public void setLinkedList(LinkedList list)
  {
    m_List = list;
  }

  public LinkedList getLinkedList()
  {
    return m_List;
  }
}
