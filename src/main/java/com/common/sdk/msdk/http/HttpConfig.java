/*
 * Holds the SDK server endpoint addresses as mutable static strings that requests read at call
 * time. setBaseUrl derives all of them from one base address by appending fixed paths, so it must
 * run before any request that needs a non-empty address. Calling it again replaces every derived
 * address, including any that were changed since.
 */
package com.common.sdk.msdk.http;

/**
 * SDK 服务器的接口地址。
 * 基础地址取自 SDK 配置文件的 server_url（见 AppConfigLoader），读到配置前各地址为空，
 * 地址为空的请求以 404 结束（HttpRequester）。部分地址之后会被服务器下发的配置覆盖。
 */
public class HttpConfig {

    /**
     * 日志前缀
     */
    public static String moduleTag = "[msdk-http] ";

    /**
     * Base address with surrounding whitespace and trailing slashes removed, as last passed to
     * setBaseUrl.
     */
    public static String baseUrl = "";

    /* 行为上报 */
    public static String requestUrl = "";

    /* 上报事件（MReqPublic） */
    public static String reportUrl = "";

    /* 平台登录、角色等事件 */
    public static String eventUrl = "";

    /* 平台登录后校验 token */
    public static String checkTokenUrl = "";

    /* 下单、查单 */
    public static String createOrderUrl = "";
    public static String queryOrderUrl = "";

    /* 设备校验、心跳 */
    public static String deviceUrl = "";
    public static String heartbeatUrl = "";

    /* 弹窗配置与弹窗页面 */
    public static String configUrl = "";
    public static String dialogUrl = "";

    /* 广告上报 */
    public static String loadUrl = "";
    public static String exposureUrl = "";
    public static String clickUrl = "";
    public static String transformUrl = "";
    public static String rewardUrl = "";
    public static String downloadUrl = "";
    public static String downloadedUrl = "";
    public static String installUrl = "";

    /**
     * 用基础地址生成各接口地址；基础地址为空时各地址也为空
     */
    public static void setBaseUrl(String url) {
        String base = url == null ? "" : url.trim();
        // Strips every trailing slash so the paths, which all begin with one, never produce a
        // double slash; for example " host/api// " becomes "host/api", and requestUrl becomes
        // "host/api/sdk/action".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        baseUrl = base;

        requestUrl = build(base, "/sdk/action");
        reportUrl = build(base, "/sdk/report");
        eventUrl = build(base, "/sdk/event");
        checkTokenUrl = build(base, "/user/check_token");
        createOrderUrl = build(base, "/order/create");
        queryOrderUrl = build(base, "/order/query");
        deviceUrl = build(base, "/sdk/device");
        heartbeatUrl = build(base, "/sdk/heartbeat");
        configUrl = build(base, "/sdk/dialog_config");
        dialogUrl = build(base, "/page/dialog");

        loadUrl = build(base, "/ad/load");
        exposureUrl = build(base, "/ad/exposure");
        clickUrl = build(base, "/ad/click");
        transformUrl = build(base, "/ad/transform");
        rewardUrl = build(base, "/ad/reward");
        downloadUrl = build(base, "/ad/download");
        downloadedUrl = build(base, "/ad/downloaded");
        installUrl = build(base, "/ad/install");
    }

    private static String build(String base, String path) {
        // An empty base leaves the endpoint empty rather than producing a bare path such as
        // "/sdk/action"; null and whitespace-only input both reach here as empty.
        return base.length() == 0 ? "" : base + path;
    }
}
