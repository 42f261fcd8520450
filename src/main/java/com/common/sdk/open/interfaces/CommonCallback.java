package com.common.sdk.open.interfaces;

import org.json.JSONObject;

/**
 * 通用回调：结果以 JSON 返回（结构见 OUtils.callback）
 */
public interface CommonCallback {

    void callback(JSONObject result);
}
