// Stand-in for the framework's javax.baja.agent.AgentList, written from this driver's calls.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;
import javax.baja.registry.TypeInfo;

/** An ordered, editable list of agents. */
public class AgentList
{
  private final List<AgentInfo> list = new ArrayList<>();

  public int size() { return list.size(); }

  public AgentInfo get(int i) { return list.get(i); }

  public void add(AgentInfo a) { list.add(a); }

  public void remove(int i) { list.remove(i); }

  public AgentInfo[] list() { return list.toArray(new AgentInfo[0]); }

  public AgentInfo getDefault() { return list.isEmpty() ? null : list.get(0); }

  /** Plain agent info. */
  public static class Info
    implements AgentInfo
  {
    private final TypeInfo agent;
    private final TypeInfo on;

    public Info(TypeInfo agent, TypeInfo on)
    {
      this.agent = agent;
      this.on = on;
    }

    public TypeInfo getAgentType() { return agent; }

    public TypeInfo getAgentOn() { return on; }

    public String getAgentId() { return agent.getTypeSpec(); }

    public String toString() { return getAgentId(); }
  }
}
