/*
 * Lets an operator overwrite one BPort point attribute on a control point's BBPortProxyExt. The
 * action must sit under a BControlPoint whose proxy extension is a BBPortProxyExt, and both
 * getParameterDefault and doHoursServiced throw IllegalArgumentException otherwise. The default
 * argument is the current value, read by invoking the proxy's getHoursSinceServiced action, and
 * that value's type is the parameter type. Invoking the action writes the supplied value into the
 * attribute at index 19 of the network's point attribute table, then fires a commit change on it.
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
 * BBPortHoursServicedAction represents the Hours Serviced Action Method which sets
 * the hours-since-serviced attribute of the point's proxy extension to the given value.
 */

public class BBPortHoursServicedAction  extends BAction
{
  
  public Type getType()  { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortHoursServicedAction.class);
  
  ////////////////////////////////////////////////////////////////
  // Parameter
  ////////////////////////////////////////////////////////////////
  
  public Type getParameterType()
  {
    // The type is taken from the default rather than declared, so it follows whatever the proxy
    // returns; a null default gives a null parameter type.
    BValue def = getParameterDefault();
    return def == null ? null : def.getType();
  }
  
  public BValue getParameterDefault()
  {
    BComponent component = getParentComponent();
    if( ! (component instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Hours Serviced Action cannot be invoked on "+component.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)component).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Hours Serviced Action cannot be invoked on "+proxyExt.getType());
    }
    
    return ((BBPortProxyExt)proxyExt).invoke( BBPortProxyExt.getHoursSinceServiced, null );
  }
  
  ////////////////////////////////////////////////////////////////
  // Return
  ////////////////////////////////////////////////////////////////
  
  public Type getReturnType()
  {
    return null;
  }
  
  ////////////////////////////////////////////////////////////////
  // Invoke
  ////////////////////////////////////////////////////////////////
  
  public BValue invoke(BComponent target, BValue arg)
  {
    doHoursServiced( target, arg );
    // The update runs only for its side effects; the null result matches the null return type.
    return null;
  }
  
  public void doHoursServiced( BComponent target, BValue arg )
  {
    if( ! (target instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Hours Serviced Action cannot be invoked on "+target.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)target).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Hours Serviced Action cannot be invoked on "+proxyExt.getType());
    }
    
    BBPortProxyExt bPortProxyExt = (BBPortProxyExt)proxyExt;  
    BBPortPointAttribute pa = bPortProxyExt.getBPortNetwork().getPointAttribs().getPropertyAttribute( 19 );
    // The property is looked up under the escaped form of the attribute name, and set receives the
    // argument exactly as supplied, with no type check.
    bPortProxyExt.getAttributes().set(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), arg);
    // This fires a further change on the same property with Context.commit once the value is in
    // place; the set above passes no context, so only this call carries the commit context.
    bPortProxyExt.getAttributes().changed(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), Context.commit);
  }
}
