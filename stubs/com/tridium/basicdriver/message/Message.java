// Stand-in for the framework's com.tridium.basicdriver.message.Message, written from this driver's calls.
package com.tridium.basicdriver.message;

import java.io.IOException;
import java.io.OutputStream;

/** A message on a basic network's channel; subclasses write their bytes and describe themselves. */
public class Message
{
  /** Writes this message's bytes. */
  public void write(OutputStream out)
    throws IOException
  {
  }

  /** A readable form of the message for logs. */
  public String toDebugString() { return toString(); }
}
