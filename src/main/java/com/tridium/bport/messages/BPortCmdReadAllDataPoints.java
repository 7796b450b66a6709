package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortScheduleParser;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * BPortCmdReadAllDataPoints is an online file read command for a time program.
 */
public class BPortCmdReadAllDataPoints extends BPortCmdReadOnlineFile
{
////////////////////////////////////////////////////////////////
// Variables
////////////////////////////////////////////////////////////////
	BBPortDevice mTargetDevice;
	/**
	 * Sent as 2 little-endian bytes ahead of the time program index.
	 */
	private int mSequenceNumber;
	private int timeprogramIndex;

	BBPortWaitObject m_WaitObj;

////////////////////////////////////////////////////////////////
// methods
////////////////////////////////////////////////////////////////
	/**
	 * setOnlineField constructs online buffer. It is appended before the data buffer.
	 */
	public void setOnlineField()
	{
		// The three-byte field holds the sequence low byte, the sequence high byte and the index.
		// Sequence 0x0102 with index 5 gives {0x02, 0x01, 0x05}.
		mOnlineDataField = new byte[3];

		mOnlineDataField[0] = (byte)(mSequenceNumber & 0xFF);
		mOnlineDataField[1] = (byte)(((mSequenceNumber) & 0xFF00) >> 8);

		//	timeprogramIndex byte
		mOnlineDataField[2] = (byte)timeprogramIndex;
	}//end setOnlineField

	/**
	 * BPortCmdReadAllDataPoints online file command is dependent on
	 * BPortCmdReadAPPTT which read the sequence number
	 */
	public void addDependentCommands()
	{
		//	4 selects the time program file header
		mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice, !mTargetDevice.getLocal(), 4));
	}//end addDependentCommands

////////////////////////////////////////////////////////////////
// Event Handlers
////////////////////////////////////////////////////////////////
	/**
	 * After BPortCmdReadAPPTT finishes, the new Time Program Sequence number is
	 * set to the online read file command
	 */
	public void handleDependentCommandsResponse(LinkedList requestQueue)
	{
		if(requestQueue.size() > 0)
		{
			// Only the first dependent command is checked. It is the header read added in
			// addDependentCommands.
			if(mDependentCommands.get(0) instanceof BPortCmdReadAPPTT)
			{
				boolean sequenceError = ((BPortCmdReadAPPTT)(mDependentCommands.get(0))).mSequenceError;

				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

				if(sequenceError == true)
				{
					mCanAbruptCmd = true;
				}
				else
					setOnlineField();
			}//end if
		}//end if(requestQueue.size() > 0)
		else
		{
			// The header read was not sent, so the command may be aborted.
			mCanAbruptCmd = true;
		}
	}//end handleDependentCommandsResponse

	public void commandFinished(int id, LinkedList responses, BBPortClientJobErrorEnum errorCode, int sequence, BComponent c, int ack)
	{
		// Error responses other than a full queue are still handed to the parser along with their
		// error code.
		if(errorCode != BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			BPortMessage reponseMsg = null;

			if(responses.size() > 0)
			{
				if(errorCode == BBPortClientJobErrorEnum.success)
					reponseMsg = BPortUtil.constructBPortMessageFromResponses(responses, 7, 0);
				else
					reponseMsg = (BPortMessage)responses.get(0);

				try
				{			
					// Parsing happens only when the callback component is a schedule parser.
					if(c instanceof BBPortScheduleParser)
					{
						(((BBPortScheduleParser)c)).parseResponse(errorCode, reponseMsg);
					}//end if

				}//end try
				catch(Exception e)
				{
					BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
							mTargetDevice.getControllerName() + " CmdReadAllDataPoints Error::"+e.getMessage());

					errorCode = BBPortClientJobErrorEnum.errorResponse;
					sequence = 0;
					// A parse exception marks the device schedules with a parse error.
					mTargetDevice.getSchedules().setIsParseError(true);

					m_IsFailure = true;
				}//end catch
			}//end if(responses.size() > 0)
			else
				m_IsFailure = true;
		}//end if(errorCode != MS.errorMessageQueueFull)
		else	//	message queue full error
		{
			// A full queue gives no response to parse, so the schedules are marked with a parse
			// error.
			mTargetDevice.getSchedules().setIsParseError(true);
			m_IsFailure = true;
		}//end else

		//	call super class commandFinished()
		super.commandFinished(id, responses, errorCode, sequence, c, ack);

		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);
	}//end commandFinished

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
	private void this_()
	{
		mTargetDevice = null;
		mSequenceNumber = 0;
		timeprogramIndex = 0;

		m_WaitObj = null;
	}

	/**
	 * Constructor with BPortDevice, msgCode, subCode, timeprogramIndex,
	 * response boolean and waitObject parameter as input
	 */
	public BPortCmdReadAllDataPoints(BBPortDevice p, byte msgCode, byte subCode, int timeprogramIndex, boolean expectingResponse, BBPortWaitObject waitObj)
	{
		super(p.getControllerNumber(), msgCode, subCode, expectingResponse);
		this_();
		mTargetDevice    = p;
		this.timeprogramIndex = timeprogramIndex;
		m_WaitObj = waitObj;

		// The cached number is used until the header read supplies a fresh one.
		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

		setOnlineField();
	}//end constructor
}//end BPortCmdReadAllDataPoints
