/*
 * Flow result callback that separates success with a Bundle from failure and cancellation.
 */
package com.common.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 登录、支付等流程的结果回调
 */
public interface SdkResultCallback {

    void onSuccess(Bundle result);

    void onFail(String msg);

    void onCancel(String msg);
}
