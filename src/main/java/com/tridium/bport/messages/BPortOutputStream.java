package com.tridium.bport.messages;

import java.io.ByteArrayOutputStream;

/**
 * BPortOutputStream is a byte array output stream for raw BPort message data.
 * <p/>
 *
 * @see BPortMessage
 */

public class BPortOutputStream extends ByteArrayOutputStream
{
    ///////////////////
    // Constructors //
    //////////////////
    public BPortOutputStream()
    {
    }

    /**
     * Preallocates the buffer. ByteArrayOutputStream rejects a negative size with
     * IllegalArgumentException.
     */
    public BPortOutputStream(int initialSize)
    {
        super(initialSize);

    }
}
