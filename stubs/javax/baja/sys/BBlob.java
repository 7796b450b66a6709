// Stand-in for the framework's javax.baja.sys.BBlob, written from this driver's calls.
package javax.baja.sys;

import java.util.Arrays;

/** An immutable array of bytes. */
public final class BBlob
  extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  private final byte[] bytes;

  private BBlob(byte[] bytes)
  {
    this.bytes = bytes;
  }

  public static BBlob make(byte[] b) { return new BBlob(b.clone()); }

  public static BBlob make(byte[] b, int off, int len) { return new BBlob(Arrays.copyOfRange(b, off, off + len)); }

  public byte[] copyBytes() { return bytes.clone(); }

  public int size() { return bytes.length; }

  public byte get(int i) { return bytes[i]; }

  public boolean equals(Object o) { return o instanceof BBlob && Arrays.equals(((BBlob) o).bytes, bytes); }

  public int hashCode() { return Arrays.hashCode(bytes); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
    return sb.toString();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBlob.class);
}
