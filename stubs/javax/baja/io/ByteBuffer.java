// Stand-in for the framework's javax.baja.io.ByteBuffer, written from this driver's calls.
package javax.baja.io;

import java.util.Arrays;

/**
 * A growable byte buffer that is written at its end and read from a position. Multi-byte values
 * are big-endian (as java.io.DataOutput/DataInput).
 */
public class ByteBuffer
{
  private byte[] buf;
  private int count;
  private int pos;

  public ByteBuffer()
  {
    this(64);
  }

  public ByteBuffer(int initialCapacity)
  {
    buf = new byte[Math.max(1, initialCapacity)];
  }

  /** A buffer holding the bytes (for reading). */
  public ByteBuffer(byte[] bytes)
  {
    this(bytes, 0, bytes.length);
  }

  public ByteBuffer(byte[] bytes, int off, int len)
  {
    buf = Arrays.copyOfRange(bytes, off, off + len);
    count = len;
  }

  private void ensure(int n)
  {
    if (count + n > buf.length) buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + n));
  }

  /** The bytes written so far (a copy of exactly getLength() bytes). */
  public byte[] getBytes() { return Arrays.copyOf(buf, count); }

  public byte[] toByteArray() { return getBytes(); }

  public int getLength() { return count; }

  public int getCount() { return count; }

  /** Bytes not read yet. */
  public int available() { return count - pos; }

  public int getPosition() { return pos; }

  public void setPosition(int p) { pos = p; }

  public void reset()
  {
    count = 0;
    pos = 0;
  }

  public void write(int b)
  {
    ensure(1);
    buf[count++] = (byte) b;
  }

  public void write(byte[] b)
  {
    write(b, 0, b.length);
  }

  public void write(byte[] b, int off, int len)
  {
    ensure(len);
    System.arraycopy(b, off, buf, count, len);
    count += len;
  }

  public void writeByte(int b) { write(b); }

  public void writeBoolean(boolean b) { write(b ? 1 : 0); }

  public void writeShort(int v)
  {
    write(v >>> 8);
    write(v);
  }

  public void writeInt(int v)
  {
    write(v >>> 24);
    write(v >>> 16);
    write(v >>> 8);
    write(v);
  }

  public void writeLong(long v)
  {
    writeInt((int) (v >>> 32));
    writeInt((int) v);
  }

  public void writeFloat(float v) { writeInt(Float.floatToIntBits(v)); }

  public void writeDouble(double v) { writeLong(Double.doubleToLongBits(v)); }

  /** The next byte (0-255), or -1 at the end. */
  public int read()
  {
    return pos < count ? buf[pos++] & 0xff : -1;
  }

  public int read(byte[] b, int off, int len)
  {
    if (pos >= count) return -1;
    int n = Math.min(len, count - pos);
    System.arraycopy(buf, pos, b, off, n);
    pos += n;
    return n;
  }

  private int next()
  {
    if (pos >= count) throw new IndexOutOfBoundsException("end of buffer");
    return buf[pos++] & 0xff;
  }

  public byte readByte() { return (byte) next(); }

  public int readUnsignedByte() { return next(); }

  public boolean readBoolean() { return next() != 0; }

  public short readShort() { return (short) ((next() << 8) | next()); }

  public int readUnsignedShort() { return (next() << 8) | next(); }

  public int readInt() { return (next() << 24) | (next() << 16) | (next() << 8) | next(); }

  public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xffffffffL); }

  public float readFloat() { return Float.intBitsToFloat(readInt()); }

  public double readDouble() { return Double.longBitsToDouble(readLong()); }

  public String toString() { return "ByteBuffer[" + count + "]"; }
}
