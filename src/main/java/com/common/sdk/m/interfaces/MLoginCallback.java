package com.common.sdk.m.interfaces;

/**
 * 渠道登录结果回调，与 MsdkCallback 同形
 */
public interface MLoginCallback extends MsdkCallback {
}
