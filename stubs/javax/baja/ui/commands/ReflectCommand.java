// Stand-in for the framework's javax.baja.ui.commands.ReflectCommand, written from this driver's calls.
package javax.baja.ui.commands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

/** A command that calls a public no-argument method of its owner, found by name. */
public class ReflectCommand
  extends Command
{
  private final String methodName;

  public ReflectCommand(BWidget owner, String label, String methodName)
  {
    super(owner, label);
    this.methodName = methodName;
  }

  public String getMethodName() { return methodName; }

  public CommandArtifact doInvoke()
    throws Exception
  {
    Method m = getOwner().getClass().getMethod(methodName);
    try
    {
      Object r = m.invoke(getOwner());
      return r instanceof CommandArtifact ? (CommandArtifact) r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof Exception) throw (Exception) t;
      if (t instanceof Error) throw (Error) t;
      throw e;
    }
  }
}
