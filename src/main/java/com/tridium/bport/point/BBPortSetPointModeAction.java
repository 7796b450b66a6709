/*
 * Sets the operating mode attribute on a control point's BBPortProxyExt. The default argument is
 * the plain enum unwrapped from the BStatusEnum that the proxy's getCBusMode action returns. On an
 * operational proxy, an argument enum with ordinal 0 or 1 replaces the mode; otherwise the current
 * mode is written back. A commit change is then fired on the attribute at index 49 of the
 * network's point attribute table, and ordinal 0 also triggers doAuto on the proxy.
 */
package com.tridium.bport.point;

import com.tridium.bport.components.BBPortPointAttribute;
import com.tridium.bport.enums.BBPortAttribOperatingModeEnum;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * BBPortSetPointModeAction represents the Operating Mode action associated with the C-Bus  Points
 *
 */
public class BBPortSetPointModeAction  extends BAction
{
  /* (non-Javadoc)
   * @see javax.baja.sys.BValue#getType()
   */
  public Type getType()  { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortSetPointModeAction.class);
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#getParameterType()
   */
  public Type getParameterType()
  {
    return null;
  }
  
  /* (non-Javadoc)
   * @see javax.baja.sys.BAction#getParameterDefault()
   */
  public BValue getParameterDefault()
  {
    BComponent component = getParentComponent();
    if( ! (component instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Set OperatingMode Action cannot be invoked on "+component.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)component).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Set OperatingMode Action cannot be invoked on "+proxyExt.getType());
    }
    
    // The cast assumes getCBusMode returns a BStatusEnum; getEnum strips the status, so the
    // default is a bare enum, the form that doSetMode checks for.
    return ((BStatusEnum)((BBPortProxyExt)proxyExt).invoke( BBPortProxyExt.getCBusMode, null )).getEnum();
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
    doSetMode( target, arg );
    return null;
  }
  
  public void doSetMode( BComponent target, BValue arg )
  {
    if( ! (target instanceof BControlPoint) )
    {
      throw new IllegalArgumentException("Set OperatingMode Action cannot be invoked on "+target.getType());
    }
    BAbstractProxyExt proxyExt = (BAbstractProxyExt)((BControlPoint)target).getProxyExt();
    if( ! (proxyExt instanceof BBPortProxyExt) )
    {
      throw new IllegalArgumentException("Set OperatingMode Action cannot be invoked on "+proxyExt.getType());
    }
    
    // An unoperational proxy returns before any attribute is touched, so no change is fired and
    // doAuto does not run.
    BBPortProxyExt bPortProxyExt = (BBPortProxyExt)proxyExt;  
    
    //-- Return only if the component is unoperational
    if( bPortProxyExt.isUnoperational() )
      return;
        
    //-- Get current mode
    BStatusEnum sEnum = (BStatusEnum)bPortProxyExt.getAttributes().getOperatingmode();
    
    //-- Only ordinals 0 and 1 replace the current mode
    if( arg != null && arg instanceof BEnum && ( ((BEnum)arg).getOrdinal() == 0 || ((BEnum)arg).getOrdinal() == 1 ) )
      sEnum = new BStatusEnum( BBPortAttribOperatingModeEnum.make( ((BEnum)arg).getOrdinal() ) );
    
    //-- Set
    bPortProxyExt.getAttributes().setOperatingmode( sEnum );
    
    //-- Signal that the operating mode attribute has changed.
    BBPortPointAttribute pa = bPortProxyExt.getBPortNetwork().getPointAttribs().getPropertyAttribute( 49 );
    // The change fires even when the argument was rejected and the old mode rewritten; for
    // example, an argument with ordinal 2 keeps the current mode, still commits it, and runs
    // doAuto if that mode's ordinal is 0.
    bPortProxyExt.getAttributes().changed(bPortProxyExt.getAttributes().getProperty( SlotPath.escape(pa.getAttributeName())), Context.commit );
    
    //-- In auto mode, run the auto handling.
    if( sEnum.getEnum().getOrdinal() == 0 )
      bPortProxyExt.doAuto();
  }
}
