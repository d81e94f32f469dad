/*
 * Generic decoding contract: maps any object to a decoded object or throws DecoderException.
 */
package com.evvidor.commonlib.util.kaibo;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
