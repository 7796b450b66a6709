/*
 * Action that sets one enumerated BPort point attribute on a control point's BBPortProxyExt. The
 * action must hang under a BControlPoint with a BBPortProxyExt, and both the default lookup and
 * the update throw IllegalArgumentException otherwise. The default argument is the current value
 * from the proxy's getRunTimeEnable action. Invoking the action writes either the supplied
 * BBPortAttribRuntimeEnabledEnum or, failing that, the property's declared default into the
 * attribute at index 57 of the network's point attribute table, then fires a commit change.
 */
package com.tridium.bport.point;

import com.tridium.bport.components.BBPortPointAttribute;
import com.tridium.bport.enums.BBPortAttribRuntimeEnabledEnum;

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
 * BBPortRuntimeEnableAction represents Runtime Enable Action Method which sets
 * the Runtime Enable attribute of the point's proxy extension to the given value,
 * or to the attribute's default value when no valid value is given.
 */

public class BBPortRuntimeEnableAction  extends BAction
{
  public Type getType()  { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortRuntimeEnableAction.class);
  
  ////////////////////////////////////////////////////////////////
  // Parameter
  ////////////////////////////////////////////////////////////////
  
  public Type getParameterType()
  {
    // This returns null instead of deriving the type from getParameterDefault, as the counter and
    // hours actions do.
    return null;
  }
  
  public BValue getParameterDefault()
  {
    BComponent component = getParentComponent();
    if( ! (component instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Runtime Enable Action cannot be invoked on "+component.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)component).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Runtime Enable Action cannot be invoked on "+proxyExt.getType());
    }
    
    // The proxy is invoked on each call, so the default reflects the attribute's value at that
    // moment.
    return ((BBPortProxyExt)proxyExt).invoke( BBPortProxyExt.getRunTimeEnable, null );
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
    doRuntimeEnable( target, arg );
    return null;
  }
  
  public void doRuntimeEnable( BComponent target, BValue arg )
  {
    if( ! (target instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Runtime Enable Action cannot be invoked on "+target.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)target).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Runtime Enable Action cannot be invoked on "+proxyExt.getType());
    }
    
    BBPortProxyExt bPortProxyExt = (BBPortProxyExt)proxyExt;  
    BBPortPointAttribute pa = bPortProxyExt.getBPortNetwork().getPointAttribs().getPropertyAttribute( 57 );
    BBPortAttribRuntimeEnabledEnum attrValue = BBPortAttribRuntimeEnabledEnum.Enabled;
    // Any argument that is not a BBPortAttribRuntimeEnabledEnum, null included, falls back to the
    // attribute property's default value; for example, a BString argument resets the attribute to
    // that default rather than raising an error.
    if( arg != null && arg instanceof BBPortAttribRuntimeEnabledEnum )
      attrValue = (BBPortAttribRuntimeEnabledEnum) arg;
    else
      attrValue = (BBPortAttribRuntimeEnabledEnum)bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ).getDefaultValue() ;
    bPortProxyExt.getAttributes().set(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), attrValue);
    // The set passes no context, so this follow-up change is what delivers the update with
    // Context.commit.
    bPortProxyExt.getAttributes().changed(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName()) ), Context.commit);
  }
}
