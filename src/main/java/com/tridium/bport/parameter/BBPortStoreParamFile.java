package com.tridium.bport.parameter;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortStoreParamFile represents the fields within the Store
 * Parameter File Configuration Record
 */
public class BBPortStoreParamFile extends BComponent {
  //////////////////////////////////////////////////////////////////////////
  // Property
  //////////////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>FileNumber</code> property
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#getFileNumber
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#setFileNumber
   */
  public static final Property fileNumber = newProperty(0, 5, null );
  
  /**
   * Get the <code>FileNumber</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#fileNumber
   */
  public int getFileNumber() { return getInt( fileNumber ); }
  
  /**
   * Set the <code>FileNumber</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#fileNumber
   */
  public void setFileNumber( int v ) { setInt( fileNumber, v, null ); }
  
  /**
   * Slot for the <code>Module</code> property
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#getModule
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#setModule
   */
  public static final Property module = newProperty(0, "", null );
  
  /**
   * Get the <code>Module</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#module
   */
  public String getModule() { return getString( module ); }
  
  /**
   * Set the <code>Module</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#module
   */
  public void setModule( String v ) { setString( module, v, null ); }
  
  
  /**
   * Slot for the <code>Plant</code> property
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#getPlant
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#setPlant
   */
  public static final Property plant = newProperty(0, "", null );
  
  /**
   * Get the <code>Plant</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#plant
   */
  public String getPlant() { return getString( plant ); }
  
  /**
   * Set the <code>Plant</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#plant
   */
  public void setPlant( String v ) { setString( plant, v, null ); }
  
  /**
   * Slot for the <code>ControlLoop</code> property
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#getControlLoop
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#setControlLoop
   */
  public static final Property controlLoop = newProperty(0, "", null );
  
  /**
   * Get the <code>ControlLoop</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#controlLoop
   */
  public String getControlLoop() { return getString( controlLoop ); }
  
  /**
   * Set the <code>ControlLoop</code> property.
   * @see com.tridium.bport.parameter.BBPortStoreParamFile#controlLoop
   */
  public void setControlLoop( String v ) { setString( controlLoop, v, null ); }
  
  //////////////////////////////////////////////////////////////////////////
  // TYPE
  //////////////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  
  /**
   * Plain Java field, not a property slot, so it is not part of the component's saved state. It
   * starts false in every new instance.
   */
  public boolean isHeaderParsed;
  /**
   * Like isHeaderParsed, this flag is reset only by init(). The class itself never changes it, so
   * whoever parses the file must set and clear it.
   */
  public boolean isParameterParsingStarted;
  
  /**
   * Registers the class with the type system. getType() must return this TYPE so the component
   * resolves to this type and its four properties.
   */
  public static final Type TYPE = Sys.loadType(BBPortStoreParamFile.class);
  
  /**
   * Puts both parse flags back to false, the state before any header or parameter has been read.
   */
  private final void init()
  {
    isHeaderParsed = false;
    isParameterParsingStarted = false;
  }
  
  public BBPortStoreParamFile()
  {
    // Both flags get their starting state here, so each new instance begins unparsed.
    this.init();
  }
}
