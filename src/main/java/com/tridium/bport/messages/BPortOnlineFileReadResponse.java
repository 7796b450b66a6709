/*
 * Joins an online file read reply that arrived as several BPort messages into one byte array. The
 * first message's payload supplies the header: command byte, response code, two skipped bytes,
 * then type, section and status at bytes 4 to 6. When the response code is 0, the bytes from index
 * 7 onward of every message are appended in list order into m_Data. Any other code sets the
 * inherited error flag, clears the parsed flag and leaves m_Data null, and exceptions during
 * parsing set the error flag and are logged to the network.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class BPortOnlineFileReadResponse extends BPortResponse
{

    /////////////////////
    // Public Methods
    /////

    public String toDebugString()
    {
        StringBuffer lbuf = new StringBuffer();
        lbuf.append(">>>>>>>>> START FILE READ RESPONSE >>>>>>>>>");
        lbuf.append(new StringBuffer(" m_IsError::").append(m_IsError).toString());
        lbuf.append(new StringBuffer("\n m_IsParsed::").append(m_IsParsed).toString());
        lbuf.append(new StringBuffer("\n m_CommandByte ::").append(m_CommandByte).toString());
        lbuf.append(new StringBuffer("\n m_ResponseCode::").append(m_ResponseCode).toString());
        lbuf.append(new StringBuffer("\n m_Type::").append(m_Type).toString());
        lbuf.append(new StringBuffer("\n m_Section::").append(m_Section).toString());
        lbuf.append(new StringBuffer("\n m_Status::").append(m_Status).toString());
        lbuf.append(">>>>>>>>> FINISH FILE READ RESPONSE >>>>>>>>>");
        return lbuf.toString();
    }

    /**
     * Returns the internal array, or null when the reply failed, was empty or was never parsed.
     */
    public byte[] getData()
    {
        return m_Data;
    }

    /////////////////////
    // Members
    /////
    private byte[] m_Data;

    //Parsed Header Information
    byte m_CommandByte;
    byte m_ResponseCode;
    byte m_Type;
    byte m_Section;
    byte m_Status;

    private final void this_()
    {
        m_Data = null;
        m_CommandByte = 0;
        m_ResponseCode = 0;
        m_Type = 0;
        m_Section = 0;
        m_Status = 0;
    }

    ///////////////////
    // Constructors //
    //////////////////
    public BPortOnlineFileReadResponse(LinkedList messages)
    {
        // this_() runs after BPortResponse's constructor, so the flags start as parsed and not in
        // error; a null or empty list keeps them and leaves m_Data null.
        this_();
        try
        {
            if ((messages != null) && (messages.size() > 0))
            {
                //The header of the packet is same for the all the messages.
                BPortMessage msg = (BPortMessage) messages.get(0);
                ByteArrayInputStream is = new ByteArrayInputStream(msg.getData());
                //parse the header.
                m_CommandByte = (byte) is.read();
                // ByteArrayInputStream.read returns -1 past the end, so a one-byte payload gives a
                // response code of (byte)-1 and takes the error path; a null payload throws in the
                // stream constructor and is caught below.
                m_ResponseCode = (byte) is.read();
                //Skip the next two header bytes, they are not used here.
                is.skip(2);
                if (m_ResponseCode == 0)
                {
                    m_Type = (byte) is.read();
                    m_Section = (byte) is.read();
                    m_Status = (byte) is.read();
                }
                else
                {
                    m_IsParsed = false;
                    m_IsError = true;
                }

                // This holds only after a zero response code, because the else branch above is the
                // only place the flags change before here.
                if ((m_IsError == false) && (m_IsParsed == true))
                {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    for (int i = 0; i < messages.size(); i++)
                    {
                        msg = (BPortMessage) messages.get(i);
                        byte[] data = msg.getData();
                        // Each message skips the same 7 header bytes, so two 10-byte payloads give
                        // a 6-byte m_Data, and a payload of 7 bytes or fewer adds nothing.
                        if (data.length > 7)
                        {
                            os.write(data, 7, data.length - 7);
                        }
                    }
                    m_Data = os.toByteArray();
                }
            }
        }
        catch (Exception e)
        {
            m_IsError = true;
            BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error,
                new StringBuffer("******* Exception in parsing online file read response ::").append(e.getMessage()).toString());
        }


    }
}
