/*
 * Reads daylight-saving data as an online file read whose data field is the device's time-program
 * sequence number, and keeps the reply payload as a blob. A BPortCmdReadAPPTT is added as a
 * dependent command. Its response either sets mCanAbruptCmd or has the data field rewritten from a
 * freshly read sequence number. commandFinished strips the reply header into m_Blob. A failure
 * with response code 72 leaves a one-byte blob holding 72, which getResponseDataBlob returns to
 * the caller after the wait object has been notified.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.io.ByteBuffer;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;

public class BPortCmdReadDayLightSaving extends BPortCmdReadOnlineFile
{
	public void addDependentCommands()
	{
		mDependentCommands.add(new BPortCmdReadAPPTT(m_Device, m_UseExtnAddr, 4));
	}

	public void setOnlineField()
	{
		byte seqNumb[] = new byte[2];
		// Low byte first: sequence 0x1234 gives {0x34, 0x12}, only the low 16 bits are sent, and
		// the initial -1 gives {0xFF, 0xFF}.
		seqNumb[0]=(byte)(mSequenceNumber &0x00FF);
		seqNumb[1]=(byte)((mSequenceNumber&0xFF00)>>8);
		mOnlineDataField = seqNumb;
	}

	public void handleDependentCommandsResponse(LinkedList responses)
	{
		if (responses.size()>0)
		{
			BPortCommandBase cmd = getDependentCommandWithCmdCode(30);

			if (cmd instanceof BPortCmdReadAPPTT)
			{
				BPortCmdReadAPPTT readAPPTTCmd = (BPortCmdReadAPPTT)mDependentCommands.get(0);
			
				// mSequenceNumber is refreshed from the device in both cases. When the APPTT read
				// reports a sequence error, mCanAbruptCmd is set and the online field keeps its
				// old value; otherwise the new number is written into it.
				boolean mustReadDLSData = readAPPTTCmd.mSequenceError;
				
				mSequenceNumber = m_Device.getTimeProgramSequenceNumber();

				if (mustReadDLSData)
					mCanAbruptCmd = true;
				else
					setOnlineField();
			}	
		}
		else
			mCanAbruptCmd = true;
	}

	public BPortCommandBase getDependentCommandWithCmdCode(int cmdCode)
	{
		BPortCommandBase desiredCmd = null;
			
		// Only code 30 is matched: it returns the first BPortCmdReadAPPTT in the list, while any
		// other code returns null. If none is one, the last command examined is returned and the
		// caller's instanceof test rejects it.
		for (int Cnt=0; Cnt<mDependentCommands.size(); Cnt++)
		{
			if (cmdCode == 30)
			{
				desiredCmd = (BPortCommandBase)mDependentCommands.get(Cnt);
				if (desiredCmd instanceof BPortCmdReadAPPTT)
					break;
			}
		} 
		return desiredCmd;
	}

	public void commandFinished(int sequenceCode, LinkedList Responses, BBPortClientJobErrorEnum CmdError, int cmdType, BComponent dest, int transId)
	{
		if (CmdError != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			if ((Responses == null) || (Responses.size() == 0))
				m_IsFailure = true;
			else
			{	
				try
				{
					byte[] commandBuffer = ((BPortMessage)Responses.get(0)).getData();
					// The first 7 bytes of the first reply are header; a 25-byte reply leaves an
					// 18-byte blob.
					int initExtraBytes = 7;
					ByteBuffer tempBuff1 = new ByteBuffer(commandBuffer.length - initExtraBytes);
	        		tempBuff1.write(commandBuffer, initExtraBytes, commandBuffer.length-initExtraBytes);							
	        		m_Blob = (BBlob)BBlob.make(tempBuff1.getBytes());						
				}
				catch(Exception e)  
				{                              
					m_IsFailure = true;					
				}
			}									                                          
		}		
		else 
			m_IsFailure = true;
			
 		super.commandFinished(sequenceCode, Responses, CmdError, cmdType, dest, transId);
		// Checked after the base completion. A failed read whose response code is 72 replaces the
		// blob with the single byte 72; other failures leave the blob as it was.
		if (m_IsFailure)
		{
			if (getCmdResponseCode() == 72)
			{
				byte arr[] = new byte[1];
				arr[0] = 72;
				m_Blob = BBlob.make(arr);
			}
		}
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}

	public BBlob getResponseDataBlob()
	{
		return m_Blob;
	}
	
	BBPortWaitObject m_WaitObj;
	BBlob m_Blob;
	BBPortDevice m_Device;
	boolean m_UseExtnAddr;	
	int mSequenceNumber;

	private final void initFields()
	{
		m_WaitObj = null;
		// Starts as an empty blob rather than null, and stays that way when the read fails before
		// any payload is copied.
		m_Blob = BBlob.make(new byte[0]);
		m_Device = null;
		m_UseExtnAddr = false;
		mSequenceNumber = -1;
	}

	public BPortCmdReadDayLightSaving(BBPortDevice deviceObj, BBPortWaitObject waitObj, boolean useExtnAddr)
	{
		super(deviceObj.getControllerNumber(),
			 (byte)21,
			 (byte)-110,
			 useExtnAddr);
		initFields();
	    m_WaitObj = waitObj;
	    m_Device = deviceObj;
	    m_UseExtnAddr = useExtnAddr;
	    mSequenceNumber = deviceObj.getTimeProgramSequenceNumber();
	    setOnlineField();
	}
}
