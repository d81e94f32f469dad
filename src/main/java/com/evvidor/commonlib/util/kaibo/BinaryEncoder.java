/*
 * Encodes a byte array into another byte array, throwing EncoderException on failure.
 */
package com.evvidor.commonlib.util.kaibo;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] source) throws EncoderException;
}
