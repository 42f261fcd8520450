/*
 * Listener that the web clients call when a page starts loading, reports progress, finishes or
 * fails.
 */
package com.common.sdk.framework.web;

/**
 * 网页加载状态回调：开始、进度、完成、出错
 */
public interface SdkWebCallback {

    void loadStart(String url);

    void loading(int progress);

    void loadFinish();

    void loadError(String message);
}
