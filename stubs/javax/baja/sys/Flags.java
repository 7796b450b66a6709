// Stand-in for the framework's javax.baja.sys.Flags, written from this driver's calls.
package javax.baja.sys;

/** Slot flag bits. The driver also passes raw masks, so the values are fixed bits. */
public final class Flags
{
  private Flags() {}

  public static final int READONLY = 0x0001;
  public static final int TRANSIENT = 0x0002;
  public static final int HIDDEN = 0x0004;
  public static final int SUMMARY = 0x0008;
  public static final int ASYNC = 0x0010;
  public static final int NO_RUN = 0x0020;
  public static final int DEFAULT_ON_CLONE = 0x0040;
  public static final int CONFIRM_REQUIRED = 0x0080;
  public static final int OPERATOR = 0x0100;
  public static final int EXECUTE_ON_CHANGE = 0x0200;
  public static final int FAN_IN = 0x0400;
  public static final int NO_AUDIT = 0x0800;
  public static final int COMPOSITE = 0x1000;
  public static final int REMOVE_ON_CLONE = 0x2000;
  public static final int METADATA = 0x4000;
  public static final int LINK_TARGET = 0x8000;
  public static final int NON_CRITICAL = 0x10000;
  public static final int USER_DEFINED_1 = 0x10000000;
  public static final int USER_DEFINED_2 = 0x20000000;
  public static final int USER_DEFINED_3 = 0x40000000;
  public static final int USER_DEFINED_4 = 0x80000000;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }

  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }

  public static boolean isTransient(BComplex c, Slot s) { return (c.getFlags(s) & TRANSIENT) != 0; }

  public static boolean isAsync(BComplex c, Slot s) { return (c.getFlags(s) & ASYNC) != 0; }

  public static boolean isSummary(BComplex c, Slot s) { return (c.getFlags(s) & SUMMARY) != 0; }
}
