// Stand-in for the controllers' side of the serial bus protocol (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Computes a controller's answer to one request, from and onto the controller's state, the way
 * the driver builds and parses each command (see the driver's messages package and
 * inventory/bus-protocol.md). D[i] below is byte i of the request or reply data.
 *
 * Families:
 * - multi-block reads 0x21 (read file), 0x23 (central alarm) and 0xBF (read online file): the
 *   whole answer is built when block 1 is asked for and kept (per controller and request) for
 *   the following blocks; block n of the answer is returned for request block n, the last one
 *   flagged with 0xF000 in the block word. Read-file blocks end with 3 trailer bytes.
 * - point value writes and parameter writes change values only; attribute writes (22/50) change
 *   the point file's sequence number, accepted time-program writes the time-program file's.
 * - multi-block writes 0x60 and 0xFF: one reply with block word 0xF001.
 * - single replies 0x01 (read point), 0x05 (read time), 0x49/0x4A (log on/off), 0x4B (write time).
 * Errors are 2-byte replies [cmd][code]: 0x65 invalid sequence (the request's sequence number is
 * not the file's and not 0xFFFF), 0x48 invalid section, 0x47 unknown file, 0x64 no application
 * (no time programs), 0x87 block out of sequence, 0x82 unknown command. Per-item errors (no such
 * time program, point, parameter...) are the status byte D6 of 0xBF/0xFF replies.
 *
 * Layouts the driver leaves open (controller information, alarm record, 0x23 and 0xDE replies,
 * device control, parameter read) are the ones written in the comments of the methods below.
 */
final class SimProtocol
{
  static final int READ_POINT = 0x01;
  static final int READ_TIME = 0x05;
  static final int READ_FILE = 0x21;
  static final int READ_CENTRAL_ALARM = 0x23;
  static final int LOG_ON = 0x49;
  static final int LOG_OFF = 0x4A;
  static final int WRITE_TIME = 0x4B;
  static final int WRITE_FILE = 0x60;
  static final int READ_ONLINE = 0xBF;
  static final int WRITE_ONLINE = 0xFF;
  static final int SEND_LOCAL_ALARM = 0xDE;

  static final int ERR_INVALID_PROGRAM = 0x47;
  static final int ERR_INVALID_SECTION = 0x48;
  static final int ERR_INVALID_DATA = 0x49;
  static final int ERR_NO_APPLICATION = 0x64;
  static final int ERR_INVALID_SEQUENCE = 0x65;
  static final int ERR_POINT_NOT_FOUND = 0x67;
  static final int ERR_NO_VALID_APPLICATION = 0x6F;
  static final int ERR_INVALID_COMMAND = 0x82;
  static final int ERR_LOGON_IN_USE = 0x84;
  static final int ERR_BLOCK_SEQUENCE = 0x87;

  /** payload bytes per block of a multi-block answer */
  static final int PIECE = 200;

  /** answers of recent multi-block reads, by controller and request, so interleaved reads each get theirs */
  private final Map<String, List<byte[]>> readCache = new java.util.LinkedHashMap<String, List<byte[]>>(16, 0.75f, true)
  {
    protected boolean removeEldestEntry(Map.Entry<String, List<byte[]>> e)
    {
      return size() > 32;
    }
  };
  private final List<SimController> bus;

  SimProtocol(List<SimController> bus)
  {
    this.bus = bus;
  }

  /**
   * The reply data for request d to controller c. Alarms the request raised (point writes) are
   * added to raised; the caller sends them after the reply.
   */
  byte[] answer(SimController c, byte[] d, List<SimController.Alarm> raised)
  {
    int cmd = d[0] & 0xFF;
    synchronized (c)
    {
      try
      {
        switch (cmd)
        {
          case READ_POINT:
            return readPoint(c, d);
          case READ_TIME:
            return new BusBytes.Out().u8(READ_TIME).u8(0).time6(c.getClock()).toArray();
          case LOG_ON:
          case LOG_OFF:
            return error(cmd, c.otherUserLoggedIn && cmd == LOG_ON ? ERR_LOGON_IN_USE : 0);
          case WRITE_TIME:
            return writeTime(c, d);
          case READ_FILE:
          case READ_CENTRAL_ALARM:
          case READ_ONLINE:
            return multiBlockRead(c, d);
          case WRITE_FILE:
            return writeFile(c, d);
          case WRITE_ONLINE:
            return writeOnline(c, d, raised);
          default:
            return error(cmd, ERR_INVALID_COMMAND);
        }
      }
      catch (RuntimeException e)
      {
        // a request too short or with values out of range
        return error(cmd, ERR_INVALID_DATA);
      }
    }
  }

  static byte[] error(int cmd, int code)
  {
    return new byte[] { (byte)cmd, (byte)code };
  }

  ////////////////////////////////////////////////////////////////
  // Multi-block reads
  ////////////////////////////////////////////////////////////////

  private byte[] multiBlockRead(SimController c, byte[] d)
  {
    int cmd = d[0] & 0xFF;
    int block = BusBytes.u16(d, 3) & 0x0FFF;
    StringBuilder key = new StringBuilder().append(c.number).append(':').append(cmd);
    for (int i = 5; i < d.length; i++)
      key.append(',').append(d[i]);
    List<byte[]> blocks = readCache.get(key.toString());
    if (block <= 1 || blocks == null)
    {
      Object answer = cmd == READ_FILE ? readFile(c, d) : cmd == READ_CENTRAL_ALARM ? centralAlarms(c, d) : readOnline(c, d);
      if (answer instanceof byte[])
        return (byte[])answer;
      @SuppressWarnings("unchecked")
      List<byte[]> built = (List<byte[]>)answer;
      blocks = built;
      readCache.put(key.toString(), blocks);
    }
    if (block == 0)
      block = 1;
    if (block > blocks.size())
      return error(cmd, ERR_BLOCK_SEQUENCE);
    return blocks.get(block - 1);
  }

  /**
   * Splits a payload into blocks: header (with the block word at D2..3) + piece + trailer.
   * first is extra bytes after the header of block 1 only.
   */
  private static List<byte[]> blocks(byte[] header, byte[] first, byte[] payload, int trailer)
  {
    List<byte[]> list = new ArrayList<>();
    int n = Math.max(1, (payload.length + PIECE - 1) / PIECE);
    for (int i = 0; i < n; i++)
    {
      int off = i * PIECE;
      int len = Math.min(PIECE, payload.length - off);
      int word = (i + 1) | (i == n - 1 ? 0xF000 : 0);
      BusBytes.Out o = new BusBytes.Out().bytes(header);
      byte[] b = o.bytes(i == 0 ? first : new byte[0]).bytes(payload, off, Math.max(0, len)).zeros(trailer).toArray();
      b[2] = (byte)word;
      b[3] = (byte)(word >> 8);
      list.add(b);
    }
    return list;
  }

  /** blocks of a 0x21 answer: [21][00][blk][blk][type][section] piece [3 trailer bytes] */
  private static List<byte[]> fileBlocks(int type, int section, byte[] payload)
  {
    return blocks(new byte[] { READ_FILE, 0, 0, 0, (byte)type, (byte)section }, new byte[0], payload, 3);
  }

  /** blocks of a 0xBF answer: [BF][00][blk][blk][type][section][status 0] piece */
  private static List<byte[]> onlineBlocks(int type, int section, byte[] first, byte[] payload)
  {
    return blocks(new byte[] { (byte)READ_ONLINE, 0, 0, 0, (byte)type, (byte)section, 0 }, first, payload, 0);
  }

  /** a one-block 0xBF answer with a non-zero status byte */
  private static byte[] onlineStatus(int type, int section, int status)
  {
    return new byte[] { (byte)READ_ONLINE, 0, 1, (byte)0xF0, (byte)type, (byte)section, (byte)status };
  }

  private static boolean sequenceOk(SimController c, int fileType, int seq)
  {
    return seq == 0xFFFF || seq == c.getSequence(fileType);
  }

  ////////////////////////////////////////////////////////////////
  // 0x21 read file
  ////////////////////////////////////////////////////////////////

  /** D5 = file type, D6 = section */
  private Object readFile(SimController c, byte[] d)
  {
    int type = d[5] & 0xFF;
    int section = d[6] & 0xFF;
    switch (type)
    {
      case 3:
        return fileBlocks(type, section, controllerList());
      case 4:
        return fileBlocks(type, section, controllerInfo(c));
      case 6:
        return fileBlocks(type, section, flashApplications(c));
      case 30:
        return fileBlocks(type, section, appTable(c));
      case 21:
        if (c.timePrograms.isEmpty())
          return error(READ_FILE, ERR_NO_APPLICATION);
        return fileBlocks(type, section, file(c, 21, 0, 1, 1, timeProgramFile(c)));
      case 23:
        return fileBlocks(type, section, file(c, 23, 0, 1, 1, textTable(c.descriptors, 0)));
      case 24:
        return fileBlocks(type, section, file(c, 24, 1, 1, 1, alarmTextFile(c)));
      case 25:
        return fileBlocks(type, section, file(c, 25, 1, 1, 1, discreteUnitFile(c)));
      case 26:
        return fileBlocks(type, section, file(c, 26, 1, 0, 1, analogUnitFile(c)));
      case 27:
        return fileBlocks(type, section, file(c, 27, 0, 0, 1, characteristicFile(c)));
      default:
        return error(READ_FILE, ERR_INVALID_PROGRAM);
    }
  }

  /** Controller list (file 3): [record size 18] then per controller [number][name 15][software id][0]. */
  private byte[] controllerList()
  {
    BusBytes.Out o = new BusBytes.Out().u8(18);
    for (SimController x : bus)
    {
      synchronized (x)
      {
        o.u8(x.number).text(x.name, 15).u8(x.softwareId).u8(0);
      }
    }
    return o.toArray();
  }

  /**
   * Controller information (file 4), from merged offset 6: [number][controller name 15]
   * [program name 18][software id][firmware major][firmware minor][download time: hour, minute,
   * second, month, day, yy][status LE16][country LE16][language][mainboard hw][application board hw].
   */
  private static byte[] controllerInfo(SimController c)
  {
    return new BusBytes.Out().u8(c.number).text(c.name, 15).text(c.program, 18).u8(c.softwareId)
      .u8(c.firmwareMajor).u8(c.firmwareMinor).time6(c.download).u16(c.status).u16(c.country)
      .u8(c.language).u8(c.mainboard).u8(c.appboard).toArray();
  }

  /** Flash applications (file 6): [record size 25] then [name 18][h][m][s][month][day][year LE16]. */
  private static byte[] flashApplications(SimController c)
  {
    BusBytes.Out o = new BusBytes.Out().u8(25);
    for (SimController.FlashApp a : c.flashApps)
    {
      LocalDateTime t = a.burned;
      o.text(a.name, 18).u8(t.getHour()).u8(t.getMinute()).u8(t.getSecond()).u8(t.getMonthValue())
        .u8(t.getDayOfMonth()).u16(t.getYear());
    }
    return o.toArray();
  }

  /** File header table (file 30): 7-byte entries [type][0][0][sequence LE16][0][0]. */
  private static byte[] appTable(SimController c)
  {
    BusBytes.Out o = new BusBytes.Out();
    for (Map.Entry<Integer, Integer> e : c.sequences.entrySet())
      o.u8(e.getKey()).u16(0).u16(e.getValue()).u16(0);
    return o.toArray();
  }

  /**
   * A controller file: the enhanced file header (version 1.0, so the body starts at 61) with the
   * format version FVH.FVM.FVL, then the body.
   */
  private static byte[] file(SimController c, int type, int fvl, int fvm, int fvh, byte[] body)
  {
    return new BusBytes.Out().u8(0x81).text(c.program, 18).text(c.name, 15).u16(body.length)
      .u16(c.firmwareMajor << 8 | c.firmwareMinor).u16(c.getSequence(type)).u16(21).u8(1).u8(0)
      .time6(c.download).u8(fvl).u8(fvm).u8(fvh).u8(1).u16(body.length).zeros(3).zeros(2)
      .bytes(body).toArray();
  }

  /**
   * A text table as the descriptor and unit-text sections use it: 7 header bytes (the first is
   * the section kind), min id, max id, one offset per id (relative to byte 7 of the section, 0
   * for none), then the zero-terminated texts.
   */
  private static byte[] textTable(Map<Integer, String> texts, int kind)
  {
    BusBytes.Out o = new BusBytes.Out().u8(kind).zeros(6);
    if (texts.isEmpty())
      return o.u16(1).u16(0).toArray();
    int min = texts.keySet().iterator().next();
    int max = min;
    for (int k : texts.keySet())
      max = Math.max(max, k);
    o.u16(min).u16(max);
    int off = 4 + 2 * (max - min + 1);
    BusBytes.Out strings = new BusBytes.Out();
    for (int id = min; id <= max; id++)
    {
      String t = texts.get(id);
      if (t == null)
      {
        o.u16(0);
        continue;
      }
      o.u16(off + strings.size());
      strings.textz(cut(t, 18));
    }
    return o.bytes(strings.toArray()).toArray();
  }

  private static String cut(String s, int n)
  {
    return s.length() > n ? s.substring(0, n) : s;
  }

  /** Alarm texts (file 24, FV 1.1.1): a 7-byte section header with link 0, then the text table. */
  private static byte[] alarmTextFile(SimController c)
  {
    return new BusBytes.Out().zeros(7).bytes(textTable(c.alarmTexts, 0)).toArray();
  }

  /**
   * Discrete units (file 25, FV 1.1.1): a text section with every state text (numbered from 1 in
   * unit order), then a table section [count] and per unit [unit number][state count][first text].
   */
  private static byte[] discreteUnitFile(SimController c)
  {
    Map<Integer, String> texts = new java.util.TreeMap<>();
    BusBytes.Out table = new BusBytes.Out().u8(1).zeros(6).u16(c.discreteUnits.size());
    int next = 1;
    for (Map.Entry<Integer, List<String>> u : c.discreteUnits.entrySet())
    {
      table.u16(u.getKey()).u16(u.getValue().size()).u16(next);
      for (String s : u.getValue())
        texts.put(next++, s);
    }
    return new BusBytes.Out().bytes(textTable(texts, 0)).bytes(table.toArray()).toArray();
  }

  /** The state-text index of the first text of a discrete unit (what the driver calls the unit of a digital point). */
  static int stateTextIndex(SimController c, int unit)
  {
    int index = 1;
    for (Map.Entry<Integer, List<String>> u : c.discreteUnits.entrySet())
    {
      if (u.getKey() == unit)
        return index;
      index += u.getValue().size();
    }
    return index;
  }

  /** The discrete unit whose texts contain a state-text index. */
  static int unitOfStateText(SimController c, int textIndex)
  {
    int index = 1;
    for (Map.Entry<Integer, List<String>> u : c.discreteUnits.entrySet())
    {
      if (textIndex >= index && textIndex < index + u.getValue().size())
        return u.getKey();
      index += u.getValue().size();
    }
    return 0;
  }

  static List<String> stateTexts(SimController c, SimPoint p)
  {
    List<String> t = c.discreteUnits.get(p.unit);
    return t == null ? new ArrayList<String>() : t;
  }

  /** Analog units (file 26, FV 1.0.1): 254 records [text 3][decimals]. */
  private static byte[] analogUnitFile(SimController c)
  {
    BusBytes.Out o = new BusBytes.Out();
    for (int id = 1; id <= 254; id++)
    {
      Object[] u = c.analogUnits.get(id);
      o.text(u == null ? "" : (String)u[0], 3).u8(u == null ? 0 : (Integer)u[1]);
    }
    return o.toArray();
  }

  /** Characteristics (file 27, FV 1.0.0): 10 records of 50 bytes, the name in the first 18. */
  private static byte[] characteristicFile(SimController c)
  {
    BusBytes.Out o = new BusBytes.Out();
    for (int id = 1; id <= 10; id++)
    {
      String s = c.characteristics.get(id);
      o.text(s == null ? "" : s, 18).zeros(32);
    }
    return o.toArray();
  }

  /**
   * Time programs (file 21, FV 1.1.0): [total length] and per program [length][name 18], the
   * daily schedules, the one-time overrides, the yearly entries, the holiday flags and the week
   * (layout in bus-protocol.md 5.6). Day of year is 1-based.
   */
  private static byte[] timeProgramFile(SimController c)
  {
    BusBytes.Out all = new BusBytes.Out();
    for (SimTimeProgram tp : c.timePrograms)
    {
      BusBytes.Out dailies = new BusBytes.Out();
      for (SimTimeProgram.Daily d : tp.dailies)
      {
        BusBytes.Out sps = new BusBytes.Out();
        for (SimTimeProgram.SwitchPoint sp : d.switchPoints)
        {
          BusBytes.Out entries = new BusBytes.Out();
          for (SimTimeProgram.Entry e : sp.entries)
          {
            entries.idx(e.pointIndex).u8((e.pointType & 0x0F) | (e.optimized ? 0x10 : 0));
            scheduleValue(entries, e.pointType, e.value);
          }
          byte[] eb = entries.toArray();
          sps.u16(eb.length + 4).u16(sp.minute | (sp.permanent ? 0x40 : 0) | (sp.hour << 8)).bytes(eb).u16(0);
        }
        byte[] sb = sps.toArray();
        dailies.u16(19 + sb.length).text(d.name, 18).u8(0).bytes(sb);
      }
      BusBytes.Out once = new BusBytes.Out();
      for (SimTimeProgram.Override v : tp.overrides)
      {
        once.u16(v.date.getDayOfYear()).u16(v.date.getYear()).u16(0).u8(v.startHour).u8(v.startMinute)
          .u8(v.endHour).u8(v.endMinute).u8(v.pointType).idx(v.pointIndex);
        scheduleValue(once, v.pointType, v.value);
        once.u8(0);
      }
      BusBytes.Out years = new BusBytes.Out();
      for (SimTimeProgram.Yearly y : tp.yearly)
        years.u16(y.from.getDayOfYear()).u16(y.from.getYear()).u16(y.to.getDayOfYear()).u16(y.to.getYear()).u8(y.daily);
      byte[] db = dailies.toArray();
      byte[] ob = once.toArray();
      byte[] yb = years.toArray();
      BusBytes.Out module = new BusBytes.Out().text(tp.name, 18).u16(db.length).bytes(db).u16(ob.length).bytes(ob)
        .u16(yb.length).bytes(yb).u16(1).u8(tp.holidaysActive ? 1 : 0);
      for (int w : tp.week)
        module.u8(w);
      byte[] mb = module.toArray();
      all.u16(mb.length).bytes(mb);
    }
    byte[] ab = all.toArray();
    return new BusBytes.Out().u16(ab.length).bytes(ab).toArray();
  }

  /** A schedule value: float for numeric point types, else one byte and 3 spare bytes. */
  private static void scheduleValue(BusBytes.Out o, int pointType, double v)
  {
    if (SimPoint.isAnalogType(pointType))
      o.f32((float)v);
    else
      o.u8((int)v).zeros(3);
  }

  ////////////////////////////////////////////////////////////////
  // 0x23 central alarm
  ////////////////////////////////////////////////////////////////

  /**
   * D6 & 7 = category: 0 not read, 1 not acknowledged, 2 active, 3 all, 4 history buffer,
   * 5 not read from history buffer. Answer [23][00][blk][blk] then [count] and the records.
   */
  private Object centralAlarms(SimController c, byte[] d)
  {
    int category = d.length > 6 ? d[6] & 7 : 3;
    List<SimController.Alarm> list = new ArrayList<>();
    for (SimController.Alarm a : c.alarms)
    {
      boolean take;
      switch (category)
      {
        case 0:
        case 5:
          take = !a.read;
          break;
        case 2:
          take = a.condition == 1 && isStillActive(c, a);
          break;
        default:
          take = true;
      }
      if (take && list.size() < 255)
        list.add(a);
    }
    BusBytes.Out o = new BusBytes.Out().u8(list.size());
    for (SimController.Alarm a : list)
    {
      alarmRecord(o, c, a);
      a.read = true;
    }
    return blocks(new byte[] { READ_CENTRAL_ALARM, 0, 0, 0 }, new byte[0], o.toArray(), 0);
  }

  private static boolean isStillActive(SimController c, SimController.Alarm a)
  {
    SimPoint p = c.getPoint(a.pointType, a.pointIndex);
    return p != null && p.alarmCondition != 0;
  }

  /**
   * An alarm record: [point type][idx][alarm id][flags: bit0 critical, bit1 system][qualifier:
   * 1 high, 2 low, 3 state][mode 0 auto / 1 manual][priority][condition 1 came / 0 went]
   * [format][value 4][time: h m s month day yy][condition text 18][user text 18]
   * [controller name 15][point name 18].
   */
  static void alarmRecord(BusBytes.Out o, SimController c, SimController.Alarm a)
  {
    o.u8(a.pointType).idx(a.pointIndex).u8(a.id).u8((a.critical ? 1 : 0) | (a.system ? 2 : 0)).u8(a.qualifier).u8(a.mode)
      .u8(a.priority).u8(a.condition).u8(a.format).value(a.format, a.value).time6(a.time)
      .text(a.conditionText, 18).text(a.userText, 18).text(c.name, 15).text(a.pointName, 18);
  }

  /** The unsolicited local alarm: [DE][0][0][controller number][1][record]. */
  static byte[] localAlarm(SimController c, SimController.Alarm a)
  {
    BusBytes.Out o = new BusBytes.Out().u8(SEND_LOCAL_ALARM).u8(0).u8(0).u8(c.number).u8(1);
    alarmRecord(o, c, a);
    return o.toArray();
  }

  ////////////////////////////////////////////////////////////////
  // 0xBF read online file
  ////////////////////////////////////////////////////////////////

  /** D5 = file type, D6 = section, D7..8 = sequence, then the section's fields */
  private Object readOnline(SimController c, byte[] d)
  {
    int type = d[5] & 0xFF;
    int section = d[6] & 0xFF;
    int seq = BusBytes.u16(d, 7);
    if (type == 22 && section == 0x21)
    {
      if (!sequenceOk(c, SimController.FILE_POINTS, seq))
        return error(READ_ONLINE, ERR_INVALID_SEQUENCE);
      return onlineBlocks(type, section, new byte[0], pointList(c));
    }
    if (type == 22 && section == 0x58)
    {
      if (!sequenceOk(c, SimController.FILE_POINTS, seq))
        return error(READ_ONLINE, ERR_INVALID_SEQUENCE);
      return readAttributes(c, d);
    }
    if (type == 16 && section == 0x28)
    {
      if (!sequenceOk(c, SimController.FILE_PARAMETERS, seq))
        return error(READ_ONLINE, ERR_INVALID_SEQUENCE);
      return readParameter(c, d);
    }
    if (type == 21)
    {
      if (section == 0x92 && !c.dstSupported)
        return error(READ_ONLINE, ERR_INVALID_SECTION);
      if (!sequenceOk(c, SimController.FILE_TIME_PROGRAMS, seq))
        return error(READ_ONLINE, ERR_INVALID_SEQUENCE);
      if (section == 0x92)
        return onlineBlocks(type, section, new byte[0], new BusBytes.Out().bytes(intsToBytes(c.dst)).toArray());
      SimTimeProgram tp = d.length > 9 ? program(c, d[9] & 0xFF) : null;
      switch (section)
      {
        case 0x80:
        case 0x78:
        case 0x20:
        case 0x72:
          if (tp == null)
            return onlineStatus(type, section, 1);
          break;
        default:
          return error(READ_ONLINE, ERR_INVALID_SECTION);
      }
      int tpIndex = d[9] & 0xFF;
      if (section == 0x80)
        return onlineBlocks(type, section, new byte[0], masterList(c, tp, tpIndex));
      if (section == 0x78)
        return onlineBlocks(type, section, new byte[0], holidayList(tp, tpIndex));
      if (section == 0x72)
        return onlineBlocks(type, section, new byte[0], new byte[] { (byte)tpIndex, (byte)(tp.holidaysActive ? 1 : 0) });
      return todayOverride(c, tp, tpIndex, d);
    }
    return error(READ_ONLINE, ERR_INVALID_SECTION);
  }

  private static byte[] intsToBytes(int[] v)
  {
    byte[] b = new byte[v.length];
    for (int i = 0; i < v.length; i++)
      b[i] = (byte)v[i];
    return b;
  }

  private static SimTimeProgram program(SimController c, int index)
  {
    return index < c.timePrograms.size() ? c.timePrograms.get(index) : null;
  }

  /**
   * Point discovery (22/0x21): [count LE16] then per point [type][idx][name 18][format]
   * [value 4][unit], the unit of a digital point given as its first state-text index.
   */
  private static byte[] pointList(SimController c)
  {
    BusBytes.Out o = new BusBytes.Out().u16(c.points.size());
    for (SimPoint p : c.points)
    {
      o.u8(p.type).idx(p.index).text(p.name, 18).u8(p.format).value(p.format, p.value)
        .u8(p.isAnalog() ? p.unit : stateTextIndex(c, p.unit));
    }
    return o.toArray();
  }

  /**
   * Point value and attribute read (22/0x58), D9 = point type, D10.. = idx, then [count][ids].
   * First block [BF][00][blk][blk][16][58][status][reserved LE16][sequence LE16], then
   * [type][idx][count] and one block per attribute: [length][id][value type][value].
   */
  private static Object readAttributes(SimController c, byte[] d)
  {
    BusBytes.In in = new BusBytes.In(d, 9);
    int type = in.u8();
    int index = in.idx();
    SimPoint p = c.getPoint(type, index);
    if (p == null)
      return onlineStatus(22, 0x58, ERR_POINT_NOT_FOUND);
    int count = in.u8();
    List<byte[]> attrs = new ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      byte[] a = attribute(c, p, in.u8());
      if (a != null)
        attrs.add(a);
    }
    BusBytes.Out o = new BusBytes.Out().u8(type).idx(index).u8(attrs.size());
    for (byte[] a : attrs)
      o.bytes(a);
    byte[] first = new BusBytes.Out().u16(0).u16(c.getSequence(SimController.FILE_POINTS)).toArray();
    return onlineBlocks(22, 0x58, first, o.toArray());
  }

  /** One attribute block, or null for an attribute the point does not have. */
  private static byte[] attribute(SimController c, SimPoint p, int id)
  {
    BusBytes.Out v = new BusBytes.Out();
    int valueType;
    if (id == 0)
    {
      if (p.isAnalog())
      {
        valueType = 0x80;
        v.f32((float)p.value);
      }
      else
      {
        valueType = 0x00;
        List<String> texts = stateTexts(c, p);
        int state = (int)p.value;
        v.i32(state).text(state < texts.size() ? texts.get(state) : Integer.toString(state), 18);
      }
    }
    else if (id == SimPoint.ATTR_UNIT)
    {
      if (p.isAnalog())
      {
        valueType = 0x80;
        Object[] u = c.analogUnits.get(p.unit);
        v.i32(p.unit).u8(u == null ? 0 : (Integer)u[1]).text(u == null ? "" : (String)u[0], 3);
      }
      else
      {
        valueType = 0x00;
        List<String> texts = stateTexts(c, p);
        v.i32(stateTextIndex(c, p.unit)).u8(texts.size());
        for (int i = 0; i < texts.size(); i++)
          v.u8(i).text(texts.get(i), 18);
      }
    }
    else
    {
      switch (SimPoint.attributeDataType(id))
      {
        case 1:
          valueType = 0x80;
          v.f32((float)p.getAttribute(id));
          break;
        case 2:
          valueType = 0x60;
          v.i32((int)p.getAttribute(id));
          break;
        case 8:
          valueType = 0x08;
          String[] parts = p.techAddress.split("/");
          for (int i = 0; i < 3; i++)
            v.u8(i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
          v.u8(0);
          break;
        default:
          return null;
      }
    }
    byte[] value = v.toArray();
    return new BusBytes.Out().u8(value.length + 3).u8(id).u8(valueType).bytes(value).toArray();
  }

  /**
   * Parameter read (16/0x28), D9 = file, D10 = parameter: [BF][00][01][F0][10][28][status]
   * [file][parameter][format][value][0][0][unit 3]; value 1 byte for format 0, float for 0x60
   * and 0x80. Status 0x14 no such file, 0x17 no such parameter (the reply then ends after the
   * parameter number).
   */
  private static Object readParameter(SimController c, byte[] d)
  {
    int file = d[9] & 0xFF;
    int number = d[10] & 0xFF;
    SimController.ParameterFile f = c.parameterFiles.get(file);
    SimController.Parameter p = f == null ? null : f.parameters.get(number);
    BusBytes.Out o = new BusBytes.Out().u8(READ_ONLINE).u8(0).u16(0xF001).u8(16).u8(0x28);
    if (p == null)
      return o.u8(f == null ? 0x14 : 0x17).u8(file).u8(number).toArray();
    o.u8(0).u8(file).u8(number).u8(p.format);
    if (p.format == 0)
      o.u8((int)p.value & 1);
    else if (p.format == 0x60 || p.format == 0x80)
      o.f32((float)p.value);
    return o.u8(0).u8(0).text(p.unit, 3).toArray();
  }

  /** Master list (21/0x80): [tp][count LE16] then [type][idx][name 18][optimization]. */
  private static byte[] masterList(SimController c, SimTimeProgram tp, int tpIndex)
  {
    List<int[]> all = tp.allPoints();
    BusBytes.Out o = new BusBytes.Out().u8(tpIndex).u16(all.size());
    for (int[] e : all)
    {
      SimPoint p = c.getPoint(e[0], e[1]);
      o.u8(e[0]).idx(e[1]).text(p == null ? "" : p.name, 18).u8(e[2]);
    }
    return o.toArray();
  }

  /** Holiday list (21/0x78): [tp][count] then [index][name 18][daily][daily name 18][day][month][year LE16]. */
  private static byte[] holidayList(SimTimeProgram tp, int tpIndex)
  {
    BusBytes.Out o = new BusBytes.Out().u8(tpIndex).u8(tp.holidays.size());
    for (SimTimeProgram.Holiday h : tp.holidays)
    {
      SimTimeProgram.Daily daily = tp.daily(h.daily);
      o.u8(h.index).text(h.name, 18).u8(h.daily).text(daily == null ? "" : daily.name, 18)
        .u8(h.date.getDayOfMonth()).u8(h.date.getMonthValue()).u16(h.date.getYear());
    }
    return o.toArray();
  }

  /**
   * Today override (21/0x20), D9 = tp, D10 = point type, D11.. = idx. Status 3 when the point has
   * no override today. Reply from D7: [tp][type][idx][start h][start m][end h][end m][format]
   * [value 4] zero-filled so that D22 is the optimization flag.
   */
  private static Object todayOverride(SimController c, SimTimeProgram tp, int tpIndex, byte[] d)
  {
    BusBytes.In in = new BusBytes.In(d, 10);
    int type = in.u8();
    int index = in.idx();
    LocalDate today = c.getClock().toLocalDate();
    for (SimTimeProgram.Override v : tp.overrides)
    {
      if (v.pointIndex == index && v.date.equals(today))
      {
        int format = SimPoint.isAnalogType(v.pointType) ? 0x80 : 0;
        BusBytes.Out o = new BusBytes.Out().u8(tpIndex).u8(type).idx(index).u8(v.startHour).u8(v.startMinute)
          .u8(v.endHour).u8(v.endMinute).u8(format).value(format, v.value);
        byte[] b = o.toArray();
        byte[] payload = new byte[Math.max(b.length, 16)];
        System.arraycopy(b, 0, payload, 0, b.length);
        payload[15] = (byte)(v.optimized ? 1 : 0);
        return onlineBlocks(21, 0x20, new byte[0], payload);
      }
    }
    return onlineStatus(21, 0x20, 3);
  }

  ////////////////////////////////////////////////////////////////
  // 0x01 read point, 0x4B write time
  ////////////////////////////////////////////////////////////////

  /**
   * D3.. = idx, then the qualifier (point type << 4). Reply [01][00][idx][qualifier][format]
   * [value]: 1 byte for a digital point, 4 bytes (float or int) otherwise.
   */
  private static byte[] readPoint(SimController c, byte[] d)
  {
    BusBytes.In in = new BusBytes.In(d, 3);
    int index = in.idx();
    int qualifier = in.u8();
    SimPoint p = c.getPoint((qualifier >> 4) & 0x0F, index);
    if (p == null)
      return error(READ_POINT, ERR_POINT_NOT_FOUND);
    BusBytes.Out o = new BusBytes.Out().u8(READ_POINT).u8(0).idx(index).u8(qualifier).u8(p.format);
    if (p.format == 0)
      o.u8((int)p.value & 0x7F);
    else
      o.value(p.format, p.value);
    return o.toArray();
  }

  /** D5..D10 = hour, minute, second, month, day, yy. Reply [4B][00]. */
  private static byte[] writeTime(SimController c, byte[] d)
  {
    int yy = d[10] & 0xFF;
    try
    {
      c.setClock(LocalDateTime.of(yy < 90 ? 2000 + yy : 1900 + yy, d[8], d[9], d[5], d[6], d[7]));
    }
    catch (DateTimeException e)
    {
      return error(WRITE_TIME, ERR_INVALID_DATA);
    }
    return error(WRITE_TIME, 0);
  }

  ////////////////////////////////////////////////////////////////
  // 0x60 write file
  ////////////////////////////////////////////////////////////////

  /**
   * Device control (D7 0x0D, D8 0x20): D14..15 = command; 0x14 restarts with the flash
   * application whose 0-based index is D16. Reply [60][00][01][F0][0D][20][00], or [60][6F] for
   * a bad index. Flash store/erase (D7 0x0C, D8 0x00): D10 = 1 store the running application,
   * 0 erase the store; reply [60][00].
   */
  private static byte[] writeFile(SimController c, byte[] d)
  {
    int type = d[7] & 0xFF;
    int section = d[8] & 0xFF;
    if (type == 0x0D && section == 0x20)
    {
      int command = BusBytes.u16(d, 14);
      if (command == 0x14)
      {
        int app = d[16] & 0xFF;
        if (app >= c.flashApps.size())
          return error(WRITE_FILE, ERR_NO_VALID_APPLICATION);
        c.program = c.flashApps.get(app).name;
        c.download = c.flashApps.get(app).burned;
      }
      return new byte[] { WRITE_FILE, 0, 1, (byte)0xF0, 0x0D, 0x20, 0 };
    }
    if (type == 0x0C && section == 0x00)
    {
      if (d[10] == 1)
      {
        c.flashApps.removeIf(a -> a.name.equals(c.program));
        c.flashApps.add(new SimController.FlashApp(c.program, c.getClock()));
      }
      else
        c.flashApps.clear();
      return error(WRITE_FILE, 0);
    }
    return error(WRITE_FILE, ERR_INVALID_SECTION);
  }

  ////////////////////////////////////////////////////////////////
  // 0xFF write online file
  ////////////////////////////////////////////////////////////////

  /** a 0xFF reply: [FF][00][01][F0][type][section][status] echo */
  private static byte[] written(int type, int section, int status, byte[] echo)
  {
    return new BusBytes.Out().u8(WRITE_ONLINE).u8(0).u16(0xF001).u8(type).u8(section).u8(status).bytes(echo).toArray();
  }

  /** D7 = file type, D8 = section, D9..10 = sequence, fields from D11 */
  private byte[] writeOnline(SimController c, byte[] d, List<SimController.Alarm> raised)
  {
    int type = d[7] & 0xFF;
    int section = d[8] & 0xFF;
    int seq = BusBytes.u16(d, 9);
    if (type == 22 && section == 0x32)
    {
      if (!sequenceOk(c, SimController.FILE_POINTS, seq))
        return error(WRITE_ONLINE, ERR_INVALID_SEQUENCE);
      return writePoint(c, d, raised);
    }
    if (type == 16 && section == 0x21)
    {
      if (!sequenceOk(c, SimController.FILE_PARAMETERS, seq))
        return error(WRITE_ONLINE, ERR_INVALID_SEQUENCE);
      return writeParameter(c, d);
    }
    if (type == 21)
    {
      if ((section == 0x91 || section == 0x93) && !c.dstSupported)
        return error(WRITE_ONLINE, ERR_INVALID_SECTION);
      if (!sequenceOk(c, SimController.FILE_TIME_PROGRAMS, seq))
        return error(WRITE_ONLINE, ERR_INVALID_SEQUENCE);
      return SimSchedules.write(c, d, section);
    }
    return error(WRITE_ONLINE, ERR_INVALID_SECTION);
  }

  /**
   * Point writes (22/0x32), D11 = type, D12.. = idx, [FF][00][count], then per attribute
   * [id][value type][value 4]. The point value write has count 2: [31][00][mode int32] and
   * [00 or 10][format][value]; an attribute write has count 1 and a float value whatever its type.
   */
  private static byte[] writePoint(SimController c, byte[] d, List<SimController.Alarm> raised)
  {
    BusBytes.In in = new BusBytes.In(d, 11);
    int type = in.u8();
    int index = in.idx();
    SimPoint p = c.getPoint(type, index);
    byte[] echo = new BusBytes.Out().u8(type).idx(index).toArray();
    if (p == null)
      return written(22, 0x32, ERR_POINT_NOT_FOUND, echo);
    in.u8();
    in.u8();
    int count = in.u8();
    int first = in.u8();
    if (count == 2 && first == SimPoint.ATTR_MODE)
    {
      in.u8();
      int mode = in.i32();
      in.u8();
      int format = in.u8();
      double value = in.value(format);
      p.attributes.put(SimPoint.ATTR_MODE, (double)mode);
      add(raised, c.writeValue(p, value));
    }
    else
    {
      int id = first;
      for (int i = 0; i < count; i++)
      {
        if (i > 0)
          id = in.u8();
        in.u8();
        double value = in.f32();
        if (id == SimPoint.ATTR_UNIT && !p.isAnalog())
          value = unitOfStateText(c, (int)value);
        add(raised, c.writeAttribute(p, id, value));
      }
      c.bumpSequence(SimController.FILE_POINTS);
    }
    return written(22, 0x32, 0, echo);
  }

  private static void add(List<SimController.Alarm> list, SimController.Alarm a)
  {
    if (a != null)
      list.add(a);
  }

  /**
   * Parameter write (16/0x21): D11 = file, D12 = parameter, D13 = format, D14..17 = value (float
   * for 0x60 and 0x80, else int32). Reply [FF][00][01][F0][10][21][status][file][parameter][0][0][0].
   */
  private static byte[] writeParameter(SimController c, byte[] d)
  {
    int file = d[11] & 0xFF;
    int number = d[12] & 0xFF;
    int format = d[13] & 0xFF;
    SimController.ParameterFile f = c.parameterFiles.get(file);
    SimController.Parameter p = f == null ? null : f.parameters.get(number);
    int status = f == null ? 0x14 : p == null ? 0x17 : 0;
    if (p != null)
      p.value = format == 0x60 || format == 0x80 ? BusBytes.f32(d, 14) : BusBytes.i32(d, 14);
    return written(16, 0x21, status, new byte[] { (byte)file, (byte)number, 0, 0, 0 });
  }
}
