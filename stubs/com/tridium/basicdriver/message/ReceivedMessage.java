// Stand-in for the framework's com.tridium.basicdriver.message.ReceivedMessage, written from this driver's calls.
package com.tridium.basicdriver.message;

/** A message read from a basic network's channel (the answer transmit returns); subclasses hold its content. */
public class ReceivedMessage
  extends Message
{
}
