/*
 * Describes a discrete engineering unit: an integer id plus an ordered set of
 * BBPortDiscreteStateText children, one per state. The array constructor creates the children, and
 * getStateTexts and getStateTextsCount read them back in child order.
 */
package com.tridium.bport.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortDiscreteEngUnit
 * 
 */

public class BBPortDiscreteEngUnit extends BComponent
{
	public int getId() { return getInt(id); }
	public void setId(int v) { setInt(id, v, null); }
	/**
	 * Created with flag value 1 and default 0.
	 */
	public static final Property id = newProperty(1, 0, null);

	//////////////////////////////////////////////////////////////////////////
	// Type
	//////////////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE;

	/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/

	public String[] getStateTexts()
	{
		String[] stateText = null;
  	BBPortDiscreteStateText[] dT;
  	// Collects only children of the state-text type; the result is null only if getChildren
  	// returns null, and then getStateTextsCount reports 0.
  	dT = (BBPortDiscreteStateText[])getChildren(discreteStateTextClass == null ? (discreteStateTextClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteStateText;", false)) : discreteStateTextClass);
  	if (dT != null)
  	{
  		stateText = new String[dT.length];
  		// Entry i is the text of the i-th child, so the order follows the children, not each
  		// child's stored index.
  		for(int i = 0; i < dT.length; i++)
  			stateText[i] = dT[i].getStateText();
  	}

  	return stateText;
	}
	
  public int getStateTextsCount() 
  {
  	BBPortDiscreteStateText[] dT;
  	int count = 0;

  	dT = (BBPortDiscreteStateText[])getChildren(discreteStateTextClass == null ? (discreteStateTextClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteStateText;", false)) : discreteStateTextClass);
  	if (dT != null)
  		count = dT.length;
  	
  	return count;
  }
	
  /**
   * Each text becomes a child named unit0, unit1 and so on; for example, {"Off","On"} gives unit0
   * with index 0 and unit1 with index 1. A null array throws NullPointerException at the length
   * check.
   */
  public BBPortDiscreteEngUnit(int id, String[] stateText)
	{
		this.setId(id);

		for (int i = 0; i < stateText.length; i++)
		{
			BBPortDiscreteStateText newDS = new BBPortDiscreteStateText(i, stateText[i]);
			this.add("unit" + i, newDS);
		}
	}
	
	public BBPortDiscreteEngUnit()
	{
	}

	static Class discreteEngUnitClass;
	/**
	 * Cached on first use by both state-text readers.
	 */
	static Class discreteStateTextClass;

	static
	{
		TYPE = Sys.loadType(discreteEngUnitClass == null ? (discreteEngUnitClass = loadClass("[Lcom.tridium.bport.components.BBPortDiscreteEngUnit;", false)) : discreteEngUnitClass);
	}
	
	/**
	 * Same descriptor-to-element-class lookup used to load TYPE and the state-text class.
	 */
	static Class loadClass(String s, boolean flag)
	{
		try
		{
			Class class1 = Class.forName(s);
			if(!flag)
				class1 = class1.getComponentType();
			return class1;
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			String s1 = classnotfoundexception.getMessage();
			throw new NoClassDefFoundError(s1);
		}
	}
}
