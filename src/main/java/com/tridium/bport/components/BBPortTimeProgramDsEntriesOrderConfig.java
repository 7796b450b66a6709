/*
 * Holds one time program's ordered daily-schedule names as BString child slots DS_0, DS_1 and so
 * on, with slot-path escaped values; setOrderList rewrites every slot and getAllDsEntries reads
 * them back unescaped in index order.
 */
package com.tridium.bport.components;

import java.util.ArrayList;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortTimeProgramDsEntriesOrderConfig extends  BComponent
{
  public BBPortTimeProgramDsEntriesOrderConfig()
  {
  }

  public BBPortTimeProgramDsEntriesOrderConfig(ArrayList newList)
  {
    setOrderList(newList);
  }

  public void setOrderList(ArrayList newList)
  {
    removeAll();
    if(newList != null)
    {  
      ArrayList addedNames = new ArrayList();
      for(int i = 0; i < newList.size(); i++)
      {
        String ds_name = SlotPath.escape(newList.get(i).toString());
        if(!addedNames.contains(ds_name))
        {
          // Numbering by the count kept so far leaves no gaps when duplicates are skipped, which
          // getAllDsEntries relies on: [A, B, A] gives DS_0=A, DS_1=B.
          add( "DS_" + addedNames.size(), BString.make(ds_name));
          addedNames.add(ds_name);
        }
      }
    }
  }
  public ArrayList getAllDsEntries()
  {
    lease();
    ArrayList dsEntriesList = new ArrayList(0);
    BString[] bStringChild = (BString[])getChildren(BString.class);
    try
    {
      if(bStringChild != null && bStringChild.length > 0)
      {
        for(int i = 0; i < bStringChild.length; i++)
        {
          // Any exception ends the read, and the names collected so far are returned.
          dsEntriesList.add(SlotPath.unescape(((BString)get("DS_" + i)).getString()));
        }
      }
    }
    catch(Exception e)
    {
    }
    return dsEntriesList;
  }

//*
// Type
//*

  public Type getType() { return TYPE; }
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BBPortTimeProgramDsEntriesOrderConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/
}
