/*
 * Keeps, per time program, a chosen order of daily-schedule names and feeds it to drop-down lists.
 * Each time program is a child BBPortTimeProgramDsEntriesOrderConfig stored under the escaped
 * time-program name. Every edit reads that child's names into a fresh ArrayList, changes the list
 * in memory, and writes the whole list back through setTPConfigEntry, which creates the child on
 * first use. The two load methods reconcile the saved order with the entries in a
 * BBPortDailySchedule, drop names that no longer exist, fill the drop-down and save the result.
 * Exceptions in the editing and load methods are logged to the BPortSchedule log, not rethrown.
 */
package com.tridium.bport.components;

import com.tridium.bport.schedule.BBPortDailySchedule;
import com.tridium.bport.schedule.BBPortDailyScheduleEntry;

import java.util.ArrayList;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;

public class BBPortScheduleOrderConfig extends  BComponent
{
  /**
   * Looks up the child slot under the escaped name, so names with characters not allowed in slot
   * names still map to one slot; any child found there counts.
   */
  public boolean isTPConfigEntryExists(String tpName)
  {
    boolean isExists = true;

    if(get(SlotPath.escape(tpName)) == null)
    {
      isExists = false;
    }
    return isExists;
  }

  /**
   * The child builds a new list on every call, so callers may change it freely; the stored order
   * changes only when the list is passed back to setTPConfigEntry. An unknown time program gives
   * an empty list, never null.
   */
  public ArrayList getTpConfigEntriesInArrayList(String tpName)
  {
    BBPortTimeProgramDsEntriesOrderConfig bObj  = null;
    ArrayList dsEntriesInOrderList = new ArrayList(0);

    bObj = (BBPortTimeProgramDsEntriesOrderConfig)get(SlotPath.escape(tpName));
    if(bObj != null)
    {
      dsEntriesInOrderList = bObj.getAllDsEntries();
    }
    return dsEntriesInOrderList;
  }

  /**
   * Returns null when the time program has no entry.
   */
  public BBPortTimeProgramDsEntriesOrderConfig getTpConfigEntry(String tpName)
  {
    BBPortTimeProgramDsEntriesOrderConfig bObj  = null;
    if(isTPConfigEntryExists(tpName))
    {
      bObj = (BBPortTimeProgramDsEntriesOrderConfig)get(SlotPath.escape(tpName));
    }
    if(bObj != null)
    { bObj.lease(); }
    return bObj;
  }

  /**
   * Either path ends in setOrderList, which drops duplicate names and keeps the order of first
   * appearance, so [A, B, A] is stored as [A, B].
   */
  public void setTPConfigEntry(String tpName, ArrayList newList)
  {
    try
    {
      if(!isTPConfigEntryExists(tpName))
      {
        add(SlotPath.escape(tpName), new BBPortTimeProgramDsEntriesOrderConfig(newList));
      }
      else
      {
        BBPortTimeProgramDsEntriesOrderConfig bObj  = null;
        bObj = (BBPortTimeProgramDsEntriesOrderConfig)get(SlotPath.escape(tpName));
        bObj.setOrderList(newList);
        bObj.lease();
      }
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("setTPConfigEntry Exception::" + e.getMessage());
    }
  }
  /**
   * Appends one name to the end of the order, creating the entry if needed; null or empty names
   * are ignored, and a name already present (exact, case-sensitive match) is not added again.
   */
  public void insertIntoTPConfigEntry(String tpName, String dsEntryName)
  {
    try
    {
      if(dsEntryName != null && !"".equals(dsEntryName))
      {
        ArrayList dsEntriesInOrderList = new ArrayList(0);

        if(!isTPConfigEntryExists(tpName))
        {
          dsEntriesInOrderList.add(dsEntryName);
          setTPConfigEntry(tpName, dsEntriesInOrderList);
        }
        else
        {
          dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);
          if(dsEntriesInOrderList!= null && !dsEntriesInOrderList.contains(dsEntryName))
          {
            dsEntriesInOrderList.add(dsEntryName);
          }
          setTPConfigEntry(tpName, dsEntriesInOrderList);
        }
      }
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("insertIntoTPConfigEntry Exception::" + e.getMessage());
    }
  }
  /**
   * The scan runs only when the exact name is present, then keeps the last case-insensitive match:
   * deleting B from [A, B, C] finds index 1 and saves [A, C].
   */
  public void deleteDsEntryFromTpOrder(String tpName, String dsEntryName)
  {
    try
    {
      mBPortScheduleLog.trace("Delete deleteDsEntryFromTpOrder ::" + tpName + "->" + dsEntryName);
      ArrayList dsEntriesInOrderList = new ArrayList(0);
      if(isTPConfigEntryExists(tpName))
      {
        dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);

        int entryIndex   = -1;
        if(dsEntriesInOrderList!= null && dsEntriesInOrderList.size() > 0 && dsEntriesInOrderList.contains(dsEntryName))
        {
          for(int i = 0; i < dsEntriesInOrderList.size(); i++)
          {
            if(dsEntriesInOrderList.get(i).toString().equalsIgnoreCase(dsEntryName))
            {
              entryIndex = i;
            }
          }
        }
        
        mBPortScheduleLog.trace("Delete deleteDsEntryFromTpOrder ::" + tpName + "->" + dsEntryName + ", index::" + entryIndex);
        if(entryIndex > -1)
        {
          mBPortScheduleLog.trace("dsEntriesInOrderList before remove len::" + dsEntriesInOrderList.size());
          dsEntriesInOrderList.remove(entryIndex);
          mBPortScheduleLog.trace("dsEntriesInOrderList after remove len::" + dsEntriesInOrderList.size());
        } 
        else
        {
          mBPortScheduleLog.trace("Delete deleteDsEntryFromTpOrder ::" + tpName + "->" + dsEntryName + " not exists ");
        }
      }
      else
      {
        mBPortScheduleLog.trace("Delete deleteDsEntryFromTpOrder ::" + tpName + "->" + dsEntryName + " Tp does not exist");
      }
      // Runs on every path, so a time program with no entry gets an empty one created here.
      setTPConfigEntry(tpName, dsEntriesInOrderList);
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("deleteDsEntryFromTpOrder Exception::" + e.getMessage());
    }
  }


  /**
   * Keeps the renamed entry at its position: renaming B to D in [A, B, C] saves [A, D, C]. An
   * absent old name means the new one is appended, and a missing time program is created holding
   * only the new name.
   */
  public void renameDsEntry(String tpName, String dsOldEntryName, String dsNewEntryName)
  {
    try
    {
      ArrayList dsEntriesInOrderList = new ArrayList(0);
      {
        dsEntriesInOrderList.add(dsNewEntryName);
      }

      if(isTPConfigEntryExists(tpName))
      {
        dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);

        int oldEntryIndex   = -1;
        if(dsEntriesInOrderList!= null && dsEntriesInOrderList.size() > 0 && dsEntriesInOrderList.contains(dsOldEntryName))
        {
          for(int i = 0; i < dsEntriesInOrderList.size(); i++)
          {
            if(dsEntriesInOrderList.get(i).toString().equalsIgnoreCase(dsOldEntryName))
            {
              oldEntryIndex = i;
            }
          }
        }

        if(oldEntryIndex == -1)
        {
          dsEntriesInOrderList.add(dsNewEntryName);
        } 
        else
        {
          dsEntriesInOrderList.set(oldEntryIndex, dsNewEntryName);
        }
      }
      // If the new name already appears earlier, the save drops the later copy, so renaming C to A
      // in [A, B, C] leaves [A, B].
      setTPConfigEntry(tpName, dsEntriesInOrderList);
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("renameDsEntry Exception::" + e.getMessage());
    }
  }

  /**
   * Places dsEntryName directly before dsListItem, adding whichever is missing. The scan keeps the
   * last case-insensitive index of each, and an element matching dsListItem is never counted as
   * dsEntryName.
   */
  public void insertIntoTPConfigEntry(String tpName, String dsEntryName, String dsListItem)
  {
    try
    {
      ArrayList dsEntriesInOrderList = new ArrayList(0);
      if(isTPConfigEntryExists(tpName))
      {
        dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);
        int newEntryIndex  = -1;
        int currentEntryIndex  =-1;

        for(int i = 0; i < dsEntriesInOrderList.size(); i++)
        {
          if(dsEntriesInOrderList.get(i).toString().equalsIgnoreCase(dsListItem))
          {
            newEntryIndex = i;
          }
          else if(dsEntriesInOrderList.get(i).toString().equalsIgnoreCase(dsEntryName))
          {
            currentEntryIndex = i;
          }
        }
        
        if((currentEntryIndex >= 0) && (currentEntryIndex == newEntryIndex - 1))
        {
          // entry already sits directly before the list item
        }
        else 
        if(currentEntryIndex == -1)
        {
          if(newEntryIndex == -1)
          {
            dsEntriesInOrderList.add(dsEntryName);
            dsEntriesInOrderList.add(dsListItem);
          }
          else
          {
            // The entry is new, so inserting at the item's index pushes the item right: X before B
            // in [A, B, C] gives [A, X, B, C].
            dsEntriesInOrderList.add(newEntryIndex, dsEntryName);
          }
        }
        else
        {
          if(newEntryIndex == -1)
          {
            // The list item is missing, so it goes right after the entry: B before Z in [A, B, C]
            // gives [A, B, Z, C].
            dsEntriesInOrderList.add(currentEntryIndex + 1, dsListItem);
          }
          else if(newEntryIndex - 1 != currentEntryIndex)
          {
            // Removing shifts later indexes, so the item's position is found again before
            // inserting: C before A in [A, B, C] removes C, finds A at 0 and gives [C, A, B].
            dsEntriesInOrderList.remove(dsEntryName);
            for(int i = 0; i < dsEntriesInOrderList.size(); i++)
            {
              if(dsEntriesInOrderList.get(i).toString().equalsIgnoreCase(dsListItem))
              {
                newEntryIndex = i;
                break;
              }
            }
            dsEntriesInOrderList.add(newEntryIndex, dsEntryName);
          }
        }
      }
      else
      {
        dsEntriesInOrderList.add(dsEntryName);
        dsEntriesInOrderList.add(dsListItem);
      }
      setTPConfigEntry(tpName, dsEntriesInOrderList);
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("insertIntoTPConfigEntry Exception::" + e.getMessage());
    }
  }

  /**
   * Shows entries whose daily schedule index is not 0, appending any missing from the saved order
   * in child order. Index-0 entries stay in the saved order without being shown; saved names
   * matching no entry are dropped, and index-0 names never saved are not added.
   */
  public void loadDsLstInOrder(String tpName, BBPortDailySchedule dailySch, BListDropDown dsLst, boolean hasTBN)
  {
    try
    {
      lease(2);
      dsLst.getList().removeAllItems();
      if(hasTBN == true)
      {
        dsLst.getList().addItem("Unassigned");
      }

      if(dailySch != null)
      {
        dailySch.lease();
        ArrayList dailyScheduleNames = new ArrayList();
        // kept in the saved order, where the daily tab lists them
        ArrayList defaultNames = new ArrayList();

        BBPortDailyScheduleEntry[] entryList = (BBPortDailyScheduleEntry[])dailySch.getChildren(BBPortDailyScheduleEntry.class);
        if(entryList != null )
        {
          for(int i = 0; i < entryList.length; i++)
          {
            entryList[i].lease();
            if(entryList[i].getDailyScheduleIndex() != 0)
            {
              dailyScheduleNames.add(entryList[i].getDailyScheduleName());
            }
            else
              defaultNames.add(entryList[i].getDailyScheduleName());
          }
        }
        ArrayList dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);
        
        for(int i = 0; i < dailyScheduleNames.size(); i++)
        {
          if(!dsEntriesInOrderList.contains(dailyScheduleNames.get(i)))
          {
            dsEntriesInOrderList.add(dailyScheduleNames.get(i));
          }
        }


        // Worked case: saved [X, B, A], shown entries A, B, C and index-0 entry D give [X, B, A,
        // C] after appending, then [B, A, C] here; the drop-down lists B, A, C, and D is not kept.
        ArrayList newDsEntriesInOrderList = new ArrayList(0);
        for(int i = 0; i < dsEntriesInOrderList.size(); i++)
        {
          if(dailyScheduleNames.contains(dsEntriesInOrderList.get(i)))
          {
           newDsEntriesInOrderList.add(dsEntriesInOrderList.get(i));
           dsLst.getList().addItem(dsEntriesInOrderList.get(i));
          }
          else if(defaultNames.contains(dsEntriesInOrderList.get(i)))
            newDsEntriesInOrderList.add(dsEntriesInOrderList.get(i));
        }

        // Saving the filtered list removes names of schedules that no longer exist from the stored
        // order.
        setTPConfigEntry(tpName, newDsEntriesInOrderList);
      }

      dsLst.lease();
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("loadDsLstInOrder Exception::" + e.getMessage());
    }
  }


  /**
   * Same reconciliation as loadDsLstInOrder except that every entry, whatever its daily schedule
   * index, is shown and kept.
   */
  public void loadDsLstInOrderWithTz(String tpName, BBPortDailySchedule dailySch, BListDropDown dsLst, boolean hasTBN)
  {
    try
    {
      lease(2);
      dsLst.getList().removeAllItems();
      if(hasTBN == true)
      {
        dsLst.getList().addItem("Unassigned");
      }

      if(dailySch != null)
      {
        dailySch.lease();
        ArrayList dailyScheduleNames = new ArrayList();

        BBPortDailyScheduleEntry[] entryList = (BBPortDailyScheduleEntry[])dailySch.getChildren(BBPortDailyScheduleEntry.class);
        if(entryList != null )
        {
          for(int i = 0; i < entryList.length; i++)
          {
            entryList[i].lease();
            dailyScheduleNames.add(entryList[i].getDailyScheduleName());
          }
        }
        ArrayList dsEntriesInOrderList = getTpConfigEntriesInArrayList(tpName);
        
        for(int i = 0; i < dailyScheduleNames.size(); i++)
        {
          if(!dsEntriesInOrderList.contains(dailyScheduleNames.get(i)))
          {
            dsEntriesInOrderList.add(dailyScheduleNames.get(i));
          }
        }


        ArrayList newDsEntriesInOrderList = new ArrayList(0);
        for(int i = 0; i < dsEntriesInOrderList.size(); i++)
        {
          if(dailyScheduleNames.contains(dsEntriesInOrderList.get(i)))
          {
           newDsEntriesInOrderList.add(dsEntriesInOrderList.get(i));
           dsLst.getList().addItem(dsEntriesInOrderList.get(i));
          }
        }

        setTPConfigEntry(tpName, newDsEntriesInOrderList);
      }

      dsLst.lease();
    }
    catch(Exception e)
    {
      mBPortScheduleLog.error("loadDsLstInOrderWithTz Exception::" + e.getMessage());
    }
  }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

//*
// Type
//*

  public Type getType() { return TYPE; }
  @SuppressWarnings("all")
  public static final Type TYPE = Sys.loadType(BBPortScheduleOrderConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

  Log mBPortScheduleLog = Log.getLog("BPortSchedule");


}
