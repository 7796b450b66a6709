// Stand-in for the framework's com.tridium.alarm.db.file.BFileAlarmDatabase (held in memory here), written from this driver's calls.
package com.tridium.alarm.db.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BComponent;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm service's database: the records by uuid, oldest first. This stand-in keeps them in
 * memory only. scan() walks a snapshot; its records are the stored ones, so a caller may change
 * one and route it again.
 */
public class BFileAlarmDatabase
  extends BComponent
{
  /** Stores the record, replacing the one with the same uuid. */
  public void append(BAlarmRecord record)
  {
    synchronized (records)
    {
      records.put(record.getUuid().toString(), record);
    }
  }

  /** The stored record of that uuid, or null. */
  public BAlarmRecord getRecord(String uuid)
  {
    synchronized (records)
    {
      return records.get(uuid);
    }
  }

  /** A cursor over the records, oldest first. */
  public Cursor scan()
  {
    List<BAlarmRecord> snapshot;
    synchronized (records)
    {
      snapshot = new ArrayList<>(records.values());
    }
    return new RecordCursor(snapshot);
  }

  private static final class RecordCursor
    implements Cursor
  {
    RecordCursor(List<BAlarmRecord> list) { this.list = list; }

    public boolean next()
    {
      if (index + 1 >= list.size()) return false;
      index++;
      return true;
    }

    public Object get()
    {
      if (index < 0 || index >= list.size()) throw new IllegalStateException("cursor is not on a record");
      return list.get(index);
    }

    private final List<BAlarmRecord> list;
    private int index = -1;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFileAlarmDatabase.class);

  private final LinkedHashMap<String, BAlarmRecord> records = new LinkedHashMap<>();
}
