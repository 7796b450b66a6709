package com.tridium.bport.components;

import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Describes one protocol attribute: its id, display name, access code, UI element type, data type
 * and a float or string value. Property defaults are id 0, empty strings, float 0, and access, UI
 * type and data type 1.
 */
public class BBPortPointAttribute extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//---------------------------------------------------------------
	// Property "protocolAttribId"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>protocolAttribId</code> property.
	* @see #getProtocolAttribId
	* @see #setProtocolAttribId
	*/
	public static final Property protocolAttribId = newProperty(0, 0, null);
	
	/**
	* Get the <code>protocolAttribId</code> property.
	* @see #protocolAttribId
	*/
	public int getProtocolAttribId() { return getInt(protocolAttribId); }
	
	/**
	* Set the <code>protocolAttribId</code> property.
	* @see #protocolAttribId
	*/
	public void setProtocolAttribId(int v) { setInt(protocolAttribId, v, null); }
	
	//---------------------------------------------------------------
	// Property "attributeName"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>attributeName</code> property.
	* @see #getAttributeName
	* @see #setAttributeName
	*/
	public static final Property attributeName = newProperty(0, "", null);
	
	/**
	* Get the <code>attributeName</code> property.
	* @see #attributeName
	*/
	public String getAttributeName() { return getString(attributeName); }
	
	/**
	* Set the <code>attributeName</code> property.
	* @see #attributeName
	*/
	public void setAttributeName(String v) { setString(attributeName, v, null); }
	
	//---------------------------------------------------------------
	// Property "access"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>access</code> property.
	* @see #getAccess
	* @see #setAccess
	*/
	public static final Property access = newProperty(0, 1, null);
	
	/**
	* Get the <code>access</code> property.
	* @see #access
	*/
	public int getAccess() { return getInt(access); }
	
	/**
	* Set the <code>access</code> property.
	* @see #access
	*/
	public void setAccess(int v) { setInt(access, v, null); }
	
	//---------------------------------------------------------------
	// Property "attributeUiElementType"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>attributeUiElementType</code> property.
	* @see #getAttributeUiElementType
	* @see #setAttributeUiElementType
	*/
	public static final Property attributeUiElementType = newProperty(0, 1, null);
	
	/**
	* Get the <code>attributeUiElementType</code> property.
	* @see #attributeUiElementType
	*/
	public int getAttributeUiElementType() { return getInt(attributeUiElementType); }
	
	/**
	* Set the <code>attributeUiElementType</code> property.
	* @see #attributeUiElementType
	*/
	public void setAttributeUiElementType(int v) { setInt(attributeUiElementType, v, null); }
	
	//---------------------------------------------------------------
	// Property "attribFloatValue"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>attribFloatValue</code> property.
	* @see #getAttribFloatValue
	* @see #setAttribFloatValue
	*/
	public static final Property attribFloatValue = newProperty(0, 0f, null);
	
	/**
	* Get the <code>attribFloatValue</code> property.
	* @see #attribFloatValue
	*/
	public float getAttribFloatValue() { return getFloat(attribFloatValue); }
	
	/**
	* Set the <code>attribFloatValue</code> property.
	* @see #attribFloatValue
	*/
	public void setAttribFloatValue(float v) { setFloat(attribFloatValue, v, null); }
	
	//---------------------------------------------------------------
	// Property "attribStringValue"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>attribStringValue</code> property.
	* @see #getAttribStringValue
	* @see #setAttribStringValue
	*/
	public static final Property attribStringValue = newProperty(0, "", null);
	
	/**
	* Get the <code>attribStringValue</code> property.
	* @see #attribStringValue
	*/
	public String getAttribStringValue() { return getString(attribStringValue); }
	
	/**
	* Set the <code>attribStringValue</code> property.
	* @see #attribStringValue
	*/
	public void setAttribStringValue(String v) { setString(attribStringValue, v, null); }
	
	//---------------------------------------------------------------
	// Property "dataType"
	//---------------------------------------------------------------
	
	/**
	* Slot for the <code>dataType</code> property.
	* @see #getDataType
	* @see #setDataType
	*/
	public static final Property dataType = newProperty(0, 1, null);
	
	/**
	* Get the <code>dataType</code> property.
	* @see #dataType
	*/
	public int getDataType() { return getInt(dataType); }
	
	/**
	* Set the <code>dataType</code> property.
	* @see #dataType
	*/
	public void setDataType(int v) { setInt(dataType, v, null); }
	
	//---------------------------------------------------------------
	// Type
	//---------------------------------------------------------------
	
	public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortPointAttribute.class);
	
	/**
	* Return the type of this object.
	*/
	public Type getType() { return TYPE; }

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	private int	m_ordinals[];
	/**
	 * These are plain Java fields, not property slots, and start out null.
	 */
	private String m_tags[];

	/**
	 * Copies only the name, access, protocol id and UI element type. The copy keeps the default
	 * data type 1, the default values and null enum arrays.
	 */
	public BBPortPointAttribute Clone()
	{
		BBPortPointAttribute newPointAttrib = new BBPortPointAttribute();
		
		newPointAttrib.setAttributeName(getAttributeName());
		newPointAttrib.setAccess(getAccess());
		newPointAttrib.setProtocolAttribId(getProtocolAttribId());
		newPointAttrib.setAttributeUiElementType(getAttributeUiElementType());
		
		return newPointAttrib;
	}
	
	public BBPortPointAttribute()
	{
		initFields();
	}

	/**
	 * initFields runs before the slots are set. The arguments are, in order, name, access,
	 * protocol id, UI element type and data type.
	 */
	public BBPortPointAttribute(String name, int access, int protAttribId, int attribUiElemType, int dataType)
	{
		initFields();
		
		setAttributeName(name);
		setAccess(access);
		setProtocolAttribId(protAttribId);
		setAttributeUiElementType(attribUiElemType);
		setDataType(dataType);
	}

	
	/**
	 * Returns null unless both arrays are set and have the same length, so callers must handle a
	 * missing range.
	 */
	public BEnumRange getEnumRange() {
		BEnumRange retVal = null;
		
		if (m_ordinals != null && m_tags != null && (m_ordinals.length == m_tags.length) ) { 
			retVal = BEnumRange.make(m_ordinals, m_tags);
		}

		return retVal;
	}
	
	/**
	 * This is called from every constructor so both enum arrays start out null.
	 */
	private final void initFields()
	{
		m_ordinals = null;        
		m_tags = null;
	}

}
