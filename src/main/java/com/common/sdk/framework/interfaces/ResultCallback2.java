/*
 * Callback delivering a Bundle on success and a message on failure.
 */
package com.common.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 成功时带数据的回调
 */
public interface ResultCallback2 {

    void onSuccess(Bundle result);

    void onFail(String msg);
}
