package com.tridium.bport.comm;

import com.tridium.bport.BBPortNetwork;

import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortSerialConfig represents the configuration settings for a B-Port serial network.
 */
public class BBPortSerialConfig extends BComponent
{


////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>status</code> property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(3, BStatus.down, null);
  
  /**
   * Get the <code>status</code> property.
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }
  
  /**
   * Set the <code>status</code> property.
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }


////////////////////////////////////////////////////////////////
// Property "portNumber"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>portNumber</code> property.
   * @see #getPortNumber
   * @see #setPortNumber
   */
  public static final Property portNumber = newProperty(64, 1, null);
  
  /**
   * Get the <code>portNumber</code> property.
   * @see #portNumber
   */
  public int getPortNumber() { return getInt(portNumber); }
  
  /**
   * Set the <code>portNumber</code> property.
   * @see #portNumber
   */
  public void setPortNumber(int v) { setInt(portNumber, v, null); }


////////////////////////////////////////////////////////////////
// Property "baudRate"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>baudRate</code> property.
   * The baudRate presents the serial baud rate.
   * @see #getBaudRate
   * @see #setBaudRate
   */
  public static final Property baudRate = newProperty(1, BBPortSerialBaudRate.baud9600, null);
  
  /**
   * Get the <code>baudRate</code> property.
   * The baudRate presents the serial baud rate.
   * @see #baudRate
   */
  public BBPortSerialBaudRate getBaudRate() { return (BBPortSerialBaudRate)get(baudRate); }
  
  /**
   * Set the <code>baudRate</code> property.
   * The baudRate presents the serial baud rate.
   * @see #baudRate
   */
  public void setBaudRate(BBPortSerialBaudRate v) { set(baudRate, v, null); }


////////////////////////////////////////////////////////////////
// Property "dataBits"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>dataBits</code> property.
   * The dataBits represents the data bit size to use for the serial communication.
   * @see #getDataBits
   * @see #setDataBits
   */
  public static final Property dataBits = newProperty(0, BSerialDataBits.dataBits8, null);
  
  /**
   * Get the <code>dataBits</code> property.
   * The dataBits represents the data bit size to use for the serial communication.
   * @see #dataBits
   */
  public BSerialDataBits getDataBits() { return (BSerialDataBits)get(dataBits); }
  
  /**
   * Set the <code>dataBits</code> property.
   * The dataBits represents the data bit size to use for the serial communication.
   * @see #dataBits
   */
  public void setDataBits(BSerialDataBits v) { set(dataBits, v, null); }


////////////////////////////////////////////////////////////////
// Property "stopBits"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>stopBits</code> property.
   * The stopBits represents the stop bit size to use for the serial communication.
   * @see #getStopBits
   * @see #setStopBits
   */
  public static final Property stopBits = newProperty(0, BSerialStopBits.stopBit1, null);
  
  /**
   * Get the <code>stopBits</code> property.
   * The stopBits represents the stop bit size to use for the serial communication.
   * @see #stopBits
   */
  public BSerialStopBits getStopBits() { return (BSerialStopBits)get(stopBits); }
  
  /**
   * Set the <code>stopBits</code> property.
   * The stopBits represents the stop bit size to use for the serial communication.
   * @see #stopBits
   */
  public void setStopBits(BSerialStopBits v) { set(stopBits, v, null); }


////////////////////////////////////////////////////////////////
// Property "parity"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>parity</code> property.
   * The parity represents the parity to use for the serial communication.
   * @see #getParity
   * @see #setParity
   */
  public static final Property parity = newProperty(0, BSerialParity.none, null);
  
  /**
   * Get the <code>parity</code> property.
   * The parity represents the parity to use for the serial communication.
   * @see #parity
   */
  public BSerialParity getParity() { return (BSerialParity)get(parity); }
  
  /**
   * Set the <code>parity</code> property.
   * The parity represents the parity to use for the serial communication.
   * @see #parity
   */
  public void setParity(BSerialParity v) { set(parity, v, null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortSerialConfig.class);  


////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
  
  /**
  Restart the network for everything except baudRate and status. 
  */
  public void changed(Property prop, Context cx)
  {
    // The base handling runs first, and it runs even when the component is stopped.
    super.changed(prop, cx);

    // Changes made while not running, such as during station load, never reset communication.
    if (!isRunning()) return;
    
    // Only changes carrying a context other than decoding reset the link. The setters here pass a
    // null context, so calling setPortNumber and the like from code never triggers a reset.
    if (cx != null && cx != Context.decoding)
    {
      // Changes to status or baudRate never reset communication. Port number, data bits, stop bits
      // and parity do.
      if (prop != baudRate && prop != status)
      {
        // The parent must be a BBPortNetwork, otherwise the cast in getBPortNetwork throws.
        getBPortNetwork().invoke(BBPortNetwork.resetCommunication, null);
      }
    }
  } 

////////////////////////////////////////////////////////////////
// Handy Accessors
////////////////////////////////////////////////////////////////
  
  /**
  Return the parent B-Port network requiring this serial configuration.
  */
  public BBPortNetwork getBPortNetwork() { return (BBPortNetwork)getParent(); }

}
