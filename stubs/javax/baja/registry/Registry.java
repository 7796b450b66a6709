// Stand-in for the framework's type registry (javax.baja.registry.Registry), written from this driver's calls.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.agent.AgentList;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Finds types by spec ("module:TypeName") and lists the agents (views) registered on a type. A
 * spec is found among the loaded types, else by trying the packages known for its module.
 * Agents come from the classpath's "module-include.xml" files and from registerAgent.
 */
public class Registry
{
  public static final Registry INSTANCE = new Registry();

  private final Map<String, List<String>> modulePackages = new LinkedHashMap<>();
  private final List<String[]> agents = new CopyOnWriteArrayList<>();
  private boolean filesLoaded;

  protected Registry()
  {
    addModulePackages("baja", "javax.baja.sys", "javax.baja.util", "javax.baja.status", "javax.baja.naming", "javax.baja.job", "javax.baja.file");
    addModulePackages("driver", "javax.baja.driver", "javax.baja.driver.point", "javax.baja.driver.util", "javax.baja.driver.alarm",
      "javax.baja.driver.ui.device", "javax.baja.driver.ui.point");
    addModulePackages("control", "javax.baja.control", "javax.baja.control.ext", "javax.baja.control.enums");
    addModulePackages("alarm", "javax.baja.alarm");
    addModulePackages("schedule", "javax.baja.schedule");
    addModulePackages("workbench", "javax.baja.workbench.view", "javax.baja.workbench.mgr");
    addModulePackages("bajaui", "javax.baja.ui");
    addModulePackages("bport", "com.tridium.bport", "com.tridium.bport.ui", "com.tridium.bport.schedule", "com.tridium.bport.schedule.ui",
      "com.tridium.bport.point", "com.tridium.bport.parameter", "com.tridium.bport.components", "com.tridium.bport.alarm",
      "com.tridium.bport.comm", "com.tridium.bport.enums", "com.tridium.bport.util");
    // the framework's own views
    registerAgent("driver:PointManager", "driver:PointDeviceExt");
    registerAgent("driver:PointManager", "driver:PointFolder");
  }

  /** Tells the registry where a module's classes are. */
  public synchronized void addModulePackages(String module, String... packages)
  {
    List<String> l = modulePackages.computeIfAbsent(module, k -> new ArrayList<>());
    for (String p : packages) if (!l.contains(p)) l.add(p);
  }

  /** The type of a spec, or null when not found. */
  public TypeInfo getType(String typeSpec)
  {
    for (Type t : Sys.getLoadedTypes())
      if (t.getTypeSpec().equals(typeSpec)) return t.getTypeInfo();
    int colon = typeSpec.indexOf(':');
    if (colon < 0) return null;
    String module = typeSpec.substring(0, colon);
    String name = typeSpec.substring(colon + 1);
    List<String> pkgs;
    synchronized (this)
    {
      pkgs = new ArrayList<>(modulePackages.getOrDefault(module, new ArrayList<>()));
    }
    for (String p : pkgs)
    {
      try
      {
        Class<?> c = Class.forName(p + ".B" + name);
        return Sys.loadType(c).getTypeInfo();
      }
      catch (ClassNotFoundException | LinkageError e)
      {
        // not in this package
      }
    }
    return null;
  }

  /** Registers an agent (e.g. a view) on a type: both are type specs. */
  public void registerAgent(String agentTypeSpec, String onTypeSpec)
  {
    agents.add(new String[] { agentTypeSpec, onTypeSpec });
  }

  /**
   * Reads every "module-include.xml" resource of the classpath once: each
   * &lt;type class="..."&gt;&lt;agent&gt;&lt;on type="module:Type"/&gt;&lt;/agent&gt;&lt;/type&gt; registers that
   * class as an agent on the type.
   */
  private synchronized void loadModuleFiles()
  {
    if (filesLoaded) return;
    filesLoaded = true;
    try
    {
      java.util.Enumeration<java.net.URL> urls = Registry.class.getClassLoader().getResources("module-include.xml");
      while (urls.hasMoreElements())
      {
        java.net.URL url = urls.nextElement();
        try (java.io.InputStream in = url.openStream())
        {
          org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
          org.w3c.dom.NodeList types = doc.getElementsByTagName("type");
          for (int i = 0; i < types.getLength(); i++)
          {
            org.w3c.dom.Element t = (org.w3c.dom.Element) types.item(i);
            String cls = t.getAttribute("class");
            if (cls.isEmpty()) continue;
            org.w3c.dom.NodeList ons = t.getElementsByTagName("on");
            if (ons.getLength() == 0) continue;
            Type agentType;
            try
            {
              agentType = Sys.loadType(Class.forName(cls));
            }
            catch (ClassNotFoundException | LinkageError e)
            {
              System.err.println("ERROR: agent class not found: " + cls + " (" + url + ")");
              continue;
            }
            for (int j = 0; j < ons.getLength(); j++)
              agents.add(new String[] { agentType.getTypeSpec(), ((org.w3c.dom.Element) ons.item(j)).getAttribute("type") });
          }
        }
      }
    }
    catch (Exception e)
    {
      System.err.println("ERROR: cannot read module-include.xml: " + e);
    }
  }

  /**
   * The agents registered on the type or one of its supertypes, the most specific first (fewest
   * superclass steps from the type to the one the agent is on; interfaces last).
   */
  public AgentList getAgents(TypeInfo type)
  {
    loadModuleFiles();
    List<AgentList.Info> found = new ArrayList<>();
    List<Integer> dist = new ArrayList<>();
    for (String[] a : agents)
    {
      TypeInfo on = getType(a[1]);
      TypeInfo agent = getType(a[0]);
      if (on == null || agent == null || !type.is(on)) continue;
      int d = distance(type.getType().getTypeClass(), on.getType().getTypeClass());
      int i = 0;
      while (i < dist.size() && dist.get(i) <= d) i++;
      found.add(i, new AgentList.Info(agent, on));
      dist.add(i, d);
    }
    AgentList list = new AgentList();
    for (AgentList.Info info : found) list.add(info);
    return list;
  }

  private static int distance(Class<?> from, Class<?> to)
  {
    int d = 0;
    for (Class<?> c = from; c != null; c = c.getSuperclass(), d++)
      if (c == to) return d;
    return 1000;
  }
}
