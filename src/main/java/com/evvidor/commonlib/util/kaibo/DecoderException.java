package com.evvidor.commonlib.util.kaibo;

/**
 * Thrown by a Decoder that can't decode its input.
 */
public class DecoderException extends Exception {

    public DecoderException() {
    }

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
