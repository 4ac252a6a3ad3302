// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), a vendor speech service not served here.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(description);
    }
}
