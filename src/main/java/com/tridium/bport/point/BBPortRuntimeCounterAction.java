/*
 * Action that overwrites one BPort point attribute on a control point's BBPortProxyExt with the
 * value the operator supplies. Its default argument is the current value, obtained by invoking the
 * proxy's getRunTimeCounter action, and that default's type is the parameter type. Invoking the
 * action writes the argument into the attribute at index 12 of the network's point attribute
 * table, then fires a commit change on that property.
 */
package com.tridium.bport.point;

import com.tridium.bport.components.BBPortPointAttribute;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortRuntimeCounterAction represents Runtime Counter Action Method which sets
 * the Runtime Counter attribute of the point's proxy extension to the given value.
 */

public class BBPortRuntimeCounterAction  extends BAction
{
  /* (non-Javadoc)
   * @see javax.baja.sys.BValue#getType()
   */
  public Type getType()  { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortRuntimeCounterAction.class);
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#getParameterType()
   */
  public Type getParameterType()
  {
    BValue def = getParameterDefault();
    return def == null ? null : def.getType();
  }
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#getParameterDefault()
   */
  public BValue getParameterDefault()
  {
    BComponent component = getParentComponent();
    // This throws IllegalArgumentException when the action's parent is not a control point, and
    // the next check throws again when the point's proxy extension is not a BBPortProxyExt;
    // doRuntimeCounter repeats both checks against the target.
    if( ! (component instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Runtime Counter Action cannot be invoked on "+component.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)component).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Runtime Counter Action cannot be invoked on "+proxyExt.getType());
    }
    
    return ((BBPortProxyExt)proxyExt).invoke( BBPortProxyExt.getRunTimeCounter, null );
  }
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#getReturnType()
   */
  public Type getReturnType()
  {
    return null;
  }
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#invoke(javax.baja.sys.BComponent, javax.baja.sys.BValue)
   */
  public BValue invoke(BComponent target, BValue arg)
  {
    doRuntimeCounter( target, arg );
    return null;
  }
  
  public void doRuntimeCounter( BComponent target, BValue arg )
  {
    if( ! (target instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Runtime Counter Action cannot be invoked on "+target.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)target).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Runtime Counter Action cannot be invoked on "+proxyExt.getType());
    }
    
    BBPortProxyExt bPortProxyExt = (BBPortProxyExt)proxyExt;  
    // The attribute is found by index in the network's table and then resolved to a property on
    // the proxy's attributes component through its escaped name.
    BBPortPointAttribute pa = bPortProxyExt.getBPortNetwork().getPointAttribs().getPropertyAttribute(12);
    bPortProxyExt.getAttributes().set(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), arg);
    // This is issued after the set so listeners see the new value; the set passes no context, so
    // this call is the one that carries Context.commit.
    bPortProxyExt.getAttributes().changed(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), Context.commit);
  }
}
