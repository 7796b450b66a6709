package com.tridium.bport.parameter;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.IBPortInterface;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortCmdReadParameter;
import com.tridium.bport.messages.BPortCmdWriteParameter;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;

import javax.baja.driver.point.BITunable;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.point.Tuning;
import javax.baja.naming.SlotPath;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BBPortParameter represents data that can be found in a Parameter file in the controller.
 * It acts as local representation of a parameter in the controller.
 */
public class BBPortParameter
  extends BComponent  implements IBPortInterface, BIStatus, BITunable
{
  public int getParFileNr() { return getInt(parFileNr); }
  public void setParFileNr(int v) { setInt(parFileNr, v, null); }
  /**
   * Parameter's file number
   */
  public static final Property parFileNr = newProperty(1, 0, null);

  public int getParNr() { return getInt(parNr); }
  public void setParNr(int v) { setInt(parNr, v, null); }
  /**
   * Parameter's number
   */
  public static final Property parNr = newProperty(1, 0, null);

  public String getParameterName() { return getString(parameterName); }
  public void setParameterName(String v) { setString(parameterName, v, null); }
  /**
   * Parameter's name
   */
  public static final Property parameterName = newProperty(5, "Parameter", null);

  public BStatusNumeric getValue() { return ((BStatusNumeric)get(value)); }
  public void setValue(BStatusNumeric v) { set(value, v, null); }
  /**
   * Parameter value
   */
  public static final Property value = newProperty(
                               10, new BStatusNumeric(0, BStatus.nullStatus), null);

  public String getEngUnit() { return getString(engUnit); }
  public void setEngUnit(String v) { setString(engUnit, v, null); }
  /**
   * Parameter engineering unit type
   */
  public static final Property engUnit = newProperty(1, "", null);

  public String getModuleName() { return getString(moduleName); }
  public void setModuleName(String v) { setString(moduleName, v, null); }
  /**
   * Parameter module name
   */
  public static final Property moduleName = newProperty(1, "", null);

  public String getPlant() { return getString(plant); }
  public void setPlant(String v) { setString(plant, v, null); }
  /**
   * Plant the parameter belongs to.
   */
  public static final Property plant = newProperty(1, "", null);

  public String getControlLoop() { return getString(controlLoop); }
  public void setControlLoop(String v) { setString(controlLoop, v, null); }
  /**
   * Control loop the parameter belongs to.
   */
  public static final Property controlLoop = newProperty(1, "", null);

  public int getFormatInfo() { return getInt(formatInfo); }
  public void setFormatInfo(int v) { setInt(formatInfo, v, null); }
  /**
   * Format Information of the parameter.
   */
  public static final Property formatInfo = newProperty(5, 0, null);
  /**
   * Status of the Parameter Object
   */
  public BStatus getStatus() { return ((BStatus)get(status)); }
  public void setStatus(BStatus v) { set(status, v, null); }
  /**
   * Status of the Parameter Object
   */
  public static final Property status = newProperty(3, BStatus.ok, null);

  public String getTuningPolicyName() { return getString(tuningPolicyName); }
  public void setTuningPolicyName(String v) { setString(tuningPolicyName, v, null); }
  /**
   * Policy property.
   * @see  javax.baja.driver.point.BITunable
   */
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", BITunable.TUNING_POLICY_NAME_FACETS);


  /**
   * Action to read the parameter value from the controller.
   */
  public void read() { invoke(read, null, null); }
  /**
   * Read action
   */
  public static final Action read = newAction(16, null);
  /**
   * Action to write the parameter value to the controller.
   */
  public void paramWrite(BStatusNumeric v) { invoke(paramWrite, v, null); }
  /**
   * ParamWrite action
   */
  public static final Action paramWrite = newAction(20, new BStatusNumeric(), null);
  ////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameter.class);
  /**
   * Read and paramWrite are queued on the parent network's async queue instead of running on the
   * caller's thread, so a parent BBPortDevice is required for them; all other actions take the
   * default path.
   */
  public IFuture post(Action action, BValue value, Context cx)
  {
    if(action.equals(paramWrite) || action.equals(read))
    {
      return getBPortDevice().getBPortNetwork().postAsync(new Invocation(this, action, value, cx));
    }
    else
    {
      return super.post(action, value, cx);
    }
  }

  //--------------------------------------------------------------
  //doParamWrite Action
  // Description : doParamWrite Action makes a parameter write command and
  // sends it to the controller
  //--------------------------------------------------------------
  /**
   * doParamWrite is invoked when a parameter is updated  from the front end and
   * forwards the new request to the respective BBPortDevice.
   * @param sWriteValue  The value to be written to the controller.
   */
    public void doParamWrite(BStatusNumeric sWriteValue)
    {
        // Writes are dropped without a log entry while the parameter is down, disabled or in
        // fault.
        if(this.isUnoperational())
            return;

        if (sWriteValue != null)
        {
            // Remembered so that parseResponse can apply it to the value property only after the
            // controller acknowledges the write; until then the value is unchanged.
            mWriteValue = sWriteValue;
            mDevice = getBPortDevice();
            if(mDevice != null)
            {
                // The value is narrowed to float. Formats 0x60 and 0x80, which a read decodes as
                // float, send the float bytes; every other format sends the float cast to int,
                // which truncates toward zero, e.g. 12.7 becomes 12 and -3.9 becomes -3.
                float fproperty = (float) sWriteValue.getValue();
                byte[] parameterValue = null;
                if (getFormatInfo() == 0x60 || getFormatInfo() == 0x80)
                {
                    parameterValue = BPortUtil.GetBytesFromFloat(fproperty);
                }
                else // use int for other formats
                {
                    parameterValue = BPortUtil.GetBytesFromInt((int) fproperty);
                }

                // The third argument is true when the device is not local, and each message takes
                // a fresh sequence number from the device.
                BPortCmdWriteParameter paramWrite = new BPortCmdWriteParameter(
                        mDevice, this, !mDevice.getLocal(),
                        mDevice.getParameterSequenceNumber(), parameterValue);

                mDevice.getBPortNetwork().sendMessage(paramWrite, this, mDevice);

            }
            else
            {
                BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Write --> Device is null");
            }

        }

    }

  //--------------------------------------------------------------
  //doRead Action
    // Description : doRead Action makes a read parameter message and
    // sends it to the bus
    //--------------------------------------------------------------
    /**
     * doRead is invoked when a parameter is read  from the front end and forwards the
     * new request to the respective BBPortDevice.
     */
    public void doRead()
    {
        if (this.isUnoperational())
        {
            return;
        }

        // Only one read may be outstanding at a time. The flag is cleared when parseResponse
        // handles a read response (command 191), when the read fails (readFail) or is not sent.
        if (isReadInProgress)
        {
            return;
        }

        isReadInProgress = true;
        mDevice = getBPortDevice();
        if (mDevice != null)
        {
            BPortCmdReadParameter paramrd = new BPortCmdReadParameter(
                    mDevice, getParFileNr(), getParNr(),
                    !mDevice.getLocal(), mDevice.getParameterSequenceNumber(), null);

            if (!mDevice.getBPortNetwork().sendMessage(paramrd, this, mDevice))
                isReadInProgress = false;
        }
        else
        {
            BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Read--> Device is null");
        }
    }

    //--------------------------------------------------------------
    //getBPortDevice() method
    // Returns: The parent BBPortDevice.
    //--------------------------------------------------------------
    /**
     * Returns an instance of the current parents BPortDevice object. This method is
     * used by other members of the BPort driver.
     *
     * @return  The parent BBPortDevice, or null if there is none.
     */
    public BBPortDevice getBPortDevice()
    {
        // Walks up through the ancestors and returns the nearest BBPortDevice, or null when none
        // is found.
        BBPortDevice mDevice = null;
        for(BComplex obj = getParent(); obj !=null; obj = obj.getParent())
        {
            if (obj instanceof BBPortDevice)
            {
                mDevice = (BBPortDevice)obj;
                break;
            }
        }
        return mDevice;
    }

    //--------------------------------------------------------------
    //   parseResponse Method
    // Description: parses the response to a parameterread or parameterwrite command and
    //         updates the parameters value accordingly
    //--------------------------------------------------------------
  /**
   * The parseResponse method is used to parse all responses to ParameterRead
   * and ParameterWrite requests and then update this parameter with values.
   * To parse the response, the BPortMessage data is read as a byte stream.
   * For a read response, the returned parameter file number and parameter number are
   * compared with this object and on finding a match, the value, format and
   * engineering unit are parsed.
   * If there is a problem in a read or write, an error is logged and the value
   * status is set to fault.
   * If there was a parameter write request, the parameters value is updated after
   * the write operation.
   *
   * @param exceptionError  The job error state.
   * @param msg       The response message for ParameterRead and ParameterWrite commands
   *                  sent by the controller.
   */
    public void parseResponse(BBPortClientJobErrorEnum exceptionError, BPortMessage msg)
    {
        int dataLength;

        byte[] returnedData = msg.getData();
        ByteArrayInputStream pbuff = new ByteArrayInputStream(returnedData);
        if (pbuff != null)
        {
            byte pfFileNum = 0;
            byte pfParNum = 0;
            byte newVal = 0;
            int ndataindex = 0;
            int mformatinfo = 0;

            /* read data from, parse and display values */
            int psdfnChannel = 0;
            // The command code picks the response layout: 255 is a write response and 191 is a
            // read response. Any other code is ignored.
            int sfunction = msg.getCommandFromData();
            int byDataLength = 0;
            int pswDataLength = 0;
            int sfunction2 = 0;
            int sposChannel = 0;
            int spsdfnDataLength2 = 0;
            byte bErrorByte = 0;
            switch (sfunction)
            {
                case 255: // parameter write response
                    // The header bytes are read only to move through the stream. The read response
                    // below takes the position channel before the data length, unlike this write
                    // layout.
                    psdfnChannel = (pbuff.read() & 0xff);
                    byDataLength = (pbuff.read() & 0xff);
                    pswDataLength = pbuff.read();
                    sfunction2 = (pbuff.read() & 0xff);
                    sposChannel = (pbuff.read() & 0xff);
                    spsdfnDataLength2 = (pbuff.read() & 0xff);
                    bErrorByte = (byte) (pbuff.read() & 0xff);
                    // An error byte of zero is an acknowledge. Any other value is reported through
                    // getParameterReadErrorString.
                    if (bErrorByte == 00)
                    {
                        // On acknowledge the value becomes the one that was sent. It is also kept
                        // as the last read value, so that removing the value link later restores
                        // it.
                        setValue(mWriteValue);
                        mLastReadValue = getValue();
                    }
                    else
                    {
                        BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Write for device::" +
                                                                                                         getBPortDevice().getControllerName() +
                                                                                                         ", paramfile::" + this.getParFileNr() + ", paramno::" +
                                                                                                         this.getParNr() + "--> Invalid response received ::Response Code::" +
                                                                                                         BPortUtil.getParameterReadErrorString(bErrorByte));
                        // Marks the current value object as fault in place; the numeric part is
                        // left as it was.
                        getValue().setStatus(BStatus.fault);
                    }
                    break;

                case 191: // parameter read response
                    psdfnChannel = (pbuff.read() & 0xff);
                    byDataLength = (pbuff.read() & 0xff);
                    sposChannel = (pbuff.read() & 0xff);
                    pswDataLength = pbuff.read();
                    sfunction2 = (pbuff.read() & 0xff);
                    spsdfnDataLength2 = (pbuff.read() & 0xff);
                    bErrorByte = (byte) (pbuff.read() & 0xff);
                    if (bErrorByte == 00)
                    {                                                            //ACK
                        BStatus pswStatus = BStatus.ok;

                        // File and parameter numbers are read as bytes and compared, unsigned, with
                        // this object's numbers. A response for another parameter changes nothing
                        // except clearing the read flag.
                        pfFileNum = (byte) (pbuff.read() & 0xff);
                        pfParNum = (byte) (pbuff.read() & 0xff);

                        //check again if the parfilenum and paramnum are the same
                        if (((pfFileNum & 0xff) == this.getParFileNr()) && ((pfParNum & 0xff) == this.getParNr()))
                        {
                            // The format byte is stored before the value is decoded.
                            mformatinfo = pbuff.read();
                            this.setFormatInfo(mformatinfo);

                            switch (mformatinfo)
                            {
                                case 0x00:
                                    newVal = (byte) (pbuff.read() & 0x01);
                                    ndataindex = 0;
                                    this.setValue(new BStatusNumeric(newVal, pswStatus));
                                    mLastReadValue = this.getValue();
                                    break;

                                case 0x60:
                                case 0x80:
                                    byte byte1, byte2, byte3, byte4;
                                    byte[] bParamValue = new byte[4];
                                    dataLength = returnedData.length;             // Response data length
                                    byte1 = (byte) pbuff.read();
                                    byte2 = (byte) pbuff.read();
                                    byte3 = (byte) pbuff.read();
                                    byte4 = (byte) pbuff.read();
                                    // The four wire bytes are reversed before decoding: wire order
                                    // A B C D is passed to GetFloatFromBytes as D C B A.
                                    bParamValue[3] = byte1;
                                    bParamValue[2] = byte2;
                                    bParamValue[1] = byte3;
                                    bParamValue[0] = byte4;

                                    float floatval = BPortUtil.GetFloatFromBytes(bParamValue[0],
                                                                                   bParamValue[1],
                                                                                   bParamValue[2],
                                                                                   bParamValue[3]);
                                    this.setValue(new BStatusNumeric(floatval, pswStatus));
                                    mLastReadValue = this.getValue();
                                    break;
                            }
                            // Skips two bytes, then reads a three-byte engineering unit string.
                            pswDataLength = (byte) pbuff.read();
                            sposChannel = (byte) pbuff.read();
                            String strUnit = BPortUtil.GetStringFromBytes(pbuff, 3);
                            this.setEngUnit(strUnit);
                        }
                    }
                    else
                    {
                        BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Read --> " +
                                                                                                        "for device::" + this.getBPortDevice().getControllerName() +
                                                                                                        ", paramfile::" + this.getParFileNr() + ", paramno::" +
                                                                                                        this.getParNr() + " Invalid response received ::Response Code::" +
                                                                                                        BPortUtil.getParameterReadErrorString(bErrorByte));
                        getValue().setStatus(BStatus.fault);
                    }
                    // Cleared after an error, after a number mismatch and after a success alike,
                    // so the next doRead is not blocked.
                    isReadInProgress = false;
                    break;
            }
        }
    }

    //--------------------------------------------------------------
    //started() method
    // Description: Adds the "Set" action if missing and starts the first read.
    //--------------------------------------------------------------
  /**
   * started() method adds the "Set" write action if it is missing and checks
   * to see if the polling for this parameter is enabled.
   * If polling is enabled, then, a read request is invoked.
   */
  public void started()
  {
    // Exceptions from super.started() are swallowed, so the Set action is still added and the
    // first read is still attempted.
    try
    {
      super.started();
    }
    catch(Exception e)
    {
    }
    // Adds the Set write action only when no slot of that name exists, so a restart does not add
    // it twice.
    if(get(SlotPath.escape("Set")) == null)
    {
      add("Set", new BBPortParamWriteAction());
    }

    // The first read happens only when the device and network are ok and parameter polling is
    // enabled on the device.
    if (getBPortDevice().isDeviceOrNetworkOk() && getBPortDevice().getParameterPollEnabled())
    {
      invoke(read, null);
    }
  }
  //--------------------------------------------------------------
  // checkRemove
  // Description : Handle a pending checkRemove of a property.
  //--------------------------------------------------------------
  /**
   * checkRemove method is used to look if one of the links from this parameter has
   * been removed by the user. If yes and the removed link was a link on the
   * parameter's value, its name is remembered in mValueLinkName.
   *
   * @param   p               The property being removed.
   * @param   cx              The context
   * @see javax.baja.sys.BComponent
   */
  public void checkRemove(Property p, Context cx)
  {
    // Only removals of link slots are tracked. A removed link counts when its name matches,
    // case-insensitively, a link on the value slot.
    if(p.getType().getTypeName().equalsIgnoreCase("link"))
    {
      String sProperty = p.getName();

      BLink[] links = getLinks(getSlot("value"));

      // With no links on value there is nothing to remember, and the removal proceeds normally.
      if ((links == null) || (links.length <= 0))
      {
        super.checkRemove(p, cx);
        return;
      }

      for(int i = 0; i < links.length; i++)
      {
        BLink link = links[i];
        String toCompare = link.getName();
        if(toCompare.equalsIgnoreCase(sProperty))
        {
          mValueLinkName = sProperty;
          break;
        }
      }
    }
    super.checkRemove(p, cx);
  }

    //--------------------------------------------------------------
    // removed
    // Description : Handle a complete removal of a property.
    //--------------------------------------------------------------
  /**
   * removed method checks if the link removed by the user was actually a link on the
   * parameter's value. If yes and there exist no links after that removed link, then the
   * last read value is transferred to the parameter.
   * mValueLinkName is then reset.
   */
  public void removed(Property p, BValue o, Context cx )
  {
    // The base removal runs first, so the link query below no longer sees the removed link.
    super.removed(p, o, cx);

    if(p.getType().getTypeName().equalsIgnoreCase("link"))
    {
      String sProperty = p.getName();
      if(mValueLinkName.equalsIgnoreCase(sProperty))
      {
        // Find if the value property has any links currently.
        BLink[] links = getLinks(getSlot("value"));

        // if no more links remain then take the last read value
        if ((links == null) || (links.length == 0))
        {
          // When the last link on value is gone, the value falls back to the last value read from
          // or written to the controller.
          setValue(mLastReadValue);
        }
        // Reset, so that a later link removal is not mistaken for a value link unless checkRemove
        // records it again.
        mValueLinkName = "";
      }
    }

  }

  public void changed(javax.baja.sys.Property p, Context cx)
  {
    super.changed(p, cx);;

    // Changes made while decoding are ignored, so loading a saved station does not write to the
    // controller.
    if(cx != null && cx != cx.decoding)
    {
      if (p == getProperty("value"))
      {
        // Only a copying context writes: the copied value is posted to the controller with a
        // commit context and kept as the last read value.
        if (cx == cx.copying)
        {
          post(paramWrite, getValue(), cx.commit);
          mLastReadValue = getValue();
        }
      }
    }
  }

  //--------------------------------------------------------------
    //computeNewStatus() method
    // Description : Method to compute a new status value for this parameter.
    //--------------------------------------------------------------
  /**
   * computeNewStatus() method is used to compute a new status value for this
   * parameter based on the status of the parent device.
   * The disabled, down and fault bits are taken from the parent device's status;
   * without a parent device the status is ok.
   */
  public void computeNewStatus()
    {
        // Starts from ok and takes only the disabled, down and fault bits from the device. Any
        // other device status bits are not carried over.
        int statusBits = BStatus.ok.getBits();
        BBPortDevice device = getBPortDevice();

        BStatus status = device==null? BStatus.ok:device.getStatus();

        // Handle "Disabled"/Manual
        if (status.isDisabled())
        {
            statusBits |= BStatus.DISABLED;
        }
        else
        {
            statusBits &= ~BStatus.DISABLED;
        }
        // Handle "Down"
        if (status.isDown())
        {
            statusBits |= BStatus.DOWN;
        }
        else
        {
            statusBits &= ~BStatus.DOWN;
        }
        // Handle "Fault"
        if (status.isFault())
        {
            statusBits |= BStatus.FAULT;
        }
        else
        {
            statusBits &= ~BStatus.FAULT;
        }
        // Status is set only when the bits differ from the last ones set, which avoids a change
        // event on every update.
        if (oldStatus != statusBits)
        {
            setStatus(BStatus.make(statusBits));
            oldStatus = statusBits;
        }
    }

    //--------------------------------------------------------------
    //parseUnsolMessage() method
    // Description : Unsolicited messages are ignored for parameters.
    //--------------------------------------------------------------
  /**
   * parseUnsolMessage() is used by the BBPortDevice to hand over
   * unsolicited messages on the bus; parameters ignore them.
   */
  public void parseUnsolMessage(LinkedList queue)
  {
  }

  //==============================
  // Implementation
  //==============================
  /** Return whether this parameter is down. */
  public final boolean isDown()
  {
    return getStatus().isDown();
  }
  /**  Return whether this parameter is disabled.
   */
  public final boolean isDisabled()
  {
    return getStatus().isDisabled();
  }

  public final boolean isFault()
  {
    return getStatus().isFault();
  }

  /**
   * Return whether this parameter is down, disabled or in fault.
   */
  public final boolean isUnoperational()
  {
    // Checked before every read and write; any one of the three bits stops the request.
    return isDown() || isDisabled() || isFault();
  }

  /** Get the tuning of this parameter. */
  public Tuning getTuning()
  {
    return tuning;
  }

  public boolean isFatalFault()
  {
    return false;
  }

  public boolean isSubscribedDesired()
  {
    return false;
  }

  public BReadWriteMode getMode()
  {
    return BReadWriteMode.readWrite;
  }

  public final Object fw(int x, Object a, Object b, Object c, Object d)
  {
    switch(x)
    {
      // Subscription start and stop add this parameter to, or remove it from, the device's
      // parameter poll list; the base handler still runs for every code.
      case 17: // subscriber started
        registerParam();
        break;

      case 18: // subscriber stopped
        unRegisterParam();
        break;
    }
    return super.fw(x, a, b, c, d);
  }

  public void readSubscribed(Context cx)
  {
    registerParam();
  }

   public void readUnsubscribed(Context cx)
   {
     unRegisterParam();
   }

   public boolean write(Context cx) throws Exception
   {
     // Re-sends the last written value. Before any write mWriteValue is null, which doParamWrite
     // ignores.
     paramWrite(mWriteValue);
     return true;
   }

   /**
    * Staleness is not tracked for parameters.
    */
   public void setStale(boolean stale, Context cx) { }


    public void readFail(String message)
    {
       isReadInProgress = false;
       BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Read failed." +
                                                                                     "Param File No:: " + getParFileNr() +
                                                                                     ", Param No::" + getParNr() +
                                                                                     " ,Exception::" + message);

    }
  public void writeFail(String message)
    {
       BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error, "Parameter::Write failed. Param File No:: " + getParFileNr() +
                                                                                     ", Param No::" + getParNr() +
                                                                                     " ,Exception::" + message);
    }

  public void registerParam()
  {
    // A read is issued on every registration, even when the parameter is already registered. The
    // poll list entry is added only once.
    doRead();

    if(isRegistered)
      return;

    getBPortDevice().registerParamPoll(this);
    isRegistered = true;
  }

  public void unRegisterParam()
  {
    // Unregisters without checking isRegistered and clears the flag, so the next registerParam
    // adds the parameter to the poll list again.
    getBPortDevice().unregisterParamPoll(this);
    isRegistered = false;
  }

  /**
   * this public no arg constructor is required for Baja serialization.
   */
  public BBPortParameter()
  {
  }

  /**
   * The arguments of this constructor are not used.
   *
   * @param parFile
   * @param parNum
   * @param name
   * @param formatInfo
   * @param controlloop
   */

  public BBPortParameter(int parFile, int parNum, String name, int formatInfo, String controlloop)
  {
  }
  /**
   * The last value sent to the controller; it is applied to the value property only after an
   * acknowledge.
   */
  private BStatusNumeric mWriteValue;
  /**
   * Refreshed from the component tree on every read and write.
   */
  private BBPortDevice mDevice;
  // starts with a value computeNewStatus never produces, so the first call sets the status
  private int oldStatus = 16;
  /**
   * True from the moment doRead sends a request until a read response is parsed or the read fails.
   */
  private boolean isReadInProgress;
  // BITunable implementation
  private Tuning tuning = new Tuning(this);
  /**
   * Keeps the device's poll list from receiving this parameter twice.
   */
  boolean isRegistered;
  /**
   * Restored to the value property when the last link on value is removed.
   */
  private BStatusNumeric mLastReadValue;

    /**
      * Stores the name of the link set on the 'value' property of
      * the parameter object. We define the link set for 'value' property
      * to be different from the links set on other properties of this
      * object.
      */
    private String mValueLinkName = "";
}
