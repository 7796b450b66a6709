/*
 * Runs BPort controller discovery as a background job: doRun starts a low-priority JobThread that
 * calls run, and doCancel marks the job canceled and interrupts that thread. run sends a
 * get-controllers-list command, blocks on a wait object until it answers or times out, and then
 * polls the network's shared discovered-count and progress values. It then adds each entry from
 * BBPortNetwork's static discovery results to the job as a child and reports progress up to 100.
 * Completion resets the network's counters to -1 and 0 so the next discovery starts clean.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.messages.BPortCmdGetControllersList;
import com.tridium.bport.util.BBPortDiscoveryJob;
import com.tridium.bport.util.BPortConstants;

import java.util.Iterator;

import javax.baja.job.BJobState;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortDeviceDiscoveryJob
  extends BBPortDiscoveryJob
{
  public Type getType()
  {
    return TYPE;
  }

  /**
   * Handing the work to JobThread lets the caller return at once; the context is passed through to
   * run.
   */
  public void doRun(Context paramContext)
  {
    this.thread = new JobThread(toPathString(), paramContext);
    this.thread.start();
  }

  public void doDiscover()
  {
  	//This is a Do Nothing Method
  }

  /**
   * The flag is set first so run's cancel checks return even if the job is not running;
   * interrupting the thread also breaks the 500 ms sleep in run with an InterruptedException.
   */
  public void doCancel()
  {
    this.canceled = true;
    this.network.getDiscoveredControllers();
     if (getJobState().isRunning()){
      setJobState(BJobState.canceling);
      this.thread.interrupt();
     }
  }

  public void run(Context paramContext)
    throws Exception
  {
    // Starts at 2 and is used as-is only if the polling loop is skipped; for example, a timed-out
    // wait with two stored results reports 12, 22, then 100.
    int disCounter = 2;
	long startTime = System.currentTimeMillis();
	
    addMessgeToLog("START","Device Discovery Job",0);

    if (this.network != null)
    {
      if ((this.network.isDown()) || (this.network.isDisabled()) || (this.network.isFatalFault()))
      {
        failed(new Exception("BPort network is down"));
      }
      else
      {
        if (this.network.getBPortProtocolClient() != null)
        {
          BBPortWaitObject buw = new BBPortWaitObject(this.network, 1, true, BPortConstants.WAIT_TIMEOUT_8_MTS);

          BPortCmdGetControllersList cmd = new BPortCmdGetControllersList(0, false, buw);

          this.network.sendMessage(cmd, this.network, null);

          // Blocks until the response side signals the wait object or the timeout constant passes.
          buw.Wait();

          // The loop runs only if the wait neither timed out nor errored and the response was not
          // flagged as failed; otherwise control goes straight to the stored results.
          boolean notTimeOut = (!buw.getIsTimeOutOrError()) && (!cmd.getIsCommandResponseFail());

          while (notTimeOut)
          {
            if ((this.network.isDown()) || (this.network.isDisabled()) || (this.network.isFatalFault()))
            {
              failed(new Exception("BPort network is down"));
              // Both early exits reset the network's shared counters to the same values written
              // after success.
              this.network.setDiscoveredControllers(-1);
              this.network.setDiscoveryProgress(0);
              break;
            }

            if (getJobState() == BJobState.canceled)
            {
              failed(new Exception("Device discovery job cancelled"));
              this.network.setDiscoveredControllers(-1);
              this.network.setDiscoveryProgress(0);
              break;
            }

            int discovered = this.network.getDiscoveredControllers();
            disCounter = this.network.getDiscoveryProgress();
            
            // A count of -1 means no count yet, so this polls every 500 ms and adds 1 to progress
            // per poll until the command reports finished.
            if (discovered == -1)
            {
              Thread.sleep(500L);

              disCounter++; //increments the progress

              progress(disCounter);

              if (this.canceled)
              {
                return;
              }
              if (cmd != null)
              	notTimeOut = !cmd.getIsCommandFinished();
              else
              	notTimeOut = false;
            }
            else
            {
              // Once a count is known, progress jumps by 10 and the loop ends, for example from 40
              // to 50.
              disCounter += 10;

              if (this.canceled)
              {
                return;
              }

              progress(disCounter);
              notTimeOut = false;
            }
          }
          Iterator iter=BBPortNetwork.getDiscoveryResults().iterator();
          if (iter != null)
          {
            while(iter.hasNext())
            {
              BBPortDeviceDiscoveryResult r=(BBPortDeviceDiscoveryResult)iter.next();
              // The trailing "?" asks Baja's add to generate a unique slot name, so controllers
              // with equal names do not collide; each result adds 10, for example 50, 60, 70 for
              // three results.
              add(SlotPath.escape(r.getControllerName()) + "?", r);
              disCounter += 10;
              progress(disCounter); //increments the progress
              if (isCanceled()) {
              	return;
            	}
            }

          }
          if (isCanceled()) {
          	return;
          }
          progress(100);

          success();
          this.network.setDiscoveredControllers(-1);
          this.network.setDiscoveryProgress(0);

        }
        else
        {
          // With no protocol client, nothing is sent and the job is reported complete at once.
          disCounter = 100;
          progress(disCounter);
          success();
        }
      }
    }
    else
    {
      failed(new Exception("Netowrk is null..Something wrong"));
    }
    // Cancel paths return earlier and log no FINISH entry.
    long stopTime = System.currentTimeMillis();
    addMessgeToLog("FINISH","Device Discovery Job",stopTime-startTime);  
  }

  public void addMessgeToLog(String prefix,String msg,long timeTaken)
    {   
    	// The START call passes 0, so only timed entries get the "time taken" suffix.
    	String s = System.currentTimeMillis() + " " + prefix + " " +  msg;
    	if (timeTaken > 0)
    		s = s + ", time taken = " + timeTaken + " ms";
    	
    	log().message(s);
    }
  
  /**
   * With flag false, Class.forName loads the array descriptor and getComponentType returns its
   * element class; a missing class becomes a NoClassDefFoundError.
   */
  static Class loadClass(String s, boolean flag)
  {
    try
    {
      Class class1 = Class.forName(s);
      if(!flag)
        class1 = class1.getComponentType();
      return class1;
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      String s1 = classnotfoundexception.getMessage();
      throw new NoClassDefFoundError(s1);
    }
  }
  public BBPortDeviceDiscoveryJob(BBPortNetwork paramBBPortNetwork, BValue paramBValue)
  {
    super(paramBBPortNetwork);
    init();
    this.network = paramBBPortNetwork;
    this.args = paramBValue;
  }

  private final void init()
  {
    this.canceled = false;
    this.thread = null;
  }
  BBPortNetwork network;
  /**
   * Volatile because doCancel writes it on the caller's thread while JobThread reads it.
   */
  volatile boolean canceled;
  JobThread thread;
  public BBPortDeviceDiscoveryJob() { init(); }

  static Class deviceDiscoveryJobClass;
  /**
   * The element class is cached in a static field, so the lookup happens once.
   */
  public static final Type TYPE = Sys.loadType(deviceDiscoveryJobClass == null ? (deviceDiscoveryJobClass = loadClass("[Lcom.tridium.bport.components.BBPortDeviceDiscoveryJob;", false)) : deviceDiscoveryJobClass);
  protected BValue args;
  static Log mBPortNetworkLog = Log.getLog("BPortNetwork");

  class JobThread extends Thread
  {
    Context cx;

    public void run()
    {
      try
      {
        BBPortDeviceDiscoveryJob.this.run(this.cx);
        // Any throwable, including the InterruptedException caused by doCancel, is reported
        // through failed instead.
        BBPortDeviceDiscoveryJob.this.success();
      }
      catch (Throwable localThrowable)
      {
        BBPortDeviceDiscoveryJob.this.failed(localThrowable);
      }
    }

    JobThread(String paramContext, Context cx)
    {
      super(paramContext);
      this.cx = cx;
      setName("BPort - Device Discovery");
      // Priority 1 equals Thread.MIN_PRIORITY.
      setPriority(1);
    }
  }
}
