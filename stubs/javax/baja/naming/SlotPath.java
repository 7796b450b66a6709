// Stand-in for the framework's javax.baja.naming.SlotPath, written from this driver's calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of slot names ("/Drivers/BPortNetwork"), and the escaping of slot names: a character
 * other than an ASCII letter, '_' or a (non-leading) digit becomes "$xx" (hex), or "$uxxxx"
 * beyond 0xff; so "Station 1" is "Station$201".
 */
public class SlotPath
{
  private final String body;

  public SlotPath(String body)
  {
    this.body = body;
  }

  public String getBody() { return body; }

  public boolean isAbsolute() { return body.startsWith("/"); }

  public String[] getNames()
  {
    List<String> list = new ArrayList<>();
    for (String n : body.split("/")) if (!n.isEmpty()) list.add(n);
    return list.toArray(new String[0]);
  }

  public String getScheme() { return "slot"; }

  public String toString() { return body; }

  public boolean equals(Object o) { return o instanceof SlotPath && ((SlotPath) o).body.equals(body); }

  public int hashCode() { return body.hashCode(); }

  public static boolean isValidName(String name)
  {
    if (name == null || name.isEmpty()) return false;
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (isPlain(c, i)) continue;
      if (c == '$' && i + 2 < name.length() && isHex(name.charAt(i + 1)) && isHex(name.charAt(i + 2))) continue;
      // In this stub a "$u" passes whatever follows it, with no check for the four hex digits;
      // Niagara's SlotPath checks that they are there.
      if (c == '$' && i + 1 < name.length() && name.charAt(i + 1) == 'u') continue;
      if (Character.isLetterOrDigit(c) && i > 0) continue;
      return false;
    }
    return true;
  }

  private static boolean isPlain(char c, int i)
  {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (i > 0 && c >= '0' && c <= '9');
  }

  private static boolean isHex(char c)
  {
    return Character.digit(c, 16) >= 0;
  }

  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length() + 8);
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (isPlain(c, i)) sb.append(c);
      else if (c <= 0xff) sb.append('$').append(String.format("%02x", (int) c));
      else sb.append("$u").append(String.format("%04x", (int) c));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$')
      {
        if (i + 5 < s.length() && s.charAt(i + 1) == 'u' && allHex(s, i + 2, 4))
        {
          sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
          i += 5;
          continue;
        }
        if (i + 2 < s.length() && allHex(s, i + 1, 2))
        {
          sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
          i += 2;
          continue;
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  private static boolean allHex(String s, int from, int n)
  {
    if (from + n > s.length()) return false;
    for (int i = from; i < from + n; i++) if (!isHex(s.charAt(i))) return false;
    return true;
  }
}
