/*
 * Generic encoding contract: maps any object to an encoded object or throws EncoderException.
 */
package com.evvidor.commonlib.util.kaibo;

public interface Encoder {
    Object encode(Object source) throws EncoderException;
}
