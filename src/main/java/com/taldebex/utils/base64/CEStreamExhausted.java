package com.taldebex.utils.base64;

import java.io.IOException;

/**
 * This exception is thrown during decoding to indicate that no more input data
 * needed to decode a value. If input is valid, this exception will not be
 * thrown
 */

public class CEStreamExhausted extends IOException {
}
