/*
 * Holds one BPort network message: its type (command or response), function code, address, message
 * id and payload bytes. It also reads and writes fields at fixed positions inside the payload.
 * Byte 0 is the command, bytes 1 and 2 carry a command's message id, and a two-byte little-endian
 * block number sits at offset 3 or 5. In a response, byte 1 holds the response code and byte 6 the
 * status code. getHeader builds the wire header from type, function code and address, and the
 * int-array constructor decodes the same layout back; every constructor first runs this_() to set
 * defaults.
 */
package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;

/**
 * BPortMessage Represents a generic message for the BPort network.
 * <p/>
 */

public class BPortMessage
{

    /////////////////////
    // Public Methods
    /////
    //COM message management methods
    public int getCommandFromData()
    {
        // Returns 0 when there is no payload; the 0xFF mask makes command bytes above 0x7F come
        // back positive, e.g. 0xBF gives 191.
        int cmd = 0;
        if ((mData != null) && (mData.length >= 1))
            cmd = (mData[0] & 0xFF);
        return cmd;

    }

    /**
     * Reads payload byte 1 of a response only; any other type, or a payload shorter than 2 bytes,
     * gives 0. The byte is not masked, so values above 0x7F come back negative.
     */
    public int getResponseCodeFromData()
    {
        int responsecode = 0;
        if ((mMsgType == BBPortMessageTypeEnum.responseMessage) &&
            (mData != null) &&
            (mData.length >= 2))
            responsecode = mData[1];

        return responsecode;

    }

    /**
     * Status sits at payload byte 6 and is read only from responses whose command byte is 0xBF or
     * 0xFF (191 or 255, both in the isMultiblockMessage list); every other case gives 0.
     */
    public int getStatusCodeFromData(int function)
    {

        int statusCode = 0;
        if ((mMsgType == BBPortMessageTypeEnum.responseMessage) &&
            (mData != null) &&
            (mData.length >= 7) &&
            ((mData[0] == (byte) 0xBF) || (mData[0] == (byte) 0xFF)))
            statusCode = mData[6];

        return statusCode;
    }

    /**
     * Builds the id from payload byte 1 (low) and byte 2 (high), the inverse of setMsgIdInData;
     * returns null for responses or payloads shorter than 3 bytes.
     */
    public BPortMessageId getMsgIdFromData(BPortMessageId msgId)
    {
        BPortMessageId retMsgId = null;
        if ((mMsgType == BBPortMessageTypeEnum.commandMessage) &&
            (mData != null) &&
            (mData.length >= 3))
            retMsgId = new BPortMessageId(mData[1], mData[2]);
        return retMsgId;
    }

    /**
     * Stores the id's low byte at payload index 1 and its high byte at index 2, and also keeps it
     * in mMsgId; returns false and changes nothing for responses or payloads shorter than 3 bytes.
     */
    public boolean setMsgIdInData(BPortMessageId msgId)
    {
        boolean retstatus = false;

        if ((mMsgType == BBPortMessageTypeEnum.commandMessage) &&
            (mData != null) &&
            (mData.length >= 3))
        {
            mData[1] = msgId.lowByte();
            mData[2] = msgId.highByte();
            mMsgId = msgId;
            retstatus = true;
        }
        return retstatus;
    }

    /**
     * Little-endian 16-bit read at the offset chosen by getBlockNoOffset, e.g. bytes 0x23, 0x01
     * give 0x0123 = 291; returns 0 when no offset fits.
     */
    public int getBlockNoFromData(int function)
    {
        int blockno = 0;

        int offset = getBlockNoOffset();
        if (offset != -1)
        {
            blockno = ((0xFF & mData[offset]) +
                ((0xFF & mData[offset + 1]) << 8));

        }
        return blockno;
    }

    /**
     * Writes the low byte first, matching getBlockNoFromData, e.g. 291 stores 0x23 then 0x01; bits
     * above 16 are dropped, and false is returned when the payload has no room.
     */
    public boolean setBlockNoInData(int blockNo)
    {
        boolean retstatus = false;

        int offset = getBlockNoOffset();
        if (offset != -1)
        {
            mData[offset] = (byte) (blockNo & 0xff);
            mData[offset + 1] = (byte) ((blockNo >> 8) & 0xff);
            retstatus = true;
        }
        return retstatus;
    }

    /**
     * The offset is 3 by default and 5 for command messages whose first byte has the 0x40 write
     * bit. It is -1 when the payload is null or too short to hold two bytes there, e.g. a 6-byte
     * write command would need 7 bytes.
     */
    private final int getBlockNoOffset()
    {
        int offset = -1;
        if (mData != null)
        {
            offset = 3;
            if (mMsgType == BBPortMessageTypeEnum.commandMessage)
            {
                if ((mData.length >= 1) && (isWriteCommand(mData[0])))
                {
                    offset = 5;
                }
            }
            if (mData.length < (offset + 2))
            {
                offset = -1;
            }
        }
        return offset;
    }

    //Cloning methods
    public BPortMessage Clone()
    {
        int i;
        BPortMessage message = new BPortMessage();

        // Enums are rebuilt from their ordinals, and the payload array is copied element by
        // element, so writing to the clone's bytes does not reach this message.
        message.mMsgType = BBPortMessageTypeEnum.make(mMsgType.getOrdinal());
        message.mFunctionCode = BBPortFunctionCodeEnum.make(mFunctionCode.getOrdinal());
        message.mAddress = (BPortMsgAddress) mAddress.clone();

        if (mData != null)
        {
            message.mData = new byte[mData.length];
            for (i = 0; i < mData.length; i++)
                message.mData[i] = mData[i];

        }
        else
            message.mData = null;
        message.mMsgId = mMsgId.Clone();
        return message;
    }

    //Debug methods
    public String toString()
    {
        // Output looks like C:Brd,MsgId=...,Addr=...,Data= bf 1 0; type ordinals other than 1 or 2
        // and function codes 6, 7, 14 and 15 add no tag.
        StringBuffer sb = new StringBuffer();

        switch (mMsgType.getOrdinal())
        {
            case 1:
                sb.append("C:");
                break;

            case 2:
                sb.append("R:");
                break;
        }

        switch (mFunctionCode.getOrdinal())
        {
            case 0:
                sb.append("PR");
                break;

            case 1:
                sb.append("PDR");
                break;

            case 2:
                sb.append("Brd");
                break;

            case 3:
                sb.append("RelBrd");
                break;

            case 4:
                sb.append("BrdReq");
                break;

            case 5:
                sb.append("AdvBrd");
                break;

            case 8:
                sb.append("GwPR");
                break;

            case 9:
                sb.append("GwPDR");
                break;

            case 10:
                sb.append("GwBrd");
                break;

            case 11:
                sb.append("GwRelBrd");
                break;

            case 12:
                sb.append("GwBrdReq");
                break;

            case 13:
                sb.append("GwAdvBrd");
                break;
        }

        sb.append(",MsgId=");
        sb.append(mMsgId.toString());

        sb.append(",Addr=");
        sb.append(mAddress.toString());

        sb.append(",Data=");
        if (mData != null)
        {
            for (int i = 0; i < mData.length; i++)
            {
                sb.append(" ").append(Integer.toHexString(mData[i] & 0xFF));
            }
        }

        return sb.toString();
    }

    public String toDebugString()
    {
        StringBuffer lbuf = new StringBuffer();
        return lbuf.toString();
    }

    /////////////////////
    // Public Class Methods
    /////

    public static boolean isWriteCommand(int cmd)
    {
        // Bit 0x40 of the command marks a write, e.g. 0x43 (67) is a write and 0x23 (35) is not;
        // getBlockNoOffset relies on this to move the block number to offset 5.
        boolean writeCmd = false;
        if ((cmd & 0x40) != 0)
            writeCmd = true;

        return writeCmd;
    }

    public static boolean isMultiblockMessage(int cmd)
    {
        // A fixed list of command values counts as spanning several messages; any other value
        // gives false.
        boolean rc = false;
        if ((cmd == 33) ||
            (cmd == 34) ||
            (cmd == 35) ||
            (cmd == 67) ||
            (cmd == 96) ||
            (cmd == 189) ||
            (cmd == 191) ||
            (cmd == 253) ||
            (cmd == 255))
        {
            rc = true;
        }
        return rc;
    }

    public byte[] getData()
    {
        // Returns the internal array, not a copy, so a caller writing into it changes this
        // message.
        return mData;
    }

    public void setData(byte[] data)
    {
        // Stores the caller's array as is, unlike the constructors, which clone it.
        mData = data;
    }

    public byte[] getHeader()
    {
        // The layout is a length byte, a flags byte, the address raw bytes and, for responses
        // only, the message id's low and high bytes. Example: a response with function ordinal 2,
        // address type 0, no raw address bytes and 10 payload bytes gives 0x0A, 0x88 (0x80 |
        // 2<<2), id low, id high.
        int idx = 0;
        byte[] rawData = mAddress.getRawData();
        int headerlen = 2 + ((rawData != null) ? rawData.length : 0);
        if (mMsgType == BBPortMessageTypeEnum.responseMessage)
            headerlen = headerlen + 2;
        // Only the low 8 bits of this length survive the byte cast, so a 300-byte payload is
        // written as 44.
        int datalen = ((mData != null) ? mData.length : 0);
        byte[] header = new byte[headerlen];

        //Fill the header with LEN, MsgType , Function Code , Address type
        header[idx++] = (byte) datalen;
        header[idx] = (byte) ((mMsgType == BBPortMessageTypeEnum.responseMessage) ? 0x80 : 0x00);
        // The function ordinal occupies bits 2 to 5, so only ordinals 0 to 15 fit; the address
        // type takes bits 0 and 1 on the next line.
        header[idx] |= (byte) ((mFunctionCode.getOrdinal() << 2) & 0x3C);
        header[idx++] |= (byte) (mAddress.getAddressType().getOrdinal() & 0x03);

        //Raw data for the address
        if (rawData != null)
        {
            for (int i = 0; i < rawData.length; i++)
                header[idx++] = rawData[i];
        }
        if (mMsgType == BBPortMessageTypeEnum.responseMessage)
        {
            //Message Id for the response
            header[idx++] = mMsgId.lowByte();
            header[idx++] = mMsgId.highByte();
        }
        return header;
    }

    /////////////////////
    // Members
    /////
    private BBPortMessageTypeEnum mMsgType;
    private BBPortFunctionCodeEnum mFunctionCode;
    private BPortMsgAddress mAddress;
    /**
     * A null value means there is no payload; every payload reader above checks for it before
     * indexing.
     */
    private byte[] mData;
    /**
     * Goes into the header only for responses; command messages carry it inside the payload via
     * setMsgIdInData.
     */
    private BPortMessageId mMsgId;

    //Accessories to get and set the message state information
    public BBPortMessageTypeEnum getMsgType()
    {
        return mMsgType;
    }

    public void setMsgType(BBPortMessageTypeEnum msgType)
    {
        this.mMsgType = msgType;
    }

    public BBPortFunctionCodeEnum getFunctionCode()
    {
        return mFunctionCode;
    }

    public void setFunctionCode(BBPortFunctionCodeEnum functionCode)
    {
        this.mFunctionCode = functionCode;
    }

    public BPortMsgAddress getAddress()
    {
        return mAddress;
    }

    public void setAddress(BPortMsgAddress address)
    {
        this.mAddress = address;
    }

    public BPortMessageId getMsgId()
    {
        return mMsgId;
    }

    public void setMsgId(BPortMessageId msgId)
    {
        this.mMsgId = msgId;
    }

    private final void this_()
    {
        // Defaults are ordinal 1 for both type and function code, which toString prints as C: and
        // PDR, an address whose getRawData gives null, and message id 0.
        mMsgType = BBPortMessageTypeEnum.make(1);
        mFunctionCode = BBPortFunctionCodeEnum.make(1);
        mAddress = new BPortMsgAddress();
        mData = null;
        mMsgId = new BPortMessageId();
    }

    ///////////////////
    // Constructors //
    //////////////////

    public BPortMessage()
    {
        this_();
    }

    /**
     * The payload is cloned, so later changes to the caller's array do not affect this message; a
     * null array leaves no payload.
     */
    public BPortMessage(BBPortMessageTypeEnum msgType, BBPortFunctionCodeEnum msgFunctionCode, byte[] data)
    {
        this_();
        this.mMsgType = msgType;
        this.mFunctionCode = msgFunctionCode;
        if (data != null)
            mData = (byte[]) data.clone();
    }

    public BPortMessage(BBPortMessageTypeEnum msgType, BBPortFunctionCodeEnum msgFunctionCode, int state, byte[] data)
    {
        this_();
        this.mMsgType = msgType;
        this.mFunctionCode = msgFunctionCode;
        if (data != null)
            mData = (byte[]) data.clone();

    }

    public BPortMessage(BPortMessage BPortMessage)
    {
        this_();
        // The enum references are shared, while the address, the id and the payload are
        // duplicated.
        mMsgType = BPortMessage.mMsgType;
        mFunctionCode = BPortMessage.mFunctionCode;
        mAddress = (BPortMsgAddress) BPortMessage.mAddress.clone();
        mMsgId = BPortMessage.mMsgId.Clone();

        if (BPortMessage.mData != null)
            mData = (byte[]) BPortMessage.mData.clone();
    }

    /**
     * Decodes a received frame: inputMsg holds the header bytes as ints and inputData holds the
     * payload. With fewer than 2 header bytes, every field keeps its default from this_().
     */
    public BPortMessage(int[] inputMsg, int msgLength, int[] inputData, int dataLength)
    {
        this_();
        if (msgLength >= 2)
        {
            int offset = 0;
            int header1 = inputMsg[offset++] & 0xFF;
            // Header byte 1 packs the response flag in bit 7, the function code in bits 2 to 5 and
            // the address type in bits 0 and 1, the reverse of getHeader; e.g. 0x88 decodes to a
            // response, code 2 (broadcast), address type 0.
            int header2 = inputMsg[offset++] & 0xFF;

            // Get Message Type
            mMsgType = ((header2 & 0x80) == 0) ? BBPortMessageTypeEnum.commandMessage : BBPortMessageTypeEnum.responseMessage;
            // Get Function Code
            switch ((header2 & 0x3C) >> 2)
            {
                // Codes 6, 7, 14 and 15 match no case and keep the default function code from
                // this_().
                case 0:
                    mFunctionCode = BBPortFunctionCodeEnum.pollResponse;
                    break;
                case 1:
                    mFunctionCode = BBPortFunctionCodeEnum.pollDelayedResponse;
                    break;
                case 2:
                    mFunctionCode = BBPortFunctionCodeEnum.broadcast;
                    break;
                case 3:
                    mFunctionCode = BBPortFunctionCodeEnum.reliableBroadcast;
                    break;
                case 4:
                    mFunctionCode = BBPortFunctionCodeEnum.broadcastRequest;
                    break;
                case 5:
                    mFunctionCode = BBPortFunctionCodeEnum.advisoryBroadcast;
                    break;
                case 8:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayPollResponse;
                    break;
                case 9:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayPollDelayedResponse;
                    break;
                case 10:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayBroadcast;
                    break;
                case 11:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayReliableBroadcast;
                    break;
                case 12:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayBroadcastRequest;
                    break;
                case 13:
                    mFunctionCode = BBPortFunctionCodeEnum.gatewayAdvisoryBroadcast;
                    break;
            }
            // Get AddressType
            switch (header2 & 0x03)
            {
                // Address types 1 and 3 keep the default plain address; type 2 reads an
                // inter-network address only for responses.
                case 0:
                    mAddress = new BPortMsgAddress();
                    break;
                case 2:
                    if (mMsgType == BBPortMessageTypeEnum.commandMessage)
                        mAddress = new BPortMsgAddress();
                    else
                        mAddress = new BPortInterNetworkMsgAddress();
                    break;
            }

            // The address reads its own raw bytes and returns the offset just past them; the plain
            // address reads none.
            offset = mAddress.ReadRaw(inputMsg, offset);
            //Read the msg id from the response message.
            if (mMsgType == BBPortMessageTypeEnum.responseMessage)
            {
                // The id is read only if two header bytes remain after the address; otherwise the
                // default id 0 stays.
                if (msgLength >= (offset + 2))
                {
                    mMsgId = new BPortMessageId(inputMsg[offset], inputMsg[offset + 1]);
                }
            }
            // Copies dataLength values from inputData and keeps only the low 8 bits of each.
            mData = new byte[dataLength];
            for (int i = 0; i < dataLength; i++)
                mData[i] = (byte) (inputData[i] & 0xFF);
        }
    }

}
