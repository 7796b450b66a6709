/*
 * Reads whether one time schedule's holiday is activated. create_messages builds a single request
 * from the schedule index and the device's time-program sequence number, and a dependent
 * BPortCmdReadAPPTT can refresh that number. commandFinished reads one status byte from the first
 * response into m_IsActivated, which getActivatedStatus returns. The flag starts true, so it stays
 * true when no response is examined. The wait object is notified after the base class has handled
 * the job.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadHolidayStatus extends BPortCommandBase
{
	/**
	 * BPortCmdReadHolidayStatus constructor
	 */
	public BPortCmdReadHolidayStatus(BBPortDevice device,int index,BBPortWaitObject	waitObj,boolean extendedAddr)
	{
		super(device.getControllerNumber(),extendedAddr);
		initFields ();
		m_Device = device;
		m_TimeScheduleIndex = index;
		m_WaitObj = waitObj;
		mUseExtendedAddr = extendedAddr;
		// The sequence number is a snapshot taken at construction, and
		// handleDependentCommandsResponse may replace it.
		m_TimeSeqquenceNum = m_Device.getTimeProgramSequenceNumber();
	}
/**
 * Adds the readAPPTT dependent command
 */
	@Override
	public void addDependentCommands()
	{
		// The dependent command takes mUseExtendedAddr, which the constructor sets from its
		// extendedAddr argument.
		mDependentCommands.add (new BPortCmdReadAPPTT(m_Device,mUseExtendedAddr,4));
	}
	public LinkedList create_messages(int numberResponses, BPortClientJobData clientJobData)
	{
		LinkedList commands = new LinkedList ();

		ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
		// The frame is 0xbf, 00 00 01 00, 0x15, 0x72, the sequence number low byte then high byte,
		// the schedule index, then 2. For sequence 0x1234 and index 3 the frame ends 34 12 03 02.
		buffer.write(0xbf);
		buffer.write(0);
		buffer.write(0);
		buffer.write(0x01);
		buffer.write(0x00);
		buffer.write(0x15);
		buffer.write(0x72);
		buffer.write((byte)(m_TimeSeqquenceNum&0xFF));
		buffer.write((byte)((m_TimeSeqquenceNum >> 8)&0xFF));
		buffer.write((byte)m_TimeScheduleIndex);
		buffer.write(2);

		// -65 is 0xbf read as a signed byte (191 - 256), matching the first byte written above.
		setCommandInfo(-65, 0x15, 0x72);
		// Unlike the online-file reads, this request asks for a direct poll response rather than a
		// delayed one.
		commands.add (new BPortMessage (BBPortMessageTypeEnum.commandMessage,BBPortFunctionCodeEnum.pollResponse, getTargetDevice (), buffer.toByteArray () ));
		return commands;
	}
	@Override
	public void commandFinished (int cmdIdentifier, LinkedList responses, BBPortClientJobErrorEnum jobError, int numberSuccessfulResponses, BComponent caller, int retryCount)
	{
		// When the queue was full, no response is read and m_IsFailure is left as it was.
		if (jobError != BBPortClientJobErrorEnum.errorMessageQueueFull ) {
			if (responses != null && responses.size() != 0)
			{
				int i = 0;
				BPortMessage  response = (BPortMessage)responses.get( i );
				// With i fixed at 0, the status sits at index 8 of the first response's data.
				byte data[] = response.getData ();
				// a zero status byte means not activated
				if ( data[7 + (i * 2) + 1 ] == 0)
					m_IsActivated = false;
				else
					m_IsActivated = true;
			}
			else
				m_IsFailure=true;
		}
	 	super.commandFinished( cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller , retryCount);
		BPortUtil.notifyWaitObject(m_WaitObj,m_IsFailure);
	}
	public void 	handleDependentCommandsResponse(LinkedList dependentResponses)
	{
		if (dependentResponses.size() > 0)
		{
			// first response corresponds to readAPPTT
			if (mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
 				boolean error = ((BPortCmdReadAPPTT)mDependentCommands.get(0)).mSequenceError;
				// create_messages reads this field directly, so the refreshed number reaches any
				// frame built afterwards, even when an error is reported.
				m_TimeSeqquenceNum = m_Device.getTimeProgramSequenceNumber();
				if (error)
					mCanAbruptCmd = true;
			}
			else
			{
				BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,"BPortCmdWriteHolidayStatus for device::"+ getTargetDevice()+
																	" ::Handling Dependent Cmd Response. Not received cmdAPPTT");
			}
		}
		else
			mCanAbruptCmd = true;
	}

	public boolean getActivatedStatus(){return m_IsActivated;}
	int		 			m_TimeScheduleIndex;
	int 				m_Function;
	BBPortDevice 		m_Device;
	int		 			m_TimeSeqquenceNum;
	boolean				m_IsActivated;
	private	final void	initFields()
	{
		m_WaitObj = null;
		mUseExtendedAddr=false;
		m_TimeScheduleIndex=0;
		m_Function = 0;
		m_Device = null;
		m_TimeSeqquenceNum = 0;
		m_IsActivated = true;
	}
	BBPortWaitObject	m_WaitObj;
	boolean 			mUseExtendedAddr;
}
