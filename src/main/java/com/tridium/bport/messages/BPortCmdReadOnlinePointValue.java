/*
 * Builds a poll request for one proxy point and decodes the reply into that point's value and
 * facets. create_messages writes the request bytes into one BPortMessage, including the point type
 * ordinal and point index. It also records the control, APDU and first application bytes with
 * setCommandInfo. commandFinished joins the payloads of all reply events and checks that the
 * echoed type and index match the proxy. It then walks the attribute groups: one group kind sets
 * the unit and facets, and another delivers a numeric or text value. Every branch then calls the
 * base handler and the proxy's parseResponse, and clears the proxy's polling-in-progress flag so
 * the point can be polled again.
 */
package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.io.ByteBuffer;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

/**
 * Command to read value for a point.
 */
public class BPortCmdReadOnlinePointValue extends BPortCommandBase
{

    /**
     * Point proxy this command polls. It is set once by the constructor and read in both methods
     * for the point type, index, device, name and parent point.
     */
    BBPortProxyExt      mProxy;
    /**
     * Logger named "BPortPoint". It receives parse errors, unknown value types and type/index
     * mismatches.
     */
    Log          mLog;

    /**
     * Returns a list holding exactly one message; jobID and jobData are not read. The point type
     * and index written here are what commandFinished expects to find at the start of the reply.
     */
    public LinkedList create_messages(int jobID, BPortClientJobData jobData)
    {
        LinkedList msgs = new LinkedList();

        ByteArrayOutputStream cmdBuf = new ByteArrayOutputStream();
        // network layer
        cmdBuf.write(-65); // control byte
        cmdBuf.write(0); // hop count
        cmdBuf.write((byte) 0x00);// srcbusnum
        cmdBuf.write((byte) 0x01); // dstbusnum
        cmdBuf.write((byte) 0x00); // dstPdnaddr
        cmdBuf.write(22); // Apdu number
        // App layer
        cmdBuf.write(88);
        cmdBuf.write((byte) 0xff); // vwmod
        // Second 0xff byte, written after the one marked vwmod.
        cmdBuf.write((byte) 0xff);
        cmdBuf.write((byte) mProxy.getPointType().getOrdinal()); // ptype
        // The index is encoded by BPortUtil, and the reply's index is decoded by
        // BPortUtil.getPointIndex, so both sides use the same helper format.
        BPortUtil.setPointIndexToCmdBuffer(mProxy.getIpbIndex(), cmdBuf); // pointalt
        // Three fixed trailing bytes follow the point index. They are the same for every point.
        cmdBuf.write(2);
        cmdBuf.write(0);
        cmdBuf.write(24);

        // The message is typed as a command, tagged with the pollResponse function code, and
        // addressed to the base class's target device.
        msgs.add(new BPortMessage(BBPortMessageTypeEnum.commandMessage,
                                  BBPortFunctionCodeEnum.pollResponse,
                                  getTargetDevice(),
                                  cmdBuf.toByteArray()));

        // Records the control byte, APDU number and first application byte written above. Keep
        // these in step with the buffer contents.
        setCommandInfo(-65,
                       22,
                       88);
        return msgs;
    }



    /**
     * Handles three cases: no events (timeout or dropped job), a successful reply (decoded below),
     * and any other job error (nothing decoded). All three then fall through to the common calls
     * at the end.
     */
    public void commandFinished(int jobID, LinkedList events, BBPortClientJobErrorEnum jobError,
                                 int executionStatus, BComponent source, int cmdId)
    {
        // An empty reply counts as a poll failure unless the job was unsubscribed or dropped
        // because the queue was full. In every case the code after this block still runs.
        if(events == null || events.size() == 0)
        {
            // unsubscribed or queue-full jobs are not counted as poll failures
            if((jobError == BBPortClientJobErrorEnum.unsubscribed) ||
                (jobError == BBPortClientJobErrorEnum.errorMessageQueueFull))
            {
                // do nothing
            }
            else
            {
                // Marks the point as failed with a timeout reason. The next line reports the
                // failed poll to the device with updateFailPointPollCount(true).
                mProxy.readFail("Poll response timed out");
                mProxy.getBPortDevice().updateFailPointPollCount(true);
            }
        }
        else
        {
            if(mProxy != null)
            {
                // Only a success job error is parsed. Other errors reach the final calls
                // unchanged.
                if(jobError == BBPortClientJobErrorEnum.success)
                {
                    //process response
                    ByteBuffer allEvents = new ByteBuffer();
                    int allEventsLen = 0;
                    int numEvents = events.size();

                    // A reply can span several events, so each event's header is stripped and the
                    // rest is appended to one stream. Example: a first event of 30 bytes adds 19
                    // bytes (30 - 11), and a second event of 20 bytes adds 13 (20 - 7), giving a
                    // 32-byte stream.
                    for(int i = 0; i < numEvents; i++)
                    {
                        BPortMessage event = (BPortMessage) events.get(i);
                        byte[] eventData = event.getData();
                        int offset = 0; // for remaining messages and events
                        if(i == 0) //for first event, skip 11 bytes( not a part of app ack)
                            offset = 11;
                        else
                        {
                            offset = 7; // app layer ack header length
                        }

                        try
                        {
                            // If appending fails, the failure is logged with the device, the job
                            // id in hex and the point name. The loop then goes on to the next
                            // event.
                            allEvents.write(eventData, offset, eventData.length - offset);
                            allEventsLen += (eventData.length - offset);
                        }
                        catch(Exception e)
                        {
                            mLog.error(new StringBuffer("Device::")
                                                    .append(mProxy.getBPortDevice().getControllerName())
                                                    .append(", JobId::")
                                                    .append(Integer.toHexString(jobID))
                                                    .append(", point::")
                                                    .append(mProxy.getPointName())
                                                    .append(", OnlinePointValue Parse Error::")
                                                    .append(e.getMessage())
                                                    .toString());
                        }

                    }

                    try
                    {
                        mProxy.getStatus();
                        //update point values
                        byte[] ata = allEvents.getBytes();
                        // ByteArrayInputStream.read() returns -1 at end of data instead of
                        // throwing. A short reply therefore gives -1 values, not an exception.
                        ByteArrayInputStream byteBuf = new ByteArrayInputStream(ata);

                        //check point type/index
                        boolean readAValue = false;
                        String enumvalue = "";
                        // The reply echoes the point type byte and point index from the request. A
                        // reply whose type or index differs is logged and not applied.
                        int pointType = byteBuf.read();
                        int pointRef = BPortUtil.getPointIndex(byteBuf);
                        if((pointType == mProxy.getPointType().getOrdinal())
                           && (pointRef == mProxy.getIpbIndex()))
                        {
                            // Gives the number of attribute groups that follow. If the stream is
                            // already at its end, read() returns -1 and the loop does not run.
                            int agroup = byteBuf.read();
                            for(int i = 0; i < agroup; i++)
                            {
                                // Each group starts with a byte that is consumed and not used. The
                                // group type and value type bytes follow it.
                                byteBuf.read();

                                // Masking with 0xff turns an end-of-data -1 into 255, which
                                // matches neither group type handled below.
                                int groupType = byteBuf.read()&0xff; // type
                                int valueType = byteBuf.read()&0xff;

                                //handle characteristic type group
                                if(groupType == 0x18)
                                {
                                    //handle eng unit
                                    int a_eng_unit = BPortUtil.GetIntFromReader(byteBuf);
                                    // The engineering unit is stored on the proxy before any
                                    // facets are built from this group.
                                    mProxy.setEngUnit(a_eng_unit);

                                    // get characteristic code
                                    if(valueType != 0x80)
                                    {
                                        // Any value type other than 0x80 means a list of state
                                        // texts follows, and this byte is its length (0 to 255).
                                        // Example: a count of 2 followed by two entries, each one
                                        // leading byte plus 18 bytes of text.
                                        int gvd = byteBuf.read()&0xff;

                                        String[] str = new String[gvd];

                                        for(int k = 0; k < gvd; k++)
                                        {
                                            int k1 =byteBuf.read()&0xff;

                                            // Each state text takes a fixed 18 bytes after its
                                            // leading byte.
                                            int a_cmp_len = 18;

                                            //get text
                                            str[k] = BPortUtil.GetStringFromBytes(byteBuf, a_cmp_len);
                                            // The texts are escaped with SlotPath.escape. The
                                            // current-value text in group type 0x00 is escaped the
                                            // same way, so the proxy compares like with like.
                                            str[k] = SlotPath.escape(str[k]);

                                        }
                                        // get facet text for  BEnum & BBoolean
                                        if((mProxy.getParentPoint() instanceof BBooleanWritable) ||
                                            (mProxy.getParentPoint() instanceof BBooleanPoint)
                                        )
                                        {
                                            // For boolean points, entry 0 becomes the false text
                                            // and entry 1 the true text, and the proxy is told its
                                            // facets changed. The enum branch below does not set
                                            // that flag.
                                            String falseStr = new String(str[0]);
                                            String trueStr = new String(str[1]);

                                            mProxy.getParentPoint().setFacets(
                                                BFacets.makeBoolean(falseStr, trueStr));
                                            mProxy.setFacetUpdated(true);
                                        }
                                        else
                                        {
                                            // The enum range is made from the texts in array
                                            // order, so the ordinals follow the order in which
                                            // they arrived.
                                            BEnumRange enumrange = BEnumRange.make(str);
                                            mProxy.getParentPoint().setFacets( BFacets.makeEnum(enumrange) );
                                        }
                                    }
                                    else
                                    {

                                        // Value type 0x80 means a numeric point. One precision
                                        // byte is followed by a 3-byte unit text, which is turned
                                        // into a BUnit with no dimension.
                                        int precision = byteBuf.read()&0xff;
                                        String unitText = BPortUtil.GetStringFromBytes(byteBuf, 3);
                                        BUnit bunit = BUnit.make(unitText, BDimension.NULL);

                                        mProxy.getParentPoint().setFacets(
                                            BFacets.makeNumeric(bunit, precision) );
                                    }

                                } // if (groupType == 0x18
                                else if(groupType == 0x00)
                                {
                                    // Group type 0x00 carries the current value: value type 0x00
                                    // is a state text and 0x80 is a float.
                                    switch(valueType)
                                    {
                                        case 0x00:
                                        {

                                            // Four bytes come before the state text. They are read
                                            // only to move the stream past them.
                                            int t_utime = byteBuf.read()&0xff;
                                            t_utime = byteBuf.read()&0xff;
                                            t_utime = byteBuf.read()&0xff;
                                            t_utime = byteBuf.read()&0xff;
                                            // The text is applied only after the loop ends. If
                                            // several such groups arrive, the last one read is the
                                            // one used.
                                            enumvalue = BPortUtil.GetStringFromBytes(byteBuf, 18);
                                            enumvalue = SlotPath.escape(enumvalue);
                                            readAValue = true;
                                            break;
                                        }
                                        case 0x80:
                                        {
                                            // A float value is applied at once through readOk,
                                            // with the proxy's current status kept but its stale
                                            // bit cleared.
                                            float a_fnumber = BPortUtil.GetFloatFromReader(byteBuf);

                                            mProxy.readOk(new BStatusNumeric(a_fnumber,
                                                                             BStatus.makeStale(mProxy.getStatus(), false)));
                                            break;
                                        }
                                        // An unknown value type is logged with the device, the
                                        // point name and the type number.
                                        default:
                                            mLog.error(new StringBuffer("Device::")
                                                                 .append(mProxy.getBPortDevice()
                                                                       .getControllerName())
                                                                 .append(", point::")
                                                                 .append(mProxy.getPointName())
                                                                 .append(", NOT KNOWN VALUE TYPE::")
                                                                 .append(Integer.toString(valueType))
                                                                 .toString());
                                            break;
                                    }

                                }
                            }
                            // A non-empty text goes to readBooleanPoint for boolean proxies and to
                            // readEnumPoint for enum proxies. Other proxies ignore it.
                            if((readAValue == true) && !"".equals(enumvalue))
                            {
                                if(mProxy.isBoolean() == true)
                                {
                                    mProxy.readBooleanPoint(enumvalue);
                                }
                                else if(mProxy.isEnum() == true)
                                {
                                    mProxy.readEnumPoint(enumvalue);
                                }
                            }
                        }
                        else
                        {
                            // On a mismatch only this log is written. readFail is not called and
                            // jobError stays success.
                            mLog.error(new StringBuffer("Device::")
                                                    .append(mProxy.getBPortDevice()
                                                                  .getControllerName())
                                                    .append(", point::")
                                                    .append(mProxy.getPointName())
                                                    .append(", Poll response not matching with point type/index")
                                                    .toString());
                        }
                    }
                    catch(Exception e)
                    {
                        // Any exception while decoding turns the job into errorResponse with
                        // execution status 0. The base handler and parseResponse below see these
                        // changed values.
                        jobError = BBPortClientJobErrorEnum.errorResponse;
                        executionStatus = 0;
                        mProxy.readFail(new StringBuffer("Poll Fail ")
                                                    .append(e.getMessage())
                                                    .toString());

                        mLog.error(new StringBuffer("Device::")
                                                 .append(mProxy.getBPortDevice()
                                                               .getControllerName())
                                                 .append(", point::")
                                                 .append(mProxy.getPointName())
                                                 .append(", Poll Fail")
                                                 .toString());
                    }

                } // if(jobError == BBPortClientJobErrorEnum.success)

            } // if(mProxy!= null)
        } // if(events == null || events.size() == 0)

        // Runs on every path, timeouts included. The proxy then gets the first event, or null when
        // there were none, and its polling flag is cleared; without that step the point would stay
        // marked as being polled.
        super.commandFinished(jobID, events, jobError, executionStatus, source, cmdId);
        // notify mProxy that current point is processed (the reply gives the poll timing)
        mProxy.parseResponse(jobError, (events == null || events.size() == 0) ? null : (BPortMessage)events.get(0));
        //reset the mProxy poll command to false
        mProxy.setisBPortProxyPollingInProgress(false);
    }

    /**
     * Clears the proxy and gets the shared "BPortPoint" logger. The constructor calls this before
     * storing the real proxy.
     */
    private final void    initFields() {
        mProxy = null;
        mLog = Log.getLog("BPortPoint");

}
    /**
     * proxy must be non-null, because its type and index are read here.
     */
    public BPortCmdReadOnlinePointValue(int mTID,
                                        BBPortProxyExt proxy,
                                        boolean useExtendedSrcNumAddr)
        {
        super(mTID, useExtendedSrcNumAddr);
            initFields();
            mProxy = proxy;
            // Marks this as a point command and copies the point type ordinal and index, as they
            // are at construction, into the base class's fields.
            mIsPointCommand = true;
            mPointType = mProxy.getPointType().getOrdinal();
            mPointIndex = mProxy.getIpbIndex();
        }
}
