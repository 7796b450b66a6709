/*
 * Reads the device's point characteristics file and passes the parsed response to the device's
 * point characteristics object. The constructor marks that object as refreshing. commandFinished
 * parses a successful response, or flags an error and resets the device's characteristic sequence
 * number to -1. In both cases it then clears the refreshing flag, runs the base handler, signals
 * the wait object and clears the device's read-file flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadPointCharacteristics extends BPortCmdReadFile
{

    /**
     * Device whose point characteristics are read and updated. It must be non-null, because the
     * constructor uses it at once.
     */
    BBPortDevice    m_BPortDevice;
    BBPortWaitObject    m_WaitObj;

    
    public void commandFinished(int jobID, 
                                LinkedList events, 
                                BBPortClientJobErrorEnum jobError,
                                int executionStatus, 
                                BComponent source, 
                                int cmdId)
    {
        
        if ( jobError == BBPortClientJobErrorEnum.success )
        {                
              if ( events != null && events.size() > 0 )
              {
                  // The response is built from all events together. Its m_IsError flag decides
                  // between parsing and logging a read error.
                  BPortFileReadResponse response = new BPortFileReadResponse(events);
                  
                  if ( !response.m_IsError )
                    m_BPortDevice.getPointCharacteristics().parseCharacteristics(response);
                  else
                    {
                         m_BPortDevice.getPointCharacteristics().setIsError(true);
                         
                         m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error, "Error in Reading Point Characteristics File, Ping " + m_BPortDevice.getControllerName() + " and Invalidate cache again ");                         
                    }
              }
              else
                {
                    m_BPortDevice.getPointCharacteristics().setIsError(true);
                    // Only an empty reply sets the failure flag given to the wait object. The
                    // other error paths set only the characteristics object's error flag.
                    m_IsFailure = true;
                }
        }
        else
        {
            m_BPortDevice.getPointCharacteristics().setIsError(true);
            
        }
        
        // Checks the object's own flag, so an error raised inside parseCharacteristics also resets
        // the sequence number and is logged.
        if ( m_BPortDevice.getPointCharacteristics().getIsError() == true )
         {
                m_BPortDevice.setPointCharacteristicSequenceNumber(-1);
                
                m_BPortDevice.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error, "Error in Parsing Point Characteristics, Ping " + m_BPortDevice.getControllerName() + " and Invalidate cache again ");                         
         }
        
        // The refreshing flag is cleared on every path, before the base handler runs and before
        // the wait object is signalled.
        m_BPortDevice.getPointCharacteristics().setIsRefreshing(false);
            super.commandFinished(jobID, events, jobError, executionStatus, source, cmdId);
            
             BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
             
            if ( source instanceof BBPortDevice )
             {
                ((BBPortDevice)source).setIsReadFileProgressing(false);
             }
 
    }

                
   /**
    * Left empty so that single messages are ignored. The whole response is handled in
    * commandFinished.
    */
   public void    messagesReceived(int jobID, int range, BPortMessage event)
    {
    }
   
    private final void    initFields() 
    {
        m_BPortDevice = null;
        m_WaitObj = null;
    }
    
    /**
     * Passes the controller number and the bytes 27 and -1 to the base class. The characteristics
     * object is marked refreshing as soon as the command is built.
     */
    public BPortCmdReadPointCharacteristics (BBPortDevice device,
                                            boolean useExtSrcAddr,
                                            BBPortWaitObject waitObj)
        {
        super(device.getControllerNumber(),(byte) 27, (byte) -1, useExtSrcAddr);
        
        initFields();
        
        m_BPortDevice = device;
        
        m_WaitObj = waitObj;
        
        m_BPortDevice.getPointCharacteristics().setIsRefreshing(true);
    }
}
