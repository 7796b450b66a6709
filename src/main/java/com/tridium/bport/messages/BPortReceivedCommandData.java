/*
 * Mutable record for one incoming command: the sender's inter-network address, its message id, the
 * command number and a list of the messages received for it. It starts with a fresh address, no
 * id, an empty list, mComplete false, expiry set to the construction time and country code 49.
 */
package com.tridium.bport.messages;

import java.util.LinkedList;

import javax.baja.sys.BAbsTime;

public class BPortReceivedCommandData
{

    /////////////////////
    // Members
    /////
    public BPortInterNetworkMsgAddress mSource;
    public BPortMessageId mMsgId;

    public int mCommand;
    public LinkedList mMessages;
    public BAbsTime mExpireTime;
    public boolean mComplete;
    public int mCountrycode;

    private final void this_()
    {
        mSource = new BPortInterNetworkMsgAddress();
        mMsgId = null;
        mCommand = 0;
        mMessages = new LinkedList();
        mExpireTime = BAbsTime.now();
        mComplete = false;
        mCountrycode = 49;
    }

    ///////////////////
    // Constructors //
    //////////////////
    public BPortReceivedCommandData()
    {
        this_();
    }
}
