// Stand-in for the framework's javax.baja.sys.BComponent, written from this driver's calls.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.lang.ref.WeakReference;
import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * A complex with identity: dynamic slots, a place in the station tree, a lifecycle (started,
 * descendantsStarted, stopped), actions dispatched to do&lt;Name&gt; methods, links and subscribers.
 */
public class BComponent
  extends BComplex
{
  private static final ExecutorService asyncPool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "Component:Async");
    t.setDaemon(true);
    return t;
  });
  private static final AtomicInteger nextHandle = new AtomicInteger(1);
  private static final Map<String, WeakReference<BComponent>> handles = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Map<String, Method>> handlerCache = new ConcurrentHashMap<>();

  private volatile boolean running;
  private volatile String handle;
  final List<BLink> knobs = new CopyOnWriteArrayList<>();
  final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

  public BComponent()
  {
  }

  public static Action newAction(int flags, BValue def, BFacets facets)
  {
    return new SlotImpl.ActionImpl(null, flags, def, null, facets, true, SlotImpl.callerClass());
  }

  public static Action newAction(int flags, BValue def)
  {
    return new SlotImpl.ActionImpl(null, flags, def, null, null, true, SlotImpl.callerClass());
  }

  public static Action newAction(int flags, BFacets facets)
  {
    return new SlotImpl.ActionImpl(null, flags, null, null, facets, true, SlotImpl.callerClass());
  }

  public static Action newAction(int flags)
  {
    return new SlotImpl.ActionImpl(null, flags, null, null, null, true, SlotImpl.callerClass());
  }

  public static Topic newTopic(int flags, BFacets facets)
  {
    return new SlotImpl.TopicImpl(null, flags, null, facets, true, SlotImpl.callerClass());
  }

  public static Topic newTopic(int flags)
  {
    return new SlotImpl.TopicImpl(null, flags, null, null, true, SlotImpl.callerClass());
  }

  public boolean isComponent() { return true; }

  /** Type name and slot path, e.g. "BPortNetwork /Drivers/BPortNetwork". */
  public String toString() { return getType().getTypeName() + " " + toPathString(); }

  public BComponent asComponent() { return this; }

////////////////////////////////////////////////////////////////
// Hooks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  public void descendantsStarted() throws Exception {}

  public void descendantsStopped() throws Exception {}

  /** Runs after every set of one of this component's properties (also when not running). */
  public void changed(Property p, Context cx) {}

  public void added(Property p, Context cx) {}

  public void removed(Property p, BValue oldValue, Context cx) {}

  public void renamed(Property p, String oldName, Context cx) {}

  public void reordered(Context cx) {}

  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {}

  public void checkRemove(Property p, Context cx) {}

  public void checkRename(Property p, String newName, Context cx) {}

  public boolean isParentLegal(BComponent parent) { return true; }

  public boolean isChildLegal(BComponent child) { return true; }

  public void subscribed() {}

  public void unsubscribed() {}

  /** Framework back door: 17 = first subscriber came, 18 = last subscriber left. */
  public Object fw(int x, Object a, Object b, Object c, Object d) { return null; }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public AgentList getAgents(Context cx)
  {
    return Sys.getRegistry().getAgents(getType().getTypeInfo());
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public final boolean isRunning() { return running; }

  /** Starts this component and its subtree: started(), the children, then descendantsStarted(). */
  public final void start()
  {
    if (running) return;
    running = true;
    if (this instanceof BIService) Sys.registerService(this);
    try
    {
      started();
    }
    catch (Throwable e)
    {
      System.err.println("ERROR: started() failed on " + toPathString() + ": " + e);
      e.printStackTrace();
    }
    for (BComponent c : getChildComponents()) c.start();
    for (BLink link : getChildren(BLink.class))
      if (!link.isActive()) link.tryActivate();
    try
    {
      descendantsStarted();
    }
    catch (Throwable e)
    {
      System.err.println("ERROR: descendantsStarted() failed on " + toPathString() + ": " + e);
      e.printStackTrace();
    }
  }

  /** Stops this component and its subtree. */
  public final void stop()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stop();
    running = false;
    try
    {
      stopped();
    }
    catch (Throwable e)
    {
      System.err.println("ERROR: stopped() failed on " + toPathString() + ": " + e);
      e.printStackTrace();
    }
    if (this instanceof BIService) Sys.unregisterService(this);
  }

  void childAttached(Property p, BComplex child, Context cx)
  {
    if (child instanceof BLink && running) ((BLink) child).tryActivate();
    if (child instanceof BComponent && running) ((BComponent) child).start();
  }

  void childDetached(Property p, BComplex child, Context cx)
  {
    if (child instanceof BLink) ((BLink) child).deactivate();
    if (child instanceof BComponent) ((BComponent) child).stop();
  }

  void fireChanged(Property p, Context cx)
  {
    changed(p, cx);
    for (BLink link : knobs) link.sourceFired(this, p, get(p), cx);
    fireEvent(BComponentEvent.PROPERTY_CHANGED, p, get(p), cx);
  }

  void flagsChanged(Slot s, Context cx)
  {
    fireEvent(BComponentEvent.FLAGS_CHANGED, s, null, cx);
  }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value)
  {
    return add(name, value, 0, null, null);
  }

  public Property add(String name, BValue value, int flags)
  {
    return add(name, value, flags, null, null);
  }

  public Property add(String name, BValue value, int flags, Context cx)
  {
    return add(name, value, flags, null, cx);
  }

  public Property add(String name, BValue value, int flags, BFacets facets)
  {
    return add(name, value, flags, facets, null);
  }

  /**
   * Adds a dynamic property. A null name, or a name ending in "?", gets a unique name made from the
   * base (or the value's type name). A BAction value makes an action slot as well.
   */
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value == null) throw new NullPointerException("value");
    checkAdd(name, value, flags, facets, cx);
    if (value instanceof BComplex && ((BComplex) value).parent != null) value = value.newCopy();
    if (value instanceof BComponent && !((BComponent) value).isParentLegal(this))
      throw new IllegalParentException(value.getType() + " may not be a child of " + getType());
    if (value instanceof BComponent && !isChildLegal((BComponent) value))
      throw new IllegalChildException(value.getType() + " may not be a child of " + getType());
    SlotImpl slot;
    synchronized (slotLock)
    {
      if (name == null || name.endsWith("?"))
      {
        String base = name == null || name.length() == 1 ? value.getType().getTypeName() : name.substring(0, name.length() - 1);
        name = uniqueName(base);
      }
      if (findEntry(name) != null) throw new DuplicateSlotException(name);
      if (value instanceof BAction)
        slot = new SlotImpl.ActionProperty(name, flags, (BAction) value);
      else
        slot = new SlotImpl.PropertyImpl(name, flags, value, facets, false, null);
      putEntry(new Entry(slot, value, flags));
    }
    Property p = (Property) slot;
    if (value instanceof BComplex)
    {
      ((BComplex) value).parent = this;
      ((BComplex) value).propInParent = p;
      childAttached(p, (BComplex) value, cx);
    }
    added(p, cx);
    fireEvent(BComponentEvent.PROPERTY_ADDED, p, value, cx);
    return p;
  }

  private String uniqueName(String base)
  {
    if (findEntry(base) == null) return base;
    for (int i = 1; ; i++)
      if (findEntry(base + i) == null) return base + i;
  }

  public void remove(String name)
  {
    remove(name, null);
  }

  public void remove(String name, Context cx)
  {
    Slot s = getSlot(name);
    if (s == null) throw new NoSuchSlotException(name);
    remove(s.asProperty(), cx);
  }

  public void remove(Property p)
  {
    remove(p, null);
  }

  /** Removes a dynamic property; a component value is stopped while still in the tree, then detached. */
  public void remove(Property p, Context cx)
  {
    Entry e = entry(p);
    if (e.slot.frozen) throw new BajaRuntimeException("Cannot remove frozen slot " + p.getName());
    checkRemove((Property) e.slot, cx);
    BValue old = e.value;
    if (old instanceof BComplex) childDetached((Property) e.slot, (BComplex) old, cx);
    removeEntry(e.slot.getName());
    if (old instanceof BComplex)
    {
      BComplex c = (BComplex) old;
      if (c.parent == this)
      {
        c.parent = null;
        c.propInParent = null;
      }
    }
    removed((Property) e.slot, old, cx);
    fireEvent(BComponentEvent.PROPERTY_REMOVED, e.slot, old, cx);
  }

  /** Removes the dynamic property holding this value (by identity). */
  public void remove(BValue value)
  {
    for (Entry e : entryList())
    {
      if (e.value == value && !e.slot.frozen)
      {
        remove((Property) e.slot, null);
        return;
      }
    }
  }

  public void removeAll()
  {
    removeAll(null);
  }

  public void removeAll(Context cx)
  {
    for (Entry e : entryList())
      if (!e.slot.frozen && e.slot instanceof Property) remove((Property) e.slot, cx);
  }

  public void rename(Property p, String newName)
  {
    rename(p, newName, null);
  }

  public void rename(Property p, String newName, Context cx)
  {
    Entry e = entry(p);
    if (e.slot.frozen) throw new BajaRuntimeException("Cannot rename frozen slot " + p.getName());
    String oldName = e.slot.getName();
    if (oldName.equals(newName)) return;
    checkRename((Property) e.slot, newName, cx);
    synchronized (slotLock)
    {
      if (findEntry(newName) != null) throw new DuplicateSlotException(newName);
      e.slot.name = newName;
      rekey();
    }
    renamed((Property) e.slot, oldName, cx);
    fireEvent(BComponentEvent.PROPERTY_RENAMED, e.slot, BString.make(oldName), cx);
  }

  /** Puts the dynamic properties in the given order. */
  public void reorder(Property[] order)
  {
    reorder(order, null);
  }

  public void reorder(Property[] order, Context cx)
  {
    List<String> names = new ArrayList<>();
    for (Property p : order) names.add(p.getName());
    reorderEntries(names);
    reordered(cx);
    fireEvent(BComponentEvent.PROPERTY_REORDERED, null, null, cx);
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  /** The direct children that are instances of the class, in an array of that class. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> c)
  {
    List<Object> list = new ArrayList<>();
    for (Entry e : entryList())
      if (e.slot instanceof Property && c.isInstance(e.value)) list.add(e.value);
    T[] a = (T[]) Array.newInstance(c, list.size());
    return list.toArray(a);
  }

  public BComponent[] getChildComponents()
  {
    return getChildren(BComponent.class);
  }

  public void loadSlots() {}

  public void lease() {}

  public void lease(int depth) {}

  public void lease(int depth, long timeout) {}

  /** Mounted = part of a station tree. */
  public boolean isMounted()
  {
    // Only a tree whose root is a BStation counts as mounted in this stub, while in the framework
    // a component is mounted once it belongs to any component space.
    BComplex c = this;
    while (c.parent != null) c = c.parent;
    return c instanceof BStation;
  }

  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.parent != null) c = c.parent;
    return c instanceof BStation ? ((BStation) c).getSpace() : BComponentSpace.DETACHED;
  }

  /** A handle unique in this runtime; handle ords ("h:...") resolve back to this component. */
  public Object getHandle()
  {
    // This stub hands out a handle on the first call even to a component that is not mounted and
    // never frees it, while in the framework an unmounted component has no handle and this returns
    // null.
    if (handle == null)
    {
      synchronized (slotLock)
      {
        if (handle == null)
        {
          String h = Integer.toHexString(nextHandle.getAndIncrement());
          handles.put(h, new WeakReference<>(this));
          handle = h;
        }
      }
    }
    return handle;
  }

  public BOrd getHandleOrd()
  {
    return BOrd.make("station:|h:" + getHandle());
  }

  public BOrd getSlotPathOrd()
  {
    return BOrd.make("station:|slot:" + toPathString());
  }

  public BOrd getNavOrd()
  {
    return getSlotPathOrd();
  }

  /** The component with the given handle, or null. */
  public static BComponent findByHandle(String h)
  {
    WeakReference<BComponent> r = handles.get(h);
    return r != null ? r.get() : null;
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg)
  {
    return invoke(a, arg, null);
  }

  /** Invokes an action: async actions go through post(), the others run now. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    Entry e = entry(a);
    if ((e.flags & Flags.ASYNC) != 0)
    {
      post((Action) e.slot, arg, cx);
      return null;
    }
    return invokeNow((Action) e.slot, arg, cx);
  }

  /** Async actions come here from invoke(); the default runs them on a background thread. */
  public IFuture post(Action a, BValue arg, Context cx)
  {
    return postAsync(new Invocation(this, a, arg, cx));
  }

  /** Runs the runnable on a shared background thread. */
  public IFuture postAsync(Runnable r)
  {
    asyncPool.execute(() -> {
      try
      {
        r.run();
      }
      catch (Throwable t)
      {
        System.err.println("ERROR: async work on " + toPathString() + " failed: " + t);
        t.printStackTrace();
      }
    });
    return r instanceof IFuture ? (IFuture) r : null;
  }

  /**
   * Runs the action's handler now: the BAction value of a dynamic action slot, or the public
   * do&lt;Name&gt;() / do&lt;Name&gt;(arg) / do&lt;Name&gt;(arg, cx) method of this component.
   * Links from the action then pass the argument on.
   */
  public BValue invokeNow(Action a, BValue arg, Context cx)
  {
    Entry e = entry(a);
    if (arg == null) arg = a.getParameterDefault();
    BValue result;
    if (e.slot instanceof SlotImpl.ActionProperty)
    {
      try
      {
        result = ((BAction) e.value).invoke(this, arg);
      }
      catch (RuntimeException ex)
      {
        throw ex;
      }
      catch (Exception ex)
      {
        throw new BajaRuntimeException(ex.toString(), ex);
      }
    }
    else
    {
      result = callHandler(e.slot.getName(), arg, cx);
    }
    for (BLink link : knobs) link.sourceFired(this, e.slot, arg, cx);
    return result;
  }

  private BValue callHandler(String actionName, BValue arg, Context cx)
  {
    Method m = findHandler(getClass(), actionName);
    if (m == null) throw new BajaRuntimeException("No handler do" + capitalize(actionName) + " on " + getClass().getName());
    Class<?>[] pt = m.getParameterTypes();
    Object[] args = new Object[pt.length];
    for (int i = 0; i < pt.length; i++)
      args[i] = i == 0 && BValue.class.isAssignableFrom(pt[0]) ? arg : Context.class.isAssignableFrom(pt[i]) ? cx : arg;
    try
    {
      Object r = m.invoke(this, args);
      return r instanceof BValue ? (BValue) r : null;
    }
    catch (InvocationTargetException ex)
    {
      Throwable t = ex.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException) t;
      if (t instanceof Error) throw (Error) t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException | IllegalArgumentException ex)
    {
      throw new BajaRuntimeException("Cannot call " + m + " with " + arg, ex);
    }
  }

  /**
   * The handler of an action: a public method do&lt;Name&gt;() / (arg) / (Context) / (arg, Context),
   * taken from the most derived class that declares one (the most parameters first there).
   */
  private static Method findHandler(Class<?> c, String actionName)
  {
    Map<String, Method> cache = handlerCache.computeIfAbsent(c, k -> new ConcurrentHashMap<>());
    Method m = cache.get(actionName);
    if (m != null) return m;
    String mname = "do" + capitalize(actionName);
    Method best = null;
    for (Class<?> k = c; k != null && best == null; k = k.getSuperclass())
    {
      for (Method cand : k.getDeclaredMethods())
      {
        if (!cand.getName().equals(mname) || !java.lang.reflect.Modifier.isPublic(cand.getModifiers())) continue;
        if (java.lang.reflect.Modifier.isStatic(cand.getModifiers()) || cand.isBridge()) continue;
        Class<?>[] pt = cand.getParameterTypes();
        boolean ok = pt.length == 0
          || (pt.length == 1 && (BValue.class.isAssignableFrom(pt[0]) || Context.class.isAssignableFrom(pt[0])))
          || (pt.length == 2 && BValue.class.isAssignableFrom(pt[0]) && Context.class.isAssignableFrom(pt[1]));
        if (ok && (best == null || pt.length > best.getParameterCount())) best = cand;
      }
    }
    if (best != null)
    {
      best.setAccessible(true);
      cache.put(actionName, best);
    }
    return best;
  }

  private static String capitalize(String s)
  {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

////////////////////////////////////////////////////////////////
// Topics and links
////////////////////////////////////////////////////////////////

  /** Fires a topic: its links pass the event on. */
  public void fire(Topic t, BValue event, Context cx)
  {
    for (BLink link : knobs) link.sourceFired(this, t, event, cx);
    fireEvent(BComponentEvent.TOPIC_FIRED, t, event, cx);
  }

  public void fire(Topic t, BValue event)
  {
    fire(t, event, null);
  }

  /** Links the source's slot to a slot of this component (adds an active link). */
  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    return linkTo(null, source, sourceSlot, targetSlot);
  }

  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source, sourceSlot, targetSlot);
    add(name == null ? "link?" : name, link);
    link.activate();
    return link;
  }

  /** Links of this component whose target is the slot. */
  public BLink[] getLinks(Slot target)
  {
    List<BLink> list = new ArrayList<>();
    for (BLink link : getChildren(BLink.class))
      if (target == null || target.getName().equals(link.getTargetSlotName())) list.add(link);
    return list.toArray(new BLink[0]);
  }

  public BLink[] getLinks()
  {
    return getLinks(null);
  }

  /** Active links whose source is this component. */
  public BLink[] getKnobs()
  {
    return knobs.toArray(new BLink[0]);
  }

////////////////////////////////////////////////////////////////
// Subscribers
////////////////////////////////////////////////////////////////

  public boolean isSubscribed() { return !subscribers.isEmpty(); }

  void addSubscriber(Subscriber s)
  {
    if (subscribers.contains(s)) return;
    boolean first = subscribers.isEmpty();
    subscribers.add(s);
    if (first)
    {
      fw(17, null, null, null, null);
      subscribed();
    }
  }

  void removeSubscriber(Subscriber s)
  {
    if (!subscribers.remove(s)) return;
    if (subscribers.isEmpty())
    {
      fw(18, null, null, null, null);
      unsubscribed();
    }
  }

  void fireEvent(int id, Slot slot, BValue value, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent ev = new BComponentEvent(id, this, slot, value, cx);
    for (Subscriber s : subscribers)
    {
      try
      {
        s.event(ev);
      }
      catch (Throwable t)
      {
        System.err.println("ERROR: subscriber failed on " + ev + ": " + t);
      }
    }
  }
}
