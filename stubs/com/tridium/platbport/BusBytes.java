// Stand-in for the serial platform service's byte handling (part of the simulated bus), written from this driver's calls.
package com.tridium.platbport;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the simulated bus. Everything on the wire is little-endian: 16-bit words,
 * 32-bit integers and IEEE floats. Texts are fixed width, NUL padded, in ISO-8859-1 except that
 * '°' is sent as 0xF8 and '²' as 0xFD, the two bytes the driver turns back into those signs.
 * A point index takes one byte below 0x80, otherwise 0x85 and a 16-bit word.
 */
public final class BusBytes
{
  private BusBytes()
  {
  }

  /** Text as the controllers store it. */
  public static byte[] text(String s)
  {
    byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.ISO_8859_1);
    for (int i = 0; i < b.length; i++)
    {
      if (b[i] == (byte)0xB0)
        b[i] = (byte)0xF8;
      else if (b[i] == (byte)0xB2)
        b[i] = (byte)0xFD;
    }
    return b;
  }

  /** Bytes of a request text field, NULs dropped, trimmed. */
  public static String string(byte[] b, int off, int len)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = off; i < off + len && i < b.length; i++)
    {
      int c = b[i] & 0xFF;
      if (c == 0)
        continue;
      if (c == 0xF8)
        sb.append('\u00B0');
      else if (c == 0xFD)
        sb.append('\u00B2');
      else
        sb.append((char)c);
    }
    return sb.toString().trim();
  }

  public static int u16(byte[] b, int off)
  {
    return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
  }

  public static int i32(byte[] b, int off)
  {
    return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
  }

  public static float f32(byte[] b, int off)
  {
    return Float.intBitsToFloat(i32(b, off));
  }

  /** A growing byte array with little-endian writers. */
  public static final class Out
  {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Out u8(int v)
    {
      out.write(v & 0xFF);
      return this;
    }

    public Out u16(int v)
    {
      out.write(v & 0xFF);
      out.write((v >> 8) & 0xFF);
      return this;
    }

    public Out i32(int v)
    {
      u16(v);
      return u16(v >> 16);
    }

    public Out f32(float v)
    {
      return i32(Float.floatToIntBits(v));
    }

    /** A value in a point format: float for 0x80, a 32-bit integer otherwise. */
    public Out value(int format, double v)
    {
      return format == 0x80 ? f32((float)v) : i32((int)Math.round(v));
    }

    public Out idx(int index)
    {
      if (index < 0x80)
        return u8(index);
      return u8(0x85).u16(index);
    }

    /** Fixed width text, NUL padded and cut to the width. */
    public Out text(String s, int width)
    {
      byte[] b = BusBytes.text(s);
      for (int i = 0; i < width; i++)
        out.write(i < b.length ? b[i] : 0);
      return this;
    }

    /** Text followed by a terminating NUL. */
    public Out textz(String s)
    {
      byte[] b = BusBytes.text(s);
      out.write(b, 0, b.length);
      out.write(0);
      return this;
    }

    public Out zeros(int n)
    {
      for (int i = 0; i < n; i++)
        out.write(0);
      return this;
    }

    public Out bytes(byte[] b)
    {
      out.write(b, 0, b.length);
      return this;
    }

    public Out bytes(byte[] b, int off, int len)
    {
      out.write(b, off, len);
      return this;
    }

    /** hour, minute, second, month 1-12, day, two-digit year */
    public Out time6(java.time.LocalDateTime t)
    {
      return u8(t.getHour()).u8(t.getMinute()).u8(t.getSecond()).u8(t.getMonthValue()).u8(t.getDayOfMonth()).u8(t.getYear() % 100);
    }

    public int size()
    {
      return out.size();
    }

    public Out reset()
    {
      out.reset();
      return this;
    }

    public byte[] toArray()
    {
      return out.toByteArray();
    }
  }

  /** A reading cursor over a request. Reads past the end give 0. */
  public static final class In
  {
    private final byte[] b;
    private int pos;

    public In(byte[] b, int pos)
    {
      this.b = b;
      this.pos = pos;
    }

    public int remaining()
    {
      return Math.max(0, b.length - pos);
    }

    public int position()
    {
      return pos;
    }

    public int u8()
    {
      return pos < b.length ? b[pos++] & 0xFF : 0;
    }

    public int u16()
    {
      return u8() | (u8() << 8);
    }

    public int i32()
    {
      return u16() | (u16() << 16);
    }

    public float f32()
    {
      return Float.intBitsToFloat(i32());
    }

    /** A value in a point format: float for 0x80, a 32-bit integer otherwise. */
    public double value(int format)
    {
      return format == 0x80 ? f32() : i32();
    }

    public int idx()
    {
      int i = u8();
      return i == 0x85 ? u16() : i;
    }

    public String text(int width)
    {
      String s = string(b, pos, width);
      pos += width;
      return s;
    }
  }
}
