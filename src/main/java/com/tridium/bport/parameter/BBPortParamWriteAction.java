package com.tridium.bport.parameter;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This represents the action to write
 * parameter to the controller.
 *
 */
public class BBPortParamWriteAction
    extends BAction
{

    /**
     * Get the type
     */
  public Type getType() 
  { 
      return TYPE; 
  }

  /**
   * Get the action's parameter type (BDouble).
   */
  public javax.baja.sys.Type getParameterType()
  {  
      return BDouble.TYPE;
  }

  /**
   * Get default parameter: the current value of the parent parameter.
   */
  public BValue getParameterDefault()
  {
    // The default can only be computed when this action sits under a BBPortParameter; it is the
    // parent's current numeric value without its status.
    BBPortParameter obj = null;
    BComponent parentComp = getParentComponent();
    if(parentComp instanceof BBPortParameter)
    {
      obj = (BBPortParameter)parentComp;
    }
    else
    {
      throw new IllegalArgumentException("Action cannot be invoked on "+parentComp.getType());
    }
    double param = obj.getValue().getValue();

    return BDouble.make(param);
  }

  /**
   * Invoke the action
   */
  public BValue invoke(BComponent target, BValue arg) 
  { 
    doParameterWrite(target, arg);
    return null; 
  }

  public void doParameterWrite(BComponent target, BValue arg)
  {
    BBPortParameter obj = null;
    if(target instanceof BBPortParameter)
    {
      obj = (BBPortParameter)target;
    }
    else
    {
      throw new IllegalArgumentException("Action cannot be invoked on "+target.getType());
    }

    // Leases the parameter two levels deep before the write, so that the write runs against an
    // active component.
    obj.lease(2);

    // The argument must be a BDouble, which is the type getParameterDefault supplies; any other
    // type throws ClassCastException here.
    double writeValue = ((BDouble)arg).getDouble();
    BStatusNumeric invokeArg = new BStatusNumeric(writeValue, BStatus.ok);

    // Goes through the paramWrite action rather than calling doParamWrite directly, so the
    // parameter's post() queues the write on the network.
    obj.invoke(BBPortParameter.paramWrite, invokeArg);
  }

  /**
   * Return the return value type (null always)
   */
  public javax.baja.sys.Type getReturnType()
  {
    return null;
  }

  ////////////////////////////////////////////////////////////
  // Identity
  ////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BBPortParamWriteAction.class);

}
