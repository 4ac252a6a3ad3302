// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), a vendor speech service not served here.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
