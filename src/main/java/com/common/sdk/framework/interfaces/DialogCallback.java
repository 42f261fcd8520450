/*
 * Result callback for a dialog, carrying a message on success or failure.
 */
package com.common.sdk.framework.interfaces;

/**
 * 弹窗结果回调
 */
public interface DialogCallback {

    void onSuccess(String msg);

    void onFail(String msg);
}
