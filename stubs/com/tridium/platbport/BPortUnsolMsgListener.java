// Stand-in for the serial platform service's com.tridium.platbport.BPortUnsolMsgListener, written from this driver's calls.
package com.tridium.platbport;

/**
 * Receives what arrives on the serial line: each frame as
 * [msg length][msg][data length][data] (see BusFrames), including the link's ping reply.
 */
public interface BPortUnsolMsgListener
{
  void receiveMessage(byte[] frame);

  /** A text for the driver's protocol log; logCat 0 error, 1 warning, 2 message, 3 trace. */
  void logMessage(int logCat, String text);
}
