package com.taldebex.utils.base64;

import java.io.IOException;

/**
 * This exception may be thrown during decoding to indicate that problems were
 * encountered with input format.
 */

public class CEFormatException extends IOException {
    /**
     * s describes the format problem found while decoding.
     */
    public CEFormatException(String s) {
        super(s);
    }
}
