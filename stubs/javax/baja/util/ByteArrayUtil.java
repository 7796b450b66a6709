// Stand-in for the framework's javax.baja.util.ByteArrayUtil, written from this driver's calls.
package javax.baja.util;

/** Byte array helpers. */
public final class ByteArrayUtil
{
  private ByteArrayUtil() {}

  /** Bytes as hex pairs separated by spaces, e.g. "0a ff 10". */
  public static String toHexString(byte[] b)
  {
    return b == null ? "null" : toHexString(b, 0, b.length);
  }

  public static String toHexString(byte[] b, int off, int len)
  {
    StringBuilder sb = new StringBuilder(len * 3);
    for (int i = off; i < off + len && i < b.length; i++)
    {
      if (sb.length() > 0) sb.append(' ');
      sb.append(Character.forDigit((b[i] >> 4) & 0xf, 16)).append(Character.forDigit(b[i] & 0xf, 16));
    }
    return sb.toString();
  }
}
