// Stand-in for the serial platform service's framing (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Framing between the driver and the simulated line.
 *
 * Outgoing (what sendMsg gets, BPortClient.TxMsg): DLE SOH, header, DLE STX, data, DLE ETX, then
 * the 16-bit sum of the data bytes, low byte first and not escaped; a DLE inside header or data
 * is doubled. A frame may come in several chunks (at most 240 bytes each); chunks of two frames
 * are never mixed. Header: [data length][control: bit 7 response, bits 5-2 function code,
 * bits 1-0 address type] and, for address type 2, [dest network][src network][dest node]
 * [src node][ext type]. Frames with a bad sum or framing are dropped, as a controller would.
 *
 * Incoming (what receiveMessage gets, BPortUnsolReceive): [msg length][msg][data length][data].
 * A reply's msg is [data length][0x80 | fc << 2 | address type], five address bytes for type 2
 * ([0][0][0][controller][0]), then the message id low and high (from request D1..2). An
 * unsolicited frame's msg is [data length][0x00]. The link's ping reply is [1][0][1][ok 1 / 0].
 */
final class BusFrames
{
  static final int DLE = 0x10;
  static final int SOH = 0x01;
  static final int STX = 0x02;
  static final int ETX = 0x03;

  /** One request as decoded from the line. */
  static final class Frame
  {
    int functionCode;
    int addressType;
    /** destination node for address type 2, else -1 */
    int destination = -1;
    byte[] data;
    boolean valid;

    int messageId()
    {
      return data.length >= 3 ? ((data[1] & 0xFF) | ((data[2] & 0xFF) << 8)) & 0x3FF : 0;
    }
  }

  private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

  synchronized void clear()
  {
    pending.reset();
  }

  /** Adds a chunk from sendMsg; returns the frames it completed. */
  synchronized List<Frame> add(byte[] chunk)
  {
    pending.write(chunk, 0, chunk.length);
    byte[] b = pending.toByteArray();
    List<Frame> frames = new ArrayList<>();
    int start = 0;
    while (true)
    {
      int s = start;
      while (s + 1 < b.length && !(b[s] == DLE && b[s + 1] == SOH))
        s++;
      if (s + 1 >= b.length)
      {
        // keep a trailing DLE, the SOH may follow in the next chunk
        start = (s < b.length && b[s] == DLE) ? s : b.length;
        break;
      }
      int[] end = new int[1];
      Frame f = parse(b, s, end);
      if (f == null)
      {
        start = s;
        break;
      }
      if (f.valid)
        frames.add(f);
      start = end[0];
    }
    pending.reset();
    pending.write(b, start, b.length - start);
    return frames;
  }

  /** Parses the frame starting at s; null when it is not complete yet. */
  private static Frame parse(byte[] b, int s, int[] end)
  {
    ByteArrayOutputStream header = new ByteArrayOutputStream();
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    ByteArrayOutputStream part = header;
    int i = s + 2;
    Frame f = new Frame();
    while (true)
    {
      if (i >= b.length)
        return null;
      int x = b[i] & 0xFF;
      if (x != DLE)
      {
        part.write(x);
        i++;
        continue;
      }
      if (i + 1 >= b.length)
        return null;
      int y = b[i + 1] & 0xFF;
      i += 2;
      if (y == DLE)
        part.write(DLE);
      else if (y == STX && part == header)
        part = data;
      else if (y == ETX && part == data)
        break;
      else
      {
        // broken framing: drop what was read
        end[0] = i - 2;
        return f;
      }
    }
    if (i + 2 > b.length)
      return null;
    int sum = (b[i] & 0xFF) | ((b[i + 1] & 0xFF) << 8);
    end[0] = i + 2;
    byte[] h = header.toByteArray();
    f.data = data.toByteArray();
    int check = 0;
    for (byte v : f.data)
      check += v & 0xFF;
    if ((check & 0xFFFF) != sum || h.length < 2 || f.data.length == 0)
      return f;
    f.functionCode = (h[1] >> 2) & 0x0F;
    f.addressType = h[1] & 3;
    if (f.addressType == 2)
    {
      if (h.length < 7)
        return f;
      f.destination = h[4] & 0xFF;
    }
    f.valid = (h[1] & 0x80) == 0;
    return f;
  }

  /** The array receiveMessage gets for a reply to request r from controller ctrl. */
  static byte[] reply(Frame r, int ctrl, byte[] data)
  {
    BusBytes.Out msg = new BusBytes.Out().u8(data.length).u8(0x80 | (r.functionCode << 2) | (r.addressType == 2 ? 2 : 0));
    if (r.addressType == 2)
      msg.u8(0).u8(0).u8(0).u8(ctrl).u8(0);
    msg.u16(r.messageId());
    return incoming(msg.toArray(), data);
  }

  /** The array for an unsolicited command frame (such as 0xDE). */
  static byte[] unsolicited(byte[] data)
  {
    return incoming(new byte[] { (byte)data.length, 0 }, data);
  }

  /** The link's ping reply. */
  static byte[] ping(boolean ok)
  {
    return new byte[] { 1, 0, 1, (byte)(ok ? 1 : 0) };
  }

  private static byte[] incoming(byte[] msg, byte[] data)
  {
    if (data.length > 255)
      throw new IllegalArgumentException("reply data longer than 255 bytes");
    return new BusBytes.Out().u8(msg.length).bytes(msg).u8(data.length).bytes(data).toArray();
  }
}
