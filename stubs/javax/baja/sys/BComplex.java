// Stand-in for the framework's javax.baja.sys.BComplex, written from this driver's calls.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.naming.SlotPath;

/**
 * A value made of named slots. Frozen slots are the static Property/Action/Topic fields of the class
 * and its superclasses (named after the field); dynamic slots are added at run time by components.
 * Each instance holds its own values: complex defaults are copied per instance.
 */
public abstract class BComplex
  extends BValue
{
  private static final ConcurrentHashMap<Class<?>, List<SlotImpl>> frozenTables = new ConcurrentHashMap<>();

  /** One slot of one instance: its value and its (instance) flags. */
  static final class Entry
  {
    final SlotImpl slot;
    volatile BValue value;
    volatile int flags;

    Entry(SlotImpl slot, BValue value, int flags)
    {
      this.slot = slot;
      this.value = value;
      this.flags = flags;
    }
  }

  final Object slotLock = new Object();
  private LinkedHashMap<String, Entry> entries;
  volatile BComplex parent;
  volatile Property propInParent;

////////////////////////////////////////////////////////////////
// Frozen slots
////////////////////////////////////////////////////////////////

  public static Property newProperty(int flags, BValue def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, def, facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, BValue def)
  {
    return new SlotImpl.PropertyImpl(null, flags, def, null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, boolean def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BBoolean.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, boolean def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BBoolean.make(def), null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, int def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BInteger.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, int def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BInteger.make(def), null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, long def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BLong.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, long def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BLong.make(def), null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, float def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BFloat.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, float def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BFloat.make(def), null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, double def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BDouble.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, double def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BDouble.make(def), null, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, String def, BFacets facets)
  {
    return new SlotImpl.PropertyImpl(null, flags, BString.make(def), facets, true, SlotImpl.callerClass());
  }

  public static Property newProperty(int flags, String def)
  {
    return new SlotImpl.PropertyImpl(null, flags, BString.make(def), null, true, SlotImpl.callerClass());
  }

  /** The frozen slots of a class: those of its superclasses first, then its own in field order. */
  static List<SlotImpl> frozenSlots(Class<?> c)
  {
    List<SlotImpl> table = frozenTables.get(c);
    if (table != null) return table;
    List<SlotImpl> list = new ArrayList<>();
    Class<?> sup = c.getSuperclass();
    if (sup != null && BComplex.class.isAssignableFrom(sup)) list.addAll(frozenSlots(sup));
    boolean complete = true;
    for (Field f : c.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      Object o;
      try
      {
        f.setAccessible(true);
        o = f.get(null);
      }
      catch (Exception e)
      {
        continue;
      }
      if (o == null)
      {
        complete = false; // class still initialising
        continue;
      }
      if (!(o instanceof SlotImpl)) continue;
      SlotImpl s = (SlotImpl) o;
      if (!s.frozen || s.declaringClass == null || !s.declaringClass.isAssignableFrom(c)) continue;
      if (list.contains(s)) continue;
      if (s.name == null && s.declaringClass == c) s.name = f.getName();
      String name = s.getName();
      list.removeIf(x -> x.getName().equals(name));
      list.add(s);
    }
    if (complete) frozenTables.put(c, list);
    return list;
  }

////////////////////////////////////////////////////////////////
// Instance slot table
////////////////////////////////////////////////////////////////

  /** The slot table of this instance, made on first use (defaults copied). */
  final LinkedHashMap<String, Entry> entries()
  {
    synchronized (slotLock)
    {
      if (entries == null)
      {
        LinkedHashMap<String, Entry> map = new LinkedHashMap<>();
        for (SlotImpl s : frozenSlots(getClass()))
        {
          BValue v = null;
          if (s instanceof Property)
          {
            v = ((Property) s).getDefaultValue();
            if (v instanceof BComplex)
            {
              BComplex copy = (BComplex) v.newCopy();
              copy.parent = this;
              copy.propInParent = (Property) s;
              v = copy;
            }
          }
          map.put(s.getName(), new Entry(s, v, s.flags));
        }
        entries = map;
      }
      return entries;
    }
  }

  final List<Entry> entryList()
  {
    synchronized (slotLock)
    {
      return new ArrayList<>(entries().values());
    }
  }

  final Entry findEntry(String name)
  {
    synchronized (slotLock)
    {
      return entries().get(name);
    }
  }

  final Entry entry(Slot s)
  {
    if (s == null) throw new NullPointerException("slot");
    Entry e = findEntry(s.getName());
    if (e == null) throw new NoSuchSlotException(s.getName() + " on " + getType());
    return e;
  }

  final void putEntry(Entry e)
  {
    synchronized (slotLock)
    {
      entries().put(e.slot.getName(), e);
    }
  }

  final Entry removeEntry(String name)
  {
    synchronized (slotLock)
    {
      return entries().remove(name);
    }
  }

  /** Re-keys the map after a rename, keeping the order. */
  final void rekey()
  {
    synchronized (slotLock)
    {
      LinkedHashMap<String, Entry> map = new LinkedHashMap<>();
      for (Entry e : entries().values()) map.put(e.slot.getName(), e);
      entries = map;
    }
  }

  /** Reorders the slots: frozen first, then the dynamic ones in the given order. */
  final void reorderEntries(List<String> dynamicNames)
  {
    synchronized (slotLock)
    {
      LinkedHashMap<String, Entry> map = new LinkedHashMap<>();
      for (Entry e : entries().values()) if (e.slot.frozen) map.put(e.slot.getName(), e);
      for (String n : dynamicNames)
      {
        Entry e = entries().get(n);
        if (e != null) map.put(n, e);
      }
      for (Entry e : entries().values()) map.putIfAbsent(e.slot.getName(), e);
      entries = map;
    }
  }

////////////////////////////////////////////////////////////////
// Slot access
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    Entry e = findEntry(name);
    return e != null ? e.slot : null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s != null ? s.asProperty() : null;
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s != null ? s.asAction() : null;
  }

  public Topic getTopic(String name)
  {
    Slot s = getSlot(name);
    return s != null ? s.asTopic() : null;
  }

  public Slot[] getSlotsArray()
  {
    List<Entry> list = entryList();
    Slot[] a = new Slot[list.size()];
    for (int i = 0; i < a.length; i++) a[i] = list.get(i).slot;
    return a;
  }

  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Property) list.add((Property) e.slot);
    return list.toArray(new Property[0]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Property && !e.slot.frozen) list.add((Property) e.slot);
    return list.toArray(new Property[0]);
  }

  public Action[] getActionsArray()
  {
    List<Action> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Action) list.add((Action) e.slot);
    return list.toArray(new Action[0]);
  }

  public Topic[] getTopicsArray()
  {
    List<Topic> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Topic) list.add((Topic) e.slot);
    return list.toArray(new Topic[0]);
  }

  public int getSlotCount() { return entryList().size(); }

  public SlotCursor getSlots()
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entryList()) list.add(e.slot);
    return new SlotCursor(this, list);
  }

  public SlotCursor getProperties()
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Property) list.add(e.slot);
    return new SlotCursor(this, list);
  }

  public SlotCursor getActions()
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entryList()) if (e.slot instanceof Action) list.add(e.slot);
    return new SlotCursor(this, list);
  }

  public int getFlags(Slot slot)
  {
    return entry(slot).flags;
  }

  public void setFlags(Slot slot, int flags)
  {
    setFlags(slot, flags, null);
  }

  public void setFlags(Slot slot, int flags, Context cx)
  {
    Entry e = entry(slot);
    if (e.flags == flags) return;
    e.flags = flags;
    flagsChanged(e.slot, cx);
  }

  public BFacets getSlotFacets(Slot slot)
  {
    return slot.getFacets();
  }

  public BValue get(Property p)
  {
    return entry(p).value;
  }

  /** The value of the named property, or null when there is no such property. */
  public BValue get(String name)
  {
    Entry e = findEntry(name);
    return e != null && e.slot instanceof Property ? e.value : null;
  }

  public boolean getBoolean(Property p) { return ((BBoolean) get(p)).getBoolean(); }

  public int getInt(Property p) { return number(get(p)).getInt(); }

  public long getLong(Property p) { return number(get(p)).getLong(); }

  public float getFloat(Property p) { return number(get(p)).getFloat(); }

  public double getDouble(Property p) { return number(get(p)).getDouble(); }

  public String getString(Property p)
  {
    BValue v = get(p);
    if (v == null) return null;
    return v instanceof BString ? ((BString) v).getString() : v.toString();
  }

  private static BNumber number(BValue v)
  {
    if (v instanceof BNumber) return (BNumber) v;
    if (v instanceof BEnum) return BInteger.make(((BEnum) v).getOrdinal());
    throw new ClassCastException(v == null ? "null is not a number" : v.getType() + " is not a number");
  }

  public void set(Property p, BValue v)
  {
    set(p, v, null);
  }

  public void set(String name, BValue v)
  {
    set(name, v, null);
  }

  public void set(String name, BValue v, Context cx)
  {
    Entry e = findEntry(name);
    if (e == null || !(e.slot instanceof Property)) throw new NoSuchSlotException(name + " on " + getType());
    set((Property) e.slot, v, cx);
  }

  /**
   * Sets a property; changed() runs on the owning component afterwards. A complex value that is
   * replaced is stopped while still in the tree, then detached.
   */
  public void set(Property p, BValue v, Context cx)
  {
    if (v == null) throw new NullPointerException("value of " + p.getName());
    Entry e = entry(p);
    BValue old = e.value;
    if (v != old && v instanceof BComplex && ((BComplex) v).parent != null) v = v.newCopy();
    if (old != v && old instanceof BComplex) childDetached((Property) e.slot, (BComplex) old, cx);
    if (v != old && v instanceof BComplex)
    {
      ((BComplex) v).parent = this;
      ((BComplex) v).propInParent = (Property) e.slot;
    }
    e.value = v;
    if (old != v && old instanceof BComplex)
    {
      BComplex oc = (BComplex) old;
      if (oc.parent == this)
      {
        oc.parent = null;
        oc.propInParent = null;
      }
    }
    if (old != v && v instanceof BComplex) childAttached((Property) e.slot, (BComplex) v, cx);
    fireChanged((Property) e.slot, cx);
  }

  public void setBoolean(Property p, boolean v) { set(p, BBoolean.make(v), null); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }

  public void setInt(Property p, int v) { set(p, BInteger.make(v), null); }

  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }

  public void setLong(Property p, long v) { set(p, BLong.make(v), null); }

  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }

  public void setFloat(Property p, float v) { set(p, BFloat.make(v), null); }

  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }

  public void setDouble(Property p, double v) { set(p, BDouble.make(v), null); }

  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }

  public void setString(Property p, String v) { set(p, BString.make(v), null); }

  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  /** The nearest component above this value. */
  public BComponent getParentComponent()
  {
    BComplex p = parent;
    while (p != null && !(p instanceof BComponent)) p = p.parent;
    return (BComponent) p;
  }

  public Property getPropertyInParent() { return propInParent; }

  /** Slot name of this value in its parent (null when unparented). */
  public String getName()
  {
    Property p = propInParent;
    return p != null ? p.getName() : null;
  }

  public String getDisplayName(Context cx)
  {
    String n = getName();
    return n != null ? SlotPath.unescape(n) : getType().getTypeName();
  }

  /** Slot path from the root, e.g. "/Drivers/BPortNetwork"; "/" for a root. */
  public String toPathString()
  {
    List<String> names = new ArrayList<>();
    BComplex c = this;
    while (c != null && c.parent != null)
    {
      names.add(0, c.getName());
      c = c.parent;
    }
    return "/" + String.join("/", names);
  }

  public SlotPath getSlotPath()
  {
    return new SlotPath(toPathString());
  }

////////////////////////////////////////////////////////////////
// Copies
////////////////////////////////////////////////////////////////

  public BValue newCopy()
  {
    return newCopy(false);
  }

  /** A deep copy: a new instance of the same class with copies of every slot. */
  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex) Sys.loadType(getClass()).getInstance();
    copySlotsTo(copy, exact);
    return copy;
  }

  void copySlotsTo(BComplex copy, boolean exact)
  {
    for (Entry e : entryList())
    {
      BValue v = e.value;
      if (v instanceof BComplex) v = ((BComplex) v).newCopy(exact);
      if (e.slot.frozen)
      {
        if (!(e.slot instanceof Property)) continue;
        Entry ce = copy.findEntry(e.slot.getName());
        if (ce == null) continue;
        ce.flags = e.flags;
        if (v != null) copy.set((Property) ce.slot, v, Context.copying);
      }
      else if (copy instanceof BComponent && v != null)
      {
        ((BComponent) copy).add(e.slot.getName(), v, e.flags, e.slot.facets, Context.copying);
      }
    }
  }

////////////////////////////////////////////////////////////////
// Hooks used by the components
////////////////////////////////////////////////////////////////

  /** A property of this value changed: a struct passes it on as a change of itself in its parent. */
  void fireChanged(Property p, Context cx)
  {
    BComplex pa = parent;
    Property pp = propInParent;
    if (pa != null && pp != null) pa.fireChanged(pp, cx);
  }

  void flagsChanged(Slot s, Context cx) {}

  void childAttached(Property p, BComplex child, Context cx) {}

  void childDetached(Property p, BComplex child, Context cx) {}

  public String toString(Context cx) { return toString(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(getType().getTypeName()).append('{');
    boolean first = true;
    for (Entry e : entryList())
    {
      if (!(e.slot instanceof Property) || e.value instanceof BComponent) continue;
      if (!first) sb.append(", ");
      first = false;
      sb.append(e.slot.getName()).append('=').append(e.value);
    }
    return sb.append('}').toString();
  }

  /** Same type and equal property values (components compare by identity). */
  public boolean equivalent(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    BComplex c = (BComplex) o;
    List<Entry> a = entryList();
    List<Entry> b = c.entryList();
    if (a.size() != b.size()) return false;
    for (int i = 0; i < a.size(); i++)
    {
      Entry x = a.get(i);
      Entry y = b.get(i);
      if (!x.slot.getName().equals(y.slot.getName())) return false;
      if (x.value instanceof BComplex ? !((BComplex) x.value).equivalent(y.value) : !java.util.Objects.equals(x.value, y.value))
        return false;
    }
    return true;
  }

}
