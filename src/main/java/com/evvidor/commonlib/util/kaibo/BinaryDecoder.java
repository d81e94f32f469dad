/*
 * Decodes a byte array into another byte array, throwing DecoderException on failure.
 */
package com.evvidor.commonlib.util.kaibo;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] source) throws DecoderException;
}
