package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.util.BPortUtil;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 * BPortCmdReadAPPTT is a file read command for the controller file headers.
 */
public class BPortCmdReadAPPTT extends BPortCmdReadFile
{
////////////////////////////////////////////////////////////////
// Variables
////////////////////////////////////////////////////////////////
	public Object mCommandFinished;
	/**
	 * The device whose file header sequence numbers are compared and updated.
	 */
	private BBPortDevice mTargetDevice;
	public boolean mSequenceError;
	
	BBPortWaitObject m_WaitObj;
	
	//	bit mask of the file types whose sequence numbers are checked
	int m_Appt_File_Type;
	
	/**
	 * Starts as success, so getResultCode reports success until commandFinished stores the final
	 * code.
	 */
	BBPortClientJobErrorEnum mErrorCode;	

	
////////////////////////////////////////////////////////////////
// Response Handling Methods
////////////////////////////////////////////////////////////////
	/**
	 * When response is received, the sequence numbers of the selected file types
	 * are compared with and stored into the target device
	 */
	public void commandFinished(int msgCode, LinkedList responses, BBPortClientJobErrorEnum errorCode, int sequenceNo, BComponent c, int ackStatus)
	{
		/** check for response **/
		if(errorCode == BBPortClientJobErrorEnum.success)
		{
			if(responses.size() > 0)
			{
				// Any non-empty successful reply marks the device reachable, even if parsing then
				// fails.
				mTargetDevice.pingOk();
				//set the sequence number changed flag if updated
				//and set the new updated sequence to the controller object.
				try
				{
					// Header entries start at byte 6 of the data and are 7 bytes each. With 20
					// bytes, entries are read at 6 and 13, and the loop stops at 20.
					int pos = 6, sequenceNumber = 0;
					byte appData[];
					BPortMessage reponseMsg = null;

					if(errorCode == BBPortClientJobErrorEnum.success)
						reponseMsg = BPortUtil.constructBPortMessageFromResponses(responses, 6, 3);
					else	//	all other send errors and invalid sequence error responses
						reponseMsg = (BPortMessage)responses.get(0);

					appData = reponseMsg.getData();

					//	each file header entry is 7 bytes long
					while ( (pos < appData.length) && ( (pos+7) <= appData.length) )
					{
						// The sequence number is little-endian at entry offsets 3 and 4. Bytes
						// 0x34 then 0x12 give 0x1234, so the value is always between 0 and 65535.
						sequenceNumber = ((((int)appData[pos + 4]) & 0xFF)<<8) | (((int)appData[pos + 3]) & 0xFF);

						// The top bit of the type byte is ignored, so 0x95 is handled as type 21.
						switch(appData[pos] & 0x7F)
						{
							//Point Data
							case 22 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 1) != 0)
								{
									// Each file type is updated only when its bit is set in
									// m_Appt_File_Type, and the changed flag is rewritten on every
									// match. Types not selected keep their previous flags.
									if(mTargetDevice.getPointSequenceNumber() != sequenceNumber)
									{
										//set the changed flag and new value into the controller object
										mTargetDevice.setPointSeqChanged(true);
										mTargetDevice.setPointSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setPointSeqChanged(false);
								}//end if
								break;
							}
							//Parameter Data
							case 17 :
							{								
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 2) != 0)
								{								
									if(mTargetDevice.getParameterSequenceNumber() != sequenceNumber)
									{
										mTargetDevice.setParameterSeqChanged(true);
										mTargetDevice.setParameterSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setParameterSeqChanged(false);
								}
								break;
							}
							//Point Descriptor Data
							case 23 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 8) != 0)
								{								
									if(mTargetDevice.getPointDescriptorSequenceNumber() != sequenceNumber)
									{
										mTargetDevice.setPointDescriptorSeqChanged(true);
										mTargetDevice.setPointDescriptorSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setPointDescriptorSeqChanged(false);
								}//end if
								break;
							}
							//Alarm Text Data
							case 24 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 0x10) != 0)
								{	
									if(mTargetDevice.getAlarmTextSequenceNumber() != sequenceNumber)
									{
										mTargetDevice.setAlarmTextSeqChanged(true);
										mTargetDevice.setAlarmTextSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setAlarmTextSeqChanged(false);
								}//end if
								break;
							}
							// Analog Engineering Units
							case 26 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 0x40) != 0)
								{
								
									if(mTargetDevice.getAnalogEngUnitSequenceNumber() != sequenceNumber)
									{
										mTargetDevice.setAnalogEngUnitSeqChanged(true);
										mTargetDevice.setAnalogEngUnitSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setAnalogEngUnitSeqChanged(false);
								}//end if
								break;
							}
							//Discrete Engineering Units
							case 25 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 0x20) != 0)
								{
									if(mTargetDevice.getDiscreteEngUnitSequenceNumber() != sequenceNumber)
									{
										mTargetDevice.setDiscreteEngUnitSeqChanged(true);
										mTargetDevice.setDiscreteEngUnitSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setDiscreteEngUnitSeqChanged(false);
								}//end if
								break;
							}
							//Time Programs
							case 21 :
							{			
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 4) != 0)
								{
									if(mTargetDevice.getTimeProgramSequenceNumber() != sequenceNumber)
									{							
										mTargetDevice.setTimeProgramSeqChanged(true);
										mTargetDevice.setTimeProgramSequenceNumber(sequenceNumber);
										
										// A new time program sequence number makes earlier
										// schedule parsing invalid.
										mTargetDevice.getSchedules().setIsParsingSucceeded(false);
									}
									else
										mTargetDevice.setTimeProgramSeqChanged(false);
								}//end if
								break;
							}
							//Point Characteristics
							case 27 :
							{
								//	Checking setup file bit mask
								if((m_Appt_File_Type & 0x80) != 0)
								{							
									if(mTargetDevice.getPointCharacteristicSequenceNumber() != sequenceNumber)
									{							
										mTargetDevice.setPointCharacteristicSeqChanged(true);
										mTargetDevice.setPointCharacteristicSequenceNumber(sequenceNumber);
									}
									else
										mTargetDevice.setPointCharacteristicSeqChanged(false);
								}//end if
								break;
							}
						}//end switch
						pos+= 7;
					}//end while
				}//end try
				//If any error during parsing, send a commandFinished with errorResponse
				catch (Exception e)
				{
					// A parse failure still leaves the header read marked finished below, but
					// m_IsFailure makes mSequenceError true.
					errorCode = BBPortClientJobErrorEnum.errorResponse;
					sequenceNo = 0;
					m_IsFailure = true;
				}//end catch

				mTargetDevice.setReadAPPTTFinished(true);
			}//end if(responses.size() > 0)
			else
				m_IsFailure = true;

		}//end if(errorCode == BP.
		else if((errorCode != BBPortClientJobErrorEnum.errorMessageQueueFull) && (errorCode != BBPortClientJobErrorEnum.unsubscribed))
		{
			//	Other errors
			errorCode = BBPortClientJobErrorEnum.errorResponse;
			sequenceNo = 0;
			mSequenceError = true;
			m_IsFailure = true;

			mTargetDevice.pingFail("Error in reading Controller File Header");
		}
		else
		{
			sequenceNo = 0;
			mSequenceError = true;

			//failure if send error
			m_IsFailure = true;
		}

		// Any failure is reported as a sequence error, so dependent online file commands abort
		// instead of using the cached number.
		if(m_IsFailure)
			mSequenceError = true;

		//	call super class commandFinished()
		super.commandFinished(msgCode, responses, errorCode, sequenceNo, c, ackStatus);

		//	keep the result code for getResultCode()
		mErrorCode = errorCode;		

		BPortUtil.notifyWaitObject(m_WaitObj, m_IsFailure);

		// The read-in-progress flag is cleared only when the callback component is the device
		// itself.
		if(c instanceof BBPortDevice)
			((BBPortDevice)c).setIsReadFileProgressing(false);

	}//end commandFinished

	public BBPortClientJobErrorEnum getResultCode()
	{
		return mErrorCode;
	}
	
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
	private void this_()
	{
		mCommandFinished = new Object();
		mTargetDevice = null;
		mSequenceError = false;
		m_WaitObj = null;		
		m_Appt_File_Type = 0;
		
		mErrorCode = BBPortClientJobErrorEnum.success;
	}
	/**Constructor with BPortDevice as input and constructor of
	 * base class BPortCmdReadFile is called
	 */
	public BPortCmdReadAPPTT(BBPortDevice p, boolean expectingResponse, int appt_file_type)
	{
		// Command code 30 with subcode 0xFF. getDependentCommandWithCmdCode looks for code 30.
		super(p.getControllerNumber(), (byte)30, ((byte)0xFF), expectingResponse);

		this_();
		mTargetDevice = p;
		m_Appt_File_Type = appt_file_type;		
	}//end constructor

	/**
	Constructor with BPortDevice and BBPortWaitObject
	**/
	public BPortCmdReadAPPTT(BBPortDevice p, boolean expectingResponse, BBPortWaitObject waitObj, int appt_file_type)
	{
		super(p.getControllerNumber(), (byte)30, ((byte)0xFF), expectingResponse);

		this_();
		mTargetDevice = p;
		m_WaitObj = waitObj;
		m_Appt_File_Type = appt_file_type;		
	}//end constructor
}//end BPortCmdReadAPPTT
