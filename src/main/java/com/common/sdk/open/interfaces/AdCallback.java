package com.common.sdk.open.interfaces;

/**
 * 广告回调：与 CommonCallback 相同，结果以 JSON 返回（code 见 AdManager）
 */
public interface AdCallback extends CommonCallback {
}
