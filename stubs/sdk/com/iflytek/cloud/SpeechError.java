// Stand-in for the iFlytek speech SDK (not served by any registry): why speaking failed.
package com.iflytek.cloud;

/**
 * Has no getErrorCode or getErrorDescription accessors, which the SDK's SpeechError provides.
 */
public class SpeechError {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return description + " (" + errorCode + ")";
    }
}
