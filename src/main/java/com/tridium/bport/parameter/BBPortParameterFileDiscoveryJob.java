/*
 * Runs a background job that discovers a device's parameter files. For a full discovery it clears
 * the device's earlier results and reloads file names from a text file. It then asks the device to
 * browse and polls the discovered-file count every 500 ms, reporting it as progress. Polling stops
 * at 127 files, or as soon as the job is canceled or the device or its network is down, in fatal
 * fault or disabled. The device is Busy during the run and Idle afterwards, and its discovery flag
 * and count are reset on both the normal and the exception path.
 */
package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BBPortParameterFileDiscoveryJob
  extends BSimpleJob
{
  public BFolder getLearnedParamterFiles() { return (BFolder)get(learnedParamterFiles); }
  public void setLearnedParamterFiles(BFolder v) { set(learnedParamterFiles, v, null); }
  public static final Property learnedParamterFiles = newProperty(7, new BFolder(), null);

  final BBPortNetwork network;

  protected BBPortDevice device;
  BOrd location;
  /**
   * The value -1 marks a discovery of all files; only then are earlier results cleared and names
   * reloaded from location.
   */
  int parameterFileNumber = -1;

  ///////////////////////////////////////////
  // Baja Interface
  ///////////////////////////////////////////

   public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterFileDiscoveryJob.class);

  void addLearnedParam(int paramFileNo, BBPortParameterFile learnedParamFile)
  {
    String nameOfParam = new StringBuffer("ParameterFile").append(paramFileNo).toString();
    if(getLearnedParamterFiles().get(nameOfParam) == null)
      getLearnedParamterFiles().add(nameOfParam, learnedParamFile);
  }

  void removeLearnedParam(int paramFileNo)
  {
    String nameOfParam = new StringBuffer("ParameterFile").append(paramFileNo).toString();
    if(getLearnedParamterFiles().get(nameOfParam) != null)
      getLearnedParamterFiles().remove(nameOfParam);
  }

  public BBPortParameterFileDiscoveryJob()
  {
    network = null;
  }

  public BBPortParameterFileDiscoveryJob(BBPortDevice remoteDevice)
  {
    device = remoteDevice;
    network = (BBPortNetwork)remoteDevice.getNetwork();
  }

  public BBPortParameterFileDiscoveryJob(BBPortDevice remoteDevice, BOrd remoteFilePath, int paramFileNumber)
  {
    location = remoteFilePath;
    parameterFileNumber = paramFileNumber;
    device = remoteDevice;
    network = (BBPortNetwork)remoteDevice.getNetwork();
  }

  /**
   * Leaves device null, but run dereferences device at once, so a job that will run needs one of
   * the device constructors.
   */
  public BBPortParameterFileDiscoveryJob(BBPortNetwork remoteNetwork)
  {
    network = remoteNetwork;
  }

  public void run(Context context)
    throws Exception
  {
    try
    {
      device.setCommunicationStatus(BBPortDeviceCommStatusEnum.Busy);
      if(device.isDeviceOrNetworkOk())
      {
        // With a specific file number, the existing learned results and names are kept and only
        // browsing is repeated.
        if(parameterFileNumber == -1)
        {
          //remove all before adding, for refreshing purpose!
          device.getLearnedResults().removeAll();
          device.getParamFilesWithNames().removeAll();
          device.getParamsWithNames().removeAll();
          device.fillupParamFileNamesReadFromTextFile(location);
        }
        device.setParameterFileDiscoveryInProgress(true);
        device.browseParameters(parameterFileNumber);
        boolean waitingForIamBack = true;
        int parameterFileCountToLog = 0, newParamFileCount=0;
        long startTime = System.currentTimeMillis();
        addMessgeToLog("START","Parameter File Discovery",0);
        while(waitingForIamBack)
        {
          //stop if the job was canceled or the device or network is down
          if(!isAlive() || getJobState() == BJobState.canceled ||device.isDown()||device.isFatalFault()||
            device.isDisabled()||device.getBPortNetwork().isDown()||device.getBPortNetwork().isFatalFault()
            ||device.getBPortNetwork().isDisabled())
          {
            waitingForIamBack = false;
            failed(new Throwable("Device is down / disabled, parameter file discovery failed"));
            lease(3);
            break;
          } else
          {
          newParamFileCount = device.getParameterFileDiscoveredCount();
          // Uses the same scale as parameter discovery: 20 files give 10 percent, and reaching 127
          // gives 63 plus 10, that is 73.
          int progr = (int)((float)newParamFileCount * .5f);
          if(newParamFileCount >= 127)
          {
            waitingForIamBack = false;
            progr += 10;
            progress(progr);
            break;
          }
          try
          {
          Thread.sleep(500L);
          }catch(InterruptedException ie) {
            // An interrupted sleep resets the device's counter and flag but does not end the loop.
            // The next pass reads the reset count and keeps polling until a stop condition holds.
            device.setParameterFileDiscoveredCount(0);
            device.setParameterFileDiscoveryInProgress(false);
          }
          progress(progr);
          // Logs only once more than ten new files have arrived. With 0 logged, a count of 11 is
          // logged, and the next line needs a count of at least 22.
          if(newParamFileCount > parameterFileCountToLog + 10)
          {
          addMessgeToLog("","Discovered Parameter Files Count :: "+newParamFileCount,0);
          parameterFileCountToLog = newParamFileCount;
          }
          }
        } //end while waitingForIamBack
        long endTime = System.currentTimeMillis() - startTime;
        addMessgeToLog("FINISH","Parameter File Discovery",endTime);
      } //end isDeviceOrnetworkOk
      else
        failed(new IllegalStateException("Device is down"));
      // Reached after the loop however it ended, and also after the device-down branch; success()
      // leaves a job that already failed or was canceled as it is.
      progress(100);
      success();
      device.setParameterFileDiscoveredCount(0);
      device.setParameterFileDiscoveryInProgress(false);
    }
    catch (Exception e)
    {
      device.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"Exception in parameter file parsing::"+e.getMessage());
      device.setParameterFileDiscoveredCount(0);
      device.setParameterFileDiscoveryInProgress(false);
      failed(e);
    }
    device.setCommunicationStatus(BBPortDeviceCommStatusEnum.Idle);
  }

  /**
   * Writes to the job log and, when a network is known, also to the network log at severity 1 with
   * the job prefix. It then restores the network log's previous severity.
   */
  private final void logMessage(String s)
  {
    log().message(s);
    if(network != null)
    {
      int i = network.getLog().getSeverity();
      network.getLog().setSeverity(1);
      network.getLog().message("Learn Access Parameters Job:" + s);
      network.getLog().setSeverity(i);
    }
  }

   /**
    * The polling loop sees the canceled state on its next pass, within about 500 ms.
    */
   public void doCancel()
  {
    setJobState(BJobState.canceled);
  }

  public void addMessgeToLog(String label, String text, long time)
  {
    // Joins the current milliseconds, the label, the controller name and the text, separated by
    // spaces. A positive time appends ", time taken = N ms", so the START line, logged with time
    // 0, has no suffix.
    String finalLabel = new StringBuffer(String.valueOf(System.currentTimeMillis())).append(' ').append(label).append(' ').append(device.getControllerName()).append(' ').append(text).toString();
    if(time > 0L)
      finalLabel = new StringBuffer(String.valueOf(finalLabel)).append(", time taken = ").append(time).append(" ms").toString();
    log().message(finalLabel);

  }
}
