/*
 * Two-way result callback: onSuccess carries a Bundle and onFail a message.
 */
package com.common.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 平台内部流程的结果回调
 */
public interface MsdkCallback {

    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
