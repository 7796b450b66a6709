// Stand-in for the framework's javax.baja.util.Lexicon, written from this driver's calls.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.Sys;

/**
 * The texts of a module, read from the classpath resource "lexicon/&lt;module&gt;.properties"
 * (UTF-8). A key with no text gives the key itself.
 */
public class Lexicon
{
  private static final ConcurrentHashMap<String, Lexicon> lexicons = new ConcurrentHashMap<>();

  private final String module;
  private final Properties props = new Properties();

  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".properties"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
      System.err.println("ERROR: cannot read lexicon of " + module + ": " + e);
    }
  }

  public static Lexicon make(String module)
  {
    return lexicons.computeIfAbsent(module, Lexicon::new);
  }

  /** The lexicon of the module the class belongs to. */
  public static Lexicon make(Class<?> c)
  {
    return make(Sys.loadType(c).getModuleName());
  }

  public String getModuleName() { return module; }

  /** The text of the key, or null. */
  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  public String getText(String key)
  {
    return props.getProperty(key, key);
  }

  public String getText(String key, Object[] args)
  {
    return MessageFormat.format(getText(key), args);
  }
}
