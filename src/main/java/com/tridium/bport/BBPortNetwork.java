/*
 * Runs the station component for one serial BPort network. It holds the user-visible settings and
 * hidden actions, starts and stops serial communication through a protocol client and a platform
 * service chosen by operating system, pushes network health down to every device, decodes
 * controller discovery and login responses, and sends leveled log output. On start, the platform
 * service is chosen, and then initDriverComm stops any earlier client, waits, builds a fresh
 * BPortClient and unsolicited receiver, registers the receiver and opens the port with the 9600
 * baud setting. Ping, reset and property changes lead back to initDriverComm, and a wait/notify
 * flag lets only one caller run it at a time. Operations on all devices recurse through device
 * folders.
 */
package com.tridium.bport;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.bport.comm.BBPortSerialBaudRate;
import com.tridium.bport.comm.BBPortSerialConfig;
import com.tridium.bport.comm.BPortComm;
import com.tridium.bport.comm.BPortCommReceiver;
import com.tridium.bport.components.BBPortDeviceDiscoveryJob;
import com.tridium.bport.components.BBPortDeviceDiscoveryResult;
import com.tridium.bport.components.BBPortPointAttributes;
import com.tridium.bport.components.BBPortPollScheduler;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortControllerTypeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortStatusEnum;
import com.tridium.bport.messages.BPortCmdLogOnOff;
import com.tridium.bport.messages.BPortCommandBase;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.point.BBPortPointTuningPolicy;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BBPortThreadPool;
import com.tridium.bport.util.BPortUtil;
import com.tridium.platbport.BBPortPlatformService;
import com.tridium.platbport.BBPortPlatformServiceQnx;
import com.tridium.platbport.BBPortPlatformServiceWin32;
import com.tridium.platbport.BPortUnsolMsgListener;
import com.tridium.platform.BOperatingSystemEnum;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.baja.alarm.BAlarmService;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.point.BTuningPolicy;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.InvalidEnumException;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 *This Bport Network class, contains the presentation objects
 *that can be set by user through navigation (i.e., these are
 *the visible attributes of the BPort Driver's Network).
 *
 */

public class BBPortNetwork extends BBasicNetwork implements IBPortInterface
{
/*
 *	SComm serial config properties
 */
	public static final Property serialConfig = newProperty(0, new BBPortSerialConfig(), null);
/*
 *	Thread Pool class BBPortThreadPool
 */
	public static final Property threadPool = newProperty(0, new BBPortThreadPool(), null);
/*
 *	Hidden Property to hold the number of discovered controllers
 */
	public static final Property discoveredControllers = newProperty(Flags.HIDDEN, -1, null);
/*
 *	Hidden Property to indicate, Device discovery completion in percentage
 */
	public static final Property discoveryProgress = newProperty(Flags.HIDDEN, 0, null);
/*
 *	Property User Debug Enable/Disable
 */
	public static final Property userDebug = newProperty(0, false, null);
/*
 *	Property Measure Performance
 */
	public static final Property measurePerformance = newProperty(Flags.HIDDEN, false, null);
/*
 *	LocalResponseTimeout in seconds
 */
	public static final Property localResponseTimeout = newProperty(0, 5, BFacets.make("units", BUnit.getUnit("second")));
/*
 *	RemoteResponseTimeout in seconds
 */
	public static final Property remoteResponseTimeout = newProperty(0, 10, BFacets.make("units", BUnit.getUnit("second")));
/*
 *	Point attributes
 */
	public static final Property pointAttribs = newProperty(Flags.HIDDEN, new BBPortPointAttributes(),null);
/*
 *	Property Max No Of Outstanding Requests
 */

	public static final Property maxNoOfOutstandingRequests = newProperty(0, 15,
			BFacets.makeInt(5, 15));
/*
 *	Property for Bandwidth Status (Network_BandWidthStatus)
 */
	public static final Property bandWidthStatus = newProperty(Flags.READONLY, BBPortStatusEnum.normal,null);
/*
 *	Property for Bandwidth usage (Network_BandWidthUsage)
 */
	public static final Property bandWidthUsage = newProperty(Flags.READONLY, 0, BFacets.makeNumeric(BUnit.getUnit("percent"), BInteger.make(0), BInteger.make(0), BInteger.make(100)));
/*
 *	Property ReadBufferTimeInController. ReadBufferTimeInController
 */
	public static final Property readBufferTimeInController = newProperty(Flags.HIDDEN, 1000, null);
/*
 *             Submit device discovery job
 */
	public static final Action submitDeviceDiscoveryJob = newAction(Flags.HIDDEN, BString.DEFAULT, null);
/*
 *             Print Jobs Action
 */
	public static final Action dumpJobs = newAction(Flags.ASYNC | Flags.HIDDEN, (BFacets) null);
/*
 *             Set Debug BPC Threads
 */
	public static final Action setDebugBPCThreads = newAction(Flags.HIDDEN, null);
/*
 *             ReSet Debug BPC Threads
 */
	public static final Action resetDebugBPCThreads = newAction(Flags.HIDDEN, null);

/*
 *             SetBandwidthStatus (Network_SetBandWidthStatus)
 */
	public static final Action setBandwidthStatus = newAction(Flags.ASYNC | Flags.HIDDEN, BFloat.make((float)0.0), null);
/*
 *             ResetCommunication (Network_ResetCommunication)
 */
	public static final Action resetCommunication = newAction(Flags.ASYNC, null);


/*
*	BPort network object type
*/
	public static final Type TYPE =  Sys.loadType( BBPortNetwork.class );

/*	Job results (controllers)	*/
	private static LinkedList mJobResults = new LinkedList();

/* Log files */
	static Log mBPortNetworkLog = Log.getLog("BPortNetwork");
	/**
	 * Each category log is written only through its matching logBPort...Msg pair below, which maps
	 * a BBPortLogTypeEnum ordinal from 0 to 3 onto error, warning, message or trace.
	 */
	static Log mBPortScheduleLog = Log.getLog("BPortSchedule");
	static Log mBPortAlarmLog = Log.getLog("BPortAlarm");
	static Log mBPortProtocolLog = Log.getLog("BPortProtocol");
	static Log mBPortJobLog = Log.getLog("BPortJobs");
	static Log mBPortAttrLog = Log.getLog("BPortAttribute");
	static Log mBPortPointLog = Log.getLog("BPortPoint");
	static Log mBPortDeviceLog = Log.getLog("BPortDevice");
	static Log mBPortParamLog = Log.getLog("BPortParam");

	/**
	* IBPortNetwork methods
	*/

	public BBPortSerialConfig getSerialConfig()
	{
		return (BBPortSerialConfig)get(serialConfig);
	}

	public void setSerialConfig(BBPortSerialConfig serialconfig )
	{
		set(serialConfig,serialconfig,null);
	}

	public BBPortThreadPool getThreadPool()
	{
		return (BBPortThreadPool)get(threadPool);
	}


	public void setThreadPool(BBPortThreadPool threadpool )
	{
		set(threadPool,threadpool,null);
	}

	public int getDiscoveredControllers()
	{
		return getInt(discoveredControllers);
	}

	public void setDiscoveredControllers(int discoveredcontrollers )
	{
		// The value -1 means no discovery result is held; stopDriverComm and initDriverComm reset
		// it to -1, and parseResponse stores the count of decoded controllers.
		setInt(discoveredControllers,discoveredcontrollers,null);
	}

	public int getDiscoveryProgress()
	{
		return getInt(discoveryProgress);
	}

	public void setDiscoveryProgress(int discoveryprogress )
	{
		// parseResponse adds 5 to this for each controller record it decodes, so the value is a
		// running sum rather than a value capped at 100.
		setInt(discoveryProgress,discoveryprogress,null);
	}

	public boolean getUserDebug()
	{
		return getBoolean(userDebug);
	}

	public void setUserDebug(boolean userdebug )
	{
		setBoolean(userDebug,userdebug,null);
	}

	public boolean getMeasurePerformance()
	{
		return getBoolean(measurePerformance);
	}

	public void setMeasurePerformance(boolean measureperformance )
	{
		setBoolean(measurePerformance,measureperformance,null);
	}

	public int getLocalResponseTimeout()
	{
		return getInt(localResponseTimeout);
	}

	public void setLocalResponseTimeout(int localresponsetimeout)
	{
		// A change made through a user or runtime context reaches the local device's response
		// timeout through changed(); a direct call with a null context does not.
		setInt(localResponseTimeout,localresponsetimeout,null);
	}

	public int getRemoteResponseTimeout()
	{
		return getInt(remoteResponseTimeout);
	}

	public void setRemoteResponseTimeout(int remoteresponsetimeout )
	{
		setInt(remoteResponseTimeout,remoteresponsetimeout,null);
	}


	public BBPortPointAttributes getPointAttribs()
	{
		return (BBPortPointAttributes)get(pointAttribs);
	}

	public void setPointAttribs(BBPortPointAttributes pointattribs )
	{
		set(pointAttribs,pointattribs,null);
	}

	public int getMaxNoOfOutstandingRequests()
	{
		return getInt(maxNoOfOutstandingRequests);
	}

	public void setMaxNoOfOutstandingRequests(int maxnooforequests )
	{
		// The property facets limit the value to the range 5 to 15, and changed() forwards each
		// new value to the protocol client's request limit.
		setInt(maxNoOfOutstandingRequests,maxnooforequests,null);
	}

	public BBPortStatusEnum getBandWidthStatus()
	{
		return (BBPortStatusEnum)get(bandWidthStatus);
	}


	public void setBandWidthStatus(BBPortStatusEnum bandwidthstatus)
	{
		set(bandWidthStatus,bandwidthstatus,null);
	}


	public float getBandWidthUsage()
	{
		return getFloat(bandWidthUsage);
	}


	public void setBandWidthUsage(float bandwidthusage)
	{
		// doSetBandwidthStatus writes this together with the matching status enum, so the two stay
		// consistent only when they are set through that action.
		setFloat(bandWidthUsage,bandwidthusage,null);
	}

	public int getReadBufferTimeInController()
	{
		return getInt(readBufferTimeInController);
	}


	public void setReadBufferTimeInController(int readbuffertimeincontroller )
	{
		setInt(readBufferTimeInController,readbuffertimeincontroller,null);
	}

	public BOrd submitDeviceDiscoveryJob (BValue val)
	{
		// The action runs doSubmitDeviceDiscoveryJob, and the returned ord identifies the
		// submitted discovery job.
		return (BOrd)invoke(submitDeviceDiscoveryJob, val, null);
	}

	public void dumpJobs()
	{
		invoke(dumpJobs,null,null);
	}

	public void setDebugBPCThreads()
	{
		invoke(setDebugBPCThreads,null,null);
	}

	public void resetDebugBPCThreads()
	{
		invoke(resetDebugBPCThreads,null,null);
	}

	public void setBandwidthStatus(BFloat percent)
	{
		invoke(setBandwidthStatus,percent,null);
	}

	public void resetCommunication()
	{
		invoke(resetCommunication,null,null);
	}


	// Override from BComponent
	public Type getType() { return TYPE; }

	public Type getDeviceType()
	{
		return BBPortDevice.TYPE;
	}

	public Type getDeviceFolderType()
	{
		return BBPortDeviceFolder.TYPE;
	}

	public int getLocalControllerNumber()
	{
		// Searches direct devices first, then folders; when no device is flagged local, controller
		// number 1 is used.
		BBPortDevice device = getLocalBPortDevice(this);
		if (device != null)
		{
			return device.getControllerNumber();
		}
		else return 1;
	}

	public void started() throws Exception
	{
		super.started();
		// Lifts the worker queue bound, so posted work is queued rather than rejected however long
		// the queue grows.
		getWorker().setMaxQueueSize(Integer.MAX_VALUE);

		// Replaces an inherited or persisted scheduler of another type, so polling always uses the
		// BPort scheduler once the network starts.
		if(!(getPollScheduler() instanceof BBPortPollScheduler)) {
			setPollScheduler(new BBPortPollScheduler());
		}
		isStopping = false;

		// Only the BPort network registered as the station service may run; a second instance is
		// marked config-failed and its start aborts with an exception.
		networkType = Sys.loadType(BBPortNetwork.class);
		// Set the ping enabled.
		getMonitor().setPingEnabled(true);
		// Only one BPort network may be registered as a service
		if (Sys.getService(networkType) != this) {
			configFail("Duplicate BPort network");
			throw new IllegalStateException("Only one BPort Network allowed per station.");
		}

		// Hide the inherited responseTimeout property when present
		if (getProperty("responseTimeout") != null)
			setFlags(responseTimeout, Flags.HIDDEN);

		// Add BPortPointTuningPolicy if BTuningPolicies does not have it yet
		boolean tunningFound = false;
		// Policy names are compared case-insensitively, so an existing "bportpointtuningpolicy"
		// also counts and no second default is added.
		BTuningPolicy[] tunning = getTuningPolicies().getPolicies();
		if (tunning != null && tunning.length > 0)
		{
			for (int i=0; i<tunning.length; i++)
			{
				if (tunning[i].getName().equalsIgnoreCase("BPortPointTuningPolicy"))
					tunningFound = true;
			}
		}
		// if not found add default tunner
		if (!tunningFound)
			getTuningPolicies().add("BPortPointTuningPolicy", new BBPortPointTuningPolicy());

		// Set Network status to fault, until platform object load successfully.
		pingFail("Communication not established");

		// The platform service is chosen by OS; on any OS other than Windows or QNX the status is
		// faulted and start returns with mBPortPlatServ still null, so communication is never
		// opened.
		if (BOperatingSystemEnum.isOS(BOperatingSystemEnum.windows))
			mBPortPlatServ = (BBPortPlatformServiceWin32)Sys.getService(BBPortPlatformServiceWin32.TYPE);
		else if (BOperatingSystemEnum.isOS(BOperatingSystemEnum.qnx))
			mBPortPlatServ = (BBPortPlatformServiceQnx)Sys.getService(BBPortPlatformServiceQnx.TYPE);
		else
		{
			// in case any other OS Type set status to fault.
			setStatus(BStatus.fault);
			return;
		}

		// Properties are loaded and the port is opened only when the platform service reports
		// itself loaded; otherwise the network stays in ping-fail with the explanatory message.
		if (mBPortPlatServ.isServiceLoaded())
		{
			mBPortPlatServ.loadPlatformServiceProperties();

			// if service loaded successfully set baudrate to -- 9600
			getSerialConfig().setBaudRate(BBPortSerialBaudRate.baud9600);
			// Passes false for skipLongDelay, so the start can block for the delays chosen inside
			// initDriverComm before the port is opened.
			initDriverComm(BBPortSerialBaudRate.baud9600.getOrdinal(),
					false);
		}
		else
			pingFail("Communication Service failed to start, make sure BPortPlatform service is running");
	}


	public void stopped() throws Exception
	{
		// Set first so that code checking getIsStopping sees the shutdown before communication is
		// torn down.
		isStopping = true;
		getMonitor().setPingEnabled(false);
		// stopFileIoForPerformance returns early while the network is down, disabled or fatally
		// faulted, and in that case the performance log stays open.
		stopFileIoForPerformance();
		super.stopped();
		stopDriverComm();
		// Runs after communication stops, so every device below the network, folders included,
		// ends with its local flag cleared.
		makeAllDevicesRemote(this);
	}

	public void descendantsStarted() throws Exception
	{
	}

	public void changed(Property prop, Context context) {
		super.changed(prop, context);
		// Changes made while decoding, with a null context, or while the component is not running
		// are ignored here, so loading a station does not trigger communication side effects.
		if (isRunning() && context != null && context != Context.decoding)
		{
			if (prop == measurePerformance)
			{
				if (((BBoolean) get(prop)).getBoolean() == true)
					startFileIoForPerformance();
				else
					stopFileIoForPerformance();
			}
			if (prop == maxNoOfOutstandingRequests)
				getBPortProtocolClient().setMaxNoOfRequests(getMaxNoOfOutstandingRequests());
			if (prop == retryCount)
				getBPortProtocolClient().setRetryCount(getRetryCount());
			if (prop == localResponseTimeout)
			{
				// set local response timeout from local dev (controller)
				BBPortDevice locDev = getLocalBPortDevice(this);
				if (locDev != null)
					locDev.setResponseTimeout(getLocalResponseTimeout());
			}
			if (prop == remoteResponseTimeout)
				changeResponseTimeoutInDevices(this);
		}
	}
	
	public void changeResponseTimeoutInDevices(BComponent pComp)
	{
		/* Access BPortDevices */
		BBPortDevice[] devs = (BBPortDevice[]) pComp.getChildren(BBPortDevice.class);
		// Only non-local devices receive the remote timeout; folders are walked recursively, so
		// nested devices are covered at any depth.
		if (devs != null && devs.length > 0)
		{
			for (int i=0; i<devs.length; i++)
				if (!devs[i].getLocal())
					devs[i].setResponseTimeout(getRemoteResponseTimeout());
		}
		/* Access BPortDevice Folders */
		BBPortDeviceFolder[] folds = (BBPortDeviceFolder[]) pComp.getChildren(BBPortDeviceFolder.class);
		if (folds != null && folds.length > 0)
		{
			for (int i=0; i<folds.length; i++)
				changeResponseTimeoutInDevices(folds[i]);
		}
	}

	public final Feature getLicenseFeature()
	{
		// Looks up the driver's license feature by its vendor and feature names through the
		// station license manager.
		return Sys.getLicenseManager().getFeature("honeywell", "bport");
	}

	public final boolean isPropertyAnAttribute(String prop)
	{
		return getPointAttribs().isPropertyAnAttribute(prop);
	}

/*
 *	Sets the local flag of every device below pComp to "false"; called when the network stops.
 */
	public void makeAllDevicesRemote(BComponent pComp)
	{
		/* Access BPortDevices */
		BBPortDevice[] devs = (BBPortDevice[]) pComp.getChildren(BBPortDevice.class);
		// Each change is tagged with the programmatic context from BPortUtil, so listeners can
		// tell it apart from a user edit.
		if (devs != null && devs.length > 0)
		{
			for (int i=0; i<devs.length; i++)
				devs[i].set(BBPortDevice.local, BBoolean.make(false), BPortUtil.programmaticContext);
		}
		/* Access BPortDevice Folders */
		BBPortDeviceFolder[] folds = (BBPortDeviceFolder[]) pComp.getChildren(BBPortDeviceFolder.class);
		if (folds != null && folds.length > 0)
		{
			for (int i=0; i<folds.length; i++)
				makeAllDevicesRemote(folds[i]);
		}
	}

	public final BOrd doSubmitDeviceDiscoveryJob (BValue val, Context context)
	{
		// Each call builds and submits a new discovery job; the job receives this network and the
		// action argument unchanged.
		return new BBPortDeviceDiscoveryJob(this,val).submit(context);
	}
/*
 *	doResetCommunication handles 'resetCommunication' ACTION
 */
public void doResetCommunication()
	{
		// The flag keeps a second reset from running while one is in progress; post() checks the
		// same flag before queuing the action.
		if (mIsResetCommInvoked)
		{
			mBPortNetworkLog.message("Reset communication can not be invoked, since it is already running");
			return;
		}
		mIsResetCommInvoked = true;
		mBPortNetworkLog.message("Reset communication invoked");
		// allow 1 sec time to finish up any current transaction, before initializing comm port.
		try {Thread.sleep(1000);} catch (InterruptedException e){}
		// reset serial baud rate to 9600
		getSerialConfig().setBaudRate(BBPortSerialBaudRate.baud9600);
		// InitializeDriver comm
		initDriverComm(BBPortSerialBaudRate.baud9600.getOrdinal(), false);
		
		// The flag is cleared only after initDriverComm returns, which can take tens of seconds
		// because of its built-in delays.
		mIsResetCommInvoked = false;
	}
/*
 *	doSetBandwidthStatus handles 'setBandwidthStatus' ACTION
 */
public void doSetBandwidthStatus(BFloat percent)
	{
		if (getBPortProtocolClient() != null)
		{
			// The bands are half-open: 0 to below 15 is low, 15 to below 30 is medium, 30 to below
			// 50 is normal, and 50 to below 100 is high. For example, 42.5 gives normal, while 100
			// or more, or any negative value, gives overLoaded.
			float pc = percent.getFloat();
			setBandWidthUsage(pc);

			if (pc >= 0 && pc < 15)
				setBandWidthStatus(BBPortStatusEnum.low);
			else if (pc >= 15 && pc < 30)
				setBandWidthStatus(BBPortStatusEnum.medium);
			else if (pc >=30 && pc < 50)
				setBandWidthStatus(BBPortStatusEnum.normal);
			else if (pc >= 50 && pc < 100)
				setBandWidthStatus(BBPortStatusEnum.high);
			else
				setBandWidthStatus(BBPortStatusEnum.overLoaded);
		}
	}
/*
 *	doSetDebugBPCThreads handles 'setDebugBPCThreads' ACTION
 */
public void doSetDebugBPCThreads()
	{
		// Forwards the debug flag to the current protocol client; a later initDriverComm builds a
		// new client, and this setting is not re-applied to it.
		getBPortProtocolClient().setIsDebugBPCThreads(true);
	}
/*
 *	doResetDebugBPCThreads handles 'resetDebugBPCThreads' ACTION
 */
public void doResetDebugBPCThreads()
	{
		getBPortProtocolClient().setIsDebugBPCThreads(false);
	}

	/**
	 *	Posts the runnable to the network's thread pool.
	 */
	public final void enqueue(Runnable runnable)
	{
		// Work runs on the network's own thread pool property rather than on the framework worker.
		getThreadPool().post(runnable);
	}

	public boolean stopDriverComm()
	{
		// Make network ping fail on stop of network
		pingFail("Communication stopped");
		// Returns true when no client exists; otherwise it returns the client's own stop result.
		boolean stopped = true;

		// The receiver is unregistered before the client is dropped, so the platform service stops
		// delivering unsolicited frames to a client that is shutting down.
		if (mBPortPlatServ != null)
			mBPortPlatServ.unRegisterUnsolicited(mUnsolRx);

		if (mProtClient != null)
		{
			// First stop protocol client
			stopped = mProtClient.stopDriverComm();
			// A fixed 5-second pause follows the client stop before the reference is cleared, so
			// any caller of stopDriverComm, including initDriverComm, takes at least that long
			// when a client exists.
			try {Thread.sleep(5000);} catch (InterruptedException e){}
			mProtClient = null;
		}

		// Discovery results are invalidated whenever communication stops.
		setDiscoveredControllers(-1);
		// Set serial config status down
		getSerialConfig().setStatus(BStatus.down);

		return stopped;
	}
	
	/**
	 * With a running client, the baud change is broadcast using the local controller number;
	 * otherwise the configured baud falls back to 9600 and the network is marked failed.
	 */
	public void sendBaudRateChange()
	{
		// send 'baudrate change over network' command to remote controllers
		if (mProtClient != null && mProtClient.mRunning)
			mProtClient.sendBaudRateChange(getLocalControllerNumber());
		else
		{
			// reset serial baud rate to 9600
			getSerialConfig().setBaudRate(BBPortSerialBaudRate.baud9600);
			pingFail("Communication Failure");
		}
	}

public void doDumpJobs()
	{
		if (getBPortProtocolClient() != null)
			getBPortProtocolClient().dumpJobs();
	}


	/**
	 * post() runs ping asynchronously; the mIsPinging flag makes a ping that arrives while one is
	 * active return at once.
	 */
	public void doPing()
		throws Exception
		{
			try{
			// The flag is cleared only on the normal path; when an exception is caught, it is
			// logged at error level.
			if (mIsPinging)
				return;
			mIsPinging = true;
			// reinitialize communication when the network is down, faulted or disabled
			if (isDown() || isFatalFault() || isDisabled())
				initDriverComm(BBPortSerialBaudRate.baud9600.getOrdinal(), false);
			else
				super.pingOk();
			// When the network is down, faulted or disabled, the ping tries to reopen
			// communication; otherwise it only reports ping OK.
			mIsPinging = false;
			}catch(Exception e){
							logBPortNetworkMsg(BBPortLogTypeEnum.error,"N/W doPing Exception::"+e.getMessage());
							}
		}

/*
 *	This is called when serial baud rate is changed to 38400,
 *	communication status changed to ok
 *	pings to be run against all devices.
 */
	public void makeAllDevicesPing(BComponent pComp)
	{
		/* Access BPortDevices */
		BBPortDevice[] devs = (BBPortDevice[]) pComp.getChildren(BBPortDevice.class);
		// Walks devices depth-first through folders; each device has its login state reset before
		// its ping, so it logs in again under the new baud rate.
		if (devs != null && devs.length > 0)
		{
			for (int i=0; i<devs.length; i++)
			{
				// Reset login, and ping
				devs[i].resetLogin();
				devs[i].doPing();
			}
		}
		BBPortDeviceFolder[] folds = (BBPortDeviceFolder[]) pComp.getChildren(BBPortDeviceFolder.class);
		if (folds != null && folds.length > 0)
		{
			for (int i=0; i<folds.length; i++)
				makeAllDevicesPing(folds[i]);
		}
	}
/*
 *	When communication fails, ping object for this network for fail. set all devices(controller) status to fail.
 */
	public void makeAllDevicesFail(BComponent pComp, String msg)
	{
		BBPortDevice[] devs = (BBPortDevice[]) pComp.getChildren(BBPortDevice.class);
		if (devs != null && devs.length > 0)
		{
			for (int i=0; i<devs.length; i++)
			{
				// The network's failure message is passed unchanged to every device's pingFail.
				devs[i].pingFail(msg);
			}
		}
		BBPortDeviceFolder[] folds = (BBPortDeviceFolder[]) pComp.getChildren(BBPortDeviceFolder.class);
		if (folds != null && folds.length > 0)
		{
			for (int i=0; i<folds.length; i++)
				makeAllDevicesFail(folds[i], msg);
		}
	}

	/**
	 * Extends the framework ping failure: the serial config status is forced down, and while the
	 * component is running every device below it is failed with the same message.
	 */
	public void pingFail(String msg)
	{
		// call with fail msg.
		super.pingFail(msg);
		// Set serial config status down
		getSerialConfig().setStatus(BStatus.down);
		if (isRunning())
			makeAllDevicesFail(this, msg);
	}

	public IFuture post(Action action, BValue pArg, Context cx)
	{
		// Reset and ping are dispatched asynchronously rather than on the default action path; any
		// other action follows the inherited behaviour.
		if (action.equals(resetCommunication))
		{
			if (mIsResetCommInvoked)
			{
				mBPortNetworkLog.message("Reset communication can not be invoked, since it is already running");
				// Returns null instead of a future when a reset is already in progress, so callers
				// of post must allow for a null result.
				return null;
			}
			return postAsync(new Invocation(this, action, pArg, cx));
	}
		else if (action.equals(ping))
		{
			// Run ping asynchronously.
			return postAsync(new Invocation(this, action, pArg, cx));
		}
		else
			return super.post(action, pArg, cx);
	}

	public void pingOk()
	{
		// Marks the serial config OK; devices are re-pinged only when the configured baud is
		// 38400, after a 1-second settle delay that blocks the caller.
		super.pingOk();
		// Set serial config status Ok
		getSerialConfig().setStatus(BStatus.ok);
		if (getSerialConfig().getBaudRate() == BBPortSerialBaudRate.baud38400)
		{
			// Allow 1 sec delay after switching baudrate, before pinging the devices
			try {Thread.sleep(1000);} catch (InterruptedException e){}
			makeAllDevicesPing(this);
		}
	}

	/**
	 * Blocks until no other caller holds the initDriverComm flag, then takes it; interrupts are
	 * swallowed and the wait resumes.
	 */
	private final void lockInitDriverComm()
	{
		synchronized(mInitDrivercommSync)
		{
			while (mIsInitiDrivercommLocked)
				try
				{
					mInitDrivercommSync.wait();
				}
				catch (InterruptedException e)
				{
				}
			mIsInitiDrivercommLocked = true;
		}
	}

	/**
	 * Clears the flag and wakes one waiter; calling this when the flag is not held does nothing.
	 */
	public void releaseInitDriverComm()
	{
		synchronized(mInitDrivercommSync)
		{
			if (mIsInitiDrivercommLocked)
			{
				try
				{
					mInitDrivercommSync.notify();
				}
				catch (Exception e)
				{
				}
				mIsInitiDrivercommLocked = false;
			}
		}
	}

/**
* 	Stops any running communication and opens it again with the
* 	configured serial port settings.
*
*	Retuns:
*		boolean true for success, false for failure
*
*/
	public boolean initDriverComm(long baud, boolean skipLongDelay)
	{
		// Serializes communication setup; the lock is taken before the try block and released on
		// both the success and the exception path below.
		lockInitDriverComm();
		// added to make sure stopDriverComm and close comm is completely done
		// before calling initDriverComm.
		try
		{
			// first stop any threads running in each of the protocol client.
			// wait for stop to complete on all devices connected to the port.
			boolean bTimeDelay = true;
			// Records whether the status was down before stopping, because stopDriverComm itself
			// calls pingFail.
			if (getStatus().isDown())	bTimeDelay = false;
			stopDriverComm();

			try
			{
				// With skipLongDelay false and a status that was not down, the wait is 45 s;
				// otherwise the wait is 20 s only when baud equals 9600, and there is no wait in
				// any other case.
				if (!skipLongDelay && bTimeDelay)
					Thread.sleep(45000);
				else if (baud == 9600)
					Thread.sleep(20000);
			} catch (InterruptedException e){}

			// Intialize protocol object
			mProtClient = new BPortClient(this);
			// A new client and a new unsolicited receiver are created on every call, and the
			// receiver is bound to that client; mBPortPlatServ must already have been set by
			// started().
			mUnsolRx = new BPortUnsolReceive(mProtClient);

			// register unsolicited receive object with the bportservice
			mBPortPlatServ.registerUnsolicited(mUnsolRx);

			// The serial settings come from the network resolved through getNetwork(); the enum
			// ordinals are narrowed to bytes before they are passed to the client.
			BBPortSerialConfig serialConfig = ((BBPortNetwork)getNetwork()).getSerialConfig();
			// Get serial port properties
			int portNum = serialConfig.getPortNumber();
			byte dataBits = (byte)serialConfig.getDataBits().getOrdinal();
			byte stopBit = (byte)serialConfig.getStopBits().getOrdinal();
			byte parity  = (byte)serialConfig.getParity().getOrdinal();

			// The client's open result becomes the network's open flag, which sendMessage checks
			// before sending.
			mIsCommOpened = mProtClient.initDriverComm(portNum, baud, dataBits, stopBit, parity);
			setDiscoveredControllers(-1);
			if (mIsCommOpened)
			{
				// Set serial config status Ok
				getSerialConfig().setStatus(BStatus.ok);
				if (getMeasurePerformance())
					startFileIoForPerformance();
			}
			else
			{
				// Set serial config status down
				getSerialConfig().setStatus(BStatus.down);
				// On failure the network is failed, and the half-built client is stopped and
				// unregistered again, which adds that method's 5-second pause.
				pingFail("Communication failed");
				stopDriverComm();
				mIsCommOpened = false;
			}
			// The lease keeps the component active for a short time after setup.
			lease(3);
			releaseInitDriverComm();
		}
		catch( Exception e )
		{
			releaseInitDriverComm();
		}
		// If an exception escaped the steps above, this returns whatever value mIsCommOpened held
		// at that point.
		return mIsCommOpened;
	}

	/**
	 * Supplies the communication object the basic driver framework asks for; the BPort protocol
	 * client above handles the actual port traffic.
	 */
	protected Comm makeComm() { return new BPortComm(this, new BPortCommReceiver()); }

	public BPortClient getBPortProtocolClient() { return mProtClient; }

	public void parseResponse(BBPortClientJobErrorEnum err, BPortMessage res)
	{
		// Only the discovery response (command 33) and the login response (command 73) change
		// state here; every other command is ignored.
		ByteArrayInputStream in = new ByteArrayInputStream(res.getData());
		switch( res.getCommandFromData() )
		{
			case 33: // controller discovery response
			{
				byte controllerNum = 0;
				byte commandType = 0;
				int controllerID = 0;
				byte requestType = 0;
				byte controllerSW = 0;
				byte recordSize = 0;
				int controllerCount = 0;
				int totalDataLength = 0;

				// The header is read as a controller number byte, a command type byte, a 16-bit ID
				// sent low byte first (bytes 0x34 then 0x12 give 0x1234), a request type and a
				// software ID.
				controllerNum = (byte)in.read();
				commandType = (byte)in.read();
				controllerID = in.read() | ((in.read() & 0xFF) << 8);
				requestType = (byte)in.read();
				controllerSW = (byte)in.read();

				// Only request type 3 carries a controller list; other discovery replies leave the
				// previous results and count unchanged.
				if( requestType == 3 )
				{
					// The shared static list is cleared before new records are added, so readers
					// of getDiscoveryResults see only the latest reply.
					mJobResults.clear();
					recordSize = (byte)in.read();
					totalDataLength = in.available() - 7;

					// Each pass reads 18 bytes: a number, a 15-byte name, a software ID and one
					// skipped byte. The loop counter advances by recordSize, and a record size of
					// zero or below (including sizes above 127, read as negative) decodes nothing.
					// For example, recordSize 18 with 43 bytes left gives a limit of 36, so a
					// takes 0, 18 and 36 and three records are read.
					for( int a=0; recordSize > 0 && a<=totalDataLength; a+=recordSize )
					{
						BBPortDeviceDiscoveryResult deviceJobResult = null;
						controllerNum = (byte)in.read();
						byte[] controllerName = new byte[15];

						for( int b=0; b<15; b++ )
						{
							controllerName[b] = (byte)in.read();

							// Zero bytes and 0xFF bytes, including the -1 that read returns at the
							// end of the stream, become spaces, so trim() can strip padding.
							if( (controllerName[b] == 0) || (controllerName[b] > 127) || ((controllerName[b] & 0xFF) == 255) )
								controllerName[b] = (byte)0x20;
						}

						// Converts the name with the platform default charset before trimming.
						String controllerNameStr = new String( controllerName );
						controllerNameStr = controllerNameStr.trim();

						controllerSW = (byte)in.read();
						deviceJobResult = new BBPortDeviceDiscoveryResult();
						deviceJobResult.setControllerNumber( controllerNum );
						try
						{
							// The controller type comes from the record's software ID byte; an
							// unknown ID is logged and the result keeps no type.
							deviceJobResult.setControllerType( BBPortControllerTypeEnum.make(controllerSW).toString() );
						}
						catch( InvalidEnumException e )
						{
							logBPortNetworkMsg(BBPortLogTypeEnum.error, "Device discovery :: Invalid Enum for Software ID ::"+controllerSW);
						}

						// An empty name is replaced by a generated one, for example "Device_5" for
						// controller 5.
						if( controllerNameStr.trim().length() == 0 )
							controllerNameStr= "Device_" + controllerNum;

						deviceJobResult.setControllerName( controllerNameStr );
						in.read();
						controllerCount++;
						setDiscoveryProgress( getDiscoveryProgress() + 5 );
						mJobResults.add( deviceJobResult );
					}

					// The count includes every record decoded from this reply.
					setDiscoveredControllers(controllerCount);
				}
			}
			break;

			case 73: // login response
				{
				// Records the login time, which isToBeLoggedIn uses to expire the login after 3
				// minutes, and clears the in-progress flag that sendLogin set.
				mIsLoggedIn = true;
				mLastLoginTime = BAbsTime.now();
				mIsLoggingIn = false;
				}
			break;
		}
	}

	public static LinkedList getDiscoveryResults()
	{
		// Returns the live static list itself, which parseResponse clears and refills, so it is
		// shared by every caller.
		return mJobResults;
	}

	public static void logBPortNetworkMsg(int pLevel, String pMsg)
	{
		// Ordinals 0 to 3 map to error, warning, message and trace; any other ordinal logs
		// nothing. The seven static methods below follow the same pattern for their own logs.
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortNetworkLog.error( pMsg );
			break;
			case 1:
				mBPortNetworkLog.warning( pMsg );
			break;
			case 2:
				mBPortNetworkLog.message( pMsg );
			break;
			case 3:
				mBPortNetworkLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortProtocolMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortProtocolLog.error( pMsg );
			break;
			case 1:
				mBPortProtocolLog.warning( pMsg );
			break;
			case 2:
				mBPortProtocolLog.message( pMsg );
			break;
			case 3:
				mBPortProtocolLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortJobMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortJobLog.error( pMsg );
			break;
			case 1:
				mBPortJobLog.warning( pMsg );
			break;
			case 2:
				mBPortJobLog.message( pMsg );
			break;
			case 3:
				mBPortJobLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortPointMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortPointLog.error( pMsg );
			break;
			case 1:
				mBPortPointLog.warning( pMsg );
			break;
			case 2:
				mBPortPointLog.message( pMsg );
			break;
			case 3:
				mBPortPointLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortAttributeMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortAttrLog.error( pMsg );
			break;
			case 1:
				mBPortAttrLog.warning( pMsg );
			break;
			case 2:
				mBPortAttrLog.message( pMsg );
			break;
			case 3:
				mBPortAttrLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortAlarmMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortAlarmLog.error( pMsg );
			break;
			case 1:
				mBPortAlarmLog.warning( pMsg );
			break;
			case 2:
				mBPortAlarmLog.message( pMsg );
			break;
			case 3:
				mBPortAlarmLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortParamMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortParamLog.error( pMsg );
			break;
			case 1:
				mBPortParamLog.warning( pMsg );
			break;
			case 2:
				mBPortParamLog.message( pMsg );
			break;
			case 3:
				mBPortParamLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortScheduleMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortScheduleLog.error( pMsg );
			break;
			case 1:
				mBPortScheduleLog.warning( pMsg );
			break;
			case 2:
				mBPortScheduleLog.message( pMsg );
			break;
			case 3:
				mBPortScheduleLog.trace( pMsg );
			break;
		}
	}

	public static void logBPortDeviceMsg(int pLevel, String pMsg)
	{
		switch( BBPortLogTypeEnum.make(pLevel).getOrdinal() )
		{
			case 0:
				mBPortDeviceLog.error( pMsg );
			break;
			case 1:
				mBPortDeviceLog.warning( pMsg );
			break;
			case 2:
				mBPortDeviceLog.message( pMsg );
			break;
			case 3:
				mBPortDeviceLog.trace( pMsg );
			break;
		}
	}

	public void logBPortNetworkMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		// With user debug on, every level, error included, is rewritten to message, so output
		// appears at the message threshold whatever level the caller chose. The same rule holds
		// for the other instance logging methods below.
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortNetworkMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortProtocolMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortProtocolMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortJobMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortJobMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortPointMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortPointMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortAttributeMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortAttributeMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortParameterMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortParamMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortScheduleMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortScheduleMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortDeviceMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortDeviceMsg(pLevel.getOrdinal(), pMsg);
	}

	public void logBPortAlarmMsg(BBPortLogTypeEnum pLevel, String pMsg)
	{
		if (getUserDebug())
			pLevel = BBPortLogTypeEnum.message;
		logBPortAlarmMsg(pLevel.getOrdinal(), pMsg);
	}

	public static BBPortNetwork getBPortNetwork()
	{
		// Resolve the BPort network from its station slot
		BOrd ord = BOrd.make("local:|station:|slot:/Drivers/BPortNetwork");
		// Resolves the network by its fixed station slot path; a network stored under another name
		// or folder will not be found here.
		BBPortNetwork network = (BBPortNetwork)ord.resolve().get();
		return network;
	}

	public BBPortPlatformService getBPortPlatService()
	{
		return mBPortPlatServ;
	}

/**
 * 	Send log in request to controller
 */
	public void sendLogin()
	{
		// If not logged on then send login message
		if ( !mIsLoggingIn )
		{
			// Sends a log-on command only when no login is pending or done; the login response in
			// parseResponse completes the state.
			if( !mIsLoggedIn )
			{
				BPortCmdLogOnOff message = new BPortCmdLogOnOff( 0, true, false );
					// The flag is set after the send, whatever sendMessage returned, so a failed
					// send leaves the network marked as logging in until resetLogin or
					// setIsLoggingIn clears it.
					sendMessage(message, this, null);
				mIsLoggingIn = true;
			}
		}
	}


	public boolean isToBeLoggedInForCommand(int pCmd)
	{
		// Only command codes 33, 96, 191 and 255 need a login; every other command returns false
		// without touching the login state.
		if (pCmd != 33
			&& pCmd != 96
			&& pCmd != 191
			&& pCmd != 255)
			return false;

		// by default, net initialzs {isloggingin = isloggedin = false}.
		if (isToBeLoggedIn())
			return true;
		return false;
	}

	public void setIsLoggingIn(boolean pIsLoggningIn)
	{
		mIsLoggingIn = pIsLoggningIn;
	}
	public boolean getIsLoggingIn()
	{
		return mIsLoggingIn;
	}
	public void setIsLoggedIn(boolean pIsLoggedIn) { mIsLoggedIn = pIsLoggedIn; }
	public boolean getIsLoggedIn() { return mIsLoggedIn; }

	public void resetLogin()
	{
		// Clears both flags, so the next sendLogin sends a new log-on command.
		mIsLoggingIn = false;
		mIsLoggedIn = false;
	}

	private final boolean isToBeLoggedIn()
	{
		// Set is logged in "false", after 3 mints, to get recent login id from controller.
		if (mLastLoginTime.add(BRelTime.makeMinutes(3)).isBefore(BAbsTime.now()))
		{
			// After 3 minutes the login is treated as expired: a login at 10:00:00 checked at
			// 10:03:01 clears mIsLoggedIn and asks for a new login.
			mIsLoggedIn = false;
			return true;
		}

		return !mIsLoggedIn;
	}

	public BBPortDevice getLocalBPortDevice(BComponent pComp)
	{
		// Searches depth-first, checking direct children before descending into folders, and
		// returns the first device flagged local, or null when there is none.
		BBPortDevice lDevice = null;
		/* Access BPortDevices */
		BBPortDevice[] devs = (BBPortDevice[]) pComp.getChildren(BBPortDevice.class);
		if (devs != null && devs.length > 0)
		{
			for (int i=0; i<devs.length; i++)
			{
				if (devs[i].getLocal())
				{
					lDevice = devs[i];
					break;
				}
			}
		}
		if (lDevice == null)
		{
			BBPortDeviceFolder[] folds = (BBPortDeviceFolder[]) pComp.getChildren(BBPortDeviceFolder.class);
			if (folds != null && folds.length > 0)
			{
				for (int i=0; i<folds.length; i++)
				{
					lDevice = getLocalBPortDevice(folds[i]);
					if (lDevice != null)
						break;
				}
			}
		}
		return lDevice;
	}

/*
 *	When Perf Log FILE IO is enabled, make call to stopFileIoForPerformance to stop perf logging.
 */
	private final void stopFileIoForPerformance()
	{
		// Nothing is closed while the network is down, disabled or fatally faulted, so the stream
		// and the platform flag stay as they were.
		if (isDown() || isDisabled() || isFatalFault()) return;

		if (mPerfInitDone)
		{
			// close and drop the stream and reset mPerfInitDone flag.
			try { mPerfLogStream.close(); } catch (IOException e) {}
			mPerfLogStream = null;
			// Tells the platform service to turn off its own performance logging, as a pair with
			// the enable call in startFileIoForPerformance.
			mBPortPlatServ.enableDisablePerfLog(0);
			mPerfInitDone = false;
		}
	}


	private final void startFileIoForPerformance()
	{
		if (isDown() || isDisabled() || isFatalFault()) return;
		if (!mPerfInitDone)
		{
			// open file
			if (BOperatingSystemEnum.isOS(BOperatingSystemEnum.qnx))
				mPerfTextFileName = "/niagara/stations/Java_Performance.txt";

			// The default name is relative to the process working directory; on QNX a fixed
			// absolute path is used instead.
			File file = new File(mPerfTextFileName);
			try {
				// The stream truncates any existing file, so each start begins a new log.
				mPerfLogFile = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				// A log that cannot be opened leaves performance logging off.
				return;
			}
			mPerfLogStream = new DataOutputStream(mPerfLogFile);
			// Platform-side logging is switched on only after the file is open, and mPerfInitDone
			// marks both as active.
			mBPortPlatServ.enableDisablePerfLog(1);
			mPerfInitDone = true;
		}
	}

	public boolean isPerfLogEnabled()
	{
		return mPerfInitDone;
	}

	public String getFormattedString(int inNumb, int padSize)
	{
		// Pads to the width, for example (7,2) gives "07", (7,3) gives "007" and (45,3) gives
		// "045"; values already wide enough, and other pad sizes, come back unpadded.
		if (padSize == 2)
		{
			if (inNumb < 10)
				return "0" + inNumb;
			else
				return inNumb + "";
		}
		else if(padSize == 3)
		{
			if (inNumb < 10)
				return "00" + inNumb;
			else if (inNumb >= 10 && inNumb < 100)
				return "0" + inNumb;
		}
		return inNumb + "";
	}

	public String getMillisResolution(BAbsTime inTime)
	{
		return getFormattedString(inTime.getHour(), 2)
			+ '.' + getFormattedString(inTime.getMinute(), 2)
			+ '.' + getFormattedString(inTime.getSecond(), 2)
			+ '.' + getFormattedString(inTime.getMillisecond(), 3);
	}

	public void logPerformance(int msgId, int measurePoint, int step)
	{
		// Does nothing until startFileIoForPerformance has opened the stream; write errors are
		// dropped.
		if (!mPerfInitDone) return;

		try {
			// The second field is (measurePoint*100 + step)/100. The markers (0,2,1) and (0,2,2)
			// around sendMessage therefore log 2.01 and 2.02.
			mPerfLogStream.writeBytes("" + msgId + ','
				+ ((measurePoint*100 + step)/100f) + ',' + getMillisResolution(BAbsTime.now()) + '\n');
		} catch(IOException ioErr) {
		}
	}

	public void logPerformance(String prefix)
	{
		if (!mPerfInitDone) return;

		try {
			// Writes a marker line starting with "----" so that free-form entries stand out from
			// the numeric measurement lines.
			mPerfLogStream.writeBytes( "----" + prefix + ',' + getMillisResolution(BAbsTime.now()) + '\n');
		} catch(IOException ioErr) {
		}
	}

/**
 * 	Register the "Command" object with the queue for processing
 * 	and send it out through the serial port.
 *
 * 	Parameters:
 * 		BPortCommandBase pCmd   	Command to be sent via serial port
 *
 * 	Returns:
 * 		boolean true for success, false for failure
 *
 */
	public boolean sendMessage(BPortCommandBase pCmd, BComponent pReqstor, BBPortDevice pCont)
	{
		// Refuses to send unless the network is healthy, the client exists and is running, and
		// initDriverComm opened the port; the two performance markers bracket only the client
		// call.
		boolean rtn = true;

		// Make sure status of the port is ok, otherwise return failure.
		if (isDown() || isFatalFault() || isDisabled() || getBPortProtocolClient() == null
			|| getBPortProtocolClient().mRunning == false || mIsCommOpened == false)
		{
			rtn = false;
		}

		if (rtn == true)
		{
			logPerformance(0, BPortConstants.PERF_JAVA_NW_SEND_MSG, 1);

			// Call the protocol client method to send the message
			rtn = getBPortProtocolClient().sendMessage(pCmd, pReqstor, pCont);

			logPerformance(0, BPortConstants.PERF_JAVA_NW_SEND_MSG, 2);
		}

		return rtn;
	}

	public boolean isNetworkStatusOk()
	{
		boolean ok = false;
		// Checks the network resolved from the station slot rather than this instance, so the
		// result follows whichever network sits at that path.
		if (!getBPortNetwork().isDown() && !getBPortNetwork().isFatalFault()
				&& !getBPortNetwork().isDisabled())
			ok = true;
		return ok;
	}

	public boolean isParentLegal(BComponent c) throws LocalizableRuntimeException
	{
		// The inherited check runs first and may throw; this class also requires a driver
		// container as parent.
		super.isParentLegal(c);
		if (!(c instanceof BDriverContainer))
			throw new LocalizableRuntimeException("bport", "BPortDevice.IllegalParentDriver");

		return true;
	}


/**
 * 	Unsolicited message lists are not handled by the network.
 */
	public void parseUnsolMessage(LinkedList unsolMessageList) {}

	/**
	 * Becomes true at the start of stopped() and false again when started() runs.
	 */
	public boolean getIsStopping() { return isStopping; }

	/**
	 * Set in started() and used to look up the registered service that enforces one network per
	 * station.
	 */
	Type networkType;
	BAlarmService mAlarmServ;
	/**
	 * Remains null until started() finds a Windows or QNX platform service; initDriverComm and the
	 * performance methods depend on it.
	 */
	private BBPortPlatformService mBPortPlatServ;
	boolean isStopping;

	/**
	 * Replaced on every initDriverComm and unregistered from the platform service in
	 * stopDriverComm.
	 */
	public BPortUnsolMsgListener mUnsolRx; // unsolicited recever object
	private BPortClient mProtClient;

	/**
	 * Login state shared with devices and the protocol client through the getters and setters
	 * above.
	 */
	private boolean mIsLoggedIn;
	private boolean mIsLoggingIn;
	private BAbsTime mLastLoginTime;
	/*
	 * If mIsCommOpened is "true" communication opened successfully. if mIsCommOpened is false,
	 * communication not opened by initDriverComm(), set status to fail
	 */
	private boolean mIsCommOpened;

	/**
	 * Opened by startFileIoForPerformance and written through mPerfLogStream, which wraps this
	 * stream.
	 */
	FileOutputStream mPerfLogFile;
	DataOutputStream mPerfLogStream;
	private String mPerfTextFileName;
	private boolean mPerfInitDone;
	private boolean mIsPinging;

	/**
	 * Sets every field to its start value; the constructor calls it before any property callback
	 * runs.
	 */
	private final void initFields()
	{
		mProtClient = null;
		mUnsolRx = null;
		mBPortPlatServ = null;
		mIsLoggedIn = false;
		mIsLoggingIn = false;
		// Seeding the time with the construction time means that, for the first 3 minutes, the
		// login need rests only on mIsLoggedIn.
		mLastLoginTime = BAbsTime.now();;
		mIsCommOpened = false;
		// A relative file name; startFileIoForPerformance replaces it with a fixed path on QNX.
		mPerfTextFileName = "Java_Performance.txt";
		mPerfInitDone = false;
		mIsPinging = false;
		mAlarmServ = null;
		isStopping = false;
		mInitDrivercommSync = new Object();
		mIsInitiDrivercommLocked = false;
		mIsResetCommInvoked = false;
	}

/**
 * BBPortNetwork initialize objects.
 */
	public BBPortNetwork()
	{
		initFields();
	}

	/**
	 * Monitor and flag used by lockInitDriverComm and releaseInitDriverComm; mIsResetCommInvoked
	 * keeps communication resets from overlapping.
	 */
	Object mInitDrivercommSync;
	boolean mIsInitiDrivercommLocked;
	boolean mIsResetCommInvoked;
}
