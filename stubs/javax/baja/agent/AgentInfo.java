// Stand-in for the framework's javax.baja.agent.AgentInfo, written from this driver's calls.
package javax.baja.agent;

import javax.baja.registry.TypeInfo;

/** An agent (e.g. a view) and the type it is registered on. */
public interface AgentInfo
{
  TypeInfo getAgentType();

  TypeInfo getAgentOn();

  String getAgentId();
}
