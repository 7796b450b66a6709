// Stand-in for the framework's javax.baja.sys.Sys, written from this driver's calls.
package javax.baja.sys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;
import javax.baja.registry.TypeInfo;

/**
 * Static access to the runtime: types, the running station, its services, the licence manager
 * and the type registry.
 */
public final class Sys
{
  private static final ConcurrentHashMap<Class<?>, Type> types = new ConcurrentHashMap<>();
  private static final List<BComponent> services = new CopyOnWriteArrayList<>();
  private static volatile BStation station;
  private static volatile File stationHome = new File(System.getProperty("station.home", "."));

  private Sys() {}

  /** Gets (or makes) the one Type of the given class. */
  public static Type loadType(Class<?> c)
  {
    Type t = types.get(c);
    if (t != null) return t;
    return types.computeIfAbsent(c, ClassType::new);
  }

  /** Types loaded so far (used by the registry to find a type by its spec). */
  public static Type[] getLoadedTypes()
  {
    return types.values().toArray(new Type[0]);
  }

////////////////////////////////////////////////////////////////
// Station and services
////////////////////////////////////////////////////////////////

  /** The running station (null when none is running). */
  public static BStation getStation() { return station; }

  static void setStation(BStation s) { station = s; }

  /** Folder that "file:^" ords resolve against (the working directory unless set). */
  public static File getStationHome() { return stationHome; }

  public static void setStationHome(File dir) { stationHome = dir; }

  /** Registers a component as a service; components implementing BIService register at start. */
  public static void registerService(BComponent service)
  {
    if (!services.contains(service)) services.add(service);
  }

  public static void unregisterService(BComponent service)
  {
    services.remove(service);
  }

  /** The first registered service that is an instance of the type. */
  public static BComponent getService(Type type)
  {
    for (BComponent s : services)
      if (type.isInstance(s)) return s;
    throw new ServiceNotFoundException(type.toString());
  }

  public static BComponent[] getServices(Type type)
  {
    List<BComponent> list = new ArrayList<>();
    for (BComponent s : services)
      if (type.isInstance(s)) list.add(s);
    return list.toArray(new BComponent[0]);
  }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  public static Registry getRegistry() { return Registry.INSTANCE; }

////////////////////////////////////////////////////////////////
// Type implementation
////////////////////////////////////////////////////////////////

  /** Module a class belongs to, from its package. */
  static String moduleOf(Class<?> c)
  {
    String p = c.getPackage() != null ? c.getPackage().getName() : "";
    String[] parts = p.split("\\.");
    if (p.startsWith("javax.baja.") && parts.length > 2)
    {
      switch (parts[2])
      {
        case "ui": return "bajaui";
        case "driver": case "control": case "alarm": case "schedule": case "gx": case "workbench":
        case "serial": case "web":
          return parts[2];
        default: return "baja";
      }
    }
    if (p.startsWith("com.tridium.") && parts.length > 2)
    {
      if (parts[2].equals("basicdriver")) return "basicDriver";
      if (parts[2].equals("ui") || parts[2].equals("sys") || parts[2].equals("util")) return "baja";
      return parts[2];
    }
    return p;
  }

  private static final class ClassType
    implements Type, TypeInfo
  {
    private final Class<?> cls;
    private final String name;
    private final String module;

    ClassType(Class<?> cls)
    {
      this.cls = cls;
      String n = cls.getSimpleName();
      this.name = n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
      this.module = moduleOf(cls);
    }

    public String getTypeName() { return name; }

    public String getTypeSpec() { return module + ":" + name; }

    public String getModuleName() { return module; }

    public Class<?> getTypeClass() { return cls; }

    public boolean isInstance(BObject o) { return cls.isInstance(o); }

    public boolean is(Type t) { return t != null && t.getTypeClass().isAssignableFrom(cls); }

    public boolean is(TypeInfo t) { return t != null && is(t.getType()); }

    public boolean isAbstract() { return java.lang.reflect.Modifier.isAbstract(cls.getModifiers()) || cls.isInterface(); }

    public Type getType() { return this; }

    public TypeInfo getTypeInfo() { return this; }

    public BObject getInstance()
    {
      try
      {
        java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        return (BObject) ctor.newInstance();
      }
      catch (java.lang.reflect.InvocationTargetException e)
      {
        throw new BajaRuntimeException("Cannot make " + cls.getName(), e.getCause());
      }
      catch (ReflectiveOperationException e)
      {
        throw new BajaRuntimeException("Cannot make " + cls.getName(), e);
      }
    }

    public String getDisplayName(Context cx) { return name; }

    public String toString() { return getTypeSpec(); }
  }
}
