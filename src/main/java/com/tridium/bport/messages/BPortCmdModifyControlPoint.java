package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;

/**
 * BPortCmdModifyControlPoint is write online file command sent when a control point
 * is modified.
 */
public class BPortCmdModifyControlPoint extends BPortCmdWriteOnlineFile
{
////////////////////////////////////////////////////////////////
// Variables
////////////////////////////////////////////////////////////////

	BBPortDevice mTargetDevice;
	/**
	 * Little-endian 16-bit time program sequence number sent first in the online field. It starts
	 * from the device cache and is refreshed after BPortCmdReadAPPTT runs.
	 */
	private int mSequenceNumber;
	private int timeprogramIndex;
	private int dailyScheduleIndex;
	private int oldhour;
	private int oldmin;
	private int newhour;
	private int newmin;
	private int pointType;
	private int pointIndex;
	private int formatInfo;
	private int optimization;
	/**
	 * Sent as float bytes when isAnalogValue is set, otherwise truncated to an int before
	 * encoding.
	 */
	private float controlValue;
	private boolean isAnalogValue;

	BBPortWaitObject m_WaitObj;
	Log mBPortScheduleLog;


////////////////////////////////////////////////////////////////
// methods
////////////////////////////////////////////////////////////////
	/**
	 * BPortCmdModifyControlPoint is write online file command is dependent on
	 * BPortCmdReadAPPTT which read the sequence number
	 */
	public void addDependentCommands()
	{
		//	4 selects the time program file header
		mDependentCommands.add(new BPortCmdReadAPPTT(mTargetDevice,
			!mTargetDevice.getLocal(), 4));

	}//end addDependentCommands

////////////////////////////////////////////////////////////////
// Event Handlers
////////////////////////////////////////////////////////////////
	/**
	 * When BPortCmdReadAPPTT finishes, the new Time Program Sequence number is
	 * set to the online write file command
	 */
	public void handleDependentCommandsResponse(LinkedList requestQueue)
	{
		// An empty queue means the header read was never sent, so the command is marked abortable
		// rather than sent with a stale sequence number.
		if(requestQueue.size() > 0)
		{
			if(getDependentCommandWithCmdCode(30) instanceof BPortCmdReadAPPTT)
			{
				BPortCmdReadAPPTT tmpCmdObj = (BPortCmdReadAPPTT)(mDependentCommands.get(0));

				boolean sequenceError = tmpCmdObj.mSequenceError;

				// The cached number is re-read even on a sequence error, but the buffer is rebuilt
				// only when the header read succeeded.
				mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

				if(sequenceError)
					mCanAbruptCmd = true;
				else	//	Sequence number read successfully
					setOnlineField();
			}

		}//end if
		else	//	BPortCmdReadAPPTT not been sent successfully
		{
			mCanAbruptCmd = true;
		}//end else
	}//end handleDependentCommandsResponse

////////////////////////////////////////////////////////////////
// Utilities
////////////////////////////////////////////////////////////////
	public BPortCommandBase getDependentCommandWithCmdCode(int bPortCommand)
	{
		// Only code 30 is searched. For any other code this stays null.
		BPortCommandBase cmdObj = null;
		for(int count = 0; count < mDependentCommands.size(); count++)
		{
			//	30 is the command code of BPortCmdReadAPPTT
			if(bPortCommand == 30)
			{
				cmdObj = (BPortCommandBase)mDependentCommands.get(count);
				if(cmdObj instanceof BPortCmdReadAPPTT)
					return cmdObj;
			}
		}
		return cmdObj;
	}//end getDependentCommandWithCmdCode

////////////////////////////////////////////////////////////////
// Abstract method implementation
////////////////////////////////////////////////////////////////
	/**
	 * setOnlineField constructs online buffer. It is appended before the data buffer.
	 */
	public void setOnlineField()
	{

		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();

		//	sequence number bytes
		byteArrayStream.write((byte)(mSequenceNumber & 0xFF));
		// Only the low 16 bits are sent, low byte first. For example, 0x1234 is written as 0x34,
		// then 0x12.
		byteArrayStream.write((byte)(((mSequenceNumber) & 0xFF00) >> 8));

		//	timeprogramIndex byte
		byteArrayStream.write((byte)timeprogramIndex);
		//	dailyScheduleIndex byte
		byteArrayStream.write((byte)dailyScheduleIndex);
		//	oldhour byte
		byteArrayStream.write((byte)oldhour);
		//	oldminute byte
		byteArrayStream.write((byte)oldmin);
		//	newhour byte
		byteArrayStream.write((byte)newhour);
		//	newminute byte
		byteArrayStream.write((byte)newmin);
		//	pointType byte
		byteArrayStream.write((byte)pointType);
		//	point index bytes
		BPortUtil.setPointIndexToCmdBuffer(pointIndex, byteArrayStream);

		//	format info byte
		byteArrayStream.write((byte)formatInfo);

		//	control value bytes
		byte[] tmpByteArray = new byte[4];
		// The control value always takes 4 bytes. A discrete value is cast toward zero first, so
		// 2.7 is sent as the int 2.
		if(isAnalogValue)
			tmpByteArray = BPortUtil.GetBytesFromFloat(controlValue);
		else
			tmpByteArray = BPortUtil.GetBytesFromInt((int)controlValue);
		//	write bytes into output stream
		for(int count = 0; count < 4; count ++)
			byteArrayStream.write(tmpByteArray[count]);

		//	optimization byte
		byteArrayStream.write((byte)optimization);

		//	Finally convert byteArrayStream into byte array
		mOnlineDataField = byteArrayStream.toByteArray();

	}//end setOnlineField

////////////////////////////////////////////////////////////////
// Response Handling Methods
////////////////////////////////////////////////////////////////
	/**
	 * When response is received , parseResponse of BBPortPointDaySchedule is called
	 * to parse the response
	 * @see parseResponse of BBPortPointDaySchedule
	 */
	public void commandFinished(int msgCode, LinkedList responses, BBPortClientJobErrorEnum errorCode, int sequenceNo, BComponent c, int ackStatus)
	{
		// The base class is notified before the response is parsed here, which is the reverse of
		// the read commands.
		super.commandFinished(msgCode, responses, errorCode, sequenceNo, c, ackStatus);

		// A full queue means nothing was exchanged, so the schedule is marked in error without
		// parsing.
		if(errorCode == BBPortClientJobErrorEnum.errorMessageQueueFull)
		{
			mBPortScheduleLog.error("Send failed error for Modify Control Point. Queue is FULL.");

			//Error Setting
			if(c instanceof BBPortPointDaySchedule)
				((BBPortPointDaySchedule)c).setIsError(true);
			m_IsFailure = true;
		}//end if
		else	//	all other send errors and errors responses
		{
			BPortMessage reponseMsg = null;

			if(responses.size() > 0)
			{
				// A successful reply is assembled from all response parts. For an error, the first
				// response is passed as is, and the parser receives the error code.
				if(errorCode == BBPortClientJobErrorEnum.success)
					reponseMsg = BPortUtil.constructBPortMessageFromResponses(responses, 7, 0);
				else
					reponseMsg = (BPortMessage)responses.get(0);

				try
				{
					if(c instanceof BBPortPointDaySchedule)
					{
						(((BBPortPointDaySchedule)c)).parseResponse(errorCode, reponseMsg);
					}//end if
				}//end try
				catch(Exception e)
				{
					BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
					mTargetDevice.getControllerName() + " CmdModifyControlPoint Error::"+e.getMessage());

					errorCode = BBPortClientJobErrorEnum.errorResponse;
					sequenceNo = 0;
					m_IsFailure = true;
				}//end catch
			}//end if
			else
				m_IsFailure = true;
		}//end else

		// Waiters are notified on every path, success or failure.
		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);

	}//end commandFinished

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
	private void this_()
	{
		// Defaults are set before the constructor assigns its arguments.
		mTargetDevice = null;
		mSequenceNumber = 0;
		timeprogramIndex = 0;
		dailyScheduleIndex = 0;
		m_WaitObj = null;
		//	log for schedule
		mBPortScheduleLog = Log.getLog("BPortSchedule");
	}
	/**
	 * Constructor with BPortDevice, msgCode, subCode, timeprogramIndex, dailyScheduleIndex,oldhour,
	 * oldminute, newhour, newminute, pointType, pointIndex, formatInfo, controlValue, optimization,
	 * isAnalog, waitObject and response boolean parameter as input
	 */
	public BPortCmdModifyControlPoint(BBPortDevice p, byte msgCode, byte subCode, int timeprogramIndex,
							int dailyScheduleIndex, int oldhour, int oldminute, int newhour,
							int newminute, int pointType, int pointIndex, int formatInfo,
							float controlValue, int optimization, boolean isAnalog, BBPortWaitObject waitObj, boolean expectingResponse)
	{
		super(p.getControllerNumber(), msgCode, subCode, expectingResponse);
		this_();
		mTargetDevice    = p;
		this.timeprogramIndex = timeprogramIndex;
		this.dailyScheduleIndex = dailyScheduleIndex;
		this.oldhour = oldhour;
		this.oldmin = oldminute;
		this.newhour = newhour;
		this.newmin = newminute;
		this.pointType = pointType;
		this.pointIndex = pointIndex;
		this.formatInfo = formatInfo;
		this.optimization = optimization;
		this.controlValue = controlValue;
		this.isAnalogValue = isAnalog;
		m_WaitObj = waitObj;

		// The buffer is built now from the cached sequence number. setOnlineField runs again after
		// the header read with the refreshed number.
		mSequenceNumber = mTargetDevice.getTimeProgramSequenceNumber();

		setOnlineField();

	}//end constructor


}//end BPortCmdModifyControlPoint
