/*
 * Runs as a background job that reads daylight-saving data from one device and keeps it in
 * dayLightSavingBlob for a caller to collect. run checks the device state, stores the blob
 * returned by readDayLightSaving and sets the progress to 100. Callers can poll isJobCompleted and
 * then fetch the blob through getDayLightSavingData. The device must come through the one-argument
 * constructor, because run and addMessgeToLog dereference it directly.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Use this class to run a background job that reads the day light saving data from the controller
 *
 */
public class BBPortClockViewJob
    extends BSimpleJob {

    /**
     * Stays null when the no-argument constructor is used.
     */
    BBPortDevice m_Device;

    public BBPortClockViewJob() {
    }

    /**
     * Constructor
     *
     * @param m_Device Device for which this job will be created
     */
    public BBPortClockViewJob(BBPortDevice m_Device) {
        this.m_Device = m_Device;
    }

    //////////////////////////////////////////////////////////////////////////
    // dayLightSavingBlob
    //////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>dayLightSavingBlob</code> property.
     *
     * @see com.tridium.bport.components.BBPortClockViewJob#getDayLightSavingBlob
     * @see com.tridium.bport.components.BBPortClockViewJob#setDayLightSavingBlob
     */
    public static final Property dayLightSavingBlob = newProperty(0,
                                                                  BBlob.make(new byte[0]),
                                                                  null);

    /**
     * Get the <code>dayLightSavingBlob</code> property.
     *
     * @see com.tridium.bport.components.BBPortClockViewJob#dayLightSavingBlob
     */
    public BBlob getDayLightSavingBlob() {
        return (BBlob) get(dayLightSavingBlob);
    }

    /**
     * Set the <code>dayLightSavingBlob</code> property.
     *
     * @see com.tridium.bport.components.BBPortClockViewJob#dayLightSavingBlob
     */
    public void setDayLightSavingBlob(BBlob v) {
        set(dayLightSavingBlob, v, null);
    }

    //////////////////////////////////////////////////////////////////////////
    // Actions
    //////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>isJobCompleted</code> action.
     *
     * @see com.tridium.bport.components.BBPortClockViewJob#isJobCompleted()
     */
    public static final Action isJobCompleted = newAction(0, null);

    /**
     * Invoke the <code>isJobCompleted</code> action.
     *
     * @see com.tridium.bport.components.BBPortClockViewJob#isJobCompleted
     */
    public BBoolean isJobCompleted() {
        // Returns true once the job has reached a completed state.
        return (BBoolean) invoke(isJobCompleted, null, null);
    }

    //////////////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////////////

    /**
     * @return an instance of this type info.
     */
    public Type getType() {
        return TYPE;
    }

    /**
     * Static type for this object.
     */
    public static final Type TYPE;
    static Class typeClass;

    static {
        TYPE = Sys.loadType(typeClass != null ? typeClass : (typeClass = loadClass("[Lcom.tridium.bport.components.BBPortClockViewJob;", false)));
    }

    //////////////////////////////////////////////////////////////////////////
    // Implemention (hook methods)
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void run(Context context)
            throws Exception {

        // Reads only when the device is not down, not in fatal fault and not disabled; otherwise
        // it calls failed with a message.
        if (!m_Device.isDown() && !m_Device.isFatalFault() && !m_Device.isDisabled()) {
            BBlob bBlob = m_Device.readDayLightSaving();
            setDayLightSavingBlob(bBlob);
        } else {
            failed(new Throwable("Device is down / disabled, Clock view job failed"));
        }
        this.setProgress(100);
        this.success();
    }

    public void addMessgeToLog(String severity, String errorMsg) {
        StringBuffer message = new StringBuffer(64);
        // Builds "millis severity controller text": the milliseconds since midnight from
        // BAbsTime.now(), then the parts separated by spaces.
        message.append(BAbsTime.now().getTimeOfDayMillis());
        message.append(' ');
        message.append(severity);
        message.append(' ');
        message.append(m_Device.getControllerName());
        message.append(' ');
        message.append(errorMsg);
        log().message(message.toString());
    }

    public BBlob getDayLightSavingData() {
        // Renews the job's lease before returning the blob, keeping the job around while the
        // caller collects its result.
        lease(1);
        return getDayLightSavingBlob();
    }

    public BBoolean doIsJobCompleted() {
        return BBoolean.make(getJobState().isComplete());
    }

    /**
     * With flag false, returns the element class of the array name; a missing class becomes
     * NoClassDefFoundError.
     */
    static Class loadClass(String s, boolean flag) {
        try {
            Class cls;
            if (!flag) {
                cls = Class.forName(s).getComponentType();
            } else {
                cls = Class.forName(s);
            }
            return cls;
        } catch (ClassNotFoundException ex) {
            String msg = ex.getMessage();
            throw new NoClassDefFoundError(msg);
        }
    }
}
