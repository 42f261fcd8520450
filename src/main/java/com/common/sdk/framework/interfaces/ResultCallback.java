/*
 * Callback reporting plain success, or failure with a message.
 */
package com.common.sdk.framework.interfaces;

/**
 * 只关心成功与否的回调
 */
public interface ResultCallback {

    void onSuccess();

    void onFail(String msg);
}
