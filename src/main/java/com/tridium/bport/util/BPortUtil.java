/*
 * Collects the static helpers the BPort driver shares. These cover decoding and encoding of
 * controller frame fields, building point-index and parameter names, schedule-point bookkeeping on
 * a device's config display component, readable command descriptions and job priorities, and a few
 * UI and notification shortcuts. Each stream helper reads from a ByteArrayInputStream the caller
 * has already positioned and advances it, so callers must make the calls in the frame's field
 * order. The four-byte reader and encoder helpers reverse byte order relative to ByteBuffer, while
 * the four-argument helpers pass bytes to ByteBuffer as given. The only shared state is the lock
 * used by notifyWaitObject and the alarm log used when a time stamp is too short.
 */
package com.tridium.bport.util;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.components.BBPortDiscreteEngUnit;
import com.tridium.bport.components.BBPortDiscreteStateText;
import com.tridium.bport.components.BBPortWaitObject;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;
import com.tridium.bport.messages.BPortCmdControllerInfo;
import com.tridium.bport.messages.BPortCmdGetControllersList;
import com.tridium.bport.messages.BPortCmdLogOnOff;
import com.tridium.bport.messages.BPortCmdReadAPPTT;
import com.tridium.bport.messages.BPortCmdReadFile;
import com.tridium.bport.messages.BPortCmdReadOnlineFile;
import com.tridium.bport.messages.BPortCommandBase;
import com.tridium.bport.messages.BPortMessage;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.schedule.BBPortPointDaySchedule;
import com.tridium.bport.schedule.BBPortPointEntry;
import com.tridium.bport.schedule.BBPortTimeProgram;
import com.tridium.bport.schedule.BBPortTimeSchedule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.baja.file.BIFile;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.io.ByteBuffer;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.util.BNotification;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Miscellaneous helper methods for the BPort driver.
 */
public abstract class BPortUtil
{

    /**
     * A single lock for every caller of notifyWaitObject, so completions on all wait objects are
     * counted one at a time across threads rather than under a per-object lock.
     */
    static Object m_Sync = new Object();

    /**
     * Counts one completion on the wait object under a shared lock.
     */
    public static void notifyWaitObject(BBPortWaitObject wObject, boolean bError)
    {
        // A null wait object is ignored, so callers without one can pass null freely.
        if (wObject != null)
        {
            synchronized (m_Sync) // synchronize all objects
            {
                // An error calls the overload that takes the flag, while a success calls the
                // no-argument overload, so no flag is ever passed for a success.
                if (bError)
                    wObject.IncrCurrentCompletedCount(bError);
                else
                    wObject.IncrCurrentCompletedCount();
            }
        }
    }

    /**
     * Prints the label followed by the milliseconds elapsed since midnight of the current day, to
     * standard output rather than to a driver log.
     */
    public static void printCurrentTime(String s)
    {
        long now = BAbsTime.now().getTimeOfDayMillis();
        System.out.println(s + "--" + now);
    }

    /**
     * Renames the config display slot that addDpToConfigComponent created for a schedule point
     * when that point gets a new name. A slot matches only when its name equals the time program
     * name, an underscore and the escaped old point name. The replacement keeps that prefix and
     * puts the escaped new name after it, so with program TP1, slot TP1_Fan becomes TP1_Pump when
     * Fan is renamed Pump. Any exception marks the device's schedules as having a parse error and
     * writes it to the schedule log.
     */
    public static void renameDpFromConfigComponent(BBPortDevice device, BBPortTimeProgram tp, String oldPointNameFromSchedule, String newPointNameFromSchedule)
    {

        try
        {
            // Every slot of the config display component is checked, not only the slots added for
            // schedule points.
            Slot[] slots = device.getConfigDisplayComponent().getSlotsArray();
            if (slots != null)
            {
                for (int i = 0; i < slots.length; i++)
                {
                    String sSlotName = slots[i].getName();
                    // The search name depends only on the arguments, yet it is rebuilt on each
                    // pass.
                    String OldNameToSearch = tp.getName() + '_' + SlotPath.escape(oldPointNameFromSchedule);

                    // Exact equality takes the place of a substring search, so indexOldName is
                    // either 0 or -1, and the tail computed below is always empty for a match.
                    int indexOldName = sSlotName.equals(OldNameToSearch) ? 0 : -1;
                    String tail = "";
                    String head = "";
                    int indexLastName = -1;
                    if (indexOldName != -1)
                    {
                        tail = sSlotName.substring(indexOldName + OldNameToSearch.length(), sSlotName.length());
                        // Finding the escaped old name inside the search string gives the length
                        // of the program-name-and-underscore prefix, which then becomes head.
                        indexLastName = OldNameToSearch.indexOf(SlotPath.escape(oldPointNameFromSchedule));
                    }

                    if (indexLastName != -1)
                        head = OldNameToSearch.substring(0, indexLastName);

                    if (indexOldName != -1 && indexLastName != -1)
                    {
                        String sSlotNew = head.concat(SlotPath.escape(newPointNameFromSchedule)).concat(tail);
                        // The rename goes through the slot's property, so the value already stored
                        // there stays under the new name.
                        device.getConfigDisplayComponent().rename(slots[i].asProperty(), sSlotNew);
                    }
                }
            }
        }
        catch (Exception rdfse)
        {
            device.getSchedules().setIsParseError(true);
            BBPortNetwork.getBPortNetwork().logBPortScheduleMsg(BBPortLogTypeEnum.error,
                    "BBportScheduleParser-->renameDpFromConfigComp() Device::" + device.getControllerName() + ", ex::" + rdfse.getMessage());
        }
    }

    /**
     * Registers a schedule point on the device's config display component. Every component
     * involved is leased first, so each is loaded before its name, parent or children are read. A
     * Boolean TRUE property named after the program, an underscore and the escaped point name is
     * added only when no slot of that name exists. The same pairing with the unescaped point name
     * is added to configDisplayVector only when it is missing, so repeating the call for the same
     * point adds nothing.
     */
    public static void addDpToConfigComponent(BBPortDevice dev, BBPortTimeProgram tp, BBPortPointDaySchedule dp)
    {
        dev.lease();
        dev.getConfigDisplayComponent().lease();
        tp.lease();
        dp.lease();
        ((BComponent) dp.getParent()).lease();

        // The slot name goes through SlotPath.escape, but the vector entry below keeps the raw
        // point name, so the two keys differ whenever escaping changes the name.
        if (dev.getConfigDisplayComponent().get(tp.getName() + '_' + SlotPath.escape(dp.getPointName())) == null)
            dev.getConfigDisplayComponent().add(tp.getName() + '_' + SlotPath.escape(dp.getPointName()), BBoolean.TRUE);

        // don't add point if already added.
        if (!dev.configDisplayVector.contains(tp.getName() + '_' + dp.getPointName()))
            dev.configDisplayVector.addElement(tp.getName() + '_' + dp.getPointName());

    }

    /**
     * Reads length bytes from the stream and turns them into a string without trimming. Bytes 0xF8
     * and 0xFD each expand into the two-byte sequence written below, other nonzero bytes pass
     * through unchanged, and zero bytes are dropped. For input 'A', 0, 0xF8 the buffer receives
     * 'A', 0xC2, 0xB0 and bytesWritten ends at 3. A null reader, a length of zero or less, or a
     * field made only of zeros gives an empty string.
     */
    public static String GetStringFromBytesWithoutTrim(ByteArrayInputStream reader, int length)
    {
        String s = "";

        int bytesWritten = 0;
        byte[] array = null;
        ByteBuffer bf = new ByteBuffer(length);

        if (reader != null && length > 0)
        {
            byte[] newData = new byte[length];
            // The number of bytes actually read is not checked. If the stream holds fewer than
            // length bytes, the rest of newData stays zero, and the loop drops those zeros.
            reader.read(newData, 0, length);
            if (newData != null)
            {
                for (int i = 0; i < newData.length; i++)
                {
                    // Each expansion adds two to bytesWritten, so the count tracks output bytes,
                    // not input bytes.
                    if (newData[i] == (byte) 0xF8)
                    {
                        bf.writeByte(0xC2);
                        bf.writeByte(0xB0);
                        bytesWritten += 2;
                    }
                    else if (newData[i] == (byte) 0xFD)
                    {
                        bf.writeByte(0xC2);
                        bf.writeByte(0xB2);
                        bytesWritten += 2;
                    }
                    else
                    {
                        int num = ((int) newData[i]) & 0xFF;
                        if (num != 0x0)
                        {
                            bf.writeByte(num);
                            bytesWritten++;
                        }
                    }
                }
                // newData now holds the converted bytes, and its length can differ from length.
                newData = bf.getBytes();
            }
            // Only the first bytesWritten bytes are copied into a fresh buffer, which cuts the
            // string to exactly the bytes produced above.
            if (bytesWritten > 0)
            {
                ByteBuffer bf1 = new ByteBuffer(bytesWritten);
                for (int i = 0; i < bytesWritten; i++)
                    bf1.writeByte(newData[i]);

                // The String constructor without a charset decodes with the platform's default
                // charset.
                s = new String(bf1.getBytes());
            }
        }
        return s;
    }

    /**
     * Uses the same byte expansion as GetStringFromBytesWithoutTrim, but keeps zero bytes and
     * trims the result. String.trim removes leading and trailing characters at or below space,
     * which includes zero padding. So 'O','K',0,0 gives "OK", while a zero between two letters
     * stays in the string.
     */
    public static String GetStringFromBytes(ByteArrayInputStream reader, int length)
    {
        String s = "";

        byte[] array = null;

        if (reader != null && length > 0)
        {
            byte[] newData = new byte[length];
            reader.read(newData, 0, length);
            if (newData != null)
            {
                // Nothing is read back by length here; getBytes below returns whatever was
                // written, including the extra byte from each expansion.
                ByteBuffer bf = new ByteBuffer(newData.length);
                for (int i = 0; i < newData.length; i++)
                {
                    if (newData[i] == (byte) 0xF8)
                    {
                        bf.writeByte(0xC2);
                        bf.writeByte(0xB0);
                    }
                    else if (newData[i] == (byte) 0xFD)
                    {
                        bf.writeByte(0xC2);
                        bf.writeByte(0xB2);
                    }
                    else
                    {
                        int num = ((int) newData[i]) & 0xFF;
                        bf.writeByte(num);
                    }
                }
                newData = bf.getBytes();
            }

            // Trimming happens after the String is decoded, so padding at either end is removed
            // whether it was spaces or zeros.
            s = new String(newData).trim();
        }
        return s;
    }

    /**
     * Reads a six-byte time stamp in the order hour, minute, second, month, day, year and builds a
     * BAbsTime from it. The month byte is one-based and becomes BMonth's zero-based ordinal. The
     * year byte is a two-digit value: 2000 is added when it is below 90 and 1900 otherwise. With
     * fewer than six bytes available, nothing is consumed, the current time is returned, and the
     * alarm log records an error.
     */
    public static BAbsTime GetBAbsTimeFromHrMntScndMonthDayYear(ByteArrayInputStream reader)
    {
        // The current time is the result whenever the stream is too short.
        BAbsTime time = BAbsTime.now();

        if (reader.available() >= 6)
        {
            byte hours = (byte) reader.read();
            byte minutes = (byte) reader.read();
            byte seconds = (byte) reader.read();

            byte month = (byte) reader.read();
            byte day = (byte) reader.read();
            int year = (byte) reader.read();

            if (year < 90)
                year += 2000;
            else
                year += 1900;

            int milliSeconds = 0;
            // Subtracting one converts the one-based month byte, so a month byte of 1 gives the
            // first BMonth.
            BMonth bMonth = BMonth.make(month - 1);

            time = BAbsTime.make(year, bMonth, day, hours, minutes, seconds, milliSeconds);
        }
        else
            sAlarmLog.error("BPortUtil::Extracting alarm time stamp, reader.available is less than 6 bytes,"
                    + "timeStamp is set to BAbsTime.now");

        return time;
    }

    /**
     * Reads an unsigned 16-bit value, low byte first. Java evaluates the left read first, so the
     * bytes 0x34 then 0x12 give 0x1234. With fewer than two bytes available, the stream is left
     * alone and the result is 0.
     */
    public static int GetIntFromBytes(ByteArrayInputStream reader)
    {
        int retvalue = 0;

        if (reader.available() >= 2)
            retvalue = (((reader.read()) | reader.read() << 8) & 0xFFFF);

        return retvalue;
    }

    /**
     * Combines two bytes into an unsigned 16-bit value. Masking each byte with 0xFF stops sign
     * extension, so lsb 0xF0 and msb 0x01 give 0x01F0 instead of a negative number.
     */
    public static int GetWordFromBytes(byte lsb, byte msb)
    {
        int retvalue = 0;

        retvalue = ((lsb & 0xFF) | (msb & 0xFF) << 8);

        return retvalue;
    }

    /**
     * Encodes a float as four bytes in the reverse of ByteBuffer's own order. GetFloatFromReader
     * reverses them again, so its result matches the input float. The result is null if fetching
     * the buffer's bytes throws.
     */
    public static byte[] GetBytesFromFloat(float value)
    {
        byte[] byteValue = null;
        ByteBuffer bf = new ByteBuffer(4);
        bf.writeFloat(value);
        try
        {
            byte[] temp = bf.getBytes();
            byteValue = new byte[temp.length];
            // Byte i moves to slot length-1-i, so the first byte ByteBuffer produced ends up last.
            for(int i=0; i<temp.length; i++)
            {
                byteValue[temp.length-1-i] = temp[i];
            }
        }
        catch (Exception ex)
        {
            byteValue = null;
        }
        return byteValue;
    }

    /**
     * Applies the same reversal to an int, as the write side of GetIntFromReader. If ByteBuffer
     * yields 0x01 0x02 0x03 0x04, the result is 0x04 0x03 0x02 0x01.
     */
    public static byte[] GetBytesFromInt(int value)
    {
        byte[] byteValue = null;
        ByteBuffer bf = new ByteBuffer(4);
        bf.writeInt(value);
        try
        {
            byte[] temp = bf.getBytes();
            byteValue = new byte[temp.length];
            for(int i=0; i<temp.length; i++)
            {
                byteValue[temp.length-1-i] = temp[i];
            }
        }
        catch (Exception ex)
        {
            byteValue = null;
        }
        return byteValue;
    }

    /**
     * Reads four bytes and stores them from the last slot backward before ByteBuffer.readInt
     * parses them, so the stream order is the reverse of the order readInt consumes. No
     * availability check is made, and a parse exception gives 0.
     */
    public static int GetIntFromReader(ByteArrayInputStream reader)
    {
        int retvalue = 0;

        byte[] byteValue = new byte[4];
        // The first byte read goes to index 3, which readInt takes last.
        byteValue[3] = (byte) (reader.read() & 0xFF);
        byteValue[2] = (byte) (reader.read() & 0xFF);
        byteValue[1] = (byte) (reader.read() & 0xFF);
        byteValue[0] = (byte) (reader.read() & 0xFF);

        ByteBuffer bf = new ByteBuffer(byteValue);
        try
        {
            retvalue = bf.readInt();
        }
        catch (Exception ex)
        {
            retvalue = 0;
        }
        return retvalue;
    }

    /**
     * Unlike GetIntFromReader, this passes the four bytes to ByteBuffer in argument order without
     * reversing them, so b0 is the first byte readInt consumes. To get the value the reader
     * variant would return, a caller holding bytes in stream order must pass them reversed.
     */
    public static int GetIntFromBytes(byte b0, byte b1, byte b2, byte b3)
    {
        int retvalue = 0;

        byte[] byteValue = new byte[4];
        byteValue[0] = b0;
        byteValue[1] = b1;
        byteValue[2] = b2;
        byteValue[3] = b3;

        ByteBuffer bf = new ByteBuffer(byteValue);
        try
        {
            retvalue = bf.readInt();
        }
        catch (Exception ex)
        {
            retvalue = 0;
        }
        return retvalue;
    }

    /**
     * Float counterpart of GetIntFromReader: the bytes are reversed before ByteBuffer.readFloat
     * and so pair with GetBytesFromFloat. A parse exception gives 0.
     */
    public static float GetFloatFromReader(ByteArrayInputStream reader)
    {
        float retvalue = 0;

        byte[] byteValue = new byte[4];
        byteValue[3] = (byte) (reader.read() & 0xFF);
        byteValue[2] = (byte) (reader.read() & 0xFF);
        byteValue[1] = (byte) (reader.read() & 0xFF);
        byteValue[0] = (byte) (reader.read() & 0xFF);

        ByteBuffer bf = new ByteBuffer(byteValue);
        try
        {
            retvalue = bf.readFloat();
        }
        catch (Exception ex)
        {
            retvalue = 0;
        }
        return retvalue;
    }

    /**
     * Float counterpart of the four-argument GetIntFromBytes, with the bytes in argument order and
     * no reversal.
     */
    public static float GetFloatFromBytes(byte b0, byte b1, byte b2, byte b3)
    {
        float retvalue = 0;

        byte[] byteValue = new byte[4];
        byteValue[0] = b0;
        byteValue[1] = b1;
        byteValue[2] = b2;
        byteValue[3] = b3;

        ByteBuffer bf = new ByteBuffer(byteValue);
        try
        {
            retvalue = bf.readFloat();
        }
        catch (Exception ex)
        {
            retvalue = 0;
        }
        return retvalue;
    }

    /**
     * Array form of the trimming string decoder. It converts length bytes starting at indx with
     * the same two expansions, keeps zero bytes and trims the result. indx plus length must not
     * exceed the array length, or the array access throws.
     */
    public static String GetStringFromBytes(byte[] byteValue, int indx, int length)
    {
        String s = "";

        ByteBuffer bf = new ByteBuffer(length);
        for (int i = 0; i < length; i++)
        {
            // Each byte is read at indx+i, so i counts from the start of the field, not from the
            // start of the array.
            if (byteValue[i+indx] == (byte) 0xF8)
            {
                bf.writeByte(0xC2);
                bf.writeByte(0xB0);
            }
            else if (byteValue[i+indx] == (byte) 0xFD)
            {
                bf.writeByte(0xC2);
                bf.writeByte(0xB2);
            }
            else
            {
                int num = ((int) byteValue[i+indx]) & 0xFF;
                bf.writeByte(num);
            }
        }

        s = new String(bf.getBytes()).trim();

        return s;
    }

    /**
     * Returns a new array of length bytes. The array is filled only when at least length bytes are
     * available; otherwise it comes back all zero and the stream is not advanced, so a short
     * stream gives zeros without consuming anything.
     */
    public static byte[] readBytesFromReader(ByteArrayInputStream reader, int length)
    {
        byte[] bytes = null;
        bytes = new byte[length];
        if (reader.available() >= length)
            reader.read(bytes, 0, length);

        return bytes;
    }

    /**
     * Type codes 1, 4, 5, 7, 9 and 14 count as numeric, and every other code, unknown ones
     * included, returns false. setDigitalValueforDiscrete relies on this to skip numeric points.
     */
    public static boolean isNumericType(int type)
    {
        boolean isNumeric = false;

        // The listed cases fall through to a single assignment, and with no default, any other
        // code leaves isNumeric false.
        switch (type)
        {
            case 1:
            case 4:
            case 5:
            case 7:
            case 9:
            case 14:
                isNumeric = true;
        }
        return isNumeric;
    }

    /**
     * Maps a device point type code to another integer code: 1 gives 2, 2 gives 8, 3 gives 4, the
     * numeric codes other than 1 give 1, 8 and 10 give 64, 13 gives 16, and any other code gives
     * 0. Code 1 counts as numeric in isNumericType yet maps to 2 here, so one method's result
     * cannot stand in for the other's.
     */
    public static int getNiagaraPointType(int ipType)
    {
        int type = 0;
        switch (ipType)
        {
            case 1:
                type = 2;
                break;
            case 2:
                type = 8;
                break;
            case 3:
                type = 4;
                break;
            case 4:
            case 5:
            case 7:
            case 9:
            case 14:
                type = 1;
                break;
            case 8:
            case 10:
                type = 64;
                break;
            case 13:
                type = 16;
                break;
        }
        return type;
    }

    /**
     * Joins the data of several response messages into one message with the pollDelayedResponse
     * function code. The first response contributes its data minus the last end bytes, and each
     * later response drops start leading bytes and end trailing bytes. For two 20-byte responses
     * with start 4 and end 2, that is 18 plus 14 bytes, 32 in all. An empty list returns null.
     */
    public static BPortMessage constructBPortMessageFromResponses(LinkedList responses, int start, int end)
    {
        ByteArrayOutputStream rdr = new ByteArrayOutputStream();
        BPortMessage bmessage = null;

        int respCount = responses.size();
        if (respCount > 0)
        {
            byte[] result = ((BPortMessage) responses.get(0)).getData();
            // If the first response is shorter than end, no data is copied at all, but a message
            // with empty data is still built below.
            if (result.length >= end)
            {
                rdr.write(result, 0, result.length - end);

                // Remaining Responses
                for (int j = 1; j < respCount; ++j)
                {
                    result = ((BPortMessage) responses.get(j)).getData();
                    // Each later response must be at least start plus end bytes long, because a
                    // negative length makes ByteArrayOutputStream.write throw.
                    rdr.write(result, start, result.length - (start + end));
                }
            }
            bmessage = new BPortMessage(BBPortMessageTypeEnum.responseMessage,
                    BBPortFunctionCodeEnum.pollDelayedResponse, rdr.toByteArray());
        }
        return bmessage;
    }

    /**
     * Reads a point index as one byte. When that byte equals the extended-address marker, a 16-bit
     * index follows, low byte first, and that value is returned instead. This is the read side of
     * setPointIndexToCmdBuffer.
     */
    public static int getPointIndex(ByteArrayInputStream reader)
    {
        int ptIndex = reader.read() & 0xFF;
        // The marker byte itself is never returned as an index; it only signals that two more
        // bytes follow.
        if (ptIndex == BPortConstants.BPORT_EXTENDED_POINT_ADDRESS)
            ptIndex = BPortUtil.GetIntFromBytes(reader);
        return ptIndex;
    }

    /**
     * Writes a point index in the form getPointIndex reads. Indexes below 0x80 take one byte.
     * Larger ones become the marker byte followed by the low and high bytes, so 300 (0x012C) is
     * written as marker, 0x2C, 0x01. Only the low 16 bits are written, so the bits above them are
     * lost.
     */
    public static void setPointIndexToCmdBuffer(int ptIndex, ByteArrayOutputStream Out)
    {
        if (ptIndex < 0x80) // Add the point index field
        {
            Out.write((byte) ptIndex);
        }
        else // extended point index
        {
            Out.write((byte) BPortConstants.BPORT_EXTENDED_POINT_ADDRESS);
            Out.write((byte) (ptIndex & 0xFF));
            Out.write((byte) ((ptIndex & 0xFF00) >> 8));
        }
    }

    /**
     * Builds a file label of the form # and the file number, adding a colon and the name when the
     * name is not empty. File 3 named Setup gives "#3:Setup", an empty name gives "#3", and a null
     * name throws.
     */
    public static String formatParamFileName(int fileNumber, String fileName)
    {
        // build name from parameters
        String name = "";
        name += '#';
        name += fileNumber;

        if (!fileName.equalsIgnoreCase(""))
        {
            name += ':';
            name += fileName;
        }

        return name;
    }

    /**
     * Builds the same label with the point index after a dot. File 3, point 12 and name Gain give
     * "#3.12:Gain", and an empty name gives "#3.12".
     */
    public static String formatParamName(int fileNumber, int pointIndex, String paramName)
    {
        // build name from parameters
        String name = "";
        name += '#';
        name += fileNumber;
        name += '.';
        name += pointIndex;

        if (!paramName.equalsIgnoreCase(""))
        {
            name += ':';
            name += paramName;
        }

        return name;
    }

    /**
     * Returns true only when the ord is non-null, resolves to a BIFile, and that file's extension
     * is txt in any letter case. A failed resolution or a target that is not a BIFile throws
     * inside the try; the exception is logged to the parameter log and the result stays false.
     */
    public static boolean verifyParameterFilePath(BOrd bord)
    {
        boolean flag = false;

        try
        {
            if (bord != null)
            {
                BIFile ipbFile = (BIFile) bord.resolve().get();
                if (ipbFile != null)
                {
                    if (ipbFile.getExtension().equalsIgnoreCase("txt"))
                    {
                        flag = true;
                    }
                }
            }
        }
        catch (Exception bex)
        {
            BBPortNetwork.getBPortNetwork().logBPortParameterMsg(BBPortLogTypeEnum.error,
                "Invalid FilePath::" + bord + ", exception::" + bex.getMessage());
        }
        return flag;
    }

    /**
     * Turns a parameter-read status byte into text. Codes not listed give an empty string rather
     * than an error, so callers see nothing for unknown codes.
     */
    public static String getParameterReadErrorString(byte errorCode)
    {
        String errorString = "";
        switch (errorCode)
        {
            case 0:
                errorString = "OK";
                break;
            case 20:
                errorString = "Access Not possible, RACL not yet returning";
                break;
            case 23:
                errorString = "Register does not exist";
                break;
            case 29:
                errorString = "Invalid parameter";
                break;
            case 32:
                errorString = "Invalid Z-Register";
                break;
        }
        return errorString;
    }

    /**
     * Passes a raw attribute response to the point's attribute set. Responses that are null or
     * shorter than seven bytes are ignored. A first byte of 0xFF marks an indexed response, whose
     * attribute ID is at offset 3; otherwise the ID is at offset 1. Parsing failures are logged
     * with the controller, point and attribute ID and printed, but not rethrown.
     */
    public static void parseAttributeResponse(BBPortProxyExt proxyExt, byte[] response, boolean isPoll)
    {
        if (response != null && response.length >= 7)
        {
            int attrIndex = 0;
            int attribID;
            if ((response[0] & 0xFF) == 0xFF) // indexed
            {
                attribID = response[3] & 0xFF;
            }
            else
            {
                attribID = response[1] & 0xFF;
            }
            try
            {
                // The whole response, header included, goes to setAttributeValue; only the ID is
                // taken out here.
                proxyExt.getAttributes().setAttributeValue(attribID, response, isPoll);
            }
            catch (Exception ex)
            {
                proxyExt.getBPortNetwork().logBPortAttributeMsg(BBPortLogTypeEnum.error,
                        proxyExt.getBPortDevice().getControllerName() + ", Point::" + proxyExt.getPointName()
                                + " attribute::" + attribID + " parsing error::" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Splits input on any single character in delimiter, not on delimiter as a whole string. The
     * first tokenizer pass only counts tokens so the array can be sized exactly, and a second
     * tokenizer fills it. Runs of delimiters produce no empty tokens: "a,,b" with "," gives a and
     * b, and input made only of delimiters gives an empty array.
     */
    public static final String[] splitString(String input, String delimiter)
    {
        StringTokenizer tokenizer = new StringTokenizer(input, delimiter);
        int delimitercount = 0;
        while (tokenizer.hasMoreTokens())
        {
            tokenizer.nextToken();
            delimitercount++;
        }

        String[] retval = new String[delimitercount];

        tokenizer = new StringTokenizer(input, delimiter);
        int i = 0;
        while (tokenizer.hasMoreTokens())
        {
            retval[i++] = tokenizer.nextToken();
        }
        return retval;
    }

    /**
     * Shared context whose equals compares by identity, so only this object equals it, and whose
     * toString gives a fixed label.
     */
    public static final Context programmaticContext = new BasicContext()
    {
        public final boolean equals(Object o)
        {
            return this == o;
        }

        public final String toString()
        {
            return "Context.Programmatic";
        }
    };

    /**
     * For a discrete point, sets the schedule's digital value from the state text matching its effective value.
     */
    public static void setDigitalValueforDiscrete(BBPortPointDaySchedule dp, BBPortTimeSchedule dpTs)
    {
        dp.lease();
        dpTs.lease();

        // Numeric point types return here, before the time program and point entry are looked up.
        if (isNumericType(dp.getIpbType()))
            return;

        // The time program is leased before its master list is read, so the list is loaded before
        // it is searched.
        BBPortTimeProgram tp = dp.getTimeProgram(dp);
        tp.lease();
        tp.getMasterListOfPoints().lease();

        // The master list is searched by device index and type, and the result is used without a
        // null check, so the point must be in the list.
        BBPortPointEntry pe = tp.getMasterListOfPoints().getPointEntryByIpIndex(dp.getIpbIndex(), dp.getIpbType());
        pe.lease();
        pe.getDiscreteEnggUnit().lease();

        BBPortDiscreteEngUnit de = pe.getDiscreteEnggUnit();

        // Each state-text child is compared with the schedule's effective value, which is cast to
        // BStatusString and so must hold a string status.
        BBPortDiscreteStateText arrDiscreteStates[] = (BBPortDiscreteStateText[]) de.getChildren(BBPortDiscreteStateText.class);
        for (int j = 0; j < arrDiscreteStates.length; j++)
        {
            arrDiscreteStates[j].lease();
            // The match ignores case and stops at the first hit. When no state matches, the
            // digital value keeps its earlier value.
            if (arrDiscreteStates[j].getStateText().equalsIgnoreCase(((BStatusString) dpTs.getEffectiveValue()).getValue()))
            {
                dpTs.setDigitalValue(arrDiscreteStates[j].getDigitalValue());
                break;
            }
        }
    }

    /**
     * Formats a time as day.month.year without zero padding. The month ordinal is zero-based,
     * hence the plus one. readStringAsTime parses this form back.
     */
    public static String readTimeAsString(BAbsTime time)
    {
        String retVal = "";
        retVal += time.getDay();
        retVal += '.';
        retVal += time.getMonth().getOrdinal() + 1;
        retVal += '.';
        retVal += time.getYear();
        return retVal;
    }

    /**
     * Parses the day.month.year text written by readTimeAsString into a BAbsTime. An empty string
     * returns null, and text without two dots or with non-numeric fields throws. The year is
     * passed to BAbsTime unchanged, so it must be the full year number.
     */
    public static BAbsTime readStringAsTime(String timeRead)
    {
        if (timeRead.equalsIgnoreCase(""))
            return null;

        // Each field is the text before the next dot, and the remaining text is cut after that
        // dot, so the third field is whatever follows the second dot.
        int day = Integer.parseInt(timeRead.substring(0, timeRead.indexOf(".")));
        timeRead = timeRead.substring(timeRead.indexOf(".") + 1);
        int month = Integer.parseInt(timeRead.substring(0, timeRead.indexOf(".")));
        timeRead = timeRead.substring(timeRead.indexOf(".") + 1);
        int year = Integer.parseInt(timeRead);

        // One is subtracted to turn the month number back into BMonth's zero-based ordinal.
        BMonth bMonth = BMonth.make(month - 1);
        BAbsTime time = BAbsTime.make(year, bMonth, day);

        return time;
    }

    /**
     * Formats a numeric string with at most precision decimal places. Precision 2 builds the
     * pattern #####.##, so "3.14159" gives "3.14", and "2.50" gives "2.5" because # drops trailing
     * zeros. A precision of 0 or less leaves the pattern #####, which gives a whole number. The
     * text is parsed as a float first, so non-numeric input throws NumberFormatException.
     */
    public static String getPrecisionValue(String value, int precision)
    {
        String patternStr = "#####";
        String retVal = "";

        if (precision > 0)
        {
            patternStr += '.';
        }
        for (int i = 0; i < precision; i++)
        {
            patternStr += '#';
        }

        DecimalFormat df = new DecimalFormat(patternStr);
        retVal = df.format(Float.parseFloat(value));

        return retVal;
    }

    /**
     * Describes a command structure for logs. The hex fallback names command, type and section,
     * and it remains whenever a combination is not listed below, including a known command whose
     * type or section is not listed. The command is masked to 0..255, the online read and write
     * branches also mask the type, and sections are compared as given.
     */
    public static String getCommandTypeSectionAsString(BPortCommandBase.CommandStruct cs)
    {
        String commandAsString = "Unknown Cmd: "+Integer.toHexString(cs.command) + " ,Type: " +
            Integer.toHexString(cs.type) + " ,Section:: " + Integer.toHexString(cs.section);
        switch(cs.command & 0xFF)
        {
            case 1:
                commandAsString = "Cmd:: Read Point Value";
                break;
            case 5:
                commandAsString = "Cmd:: Read Time";
                break;
            case 73:
                commandAsString = "Cmd:: Logon";
                break;
            case 222:
                commandAsString = "Cmd:: Send Local Alarm";
                break;
            case 35:
                commandAsString = "Cmd:: Read Central Alarm";
                break;
            case 75:
                commandAsString = "Cmd:: Write Time";
                break;
            case 64:
                commandAsString = "Cmd:: Write Point";
                break;
            case 33: // read file
            {
                switch(cs.type)
                {
                    case 4:
                        commandAsString = "Cmd::Controller and Program Name";
                        break;
                    case 23:
                        commandAsString = "Cmd:: Description Text";
                        break;
                    case 24:
                        commandAsString = "Cmd:: Alarm Text";
                        break;
                    case 26:
                        commandAsString = "Cmd:: Analog Engineering Unit Text";
                        break;
                    case 25:
                        commandAsString = "Cmd:: Discrete Engg Text";
                        break;
                    case 27:
                        commandAsString = "Cmd:: Point characteristics";
                        break;
                    case 3:
                        commandAsString = "Cmd:: Get List of Controllers in Bus";
                        break;
                    case 21:
                        commandAsString = "Cmd:: Read Schedules";
                        break;
                    case 30:
                        commandAsString = "Cmd:: APPTT";
                        break;
                    case 6:
                        commandAsString = "Cmd:: Flash Applications ";
                        break;
                }
                break;
            }
            case 191: // read file online
            {
                switch (cs.type & 0xFF)
                {
                    case 21:
                    {
                        switch (cs.section)
                        {
                            case 128:
                                commandAsString = "Cmd:: Read All datapoints";
                                break;
                            case 120:
                                commandAsString = "Cmd:: Read Holiday List";
                                break;
                            case 114:
                                commandAsString = "Cmd:: Read Holiday Status";
                                break;
                            case 146:
                                commandAsString = "Cmd:: Read Daylight Saving";
                                break;
                        }
                        break;
                    }
                    case 22:
                    {
                        switch (cs.section)
                        {
                            case 88:
                                commandAsString = "Cmd:: Read Point Value";
                                break;
                            case 33:
                                commandAsString = "Cmd:: Discover points";
                                break;
                        }
                        break;
                    }
                    case 16:
                    {
                        commandAsString = "Cmd:: Read Parameter ";
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 255: // write file online
            {
                 switch(cs.type & 0xFF)
                 {
                     // In the type 21 block, the break after the inner switch leaves the type
                     // switch, so execution does not fall into type 22.
                     case 21:
                        {
                             switch (cs.section)
                             {
                                 case 33:
                                     commandAsString = "Cmd:: Write Temp Override";
                                     break;
                                 case 66:
                                     commandAsString = "Cmd:: Create Control Point";
                                     break;
                                 case 147:
                                     commandAsString = "Cmd:: Write Daylight Saving";
                                     break;
                                 case 51:
                                     commandAsString = "Cmd:: Delete Daily Schedule";
                                     break;
                                 case 49:
                                     commandAsString = "Cmd:: Write Daily Schedule Name";
                                     break;
                                 case 52:
                                     commandAsString = "Cmd:: Copy Daily Schedule";
                                     break;
                                 case 50:
                                     commandAsString = "Cmd:: Create Daily Schedule";
                                     break;
                                 case 67:
                                     commandAsString = "Cmd:: Delete Control Point ";
                                     break;
                                 case 114:
                                     commandAsString = "Cmd:: Write Holiday Status";
                                     break;
                                 case 113:
                                     commandAsString = "Cmd:: Write Holiday List ";
                                     break;
                                 case 65:
                                     commandAsString = "Cmd:: Modify Control Point";
                                     break;
                                 case 81:
                                     commandAsString = "Cmd:: Write Weekly Schedule";
                                     break;
                                 case 97:
                                     commandAsString = "Cmd:: Write Yearly Schedule";
                                     break;
                                 case 98:
                                     commandAsString = "Cmd:: Write Yearly With Weekly";
                                     break;
                             }
                             break;
                        }
                     case 22:
                     {
                         switch (cs.section)
                         {
                             case 50:
                                 commandAsString = "Cmd:: Write Point Value";
                                 break;
                             case 88:
                                 commandAsString = "Cmd:: Read Point Value";
                                 break;
                         }
                         break;
                     }
                     case 16:
                     {
                         if (cs.section == 33)
                            commandAsString = "Cmd:: Write Parameter ";
                         break;
                     }
                     default:
                         break;
                 }
                break;
            }
            case 96: // application store / reload
            {
                if ((cs.type & 0xFF) == 32)
                {
                    commandAsString = "Cmd:: Reload Application";
                }
                else if ((cs.type & 0xFF) == 12)
                {
                    commandAsString = "Cmd:: Flash Application Store/Erase";
                }
                break;
            }
        }
        return commandAsString;
    }

    /**
     * decideJobPriority gets the priority (1 to 7) of the job from the command class, code, type and section.
     * @param baseCmd
     */
    public static int decideJobPriority(BPortCommandBase baseCmd)
    {
        // Seven is the fallback for every command not matched below.
        int priority = 7;
        // Identify Command code , type of request for further processing the job

        int cmdCode = baseCmd.getCommandInfo().command;
        int cmdType = baseCmd.getCommandInfo().type;
        int cmdSection = baseCmd.getCommandInfo().section;

        // Class checks run before command-code checks, so a read-file or read-online-file command
        // with an unlisted type or section keeps 7 and never reaches the code tests.
        if (baseCmd instanceof  BPortCmdLogOnOff)
            priority = 1;
        else if (baseCmd instanceof  BPortCmdControllerInfo || baseCmd instanceof BPortCmdGetControllersList)
            priority = 2;
        else if (baseCmd instanceof  BPortCmdReadAPPTT)
            priority = 3;
        else if (baseCmd instanceof  BPortCmdReadFile)
        {
            // Type 21 gives 4 and types 23 through 27 give 5; other read-file types stay at 7.
            if (cmdType == 21)
                priority = 4;
            else if (cmdType == 26)
                priority = 5;
            else if (cmdType == 25)
                priority = 5;
            else if (cmdType == 23)
                priority = 5;
            else if (cmdType == 24)
                priority = 5;
            else if (cmdType == 27)
                priority = 5;
        }
        else if (baseCmd instanceof  BPortCmdReadOnlineFile)
        {
            if (cmdType == 21)
            {
                // Under type 21, sections -128, 120 and 88 give 4; under type 22, sections 88 and
                // 33 give 4. Section is compared as a signed value here.
                if (cmdSection == -128 || cmdSection == 120 || cmdSection == 88)
                    priority = 4;
            }
            else if (cmdType == 22)
            {
                if (cmdSection == 88)
                    priority = 4;
                else if (cmdSection == 33)
                    priority = 4;
            }
        }
        else if (cmdCode == 255)
        {
            // Among other commands, code 255 gives 4 unless the type is 17, which stays at 7. Then
            // codes 75 and 5 give 6, codes 1 and 64 give 7, code 35 gives 4, and anything else
            // keeps 7.
            if (cmdType == 17)
                priority = 7;
            else
                priority = 4;
        }
        else if (cmdCode == 75)
            priority = 6;
        else if (cmdCode == 5)
            priority = 6;
        else if (cmdCode == 1)
            priority = 7;
        else if (cmdCode == 64)
            priority = 7;
        else if (cmdCode == 35)
            priority = 4;
        return priority;
    }

    /**
     * decideJobComplexity gets the complexity of the job; it is always 0.
     * @param baseCmd
     */
    public static int decideJobComplexity(BPortCommandBase baseCmd)
    {


        return 0;
    }

    /**
     * Replaces the view's whole content with a single label showing the string in 16-point Arial,
     * centered, with the image aligned right relative to the text, inside a white-filled border
     * pane.
     */
    public static void showStringInUI(BWbComponentView view, String str, BImage image)
    {
        BLabel label = new BLabel(str);
        BFont font = BFont.make("Arial", 16.0, 1);
        label.setFont(font);
        label.setHalign(BHalign.center);
        label.setImage(image);
        label.setTextToIconAlign(BAlign.right);

        BBorderPane bp = new BBorderPane(label);
        bp.setFill(BBrush.makeSolid(BColor.white));
        view.setContent(bp);
    }

    public static int getAllApptFileTypes()
    {

        return 255;
    }

    /**
     * Maps an attribute ID to the constant name used in log text, and unlisted IDs give "unknown".
     * Code that compares these names must use the exact strings returned here.
     */
    public static String GetAttribConstName(int attrID)
    {
        String name = "unknown";

        switch (attrID)
        {
            case 2:
                name = "ATTRIBID_ALARM_WARNING_HIGH_LIMIT";
                break;

            case 3:
                name = "ATTRIBID_ALARM_WARNING_LOW_LIMIT";
                break;

            case 64:
                name = "ATTRIBID_SWITCH_DOWN_DIRECT";
                break;

            case 17:
                name = "ATTRIBID_SERVICE_INTERVA";
                break;

            case 34:
                name = "ATTRIBID_TECH_ADRESSE";
                break;

            case 59:
                name = "ATTRIBID_ALARM_TYPE";
                break;

            case 61:
                name = "ATTRIBID_ALARM_HYSTERESIS";
                break;

            case 7:
                name = "ATTRIBID_ALARM_HIGH_LIMIT";
                break;

            case 19:
                name = "ATTRIBID_HOURS_SINCE_SERVICED";
                break;

            case 8:
                name = "ATTRIBID_ALARM_LOW_LIMIT";
                break;

            case 43:
                name = "ATTRIBID_DELAY_SWITCH_UP";
                break;

            case 22:
                name = "ATTRIBID_POINT_DESCRIPTOR";
                break;

            case 24:
                name = "ATTRIBID_ENG_UNIT";
                break;

            case 30:
                name = "ATTRIBID_SCALING_FACTOR";
                break;

            case 5:
                name = "ATTRIBID_SENSOR_OFFSET";
                break;

            case 4:
                name = "ATTRIBID_ALARM_DELAY";
                break;

            case 23:
                name = "ATTRIBID_ALARM_TEXT ";
                break;

            case 32:
                name = "ATTRIBID_CYCLE_COUNT";
                break;

            case 12:
                name = "ATTRIBID_ACCUMULATED_RUNTIME";
                break;

            case 102:
                name = "ATTRIBID_TREND_INTERVAL";
                break;

            case 56:
                    name = "ATTRIBID_TREND_ENABLE";
                break;

            case 57:
                name = "ATTRIBID_RUNTIME_ACC_ENABLE";
                break;

            case 108:
                name = "ATTRIBID_CONTACT_TYPE";
                break;

            case 44:
                name = "ATTRIBID_PULSE_DURATION";
                break;

            case 50:
                name = "ATTRIBID_SUPPRESS_ALARM";
                break;

            case 27:
                name = "ATTRIBID_ALARM_INTERVAL";
                break;

            case 70:
                    name = "ATTRIBID_OVERRIDDEN";
                break;

            case 42:
                    name = "ATTRIBID_DURATION_OFF_PHASE";
                break;

            case 51:
                    name = "ATTRIBID_ALARM_STATUS";
                break;

            case 97:
                name = "ATTRIBID_TREND_HYSTERESIS";
                break;

            case 98:
                name = "ATTRIBID_BROADCAST_HYSTERESIS";
                break;

            case 45:
                name = "ATTRIBID_FEEDBACK_DELAY";
                break;

            case 103:
                name = "ATTRIBID_NO_RESPONSE";
                break;

            case 26:
                name = "ATTRIBID_CHARACTERISTIC";
                break;

            default:
                name = "unknown";
                break;
        }

        return name;
    }
    /**
     * Alarm log used by GetBAbsTimeFromHrMntScndMonthDayYear when fewer than six time-stamp bytes
     * remain.
     */
    static Log sAlarmLog = Log.getLog("BPortAlarm");

    /**
     * Builds, but does not throw, a Throwable whose message is str followed by a phrase for the
     * block-out-of-sequence, full-queue and timeout errors. Any other enum value, null included,
     * gives str alone.
     */
    public static Throwable getErrorStringForJobErrorEnum(String str, BBPortClientJobErrorEnum errorEnum)
    {
        Throwable throwable;
        if (errorEnum == BBPortClientJobErrorEnum.errorBlockOutOfSequence)
            throwable = new Throwable(str + " Received invalid block number error from controller");
        else if (errorEnum == BBPortClientJobErrorEnum.errorMessageQueueFull)
            throwable = new Throwable(str + " Network bandwidth high");
        else if (errorEnum == BBPortClientJobErrorEnum.errorTimeout)
            throwable = new Throwable(str + " Timedout");
        else
            throwable = new Throwable(str);

        return throwable;
    }

    /**
     * Builds a BNotification that carries the title and message as BString properties, then raises
     * it.
     */
    public static void raiseNotification(String title, String msg)
    {
        BNotification notify = new BNotification();
        notify.add("title", BString.make(title));
        notify.add("message", BString.make(msg));
        notify.raise(false);
    }

}
