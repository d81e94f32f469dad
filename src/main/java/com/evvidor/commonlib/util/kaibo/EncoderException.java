package com.evvidor.commonlib.util.kaibo;

/**
 * Thrown by an Encoder that can't encode its input.
 */
public class EncoderException extends Exception {

    public EncoderException() {
    }

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
