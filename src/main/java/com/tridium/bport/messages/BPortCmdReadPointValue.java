/*
 * Polls one point's current value from a controller and writes the result onto the point's proxy.
 * create_messages builds a single command message from the proxy's point index and qualifier.
 * commandFinished decodes the first response according to the proxy's format info: 0 is a binary
 * bit, 128 is a float and 96 is an integer. It then reports the value through readOk, or the
 * reason through readFail. Whatever the outcome, it then calls the base class, lets the proxy
 * parse the raw response and clears the proxy's polling-in-progress flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;

public class BPortCmdReadPointValue extends BPortCommandBase
{

	/**
	 * Proxy of the point being read, set by the constructor; create_messages and the later steps
	 * of commandFinished dereference it without a null check.
	 */
	BBPortProxyExt mProxy;

	Log mLog;

	private final void initFields()
	{
		mProxy						= null;
		mLog						= Log.getLog("BPortPoint");

	}


	/**
	 * The payload is the bytes 1, 0, 0, then the point index as written by
	 * setPointIndexToCmdBuffer, then the low byte of the point qualifier, sent as one message to
	 * the proxy's controller number.
	 */
	@Override
	public LinkedList create_messages(int iDeviceMessageType, BPortClientJobData obj)
	{
		LinkedList mgs = new LinkedList();
		ByteArrayOutputStream os	= new ByteArrayOutputStream();
		
		os.write(1);
		os.write(0);
		os.write(0);
		
		BPortUtil.setPointIndexToCmdBuffer(mProxy.getIpbIndex(), os);
		os.write((byte)mProxy.getPointQualifier());

		mgs.add(new	BPortMessage(BBPortMessageTypeEnum.commandMessage,
				BBPortFunctionCodeEnum.pollResponse, mProxy.getBPortDevice().getControllerNumber(), os.toByteArray()));
	
		// Records command code 1, the same value as the first payload byte.
		setCommandInfo(1,-1,-1);

		return mgs;                
	}

	public void commandFinished(int iDeviceMessageType, LinkedList responses, BBPortClientJobErrorEnum error, int retries, BComponent container, int permit)
	{

		// With no response the read counts as a timeout and the device's failed-poll count is
		// updated, except for unsubscribed or queue-full errors, where the proxy's value is left
		// as it was.
		if ((responses == null) || (responses.size() == 0))
		{
			if ((error != BBPortClientJobErrorEnum.unsubscribed) && (error != BBPortClientJobErrorEnum.errorMessageQueueFull))
			{
				mProxy.readFail("Poll response timed out");
				mProxy.getBPortDevice().updateFailPointPollCount(true);
			}
		}

		 
		
		// Only a success result is decoded here; with any other error the value is untouched,
		// although parseResponse below still receives the response.
		if( responses != null	&& responses.size() > 0 &&	mProxy != null)
		{
			if(error == BBPortClientJobErrorEnum.success)
			{
				try
				{
					// status becomes 1 once the reply passes the header check; any branch that
					// sets it to 0 has appended its reason to pStatus, and that text is passed to
					// readFail after the switch.
					int status = -1; 
					BBPortNetwork.getBPortNetwork().logPerformance(((BPortMessage)responses.get(0)).getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_COMMAND_FINISHED_EXTENDED_START, 0);
					byte pResponseData[] = ((BPortMessage)responses.get(0)).getData();
					
					
					// A reply needs at least six bytes and a zero second byte to be mapped.
					// Otherwise it is the controller's error reply and the read fails.
					if( (pResponseData != null)	&& pResponseData.length >= 6 && pResponseData[1] ==	0)
					{
						status = 1;
						StringBuffer pStatus = new StringBuffer() ;
						pStatus.append(new	StringBuffer("Point::").append(mProxy.getPointName()).append(" ,type::").append(mProxy.getPointType().getTag()).append(", Error::").toString());
						switch(mProxy.getFormatInfo()) {
							case 0:
							{
								int iIpVal =	0; 
									
								// Always true at this point, because the outer check already
								// required six bytes.
								if( pResponseData.length >= 6)
								{
										// extended point indexes shift the value by two bytes
										if	(mProxy.getIpbIndex() < 128)
												iIpVal = pResponseData[5] & 0xff; 
										else
												iIpVal = pResponseData[7] & 0xff;
											
									// A raw byte of 127 or 128 first calls
									// updateBoolEnumFacets(true) on the proxy, before the value is
									// reduced to one bit.
									if	(	iIpVal == 128 || iIpVal	== 127)
									{
										mProxy.updateBoolEnumFacets(true);								
										}

									// Only the lowest bit is kept: 128 gives 0, 127 gives 1, 3
									// gives 1.
									iIpVal = iIpVal & 0x1;
								}
								else
								{
									status = 0;  
									pStatus.append(new	StringBuffer(" Congif::").append(Integer.toHexString(mProxy.getFormatInfo())).append(", but not enough bytes in response").toString());
								}
									
								if (status == 1)
								{
									if(	mProxy.isBoolean())
									{
										// The expression equals iIpVal != 0, so bit 1 yields true;
										// the new status copies the proxy's current status with
										// stale cleared.
										mProxy.readOk(new BStatusBoolean(!(iIpVal != 0 ? false : true),	BStatus.makeStale(mProxy.getStatus() ,false)));
									}
									else
									{
										// Format 0 on a non-boolean point fails with only the
										// prefix text, for example "Point::name ,type::tag,
										// Error::".
										mProxy.readFail(pStatus.toString());  
									}
								}
								break;
							}
							
							// Both formats read four value bytes and need a reply of at least nine
							// bytes; the bytes are passed from the highest offset down, 8 to 5, or
							// 10 to 7 for indexes of 128 and above.
							case	96:
							case  128:
							{
								if( mProxy.isNumeric() )
								{
									float fItemVal = 0; 
									if(	pResponseData.length	>= 9)
									{
										// Format 128 decodes the bytes as a float; format 96
										// decodes them as an integer that is then widened to
										// float.
										if(	mProxy.getFormatInfo() ==	128 )
										{
											if	(mProxy.getIpbIndex() < 128 )
												fItemVal = BPortUtil.GetFloatFromBytes(pResponseData[8],	pResponseData[7],	pResponseData[6], pResponseData[5]);
											else
												fItemVal = BPortUtil.GetFloatFromBytes(pResponseData[10],	pResponseData[9],	pResponseData[8], pResponseData[7]);
										}
										else
										{
											if	(mProxy.getIpbIndex() < 128 )
												fItemVal = BPortUtil.GetIntFromBytes(pResponseData[8],	pResponseData[7],	pResponseData[6], pResponseData[5]);
										else
												fItemVal = BPortUtil.GetIntFromBytes(pResponseData[10],	pResponseData[9],	pResponseData[8], pResponseData[7]);
												
										}
										mProxy.readOk(new BStatusNumeric(fItemVal,BStatus.makeStale(mProxy.getStatus() ,false)));
											 
									}
									else
									{
										status = 0; 
										pStatus.append(new	StringBuffer(" Congif::").append(Integer.toHexString(mProxy.getFormatInfo())).append(", but not enough bytes in response").toString());
									}
								}
								else
								{
									status = 0;
									pStatus.append(new	StringBuffer(" config ::").append(Integer.toHexString(mProxy.getFormatInfo())).append(", but Niagara point type is not numeric").toString());
								}
								break;
							}
							
							// Any other format info fails with its value in hex, for example 32 is
							// reported as "20".
							default:  
							{
								status = 0;
								pStatus.append(new	StringBuffer(" config ::").append(Integer.toHexString(mProxy.getFormatInfo())).append(", not able to map to any known format info").toString());
								break;
							}
								
						}
						if(	status == 0)
							mProxy.readFail(pStatus.toString());
					}
					else
						mProxy.readFail("Point read error response");
				}
				catch(Exception e)
				{
					// Any exception while decoding, such as an index past the end of the reply,
					// logs the device and point names and fails the read with the exception
					// message.
					mLog.error(new StringBuffer("Point Read Value error for device::,").append(mProxy.getBPortDevice().getControllerName()).append(" point::").append(mProxy.getPointName()).toString());
					mProxy.readFail(new	StringBuffer("Poll Error :: ").append(e.getMessage()).toString());
				}
			}
		}
		// Performance marker 2 is logged before the base class handles the result.
		if( responses != null && responses.size() > 0)
			BBPortNetwork.getBPortNetwork().logPerformance(((BPortMessage)responses.get(0)).getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_COMMAND_FINISHED_EXTENDED_START, 2);
		super.commandFinished(iDeviceMessageType, responses, error, retries, container, permit);
		
		if( responses != null && responses.size() > 0)
		{
			// The proxy also receives the raw first response and the error code, whatever the
			// decoding above produced.
			mProxy.parseResponse(error, (BPortMessage)responses.get(0));
			BBPortNetwork.getBPortNetwork().logPerformance(((BPortMessage)responses.get(0)).getMsgId().getBPortMessageId(), BPortConstants.PERF_JAVA_COMMAND_FINISHED_EXTENDED_START,3);
		}
		// The flag is cleared on every path, including when there was no response, so a later poll
		// is not blocked.
		mProxy.setisBPortProxyPollingInProgress(false);
	}


	/**
	 * Copies the proxy's point type ordinal and index into the base fields and marks this as a
	 * point command; proxy must not be null.
	 */
	public BPortCmdReadPointValue(int controller_address, BBPortProxyExt proxy, boolean extendedAddr) 
	{
		super(controller_address,  extendedAddr);
		initFields();

		mProxy = proxy;
		mPointType = mProxy.getPointType().getOrdinal();
		mPointIndex = mProxy.getIpbIndex(); 
		mIsPointCommand = true;
		
	}



}
