/*
 * Runs point discovery for one device as a background job. It checks that the device is usable and
 * marks it Busy. It then reads the APPTT file, re-reads the discrete and analog engineering-unit
 * files only when their sequences changed, and discovers points when the point sequence changed or
 * nothing is learned yet. Each read is sent through the device's network, and the job blocks on a
 * wait object until the wait is released or times out. A failed step clears canContinue so later
 * steps are skipped. The final job state is failed or success, and the device returns to Idle in a
 * finally block.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.messages.BPortCmdDiscoverPoints;
import com.tridium.bport.messages.BPortCmdReadAPPTT;
import com.tridium.bport.messages.BPortCmdReadAnalogEngUnits;
import com.tridium.bport.messages.BPortCmdReadDiscreteEngUnits;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortLearnPointsJob extends BSimpleJob
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortLearnPointsJob.class);

	/**
	* @return the Type for this object.
	*/
	public Type getType() { return TYPE; }

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	BBPortDevice bportDevice;
	
	/**
	 * This only changes the job state. The polling loop in run sees BJobState.canceled on its next
	 * 100 ms cycle and stops waiting.
	 */
	public void doCancel()
	{
		setJobState(BJobState.canceled);
	}
	
	/**
	 * Starts the job.
	 */
	public void run(Context cx) throws Exception 
	{
		// canContinue gates each later step. Once a read fails it stays false, so every following
		// read and the discovery are skipped, but run still reaches the FINISH log and the final
		// state.
		boolean canContinue = true;
		long startTime = System.currentTimeMillis();		
		// Passing an elapsed value of 0 keeps the time-taken suffix off the START line.
		addMessgeToLog("START", "Point Discovery Job", 0);
		// All three device checks must pass. Otherwise the job fails immediately without changing
		// the communication status.
		if ( !bportDevice.isDown() && !bportDevice.isFatalFault() && !bportDevice.isDisabled() )
		{
			// This refuses to start a second discovery on the same device while one is still in
			// progress.
			if ( bportDevice.isPointDiscInProgress() )
			{
				failed( new Throwable("Point Discovery already in progress") );
				return;
			}
			
			//mark the device busy while the discovery runs
			bportDevice.setCommunicationStatus(com.tridium.bport.enums.BBPortDeviceCommStatusEnum.Busy);
			try
			{
			//read the APPTT file
			BBPortWaitObject waitObjAPPTT = new BBPortWaitObject(bportDevice,1, BPortConstants.WAIT_TIMEOUT_1_MTS);
			// The wait object uses the one-minute timeout constant. The negated local flag and the
			// trailing 97 are passed to the read command as they stand.
			BPortCmdReadAPPTT bportCmdReadAPPTT = new BPortCmdReadAPPTT(bportDevice, !bportDevice.getLocal(),
						waitObjAPPTT,
						97);
			bportDevice.getBPortNetwork().sendMessage(bportCmdReadAPPTT, bportDevice, bportDevice);
			// This blocks the job thread until the wait object is released or its timeout expires.
			waitObjAPPTT.Wait();		
			// A timeout, a sequence error or a non-success result code each fails the job.
			if ( waitObjAPPTT.getIsTimeOutOrError() || bportCmdReadAPPTT.mSequenceError || 
					 bportCmdReadAPPTT.getResultCode() !=  BBPortClientJobErrorEnum.success )
			{
				failed( BPortUtil.getErrorStringForJobErrorEnum("File Read not complete in Point Discovery ", 
														bportCmdReadAPPTT.getResultCode()) );
				canContinue = false;
			}			

			// The discrete units file is re-read only when its sequence changed and no refresh of
			// it is already running. Otherwise this step is skipped without failing the job.
			if ( (canContinue == true) && (bportDevice.getDiscreteEngUnitSeqChanged() && 
							 !bportDevice.getDiscreteEngUnits().getIsRefreshing() ) )
			{
				//read discrete engineering units file 
				this.progress(this.getProgress() + 1);		
				log().message(new StringBuffer().append("Started reading Discrete Eng Units for device ").
												append(bportDevice.getControllerName()).toString());
				BBPortWaitObject waitObjDiscreteUnits = new BBPortWaitObject(bportDevice,1, BPortConstants.WAIT_TIMEOUT_5_MTS);
				BPortCmdReadDiscreteEngUnits bportCmdReadDiscreteEngUnits =
					new BPortCmdReadDiscreteEngUnits(bportDevice, !bportDevice.getLocal(), 
					waitObjDiscreteUnits);
				// Unlike the APPTT read, this job itself is passed as the second sendMessage
				// argument.
				bportDevice.getBPortNetwork().sendMessage(bportCmdReadDiscreteEngUnits, this, bportDevice);
				waitObjDiscreteUnits.Wait();		
				log().message(new StringBuffer().append("Finished reading Discrete Eng Units for device ").
												append(bportDevice.getControllerName()).toString());
				// Only the wait object's timeout or error flag is checked here. A failure is
				// reported with errorTimeout as its code.
				if ( waitObjDiscreteUnits.getIsTimeOutOrError() )
				{
					failed( BPortUtil.getErrorStringForJobErrorEnum("Discrete Eng Units Read not complete in Point Discovery, ", 
																	  BBPortClientJobErrorEnum.errorTimeout) );
					canContinue = false;
				}			
			}

			// Progress advances here whether or not the discrete read ran.
			if ( canContinue == true )
				this.progress(this.getProgress() + 1);

			// The analog units file follows the same rule as the discrete file: it is read only on
			// a changed sequence when no refresh is running.
			if ( (canContinue == true ) && ( bportDevice.getAnalogEngUnitSeqChanged() && 
							    !bportDevice.getAnalogUnits().getIsRefreshing() ) )
			{
				//read analog engineering units file 
				log().message(new StringBuffer().append("Started reading Analog Eng Units for device ").
												append(bportDevice.getControllerName()).toString());
				this.progress(this.getProgress() + 1);		
				BBPortWaitObject waitObjAnalogUnits = new BBPortWaitObject(bportDevice,1, BPortConstants.WAIT_TIMEOUT_5_MTS);
				BPortCmdReadAnalogEngUnits bportCmdReadAnalogEngUnits =
					new BPortCmdReadAnalogEngUnits(bportDevice, !bportDevice.getLocal(), 
					waitObjAnalogUnits);
				bportDevice.getBPortNetwork().sendMessage(bportCmdReadAnalogEngUnits, this, bportDevice);
				waitObjAnalogUnits.Wait();		
				log().message(new StringBuffer().append("Finished reading Analog Eng Units for device ").
												append(bportDevice.getControllerName()).toString());
				if ( waitObjAnalogUnits.getIsTimeOutOrError() )
				{
					failed( BPortUtil.getErrorStringForJobErrorEnum("Analog Eng Units Read not complete in Point Discovery, ", 
																	  BBPortClientJobErrorEnum.errorTimeout) );
					canContinue = false;
				}			
			}
			
			if ( canContinue == true )
			{
				this.progress(this.getProgress() + 1);						
				//do a point discovery only if the point sequence changed or no points are learned yet
				boolean needPointDisc = false;
				
				BBPortPointDiscoveryEntries learnedPoints = bportDevice.getLearnedPoints();
				
				// The checks run in order: a changed point sequence, a missing learned-points
				// container, or an empty container each triggers discovery. For example, an
				// unchanged sequence with three learned entries skips discovery.
				if ( bportDevice.getPointSeqChanged() )
				{
					needPointDisc = true;
				}
				else
				if ( learnedPoints == null )
				{
					needPointDisc = true;
				}
				else
				{
					if ( learnedPoints.getChildren(BBPortPointDiscoveryEntry.class).length == 0 )
						needPointDisc = true;
				}

				BPortCmdDiscoverPoints bportCmdDiscoverPoints = null;
				
				// The earlier results and the block counter are cleared so the new discovery
				// starts from block 0.
				if ( needPointDisc == true ) 
				{
					//do a point discovery
					bportDevice.setLastDicoveredPointBlockNum(0);
					if ( learnedPoints != null )
						learnedPoints.removeAll();
					bportCmdDiscoverPoints = new BPortCmdDiscoverPoints(
						bportDevice, bportDevice.getPointSequenceNumber(),
						!bportDevice.getLocal(), null );
					
					// The flag must be cleared before sending. Otherwise the loop below could see
					// the previous run's finished state and exit at once.
					bportDevice.setIsPointDiscFinished(false);
					((BBPortNetwork) bportDevice.getNetwork()).sendMessage(bportCmdDiscoverPoints,
                                             this, bportDevice);
					int totalCycles = 0;
					log().message(new StringBuffer().append("Started point discovery job for device ").
													append(bportDevice.getControllerName()).toString());
					// counter holds the last block count that was logged. While it is 0 it is
					// refreshed on every cycle; after that it is refreshed only when more than
					// five new blocks have arrived. For example, after logging 10 the next log
					// comes at 16.
					int counter = 0;
					while ( bportDevice.isPointDiscFinished() == false )
					{						
						// Job death, cancel, or the device or network being down, faulted or
						// disabled ends the wait. In that case the discovery is also marked
						// finished on the device.
						if ( (!isAlive()) || (getJobState() == BJobState.canceled) || bportDevice.isDown() 
								|| bportDevice.isFatalFault() || bportDevice.isDisabled() 
								|| ( bportDevice.getBPortNetwork().isDown() )
								|| ( bportDevice.getBPortNetwork().isFatalFault() )
								|| ( bportDevice.getBPortNetwork().isDisabled() ) )
						{
							this.canceled();
							bportDevice.setIsPointDiscFinished(true);
							break;
						}
						//wait a little and check again whether the discovery finished
						Thread.sleep(100);
						
						if ( counter == 0 || ( counter + 5 < bportDevice.getLastDicoveredPointBlockNum()) )
						{
							counter = bportDevice.getLastDicoveredPointBlockNum();
							if ( counter > 0 )
								log().message(new StringBuffer().append("Number of point blocks discovered ").append(counter).toString());
						}
						// totalCycles counts elapsed milliseconds. Progress rises by one every
						// tenth cycle (once per second) and stops rising at 90, so after 5 s of
						// waiting it has grown by 5.
						totalCycles += 100;
						if ( this.getProgress() < 90 )
						{
							if ( totalCycles % 1000 == 0 )
								this.progress(this.getProgress() + 1);						
						}							
					}				
					// A response failure marks the job failed here, and the error-code check below
					// may report a failure again.
					if ( bportCmdDiscoverPoints.getIsCommandResponseFail() )
						failed( new Throwable(new StringBuffer().append("Disocver Points failed for Device::").
											  append(bportDevice.getControllerName()).toString()) );					
				}
	
				// The job fails when the point sequence number is -1, even if no discovery ran, or
				// when the discovery's error code is not success. If no command was created, the
				// plain message is used.
				if ( bportDevice.getPointSequenceNumber() == -1 || 
									( bportCmdDiscoverPoints != null && 
										 bportCmdDiscoverPoints.getErrorCode() != BBPortClientJobErrorEnum.success ) )
				{
					//point discovery failed
					failed( bportCmdDiscoverPoints == null ? new Throwable("Point Discovery not complete ") :
							BPortUtil.getErrorStringForJobErrorEnum("Point Discovery not complete ", bportCmdDiscoverPoints.getErrorCode()) );
				}
				else
				{
					//point discovery finished
					log().message(new StringBuffer().append("Finished point discovery job for device ").
																							append(bportDevice.getControllerName()).toString());
				}
			}
			addMessgeToLog("FINISH", "Point Discovery Job", System.currentTimeMillis() - startTime);

			// A canceling or canceled job is reported as failed, so only a run with no failure and
			// no cancel ends in success.
			if ( ( getJobState() == BJobState.failed ) || 
				 (getJobState() == BJobState.canceling) || 
			 	 (getJobState() == BJobState.canceled) )
				setJobState(BJobState.failed);
			else
				setJobState(BJobState.success);
			}
			finally
			{
				// Idle is set here on every path once Busy is set. The early return above happens before Busy is set.
				bportDevice.setCommunicationStatus(BBPortDeviceCommStatusEnum.Idle);
			}
		}
		else
		{
			failed(new Throwable("Device is down / disabled, point discovery failed"));
		}
	}
	
	/**
	 * Builds "timestamp verb controller topic" and appends the elapsed time only when it is
	 * positive. For example, an elapsed value of 1500 adds ", time taken = 1500 ms".
	 */
	public void addMessgeToLog(String verb, String topic, long elapsed)
	{
		StringBuffer buf = new StringBuffer().append(System.currentTimeMillis()).append(' ').
								append(verb).append(' ').append(bportDevice.getControllerName()).append(' ').
								append(topic);
		
		if (elapsed > 0) 
			buf.append(", time taken = ").append(elapsed).append(" ms");
		log().message(buf.toString());
	}
	
	/**
	 * bportDevice stays null here, and run and addMessgeToLog dereference it. The field must
	 * therefore be set before the job runs.
	 */
	public BBPortLearnPointsJob()
	{
		bportDevice = null;
	}
	
	public BBPortLearnPointsJob(BBPortDevice bportDevice)
	{
		this.bportDevice = bportDevice;
	}
}
