/*
 * Reads one configuration parameter from a controller, using the online-file read inherited from
 * BPortCmdReadOnlineFile. The request's data field is four bytes: a 16-bit parameter sequence
 * number, least significant byte first, then the parameter file number and the parameter number.
 * addDependentCommands queues a BPortCmdReadAPPTT command. When its reply is handled, the field is
 * rebuilt with the device's current sequence number, or the command is flagged to abort on a
 * sequence error or no reply. commandFinished passes the reply to the requesting parameter or
 * device and adjusts device discovery counters on failure. It then signals the wait object and
 * sets the finished flag read by getIsCommandFinished.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * Command to read a configuration parameter from controller.
 */
public class BPortCmdReadParameter extends BPortCmdReadOnlineFile
{
    /**
     * Goes into the first two bytes of the data field. It is reloaded from the target device in
     * the constructor and after the dependent reply.
     */
    int mSequenceNumber;
    int mParameterFileNumber;
    int mParameterNumber;
    BBPortDevice mTargetDevice;
    boolean     mUseExtendedAddr;

    /**
     * Signalled with the failure flag at the end of commandFinished. It is null unless a wait
     * object is passed to the constructor.
     */
    BBPortWaitObject    m_WaitObj;
    /**
     * Becomes true only as the last step of commandFinished.
     */
    boolean             m_IsCommandFinished;
    
    public void addDependentCommands()
    {
        mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, mUseExtendedAddr, 2));
    }

    /**
     * Example: sequence 0x1234, file 5, parameter 7 gives {0x34, 0x12, 0x05, 0x07}. Sequence bits
     * above 16 are dropped, and the file and parameter numbers keep only their low byte.
     */
    public void setOnlineField()
    {
        //set device's parameter  sequence number
        //set the read parameter number and parameterNumber
        byte [] field = new byte[4];
        int i;
        for(i=0; i< field.length;i++)
        {
            field[i]=0;
        }
        field[0] = (byte)(mSequenceNumber & 0xff); // LSB first
        field[1] = (byte)((mSequenceNumber & 0xff00)>>8);
        field[2]=(byte)(mParameterFileNumber);
        field[3]=(byte)(mParameterNumber);
        mOnlineDataField = field;
    }

    /**
     * Only the first dependent command is checked. Its mSequenceError flag decides whether the
     * field is rebuilt or the command is marked to abort.
     */
    public void handleDependentCommandsResponse(LinkedList responses)
    {
        boolean mDelay = false;
        if(responses.size() > 0)
        {
            if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
            {
                    // recieve APPTT response
                    mDelay = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
                    // The sequence number is reloaded from the device even when an error is
                    // reported. The field is rebuilt only when there is no error.
                    mSequenceNumber = mTargetDevice.getParameterSequenceNumber();
                    if(mDelay)
                    {
                        // sequence number error, abrupt command
                        mCanAbruptCmd = true;
                    }
                    else
                    {
                        //now set the online field
                        setOnlineField();
                    }
            }
        }
        else
        {
            // abrupt if unable to get sequence number
            mCanAbruptCmd = true;
        }
    }

    /**
     * Passes the first response event to whichever parameter or device component started the read.
     * A missing response or a parse exception sets the failure flag later given to the wait
     * object, and a requesting parameter is told through readFail.
     */
    public void commandFinished(int jobID, 
                                LinkedList events, 
                                BBPortClientJobErrorEnum jobError,
                                int executionStatus, 
                                BComponent source, 
                                int cmdId)
    {
        Object target = null;
        BPortMessage event = null;
        
        // A queue-full job takes the else branch at the end: it is a failure and ends any
        // discovery in progress.
        if ( jobError != BBPortClientJobErrorEnum.errorMessageQueueFull )
        {
        
            if ( events.size() > 0 )
            {
                try
                {
                        event = (BPortMessage)events.get(0);
                        
                        //APPTS response from Parameter component
                            if ( source instanceof BBPortParameter )
                            {
                                ((BBPortParameter)source).parseResponse(jobError, event);
                            }
                        
                        //PTTS response from device component
                            if ( source instanceof BBPortDevice )
                            {
                                ((BBPortDevice)source).parseResponse(jobError, event);
                            }
                }
                catch ( Exception e )
                {
                    // An exception from either parseResponse marks the read as failed.
                    m_IsFailure = true;
                }
            }
            else
            {
                m_IsFailure = true;
                
                BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "BPortParameter: Response.size ==0 for device::" + getTargetDevice() +  ", paramfile::" + mParameterFileNumber + ", paramno::" + mParameterNumber); 
                
                if ( source instanceof BBPortDevice )
                {
                    // A read with no reply still advances the discovered count by one. File
                    // discovery is checked first, so when both flags are set only the file count
                    // moves.
                    if( ((BBPortDevice)source).getParameterFileDiscoveryInProgress() )
                    {
                        ((BBPortDevice)source).setParameterFileDiscoveredCount( ((BBPortDevice)source).getParameterFileDiscoveredCount() + 1 );   
                    }
                    else if( ((BBPortDevice)source).getParameterDiscoveryInProgress() )
                    {
                        ((BBPortDevice)source).setParameterDiscoveredCount( ((BBPortDevice)source).getParameterDiscoveredCount() + 1 );   
                    }
               }
            }
        
         }
         else
         {
             // For a queue-full job, the discovered count is set to 0x81 and the in-progress flag
             // is cleared, which ends that discovery.
             m_IsFailure = true;
             
                if ( source instanceof BBPortDevice )
                {
                    if( ((BBPortDevice)source).getParameterFileDiscoveryInProgress() )
                    {
                        ((BBPortDevice)source).setParameterFileDiscoveredCount( 0x81 );
                        ((BBPortDevice)source).setParameterFileDiscoveryInProgress(false);
                    }
                    else if( ((BBPortDevice)source).getParameterDiscoveryInProgress() )
                    {
                        ((BBPortDevice)source).setParameterDiscoveredCount( 0x81 );
                        ((BBPortDevice)source).setParameterDiscoveryInProgress(false);
                    }
                }
        }
        
            // A requesting parameter is told of the failure with the job error's tag.
            if ( m_IsFailure && source instanceof BBPortParameter )
            {
                ((BBPortParameter)source).readFail(jobError.getTag());
            }

            // The base handler runs before the wait object is signalled, so anything woken by the
            // signal sees the base bookkeeping already done.
            super.commandFinished(jobID, events, jobError, executionStatus, source, cmdId);
            
            BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
            m_IsCommandFinished = true;
    }

    public boolean  getIsCommandFinished()
    {
        return  m_IsCommandFinished;
    }
    
    /**
     * Sets the numbers to -1 and clears the references and the finished flag. The constructor
     * calls this before storing its arguments.
     */
    private final void    initFields()
    {
        mSequenceNumber = -1;
        mParameterFileNumber = -1;
        mParameterNumber  = -1;
        mTargetDevice = null;
        mUseExtendedAddr = false;
        
        m_WaitObj = null;
        m_IsCommandFinished = false;
    }
    
    /**
     * targetDevice must be non-null. Its controller number, and the bytes 16 and 40, go to the
     * base class.
     */
    public BPortCmdReadParameter(BBPortDevice targetDevice, 
                                    int parameterfilenum, 
                                    int parameternumber, 
                                    boolean useExtendedSrcNumAddr, 
                                    int seqnumber,
                                    BBPortWaitObject waitObj)
    {
        super(targetDevice.getControllerNumber(),(byte) 16, (byte) 40, useExtendedSrcNumAddr);
        
        initFields();
        
        mTargetDevice = targetDevice;
        mSequenceNumber = seqnumber; // default value
        mParameterFileNumber = parameterfilenum;
        mParameterNumber = parameternumber;
        mUseExtendedAddr = useExtendedSrcNumAddr;
        
        m_WaitObj = waitObj;
        
        // The device's sequence number is used here, and the data field is built at once. The
        // command therefore has a complete field before any dependent reply arrives.
        mSequenceNumber = mTargetDevice.getParameterSequenceNumber();
        // now call the onlinefielld
        setOnlineField();
    }
}
