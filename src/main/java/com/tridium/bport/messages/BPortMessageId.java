package com.tridium.bport.messages;

/**
 * BPortMessageId : BPort transaction ID for  message.
 * <p/>
 * This ID is used to amtch the network messages with the network response messages
 * This is a 10 bit BPort application specific ID.
 * The High 6bit represents the BPort task ID and the Low 10 bit is used as message ID
 */

public class BPortMessageId
{
    /////////////////////
    // Public Methods
    /////

    public int getApplicationTaskId()
    {
        // Task id is the bits above bit 9, so an id built from two bytes gives 0 to 63.
        return (mMsgId >> 10);
    }

    //Accessories to get only bPort message Id bytes for this transaction
    public int getBPortMessageId()
    {
        return mMsgId & 0x03FF;
    }

    /**
     * Replaces the low 10 bits and keeps bits 10-15: 0x1C05 set to 0x2FF becomes 0x1EFF.
     */
    public void setBPortMessageId(int bPortMsgId)
    {
        mMsgId &= 0xFC00;
        mMsgId |= (bPortMsgId & 0x3FF);
    }

    //Accessories to get the low and high order bytes of the message Id
    public byte lowByte()
    {
        return (byte) mMsgId;
    }

    public byte highByte()
    {
        return (byte) (mMsgId >> 8);
    }

    public BPortMessageId Clone()
    {
        BPortMessageId msgId = new BPortMessageId();
        msgId.mMsgId = this.mMsgId;
        return msgId;
    }

    public String ToString()
    {
        return new StringBuffer().append(mMsgId).toString();
    }

    /////////////////////
    // Members
    /////

    private int mMsgId;

    ///////////////////
    // Constructors //
    //////////////////
    private final void this_()
    {
        mMsgId = 0;
    }

    BPortMessageId()
    {
        this_();
    }

    public BPortMessageId(int id)
    {
        this_();
        // Only the low 10 bits are kept, so the task id is 0.
        mMsgId = (id & 0x03FF);
    }

    public BPortMessageId(int lowByte, int highByte)
    {
        this_();
        mMsgId = (highByte & 0xFF);
        // High byte above low byte: (0x34, 0x12) gives 0x1234.
        mMsgId = ((mMsgId << 8) | (lowByte & 0xFF));
    }
}
