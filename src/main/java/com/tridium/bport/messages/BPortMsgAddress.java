package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortAddressTypeEnum;

/**
 * BPortMsgAddress:. Bport Application level address.
 * <p/>
 * The BPortMsgAddress represents the BPort application level addressing scheme.
 * This is one of the fundamental datastructure of the BPortMessage.
 * <p/>
 *
 * @see BPortMessage
 */

public class BPortMsgAddress
{
    /**
     * This address always reports type ordinal 0 and has no raw bytes, so getHeader writes nothing
     * for it after the control byte.
     */
    public BBPortAddressTypeEnum getAddressType()
    {
        return BBPortAddressTypeEnum.make(0);
    }

    public Object clone()
    {
        return (Object) (new BPortMsgAddress());
    }

    public int Compare(BPortMsgAddress address)
    {
        int retCode = -1;
        // Any non-null address compares equal and returns 0; null returns -1.
        if (address instanceof BPortMsgAddress)
        {
            retCode = 0;
        }
        return retCode;

    }

    //Return the raw data after converting the address to raw format.
    public byte[] getRawData()
    {
        return null;
    }

    public int ReadRaw(int[] data, int offset)
    {
        // Consumes no input and returns the offset unchanged.
        return offset;
    }

    public String ToString()
    {
        return "";
    }
}
