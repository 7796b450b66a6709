/*
 * Base for parsed BPort responses. The package-visible flags m_IsParsed and m_IsError start as
 * parsed and not in error, and subclass constructors clear or set them while decoding.
 */
package com.tridium.bport.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

public abstract class BPortResponse extends ReceivedMessage implements IBPortMessageConst
{

    public String toDebugString()
    {
        StringBuffer lbuf = new StringBuffer();
        return lbuf.toString();
    }

    /////////////////////
    // Members
    /////

    boolean m_IsParsed;
    boolean m_IsError;

    private final void this_()
    {
        m_IsParsed = true;
        m_IsError = false;
    }

    ///////////////////
    // Constructors //
    //////////////////
    public BPortResponse()
    {
        this_();
    }
}
