// Stand-in for the framework's javax.baja.sys.LocalizableRuntimeException, written from this driver's calls.
package javax.baja.sys;

/** An exception whose message is a lexicon key of a module; the message shows "module:key". */
public class LocalizableRuntimeException
  extends BajaRuntimeException
{
  private final String module;
  private final String key;
  private final Object[] args;

  public LocalizableRuntimeException(String module, String key)
  {
    this(module, key, null, null);
  }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    this(module, key, args, null);
  }

  public LocalizableRuntimeException(String module, String key, Object[] args, Throwable cause)
  {
    super(module + ":" + key, cause);
    this.module = module;
    this.key = key;
    this.args = args;
  }

  /** The text of the key in the module's lexicon (with the arguments put in). */
  public String getLocalizedMessage()
  {
    javax.baja.util.Lexicon lex = javax.baja.util.Lexicon.make(module);
    return args != null ? lex.getText(key, args) : lex.getText(key);
  }

  public String getModule() { return module; }

  public String getKey() { return key; }

  public Object[] getArgs() { return args; }
}
