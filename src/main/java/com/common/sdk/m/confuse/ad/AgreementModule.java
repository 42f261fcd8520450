/*
 * Answers each callback at once with 1 through OUtils.callback and keeps nothing.
 */
package com.common.sdk.m.confuse.ad;

import android.content.Context;

import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.OUtils;

/**
 * 隐私协议模块：协议同意后再回调。SDK 里没有要等的协议，登记的回调立即以 1 回调
 */
public class AgreementModule {

    public static void addCallback(Context context, CommonCallback callback) {
        OUtils.callback(callback, 1);
    }

}
