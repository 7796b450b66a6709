// Stand-in for the framework's javax.baja.control.BControlPoint, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A point: its value is the "out" slot of each subclass, its facets describe that value, and its
 * proxy extension links it to a driver. A writable point (a BIWritablePoint subclass) also has the
 * priority inputs in1..in16 and fallback: the lowest non-null input is the active level, and its
 * value is handed to the proxy extension to be written (or becomes out directly when the point has
 * no proxy). A proxy sets out when it reads the value.
 */
public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets() { return (BFacets) get(facets); }

  public void setFacets(BFacets v) { set(facets, v, null); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt) get(proxyExt); }

  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  /** The value of the subclass's "out" slot. */
  public BStatusValue getOutStatusValue() { return (BStatusValue) get("out"); }

  /** Sets out from what the proxy read; a value of another kind than out is refused. */
  public void setOutFromProxy(BStatusValue v)
  {
    BStatusValue old = getOutStatusValue();
    if (v == null || old == null || old.getClass() != v.getClass())
      throw new IllegalArgumentException("out of " + getType().getTypeName() + " cannot take " + (v == null ? "null" : v.getType().getTypeName()));
    set("out", v.newCopy());
  }

////////////////////////////////////////////////////////////////
// Writable points
////////////////////////////////////////////////////////////////

  /** The active level of a writable point: the lowest N with a non-null inN, else fallback (17). */
  protected BPriorityLevel computeActiveLevel()
  {
    for (int n = 1; n <= 16; n++)
    {
      BValue in = get("in" + n);
      if (in instanceof BStatusValue && !((BStatusValue) in).getStatus().isNull())
        return BPriorityLevel.make(n);
    }
    return BPriorityLevel.fallback;
  }

  /** The input of a level: inN, or fallback for 17. */
  protected BStatusValue getLevelValue(BPriorityLevel level)
  {
    int n = level.getOrdinal();
    return (BStatusValue) get(n >= 1 && n <= 16 ? "in" + n : "fallback");
  }

  /** Makes inN null, so the level no longer wins (the auto and emergency auto actions). */
  protected void releaseLevel(int n)
  {
    BStatusValue in = (BStatusValue) get("in" + n);
    if (in == null || in.getStatus().isNull()) return;
    BStatusValue copy = (BStatusValue) in.newCopy();
    copy.setStatus(BStatus.nullStatus);
    set("in" + n, copy);
  }

  /**
   * Works out the value a writable point wants written; when it differs from the last one, the
   * proxy gets it (or out takes it when there is no proxy). A null value is not written.
   */
  protected void execute(Context cx)
  {
    if (!(this instanceof BIWritablePoint)) return;
    BPriorityLevel level = computeActiveLevel();
    BStatusValue value = getLevelValue(level);
    if (value == null) return;
    synchronized (this)
    {
      if (level == lastLevel && lastWrite != null && sameValue(value, lastWrite)) return;
      lastLevel = level;
      lastWrite = (BStatusValue) value.newCopy();
    }
    BAbstractProxyExt ext = getProxyExt();
    if (ext == null || !ext.isProxy())
    {
      BStatusValue out = getOutStatusValue();
      if (out != null && out.getClass() == value.getClass()) set("out", value.newCopy());
      return;
    }
    if (value.getStatus().isNull()) return;
    ext.writeValueChanged((BStatusValue) value.newCopy(), cx);
  }

  private static boolean sameValue(BStatusValue a, BStatusValue b)
  {
    if (a.getClass() != b.getClass()) return false;
    if (a.getStatus().isNull() != b.getStatus().isNull()) return false;
    BValue va = a.getValueValue();
    BValue vb = b.getValueValue();
    return va == vb || (va != null && va.equals(vb));
  }

  private static boolean isInputName(String name)
  {
    if (name == null) return false;
    if (name.equals("fallback")) return true;
    if (!name.startsWith("in") || name.length() < 3) return false;
    for (int i = 2; i < name.length(); i++)
      if (!Character.isDigit(name.charAt(i))) return false;
    return true;
  }

  public void started()
    throws Exception
  {
    super.started();
    if (this instanceof BIWritablePoint)
    {
      // The inputs at start are taken as already written; only later changes are written.
      BPriorityLevel level = computeActiveLevel();
      BStatusValue value = getLevelValue(level);
      synchronized (this)
      {
        lastLevel = level;
        lastWrite = value == null ? null : (BStatusValue) value.newCopy();
      }
      BAbstractProxyExt ext = getProxyExt();
      BStatusValue out = getOutStatusValue();
      if ((ext == null || !ext.isProxy()) && value != null && out != null && out.getClass() == value.getClass())
        set("out", value.newCopy());
    }
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (isRunning() && cx != Context.decoding && isInputName(p.getName())) execute(cx);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BControlPoint.class);

  private BPriorityLevel lastLevel;
  private BStatusValue lastWrite;
}
