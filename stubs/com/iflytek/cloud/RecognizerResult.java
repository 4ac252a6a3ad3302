// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), a vendor speech service not served here.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
