// Stand-in for the framework's javax.baja.sys.BLink, written from this driver's calls.
package javax.baja.sys;

import javax.baja.naming.BOrd;

/**
 * A link from a slot of a source component to a slot of the component holding the link. While
 * active, a change of the source property, the invocation of the source action or a fire of the
 * source topic is passed to the target slot (set, invoke or fire). A property target is set with
 * Context.copying, the context the driver's components take as "a linked value arrived".
 */
public class BLink
  extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  private volatile BComponent source;
  private volatile boolean active;

  public BLink()
  {
  }

  public BLink(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    this.source = source;
    setString(sourceSlotName, sourceSlot.getName());
    setString(targetSlotName, targetSlot.getName());
  }

  public BLink(BOrd sourceOrd, String sourceSlot, String targetSlot, boolean enabled)
  {
    set(BLink.sourceOrd, sourceOrd);
    setString(sourceSlotName, sourceSlot);
    setString(targetSlotName, targetSlot);
    setBoolean(BLink.enabled, enabled);
  }

  public BOrd getSourceOrd() { return (BOrd) get(sourceOrd); }

  public void setSourceOrd(BOrd ord) { set(sourceOrd, ord); }

  public String getSourceSlotName() { return getString(sourceSlotName); }

  public String getTargetSlotName() { return getString(targetSlotName); }

  public boolean getEnabled() { return getBoolean(enabled); }

  public void setEnabled(boolean b) { setBoolean(enabled, b); }

  /** The source component: the one given, else the source ord resolved. */
  public BComponent getSourceComponent()
  {
    if (source == null)
    {
      BOrd ord = getSourceOrd();
      if (ord != null && !ord.isNull())
      {
        try
        {
          BObject o = ord.resolve(getTargetComponent()).get();
          if (o instanceof BComponent) source = (BComponent) o;
        }
        catch (RuntimeException e)
        {
          // not resolvable (yet)
        }
      }
    }
    return source;
  }

  public BComponent getTargetComponent() { return getParentComponent(); }

  public Slot getSourceSlot()
  {
    BComponent s = getSourceComponent();
    return s != null ? s.getSlot(getSourceSlotName()) : null;
  }

  public Slot getTargetSlot()
  {
    BComponent t = getTargetComponent();
    return t != null ? t.getSlot(getTargetSlotName()) : null;
  }

  public boolean isActive() { return active; }

  public void activate()
  {
    BComponent s = getSourceComponent();
    if (s == null) throw new BajaRuntimeException("Link source not found: " + getSourceOrd());
    if (!s.knobs.contains(this)) s.knobs.add(this);
    active = true;
  }

  void tryActivate()
  {
    try
    {
      activate();
    }
    catch (RuntimeException e)
    {
      // source not there yet
    }
  }

  public void deactivate()
  {
    BComponent s = source;
    if (s != null) s.knobs.remove(this);
    active = false;
  }

  /** The source slot fired (changed, invoked or fired): pass the value to the target slot. */
  void sourceFired(BComponent src, Slot slot, BValue value, Context cx)
  {
    if (!active || !getEnabled() || !slot.getName().equals(getSourceSlotName())) return;
    BComponent target = getTargetComponent();
    if (target == null) return;
    Slot t = target.getSlot(getTargetSlotName());
    if (t == null) return;
    if (t.isAction()) target.invoke(t.asAction(), value, cx);
    else if (t.isTopic()) target.fire(t.asTopic(), value, cx);
    else if (value != null) target.set(t.asProperty(), value.newCopy(), Context.copying);
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLink.class);
}
