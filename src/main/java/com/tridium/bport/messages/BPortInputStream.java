/*
 * Exposes a BPort message byte array as a ByteArrayInputStream, over either the whole array or a
 * slice of it.
 */
package com.tridium.bport.messages;

import java.io.ByteArrayInputStream;

/**
 * ByteArrayInputStream wrapper for BPort messages
 */
public class BPortInputStream extends ByteArrayInputStream {
  public BPortInputStream(byte[] aBuf) {
    super(aBuf);
  }

  /**
   * Reading starts at aOffset and stops after aLength bytes or at the array's end, whichever comes
   * first.
   */
  public BPortInputStream(byte[] aBuf, int aOffset, int aLength) {
    super(aBuf, aOffset, aLength);
  }

}
