/*
 * Runs a background job that asks a device to browse one parameter file, then polls the device's
 * discovered-parameter count every 500 ms and turns it into job progress. Polling stops when
 * enough parameters have arrived or when the device stops being usable. The device is marked Busy
 * for the run and Idle afterwards. Its in-progress flag and discovered count are reset on both the
 * normal and the exception path, so a later discovery starts from zero. A separate folder property
 * can hold learned parameter files, keyed by file number.
 */
package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.enums.BBPortDeviceCommStatusEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Job that asks the device to browse the parameters of one parameter file and
 * reports progress while the parameters are being discovered.
 */
public class BBPortParameterDiscoveryJob
  extends BSimpleJob
{

  public BFolder getLearnedParamters() { return (BFolder)get(learnedParamters); }
  public void setLearnedParamters(BFolder v) { set(learnedParamters, v, null); }
  public static final Property learnedParamters = newProperty(7, new BFolder(), null);


   public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterDiscoveryJob.class);
  protected BBPortDevice device;
  int mParameterFileNo = 0;

  /**
   * Stores a learned file under the name ParameterFile followed by the number, for example
   * ParameterFile3. If an entry already has that name, the existing one is kept and the new file
   * is not added.
   */
  void addLearnedParam(int paramFileNo, BBPortParameterFile learnedParamFile)
  {
    String nameOfParam = new StringBuffer("ParameterFile").append(paramFileNo).toString();
    if(getLearnedParamters().get(nameOfParam) == null)
      getLearnedParamters().add(nameOfParam, learnedParamFile);
  }

  /**
   * Removes the entry that addLearnedParam made for the same number, and does nothing if there is
   * no such entry.
   */
  void removeLearnedParam(int paramFileNo)
  {
    String nameOfParam = new StringBuffer("ParameterFile").append(paramFileNo).toString();
    if(getLearnedParamters().get(nameOfParam) != null)
      getLearnedParamters().remove(nameOfParam);
  }

  public BBPortParameterDiscoveryJob()
  {
  }

  /**
   * run dereferences device at once, so a job that will be executed must be built with this
   * constructor.
   */
  public BBPortParameterDiscoveryJob(BBPortDevice device, int parameterFileNo)
  {
    this.device = device;
    this.mParameterFileNo = parameterFileNo;
  }

  public void run(Context context)
    throws Exception
  {
    device.setCommunicationStatus(BBPortDeviceCommStatusEnum.Busy);

    try
    {
      if(device.isDeviceOrNetworkOk())
      {
        device.setParameterDiscoveryInProgress(true);
        device.browseParameters(mParameterFileNo);
        boolean waitingForIamBack = true;
        int parameterDiscStalledCount = 0;
        // poll the discovered count until enough parameters have arrived
        while(waitingForIamBack)
        {
          int countOfParametersDiscovered = device.getParameterDiscoveredCount();
          // Progress is half the count, so 40 discovered parameters report 20 percent. At the 127
          // threshold it becomes 63 plus 10, that is 73, before the final 100.
          int progr = (int)((float)countOfParametersDiscovered * .5f);
          if(countOfParametersDiscovered >= 127)
          {
            waitingForIamBack = false;
            progr += 10;
            progress(progr);
            break;
          }
          // Polls every 500 ms; an interrupt throws InterruptedException into the catch below,
          // which logs it and marks the job failed.
          Thread.sleep(500L);
          progress(progr);
          if(!device.isDeviceOrNetworkOk())
          {
            failed(new Throwable("Device is down / disabled, parameter discovery failed"));
            break;
          }
        }// end while waitingForIamBack
        progress(100);
        success();
        device.setParameterDiscoveredCount(0);
        device.setParameterDiscoveryInProgress(false);
      }
      else
        failed(new IllegalStateException("Device is down"));
    }
    catch(Exception e)
    {
      device.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,"Parameter Disc Job Exception::"+e.getMessage());
      failed(e);
      device.setParameterDiscoveredCount(0);
      device.setParameterDiscoveryInProgress(false);
    }
    device.setCommunicationStatus(BBPortDeviceCommStatusEnum.Idle);
  }
}
