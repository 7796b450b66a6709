package com.tridium.bport;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.messages.BPortMessage;

import java.util.LinkedList;

/**
 * Implemented by a client that sends requests.  The response data will be
 * parsed by the implementation.
 *
 */
public interface IBPortInterface {

    /**
     * Parse the response off one item
     */
	public void parseResponse(final BBPortClientJobErrorEnum errStatus, final BPortMessage message);

    /**
     * B_PROT can receive unsolicited data.  So this contains any message that
     * comes in that is unsolicited.
     */
	public void parseUnsolMessage(LinkedList unSolResponses );

}
