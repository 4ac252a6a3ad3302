// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), a vendor speech service not served here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
