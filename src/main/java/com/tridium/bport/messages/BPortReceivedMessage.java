/*
 * Wraps a received byte buffer together with its own length count, so the array may be longer than
 * the valid data, and toDebugString hex-prints only the first len bytes. The array is stored as
 * given, not copied.
 */
package com.tridium.bport.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.util.ByteArrayUtil;

public class BPortReceivedMessage extends ReceivedMessage
{
    private byte[] data;
    private int len;

    public BPortReceivedMessage(byte[] data, int len)
    {
        this.data = data;
        this.len = len;
    }

    public byte[] getBytes()
    {
        return data;
    }

    public void setBytes(byte[] data)
    {
        this.data = data;
    }

    public int getLength()
    {
        return len;
    }

    public void setLength(int len)
    {
        this.len = len;
    }

    public String toDebugString()
    {
        return ByteArrayUtil.toHexString(data, 0, len);
    }
}
